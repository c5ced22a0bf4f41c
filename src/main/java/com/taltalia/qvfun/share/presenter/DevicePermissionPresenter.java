/*
 * Keeps an ordered list of permission values that the view adds and removes, and joins it into a
 * comma string for three exits. The string can save one friend's permissions, save a device's
 * default permissions, or go back to the caller without any request. initPermissions seeds the
 * list from a stored string and then tells the view it is done. Each save takes the string before
 * its request, so edits made while it runs change neither what is sent nor what is returned.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;
import android.content.Intent;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.share.contract.ShareStatusContract;
import com.taltalia.qvfun.share.model.SharePermissionRemote;

import java.util.ArrayList;
import java.util.List;

public class DevicePermissionPresenter extends BasePresenter<SharePermissionRemote, ShareStatusContract.ShareStatusView> implements ShareStatusContract.ShareStatusPresenter {

    private Context context;
    /**
     * Duplicates are possible: addPermission never checks for an existing value, and
     * removePermission drops only the first match.
     */
    private List<String> permissions;

    public DevicePermissionPresenter(Context context, ShareStatusContract.ShareStatusView view) {
        super(new SharePermissionRemote(), view);
        permissions = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void modifySharePermissions(String ownerId, final String deviceId, String friendId) {
        // Taken once, so the value sent and the value put in the result intent are the same.
        final String permission = getPermissionString();
        getView().showLoading();
        getModel().modifySharePermission(ownerId, friendId, deviceId, permission, new ResultCallback() {

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_me_modify_success));
                    Intent intent = new Intent();
                    intent.putExtra("permission", permission);
                    // The calling activity receives the saved string under "permission".
                    getView().getActivity2().setResult(3, intent);
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_share_device_fail_to_modify_permissions));
                }
            }
        });
    }

    @Override
    public void modifyDevicePermissions(final String deviceId) {
        final String permission = getPermissionString();
        getView().showLoading();
        getModel().modifyDefaultSharePermission(deviceId, permission, new ResultCallback() {

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    // The locally cached device gets the same string that was sent; a device not
                    // in the list is skipped.
                    Device device = DeviceList.getDevice(deviceId);
                    if (device != null) {
                        device.setPowers(permission);
                    }

                    getView().showMessage(context.getString(R.string.key_me_modify_success));
                    getView().hideLoading();
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_share_device_fail_to_modify_permissions));
                }
            }
        });
    }

    @Override
    public void finishWithPermission(String deviceId) {
        Intent intent = new Intent();
        intent.putExtra("permission", getPermissionString());
        intent.putExtra("deviceId", deviceId);
        getView().getActivity2().setResult(1, intent);
        getView().getActivity2().finish();
    }

    @Override
    public void removePermission(String permission) {
        permissions.remove(permission);
    }

    @Override
    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public String getPermissionString() {
        String permissionStr = "";
        // Each value gets a trailing comma, which is then cut: ["1","4"] gives "1,4", and an empty
        // list gives "".
        for (int i = 0; i < permissions.size(); i++) {
            permissionStr += permissions.get(i) + ",";
        }
        if (permissionStr.isEmpty()) {
            return permissionStr;
        }
        return permissionStr.substring(0, permissionStr.length() - 1);
    }

    @Override
    public void initPermissions(String permission) {
        // Tests by substring and appends in the fixed order 1, 3, 4 whatever the input order, so
        // "4,1" yields ["1","4"]; values already in the list are kept.
        if (permission.contains("1")) {
            permissions.add("1");
        }
        if (permission.contains("3")) {
            permissions.add("3");
        }
        if (permission.contains("4")) {
            permissions.add("4");
        }
        getView().onRequestDone();
    }
}
