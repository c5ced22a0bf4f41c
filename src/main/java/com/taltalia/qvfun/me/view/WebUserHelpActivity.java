/*
 * Shows help content from the app's bundled assets in a WebView, choosing a Chinese or English
 * page by the device locale; the screen has no presenter.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import java.util.Locale;

public class WebUserHelpActivity extends TitlebarBaseActivity {

    @BindView(R.id.webview)
    WebView webview;

    @Override
    public MvpPresenter createPresenter() {
        // Returns no presenter, since the screen only loads a local page.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_me_help),true);
    }

    @Override
    public void setListener() {

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_web_user_help;
    }

    @Override
    public void initData() {
        // Any default-locale language code containing "zh" gets the Chinese page; every other
        // language gets the English one.
        if (Locale.getDefault().getLanguage().contains("zh")) {
            webview.loadUrl("file:///android_asset/web_help/phone.html");
        } else {
            webview.loadUrl("file:///android_asset/web_help/phone_en.html");
        }

        WebSettings wSet = webview.getSettings();
        //设置JavaScript可用
        wSet.setJavaScriptEnabled(true);
    }
}
