/*
 * Defines the MVP contract for the user info screen. The model adds nothing to the base Model, and
 * the presenter feeds the view its user name, device count and mobile-network switch state.
 */
package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.publico.entity.User;

public interface UserInfoContract {
    interface UserInfoModel extends Model {
    }

    /**
     * The Me tab: the user's name and device count, and the mobile-network switch.
     */
    interface UserInfoView extends BaseView {
        void setMobileNetworkSwitch(boolean on);

        void showDeviceCount(int deviceCount);

        void showUserName(String name);

    }

    interface UserInfoPresenter extends MvpPresenter{
        void showUser(User user);

        void loadMobileNetworkSwitch();

        void toggleMobileNetwork();
    }
}
