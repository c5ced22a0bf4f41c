/*
 * Drives a friend's detail screen: deleting the friend, changing the friend's memo name, loading
 * the devices shared with that friend, and opening the screen that picks more devices to share.
 * The devices field holds the last loaded list, and openDeviceSelect passes that list on. If
 * loadFriendDevices has not completed first, an empty list is sent. Every model callback touches
 * the view only while it is attached.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.DeviceShareContract;
import com.taltalia.qvfun.share.model.SharedDeviceModel;
import com.taltalia.qvfun.share.view.FriendsDeviceSelectActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendDevicePresenter extends BasePresenter<SharedDeviceModel, DeviceShareContract.DeviceShareView> implements DeviceShareContract.DeviceSharePresenter{

    private Context context;
    /**
     * This field is only ever cleared and refilled, never reassigned, so it stays the ArrayList
     * created here; the cast in openDeviceSelect depends on that.
     */
    private List<Device> devices = new ArrayList<>();

    public FriendDevicePresenter(Context context, DeviceShareContract.DeviceShareView view) {
        super(new SharedDeviceModel(), view);
        this.context = context;
    }

    @Override
    public void deleteFriend(User user) {

        getView().showLoading();

        getModel().deleteFriend(user, new ResultCallback() {
            @Override
            public void onSuccess() {

                // On success the screen is finished directly, without a hideLoading call.
                if (isViewAttached()) {
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int error) {

                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_add_friend_delete_friend_fail));
                }
            }
        });
    }

    @Override
    public void modifyRemark(final User user, final String memoName) {

        getView().showLoading();
        getModel().editMemoName(user, memoName, new ResultCallback() {
            @Override
            public void onSuccess() {

                if (isViewAttached()) {
                    // The local User's memo name changes only after the server accepts the new
                    // one; on failure it keeps the old name. onRequestDone is called after the
                    // change, so the view is notified once the new name is set.
                    user.setMemoName(memoName);
                    getView().hideLoading();
                    getView().onRequestDone();
                }
            }

            @Override
            public void onFail(int error) {

                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_add_friend_modify_remark_name_fail));
                }
            }
        });
    }

    @Override
    public void loadFriendDevices(String userId, String account) {

        getView().showLoading();

        getModel().getSharedDevices(userId, account, new DeviceShareContract.SharedDeviceCallback() {
            @Override
            public void onDevicesLoaded(List<Device> devices) {

                if (isViewAttached()) {
                    // The incoming list is copied into the field rather than kept. The view is
                    // therefore given the presenter's own list, and openDeviceSelect later sends
                    // these same devices.
                    FriendDevicePresenter.this.devices.clear();
                    FriendDevicePresenter.this.devices.addAll(devices);
                    getView().showDevices(FriendDevicePresenter.this.devices);
                    getView().hideLoading();
                }
            }

            @Override
            public void onFail(int code) {

                // code is not used here; this callback only ends loading.
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

    @Override
    public void openDeviceSelect(String accountId, String account) {

        Intent intent = new Intent(context, FriendsDeviceSelectActivity.class);
        // The extras are stored under the keys "devices", "accountId" and "account", and the
        // selector activity has to read the same keys.
        intent.putParcelableArrayListExtra("devices", (ArrayList<? extends Parcelable>) devices);
        intent.putExtra("accountId", accountId);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }
}
