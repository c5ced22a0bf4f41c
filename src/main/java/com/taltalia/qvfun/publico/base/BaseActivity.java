/*
 * Gives every screen one scaffold: subclasses supply a layout id and may override the presenter
 * factory and the three init hooks, while the base owns the view binding, the presenter and a
 * lazily made loading dialog, and releases all three in onDestroy.
 */
package com.taltalia.qvfun.publico.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltalia.briton.iot.R;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.velvelix.mvpart.util.ToastUtils;

/**
 * Base of every screen. onCreate runs, in this order: setContentView(getLayoutId()), the
 * ButterKnife binding, createPresenter() (after the binding, because a presenter reads
 * getActivity2() when it is built), initView(Bundle), setListener(), initData(). The presenter is
 * destroyed with the screen. As a BaseView it shows messages as toasts and one loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    protected Activity context;
    private MvpPresenter presenter;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so every hook can use it.
        context = this;
        // setContentView may be overridden, as TitlebarBaseActivity does to wire its title bar,
        // before any binding runs.
        setContentView(getLayoutId());
        // Binding needs the content view in place to find the views.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        initView(savedInstanceState);
        setListener();
        initData();
    }

    public abstract int getLayoutId();

    /**
     * The default null means no presenter; onDestroy then skips it.
     */
    public MvpPresenter createPresenter() {
        return null;
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void setListener() {
    }

    public void initData() {
    }

    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, as a dialog still shown on a destroyed
        // activity leaks its window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Clears the bound view fields; after this they are null.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void showMessage(int res) {
        ToastUtils.showShort(this, res);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void showLoading() {
        // One dialog per screen, made on first use and reused.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        // A dialog shown for an activity that is finishing can fail on its window token, so
        // nothing is shown then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Activity getActivity2() {
        return this;
    }
}
