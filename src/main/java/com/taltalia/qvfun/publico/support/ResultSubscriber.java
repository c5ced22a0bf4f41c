package com.taltalia.qvfun.publico.support;

import android.content.Context;

import com.taltalia.publico.utils.EmitterUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer of an account request whose failure arrives as an ExtError: a server refusal as it
 * came, a bare code (EmitterUtils.onError(emitter, int)) as its result, anything else as result -1
 * with its message. It runs on the thread the request answers on.
 */
public abstract class ResultSubscriber implements Observer<Object> {
    protected final Context context;

    public ResultSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof EmitterUtils.ExtError) {
            onError((EmitterUtils.ExtError) e);
            return;
        }
        String message = e.getMessage();
        if (message != null && message.matches("-?\\d{1,9}")) {
            onError(new EmitterUtils.ExtError(null, null, Integer.parseInt(message)));
        } else {
            onError(new EmitterUtils.ExtError(null, message, -1));
        }
    }

    public abstract void onError(EmitterUtils.ExtError error);

    @Override
    public void onComplete() {
    }
}
