/*
 * Sends an account-info change to QvUserAuthCore and turns the reply into ResultCallback calls. A
 * result code of 0 means success. Any other code, and any transport failure, goes to onFail with
 * that code unchanged.
 */
package com.taltalia.qvfun.share.model;

import com.taltalia.core.QvUserAuthCore;
import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.share.contract.AccountInfoContract;

public class AccountInfoModel extends BaseModel implements AccountInfoContract.AccountModifyModel {
    public void modifyAccountInfo(String accountInfo, final ResultCallback callback) {
        QvUserAuthCore.getInstance().AccountInfoModify(accountInfo, new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFail(code);
                }
            }

            @Override
            public void onFail(int code) {
                callback.onFail(code);
            }
        });
    }
}
