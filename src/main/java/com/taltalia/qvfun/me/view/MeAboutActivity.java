/*
 * Shows the app's version name and date, which FeedbackPresenter supplies through setVersionName
 * and setDate after initData asks for them. A tap on the send-log row goes to the presenter's
 * uploadLog. When the screen is destroyed, the presenter is asked to delete its logs before the
 * base class's own teardown.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.me.contract.AboutContract;
import com.taltalia.qvfun.me.model.AboutModelImpl;
import com.taltalia.qvfun.me.presenter.FeedbackPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** About: the app's version and date, and sending the logs as a zip through the share sheet. */
public class MeAboutActivity extends TitlebarBaseActivity implements AboutContract.AboutView {
    private TextView tvVersion;
    private TextView tvDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_about;
    }

    @Override
    public MvpPresenter createPresenter() {
        // The presenter gets its own AboutModelImpl and this activity as its view, and every later
        // call casts back to FeedbackPresenter.
        return new FeedbackPresenter(new AboutModelImpl(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_me_about));
        tvVersion = findViewById(R.id.tv_version);
        tvDate = findViewById(R.id.tv_date);
    }

    @Override
    public void setListener() {
        findViewById(R.id.ll_send_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FeedbackPresenter) getPresenter()).uploadLog();
            }
        });
    }

    @Override
    public void initData() {
        ((FeedbackPresenter) getPresenter()).showAppVersion();
    }

    /** The logs written for sharing are removed when the screen closes. */
    @Override
    protected void onDestroy() {
        ((FeedbackPresenter) getPresenter()).deleteLogs();
        // deleteLogs runs before this call, while the base class still holds the presenter.
        super.onDestroy();
    }

    @Override
    public void setVersionName(String versionName) {
        tvVersion.setText(versionName);
    }

    @Override
    public void setDate(String date) {
        tvDate.setText(date);
    }
}
