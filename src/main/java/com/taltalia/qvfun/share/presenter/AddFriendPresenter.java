/*
 * Sends a friend request with a message and memo name through FriendAddModel and reports the
 * outcome on the add-friend view. The view shows loading before the request. On success it is told
 * the verification was sent and its activity is closed; on failure it shows an error and stays
 * open.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.share.contract.FriendAddContract;
import com.taltalia.qvfun.share.model.FriendAddModel;

public class AddFriendPresenter extends BasePresenter<FriendAddModel, FriendAddContract.FriendsAddView> implements FriendAddContract.FriendAddPresenter{

    private Context context;

    /**
     * context is used only to look up message strings inside the callbacks.
     */
    public AddFriendPresenter(Context context, FriendAddContract.FriendsAddView view) {
        super(new FriendAddModel(), view);
        this.context = context;
    }

    @Override
    public void addFriend(String userId, String account, String msg, String memoName) {

        getView().showLoading();

        getModel().addFriend(userId, account, msg, memoName, new ResultCallback() {
            @Override
            public void onSuccess() {

                // Callbacks may arrive after the view is gone, so every view update is guarded by
                // isViewAttached and a late result is dropped.
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_add_friend_send_verification_success));
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int error) {

                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_add_friend_fail_to_send_verification));
                }
            }
        });
    }
}
