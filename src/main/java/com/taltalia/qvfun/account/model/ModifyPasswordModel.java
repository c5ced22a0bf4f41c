/*
 * changePassword returns an Observable that sends both passwords to the core exactly as given,
 * with no digest taken here. RespHeaderEmitter turns the answer into the result or an error,
 * delivered on the main thread.
 */
package com.taltalia.qvfun.account.model;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.account.contract.ModifyPasswordContract;
import com.velvelix.mvpart.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Changes the logged-in account's password through the cloud. */
public class ModifyPasswordModel extends BaseModel implements ModifyPasswordContract.Model {

    @Override
    public Observable<Integer> changePassword(final String encryptedOld, final String encryptedNew) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // Each subscription sends a new request, so subscribing twice sends the change
                // twice.
                QvUserAuthCore.getInstance().userChangePassword(encryptedOld, encryptedNew, new RespHeaderEmitter(emitter));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
