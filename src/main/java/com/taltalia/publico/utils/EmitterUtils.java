package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

/**
 * Ends an Observable with an error unless its subscriber has gone. A code travels as the message of
 * a Throwable (digits only), so callers can parse it back.
 */
public class EmitterUtils {

    public static void onError(ObservableEmitter<?> emitter, int code) {
        onError(emitter, new Throwable(String.valueOf(code)));
    }

    public static void onError(ObservableEmitter<?> emitter, String message) {
        onError(emitter, new Throwable(message));
    }

    public static void onError(ObservableEmitter<?> emitter, Throwable error) {
        if (!emitter.isDisposed()) {
            emitter.onError(error);
        }
    }

    /** A server's refusal: the command, its result code, and the extended code and message. */
    public static class ExtError extends Exception {
        private final String cmd;
        private final String extCode;
        private final String extMsg;
        private final int result;

        public ExtError(String cmd, String extCode, String extMsg, int result) {
            super(String.valueOf(result));
            this.cmd = cmd;
            this.extCode = extCode;
            this.extMsg = extMsg;
            this.result = result;
        }

        public ExtError(String extCode, String extMsg, int result) {
            this(null, extCode, extMsg, result);
        }

        public String getCmd() {
            return cmd;
        }

        public String getExtCode() {
            return extCode;
        }

        public String getExtMsg() {
            return extMsg;
        }

        public int getResult() {
            return result;
        }
    }
}
