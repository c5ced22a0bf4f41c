package com.taltalia.qvfun.account.model;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.support.ErrorMessageUtils;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.ObservableEmitter;

/** Hands an account request's answer to an emitter: result 0, or the server's ExtError, or the failure code. */
class RespHeaderEmitter implements QvUserAuthCore.RespHeaderCallBack {
    private final ObservableEmitter<Integer> emitter;

    RespHeaderEmitter(ObservableEmitter<Integer> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onResult(QvRespHeader header) {
        ErrorMessageUtils.emitResult(header, emitter);
    }

    @Override
    public void onFail(int code) {
        EmitterUtils.onError(emitter, code);
    }
}
