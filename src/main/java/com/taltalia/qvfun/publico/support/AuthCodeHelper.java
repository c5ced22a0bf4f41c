package com.taltalia.qvfun.publico.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.taltalia.briton.iot.R;

/** Asks the user for a camera's auth code (printed on the camera) in a dialog. */
public class AuthCodeHelper {
    private static final AuthCodeHelper instance = new AuthCodeHelper();

    public interface AuthCodeCallback {
        void onAuthCode(String authCode);
    }

    public static AuthCodeHelper getInstance() {
        return instance;
    }

    /** OK hands the code typed to the callback; Cancel drops the request. */
    public void requestAuthCode(Context context, final AuthCodeCallback callback) {
        final EditText input = new EditText(context);
        input.setId(R.id.et_auth_code);
        new AlertDialog.Builder(context)
                .setTitle(R.string.key_add_device_input_auth_code)
                .setView(input)
                .setPositiveButton(R.string.key_general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAuthCode(input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
