/*
 * Declares the QR code step of adding a device. The presenter prepares the info, then builds a
 * code from it together with the phone's wifi name and password. The view shows the bitmap and a
 * save confirmation.
 */
package com.taltalia.qvfun.device.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

import io.reactivex.Observable;

public interface QrCodeContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void prepareQrCode(DeviceAddInfo info);
        void generateQrCode(DeviceAddInfo deviceAddInfo, String phoneSSID, String phonePwd);
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showQrCode(Bitmap bitmap);
        void showSaveSuccess();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        /**
         * Synchronous, unlike the two create methods, which emit a Boolean through an Observable.
         */
        Bitmap createQrCode(DeviceAddInfo deviceAddInfo, String phoneSSID, String phonePwd);

        Observable<Boolean> createWithWifi(Context context, DeviceAddInfo deviceAddInfo);

        Observable<Boolean> createWithoutWifi(Context context, DeviceAddInfo deviceAddInfo);
    }
}
