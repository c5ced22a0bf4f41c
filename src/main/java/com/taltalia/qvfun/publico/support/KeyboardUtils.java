package com.taltalia.qvfun.publico.support;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** The checks of account fields, and the soft keyboard of one field. */
public class KeyboardUtils {

    /** 6 to 16 visible ASCII characters (letters, digits, punctuation; no spaces). */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[\\x21-\\x7E]{6,16}");
    }

    /** Letters, digits and underscores only. */
    public static boolean isValidUserName(String userName) {
        return userName != null && userName.matches("[A-Za-z0-9_]+");
    }

    public static boolean isValidEmail(String email) {
        return email != null && email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }

    /** Digits only. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("[0-9]+");
    }

    public static void showSoftInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
