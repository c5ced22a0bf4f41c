/*
 * The view holds the IP, subnet mask and gateway as plain strings, each with a getter and setter,
 * plus an auto-mode switch. saveIpConfig takes only the auto choice, so no address value passes
 * through the presenter's own methods.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** A device's IP settings, DHCP or static (DeviceSetStaticIpActivity, StaticIpPresenter). */
public interface StaticIpContract {

    interface Presenter extends MvpPresenter {
        void setDevice(Device device);

        void queryIpConfig();

        void saveIpConfig(boolean auto);
    }

    interface View extends BaseView {
        String getIp();

        void setIp(String s);

        String getSubmask();

        void setSubmask(String s);

        String getGateway();

        void setGateway(String s);

        void setAutoMode(boolean auto);
    }
}
