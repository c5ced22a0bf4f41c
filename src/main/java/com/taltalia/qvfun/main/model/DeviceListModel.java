/*
 * Builds the device list for the presenter and keeps it current. With an account login the list
 * comes from the account server; otherwise it comes from the local SQLite Device table.
 * refreshDeviceStatus reports a first list at once, then calls onRefreshed again as each device
 * status, config or info result arrives. Status and config results are observed on the Android
 * main thread, while the time-title chain runs entirely on io threads. bindDevicesToServer sends
 * at most one bind per call, guarded by a shared in-progress flag.
 */
package com.taltalia.qvfun.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.main.contract.DeviceListContract;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle_Table;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.support.ActivityUtil;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 设备列表 model实现类
 */
public class DeviceListModel extends BaseModel implements DeviceListContract.DeviceListModel {
	private Context context;
	/**
	 * This cached pool runs the port lookups from fetchDevicePort, one per device in
	 * loadDeviceConfigs.
	 */
	private ExecutorService executorService = Executors.newCachedThreadPool();
	/**
	 * Set when a bind request goes out and cleared in either bind callback. While it is set,
	 * bindDevicesToServer returns at once, so only one bind is ever pending.
	 */
	private boolean bindingInProgress = false;


	public DeviceListModel(Context context) {
		this.context = context;
	}

	/**
	 * In account mode the method returns without any callback when the auth URL is empty.
	 * Otherwise it maps the server list and reports it before probing statuses. In local mode it
	 * reports every stored Device, probes statuses, then starts config and time-title loading.
	 * Config loading walks DeviceList.mList, not the list just read.
	 */
	@Override
	public void refreshDeviceStatus(DeviceListContract.DeviceRefreshCallback callback) {
		if (SDKConfig.isAccountLogin) {
			if (TextUtils.isEmpty(SDKVariates.URL_AUTH_USER)) {
				return;
			}
			QvUserAuthCore.getInstance().getDevList(new QvUserAuthCore.GetDevListCallBack() {
				@Override
				public void onGetDevList(List<QvDevice> list) {
					List<Device> devices = new ArrayList<>();
					for (QvDevice qvDevice : list) {
						Device device = new Device();
						device.setCid(qvDevice.getUmid());
						device.setIp("127.0.0.1");
						device.setDeviceName(qvDevice.getDevName());
						device.setPassword(qvDevice.getPassword());
						device.setPasswordExpired(qvDevice.getPwdExpiredTime() + "");
						device.setDataEncodeKey(qvDevice.getDataEncodeKey());
						device.setTransparentBasedata(qvDevice.getTransparentBasedata());
						device.setFromShare(qvDevice.getFromShare());
						// Server devices count as bound already, so bindDevicesToServer skips
						// them.
						device.setBingToSever(true);

						devices.add(device);
					}
					// This first report goes out before any status is known. updateDeviceStatus
					// then re-reports this same list object as statuses fill in.
					callback.onRefreshed(devices);

					updateDeviceStatus(callback, devices);

				}

				@Override
				public void onFail(int i) {
					callback.onFail(i);
				}
			});
		} else {
			List<Device> devices = SQLite.select().from(Device.class).queryList();
			callback.onRefreshed(devices);
			updateDeviceStatus(callback, devices);
			//Fetch device config asynchronously.
			loadDeviceConfigs(callback);
			loadTimeTitles(devices);
		}
	}

	/**
	 * Maps the server list to Device objects, then overlays values from the local row. Connect
	 * mode, ip and auth code always come from that row. When the stored connect mode is 1, the
	 * key, password and username come from it too, replacing the server's values. An empty server
	 * list reaches onDevicesLoaded as an empty list, not onFail.
	 */
	@Override
	public void loadDevices(DeviceListContract.DeviceLoadCallback callback) {
		QvUserAuthCore.getInstance().getDevList(new QvUserAuthCore.GetDevListCallBack() {
			@Override
			public void onGetDevList(List<QvDevice> list) {
				List<Device> devices = new ArrayList<>();
				if (list.size() > 0) {
					for (QvDevice qvDevice : list) {
						Device device = new Device();
						device.setCid(qvDevice.getUmid());
						LogUtils.infoWithTag("设备列表======》》", "服务器设备:" + device.getCid());
						device.setDeviceName(qvDevice.getDevName());
						device.setPassword(qvDevice.getPassword());
						device.setPasswordExpired(qvDevice.getPwdExpiredTime() + "");
						device.setDataEncodeKey(qvDevice.getDataEncodeKey());
						device.setTransparentBasedata(qvDevice.getTransparentBasedata());
						device.setFromShare(qvDevice.getFromShare());
						device.setShareLimits(qvDevice.getShareLimits());
						device.setShareNum(qvDevice.getShareNum());
						device.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
						device.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
						device.setBingToSever(true);
						// One local query runs per device. A device with no local row keeps only
						// the server values.
						Device d = SQLite.select().from(Device.class).where(Device_Table.cid.eq(device.getCid())).querySingle();
						if (d != null) {
							int connectMode = d.getConnectMode();
							device.setConnectMode(connectMode);
							device.setIp(d.getIp());
							device.setAuthCode(d.getAuthCode());
							if (connectMode == 1) {
								device.setDataEncodeKey(d.getDataEncodeKey());
								device.setPassword(d.getPassword());
								device.setUsername(d.getUsername());
							}

						}
						// This sits outside the null check, so a device with no local row gets
						// false.
						device.setTalkSingleMode(d != null && d.isTalkSingleMode());
						// The motion-detection value comes from the session cache that
						// loadDeviceInfo writes, not from the server list.
						device.setMotionDetection(SessionManager.getInstance().isMotionDetectionEnabled(device.getCid()));

						devices.add(device);
					}
				}
				callback.onDevicesLoaded(devices);
			}

			@Override
			public void onFail(int i) {
				callback.onFail(i);
			}
		});
	}

