/*
 * Adds devices through three steps. setupDevice encodes the Wi-Fi credentials with
 * DeviceDataDecoder and hands them to QvDeviceCore. The two add methods register through the
 * DeviceAddModel2 singleton and map the returned QvDevice to true. addDeviceWithoutWifi always
 * stores a local Device row. addDeviceWithWifi stores one only when no account is logged in.
 * Upstream errors pass through unchanged, and the map never emits false.
 */
package com.taltalia.qvfun.device.model;

import android.content.Context;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.contract.AddDeviceContract;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.support.DeviceDataDecoder;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class DeviceAddModel extends BaseModel implements AddDeviceContract.Model {

    @Override
    public Observable<Integer> setupDevice(QvDevice qvDevice, final String ssid, final String pswd) {
        // getBytes() with no argument uses the platform default charset. A null ssid or pswd
        // throws here, at call time, not through the returned Observable.
        byte[] ssidUTF8 = DeviceDataDecoder.encode(ssid.getBytes());
        byte[] pswdUTF8 = DeviceDataDecoder.encode(pswd.getBytes());
        return QvDeviceCore.getInstance().setDeviceWifiInfo(qvDevice, ssidUTF8, pswdUTF8);
    }

    @Override
    public Observable<Boolean> addDeviceWithoutWifi(Context context, DeviceAddInfo deviceAddInfo) {
        // The row is built and inserted inside map, on whatever thread freeRegisterDevice emits
        // on. An exception from insert surfaces as onError instead of true.
        return DeviceAddModel2.getInstance().freeRegisterDevice(context, deviceAddInfo).map(new Function<QvDevice, Boolean>() {
            @Override
            public Boolean apply(@NonNull QvDevice qvDevice) throws Exception {
                Device device = new Device();
                device.setCid(qvDevice.getUmid());
                device.setDeviceName(qvDevice.getDevName());
                device.setPassword(qvDevice.getPassword());
                device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                device.setAuthCode(qvDevice.getAuthCode());
                device.setPasswordExpired(qvDevice.getPwdExpiredTime());
                device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                device.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
                device.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
                device.insert();
                return true;
            }
        });
    }

    @Override
    public Observable<Boolean> addDeviceWithWifi(Context context, DeviceAddInfo deviceAddInfo) {
        return DeviceAddModel2.getInstance().bindDevice(context, deviceAddInfo).map(new Function<QvDevice, Boolean>() {
            @Override
            public Boolean apply(@NonNull QvDevice qvDevice) throws Exception {
                // With an account logged in, no local row is written, yet true is emitted either
                // way, so callers cannot tell the two cases apart.
                if (!SDKConfig.isAccountLogin) {
                    Device device = new Device();
                    device.setCid(qvDevice.getUmid());
                    device.setDeviceName(qvDevice.getDevName());
                    device.setPassword(qvDevice.getPassword());
                    device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                    device.setAuthCode(qvDevice.getAuthCode());
                    device.setPasswordExpired(qvDevice.getPwdExpiredTime());
                    device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                    device.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
                    device.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
                    device.insert();
                }
                return true;
            }
        });
    }
}
