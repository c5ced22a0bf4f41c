package com.taltalia.qvfun.publico.common.callback;

/** The outcome of a cloud request that returns nothing: done, or the failure code. */
public interface ResultCallback {
    void onSuccess();

    void onFail(int code);
}
