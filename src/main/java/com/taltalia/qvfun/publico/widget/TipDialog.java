/*
 * Wraps AlertDialog's icon, title, message and two button slots in setters. Each button forwards
 * its click to its own one-method listener.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A tip with an optional icon, a title, a message and OK / Cancel buttons. */
public class TipDialog extends AlertDialog {

    public interface OnPositiveClickListener {
        void onPositiveClick();
    }

    public interface OnNegativeClickListener {
        void onNegativeClick();
    }

    public TipDialog(Context context) {
        super(context);
    }

    /**
     * Takes a drawable resource id and passes it straight to AlertDialog.setIcon.
     */
    public void setIconRes(int iconRes) {
        setIcon(iconRes);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    /**
     * A second call replaces the text and listener; the dialog dismisses itself after
     * onPositiveClick returns.
     */
    public void setPositiveButton(String text, final OnPositiveClickListener listener) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositiveClick();
            }
        });
    }

    /**
     * Without this call no negative button is shown.
     */
    public void setNegativeButton(String text, final OnNegativeClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeClick();
            }
        });
    }
}
