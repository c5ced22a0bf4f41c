/*
 * Asks the model to stop sharing one device between an owner and an account, and shows a loading
 * state while the request runs. On success it closes the activity. On failure it shows a fixed
 * message and does not use the response code.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.share.contract.CancelSharedDeviceContract;
import com.taltalia.qvfun.share.model.CancelSharedDevicesRemote;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;

import java.util.ArrayList;
import java.util.List;

public class CancelSharedDevicePresenter extends BasePresenter<CancelSharedDevicesRemote, CancelSharedDeviceContract.CancelSharedDeviceView> implements CancelSharedDeviceContract.CancelSharedDevicePresenter {

    private Context context;

    public CancelSharedDevicePresenter(Context context, CancelSharedDeviceContract.CancelSharedDeviceView view) {
        super(new CancelSharedDevicesRemote(), view);
        this.context = context;
    }

    @Override
    public void cancelSharedDevice(String ownerId, String accountId, String deviceId) {
        getView().showLoading();

        // The request takes a device collection, so the single id is wrapped in a one-element list
        // and the count is set to 1 to match it.
        List<String> devicesList = new ArrayList<>();
        devicesList.add(deviceId);
        FriendsCancelSharedDevicesContent.Devices devices = new FriendsCancelSharedDevicesContent.Devices();
        devices.setCount(1);
        devices.setItem(devicesList);

        getModel().cancelSharedDevices(ownerId, accountId, devices, new ResultCallback() {

            @Override
            public void onSuccess() {
                // Both callbacks check attachment because the view may be gone when the reply
                // arrives.
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_share_device_fail_to_delete_friend));
                }
            }
        });
    }
}
