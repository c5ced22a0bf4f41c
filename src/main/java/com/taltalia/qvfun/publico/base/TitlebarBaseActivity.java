package com.taltalia.qvfun.publico.base;

import android.view.View;

import com.taltalia.briton.iot.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * A screen with the title bar of res/layout/publico_titlebar.xml (id publico_titlebar, bound to
 * mTitlebar). Its left button starts as the back arrow that closes the screen.
 */
public abstract class TitlebarBaseActivity extends BaseActivity {
    protected CommonTitleBar mTitlebar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        CommonTitleBar titlebar = findViewById(R.id.publico_titlebar);
        titlebar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The title text; the left button stays as it is. */
    public void setTitleText(String title) {
        mTitlebar.getCenterTextView().setText(title);
    }

    /** The title, with or without the back arrow that closes the screen. */
    public void setTitleWithBack(String title, boolean showBack) {
        setTitleText(title);
        mTitlebar.getLeftImageButton().setImageResource(R.drawable.publico_selector_btn_back);
        mTitlebar.getLeftImageButton().setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    /** The title and a left button with its own icon and action. */
    public void setTitleWithLeftButton(String title, int iconRes, View.OnClickListener listener) {
        setTitleText(title);
        mTitlebar.getLeftImageButton().setImageResource(iconRes);
        mTitlebar.getLeftImageButton().setVisibility(View.VISIBLE);
        mTitlebar.getLeftImageButton().setOnClickListener(listener);
    }

    /** The left button acts as the Back key of this screen. */
    public void initTitlebarListener() {
        mTitlebar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setRightImageButton(int iconRes, View.OnClickListener listener) {
        setRightButtonIcon(iconRes);
        mTitlebar.getRightImageButton().setVisibility(View.VISIBLE);
        mTitlebar.getRightImageButton().setOnClickListener(listener);
    }

    /** Changes the icon of the right image button. */
    public void setRightButtonIcon(int iconRes) {
        mTitlebar.getRightImageButton().setImageResource(iconRes);
    }

    public void setRightTextButton(String text, int color, View.OnClickListener listener) {
        setRightText(text, color);
        mTitlebar.getRightTextView().setVisibility(View.VISIBLE);
        mTitlebar.getRightTextView().setOnClickListener(listener);
    }

    /** Changes the text and colour of the right text button. */
    public void setRightText(String text, int color) {
        mTitlebar.getRightTextView().setText(text);
        mTitlebar.getRightTextView().setTextColor(color);
    }
}
