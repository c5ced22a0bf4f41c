/*
 * Turns a list of chosen Device entities into a request that shares them with a friend, then
 * reports the result on the device-select view. Each device becomes one request item, and any
 * empty fields get defaults. The item count is set from the list, and the request goes to
 * SharedDeviceAddModel. Success closes the screen; failure leaves it open with a message.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.share.contract.FriendsDeviceSelectContract;
import com.taltalia.qvfun.share.model.SharedDeviceAddModel;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;

import java.util.ArrayList;
import java.util.List;

public class AddSharedDevicesPresenter extends BasePresenter<SharedDeviceAddModel, FriendsDeviceSelectContract.FriendsDeviceSelectView> implements FriendsDeviceSelectContract.FriendsDeviceSelectPresenter{

    private Context context;

    public AddSharedDevicesPresenter(Context context, FriendsDeviceSelectContract.FriendsDeviceSelectView view) {
        super(new SharedDeviceAddModel(), view);
        this.context = context;
    }

    @Override
    public void addSharedDevices(String accountId, String friendAccount, List<Device> devices) {

        getView().showLoading();

        FriendsAddSharedDevicesReqContent.Devices request = new FriendsAddSharedDevicesReqContent.Devices();
        List<FriendsAddSharedDevicesReqContent.Item> items =new ArrayList<>();

        // Each device's cid becomes the item's deviceId. TextUtils.isEmpty treats null and ""
        // alike, so either one gets the default value below.
        for (Device device : devices) {
            FriendsAddSharedDevicesReqContent.Item item = new FriendsAddSharedDevicesReqContent.Item();
            String powers = device.getPowers();
            if (TextUtils.isEmpty(powers)) {
                powers = "1";
            }
            item.setPowers(powers);
            String periods = device.getPeriods();
            if (TextUtils.isEmpty(periods)) {
                // The default period spans 00:00:00 to 23:59:59, and the default weekdays list day
                // numbers 0 through 6. Example: a device with powers "3", periods null and
                // weekdays "" is sent as powers "3", periods "00:00:00-23:59:59" and weekdays
                // "0,1,2,3,4,5,6".
                periods = "00:00:00-23:59:59";
            }
            item.setPeriods(periods);
            String weekdays = device.getWeekdays();
            if (TextUtils.isEmpty(weekdays)) {
                weekdays = "0,1,2,3,4,5,6";
            }
            item.setWeekdays(weekdays);
            String cid = device.getCid();
            item.setDeviceId(cid);

            items.add(item);
        }

        // count mirrors the size of the item list. With an empty devices list, the request is
        // still sent with count 0 and no items.
        request.setCount(items.size());
        request.setItem(items);

        getModel().addSharedDevices(accountId, friendAccount, request, new ResultCallback() {
            @Override
            public void onSuccess() {

                // Results that arrive after the view detaches are ignored. On success the loading
                // indicator is hidden before the screen is finished.
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_add_device_successfully_added));
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int error) {

                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_add_device_add_failure));
                }
            }
        });
    }
}
