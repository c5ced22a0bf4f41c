/*
 * Turns an ExtError into a localized message, and turns a response header into either a success
 * value or an ExtError on an Observable emitter. Result 100108000 sends the message lookup to the
 * ext code table, keyed by command when the ext code is 115; every other result uses the result
 * table, with the ext message and code appended when both are present.
 */
package com.taltalia.qvfun.publico.support;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.briton.iot.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.ObservableEmitter;

public class ErrorMessageUtils {

    public static String getErrorMessage(Context context, EmitterUtils.ExtError ext) {
        int result = ext.getResult();
        if (result == 100108000) {
            return getExtErrorMessage(context, ext);
        } else {
            return getResultMessage(context, ext, result);
        }
    }

    private static String getExtErrorMessage(Context context, EmitterUtils.ExtError ext) {
        String extCode = ext.getExtCode();
        LogUtils.debug("extCode:" + extCode);
        String resultMessage = extCode;
        // A null or non-numeric ext code gets the text of the result alone.
        int code;
        try {
            code = Integer.parseInt(resultMessage);
        } catch (NumberFormatException e) {
            return getResultMessage(context, ext, ext.getResult());
        }
        // Ext code 115 is resolved together with the command, and other positive codes are
        // resolved alone. A zero or negative code returns the raw ext code text.
        if (code == 115) {
            String cmd = ext.getCmd();
            if (code > 0) {
                resultMessage = context.getString(ErrorCodes.getCmdExtResId(cmd, code));
            }
        } else {
            if (code > 0) {
                resultMessage = context.getString(ErrorCodes.getExtCodeResId(code));
            }
        }
        return resultMessage;
    }

    private static String getResultMessage(Context context, EmitterUtils.ExtError ext, int result) {
        String extCode = ext.getExtCode();
        LogUtils.debug("extCode:" + extCode);
        String resultMessage;
        int id = ErrorCodes.getResultResId(result);
        String extMsg = ext.getExtMsg();
        // When no resource id comes back (0), the key_sdk_server_conn_faided string is shown with
        // the result in parentheses, such as (42) for result 42, plus the ext message and code
        // when both are present.
        if (id != 0) {
            // Ext details are appended only when both code and message are given (not empty), giving
            // "text(msg,code)".
            if (TextUtils.isEmpty(extCode) || TextUtils.isEmpty(extMsg)) {
                resultMessage = context.getString(id);
            } else {
                resultMessage = context.getString(id) + "(" + extMsg + "," + extCode + ")";
            }
        } else {
            if (TextUtils.isEmpty(extCode) || TextUtils.isEmpty(extMsg)) {
                resultMessage = context.getString(R.string.key_sdk_server_conn_faided) + "(" + result + ")";
            } else {
                resultMessage = context.getString(R.string.key_sdk_server_conn_faided) + "(" + result + "," + extMsg + "," + extCode + ")";
            }
        }
        return resultMessage;
    }

    public static void emitResult(QvRespHeader header, ObservableEmitter<Integer> emitter) {
        int result = header.getResult();
        // Result 0 counts as success: the emitter gets 0 and completes. Any other result becomes
        // an error carrying the header's command, ext code, ext message and result.
        if (result == 0){
            emitter.onNext(result);
            emitter.onComplete();
        }else {
            String extCode = header.getExtcode();
            String extMsg = header.getExtmsg();
            String cmd = header.getCommand();
            EmitterUtils.ExtError error = new EmitterUtils.ExtError(cmd, extCode, extMsg, result);
            EmitterUtils.onError(emitter, error);
        }
    }
}
