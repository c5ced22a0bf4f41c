package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

/** Callback of an SDK lookup that completes later. */
public interface LoadListener<T> {
    void onResult(QvResult<T> result);
}
