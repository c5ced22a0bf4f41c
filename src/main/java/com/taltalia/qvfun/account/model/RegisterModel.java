/*
 * register wraps one core call in an Observable that sends nothing until subscribed to, and
 * delivers the outcome through RespHeaderEmitter on the main thread.
 */
package com.taltalia.qvfun.account.model;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.account.contract.RegisterContract;
import com.velvelix.mvpart.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Email registration through the cloud (the presenter has checked that both passwords match). */
public class RegisterModel extends BaseModel implements RegisterContract.Model {

    @Override
    public Observable<Integer> register(final String userName, final String email, final String pwd, String verify) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // The email goes to the core unchanged, and RegisterActivity later hands that same
                // text to the login screen as the account.
                QvUserAuthCore.getInstance().userRegister(userName, email, pwd, new RespHeaderEmitter(emitter));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
