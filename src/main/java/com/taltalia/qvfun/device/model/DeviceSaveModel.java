/*
 * Binds a device with or without Wi-Fi through the DeviceAddModel2 singleton and maps the
 * registered QvDevice to true. Both paths copy the device's id, name, password, data key, auth
 * code, expiry and default-out auth code fields into a new local Device row and insert it. The
 * Wi-Fi path skips that step when an account is logged in. Failures from registration or insert
 * reach the subscriber as onError.
 */
package com.taltalia.qvfun.device.model;

import android.content.Context;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.contract.DeviceBindContract;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class DeviceSaveModel extends BaseModel implements DeviceBindContract.Model {

    @Override
    public Observable<Boolean> bindWithoutWifi(Context context, DeviceAddInfo deviceAddInfo) {
        // Insertion happens only after freeRegisterDevice emits, so a failed registration leaves
        // no local row.
        return DeviceAddModel2.getInstance().freeRegisterDevice(context, deviceAddInfo).map(new Function<QvDevice, Boolean>() {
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
    public Observable<Boolean> bindWithWifi(Context context, DeviceAddInfo deviceAddInfo) {
        return DeviceAddModel2.getInstance().bindDevice(context, deviceAddInfo).map(new Function<QvDevice, Boolean>() {
            @Override
            public Boolean apply(@NonNull QvDevice qvDevice) throws Exception {
                // Logged-in accounts get no local row, but the result is still true, so callers
                // cannot tell whether a row was written.
                if (!SDKConfig.isAccountLogin) {
                    Device device = new Device();
                    device.setCid(qvDevice.getUmid());
                    device.setDeviceName(qvDevice.getDevName());
                    device.setPassword(qvDevice.getPassword());
                    device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                    device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                    device.setAuthCode(qvDevice.getAuthCode());
                    device.setPasswordExpired(qvDevice.getPwdExpiredTime());
                    device.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
                    device.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
                    device.insert();
                }
                return true;
            }
        });
    }
}
