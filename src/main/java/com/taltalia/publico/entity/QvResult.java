package com.taltalia.publico.entity;

/** An SDK result: a value with code 0, or an error code and no value. */
public class QvResult<T> {
    private final int code;
    private final T result;

    public QvResult(T result) {
        this.code = 0;
        this.result = result;
    }

    public QvResult(int code) {
        this.code = code;
        this.result = null;
    }

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }

    public boolean retSuccess() {
        return code == 0;
    }
}
