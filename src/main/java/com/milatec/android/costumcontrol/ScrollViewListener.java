/*
 * Receives a ScrollViewM's new x and y scroll offsets along with the previous ones.
 */
package com.milatec.android.costumcontrol;

/**
 * @describe 定义滚动接口
 */

public interface ScrollViewListener {
    void onScrollChanged(ScrollViewM scrollView, int x, int y, int oldx, int oldy);
}
