/*
 * Lets a fragment hand a Bundle of results back to its host activity.
 */
package com.milatec.android.ui.statics;

import android.os.Bundle;

public interface FragmentCallBack {
    void onCallBack(Bundle data);
}
