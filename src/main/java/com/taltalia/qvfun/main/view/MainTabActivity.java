/*
 * Hosts a three-tab main screen whose bottom TextViews choose among a device list, a message list
 * and a "me" fragment, with one fragment visible at a time. initView restores or creates the
 * fragments and the tab index from saved state. initData registers the activity, checks for an app
 * update, registers a connectivity receiver and starts an automatic login. The login waits for the
 * core library's init callback, logs in with stored session credentials and passes true or false
 * to handleLoginResult. Push intents tagged "alarm" or "share" jump to the message or device tab.
 */
package com.taltalia.qvfun.main.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.main.contract.MainContract;
import com.taltalia.qvfun.main.model.MainModel;
import com.taltalia.qvfun.main.devicepwd.DevicePwdPresenter;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseFragment;
import com.taltalia.qvfun.publico.support.ActivityStack;
import com.taltalia.qvfun.publico.support.ActivityUtil;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.receiver.NetworkConnectChangedReceiver;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class MainTabActivity extends BaseActivity implements MainContract.MainTabView {
    @BindView(R.id.main_iv_device)
    TextView tvDevice;
    @BindView(R.id.main_iv_callLog)
    TextView tvDiaInfo;
    @BindView(R.id.main_iv_me)
    TextView tvMe;
    private MainDeviceListFragment deviceFragment;
    private MainMessageListFragment messageFragment;
    private MainMeFragment meFragment;

    /**
     * Selected tab: 1 device, 2 message, 3 me, and 0 until a tab is first chosen. It is saved
     * under "current_fragment" so a recreated activity knows which fragment was showing.
     */
    private int currentTab;

    /**
     * Fragment now on screen. switchFragment hides it before showing another, so it must point at
     * the fragment that is really shown.
     */
    private BaseFragment currentFragment;
    private IntentFilter intentFilter;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private NetworkConnectChangedReceiver networkReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public MvpPresenter createPresenter() {
        // Builds a DevicePwdPresenter with a new MainModel and this activity as its view.
        return newPresenter();
    }

    @Override
    public void setListener() {

    }

    /**
     * Each tab passes its fragment and index to switchFragment. The indexes must match the cases
     * in updateTabStyle and initView.
     */
    @OnClick({R.id.main_iv_device, R.id.main_iv_callLog, R.id.main_iv_me})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_iv_device: //设备
                switchFragment(deviceFragment, 1);
                break;
            case R.id.main_iv_callLog: //消息
                switchFragment(messageFragment, 2);
                break;
            case R.id.main_iv_me: //我
                switchFragment(meFragment, 3);
                break;
            default:
                break;
        }
    }

    public DevicePwdPresenter newPresenter() {
        return new DevicePwdPresenter(new MainModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // After recreation the fragment manager already holds the old fragments under their
        // class-name tags, the tag switchFragment adds them with. Looking them up reuses them
        // instead of adding second copies.
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            deviceFragment = (MainDeviceListFragment) (manager.findFragmentByTag(MainDeviceListFragment.class.getName()));
            messageFragment = (MainMessageListFragment) (manager.findFragmentByTag(MainMessageListFragment.class.getName()));
            meFragment = (MainMeFragment) (manager.findFragmentByTag(MainMeFragment.class.getName()));
            currentTab = savedInstanceState.getInt("current_fragment");
        }
        // Any fragment that was not found is created new, which covers all three on first launch.
        deviceFragment = (deviceFragment == null) ? new MainDeviceListFragment() : deviceFragment;
        messageFragment = (messageFragment == null) ? new MainMessageListFragment() : messageFragment;
        meFragment = (meFragment == null) ? new MainMeFragment() : meFragment;
        // The message list reports filter-mode changes. The bottom tabs are hidden while isSelect
        // is false and shown again when it is true.
        messageFragment.setFilterChangeListener(new MainContract.FilterChangeListener() {
            @Override
            public void onFilterChange(boolean isSelect) {
                setTabsVisible(isSelect);
            }
        });
        // Points currentFragment at the restored tab's fragment so the switch below hides it. With
        // currentTab 0 on first launch it stays null and nothing is hidden.
        switch (currentTab) {
            case 1:
                currentFragment = deviceFragment;
                break;
            case 2:
                currentFragment = messageFragment;
                break;
            case 3:
                currentFragment = meFragment;
                break;
            default:
                break;
        }
        // Always opens on the device tab. For example, with restored tab 3 the me fragment is
        // hidden and the device fragment is shown.
        switchFragment(deviceFragment, 1);
    }

    @Override
    public void initData() {
        ActivityStack.getInstance().addActivity(this);
        // A launch from an alarm push carries toValue "alarm" and opens the message tab.
        String pushTag = getIntent().getStringExtra("toValue");
        if (!TextUtils.isEmpty(pushTag) && "alarm".equals(pushTag)) { //跳转到消息列表界面
            switchFragment(messageFragment, 2);
        }
        // The current activity and the ActivityUtil instance are published as static state in
        // AppConfig for other code.
        AppConfig.activity = this;
        AppConfig.activityUtil = ActivityUtil.getInstance();
        // When an update is available, shows a dialog with the given description, or a default
        // text if it is empty. OK dismisses the dialog and calls upgradeWithPlay.
        AppVersionManager.getInstance().checkNewVersion(new AppVersionManager.VersionCallBack() {
            @Override
            public void onNewVersionAvailable(final boolean isForce, String latestVersion, String desc, String url) {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.key_update_remind_title))
                        .setMessage(TextUtils.isEmpty(desc) ? getString(R.string.key_update_remind_content) : desc)
                        .setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AppVersionManager.getInstance().upgradeWithPlay(context);
                                // For a forced update the process ends after the upgrade is
                                // started, so the old version does not keep running.
                                if (isForce)
                                    System.exit(0);
                            }
                        })
                        .create();
                // A forced-update dialog cannot be closed with back or an outside touch, so OK is
                // its only exit.
                dialog.setCanceledOnTouchOutside(!isForce);
                dialog.setCancelable(!isForce);
                dialog.show();
            }
        });

        // Listens for CONNECTIVITY_ACTION broadcasts until onDestroy unregisters the receiver.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkReceiver, intentFilter);

        initAndLogin();

    }

    /**
     * Chains two asynchronous steps with RxJava. The outer Observable emits once when QvCore
     * reports that init is complete, and flatMap then runs a login that emits one Boolean on each
     * path. No schedulers are set, so the login and handleLoginResult run on whichever thread
     * invokes the callbacks.
     */
    private void initAndLogin() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Emits only through the init listener, so if onComplete is never called back the
                // login never starts.
                QvCore.getInstance().setInitListener(new QvCore.InitListener() {
                    @Override
                    public void onComplete() {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
            }

        }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {

            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {

                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        // Phone accounts are stored without the area code, which is prefixed here:
                        // area code "44" and account "7000" give "447000".
                        String account = SessionManager.getInstance().getAccount();
                        String type = SessionManager.getInstance().getAccountType();
                        String areaCode = SessionManager.getInstance().getAreaCode();
                        if (type.equals("phone"))
                            account = areaCode + account;
                        String password = SessionManager.getInstance().getPassword();
                        // A missing account or password skips the network call and reports false.
                        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }
                        // Builds a password login with an empty auth code and type 0. The user is
                        // stored globally only if the server accepts it.
                        final User user = new User();
                        user.setAccount(account);
                        user.setAuthCode("");
                        user.setPassword(password);
                        user.setType(0);
                        QvUserAuthCore.getInstance().userLogin(user.toQvUser(), new QvUserAuthCore.LoginCallBack() {
                            @Override
                            public void onSuccess(QvRespHeader qvRespHeader, QvUser qvUser) {
                                // Result 0 in the response header means success. Any other result,
                                // like onFail, reports false.
                                if (qvRespHeader.getResult() == 0) {
                                    // Marks the session as logged in. A server id or nick replaces
                                    // the local value only when it is non-empty, and the id is
                                    // also persisted through SessionManager.
                                    AppConfig.setUser(user);

                                    String id = qvUser.getId();
                                    String nick = qvUser.getNick();
                                    AppConfig.isLoggedIn = true;
                                    if (!TextUtils.isEmpty(id)) {
                                        AppConfig.getUser().setId(id);
                                        SessionManager.getInstance().saveUserId(id);
                                    }
                                    if (!TextUtils.isEmpty(nick))
                                        AppConfig.getUser().setNick(nick);
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                } else {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFail(int errorCode) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    }

                });
            }

        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Every login outcome reaches handleLoginResult. That method is empty here and
                // protected, so a subclass can override it.
                handleLoginResult(aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                // An exception thrown inside the subscribe or apply bodies ends here, and
                // handleLoginResult is not called.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    protected void handleLoginResult(Boolean aBoolean) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing the activity. Returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initView when the activity is recreated.
        outState.putInt("current_fragment", currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String pushTag = intent.getStringExtra("toValue");
        // Runs when the running activity receives a new intent. "alarm" opens the message tab,
        // "share" opens the device tab, and any other value leaves the tab unchanged.
        if (!TextUtils.isEmpty(pushTag) && "alarm".equals(pushTag)) { //跳转到消息列表界面
            switchFragment(messageFragment, 2);
        } else if ("share".equals(pushTag)) { // a device shared with me or no longer: the device list
            switchFragment(deviceFragment, 1);
        }

    }

    /**
     * Updates the tab style and index first, even when the target is already shown. The
     * transaction is skipped only when the target is current and visible. Otherwise the current
     * fragment is hidden, and the target is added under its class name on first use or shown if it
     * was already added.
     */
    private void switchFragment(BaseFragment targetFragment, int tabTag) {
        updateTabStyle(tabTag);
        currentTab = tabTag;
        if (currentFragment == targetFragment && targetFragment.isVisible()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        if (!targetFragment.isAdded()) {
            ft.add(R.id.main_content, targetFragment, targetFragment.getClass().getName());
        } else {
            ft.show(targetFragment);
        }
        // commit throws if it is called after the activity's state has been saved.
        ft.commit();
        currentFragment = targetFragment;
    }

    /**
     * Resets all three tabs to the normal icon and color, then gives the chosen tab its selected
     * icon and highlight color. An index outside 1 to 3 leaves every tab normal.
     */
    private void updateTabStyle(int tabIndex) {
        resetTabIcons();
        switch (tabIndex) {
            case 1://设备
                Drawable tabDevice = getResources().getDrawable(R.drawable.main_btn_device_select);
                // setCompoundDrawables draws only within bounds set beforehand, so the drawable's
                // minimum size is applied first.
                tabDevice.setBounds(0, 0, tabDevice.getMinimumWidth(), tabDevice.getMinimumHeight());
                tvDevice.setCompoundDrawables(null, tabDevice, null, null);
                tvDevice.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;
            case 2://消息
                Drawable tabCallLog = getResources().getDrawable(R.drawable.main_btn_calllog_select);
                tabCallLog.setBounds(0, 0, tabCallLog.getMinimumWidth(), tabCallLog.getMinimumHeight());
                tvDiaInfo.setCompoundDrawables(null, tabCallLog, null, null);
                tvDiaInfo.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;
            case 3://我
                Drawable tabMe = getResources().getDrawable(R.drawable.main_btn_me_select);
                tabMe.setBounds(0, 0, tabMe.getMinimumWidth(), tabMe.getMinimumHeight());
                tvMe.setCompoundDrawables(null, tabMe, null, null);
                tvMe.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;
        }
    }

    private void resetTabIcons() {
        Drawable phoneChat = getResources().getDrawable(R.drawable.main_btn_device);
        Drawable phoneCallHistory = getResources().getDrawable(R.drawable.main_btn_calllog);
        Drawable phoneMe = getResources().getDrawable(R.drawable.main_btn_me);
        phoneChat.setBounds(0, 0, phoneChat.getMinimumWidth(), phoneChat.getMinimumHeight());
        phoneCallHistory.setBounds(0, 0, phoneCallHistory.getMinimumWidth(), phoneCallHistory.getMinimumHeight());
        phoneMe.setBounds(0, 0, phoneMe.getMinimumWidth(), phoneMe.getMinimumHeight());
        tvDevice.setCompoundDrawables(null, phoneChat, null, null);
        tvDevice.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
        tvDiaInfo.setCompoundDrawables(null, phoneCallHistory, null, null);
        tvDiaInfo.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
        tvMe.setCompoundDrawables(null, phoneMe, null, null);
        tvMe.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
    }

    /**
     * Shows or removes all three tabs together. GONE also takes them out of the layout.
     */
    public void setTabsVisible(boolean visible) {
        tvDevice.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvDiaInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvMe.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(networkReceiver);
    }

}
