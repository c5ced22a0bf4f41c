package com.taltalia.qvfun.publico;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.support.SessionManager;

/**
 * The launcher, also opened by a tapped notification: with a saved session (account and
 * password) it opens the main tabs, handing the notification's "toValue" on; otherwise the login
 * screen. Then it closes.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager session = SessionManager.getInstance();
        Intent intent;
        if (!TextUtils.isEmpty(session.getAccount()) && !TextUtils.isEmpty(session.getPassword())) {
            intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("toValue", getIntent().getStringExtra("toValue"));
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
