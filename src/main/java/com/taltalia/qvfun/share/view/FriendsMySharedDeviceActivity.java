/*
 * Lists the devices the user owns, taken from DeviceList.mList when the view is set up, and opens
 * FriendsDeviceShareActivity for the tapped device, passing its cid as the "deviceId" extra. The
 * filtered list is built only in initView.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.share.adapter.SharedDeviceAdapter;
import com.taltalia.qvfun.share.contract.MySharedDeviceContract;
import com.taltalia.qvfun.share.presenter.MySharedDevicePresenter;

import java.util.ArrayList;
import java.util.List;

public class FriendsMySharedDeviceActivity extends TitlebarBaseActivity implements MySharedDeviceContract{
    @BindView(R.id.listview)
    ListView listview;

    private SharedDeviceAdapter adapter;
    /**
     * Filled in initView; no header is added, so list positions index it directly.
     */
    private List<Device> devices = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_my_shared_device;
    }

    @Override
    public void initData() {

    }

    @Override
    public MvpPresenter createPresenter() {
        return createMySharedDevicePresenter();
    }

    public MySharedDevicePresenter createMySharedDevicePresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_my_device), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the user's own devices, not the ones shared with them
        for (Device device : DeviceList.mList) {
            // A fromShare value of 0 marks a device the user owns; any other value is skipped.
            if (device.getFromShare() == 0) {
                devices.add(device);
            }
        }

        adapter = new SharedDeviceAdapter(this,devices);
        listview.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FriendsMySharedDeviceActivity.this,FriendsDeviceShareActivity.class);
                // The cid is the id that FriendsDeviceShareActivity looks up in DeviceList.
                intent.putExtra("deviceId",devices.get(position).getCid());
                startActivity(intent);
            }
        });
    }


}
