package com.taltalia.qvfun.publico.common.callback;

import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

/** The friends list with the number of new friend requests among them. */
public interface FriendsWithCountCallback {
    void onSuccess(List<User> users, int count);

    void onFail(int code);
}
