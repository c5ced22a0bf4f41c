package com.taltalia.qvfun.publico.listener.callback;

/** The outcome of ActivityStack.connectWifi; callers override the side they need. */
public class ConnectCallback {

    public void onSuccess(Object result) {
    }

    public void onFailure() {
    }
}
