/*
 * Single-method callback: implementers react in onBtnClick, which takes and returns nothing.
 */
package com.briteria.util.config;

public interface BtnOnclick {
    void onBtnClick();
}
