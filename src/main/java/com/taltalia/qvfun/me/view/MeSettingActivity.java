/*
 * Shows the signed-in account from AppConfig and SessionManager, and routes taps on the
 * change-password row and the logout button. Logout runs as a fixed chain: the alarm logout
 * observable, then QvUserAuthCore.userLogout once that ends, then endSession on the UI thread.
 * Each step goes on to the next on both success and failure, so either outcome clears the local
 * session and opens the login screen as a fresh task.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.account.view.activity.ModifyPasswordActivity;
import com.taltalia.qvfun.me.model.AlarmLogoutModel;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Account settings: the account (user name, phone or email), changing the password, and logout,
 * which ends the alarm and the user sessions and returns to the login screen.
 */
public class MeSettingActivity extends TitlebarBaseActivity {
    TextView tvUsername;
    TextView tvMobile;
    TextView tvEmail;
    LinearLayout llChangePassword;
    TextView tvLogout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_me_setting));
    }

    /** A phone account shows as "+code number", an email account in the email row. */
    @Override
    public void initData() {
        // The account type picks the row. For type "phone" with area code 44 and account 7700, the
        // mobile row reads "+44 7700". Any other type leaves both rows as laid out.
        SessionManager session = SessionManager.getInstance();
        tvUsername.setText(AppConfig.getUser().getName());
        if ("phone".equals(session.getAccountType())) {
            tvMobile.setText("+" + session.getAreaCode() + " " + session.getAccount());
        } else if ("email".equals(session.getAccountType())) {
            tvEmail.setText(session.getAccount());
        }
    }

    /**
     * Compares view ids, so a view other than the two rows is ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ll_change_password) {
            startActivity(new Intent(this, ModifyPasswordActivity.class));
        } else if (v.getId() == R.id.tv_logout) {
            logout();
        }
    }

    /** Alarm session first (it needs the user's session), then the user; the app logs out whatever the servers answer. */
    private void logout() {
        showLoading();
        // Values from onNext are ignored and only the end of the stream matters. observeOn
        // delivers that end on the main thread, where showLoading was called.
        new AlarmLogoutModel().logoutAlarm().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer result) {
            }

            @Override
            public void onError(Throwable e) {
                // A failed alarm logout still goes on to the user logout.
                logoutUser();
            }

            @Override
            public void onComplete() {
                logoutUser();
            }
        });
    }

    private void logoutUser() {
        // Both outcomes go through runOnUiThread, because endSession hides the loading view and
        // starts an activity.
        QvUserAuthCore.getInstance().userLogout(new QvUserAuthCore.RespHeaderCallBack() {
            @Override
            public void onResult(QvRespHeader header) {
                runOnUiThread(endSession);
            }

            @Override
            public void onFail(int code) {
                runOnUiThread(endSession);
            }
        });
    }

    /**
     * Shared by both outcomes of the user logout, so the steps below run once whichever way the
     * server answers.
     */
    private final Runnable endSession = new Runnable() {
        @Override
        public void run() {
            hideLoading();
            // The stored session, the logged-in flag and the user are cleared before the login
            // screen starts, so that screen finds a signed-out state.
            SessionManager.getInstance().clearSession();
            AppConfig.isLoggedIn = false;
            AppConfig.setUser(null);
            Intent intent = new Intent(MeSettingActivity.this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
            // back from the login screen cannot return to the account screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    };
}
