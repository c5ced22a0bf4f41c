/*
 * Links a view, a presenter and a model for changing a device's code. The presenter takes the
 * device through loadDevice, then the user name, old code, new code and its confirmation. Success
 * reaches the view through onPasswordModified.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

import io.reactivex.Observable;

/** Changing a device's verification (auth) code (DeviceVerificationCodeModifyActivity, ModifyPwdPresenter, DeviceAuthModelImpl). */
public interface DeviceAuthContract {

    interface DeviceAuthView extends BaseView {
        /** true: a code of 8 to 16 characters; false: exactly 8. */
        void setAuthCodeLengthEnabled(boolean enabled);

        void onPasswordModified();
    }

    interface DeviceAuthPresenterContract extends MvpPresenter {
        void loadDevice(Device device);

        void modifyPassword(String userName, String oldPassword, String newPassword, String confirmPassword);
    }

    interface DeviceAuthModel extends Model {
        /**
         * Takes only the old and new codes; the confirmation stays with the presenter. The
         * Observable yields the updated QvDevice.
         */
        Observable<QvDevice> modifyOuterAuthCode(Device device, String username, String oldPwd, String newPwd);
    }
}
