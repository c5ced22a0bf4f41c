/*
 * An AlertDialog whose two buttons each forward their click to a one-method listener;
 * setConfirmButton fills the positive slot and setCancelButton the negative one.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A message with a confirm and a cancel button. */
public class MessageDialog extends AlertDialog {

    public interface OnConfirmClickListener {
        void onClick();
    }

    public interface OnCancelClickListener {
        void onClick();
    }

    public MessageDialog(Activity activity) {
        super(activity);
    }

    /**
     * A second call replaces the positive button's text and listener; AlertDialog dismisses the
     * dialog after onClick returns.
     */
    public void setConfirmButton(String text, final OnConfirmClickListener listener) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick();
            }
        });
    }

    /**
     * Without this call the dialog shows no negative button, since AlertDialog shows only buttons
     * given text.
     */
    public void setCancelButton(String text, final OnCancelClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick();
            }
        });
    }
}
