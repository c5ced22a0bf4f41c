/*
 * Receives the dynamic device passwords delivered through the QvUserAuthCore singleton and copies
 * them onto the matching Device in the shared DeviceList. The constructor calls
 * registerDevPwdCallback right after super, so each new presenter passes a fresh callback to
 * receiveDevDynamicPwd. Results are matched by umid. A camera that is not in the list is ignored.
 */
package com.taltalia.qvfun.main.devicepwd;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.main.contract.MainContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

public class DevicePwdPresenter extends BasePresenter<MainContract.DevicePwdModel,MainContract.MainTabView> implements MainContract.DevicePwdPresenter {
    public DevicePwdPresenter(MainContract.DevicePwdModel model
            ,MainContract.MainTabView view) {
        super(model, view);
        registerDevPwdCallback();
    }

    public void registerDevPwdCallback() {
        QvUserAuthCore.getInstance().receiveDevDynamicPwd(new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice qvDevice) {
                // Appending "" turns the umid into a String for the log call, whatever type
                // getUmid returns.
                LogUtils.infoWithTag("DevDynamicPwdGetCallBack------------", qvDevice.getUmid()+"");
                Device device = DeviceList.getDevice(qvDevice.getUmid());
                // a camera not in the list (yet) has nothing to update
                if (device == null) {
                    return;
                }
                // Password, expiry time and data key are always written. A missing or empty value
                // becomes "", so an old value is cleared rather than kept.
                device.setPassword(!TextUtils.isEmpty(qvDevice.getPassword()) ? qvDevice.getPassword() : "");
                device.setPasswordExpired(!TextUtils.isEmpty(qvDevice.getPwdExpiredTime()) ? qvDevice.getPwdExpiredTime() : "");

                device.setDataEncodeKey(!TextUtils.isEmpty(qvDevice.getDataEncodeKey()) ? qvDevice.getDataEncodeKey() : "");

                // Unlike the three fields above, weekdays, periods and powers keep their previous
                // value when the reply carries none or an empty string.
                if (!TextUtils.isEmpty(qvDevice.getWeekdays())) {
                    device.setWeekdays(qvDevice.getWeekdays());
                }
                if (!TextUtils.isEmpty(qvDevice.getPeriods())) {
                    device.setPeriods(qvDevice.getPeriods());
                }
                if (!TextUtils.isEmpty(qvDevice.getPowers())) {
                    device.setPowers(qvDevice.getPowers());
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        });
    }
}
