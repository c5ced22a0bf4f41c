/*
 * Sends a friend request with a message and remark through QvUserAuthCore.FriendsAdd and maps the
 * reply onto ResultCallback. Code 0 calls onSuccess. A non-zero code or a failure calls onFail
 * with the code as received, so callers handle one error path.
 */
package com.taltalia.qvfun.share.model;

import com.taltalia.core.QvUserAuthCore;
import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.share.contract.FriendAddContract;

public class FriendAddModel extends BaseModel implements FriendAddContract.AddFriendModel {
    public void addFriend(String userId, String account, String msg, String memoName, final ResultCallback callback) {
        QvUserAuthCore.getInstance().FriendsAdd(userId, account, msg, memoName, new QvUserAuthCore.ResponseCallBack() {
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