	/**
	 * Sets each device's status and re-reports the whole list after every change, so with n
	 * devices onRefreshed fires up to n more times. Mode-1 devices that ActivityUtil reports
	 * available get status 1 at once, on the calling thread, with no request. All other devices
	 * are queried on an io thread, and the result is applied on the main thread. Errors are only
	 * logged, so that device keeps its previous status.
	 */
	public void updateDeviceStatus(DeviceListContract.DeviceRefreshCallback callback, List<Device> devices) {
		for (int i = 0; i < devices.size(); i++) {
			Device device = devices.get(i);
			if (device.getConnectMode() == 1 && ActivityUtil.isDeviceAvailable(device.getCid())) {
				LogUtils.debug("umid:" + device.getCid() + "***state:" + 1);
				device.setStatus(1);
				callback.onRefreshed(devices);
				continue;
			}

			QvDeviceCore.getInstance().getDeviceStatus(device.getCid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
				@Override
				public void onSubscribe(@NonNull Disposable d) {

				}

				@Override
				public void onNext(@NonNull Object o) {
					applyStatus((Integer) o);
				}

				public void applyStatus(@NonNull Integer integer) {
					LogUtils.debug("umid:" + device.getCid() + "***state:" + integer);
					device.setStatus(integer);
					callback.onRefreshed(devices);

				}

				@Override
				public void onError(@NonNull Throwable e) {
					LogUtils.debug("getDeviceState-----:" + e.getMessage());

				}

				@Override
				public void onComplete() {

				}
			});
		}
	}


	/**
	 * Mode 1 uses the fixed port 34567 with no lookup. This runs on the pool; the config stream
	 * started for the same device waits for the returned Future.
	 */
	public Future<?> fetchDevicePort(final Device device) {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				if (device.getConnectMode() == 1) {
					device.setPort(34567);
				} else {
					// The lookup fills the port into the Device itself, which is why the config
					// chain must wait for it.
					DeviceList.getDevPort(device);
				}

			}
		});
	}


	//绑定设备
	@Override
	public void bindDevicesToServer(List<Device> list, final DeviceListContract.DeviceBindListener listener) {
		// Returns when a bind is still pending or the list is empty. Otherwise it binds the first
		// device that is unbound and has an auth code; devices with no auth code are skipped.
		// Later devices wait for another call.
		if (bindingInProgress || list.size() == 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			final Device device = list.get(i);
			final String authCode = device.getAuthCode();
			//判断此设备是否已经绑定过
			if (device.isBingToSever()) {
				continue;
			}
			if (!TextUtils.isEmpty(authCode)) {
				bindingInProgress = true;
				LogUtils.infoWithTag("设备列表绑定设备", device.getCid());
				QvDevice d = new QvDevice();
				// The auth code goes out through PasswordEncryptor, paired with encryption type 1.
				d.setAuthCode(PasswordEncryptor.encrypt(authCode));
				d.setUmid(device.getCid());
				d.setDevName(device.getDeviceName());
				d.setTypeOfPwdEncrypted(1);

				QvUserAuthCore.getInstance().bindDevice(d, new QvUserAuthCore.DeviceBindCallBack() {
					@Override
					public void onBindDevice(QvDevBindResp qvDevBindResp) {
						// Flagging the device as bound and saving it makes later calls skip it.
						device.setBingToSever(true);
						device.save();
						bindingInProgress = false;
					}

					@Override
					public void onFail(int i) {
						// Only code 100152002 reaches the listener. Any other failure is silent,
						// and the device stays unbound, so a later call tries it again.
						if (i == 100152002) {
							listener.onBindFailed(device, i);
						}
						bindingInProgress = false;
					}
				});
				// Stopping here keeps each call to a single bind request.
				break;
			}
		}
	}


	/**
	 * For each device in DeviceList.mList, starts a port lookup on the pool plus an io chain that
	 * waits for that lookup. The chain then gets the CGI port (a stand-alone lookup for mode 1)
	 * and loads full info through loadDeviceInfo. Each result is saved on the main thread, and
	 * then the whole mList is reported. A failure only logs that device's cid. Devices run
	 * independently, so their reports can arrive in any order.
	 */
	public void loadDeviceConfigs(final DeviceListContract.DeviceRefreshCallback callback) {
		for (int i = 0; i < DeviceList.mList.size(); i++) {
			final Device device = DeviceList.mList.get(i);
			final Future<?> portLookup = fetchDevicePort(device);

			Observable.create(new ObservableOnSubscribe<Device>() {
				@Override
				public void subscribe(@NonNull ObservableEmitter<Device> emitter) throws Exception {
					// The info request reads the device's port, so it waits for the port lookup.
					portLookup.get();
					if (device.getConnectMode() == 1) {
						LogUtils.infoWithTag("DeviceConfigPresenter========>", "单机模式获取CGI端口号");
						DeviceList.getStandAloneDevice(device);
					} else {
						LogUtils.infoWithTag("DeviceConfigPresenter========>", "联网模式获取CGI端口号");
						DeviceList.getDevCgiPort(device);
					}
					if (device.getVideoProgram() != -1) {
						EmitterUtils.onError(emitter, -11);
					}

					emitter.onNext(device);
					emitter.onComplete();
				}
			}).subscribeOn(Schedulers.io()).flatMap(new Function<Device, ObservableSource<Device>>() {
				@Override
				public ObservableSource<Device> apply(@NonNull Device device) throws Exception {
					return loadDeviceInfo(device);
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Device>() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(Device value) {
					saveDevice(value);
				}

				public void saveDevice(Device device) {
					device.save();
					// Reporting the shared mList lets the presenter see every device's latest
					// state, not just the one that finished.
					callback.onRefreshed(DeviceList.mList);
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					com.velvelix.mvpart.util.LogUtils.info("查询设备信息失败" + device.getCid() + ":" + e.getMessage());
				}

				@Override
				public void onComplete() {

				}
			});

		}
	}


	/**
	 * Copies the device's full info onto the same Device object and emits it; callers do the
	 * saving. The data key and ability text are overwritten only when non-empty, so earlier values
	 * otherwise stay. Motion detection is also cached in SessionManager, where loadDevices reads
	 * it back.
	 */
	@Override
	public Observable<Device> loadDeviceInfo(final Device device) {
		return QvDeviceCore.getInstance().getDeviceAllInfo(device.parseQvDevice()).map(new Function<QvDeviceAllInfo, Device>() {
			@Override
			public Device apply(QvDeviceAllInfo info) throws Exception {
				device.setScreenFlip(info.getScreenFilpState() == 1);
				device.setVideoSwitch(info.getVideoSwitchState() == 1);
				boolean motionDetectionEnabled = info.isMotionDetectionEnabled();
				device.setMotionDetection(motionDetectionEnabled);
				SessionManager.getInstance().setMotionDetectionEnabled(device.getCid(), motionDetectionEnabled);
				device.setMotionDetectionSensitivity(info.getMotionDetectionSensitivity());
				device.setMotionDetectionRange(info.getMotionDetectionRange());
				device.setMac(info.getMac());
				device.setCurrentVersion(info.getVersion());
				device.setCurrentVersionReleaseTime(info.getReleaseDate());
				device.setDeviceType(info.getModel());
				device.setTimeZone(info.getTimeZone());
				device.setUpgradeStatus(info.getUpgradeStatus());
				device.setLatestVersion(info.getLatestVersion());

				String dataEncodeKey = info.getDataEncodeKey();
				if (!TextUtils.isEmpty(dataEncodeKey)) {
					device.setDataEncodeKey(dataEncodeKey);
				}

				String devAbility = info.getDevAbility();
				if (!TextUtils.isEmpty(devAbility)) {
					device.setTransparentBasedata(devAbility);
				}

				int videoProgram = info.getVideoProgram();
				device.setVideoProgram(videoProgram);
				// Program infos are copied only when videoProgram is 2. Any other value leaves the
				// earlier infos in place.
				if (videoProgram == 2) {
					device.setVideoProgramInfos(info.getVideoProgramInfos());
				}
				// A card that is formatting always shows the formatting text. Otherwise
				// getSdCardState builds the text and may set the TF card id.
				if (info.isFormatting()) {
					device.setSdCardState(App.getInstance().getString(R.string.key_device_manager_format_sd_formatting));
				} else {
					device.setSdCardState(getSdCardState(info.getTfCardInfoList(), device));
				}

				return device;
			}
		});
	}


	/**
	 * For each device that has fisheye ability and no stored DeviceTimeTitle rows, fetches the CGI
	 * port and the time titles from the device, then saves them. Any other device just completes
	 * with nothing fetched. Failures are only printed.
	 */
	private void loadTimeTitles(List<Device> list) {
		for (int i = 0; i < list.size(); i++) {
			final Device device = list.get(i);
			Observable.create(new ObservableOnSubscribe<Device>() {
				@Override
				public void subscribe(@NonNull ObservableEmitter<Device> emitter) throws Exception {
					DeviceAbility deviceAbility = device.getDeviceAbility();
					List<DeviceTimeTitle> list1 = SQLite.select().from(DeviceTimeTitle.class).where(DeviceTimeTitle_Table.cid.eq(device.getCid())).queryList();

					if (deviceAbility != null && deviceAbility.isSupportFishEyes() && list1.size() == 0) {
						DeviceList.getDevCgiPort(device);
						emitter.onNext(device);

					}
					emitter.onComplete();
				}
			}).flatMap(new Function<Device, ObservableSource<List<QvDeviceTimeTitleInfo>>>() {
				@Override
				public ObservableSource<List<QvDeviceTimeTitleInfo>> apply(@NonNull Device device) throws Exception {
					return QvDeviceCore.getInstance().getDeviceTimeTitle(device.parseQvDevice());
				}
			}).subscribeOn(Schedulers.io()).flatMap(new Function<List<QvDeviceTimeTitleInfo>, ObservableSource<Integer>>() {
				@Override
				public ObservableSource<Integer> apply(@NonNull List<QvDeviceTimeTitleInfo> list) throws Exception {
					// One DeviceTimeTitle instance is refilled and saved for each entry in the
					// list.
					DeviceTimeTitle deviceTimeTitle = new DeviceTimeTitle();
					for (QvDeviceTimeTitleInfo info : list) {
						deviceTimeTitle.setVideoHeight(info.getVideoHeight());
						deviceTimeTitle.setVideoWidth(info.getVideoWidth());
						deviceTimeTitle.setTitleWidth(info.getTitleWidth());
						deviceTimeTitle.setTitleHeight(info.getTitleHeight());
						deviceTimeTitle.setStream(info.getStreamType());
						deviceTimeTitle.setLocationY(info.getLocationY());
						deviceTimeTitle.setLocationX(info.getLocationX());
						deviceTimeTitle.setCid(device.getCid());
						deviceTimeTitle.save();
					}
					// A single 0 is emitted only to end the chain; the observer ignores it.
					return Observable.create(new ObservableOnSubscribe<Integer>() {
						@Override
						public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
							emitter.onNext(0);
							emitter.onComplete();
						}
					});
				}
			}).subscribe(new Observer<Integer>() {
				@Override
				public void onSubscribe(@NonNull Disposable d) {

				}

				@Override
				public void onNext(@NonNull Integer integer) {}

				@Override
				public void onError(@NonNull Throwable e) {
					e.printStackTrace();
				}

				@Override
				public void onComplete() {

				}
			});

		}

	}

	/**
	 * Builds display text from the first TF card entry. A null or empty list, or a card that is
	 * not there, gives the no-card text. Status 1 gives not-formatted, status 4 gives used/total,
	 * and any other status gives the error text. Sizes are divided by 1024: with 65536 total and
	 * 16384 free, the result is 48.00GB/64.00GB.
	 */
	private String getSdCardState(List<QvDeviceAllInfo.Info> infoList, Device device) {
		if (infoList == null) {
			return App.getInstance().getString(R.string.key_device_manager_no_sd_card);
		}

		if (infoList.size() > 0) {
			QvDeviceAllInfo.Info info = infoList.get(0);
			boolean isExist = info.isExist();
			if (!isExist) {
				return App.getInstance().getString(R.string.key_device_manager_no_sd_card);
			} else {
				// The card id is stored for any card that is present, before its status is
				// checked.
				device.setTfCardId(info.getId());
				int status = info.getStatus();
				if (status == 1) {
					return App.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
				} else if (status == 4) {
					double sd_total = info.getTotal() / 1024.0;
					double sd_used = (info.getTotal() - info.getFree()) / 1024.0;
					String usedGb = formatGb(sd_used);
					String totalGb = formatGb(sd_total);

					return usedGb + "GB/" + totalGb + "GB";
				} else {
					return App.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
				}
			}

		} else {
			return App.getInstance().getString(R.string.key_device_manager_no_sd_card);
		}
	}

	/**
	 * Converting through Double.toString makes rounding apply to the printed decimal, not the
	 * binary double. So 1.005 becomes 1.01 with half-up rounding, and 7.5 becomes 7.50.
	 */
	private String formatGb(double x){
		return new BigDecimal(Double.toString(x)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

}
