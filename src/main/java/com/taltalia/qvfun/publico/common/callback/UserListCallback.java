package com.taltalia.qvfun.publico.common.callback;

import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

/** The outcome of a cloud request for a list of users. */
public interface UserListCallback {
    void onSuccess(List<User> users);

    void onFail(int code);
}
