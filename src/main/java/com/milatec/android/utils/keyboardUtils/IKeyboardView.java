/*
 * Contract BkjfKeyboard uses to cache, configure and place each keyboard's view in its popup.
 */
package com.milatec.android.utils.keyboardUtils;

import android.view.View;

public interface IKeyboardView {
    View getKeyboardView() ;
    void setOnActionListener(OnActionListener listener) ;
    void setActionLabel(CharSequence label) ;
    void setKeyFlag(String keyFlag);
}
