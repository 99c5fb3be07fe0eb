/*
 * Callback that carries a success flag and a string of data.
 */
package com.telmerel.shsupersearch.AD;

public interface OnBasicListener {
    void result(boolean success, String data);
}
