/*
 * Defines the MVP contract for the device list. The presenter handles change listening, deletion,
 * sync, refresh, and searching for or adding stand-alone devices. The model answers through three
 * callback types: refresh and load callbacks carry a device list or an int failure code, and the
 * bind listener reports failures one device at a time. loadDeviceInfo is the only model call that
 * returns an Observable instead.
 */
package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observable;

import java.util.List;

/**
 * 设备列表 mvp接口类
 */
public interface DeviceListContract {
	/**
	 * View side of the device list. The empty state is shown by showEmpty, apart from showDeviceList;
	 * showSearching and hideSearching frame the search for stand-alone devices.
	 */
	interface DeviceListView extends BaseView {
		void showDeviceList(List<Device> devices);

		void showBoundByOthers(Device device);

		void askAuthCode(Device device);

		void showEmpty();

		void showSearching();

		void hideSearching();
	}

	interface DeviceListPresenter extends MvpPresenter {
		void listenDeviceChanges();

		void deleteDevice(Device device);

		void syncDeviceList();

		void refreshDevices();

		void addStandAloneDevice(Device device, String authCode);

		void searchStandAloneDevices();
	}


	interface DeviceListModel extends Model {
		void refreshDeviceStatus(DeviceRefreshCallback callback);

		void loadDevices(DeviceLoadCallback callback);

		Observable<Device> loadDeviceInfo(Device device);

		void bindDevicesToServer(List<Device> devices, DeviceBindListener listener);
	}

	/**
	 * In DeviceListModel, onRefreshed fires many times for one refresh: first with the initial
	 * list, then again as each status or config result arrives.
	 */
	interface DeviceRefreshCallback {
		void onRefreshed(List<Device> devices);

		void onFail(int code);
	}


	interface DeviceLoadCallback {
		void onDevicesLoaded(List<Device> devices);

		void onFail(int code);
	}

	/**
	 * The listener carries no success method, so a successful bind is never reported back through
	 * it.
	 */
	interface DeviceBindListener {
		void onBindFailed(Device device, int code);
	}

}
