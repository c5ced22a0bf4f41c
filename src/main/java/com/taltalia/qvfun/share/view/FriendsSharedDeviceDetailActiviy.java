/*
 * Shows one of the user's devices as shared with one friend and opens two editors for that friend:
 * the schedule editor with request 2 and the permission editor with request 3. The Device from the
 * extras holds the screen's state; onActivityResult writes returned values into it and showShare
 * formats it through FriendsDeviceShareActivity's helpers. The cancel button asks
 * CancelSharedDevicePresenter to end the share, with the current user as owner.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.share.contract.CancelSharedDeviceContract;
import com.taltalia.qvfun.share.presenter.CancelSharedDevicePresenter;

/**
 * One of my devices as it is shared with one friend (extras "accountId", "account", "device"): its
 * share time and permissions, each opening its editor for this friend, and stopping the share.
 */
public class FriendsSharedDeviceDetailActiviy extends TitlebarBaseActivity implements CancelSharedDeviceContract.CancelSharedDeviceView {
    @BindView(R.id.rl_share_time)
    LinearLayout rlShareTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_share_permission)
    LinearLayout rlSharePermission;
    @BindView(R.id.tv_permission)
    TextView tvPermission;
    @BindView(R.id.bt_cancel_share)
    Button btCancelShare;

    /**
     * Set from the extras in initData and read again on each click and result.
     */
    private String accountId;
    private String account;
    private Device device;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_shared_device_detail;
    }

    @Override
    public CancelSharedDevicePresenter createPresenter() {
        return new CancelSharedDevicePresenter(this, this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        accountId = intent.getStringExtra("accountId");
        account = intent.getStringExtra("account");
        // A missing "device" extra throws on the next line, since its name is read at once.
        device = intent.getParcelableExtra("device");
        setTitleText(device.getDeviceName());
        showShare();
    }

    @Override
    public void setListener() {
        rlShareTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendsSharedDeviceDetailActiviy.this, FriendsShareTimeActivity.class);
                // Passing accountId makes the editor save for this friend rather than as the
                // device default; "upload" is not passed, so it defaults to saving.
                intent.putExtra("accountId", accountId);
                intent.putExtra("account", account);
                intent.putExtra("deviceId", device.getCid());
                // The current weekdays and period let the editor tick its boxes and fill its
                // times.
                intent.putExtra("weekdays", device.getWeekdays());
                intent.putExtra("periods", device.getPeriods());
                startActivityForResult(intent, 2);
            }
        });
        rlSharePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendsSharedDeviceDetailActiviy.this, FriendsSharePermissionActivity.class);
                intent.putExtra("accountId", accountId);
                intent.putExtra("account", account);
                intent.putExtra("deviceId", device.getCid());
                // The current comma-separated powers let the editor tick the matching boxes.
                intent.putExtra("powers", device.getPowers());
                startActivityForResult(intent, 3);
            }
        });
        btCancelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CancelSharedDevicePresenter) getPresenter()).cancelSharedDevice(AppConfig.getUser().getId(), accountId, device.getCid());
            }
        });
    }

    /** Result 2 brings the saved schedule, 3 the saved permissions. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without data changes nothing; the branches below key on the result code the
        // editors set, not on the request code.
        if (data == null) return;
        if (resultCode == 2) {
            device.setWeekdays(data.getStringExtra("weekdays"));
            device.setPeriods(data.getStringExtra("periods"));
        } else if (resultCode == 3) {
            // The returned set is read under the key "permission" and stored as the device's
            // powers.
            device.setPowers(data.getStringExtra("permission"));
        }
        // Both rows are redrawn after any result that carries data.
        showShare();
    }

    private void showShare() {
        // Both labels are rebuilt from device, so they show whatever the last result wrote into
        // it.
        tvTime.setText(FriendsDeviceShareActivity.formatSchedule(this, device.getWeekdays(), device.getPeriods()));
        tvPermission.setText(FriendsDeviceShareActivity.formatPermissions(this, device.getPowers()));
    }
}
