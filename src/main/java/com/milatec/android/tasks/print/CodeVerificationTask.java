/*
 * An AbsTask subclass whose listener and caller setup hooks both do nothing.
 */
package com.milatec.android.tasks.print;

import com.milatec.android.tasks.AbsTask;

/**
 * 代码模板
 */
public class CodeVerificationTask<V> extends AbsTask<V> {
    @Override
    public void initListener() {
    }

    @Override
    public void initCaller() {
    }

}
