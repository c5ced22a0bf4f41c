/*
 * Looks up one user by keyword through the core service and passes the result on as a list of
 * app-level User entities that holds at most one element.
 */
package com.taltalia.qvfun.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.publico.common.callback.UserListCallback;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.ShareResultContract;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchRemote extends BaseModel implements ShareResultContract.ShareResultModel {

    @Override
    public void searchFriend(String keyword, UserListCallback callback) {

        QvUserAuthCore.getInstance().FriendsSearch(keyword, new QvUserAuthCore.FriendsSearchCallBack() {
            @Override
            public void onResult(QvUser qvUser) {

                // A missing user, or one whose id is "0", counts as no match. The callback still
                // gets onSuccess, but with null rather than an empty list, so callers must check
                // for null.
                if (qvUser != null && !qvUser.getId().equals("0")) {
                    // The single match is copied field by field into a new User and wrapped in a
                    // one-element list.
                    List<User> list = new ArrayList<>();
                    User entity = new User();
                    entity.setId(qvUser.getId());
                    entity.setAvatar(qvUser.getAvatar());
                    entity.setNick(qvUser.getNick());
                    entity.setAccount(qvUser.getAccount());
                    entity.setStatus(qvUser.getStatus());
                    entity.setMemoName(qvUser.getMemoName());
                    list.add(entity);
                    callback.onSuccess(list);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFail(int errcode) {

                callback.onFail(errcode);
            }
        });
    }
}
