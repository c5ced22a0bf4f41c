/*
 * Shows a confirm/cancel alert in the stored context and reports only the confirm choice through
 * an optional listener. Each showMessage call builds a new dialog, and the listener is read when
 * the button is clicked, so a listener set after showing still receives the callback.
 */
package com.taltalia.qvfun.publico.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taltalia.briton.iot.R;

/**
 * 提示框.
 */

public class ConfirmDialog {

    public Context context;
    private OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    /**
     * 显示提示信息框
     * @param message 显示消息
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Back presses and outside taps cannot close it, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.key_general_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
