package com.taltalia.qvfun.publico.support;

import com.taltalia.briton.iot.R;

/** The texts of the cloud's result and ext codes (ErrorMessageUtils reads them). */
class ErrorCodes {

    /** The text of a result code; 0 when the table has none. */
    static int getResultResId(int result) {
        switch (result) {
            case 100101101:
                return R.string.key_sdk_account_noexist;
            case 100101102:
                return R.string.key_sdk_phonenumber_beused;
            case 100101103:
                return R.string.key_sdk_password_error;
            case 100101104:
                return R.string.key_sdk_auth_code_error;
            case 100101105:
                return R.string.key_sdk_not_logged_in;
            case 100152002:
                return R.string.key_sdk_device_bind_by_others;
            case 100152003:
                return R.string.key_sdk_password_error;
            case 100152004:
                return R.string.key_sdk_device_noexist;
            default:
                return 0;
        }
    }

    /** The text of an ext code (sent with result 100108000): the cloud names none, so the connection failure text. */
    static int getExtCodeResId(int code) {
        return R.string.key_sdk_server_conn_faided;
    }

    /** The text of ext code 115, which depends on the command that was refused. */
    static int getCmdExtResId(String cmd, int code) {
        return cmd != null && cmd.contains("auth") ? R.string.key_sdk_auth_code_error : R.string.key_sdk_server_conn_faided;
    }
}
