package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for ImmersionBar (not served by a registry): colours the status and navigation bars of
 * an activity. Only the members the app calls are here.
 */
public class ImmersionBar {
    private final Activity activity;
    private int navigationBarColorRes;
    private boolean darkFont;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColorRes = colorRes;
        return this;
    }

    /** darkFont: dark status-bar icons; the alpha is ignored here. */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float statusAlpha) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        View decor = activity.getWindow().getDecorView();
        if (darkFont) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (navigationBarColorRes != 0) {
            activity.getWindow().setNavigationBarColor(activity.getResources().getColor(navigationBarColorRes));
        }
        if (fitsSystemWindows) {
            decor.setFitsSystemWindows(true);
        }
    }

    public void destroy() {
    }
}
