/*
 * Sends a new nickname to the model. Only after the server accepts it does the code store it in
 * AppConfig and close the activity. A failure only shows a message and leaves the stored nickname
 * unchanged.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.share.contract.AccountInfoContract;
import com.taltalia.qvfun.share.model.AccountInfoModel;

public class NickModifyPresenter extends BasePresenter<AccountInfoModel, AccountInfoContract.AccountInfoView> implements AccountInfoContract.AccountInfoPresenter {

    private Context context;

    public NickModifyPresenter(final Context context, AccountInfoContract.AccountInfoView view) {
        super(new AccountInfoModel(), view);
        this.context = context;
    }

    @Override
    public void modifyNickname(final String newNick) {
        getModel().modifyAccountInfo(newNick, new ResultCallback() {

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().showMessage(context.getString(R.string.key_nick_modify_success));
                    // Stored only on success, so the local copy matches what the server took; the
                    // success message is shown before the activity finishes.
                    AppConfig.getInstance().setNick(newNick);
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (isViewAttached()) {
                    getView().showMessage(context.getString(R.string.key_nick_modify_failed));
                }
            }
        });
    }
}
