package com.milatec.android.ui.set.ticketstyle;

import com.milatec.android.ui.BaseActivity;

/**
 * 班次设置页面。AllHttpRequest.requestClassData shows its loading animation while the class
 * data is sent.
 */
public class ClassSetActivity extends BaseActivity {
}
