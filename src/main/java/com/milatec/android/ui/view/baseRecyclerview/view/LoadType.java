/*
 * Footer loading styles; setLoadView acts only on CUSTOM, the sole constant.
 */
package com.milatec.android.ui.view.baseRecyclerview.view;

public enum LoadType {
    CUSTOM,
}
