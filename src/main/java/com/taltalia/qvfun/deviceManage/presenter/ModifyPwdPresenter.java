/*
 * Changes a device's authorization code. loadDevice records the device and tells the view which
 * length rule applies, and modifyPassword checks the input against the same rule before asking the
 * model to change the code. After the model replies, the chain waits for the device's stored
 * password to change, then sets the new code on the device, saves it and notifies the view if it
 * is still attached. loadDevice must run first, since modifyPassword reads the device field it
 * sets.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.deviceManage.contract.DeviceAuthContract.DeviceAuthModel;
import com.taltalia.qvfun.deviceManage.contract.DeviceAuthContract.DeviceAuthPresenterContract;
import com.taltalia.qvfun.deviceManage.contract.DeviceAuthContract.DeviceAuthView;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ModifyPwdPresenter extends BasePresenter<DeviceAuthModel, DeviceAuthView> implements DeviceAuthPresenterContract {
	private Device device;


	public ModifyPwdPresenter(DeviceAuthModel model, DeviceAuthView view) {
		super(model, view);
	}

	@Override
	public void loadDevice(Device device) {
		this.device = device;
		//如果当前设备自适应支持能力为空
		if (device.getDeviceAbility() == null) {
			//能力集为空时按连接方式决定
			if (device.getConnectMode() == 1) {
				getView().setAuthCodeLengthEnabled(true);
			} else {
				getView().setAuthCodeLengthEnabled(false);
			}
		}
		//根据设备能力集判断是否支持8-16位长度的授权码
		else {
			getView().setAuthCodeLengthEnabled(device.getDeviceAbility().isSupportAuthCodeLength());
		}
	}

	@Override
	public void modifyPassword(final String userName, String oldPassword, final String newPassword, String confirmPassword) {
		// Checks run in order and stop at the first failure: any empty field, then a mismatch,
		// then length, then character format.
		if (TextUtils.isEmpty(oldPassword)) {
			getView().showMessage(R.string.key_device_manager_pwd_not_empty);
			return;
		} else if (TextUtils.isEmpty(newPassword)) {
			getView().showMessage(R.string.key_device_manager_pwd_not_empty);
			return;
		} else if (TextUtils.isEmpty(confirmPassword)) {
			getView().showMessage(R.string.key_device_manager_pwd_not_empty);
			return;
		} else if (!newPassword.equals(confirmPassword)) {
			getView().showMessage(R.string.key_device_manager_pwd_not_match);
			return;
		}

		/*
		 * 如果设备支持8-16位密码，那么密码长度需要验证是否8至16位，否则需要验证密码长度是否为8位
		 */
		boolean supportAuthCodeLength;
		if (device.getDeviceAbility() == null) {
			supportAuthCodeLength = device.getConnectMode() == 1;
		} else {
			supportAuthCodeLength = device.getDeviceAbility().isSupportAuthCodeLength();
		}
		// With the wider rule, 7 or 17 characters fail and 8 to 16 pass; otherwise only exactly 8
		// passes.
		if (supportAuthCodeLength) {
			if (newPassword.length() < 8 || newPassword.length() > 16) {
				getView().showMessage(R.string.key_device_manager_pwd_len_tip);
				return;
			}
		} else {
			if (newPassword.length() != 8) {
				getView().showMessage(R.string.key_device_manager_old_pwd_len_tip);
				return;
			}
		}
		if (!KeyboardUtils.isValidPassword(newPassword)) {
			getView().showMessage(R.string.key_device_manager_pwd_format_error);
			return;
		}

		getView().showLoading();

		getModel().modifyOuterAuthCode(device, userName, oldPassword, newPassword).subscribeOn(Schedulers.io()).flatMap(new Function<QvDevice, ObservableSource<QvDevice>>() {
			@Override
			public ObservableSource<QvDevice> apply(final QvDevice qvDevice) throws Exception {
				// 等待本地保存的设备密码发生变化，每秒检查一次，最多21次
				String oldPwd = device.getPassword();
				int timeout = 20;
				for (int i = 0; i <= timeout; i++) {
					// Nothing in this loop changes the password, so it only ends early when
					// another path updates the device; after the last check it goes on with the
					// reply anyway, about 21 seconds at most.
					if (oldPwd.equals(device.getPassword())) {
						SystemClock.sleep(1000);
					} else {
						break;
					}
				}
				// Re-emits the model's reply unchanged once the wait is over.
				return Observable.create(new ObservableOnSubscribe<QvDevice>() {
					@Override
					public void subscribe(ObservableEmitter<QvDevice> emitter) throws Exception {
						emitter.onNext(qvDevice);
						emitter.onComplete();
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvDevice>() {
			@Override
			public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

			}

			@Override
			public void onNext(@io.reactivex.annotations.NonNull QvDevice qvDevice) {
				handleModifyResult(qvDevice);
			}

			private void handleModifyResult(QvDevice qvDevice) {
				// The device has taken the new code: it is stored even when the screen has closed
				// during the wait, and only the view calls are skipped then.
				if (isViewAttached()) {
					getView().hideLoading();
				}
				device.setAuthCode(newPassword);
				// In connect mode 1 the encrypted password and the data key returned with the
				// reply are stored too; in other modes only the code changes.
				if (device.getConnectMode() == 1) {
					device.setPassword(PasswordEncryptor.encrypt(newPassword));
					device.setDataEncodeKey(qvDevice.getDataEncodeKey());
				}
				device.save();
				if (isViewAttached()) {
					getView().onPasswordModified();
				}
			}

			@Override
			public void onError(@io.reactivex.annotations.NonNull Throwable e) {
				// When the view has gone, errors are dropped without any message.
				if (!isViewAttached()) {
					return;
				}

				getView().hideLoading();

				String errorMsg = e.getMessage() == null ? "" : e.getMessage();

				switch (errorMsg) {
					// An error whose message is exactly "-24" gets its own text; any other
					// message, including the empty one used for a null message, is appended to the
					// generic failure text.
					case "-24":
						getView().showMessage(R.string.key_device_manager_pwd_invalid);
						break;
					default:
						getView().showMessage(context.getString(R.string.key_me_modify_fail) + " " + errorMsg);
						break;
				}
			}

			@Override
			public void onComplete() {

			}
		});
	}
}
