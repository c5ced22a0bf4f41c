/*
 * Waits for a device to reach a bound state and then completes the binding through the model.
 * bindDevice polls getDeviceState by cid every five seconds on an IO thread until it returns 1. It
 * then picks bindWithWifi or bindWithoutWifi by the session's user id, passing the context
 * captured by initContext, and reports to the view on the Android main thread. initContext must
 * run first. cancelBind clears the disposables that the subscription was added to.
 */
package com.taltalia.qvfun.device.presenter;

import android.content.Context;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.qvfun.device.contract.DeviceBindContract;
import com.taltalia.qvfun.device.model.DeviceAddModel2;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.support.SessionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 云模式绑定设备
 */
public class DeviceStatePollPresenter extends BasePresenter<DeviceBindContract.Model, DeviceBindContract.View>
        implements DeviceBindContract.Presenter {
    /**
     * Captured from the view's getActivity2 by initContext and passed to the model's bind calls;
     * it stays null if initContext ran while no view was attached.
     */
    private Context bindContext;

    public DeviceStatePollPresenter(DeviceBindContract.Model model, DeviceBindContract.View view) {
        super(model, view);
    }

    @Override
    public void initContext() {
        if (isViewAttached()) {
            this.bindContext = getView().getActivity2();
        }
    }

    @Override
    public void bindDevice(final DeviceAddInfo info) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Loops until the state is 1; for example, states 0, 0, 1 emit once after about
                // ten seconds of sleeping. If the state never becomes 1, the loop keeps polling.
                while (true) {
                    // 等待设备绑定
                    int state = DeviceAddModel2.getInstance().getDeviceState(info.getCid());
                    if (state == 1) {
                        emitter.onNext(state);
                        emitter.onComplete();
                        break;
                    }
                    // An interrupted or failed sleep ends the loop without emitting or completing,
                    // so the observer receives nothing.
                    try {
                        Thread.sleep(5000L);
                    } catch (Exception e) {
                        LogUtils.error("break query state");
                        break;
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Integer integer) throws Exception {
                        // A null user id also takes the bindWithWifi branch; only the exact empty
                        // string selects bindWithoutWifi.
                        if (!"".equals(SessionManager.getInstance().getUserId())) {
                            return getModel().bindWithWifi(bindContext, info);
                        }else{
                            return getModel().bindWithoutWifi(bindContext, info);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean isAdd) {
                        showResult(isAdd);
                    }

                    private void showResult(Boolean isAdd) {
                        getView().hideLoading();
                        getView().showBound();
                    }

                    // Reached by failures of the state query or of the bind call; the view is told
                    // both the error text and that binding failed.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getView().hideLoading();
                        getView().showMessage(e.getMessage());
                        getView().showBindFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void cancelBind() {
        disposables.clear();
    }
}
