/*
 * Wraps QvUserAuthCore's friend-request calls for the new-friend screen: fetching requests,
 * deleting a friend, answering a request and editing a remark. The list call converts each QvUser
 * into a User, keeping id, nick, remark, account, status, message and read flag, and passes the
 * list to UserListCallback. The other three calls map a result code of 0 to onSuccess, and any
 * other code or a transport failure to onFail with that code.
 */
package com.taltalia.qvfun.share.model;

import com.taltalia.core.QvUserAuthCore;
import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.common.callback.UserListCallback;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.NewFriendContract;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;

public class FriendManageModel extends BaseModel implements NewFriendContract.NewFriendModel {


    public void getFriendsList(final UserListCallback callback) {
        QvUserAuthCore.getInstance().getNewFriendsList(new QvUserAuthCore.GetFriendsListCallBack() {
            @Override
            public void onResult(List<QvUser> friends) {
                // A fresh list is built for each reply, in the order received. An empty reply
                // yields an empty list through onSuccess, not onFail.
                List<User> users = new ArrayList<>();
                for (QvUser friend : friends) {
                    User user = new User();
                    user.setId(friend.getId());
                    user.setNick(friend.getNick());
                    user.setMemoName(friend.getMemoName());
                    user.setAccount(friend.getAccount());
                    user.setStatus(friend.getStatus());
                    user.setMsg(friend.getMsg());
                    // The read flag is copied here, while FriendsModel.getFriendsList does not set
                    // it.
                    user.setIsRead(friend.getIsRead());
                    users.add(user);
                }
                callback.onSuccess(users);
            }

            @Override
            public void onFail(int code) {
                callback.onFail(code);
            }
        });
    }

    public void deleteFriend(String userId, String account, final ResultCallback callback) {
        QvUserAuthCore.getInstance().FriendsDelete(userId, account, new QvUserAuthCore.ResponseCallBack() {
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

    /**
     * res is passed to FriendsAuth unchanged; this method does not check it.
     */
    public void authFriend(String userId, int res, final ResultCallback callback) {
        QvUserAuthCore.getInstance().FriendsAuth(userId, res, new QvUserAuthCore.ResponseCallBack() {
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

    /**
     * The friend is identified by both the id and the account from user, so user must carry both.
     */
    public void editMemoName(User user, String memoName, final ResultCallback callback) {
        QvUserAuthCore.getInstance().FriendsMemoNameEdit(user.getId(), user.getAccount(), memoName, new QvUserAuthCore.ResponseCallBack() {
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
