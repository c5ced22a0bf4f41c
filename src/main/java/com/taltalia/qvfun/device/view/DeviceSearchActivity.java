/*
 * Activity that runs a LAN device search through DeviceSearchPresenter and lists the results in a
 * ListView via DeviceListAdapter. The search starts in initData and repeats on every
 * pull-to-refresh, with showLoading and hideLoading driving the refresh spinner.
 */
package com.taltalia.qvfun.device.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.adapter.DeviceListAdapter;
import com.taltalia.qvfun.device.contract.DeviceSelectContract;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.device.presenter.DeviceSearchPresenter;

import java.util.List;

public class DeviceSearchActivity extends TitlebarBaseActivity implements DeviceSelectContract.View {

    @BindView(R.id.list_device)
    ListView listDevice;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    private DeviceListAdapter adapter;

    /**
     * newPresenter returns the concrete type, which the casts in setListener and initData depend
     * on.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public DeviceSearchPresenter newPresenter() {
        return new DeviceSearchPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_add_device_lan_search), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setListener() {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((DeviceSearchPresenter) getPresenter()).searchLanDevices();
            }
        });
    }

    @Override
    public void initData() {
        ((DeviceSearchPresenter) getPresenter()).searchLanDevices();
    }

    @Override
    public void hideLoading() {
        srl.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        srl.setRefreshing(true);
    }

    /**
     * The first call creates the adapter over the given list. Later calls only notify that
     * adapter, so each later update has to change that same list object rather than pass a new
     * one.
     */
    public void showDevices(List<Device> list) {
        if (adapter == null) {
            adapter = new DeviceListAdapter(this, list);
            listDevice.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_search;
    }

}
