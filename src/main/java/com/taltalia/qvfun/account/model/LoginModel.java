/*
 * The saved credentials come straight from SessionManager. login wraps the core's callback in an
 * Observable that sends the request only when subscribed to. When the result is 0, the returned id
 * and nick are stored before the result is emitted, so an observer already sees them.
 * ErrorMessageUtils.emitResult then decides between the value and the error, and a failure code
 * from the core becomes an error through EmitterUtils.
 */
package com.taltalia.qvfun.account.model;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.ErrorMessageUtils;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The saved account and password, and login through the cloud. A successful login keeps the
 * user's id and nick for the session (AppConfig, SessionManager's user id).
 */
public class LoginModel extends BaseModel implements LoginContract.Model {

    @Override
    public String getSavedAccount() {
        return SessionManager.getInstance().getAccount();
    }

    @Override
    public String getSavedPassword() {
        return SessionManager.getInstance().getPassword();
    }

    @Override
    public Observable<Integer> login(final User user) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                QvUserAuthCore.getInstance().userLogin(user.toQvUser(), new QvUserAuthCore.LoginCallBack() {
                    @Override
                    public void onSuccess(QvRespHeader header, QvUser qvUser) {
                        // A non-zero result stores nothing but still goes to emitResult, which
                        // reports it.
                        if (header.getResult() == 0) {
                            // An empty id or nick from the server leaves the earlier value in
                            // place instead of clearing it.
                            if (!TextUtils.isEmpty(qvUser.getId())) {
                                AppConfig.getUser().setId(qvUser.getId());
                                // The id goes both to AppConfig's user and to SessionManager,
                                // while the nick goes only to AppConfig.
                                SessionManager.getInstance().saveUserId(qvUser.getId());
                            }
                            if (!TextUtils.isEmpty(qvUser.getNick())) {
                                AppConfig.getUser().setNick(qvUser.getNick());
                            }
                        }
                        ErrorMessageUtils.emitResult(header, emitter);
                    }

                    @Override
                    public void onFail(int code) {
                        EmitterUtils.onError(emitter, code);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
