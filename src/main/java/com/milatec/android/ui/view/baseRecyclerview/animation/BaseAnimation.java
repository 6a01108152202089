/*
 * Supplies the animators to run on a given view.
 */
package com.milatec.android.ui.view.baseRecyclerview.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
