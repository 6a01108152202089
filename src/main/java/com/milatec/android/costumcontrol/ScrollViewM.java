package com.milatec.android.costumcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The app's ScrollView, the type ScrollViewListener reports scroll changes for.
 */
public class ScrollViewM extends ScrollView {

	public ScrollViewM(Context context) {
		super(context);
	}

	public ScrollViewM(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewM(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
