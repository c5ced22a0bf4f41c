/*
 * Drives the settings screen for one camera device: it reads the device's stored fields, shows
 * them as switches, labels and rows, and sends each user action either to DeviceConfigPresenter or
 * to a dedicated sub-screen. The Device object is fetched from the shared DeviceList by its cid on
 * start, on every resume and whenever the presenter calls reloadDevice, so the screen keeps
 * working with the list's current entry. The presenter reports results back through the
 * DeviceConfigView setters, which only change views. Many actions need a stored device password;
 * without one they open a password prompt whose input is passed to the presenter's bindDevice. The
 * connection mode (1 is the offline mode) decides which rows are shown.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.view.DeviceAddResetActivity;
import com.taltalia.qvfun.deviceManage.contract.DeviceConfigContract;
import com.taltalia.qvfun.deviceManage.model.DeviceInfoModel;
import com.taltalia.qvfun.deviceManage.presenter.DeviceConfigPresenter;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.activity.TimezoneSelectActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.ScreenUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;

public class DeviceConfigActivity extends TitlebarBaseActivity implements DeviceConfigContract.DeviceConfigView {

	/**
	 * Current device, replaced with the DeviceList entry of the same cid in initData, onResume and
	 * reloadDevice; most click handlers and dialogs read it at the moment they run.
	 */
	private Device device;
	/**
	 * Built on the first call to showPasswordInputDialog and then reused, so repeated taps never
	 * stack several prompts.
	 */
	private AlertDialog passwordDialog;

	@BindView(R.id.iv_screen_flip) ImageView ivScreenFlip;
	@BindView(R.id.iv_video_switch) ImageView ivVideoSwitch;
	@BindView(R.id.iv_motion_detection) ImageView ivMotionDetection;
	@BindView(R.id.iv_new_version) ImageView ivNewVersion;
	@BindView(R.id.iv_sd_error) ImageView ivSdError;

	@BindView(R.id.textView2) TextView textView2;
	@BindView(R.id.tv_connect_mode) TextView tvConnectMode;
	@BindView(R.id.tv_device_video_program) TextView tvDeviceVideoProgram;
	@BindView(R.id.tv_motion_detection) TextView tvMotionDetection;
	@BindView(R.id.tv_sd_card_state) TextView tvSdCardState;
	@BindView(R.id.tv_time_zone) TextView tvTimeZone;
	@BindView(R.id.tv_current_time) TextView tvCurrentTime;
	@BindView(R.id.tv_device_cid) TextView tvDeviceCid;
	@BindView(R.id.tv_device_name) TextView tvDeviceName;
	@BindView(R.id.tv_device_version) TextView tvDeviceVersion;
	@BindView(R.id.tv_device_version_info) TextView tvDeviceVersionInfo;
	@BindView(R.id.tv_device_talk_mode) TextView tvDeviceTalkMode;

	@BindView(R.id.ll_modify_verification_code) LinearLayout llModifyVerificationCode;
	@BindView(R.id.ll_time_zone_setting) LinearLayout llTimeZoneSetting;
	@BindView(R.id.ll_wifi_set) LinearLayout ll_wifi_set;
	@BindView(R.id.ll_sd_card) LinearLayout llSdCard;
	@BindView(R.id.ll_motion_detection) LinearLayout llMotionDetection;
	@BindView(R.id.ll_device_version_info) LinearLayout llDeviceVersionInfo;
	@BindView(R.id.ll_device_version) LinearLayout llDeviceVersion;
	@BindView(R.id.ll_device_name) LinearLayout llDeviceName;
	@BindView(R.id.ll_device_video_program) LinearLayout llDeviceVideoProgram;
	@BindView(R.id.ll_delete) LinearLayout llDelete;
	@BindView(R.id.ll_set_time) LinearLayout llSetTime;
	@BindView(R.id.ll_switch_control) LinearLayout llSwitchControl;
	@BindView(R.id.ll_share) LinearLayout llShare;
	@BindView(R.id.ll_cloud) LinearLayout llCloud;
	@BindView(R.id.ll_set_ip_address) LinearLayout llSetIpAddress;
	@BindView(R.id.ll_connect_mode) LinearLayout llConnectMode;
	@BindView(R.id.ll_device_talk_mode) RelativeLayout llDeviceTalkMode;
	@BindView(R.id.ll_screen_flip) LinearLayout llScreenFlip;
	@BindView(R.id.ll_summer_time) LinearLayout llSummerTime;

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_config;
	}

	@Override
	public MvpPresenter createPresenter() {
		return buildPresenter();
	}

	/**
	 * Returns the concrete presenter type; every getPresenter() cast in this class depends on
	 * createPresenter delegating here.
	 */
	public DeviceConfigPresenter buildPresenter() {
		return new DeviceConfigPresenter(new DeviceInfoModel(), this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleText(getString(R.string.key_add_device_set));
		// The version-info row and the new-version icon stay hidden until setUpgradeStatus picks a
		// state, and the SD row ignores taps until setSdCardState finds a usable state.
		llDeviceVersionInfo.setVisibility(View.GONE);
		ivNewVersion.setVisibility(View.GONE);
		llSdCard.setClickable(false);

	}

	@Override
	public void initData() {
		// The parcelable copy is used only for its cid; the next line swaps it for the shared
		// DeviceList entry, so edits made through this screen land on that entry.
		device = getIntent().getParcelableExtra("device");
		device = DeviceList.getDevice(device.getCid());
		tvDeviceCid.setText(device.getCid());

		// The summer-time row is only ever shown here, never hidden again; devices with no ability
		// data keep the layout's default visibility.
		DeviceAbility deviceAbility = device.getDeviceAbility();
		if (deviceAbility != null && deviceAbility.isSupportSummerTime()) {
			llSummerTime.setVisibility(View.VISIBLE);
		}
		((DeviceConfigPresenter) getPresenter()).setDevice(device);
		((DeviceConfigPresenter) getPresenter()).checkVideoPlanSupport();
		((DeviceConfigPresenter) getPresenter()).loadDeviceInfo();
		((DeviceConfigPresenter) getPresenter()).startClock();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume so values stored in DeviceList while a sub-screen was open
		// appear in the views refreshView sets.
		device = DeviceList.getDevice(device.getCid());
		((DeviceConfigPresenter) getPresenter()).setDevice(device);
		refreshView();
	}

	private void refreshView() {
		// An empty or null SD state leaves the SD label as it was, because setSdCardState needs a
		// non-null string.
		if (!TextUtils.isEmpty(device.getSdCardState())) {
			setSdCardState(device.getSdCardState());
		}
		setMotionDetectionState(device.isMotionDetection());
		setScreenFlipState(device.isScreenFlip());
		setVideoSwitchState(device.isVideoSwitch());
		setUpgradeStatus(device.getUpgradeStatus());
		setVideoProgramState(device.getVideoProgram());
		setConnectMode(device.getConnectMode());
		// In mode 1 the Wi-Fi, name, version and static-IP rows go away and the time-sync row
		// appears; any other mode reverses this, with static IP shown only when the ability data
		// allows it.
		if (device.getConnectMode() == 1) {//离线模式隐藏wifi设置
			ll_wifi_set.setVisibility(View.GONE);
			llDeviceName.setVisibility(View.GONE);
			llSetTime.setVisibility(View.VISIBLE);
			llDeviceVersion.setVisibility(View.GONE);
			llSetIpAddress.setVisibility(View.GONE);
		} else {// 网络模式隐藏 设备时间同步
			ll_wifi_set.setVisibility(View.VISIBLE);
			llDeviceName.setVisibility(View.VISIBLE);
			llSetTime.setVisibility(View.GONE);
			llDeviceVersion.setVisibility(View.VISIBLE);
			DeviceAbility deviceAbility1 = device.getDeviceAbility();
			if (deviceAbility1 != null && deviceAbility1.isSupportStaticIp()) {
				llSetIpAddress.setVisibility(View.VISIBLE);
			} else {
				llSetIpAddress.setVisibility(View.GONE);
			}
		}
		DeviceAbility deviceAbility = device.getDeviceAbility();
		// Without ability data the talk-mode row is left untouched, keeping whatever visibility it
		// had before.
		if (deviceAbility != null) {
			if (deviceAbility.isSupportTwoWayTalk()) {
				llDeviceTalkMode.setVisibility(View.VISIBLE);
				// The label shows the voice-mode text when the device is in single talk mode,
				// otherwise the phone-mode text.
				tvDeviceTalkMode.setText(getString(device.isTalkSingleMode() ? R.string.key_device_manager_voice_mode : R.string.key_device_manager_phone_mode));
			} else {
				llDeviceTalkMode.setVisibility(View.GONE);
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	private void showDeleteDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getResources().getString(R.string.key_device_manager_delete));
		// Only a confirm action is set here; on confirm the dialog is closed before the presenter
		// starts the delete, whose result may end in navigateToMain.
		dialog.setConfirmButton(getResources().getString(R.string.key_general_confirm), new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				dialog.dismiss();
				((DeviceConfigPresenter) getPresenter()).deleteDevice();
			}
		});
		dialog.show();
	}

	@Override
	public void reloadDevice() {
		device = DeviceList.getDevice(device.getCid());
	}

	@Override
	public void setScreenFlipState(boolean screenFlipState) {
		if (screenFlipState) {
			ivScreenFlip.setImageResource(R.drawable.btn_switch_on);
		} else {
			ivScreenFlip.setImageResource(R.drawable.btn_switch_off);
		}
	}

	@Override
	public void setVideoSwitchState(boolean bLock) {
		if (bLock) {
			ivVideoSwitch.setImageResource(R.drawable.btn_switch_on);
		} else {
			ivVideoSwitch.setImageResource(R.drawable.btn_switch_off);
		}
	}

	@Override
	public void setSdCardState(String state) {
		// The row accepts taps when the state has exactly one slash, as in "3.2G/14.5G", or when
		// it is any text other than the no-card string, so the no-card string alone disables it.
		llSdCard.setClickable(state != null && (state.split("/").length == 2 || !state.equals(getString(R.string.key_device_manager_no_sd_card))));
		tvSdCardState.setText(state);

		String noSdCard = getString(R.string.key_device_manager_no_sd_card);
		String formatSdNotFormat = getString(R.string.key_device_manager_format_sd_not_format);
		String formatSdCardError = getString(R.string.key_device_manager_format_sd_card_error);

		// The error icon appears for three states (no card, not formatted, card error) and is
		// hidden for every other text, including capacity strings.
		if (state.equals(noSdCard) || state.equals(formatSdNotFormat) || state.equals(formatSdCardError)) {
			ivSdError.setVisibility(View.VISIBLE);
		} else {
			ivSdError.setVisibility(View.GONE);
		}
	}

	@Override
	public void setDeviceName(String name) {
		tvDeviceName.setText(name);
	}

	@Override
	public void setUpgradeDevice(boolean isUpgraderDevice) {
	}

	@Override
	public void navigateToMain() {
		// Finishing after the start removes this screen from the back stack once the main tabs
		// open.
		startActivity(new Intent(DeviceConfigActivity.this, MainTabActivity.class));
		finish();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setMotionDetectionState(boolean value) {
		if (value) {
			tvMotionDetection.setText(getString(R.string.key_device_manager_alarm_start));
		} else {
			tvMotionDetection.setText(getString(R.string.key_device_manager_alarm_close));
		}
	}

	@Override
	public void setUpgradeStatus(int upgradeStatus) {
		LogUtils.info("测试 status = " + upgradeStatus);
		// A null version keeps the previous label text instead of clearing it.
		if (device.getCurrentVersion() != null) {
			tvDeviceVersion.setText(device.getCurrentVersion());
		}
		switch (upgradeStatus) {
			// Status 2 shows the info row with the upgrade text.
			case 2:
				llDeviceVersionInfo.setVisibility(View.VISIBLE);
				ivNewVersion.setVisibility(View.GONE);
				tvDeviceVersionInfo.setText(getString(R.string.key_device_manager_upgrade));
				break;
			case 0:
				llDeviceVersionInfo.setVisibility(View.GONE);
				ivNewVersion.setVisibility(View.GONE);
				break;
			case 4:// 有新版本
				ivNewVersion.setVisibility(View.VISIBLE);
				llDeviceVersionInfo.setVisibility(View.GONE);

				break;
			// Any other status, for example 1 or 3, shows the info row without changing its text,
			// so it keeps whatever was set before.
			default:
				llDeviceVersionInfo.setVisibility(View.VISIBLE);
				ivNewVersion.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void setTimeZone(String timeZone) {
		tvTimeZone.setText(timeZone);
	}

	@Override
	public void setVideoProgramState(int videoProgram) {
		if (videoProgram == 0) {//24小时录像计划
			tvDeviceVideoProgram.setText(getString(R.string.key_video_schedule_24_hour));
		} else if (videoProgram == 1) {//报警录像计划
			tvDeviceVideoProgram.setText(getString(R.string.key_video_schedule_alarm));
		} else if (videoProgram == 2) {//定时录像计划
			tvDeviceVideoProgram.setText(getString(R.string.key_video_schedule_timing));
		} else {
			tvDeviceVideoProgram.setText("");
		}
	}

	@Override
	public void setVideoProgramVisible(boolean isVisible) {
		if (isVisible) {
			llDeviceVideoProgram.setVisibility(View.VISIBLE);
		} else {
			llDeviceVideoProgram.setVisibility(View.GONE);
		}
	}

	public void setConnectMode(int connectMode) {
		// Going by the string keys, the label names the mode the user can switch to: in mode 1 it
		// offers network mode, otherwise stand-alone mode.
		if (connectMode == 1) {
			tvConnectMode.setText(getString(R.string.key_device_manager_switch_to_network_mode));
		} else {
			tvConnectMode.setText(getString(R.string.key_device_manager_switch_to_stand_alone_mode));
		}
	}

	@Override
	public void showPasswordDialog() {
		// Builds a new dialog on each call, unlike showPasswordInputDialog, which reuses a single
		// one.
		final View dialogLayout = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_input, null);

		final Button cancelBtn = (Button) dialogLayout.findViewById(R.id.bt_cancel);
		final Button confirmBtn = (Button) dialogLayout.findViewById(R.id.bt_confirm);
		TextView titleTV = (TextView) dialogLayout.findViewById(R.id.tv_title);
		final EditText input = (EditText) dialogLayout.findViewById(R.id.et_input);

		titleTV.setText(R.string.key_device_manager_input_pwd);

		final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogLayout).create();
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty input keeps the dialog open; otherwise the plain text becomes the auth
				// code and the encrypted form the password, the device is saved, and device info
				// is loaded again with the new credentials.
				String pwd = input.getText().toString();
				if(!TextUtils.isEmpty(pwd)) {
					device.setAuthCode(pwd);
					device.setPassword(PasswordEncryptor.encrypt(pwd));
					device.save();

					((DeviceConfigPresenter) getPresenter()).loadDeviceInfo();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void setCurrentTime(String currentTimeInfo) {
		tvCurrentTime.setText(currentTimeInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled sub-screen or one that returns no Intent changes nothing here.
		if (resultCode == RESULT_OK && data != null) {
			String value;
			// Request code 1 is the name screen's; the verification-code screen (2) hands back no
			// value.
			switch (requestCode) {
				case 0:
					// The chosen zone is written to the device, the label and the presenter
					// together, so all three agree without waiting for a reload.
					value = data.getStringExtra("time_zone");
					device.setTimeZone(value);
					tvTimeZone.setText(value);
					((DeviceConfigPresenter) getPresenter()).updateTimeZone(value);
					break;
				case 1:
					// Only the label and the in-memory device change here; the presenter is not
					// told.
					value = data.getStringExtra("deviceNameModify");
					tvDeviceName.setText(value);
					device.setDeviceName(value);
					break;
				default:
					break;
			}
		}
	}

	@OnClick({R.id.iv_screen_flip,
			R.id.iv_video_switch,
			R.id.ll_set_time,
			R.id.ll_connect_mode,
			R.id.ll_delete,
			R.id.ll_modify_verification_code,
			R.id.ll_sd_card,
			R.id.ll_set_ip_address,
			R.id.ll_device_name,
			R.id.ll_device_version,
			R.id.ll_time_zone_setting,
			R.id.ll_wifi_set,
			R.id.ll_device_video_program,
			R.id.ll_motion_detection,
			R.id.ll_summer_time,
			R.id.ll_device_talk_mode,
			R.id.ll_share})
	public void onViewClicked(View view) {
		// Read once per tap; a null or empty password sends the gated actions below to the
		// password prompt instead of their screens.
		String password = device.getPassword();
		switch (view.getId()) {
			case R.id.ll_summer_time:
				Intent intent = new Intent(DeviceConfigActivity.this, DeviceSummerTimeSetActivity.class);
				intent.putExtra("deviceId", device.getCid());
				startActivity(intent);
				break;
			case R.id.ll_connect_mode:
				showConnectModeDialog();
				break;
			case R.id.ll_wifi_set:
				// Sets a global mode flag before entering the add-device reset flow, so that flow
				// runs for an existing device rather than a new one.
				AppConfig.addDeviceMode = 2;
				DeviceAddInfo addDeviceInfo = new DeviceAddInfo();
				String cid = device.getCid();
				// The short cid is the last four characters, so "ABCD12345678" gives "5678"; a cid
				// shorter than four characters would throw here.
				addDeviceInfo.setShortCid(cid.substring(cid.length() - 4));
				addDeviceInfo.setCid(cid);
				addDeviceInfo.setDeviceId(device.getCid());
				addDeviceInfo.setDevicePassword(device.getAuthCode());
				addDeviceInfo.setExtraInfo("");
				intent = new Intent(DeviceConfigActivity.this, DeviceAddResetActivity.class);
				intent.putExtra("result", addDeviceInfo);
				startActivity(intent);
				break;
			case R.id.ll_modify_verification_code:
				intent = new Intent(DeviceConfigActivity.this, DeviceVerificationCodeModifyActivity.class);
				intent.putExtra("device", device);
				// Started for a result with request code 2, which onActivityResult ignores.
				startActivityForResult(intent, 2);
				break;
			case R.id.ll_time_zone_setting:
				if (password != null && password.length() != 0) {
					intent = new Intent(DeviceConfigActivity.this, TimezoneSelectActivity.class);
					intent.putExtra("time_zone", device.getTimeZone());
					// Request code 0 makes onActivityResult read the "time_zone" extra on return.
					startActivityForResult(intent, 0);
				} else {
					showPasswordInputDialog();
				}
				break;
			case R.id.iv_screen_flip:
				if (password != null && password.length() != 0) {
					((DeviceConfigPresenter) getPresenter()).toggleScreenFlip();
				} else {
					showPasswordInputDialog();
				}
				break;
			case R.id.iv_video_switch:
				if (password != null && password.length() != 0) {
					((DeviceConfigPresenter) getPresenter()).toggleVideoSwitch();
				} else {
					showPasswordInputDialog();
				}
				break;
			case R.id.ll_delete:
				showDeleteDialog();
				break;
			case R.id.ll_sd_card:
				if (password != null && password.length() != 0) {
					intent = new Intent(DeviceConfigActivity.this, DeviceTfCardConfigActivity.class);
					intent.putExtra("device", device);
					startActivity(intent);
				} else {
					showPasswordInputDialog();
				}
				break;
			case R.id.ll_set_ip_address:
				intent = new Intent(DeviceConfigActivity.this, DeviceSetStaticIpActivity.class);
				intent.putExtra("device", device.getCid());
				startActivity(intent);
				break;
			case R.id.ll_motion_detection:
				if (password != null && password.length() != 0) {
					intent = new Intent(DeviceConfigActivity.this, DeviceAlarmConfigActivity.class);
					intent.putExtra("device", device);
					startActivity(intent);
				} else {
					showPasswordInputDialog();
				}
				break;
			case R.id.ll_device_video_program:
				intent = new Intent(DeviceConfigActivity.this, DeviceVideoProgramActivity.class);
				intent.putExtra("deviceId", device.getCid());
				startActivity(intent);
				break;
			case R.id.ll_device_version:
				if (password != null && password.length() != 0) {
					LogUtils.info("upgrade status " + device.getUpgradeStatus());
					// 有新版本时才进入升级页面
					if (device.getUpgradeStatus() == 4) {
						intent = new Intent(DeviceConfigActivity.this, DeviceUpgradeActivity.class);
						intent.putExtra("device", device);
						startActivity(intent);
					}
				} else {
					showPasswordInputDialog();
				}
				break;
			case R.id.ll_device_name:
				if (password != null && password.length() != 0) {
					intent = new Intent(this, DeviceNameModifyActivity.class);
					intent.putExtra("device", device);
					// Request code 1 makes onActivityResult apply the returned name.
					startActivityForResult(intent, 1);
				} else {
					showPasswordInputDialog();
				}
				break;
			case R.id.ll_set_time:
				// This row is visible only in mode 1, as refreshView arranges.
				showTimeSyncDialog();
				break;
			case R.id.ll_share:
				FriendsDeviceShareActivity.showShareDialog(this, device.getCid());
				break;
			case R.id.ll_device_talk_mode:
				intent = new Intent(DeviceConfigActivity.this, DeviceTalkModeActivity.class);
				intent.putExtra("deviceId", device.getCid());
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	public void showConnectModeDialog() {
		final View dialogLayout = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_device_connect_mode, null);
		final Button cancelBtn = (Button) dialogLayout.findViewById(R.id.bt_cancel);
		final Button confirmBtn = (Button) dialogLayout.findViewById(R.id.bt_ok);

		ImageView cancelIv = (ImageView) dialogLayout.findViewById(R.id.iv_cancel);
		ImageView iconIv = (ImageView) dialogLayout.findViewById(R.id.iv_icon);
		TextView hintTv = (TextView) dialogLayout.findViewById(R.id.tv_hint);

		// Icon and hint describe the mode reached by confirming: network mode when the device is
		// in mode 1, stand-alone mode otherwise.
		if (device.getConnectMode() == 1) {
			iconIv.setBackgroundResource(R.drawable.devcie_manager_network_mode);
			hintTv.setText(getString(R.string.key_device_manager_hint_switch_mode_network));
		} else {
			iconIv.setBackgroundResource(R.drawable.devcie_manager_stand_alone_mode);
			hintTv.setText(getString(R.string.key_device_manager_hint_switch_mode_stand_alone));
		}
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogLayout).create();
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back to network mode needs the network setup screen, while switching to
				// mode 1 is a single presenter call; either way the dialog closes afterwards.
				if (device.getConnectMode() == 1) {
					Intent intent = new Intent(DeviceConfigActivity.this, DeviceNetworkSetActivity.class);
					intent.putExtra("deviceId", device.getCid());
					startActivity(intent);
				} else {
					((DeviceConfigPresenter) getPresenter()).setConnectMode(1);
				}
				dialog.dismiss();
			}
		});
		// The close icon does the same as the cancel button.
		cancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void showTimeSyncDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getResources().getString(R.string.key_device_manager_confirm_time_synchronizationy));
		dialog.setConfirmButton(getResources().getString(R.string.key_general_confirm), new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				dialog.dismiss();
				((DeviceConfigPresenter) getPresenter()).syncTimeZone();
			}
		});
		dialog.show();
	}

	@Override
	public void showPasswordInputDialog() {
		// A new EditText is made on every call, but only the one from the first call is placed in
		// the reused dialog and read by its OK button.
		final EditText input = new EditText(DeviceConfigActivity.this);
		input.setId(R.id.et_input);
		input.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dipToPx(DeviceConfigActivity.this, 100.0F), ScreenUtils.dipToPx(DeviceConfigActivity.this, 50.0F)));
		if (passwordDialog == null) {
			passwordDialog = new AlertDialog.Builder(getActivity2())
					.setTitle(getString(R.string.key_device_manager_input_pwd))
					.setView(input)
					.setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							// Empty input closes the dialog without binding; otherwise the field
							// is cleared before binding so the next prompt opens empty.
							dialog.dismiss();
							final String pwd = input.getText().toString();
							if (pwd.length() == 0) {
								return;
							}
							input.setText("");
							((DeviceConfigPresenter) getPresenter()).bindDevice(pwd);
						}
					})
					.setNegativeButton(getResources().getString(R.string.key_general_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			passwordDialog.show();
		} else if (!passwordDialog.isShowing()) {
			passwordDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly and returns true, so the base class never sees the
		// event.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
