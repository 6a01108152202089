/*
 * Shows the startup layout and has no behaviour of its own: init and initView are empty, and
 * refresh handles no message codes. The lifecycle callbacks only register the activity with the
 * controller manager and MobclickAgent while it is in the foreground.
 */
package com.milatec.android.ui.main;

import android.os.Bundle;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;

public class StartupActivity extends BaseActivity implements
        IActivity {
// ---------------------------生命周期declaration--------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        init();
        initView();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

    }
// ----------------------------消息接收回调declaration--------------------------------------
    @Override
    public void refresh(Message msg) {
        // Every message hides the title-bar progress indicator; the switch has no cases, so no
        // message does anything else.
        setProgressBarIndeterminateVisibility(false);
        switch (msg.what){
        }
    }

// -----------------------------Activity的状态回调declaration--------------------------------------
    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(this);
    }
}
