/*
 * Builds an AlertDialog whose Cancel button is set in the constructor with no listener, so
 * pressing it only dismisses the dialog. setConfirmButton wires the positive button to a
 * one-method callback.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taltalia.briton.iot.R;

/** A question with a confirm button and a Cancel button that only closes it. */
public class ConfirmDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog(Context context) {
        super(context);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
    }

    public void setConfirmButton(String text, final OnConfirmListener listener) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog dismisses the dialog after this returns, so onConfirm needs no
                // dismiss call of its own.
                listener.onConfirm();
            }
        });
    }
}
