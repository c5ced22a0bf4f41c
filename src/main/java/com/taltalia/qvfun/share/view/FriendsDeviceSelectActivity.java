/*
 * Lets the user pick their own devices to share with a friend and submits the picks through
 * AddSharedDevicesPresenter. initData reads the friend's id and account and the devices already
 * shared from the Intent, then builds candidates from the global DeviceList, keeping devices with
 * fromShare 0 whose cid is not already shared. The adapter reports how many are selected so the
 * done button can change colour, and the button sends the selected devices only when at least one
 * is picked. onActivityResult writes schedule or permission results from child screens into the
 * matching candidate, found by cid.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.share.adapter.DeviceSelectAdapter;
import com.taltalia.qvfun.share.contract.FriendsDeviceSelectContract;
import com.taltalia.qvfun.share.presenter.AddSharedDevicesPresenter;

import java.util.ArrayList;
import java.util.List;

public class FriendsDeviceSelectActivity extends TitlebarBaseActivity implements FriendsDeviceSelectContract.FriendsDeviceSelectView {

    @BindView(R.id.listview)
    ListView listview;

    private DeviceSelectAdapter deviceAdapter;
    /**
     * Holds fresh Device objects rather than DeviceList entries, so schedule and permission edits
     * change only these copies.
     */
    private List<Device> candidateDevices = new ArrayList<>();

    /**
     * Read from the Intent in initData and passed unchanged to addSharedDevices.
     */
    private String friendAccountId;
    private String friendAccount;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public AddSharedDevicesPresenter newPresenter() {
        return new AddSharedDevicesPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_device_select;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_my_device_choose_device),
                R.drawable.publico_selector_btn_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendsDeviceSelectActivity.this.finish();
                    }
                });
        setRightTextButton(getString(R.string.key_my_device_accomplish),
                getResources().getColor(R.color.qr_title_bg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter decides which rows count as selected; an empty selection
                        // makes the tap do nothing.
                        List<Device> selectedDevices = deviceAdapter.getSelectedDevices();
                        if (selectedDevices.size() > 0) {
                            //添加分享
                            ((AddSharedDevicesPresenter) getPresenter()).addSharedDevices(friendAccountId, friendAccount, selectedDevices);
                        }
                    }
                });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // containsDevice calls size() on this list, so the launching screen has to supply the
        // "devices" extra.
        ArrayList<Device> devices = intent.getParcelableArrayListExtra("devices");
        friendAccountId = intent.getStringExtra("accountId");
        friendAccount = intent.getStringExtra("account");

        for (int i = 0; i < DeviceList.mList.size(); i++) {
            Device device = DeviceList.mList.get(i);
            // Any device whose fromShare is non-zero is left out of the candidates.
            if (device.getFromShare() == 0) {
                if (!containsDevice(devices, device)) {
                    // Only cid and name are copied; weekdays, periods and powers start at the
                    // Device defaults until a child screen returns values.
                    Device cloneDevice = new Device();
                    cloneDevice.setCid(device.getCid());
                    cloneDevice.setDeviceName(device.getDeviceName());
                    candidateDevices.add(cloneDevice);
                }
            }
        }

        // The count drives only the button colour: 0 selected uses qr_title_bg, 1 or more uses
        // main_color, and deselecting the last row switches back.
        deviceAdapter = new DeviceSelectAdapter(this, candidateDevices,
                new DeviceSelectAdapter.OnSelectedCountListener() {
                    @Override
                    public void onSelectedCountChanged(int count) {
                        if (count == 0) {
                            setRightText(getString(R.string.key_my_device_accomplish),
                                    getResources().getColor(R.color.qr_title_bg));
                        } else {
                            setRightText(getString(R.string.key_my_device_accomplish),
                                    getResources().getColor(R.color.main_color));
                        }
                    }
                });
        listview.setAdapter(deviceAdapter);
    }

    /**
     * Matches by cid equality and stops at the first hit; for example, a cid of "A" checked
     * against [B, A] returns true on the second entry.
     */
    public boolean containsDevice(ArrayList<Device> devices, Device device) {
        for (int i = 0; i < devices.size(); i++) {
            Device oldDevice = devices.get(i);
            if (device.getCid().equals(oldDevice.getCid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the same object the adapter displays, or null when no candidate has that cid.
     */
    public Device findDeviceByCid(String cid) {
        for (int i = 0; i < candidateDevices.size(); i++) {
            Device device = candidateDevices.get(i);
            if (cid.equals(device.getCid())) {
                return device;
            }
        }
        return null;
    }

    /**
     * The branch is chosen by resultCode, 0 or 1, not by requestCode; any other code only redraws
     * the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as leaving a child screen without a reply, skips the update and the
        // redraw.
        if (data != null) {
            String deviceId = data.getStringExtra("deviceId");
            Device device = findDeviceByCid(deviceId);
            if (resultCode == 0) {//时间选择返回
                String weekdays = data.getStringExtra("weekdays");
                String periods = data.getStringExtra("periods");
                device.setWeekdays(weekdays);
                device.setPeriods(periods);
            } else if (resultCode == 1) {//权限选择返回
                String permission = data.getStringExtra("permission");
                device.setPowers(permission);
            }
            // Redraws the rows so the edited schedule or permission values appear.
            deviceAdapter.notifyDataSetChanged();
        }
    }
}
