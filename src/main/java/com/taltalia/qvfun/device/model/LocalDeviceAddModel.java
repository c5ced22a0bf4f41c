/*
 * Saves a device locally after registering it through the DeviceAddModel2 singleton, in two
 * variants. saveWithoutWifi always inserts a Device row built from the returned QvDevice.
 * saveWithWifi inserts one only when no account is logged in. Both emit true on success and pass
 * registration or insert failures on as onError. The two variants copy different field sets.
 */
package com.taltalia.qvfun.device.model;

import android.content.Context;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.contract.DeviceSaveContract;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class LocalDeviceAddModel extends BaseModel implements DeviceSaveContract.Model {

    @Override
    public Observable<Boolean> saveWithoutWifi(Context context, DeviceAddInfo deviceAddInfo) {
        // The row is written inside map, after freeRegisterDevice emits. A failure in either step
        // arrives as onError, and nothing is emitted.
        return DeviceAddModel2.getInstance().freeRegisterDevice(context,deviceAddInfo).map(new Function<QvDevice, Boolean>() {
            @Override
            public Boolean apply(@NonNull QvDevice qvDevice) throws Exception {
                Device device = new Device();
                device.setCid(qvDevice.getUmid());
                device.setDeviceName(qvDevice.getDevName());
                device.setPassword(qvDevice.getPassword());
                device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                device.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
                device.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
                device.setAuthCode(qvDevice.getAuthCode());
                device.setPasswordExpired(qvDevice.getPwdExpiredTime());
                device.insert();
                return true;
            }
        });
    }

    @Override
    public Observable<Boolean> saveWithWifi(Context context, DeviceAddInfo deviceAddInfo) {
        return DeviceAddModel2.getInstance().bindDevice(context, deviceAddInfo).map(new Function<QvDevice, Boolean>() {
            @Override
            public Boolean apply(@NonNull QvDevice qvDevice) throws Exception {
                // Unlike saveWithoutWifi, this path does not copy the two default-out auth code
                // fields. With an account logged in, no row is written, yet true is still emitted.
                if (!SDKConfig.isAccountLogin) {
                    Device device = new Device();
                    device.setCid(qvDevice.getUmid());
                    device.setDeviceName(qvDevice.getDevName());
                    device.setPassword(qvDevice.getPassword());
                    device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                    device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                    device.setAuthCode(qvDevice.getAuthCode());
                    device.setPasswordExpired(qvDevice.getPwdExpiredTime());
                    device.insert();
                }
                return true;
            }
        });
    }
}
