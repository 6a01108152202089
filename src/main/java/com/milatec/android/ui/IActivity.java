package com.milatec.android.ui;

import android.os.Message;

/**
 * 
 * <pre>
 * 用于传递Activity的一些基类的方法  
 * 需要Activity实现
 * refresh: 更新UI
 * init： 初始化
 * initView : 初始化视图
 * </pre>
 */
public interface IActivity {
    /**
     * Implemented by activities; refresh receives messages that drive UI updates.
     */
    void initView();
    void refresh(Message msg);
    void init();
}
