package com.milatec.android.ui.refund;

import android.os.Bundle;

import com.milatec.android.ui.BaseActivity;

/**
 * 退款记录页面：整页显示退款记录列表（RefundRecordInspayFragment）。
 */
public class RefundRecordActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first creation; after a recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RefundRecordInspayFragment())
                    .commit();
        }
    }
}
