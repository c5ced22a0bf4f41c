/*
 * Sends new Wi-Fi credentials to a device addressed by its stored IP, CGI port and login, passing
 * the SSID and password through DeviceDataDecoder.encode first.
 */
package com.taltalia.qvfun.deviceManage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.deviceManage.contract.DeviceNetworkSetContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.support.DeviceDataDecoder;

import io.reactivex.Observable;

public class DeviceWifiModel extends BaseModel implements DeviceNetworkSetContract.DeviceWifiModel {

    @Override
    public Observable<Integer> setWifi(Device device, String ssid, String password) {
        // The target is built from the device's own address fields, not from parseQvDevice.
        QvDevice qvDevice = new QvDevice(device.getUsername(), device.getPassword(), device.getIp(), device.getCgiPort());
        qvDevice.setTypeOfPwdEncrypted(1);

        // getBytes uses the platform default charset.
        return QvDeviceCore.getInstance().setDeviceWifiInfo(
                qvDevice,
                DeviceDataDecoder.encode(ssid.getBytes()),
                DeviceDataDecoder.encode(password.getBytes())
        );
    }
}
