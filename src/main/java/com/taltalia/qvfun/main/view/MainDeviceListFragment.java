/*
 * Shows the device list, keeps it refreshed and leads the user through adding devices, leaving all
 * data work to a DeviceListPresenter. The swipe-refresh spinner is the loading indicator, driven
 * by showLoading and hideLoading. onResume and onHiddenChanged skip refreshDevices while it spins.
 * showSearching and hideSearching use the base class's loading UI instead. Adding starts at
 * showAddDeviceDialog, which leads either to the QR scanner or to the stand-alone dialog whose
 * Next button asks the presenter to search. The callbacks askAuthCode and showBoundByOthers hand a
 * password or a deletion back to the presenter.
 */
package com.taltalia.qvfun.main.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.velvelix.mvpart.util.PermissionUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvfun.main.alarm.DeviceListAdapter;
import com.taltalia.qvfun.main.contract.DeviceListContract;
import com.taltalia.qvfun.main.devicepwd.DeviceListPresenter;
import com.taltalia.qvfun.main.model.DeviceListModel;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class MainDeviceListFragment extends TitlebarBaseFragment implements DeviceListContract.DeviceListView {
    @BindView(R.id.main_device_lan_list_view)
    ListView lvDeviceList;
    @BindView(R.id.main_device_btn_add_device)
    Button btAddDevice;
    @BindView(R.id.main_device_srl)
    SwipeRefreshLayout srlDeviceList;

    /**
     * Built on the first showDeviceList and kept afterwards. Later calls only notify it, so a list
     * passed later is shown only if it is the same object the adapter was built with.
     */
    private DeviceListAdapter adapter;
    /**
     * Held so showBoundByOthers can tell whether its dialog is still up and avoid stacking a
     * second one.
     */
    private AlertDialog bindDialog;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Every call site casts getPresenter() to DeviceListContract.DeviceListPresenter, so
     * DeviceListPresenter must keep implementing that interface.
     */
    public DeviceListContract.DeviceListPresenter newPresenter() {
        // Builds a new DeviceListModel on the host activity on every call; createPresenter is the
        // caller in this file.
        return new DeviceListPresenter(new DeviceListModel(getActivity()), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_menu_devices), false);
    }

    @Override
    public void setListener() {
        // The title-bar button opens the same add dialog as the empty-list button handled in
        // onClick.
        setRightImageButton(R.drawable.publico_selector_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDeviceDialog();
            }
        });
        // A pull calls refreshDevices; the presenter is expected to end the spinner through
        // hideLoading.
        srlDeviceList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((DeviceListContract.DeviceListPresenter) getPresenter()).refreshDevices();
            }
        });
    }

    @Override
    public void initData() {
        ((DeviceListContract.DeviceListPresenter) getPresenter()).listenDeviceChanges();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while a pull is running, so resuming during a swipe does not start a
        // second refreshDevices.
        if (!srlDeviceList.isRefreshing()) {
            ((DeviceListContract.DeviceListPresenter) getPresenter()).refreshDevices();
        }
        // Syncs only when SDKConfig.isAccountLogin is false and the stored account is not the
        // empty string. A null account also passes, since "".equals(null) is false.
        if (!"".equals(SessionManager.getInstance().getAccount()) && SDKConfig.isAccountLogin == false) {
            ((DeviceListContract.DeviceListPresenter) getPresenter()).syncDeviceList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes when the fragment is shown again after being hidden, unless a pull is already
        // in progress.
        if (!hidden && !srlDeviceList.isRefreshing()) {
            ((DeviceListContract.DeviceListPresenter) getPresenter()).refreshDevices();
        }
    }

    @Override
    public void showEmpty() {
        btAddDevice.setVisibility(View.VISIBLE);
    }

    public void hideAddButton() {
        btAddDevice.setVisibility(View.GONE);
    }

    @Override
    public void showDeviceList(List<Device> list) {
        // The first call wires the adapter to the given list. Every later call only redraws that
        // same list.
        if (adapter == null) {
            adapter = new DeviceListAdapter(getActivity(), this, list);
            lvDeviceList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The list stays visible in both cases. Only the add button depends on the size: 0 items
        // shows it, 3 items hides it.
        srlDeviceList.setVisibility(View.VISIBLE);
        if (list.size() == 0) {
            showEmpty();
        } else {
            hideAddButton();
        }
    }

    @Override
    public void showSearching() {
        // Searching uses the base class's loading UI, while showLoading below is overridden to
        // drive the pull spinner.
        super.showLoading();
    }

    @Override
    public void hideSearching() {
        super.hideLoading();
    }

    @Override
    public void showLoading() {
        srlDeviceList.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        srlDeviceList.setRefreshing(false);
    }

    @OnClick(R.id.main_device_btn_add_device)
    public void onClick(View v) {
        // Only the add-device button is bound to this handler, so any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.main_device_btn_add_device:
                showAddDeviceDialog();
                break;
            default:
                break;
        }
    }


    //打开二维码扫描
    private void openScanner() {
        // The scanner starts only after the grant; super.onGranted runs first so the base callback
        // still does its part.
        PermissionUtils.Callback callback = new PermissionUtils.Callback((Activity) context) {
            @Override
            public void onGranted() {
                super.onGranted();
                Intent intent = new Intent(context, ScannerActivity.class);
                startActivity(intent);
            }
        };
        // Coarse location, fine location and camera are requested together, and the scanner opens
        // only once the callback's onGranted fires.
        PermissionUtils.request(callback, new RxPermissions((Activity) context), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    public void showAddDeviceDialog() {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_device, null);
        TextView tvDiscoverDevice = (TextView) dialogView.findViewById(R.id.tv_share_to_friends);
        tvDiscoverDevice.setText(getString(R.string.key_device_add_network_device));
        TextView tvStandAlone = (TextView) dialogView.findViewById(R.id.tv_share_to_more);
        tvStandAlone.setText(getString(R.string.key_device_add_stand_alone_device));
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        tvDiscoverDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared AppConfig.addDeviceMode to 1 before the scanner opens. The
                // stand-alone path below leaves it unchanged.
                AppConfig.addDeviceMode = 1;
                openScanner();
                dialog.dismiss();
            }
        });
        tvStandAlone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 28 and above, the stand-alone dialog waits for coarse and fine location
                // to be granted. Below that it opens at once.
                if (Build.VERSION.SDK_INT >= 28) {
                    PermissionUtils.Callback callback = new PermissionUtils.Callback((Activity) context) {
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            showStandAloneDialog();
                        }
                    };
                    RxPermissions rxPermissions = new RxPermissions((Activity) context);
                    PermissionUtils.request(callback, rxPermissions, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    showStandAloneDialog();
                }
                // Dismissed in both branches right after the request, so on API 28 and above the
                // add dialog closes before the permission answer arrives.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showStandAloneDialog() {
        // Each call inflates and shows a new dialog, so calling it twice stacks two dialogs.
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_stand_alone_mode, null);
        Button btNext = (Button) dialogView.findViewById(R.id.bt_next);
        Button btSetWifi = (Button) dialogView.findViewById(R.id.bt_set_wifi);
        ImageView ivExit = (ImageView) dialogView.findViewById(R.id.iv_cancel);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the search starts, so the presenter's searching UI
                // is not covered by it.
                dialog.dismiss();
                ((DeviceListContract.DeviceListPresenter) getPresenter()).searchStandAloneDevices();
            }
        });
        btSetWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings without dismissing the dialog, so the user comes
                // back to it and can press Next.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A stand-alone camera is reached only on its own hotspot: the row tells so and offers the
     * stand-alone dialog, whose search opens the camera once the phone is on that hotspot.
     */
    public void onDeviceUnavailable() {
        showMessage(R.string.key_device_stand_alone_unavailable);
        showStandAloneDialog();
    }

    @Override
    public void askAuthCode(final Device device) {
        // Builds a fresh input dialog per call, capturing the device so the confirm button knows
        // which camera the password is for.
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input, null);
        Button btCancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        Button btConfirm = (Button) dialogView.findViewById(R.id.bt_confirm);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        final EditText etInputPassword = (EditText) dialogView.findViewById(R.id.et_input);
        tvTitle.setText(R.string.key_device_manager_input_pwd);
        final AlertDialog pwdDialog = new AlertDialog.Builder(context).setView(dialogView).create();
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdDialog.dismiss();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etInputPassword.getText().toString();
                // An empty entry leaves the dialog open and sends nothing. Any other text, even
                // spaces, goes to addStandAloneDevice.
                if (!TextUtils.isEmpty(pwd)) {
                    ((DeviceListContract.DeviceListPresenter) getPresenter()).addStandAloneDevice(device, pwd);
                    pwdDialog.dismiss();
                }
            }
        });
        pwdDialog.show();
    }

    @Override
    public void showBoundByOthers(final Device device) {
        // While a bound-by-others dialog is still showing, a second report is dropped and gets no
        // dialog of its own.
        if (bindDialog != null && bindDialog.isShowing()) {
            return;
        }
        bindDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.key_update_remind_title))
                .setMessage(device.getDeviceName() + " " + getString(R.string.key_device_manager_hasbind_prompt))
                .setPositiveButton(getResources().getString(R.string.key_general_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((DeviceListContract.DeviceListPresenter) getPresenter()).deleteDevice(device);
                                // Redraws from the shared DeviceList.mList, which also
                                // re-evaluates the add button from its size.
                                showDeviceList(DeviceList.mList);
                            }
                        }).create();
        // Back and outside taps are disabled, so OK is the only way out and deleteDevice always
        // runs.
        bindDialog.setCanceledOnTouchOutside(false);
        bindDialog.setCancelable(false);
        bindDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_list;
    }
}
