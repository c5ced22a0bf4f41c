/*
 * The model starts a format, reports its progress as Integers and reads the card state as a
 * String, which the view shows through showTfCardState. The presenter's formatTfCard takes no
 * device, unlike the model's, while loadTfCardStatus takes one.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

import io.reactivex.Observable;

/** The TF card of a device (DeviceTfCardConfigActivity, TfCardPresenter, TfCardModelImpl). */
public interface TfCardContract {

    interface TfCardView extends BaseView {
        void showTfCardState(String state);
    }

    interface TfCardPresenterContract extends MvpPresenter {
        void loadTfCardStatus(Device device);

        void formatTfCard();
    }

    interface TfCardModel extends Model {
        Observable<Integer> formatTfCard(Device device);

        /** Completes with 101 once the format is done. */
        Observable<Integer> observeFormatProgress(Device device);

        Observable<String> getTfCardStatus(Device device);
    }
}
