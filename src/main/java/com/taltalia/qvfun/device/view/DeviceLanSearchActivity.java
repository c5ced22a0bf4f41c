/*
 * Activity for a LAN device search, driven by LanDeviceSearchPresenter through the
 * DeviceListContract view. The search runs once in initData and again on every pull-to-refresh.
 * showLoading and hideLoading turn the presenter's busy state into the SwipeRefreshLayout spinner.
 */
package com.taltalia.qvfun.device.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.DeviceListContract;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.device.presenter.LanDeviceSearchPresenter;

import java.util.List;

public class DeviceLanSearchActivity extends TitlebarBaseActivity implements DeviceListContract.View{

    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.list_device)
    ListView listDevice;

    /**
     * newPresenter returns the concrete presenter type. The casts in setListener and initData
     * depend on createPresenter producing that type.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public LanDeviceSearchPresenter newPresenter() {
        return new LanDeviceSearchPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack("选择一个设备", true);
    }

    @Override
    public void setListener() {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((LanDeviceSearchPresenter) getPresenter()).searchLanDevices();
            }
        });
    }

    @Override
    public void initData() {
        ((LanDeviceSearchPresenter) getPresenter()).searchLanDevices();
    }

    @Override
    public void showDeviceList(List<Device> list) {

    }

    @Override
    public void hideLoading() {
        srl.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        srl.setRefreshing(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_lan_search;
    }

}
