/*
 * Does for a tab page what BaseActivity does for a screen, but tied to the fragment's view rather
 * than to its whole life: binding, presenter and dialog are made with the view and released in
 * onDestroyView, so a page rebuilt from the back stack gets a fresh presenter.
 */
package com.taltalia.qvfun.publico.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltalia.briton.iot.R;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.velvelix.mvpart.util.ToastUtils;

/**
 * Base of the tab pages, with the hooks of BaseActivity in the same order: the view of
 * getLayoutId() is inflated and bound, then createPresenter(), initView(Bundle), setListener(),
 * initData(). As a BaseView it shows messages as toasts and one loading dialog.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    protected Activity context;
    private MvpPresenter presenter;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; the cast fails otherwise.
        this.context = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the binding in onCreateView, so the presenter sees bound views.
        presenter = createPresenter();
        initView(savedInstanceState);
        setListener();
        initData();
    }

    public abstract int getLayoutId();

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
    public void onDestroyView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            presenter.onDestroy();
            // Cleared so a later view gets a new presenter and no second onDestroy runs.
            presenter = null;
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void showMessage(int res) {
        // Uses the Activity kept from onAttach, so only meant while attached.
        ToastUtils.showShort(context, res);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(context, msg);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        // Checks the host, as the dialog lives in the host's window.
        if (!context.isFinishing()) {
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
        // Unlike BaseActivity this is null while the fragment is detached.
        return getActivity();
    }
}
