/*
 * Hides the soft keyboard for the window that holds a given EditText.
 */
package com.telmerel.shsupersearch.Util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBordUtils {
    /**
     * Hides the soft keyboard shown for the edit text.
     */
    public static void closeKeybord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 sets no HIDE_IMPLICIT_ONLY limit, so the keyboard hides even when the user
            // opened it explicitly.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
