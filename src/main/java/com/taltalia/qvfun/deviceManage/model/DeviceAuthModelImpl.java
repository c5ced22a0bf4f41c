/*
 * Changes a device's outer auth code through QvDeviceCore and picks the password form from the
 * device's ability record. The last argument is true only when both passwords were passed through
 * PasswordEncryptor.
 */
package com.taltalia.qvfun.deviceManage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.deviceManage.contract.DeviceAuthContract.DeviceAuthModel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;

import io.reactivex.Observable;

public class DeviceAuthModelImpl extends BaseModel implements DeviceAuthModel {
    @Override
    public Observable<QvDevice> modifyOuterAuthCode(Device device, String username, String oldPwd, String newPwd) {
        DeviceAbility deviceAbility = device.getDeviceAbility();
        // A device with no ability record is treated like one without SHA-256 support, so the old
        // and new passwords go out as given.
        if (deviceAbility == null || !deviceAbility.isSupportPasswordSHA256()) {
            return QvDeviceCore.getInstance().modifyDevOuterAuthCode(device.parseQvDevice(), username, oldPwd, newPwd, false);
        } else {
            return QvDeviceCore.getInstance().modifyDevOuterAuthCode(device.parseQvDevice(), username, PasswordEncryptor.encrypt(oldPwd), PasswordEncryptor.encrypt(newPwd), true);
        }
    }
}
