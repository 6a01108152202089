/*
 * Actions a keyboard reports through OnActionListener.onAction.
 */
package com.milatec.android.utils.keyboardUtils;

/**
 * 键盘操作
 */
public enum KeyboardAction {

    ACTION_HIDE, //键盘隐藏
    ACTION_DELETE, //退格
    ACTION_ENTER, //确定符
    ACTION_100,
    ACTION_200,
    ACTION_300,
    ACTION_400
}
