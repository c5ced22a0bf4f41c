/*
 * Drives the device list screen. It refreshes device status from the model, publishes it through
 * the static DeviceList.mList, and reconciles that list with server data. It also adds and deletes
 * devices. Stand-alone devices are found by a LAN search, which runs at once or, on API levels
 * above 26, only after a requested wifi network becomes available. The wifi callback is held in
 * networkCallback and unregistered once the search hands over its first device or fails. A found
 * device with an unknown cid goes to the view for an auth code, and addStandAloneDevice then
 * fetches its port and info off the main thread, saves it, lists it first and pushes the phone's
 * clock to it. Each RxJava chain here does its work on the I/O scheduler and observes on the main
 * thread.
 */
package com.taltalia.qvfun.main.devicepwd;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.main.contract.DeviceListContract;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.ActivityUtil;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

public class DeviceListPresenter extends com.velvelix.mvpart.mvp.BasePresenter<DeviceListContract.DeviceListModel, DeviceListContract.DeviceListView> implements DeviceListContract.DeviceListPresenter {
    /**
     * Fetched from the view's activity on the first requestWifiNetwork call and kept for later
     * requests and for unregistering.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Set by requestWifiNetwork and set back to null once unregistered, so the unregister steps in
     * searchLanDevices run at most once per request.
     */
    private ConnectivityManager.NetworkCallback  networkCallback;
    public DeviceListPresenter(DeviceListContract.DeviceListModel model, DeviceListContract.DeviceListView view) {
        super(model, view);
    }

    @Override
    public void refreshDevices() {
        getView().showLoading();
        getModel().refreshDeviceStatus(new DeviceListContract.DeviceRefreshCallback() {
            @Override
            public void onRefreshed(List<Device> list) {
                if (getView() == null) return;
                getView().hideLoading();
                User user = AppConfig.getUser();
                // The user's device count follows the refreshed list size, including zero.
                if (user != null) {
                    user.setDeviceCount(list.size());
                }

                // An empty result clears the shared list in place instead of replacing it.
                if (list.size() == 0) {
                    DeviceList.mList.clear();
                    getView().showEmpty();
                } else {
                    DeviceList.setDeviceList(list);
                    // Binding starts only for a non-empty list. Only bind failures with the one
                    // checked code reach the view, and all other failures are dropped.
                    getModel().bindDevicesToServer(DeviceList.mList, new DeviceListContract.DeviceBindListener() {
                        @Override
                        public void onBindFailed(Device device, int errorCode) {
                            if (errorCode == 100152002) {
                                // 设备绑定失败。设备已绑定别的账号
                                getView().showBoundByOthers(device);
                            }
                        }
                    });
                }
                // Both branches end by showing the shared list, which is empty after the clear
                // above.
                getView().showDeviceList(DeviceList.mList);
            }

            @Override
            public void onFail(int code) {
                if (getView() != null) {
                    getView().hideLoading();
                    // The code is appended to the text with no separator: for example, code 500
                    // gives the message text directly followed by 500.
                    getView().showMessage(getView().getActivity2().getString(R.string.key_sdk_server_conn_faided) + code);
                }
            }
        });
    }

    @Override
    public void listenDeviceChanges() {
        // Replaces any listener already stored on DeviceList, so only the last presenter to call
        // this gets the events. Each event redraws the whole shared list.
        DeviceList.deviceChangedListener = new DeviceList.OnDeviceChangedListener() {
            @Override
            public void onRemove() {
                getView().showDeviceList(DeviceList.mList);
            }

            @Override
            public void onChanged() {
                getView().showDeviceList(DeviceList.mList);
            }

            @Override
            public void onAdd() {
                getView().showDeviceList(DeviceList.mList);
            }
        };
    }

    @Override
    public void searchStandAloneDevices() {
        // Example: on API 27 or higher the LAN search waits for a wifi network. On API 26 or lower
        // it starts at once.
        if (Build.VERSION.SDK_INT > 26) {
            requestWifiNetwork();
        } else {
            searchLanDevices();
        }
    }

