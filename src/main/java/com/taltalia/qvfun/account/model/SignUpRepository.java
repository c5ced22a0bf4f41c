/*
 * Two Observables wrap the core's sendAuthCode and userSignUp, each answering through
 * RespHeaderEmitter, so the cloud's result becomes a value or an error on the main thread. Nothing
 * here ties the two calls together, and each subscription makes its own request.
 */
package com.taltalia.qvfun.account.model;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.account.contract.SignUpContract;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Phone sign-up through the cloud: the SMS code, then the account. Answers on the main thread. */
public class SignUpRepository extends BaseModel implements SignUpContract.Model {

    @Override
    public Observable<Integer> sendAuthCode(final String account, final String type) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // Unlike ResetPasswordRepository, this calls sendAuthCode rather than
                // sendResetAuthCode.
                QvUserAuthCore.getInstance().sendAuthCode(account, type, new RespHeaderEmitter(emitter));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> signUp(final QvUser user) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // The whole QvUser goes to the core as the caller built it; nothing is checked
                // here.
                QvUserAuthCore.getInstance().userSignUp(user, new RespHeaderEmitter(emitter));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
