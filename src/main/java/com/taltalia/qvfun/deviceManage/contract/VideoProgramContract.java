package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;

import java.util.List;

/** The recording plan (DeviceVideoProgramActivity, VideoProgramPresenter). */
public interface VideoProgramContract {

    interface VideoProgramPresenterContract extends MvpPresenter {
    }

    interface VideoProgramView extends BaseView {
        /** 0 all day, 1 on alarm, 2 by the days' times. */
        void showVideoProgram(int videoProgram);

        /** Days 1 (Monday) to 7, times "HH:mm". */
        void showVideoProgramInfos(List<QvDeviceVideoProgramInfo> videoProgramInfos);
    }
}
