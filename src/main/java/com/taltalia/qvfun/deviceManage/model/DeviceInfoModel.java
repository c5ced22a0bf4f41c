/*
 * Serves the device settings screen: it loads the device's full configuration, polls firmware
 * upgrade status, unbinds the device and sets screen flip and video switch. loadDeviceInfo copies
 * one reply onto the Device it was given and returns that same object, building an SD card text on
 * the way. pollUpgradeStatus asks for the status once a second until it changes or the retries run
 * out. It keeps its progress in the fields fetching and retryCount, which every poll started on
 * this instance shares.
 */
package com.taltalia.qvfun.deviceManage.model;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.deviceManage.contract.DeviceConfigContract.DeviceConfigModel;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceInfoModel extends BaseModel implements DeviceConfigModel {

	/**
	 * True while a status request is outstanding; ticks seen meanwhile are dropped, so only one
	 * request runs at a time even when a reply takes longer than a second.
	 */
	boolean fetching;

	int retryCount;

	@Override
	public Observable<Integer> setScreenFlip(Device device, int state) {
		return QvDeviceCore.getInstance().setScreenFlipState(device.parseQvDevice(), state);
	}

	@Override
	public Observable<Integer> setVideoSwitch(Device device, int state) {
		return QvDeviceCore.getInstance().setVideoSwitchState(device.parseQvDevice(), state);
	}

	@Override
	public Observable<Integer> unbindDevice(final Device device) {
		return Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
				//解绑设备
				QvUserAuthCore.getInstance().unbindDevice(device.parseQvDevice(), new QvUserAuthCore.DevUnbindCallBack() {
					@Override
					public void onUnbindDevice(int result) {
						// Zero means the unbind succeeded; any other result, and any onFail code,
						// ends the stream with an error built by EmitterUtils.
						if (result == 0) {
							emitter.onNext(0);
							// In account-login mode the local record is kept; otherwise it is
							// deleted after 0 is emitted and before completion.
							if (!SDKConfig.isAccountLogin) {
								device.delete();
							}
							emitter.onComplete();
						} else {
							EmitterUtils.onError(emitter, result);
						}
					}

					@Override
					public void onFail(int errorCode) {
						EmitterUtils.onError(emitter, errorCode);
					}
				});
			}
		});
	}

	@Override
	public Observable<Device> pollUpgradeStatus(final Device device) {
		// Both counters are reset when this method is called, not when the returned observable is
		// subscribed.
		fetching = false;
		retryCount = 1;
		return Observable.create(new ObservableOnSubscribe<Device>() {
			@Override
			public void subscribe(final ObservableEmitter<Device> emitter) throws Exception {
				//开始轮询
				Observable.interval(1, TimeUnit.SECONDS).filter(new Predicate<Long>() {
					@Override
					public boolean test(Long aLong) throws Exception {
						return !fetching;
					}
				}).flatMap(new Function<Long, ObservableSource<QvDeviceUpgradeStatusInfo>>() {
					@Override
					public ObservableSource<QvDeviceUpgradeStatusInfo> apply(Long aLong) throws Exception {
						fetching = true;
						return QvDeviceCore.getInstance().getDeviceUpgradeStatus(device.parseQvDevice());
					}
				}).subscribe(new Observer<QvDeviceUpgradeStatusInfo>() {
					private Disposable disposable;

					@Override
					public void onSubscribe(Disposable d) {
						disposable = d;
						// Disposing the returned observable stops the polling too.
						emitter.setDisposable(d);
					}

					@Override
					public void onNext(QvDeviceUpgradeStatusInfo statusInfo) {
						handleStatus(statusInfo);
					}

					// 状态为1时继续轮询，状态改变或次数用完后停止轮询并发出结果
					private void handleStatus(QvDeviceUpgradeStatusInfo statusInfo) {
						LogUtils.error("device upgrade status " + retryCount + " : " + statusInfo.getStatus());
						fetching = false;
						// Polling ends on the first status other than 1, or on the fourth status-1
						// reply: replies 1 to 3 only bump retryCount, so the fourth sees 4 > 3.
						// Either way the last reply's status, version and time are copied onto the
						// device, which is emitted once before completing.
						if (statusInfo.getStatus() != 1 || retryCount > 3) {
							disposable.dispose();
							device.setUpgradeStatus(statusInfo.getStatus());
							device.setLatestVersion(statusInfo.getVersion());
							device.setLatestVersionReleaseTime(statusInfo.getTime());
							emitter.onNext(device);
							emitter.onComplete();
						} else {
							retryCount++;
						}
					}

					@Override
					public void onError(Throwable e) {
						EmitterUtils.onError(emitter, e);
					}

					@Override
					public void onComplete() {

					}
				});
			}
		});
	}

	@Override
	public Observable<Device> loadDeviceInfo(final Device device) {
		return QvDeviceCore.getInstance().getDeviceAllInfo(device.parseQvDevice())
			.map(new Function<QvDeviceAllInfo, Device>() {
				@Override
				public Device apply(QvDeviceAllInfo info) throws Exception {
					device.setScreenFlip(info.getScreenFilpState() == 1);
					device.setVideoSwitch(info.getVideoSwitchState() == 1);
					device.setMotionDetection(info.isMotionDetectionEnabled());
					device.setMotionDetectionSensitivity(info.getMotionDetectionSensitivity());
					device.setMotionDetectionRange(info.getMotionDetectionRange());

					device.setMac(info.getMac());
					device.setCurrentVersion(info.getVersion());
					device.setCurrentVersionReleaseTime(info.getReleaseDate());
					device.setDeviceType(info.getModel());
					device.setTimeZone(info.getTimeZone());
					device.setUpgradeStatus(info.getUpgradeStatus());
					device.setLatestVersion(info.getLatestVersion());
					//更新设备数据加密密钥
					if (!TextUtils.isEmpty(info.getDataEncodeKey())) {
						// An empty key in the reply keeps the key already stored on the device.
						device.setDataEncodeKey(info.getDataEncodeKey());
					}

					//设置设备能力集
					device.setTransparentBasedata(info.getDevAbility());

					//设置录像时间策略
					int videoProgram = info.getVideoProgram();
					device.setVideoProgram(videoProgram);
					// The per-day schedule list is copied only for program 2; for other programs
					// the device keeps whatever list it had.
					if (videoProgram == 2) {
						//设置录像时间策略详细时间列表
						device.setVideoProgramInfos(info.getVideoProgramInfos());
					}
					//写入夏令时设置
					device.setSummerTime("on".equals(info.getSummerTime()));

					//更新设备SD卡
					if (info.isFormatting()) {
						device.setSdCardState(App.getInstance().getString(R.string.key_device_manager_format_sd_formatting));
					} else {
						device.setSdCardState(getSdCardState(info.getTfCardInfoList(), device));
					}
					QvDeviceSummerTime qvDeviceSummerTime = info.getQvDeviceSummerTime();
					// A missing summer-time block leaves the device's previous value in place.
					if (qvDeviceSummerTime != null) {
						device.setQvDeviceSummerTime(qvDeviceSummerTime);
					}
					return device;
				}
			});
	}

	/**
	 * Only the first card in the list is read. A null or empty list, or a first card marked
	 * absent, gives the no-card text; status 1 gives not-formatted, status 4 gives used/total
	 * sizes, any other status the card-error text. The card id is stored only once a present card
	 * is found.
	 */
	private String getSdCardState(List<QvDeviceAllInfo.Info> infoList, Device device) {
		if (infoList == null) {
			return App.getInstance().getString(R.string.key_device_manager_no_sd_card);
		} else if (infoList.size() > 0) {
			QvDeviceAllInfo.Info info = infoList.get(0);
			if (!info.isExist()) {
				return App.getInstance().getString(R.string.key_device_manager_no_sd_card);
			}

			device.setTfCardId(info.getId());
			if (info.getStatus() == 1) {
				return App.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
			} else if (info.getStatus() != 4) {
				return App.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
			}
			final double DIVISOR = 1024.0;
			double total = info.getTotal() / DIVISOR;
			// Used size is total minus free, each divided by 1024: total 30720 and free 10240 give
			// "20.00GB/30.00GB".
			return formatGb((info.getTotal() - info.getFree()) / DIVISOR) + "GB/" + formatGb(total) + "GB";
		} else {
			return App.getInstance().getString(R.string.key_device_manager_no_sd_card);
		}
	}


	private String formatGb(double value) {
		// Going through Double.toString keeps the short decimal form, so 1.005 rounds half-up to
		// "1.01", and 20.0 prints as "20.00" because the scale is fixed at two.
		return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

}
