package com.taltalia.qvfun.publico.base;

import android.view.View;

import com.taltalia.briton.iot.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * A tab page with the title bar of res/layout/publico_titlebar.xml (id publico_titlebar, bound to
 * mTitlebar); the same title setters as TitlebarBaseActivity.
 */
public abstract class TitlebarBaseFragment extends BaseFragment {
    protected CommonTitleBar mTitlebar;

    /** The title, with or without the back arrow that closes the screen. */
    public void setTitleWithBack(String title, boolean showBack) {
        mTitlebar.getCenterTextView().setText(title);
        mTitlebar.getLeftImageButton().setImageResource(R.drawable.publico_selector_btn_back);
        mTitlebar.getLeftImageButton().setVisibility(showBack ? View.VISIBLE : View.GONE);
        mTitlebar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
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
}
