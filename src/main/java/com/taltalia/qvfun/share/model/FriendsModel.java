/*
 * Backs the friend list screen with two QvUserAuthCore queries. getFriendsList converts each
 * QvUser to a User with id, nick, remark, account and status, and passes the list together with
 * the server's new-friend count. getNewFriendsList only reports whether any pending request is
 * unread: onSuccess if at least one is, otherwise onFail(0).
 */
package com.taltalia.qvfun.share.model;

import com.taltalia.core.QvUserAuthCore;
import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.publico.common.callback.FriendsWithCountCallback;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.FriendListContract;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;

public class FriendsModel extends BaseModel implements FriendListContract.FriendListModel {
    public void getFriendsList(final FriendsWithCountCallback callback) {
        QvUserAuthCore.getInstance().getFriendsList(new QvUserAuthCore.GetFriendsCallBack() {
            @Override
            public void onResult(List<QvUser> friends, int newFriendCount) {
                List<User> users = new ArrayList<>();
                for (QvUser friend : friends) {
                    User user = new User();
                    user.setId(friend.getId());
                    user.setNick(friend.getNick());
                    user.setMemoName(friend.getMemoName());
                    user.setAccount(friend.getAccount());
                    user.setStatus(friend.getStatus());
                    users.add(user);
                }
                callback.onSuccess(users, newFriendCount);
            }

            @Override
            public void onFail(int code) {
                callback.onFail(code);
            }
        });
    }

    public void getNewFriendsList(final ResultCallback callback) {
        QvUserAuthCore.getInstance().getNewFriendsList(new QvUserAuthCore.GetFriendsListCallBack() {
            @Override
            public void onResult(List<QvUser> friends) {
                // Any non-zero flag counts as read. Flags [1, 0] stop at the second entry and call
                // onSuccess. Flags [1, 1], or an empty list, leave readAll true and call
                // onFail(0).
                boolean readAll = true;
                for (QvUser friend : friends) {
                    if (friend.getIsRead() == 0) {
                        readAll = false;
                        break;
                    }
                }
                if (readAll)
                    callback.onFail(0);
                else
                    callback.onSuccess();
            }

            @Override
            public void onFail(int code) {
                // A request failure also reports code 0, the same code used when nothing is
                // unread.
                callback.onFail(0);
            }
        });
    }
}
