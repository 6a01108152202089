/*
 * Callback that BkjfKeyboard binds to each keyboard, for actions and entered text.
 */
package com.milatec.android.utils.keyboardUtils;

public interface OnActionListener {
    void onAction(KeyboardAction action);

    void onEnter(String text);
}
