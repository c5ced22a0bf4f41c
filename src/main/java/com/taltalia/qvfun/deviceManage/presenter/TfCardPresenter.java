/*
 * Presenter that shows the state of a device's TF card and formats it. loadTfCardStatus stores the
 * device in the field that formatTfCard uses, so it must run first. formatTfCard calls it again
 * when the format ends, whether or not it succeeded, to fetch the new state. While a format runs,
 * the device and the view both carry a localized "formatting" label. The loading indicator is
 * shown for the whole chain.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.TfCardContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BasePresenter;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

/** The TF card of one device: its state, and formatting it. loadTfCardStatus must run first. */
public class TfCardPresenter extends BasePresenter<TfCardContract.TfCardModel, TfCardContract.TfCardView>
        implements TfCardContract.TfCardPresenterContract {
    /**
     * Set by loadTfCardStatus and read by formatTfCard; null until the first load.
     */
    private Device device;

    public TfCardPresenter(TfCardContract.TfCardModel model, TfCardContract.TfCardView view) {
        super(model, view);
    }

    /** Shows the card's state and keeps it on the device for the settings screen. */
    @Override
    public void loadTfCardStatus(Device device) {
        this.device = device;
        disposables.add(getModel().getTfCardStatus(device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String state) {
                        // The state is also written to the device object, so other code reading
                        // that device sees the latest value.
                        TfCardPresenter.this.device.setSdCardState(state);
                        getView().showTfCardState(state);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showMessage(context.getString(R.string.key_device_manager_sd_query_fail) + ": " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /** Starts the format, shows it running until the device reports it done, then the new state. */
    @Override
    public void formatTfCard() {
        // Hidden only in onError or onComplete, once the whole format chain has ended.
        getView().showLoading();
        disposables.add(getModel().formatTfCard(device)
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer errCode) {
                        // The format request's code is ignored: its emission switches to the
                        // progress stream, and that stream's completion means the format is done.
                        return getModel().observeFormatProgress(device);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onStart() {
                        // The localized label stays in the device's card state until the reload in
                        // onError or onComplete answers.
                        String formatting = context.getString(R.string.key_device_manager_format_sd_formatting);
                        device.setSdCardState(formatting);
                        getView().showTfCardState(formatting);
                    }

                    @Override
                    public void onNext(Integer progress) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        getView().showMessage(context.getString(R.string.key_device_manager_format_fail) + ": " + e.getMessage());
                        // The state is fetched again after a failure too, so the formatting label
                        // is replaced by whatever the card now reports.
                        loadTfCardStatus(device);
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().showMessage(R.string.key_device_manager_format_done);
                        // The reload adds a new subscription to the same disposables.
                        loadTfCardStatus(device);
                    }
                }));
    }
}
