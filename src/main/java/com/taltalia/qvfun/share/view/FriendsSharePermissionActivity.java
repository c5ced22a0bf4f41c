/*
 * Edits a share's permission codes through DevicePermissionPresenter, which holds the chosen set.
 * initData seeds the set from the "powers" extra, each checkbox click adds or removes one code,
 * onRequestDone reads the set back to tick the boxes, and the title-bar button saves. Which save
 * runs depends on the "upload" and "accountId" extras read in initData.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.share.contract.ShareStatusContract;
import com.taltalia.qvfun.share.presenter.DevicePermissionPresenter;

/**
 * Edits what a share allows: 1 preview, 3 playback, 4 alarm push. Extras "deviceId", "powers";
 * with "upload" false the choice only goes back to the caller (result 1), with "accountId" it is
 * saved for that friend (result 3), else it is saved as the device's default.
 */
public class FriendsSharePermissionActivity extends TitlebarBaseActivity implements ShareStatusContract.ShareStatusView {
    @BindView(R.id.cb_preview)
    CheckBox cbPreview;
    @BindView(R.id.cb_playback)
    CheckBox cbPlayback;
    @BindView(R.id.cb_alarm_push)
    CheckBox cbAlarmPush;

    /**
     * These three are read once in initData and used only by save.
     */
    private String deviceId;
    private String accountId;
    private boolean upload;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_share_permission;
    }

    @Override
    public DevicePermissionPresenter createPresenter() {
        return new DevicePermissionPresenter(this, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_share_device_permission));
        setRightTextButton(getString(R.string.key_my_device_accomplish), getResources().getColor(R.color.main_color),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });
    }

    @Override
    public void setListener() {
        // Each box stands for one code, kept as a string because the presenter's set is read back
        // as a comma-separated string.
        bind(cbPreview, "1");
        bind(cbPlayback, "3");
        bind(cbAlarmPush, "4");
    }

    private void bind(CheckBox box, final String permission) {
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's state after the click decides: checked adds the code, unchecked
                // removes it, so the presenter's set follows the boxes.
                if (((CheckBox) v).isChecked()) {
                    ((DevicePermissionPresenter) getPresenter()).addPermission(permission);
                } else {
                    ((DevicePermissionPresenter) getPresenter()).removePermission(permission);
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing "upload" extra counts as true, so a caller that only wants the choice returned
        // must pass false.
        upload = intent.getBooleanExtra("upload", true);
        deviceId = intent.getStringExtra("deviceId");
        accountId = intent.getStringExtra("accountId");
        // A missing "powers" extra reaches the presenter as an empty string, not null.
        String powers = intent.getStringExtra("powers");
        ((DevicePermissionPresenter) getPresenter()).initPermissions(powers == null ? "" : powers);
    }

    /** The presenter holds the permissions: tick what it has. */
    @Override
    public void onRequestDone() {
        // Wrapping in commas matches whole codes at any position: for "1,4" the text ",1,4,"
        // contains ",1," and ",4," but not ",3,", so preview and alarm push are ticked and
        // playback is not.
        String permissions = "," + ((DevicePermissionPresenter) getPresenter()).getPermissionString() + ",";
        cbPreview.setChecked(permissions.contains(",1,"));
        cbPlayback.setChecked(permissions.contains(",3,"));
        cbAlarmPush.setChecked(permissions.contains(",4,"));
    }

    private void save() {
        DevicePermissionPresenter presenter = (DevicePermissionPresenter) getPresenter();
        // Branch order matters: "upload" false wins even when an accountId is given, and an empty
        // or missing accountId falls through to the device default.
        if (!upload) {
            presenter.finishWithPermission(deviceId);
        } else if (!TextUtils.isEmpty(accountId)) {
            // The current user's id is passed as owner and the extra accountId as the friend.
            presenter.modifySharePermissions(AppConfig.getUser().getId(), deviceId, accountId);
        } else {
            presenter.modifyDevicePermissions(deviceId);
        }
    }
}
