/*
 * Shows the current and latest firmware of one device and drives an upgrade through
 * DeviceUpgradePresenter. initData gives loadVersion the DeviceList entry for the parcelled cid,
 * and the presenter answers with showVersions. The upgrade button calls startUpgrade, after which
 * the presenter reports through showUpgradeProgress and onUpgradeFinished, and onUpgradeFinished
 * closes the screen.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.DeviceUpgradeContract;
import com.taltalia.qvfun.deviceManage.model.DeviceUpgradeModelImpl;
import com.taltalia.qvfun.deviceManage.presenter.DeviceUpgradePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.velvelix.mvpart.mvp.MvpPresenter;

import java.util.Locale;

/** The firmware of a device: its version, the latest one, and upgrading to it with its progress. */
public class DeviceUpgradeActivity extends TitlebarBaseActivity implements DeviceUpgradeContract.DeviceUpgradeView {
    private TextView tvCurrentVersion;
    private TextView tvLatestVersion;
    private TextView tvUpgradeProgress;
    private ProgressBar pbUpgrade;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_upgrade;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new DeviceUpgradePresenter(new DeviceUpgradeModelImpl(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCurrentVersion = findViewById(R.id.tv_current_version);
        tvLatestVersion = findViewById(R.id.tv_latest_version);
        tvUpgradeProgress = findViewById(R.id.tv_upgrade_progress);
        // Made visible by the first showUpgradeProgress call, whatever visibility the layout gives
        // it.
        pbUpgrade = findViewById(R.id.pb_upgrade);
        setTitleWithBack(getString(R.string.key_device_manager_firmware), true);
        findViewById(R.id.bt_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeviceUpgradePresenter) getPresenter()).startUpgrade();
            }
        });
    }

    @Override
    public void initData() {
        // Only the cid is read from the parcelled copy, and the shared DeviceList instance goes to
        // the presenter.
        Device parcelled = getIntent().getParcelableExtra("device");
        ((DeviceUpgradePresenter) getPresenter()).loadVersion(DeviceList.getDevice(parcelled.getCid()));
    }

    @Override
    public void showVersions(String currentVersion, String latestVersion, String latestReleaseTime) {
        tvCurrentVersion.setText(getString(R.string.key_device_manager_current_version, currentVersion));
        // The string resource takes the latest version and its release time as its two format
        // arguments.
        tvLatestVersion.setText(getString(R.string.key_device_manager_latest_version, latestVersion, latestReleaseTime));
    }

    @Override
    public void showUpgradeProgress(int progress) {
        pbUpgrade.setVisibility(View.VISIBLE);
        pbUpgrade.setProgress(progress);
        // Locale.US keeps the digits ASCII and %% is a literal percent sign, so progress 42 shows
        // as "42%".
        tvUpgradeProgress.setText(String.format(Locale.US, "%d%%", progress));
    }

    @Override
    public void onUpgradeFinished() {
        showMessage(R.string.key_device_manager_upgrade_done);
        // The screen closes once the upgrade is reported done.
        finish();
    }
}
