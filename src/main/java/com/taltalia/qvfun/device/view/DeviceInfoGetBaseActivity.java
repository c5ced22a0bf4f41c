/*
 * Base activity for the device-add screens: it sets up the immersive system bars, owns one lazily
 * created progress dialog, and runs the add flow. A subclass calls checkAndAddDevice with a filled
 * DeviceAddInfo, and the binding status that comes back decides the next step. Status 0 opens the
 * reset screen. Status 1 shows a confirm dialog, and confirming either binds or free-registers the
 * device before opening the config screen. Both the reset and config screens receive the
 * DeviceAddInfo under the "result" extra, and this activity finishes after starting either one.
 */
package com.taltalia.qvfun.device.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.velvelix.mvpart.util.ToastUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.model.DeviceAddModel2;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class DeviceInfoGetBaseActivity extends Activity {

	private ImmersionBar immersionBar;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		immersionBar = ImmersionBar.with(this)
				.navigationBarColor( R.color.white)
				.statusBarDarkFont(true, 0.2f);
		// Below API 23 the bar is told to fit system windows, so the content is padded clear of
		// the status bar rather than drawn under it.
		if (Build.VERSION.SDK_INT < 23) {
			immersionBar.fitsSystemWindows(true);
		}
		immersionBar.init();
	}

	/**
	 * Calling this again while the dialog is visible does nothing. The custom layout is set after
	 * show because ProgressDialog installs its own layout when first shown, which would replace a
	 * layout set earlier.
	 */
	public void showProgress() {
		createProgressDialog();
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
		}
	}

	/**
	 * Can be called before showProgress or after a dismissal: it only acts when the dialog exists
	 * and is visible.
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The dialog is built once and reused, so later show calls do not stack new windows. The back
	 * key can cancel it, but a touch outside cannot.
	 */
	private void createProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, R.style.CustomDialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
	}

	/**
	 * Must be called on the UI thread, since it shows the dialog directly. The query result is
	 * delivered back on the main thread, where it hides the spinner and picks the next screen.
	 */
	protected void checkAndAddDevice(final DeviceAddInfo info,
			final Context context) {
		showProgress();
		DeviceAddModel2.getInstance().queryBindingAndStatus(info)
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<Integer>() {
			@Override
			public void onSubscribe(@NonNull Disposable d) {

			}
			@Override
			public void onNext(@NonNull Integer bindingStatus) {
				handleResult(bindingStatus);
			}
			private void handleResult(@NonNull Integer bindingStatus) {
				dismissProgress();
				// 0 leads to the reset screen and 1 to the online-add dialog. Any other status
				// only hides the spinner and leaves the user on the current screen.
				switch (bindingStatus) {
				case 0:
					openResetActivity(info, context);
					break;
				case 1:
					showOnlineAddDialog(info, context);
					break;
				default:
					break;
				}
			}

			@Override
			public void onError(@NonNull Throwable e) {
				// The toast joins the failure text and the exception message, for example
				// "<failure text> : timeout". The activity stays open so the user can retry.
				e.printStackTrace();
				dismissProgress();
				ToastUtils.showShort(getString(R.string.key_add_device_add_failure) + " : " + e.getMessage());
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * OK starts the bind or registration request, and Cancel closes the dialog and finishes this
	 * activity. The progress spinner has already been dismissed by the caller.
	 */
	protected void showOnlineAddDialog(final DeviceAddInfo info,
			final Context context) {
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setMessage(getString(R.string.key_add_device_online));
		dialog.setConfirmButton(getString(R.string.key_general_ok),
				new MessageDialog.OnConfirmClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				Observable<QvDevice> observable;
				// With account login the device is always bound. Otherwise it is bound unless the
				// session user id is exactly the empty string. A null id also binds, because
				// "".equals(null) is false. Only "" leads to free registration.
				if (SDKConfig.isAccountLogin) {
					observable = DeviceAddModel2.getInstance().bindDevice(context, info);
				}else {
					if (!"".equals(SessionManager.getInstance().getUserId())) {
						observable = DeviceAddModel2.getInstance().bindDevice(context, info);
					}else{
						observable = DeviceAddModel2.getInstance().freeRegisterDevice(context, info);
					}
				}
				observable.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<QvDevice>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(QvDevice qvDevice) {
						handleDevice(qvDevice);
					}

					private void handleDevice(QvDevice qvDevice) {
						// The device's umid is stored as the cid, which is the key
						// DeviceInfoInputActivity looks up to reject a device that was already
						// added.
						if (!SDKConfig.isAccountLogin) {
							//未使用账号登录时，保存到本地数据库
							Device dbDevice = new Device();
							dbDevice.setCid(qvDevice.getUmid());
							dbDevice.setDeviceName(qvDevice.getDevName());
							dbDevice.setPassword(qvDevice.getPassword());
							dbDevice.setDataEncodeKey(qvDevice.getDataEncodeKey());
							dbDevice.setTransparentBasedata(qvDevice.getTransparentBasedata());
							dbDevice.setAuthCode(qvDevice.getAuthCode());
							dbDevice.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
							dbDevice.setPasswordExpired(qvDevice.getPwdExpiredTime());
							dbDevice.save();
						}
						ToastUtils.showShort(R.string.key_add_device_successfully_added);
						// Finishing after startActivity keeps the back key from returning into the
						// add flow.
						Intent intent = new Intent(context, DeviceAddConfigActivity.class);
						intent.putExtra("result", info);
						startActivity(intent);
						finish();
					}

					@Override
					public void onError(Throwable e) {
						dismissProgress();
						ToastUtils.showShort(e.getMessage());
						finish();
					}

					@Override
					public void onComplete() {

					}
				});
			}
		});
		dialog.setCancelButton(getString(R.string.key_general_cancel),
				new MessageDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}


	/**
	 * Hands the same DeviceAddInfo to the reset screen under "result" and finishes, so back does
	 * not return here.
	 */
	protected void openResetActivity(DeviceAddInfo info, Context context) {
		Intent intent = new Intent(context, DeviceAddResetActivity.class);
		intent.putExtra("result", info);
		startActivity(intent);
		finish();
	}
}
