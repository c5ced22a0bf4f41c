/*
 * Holds a model, a view, a set of Rx disposables and a context taken from the view's activity at
 * construction. onDestroy disposes the subscriptions, lets the model clean up and drops both
 * references, so isViewAttached is false afterwards.
 */
package com.velvelix.mvpart.mvp;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<M extends Model, V extends BaseView> implements MvpPresenter {
    //  tag
    protected final String tag = this.getClass().getSimpleName();
    //  订阅集合
    protected CompositeDisposable disposables = new CompositeDisposable();
    //  M,V
    private M model;
    private V view;
    protected Context context;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
        // Must follow the view assignment; with a null view the context stays null.
        initContext();
    }

    /**
     * 使用view的Activity作为context
     */
    public void initContext() {
        if (isViewAttached()) {
            this.context = getView().getActivity2();
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes all current subscriptions but leaves the container usable for new ones.
        disposables.clear();
        if (null != model) {
            model.onDestroy();
            this.model = null;
        }

        this.view = null;
    }

    /**
     * 使用protected修饰，访问权限为本类本包子类
     */
    protected M getModel() {
        return model;
    }

    protected V getView() {
        return view;
    }

    protected boolean isViewAttached() {
        return view != null;
    }

}
