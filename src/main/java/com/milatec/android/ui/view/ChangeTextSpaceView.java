package com.milatec.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with adjustable space between its characters, e.g. for licence plates.
 */
public class ChangeTextSpaceView extends TextView {

    public ChangeTextSpaceView(Context context) {
        super(context);
    }

    public ChangeTextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeTextSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param spacing space between two characters in px, at the current text size. For example,
     *                20 px at a 40 px text size is 0.5 em.
     */
    public void setSpacing(float spacing) {
        setLetterSpacing(spacing / getTextSize());
    }
}
