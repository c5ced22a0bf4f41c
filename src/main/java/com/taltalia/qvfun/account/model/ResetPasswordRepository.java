/*
 * Two separate Observables, each wrapping one core call with RespHeaderEmitter, so that each
 * answer becomes the result or an error. Nothing here links the two calls: the caller must get the
 * code through sendAuthCode before resetPassword can carry it.
 */
package com.taltalia.qvfun.account.model;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.account.contract.ResetPasswordContract;
import com.velvelix.mvpart.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Password reset by phone through the cloud: the SMS code, then the new password. Answers on the main thread. */
public class ResetPasswordRepository extends BaseModel implements ResetPasswordContract.Model {

    @Override
    public Observable<Integer> sendAuthCode(final String account, final String type) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // This is the same core call ForgotPasswordRepository uses for email, with type
                // passed where that class passes the channel.
                QvUserAuthCore.getInstance().sendResetAuthCode(account, type, new RespHeaderEmitter(emitter));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> resetPassword(final String account, final String authCode, final String pwd) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // No digest is taken here, so pwd reaches the core exactly as received.
                QvUserAuthCore.getInstance().userResetPassword(account, authCode, pwd, new RespHeaderEmitter(emitter));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