    @Override
    public void addStandAloneDevice(final Device device, final String authCode) {
        // The auth code and its encrypted form are set on the passed device before the chain runs,
        // so they stay on it even if the lookups below fail.
        device.setAuthCode(authCode);
        device.setPassword(PasswordEncryptor.encrypt(authCode));
        Observable.create(new ObservableOnSubscribe<Device>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Device> observableEmitter) throws Exception {
                /*加载CGI端口号，如果非单机模式，那就是联网模式*/
                if(device.getConnectMode() == 1){
                    com.velvelix.mvpart.util.LogUtils.infoWithTag("DeviceConfigPresenter========>","单机模式获取CGI端口号");
                    DeviceList.getStandAloneDevice(device);
                }else{
                    //获取联网模式设备的cgiPort
                    com.velvelix.mvpart.util.LogUtils.infoWithTag("DeviceConfigPresenter========>","联网模式获取CGI端口号");
                    DeviceList.getDevCgiPort(device);
                }
                // The same device object is emitted after its CGI port lookup, whichever branch
                // ran.
                observableEmitter.onNext(device);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .flatMap(new Function<Device, ObservableSource<Device>>() {
                    public ObservableSource<Device> fetchDeviceInfo(@NonNull final Device baseDeviceInfo) throws Exception {
                        // The device passed downstream is whatever loadDeviceInfo emits for this
                        // input.
                        return getModel().loadDeviceInfo(baseDeviceInfo);
                    }

                    @Override
                    public ObservableSource<Device> apply(@NonNull Device baseDeviceInfo) throws Exception {
                        return fetchDeviceInfo(baseDeviceInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Device>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // On success the device is marked with status 1, saved, and put at the front
                    // of the shared list. The time zone sync runs even when getView() is null.
                    private void onDeviceInfoReady(Device result) {
                        if (getView() != null) {
                            getView().hideLoading();
                            result.setStatus(1);
                            result.save();
                            DeviceList.mList.add(0, result);
                            getView().showDeviceList(DeviceList.mList);
                            com.velvelix.mvpart.util.LogUtils.info("查询设备信息完成");
                        }

                        syncTimeZone(result);
                    }

                    @Override
                    public void onNext(Device result) {
                        onDeviceInfoReady(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (getView() == null) return;
                        getView().hideLoading();
                        // Only an error whose message is exactly "401" shows the password error
                        // and calls askAuthCode. Any other error just calls showLoading.
                        if("401".equals(throwable.getMessage())){
                            getView().showMessage(R.string.key_sdk_password_erro);
                            com.velvelix.mvpart.util.LogUtils.errorWithTag("设备列表查询设备信息======》","查询设备信息失败");
                            // askAuthCode gets the original device passed in, which still carries
                            // the auth code that was rejected.
                            getView().askAuthCode(device);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The view is not redrawn here.
     */
    @Override
    public void deleteDevice(Device device) {
        // Removes the device from memory, then its stored row, keyed on its cid.
        DeviceList.mList.remove(device);
        SQLite.delete(Device.class)
                .where(new SQLOperator[]{Device_Table.cid.eq(device.getCid())})
                .execute();
    }

    public void syncTimeZone(Device device) {
        // Builds the phone's local date and time without zero padding, using a lowercase 't' and
        // 'z'. Calendar months start at 0, hence the +1. Example: month index 2, day 5 and time
        // 9:07:03 give a string ending in "-3-5t9:7:3z".
        Calendar c = Calendar.getInstance();
        String year = c.get(Calendar.YEAR)+"";
        String month = (c.get(Calendar.MONTH) + 1)+"";
        String day = c.get(Calendar.DAY_OF_MONTH)+"";
        String hour = c.get(Calendar.HOUR_OF_DAY)+"";
        String minute = c.get(Calendar.MINUTE)+"";
        String second =  c.get(Calendar.SECOND)+"";
        String strDate = year+"-"+ month+"-"+day+"t"+hour+":"+minute+":"+second+"z";

        // The device is converted with parseQvDevice and sent with an empty second argument. The
        // reply and any error are ignored.
        QvDeviceCore.getInstance().setTimeZone(device.parseQvDevice(), "", strDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) { }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        onTimeZoneSet(integer);
                    }

                    private void onTimeZoneSet(@NonNull Integer integer) {}

                    @Override
                    public void onError(@NonNull Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * 强制连接wifi
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void requestWifiNetwork() {
        com.velvelix.mvpart.util.LogUtils.errorWithTag("强制wifi======》","===========");
        // Without a view there is no activity to get the system service from, so nothing is
        // requested.
        if (getView() == null) return;
        if(connectivityManager == null){
            connectivityManager = (ConnectivityManager) getView().getActivity2().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        // The request asks for a wifi network with internet capability. Each call replaces the
        // stored callback, and onAvailable starts the LAN search every time a matching network
        // becomes available. The system calls onAvailable on its own network thread, and the
        // search starts with the view, so it is started on the main thread.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        //设置可以访问互联网
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        //设置使用wifi网络
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        NetworkRequest request = builder.build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                com.velvelix.mvpart.util.LogUtils.errorWithTag("强制wifi可用======》","===========");
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        searchLanDevices();
                    }
                });
            }
        };

        //网络状态监听
        connectivityManager.requestNetwork(request, networkCallback);

    }

    /**
     * Emits one Device for each LAN result that has oemid "A0005", direct mode and a valid cid. It
     * completes only if at least one device was emitted. Otherwise it fails with "-101", which
     * onError turns into hideSearching.
     */
    public void searchLanDevices() {
        com.velvelix.mvpart.util.LogUtils.errorWithTag("搜索添加单机设备======》","===========");
        // Searching is shown before subscribing. It is hidden when a device is handled while the
        // view is attached, or when the search fails with "-101".
        getView().showSearching();
        Observable.create(new ObservableOnSubscribe<Device>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Device> e) throws Exception {
                //搜索单机设备
                List<QvDevice> deviceList = QvDeviceCore.getInstance().getLanSearchDevices();
                // Set once any result passes the filter, so that after the loop the search either
                // completes or fails.
                boolean isEmitter = false;
                for (int i = 0; i < deviceList.size(); i++) {
                    QvDevice qvDevice = deviceList.get(i);
                    String resultOemid = qvDevice.getOemid();
                    String resultCid = qvDevice.getUmid();
                    boolean isDerectMode = qvDevice.isDerectMode();
                    // Example: a result with oemid "A0005" that is not in direct mode, or whose
                    // cid fails isValidCid, is skipped.
                    if (((resultOemid.equals("A0005")&&isDerectMode))&&
                            ActivityUtil.isValidCid(resultCid)) {
                        // An existing device with the same cid is reused, so its stored fields
                        // survive except the ones set below. Connect mode 1 matches the
                        // stand-alone branch in addStandAloneDevice.
                        Device device = DeviceList.getDevice(resultCid);
                        if (device == null) {
                            device = new Device();
                        }
                        device.setCid(resultCid);
                        device.setUsername("adminapp2");
                        device.setIp(qvDevice.getIp());
                        device.setCgiPort(qvDevice.getCgiPort());
                        device.setDerectMode(isDerectMode);
                        device.setDeviceName(qvDevice.getDevName());
                        device.setFromShare(0);
                        device.setConnectMode(1);
                        // Every matching result is emitted, so one search can make the observer
                        // handle several devices.
                        e.onNext(device);
                        isEmitter = true;
                    }
                }

                // A completed run has emitted at least one device, so it has always passed through
                // onLanDeviceFound, where the wifi callback is unregistered.
                if(isEmitter){
                    e.onComplete();
                }else{
                    EmitterUtils.onError(e,"-101");
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Device>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) { }

                    @Override
                    public void onNext(@NonNull Device device) {
                        onLanDeviceFound(device);
                    }

                    private void onLanDeviceFound(@NonNull Device device) {
                        // Runs only when isViewAttached() returns true. A cid not yet in the list goes to
                        // askAuthCode. A known one is saved and opened in PreviewActivity,
                        // with its cid as the "device" extra.
                        if (isViewAttached()) {
                            getView().hideSearching();
                            // deviceTg is null when the search built a new Device for this cid,
                            // unless the shared list changed in the meantime.
                            Device deviceTg = DeviceList.getDevice(device.getCid());
                            if (deviceTg == null) {
                                com.velvelix.mvpart.util.LogUtils.errorWithTag("搜索添加单机设备======》","显示输入框");
                                getView().askAuthCode(device);
                            } else {
                                deviceTg.save();
                                Intent intent = new Intent(getView().getActivity2(), PreviewActivity.class);
                                intent.putExtra("device", device.getCid());
                                getView().getActivity2().startActivity(intent);
                            }
                        }

                        // The wifi request is dropped after the first handled device. Later
                        // devices skip this step because networkCallback is then null.
                        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&connectivityManager!=null&&networkCallback!= null){
                            //取消强制wifi的网络请求
                            connectivityManager.unregisterNetworkCallback(networkCallback);
                            networkCallback = null;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        com.velvelix.mvpart.util.LogUtils.errorWithTag("############", ""+e.getMessage());
                        // Errors other than "-101" leave the searching indicator shown.
                        if("-101".equals(e.getMessage())){
                            getView().hideSearching();
                        }

                        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&connectivityManager!=null&&networkCallback!= null){
                            //取消强制wifi的网络请求
                            connectivityManager.unregisterNetworkCallback(networkCallback);
                            networkCallback = null;
                        }
                    }

                    @Override
                    public void onComplete() { }
                });
    }

    @Override
    public void syncDeviceList() {
        getModel().loadDevices(new DeviceListContract.DeviceLoadCallback() {
            @Override
            public void onDevicesLoaded(List<Device> list) {
                if (getView() == null) return;
                // Only devices already in the shared list are touched, and server devices with no
                // local match are not added.
                int size = DeviceList.mList.size();
                for (int i = 0; i < size; i++) {
                    Device device = DeviceList.mList.get(i);
                    boolean found = false;
                    for (int j = 0; j < list.size(); j++) {
                        Device serverDevice = list.get(j);
                        // Matching is by cid, and the first server entry with that cid is used.
                        if (device.getCid().equals(serverDevice.getCid())) {
                            DeviceList.updateDeviceInfo(serverDevice, false);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // 返回的列表中没有该设备，清空本地保存的密码信息
                        com.velvelix.mvpart.util.LogUtils.errorWithTag("设备列表----->", "外部验证码被修改：" + device.getCid());
                        // Clearing the password makes AlarmPresenter.openAlarm ask for a password
                        // for this device instead of searching its media.
                        device.setPassword("");
                        device.setPasswordExpired("");
                        device.setDataEncodeKey("");
                    }
                    // update() runs for every local device, matched or not.
                    device.update();
                }
            }

            // A failed load is ignored, and local data stays unchanged.
            @Override
            public void onFail(int code) {}
        });
    }
}
