/*
 * Wraps one core callback in an Observable that sends nothing until it is subscribed to;
 * RespHeaderEmitter then turns the answer into a result value or an error.
 */
package com.taltalia.qvfun.account.model;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.account.contract.ForgotPasswordContract;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Asks the cloud to send a password-reset message to an account. Answers on the main thread. */
public class ForgotPasswordRepository extends BaseModel implements ForgotPasswordContract.Model {

    @Override
    public Observable<Integer> sendResetRequest(final QvUser user, final String channel) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // Only the user's account is sent, and the channel passes through unchanged;
                // ResetPasswordRepository uses this same core call for the phone reset.
                QvUserAuthCore.getInstance().sendResetAuthCode(user.getAccount(), channel, new RespHeaderEmitter(emitter));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
