/*
 * Shows the query-summary layout without a title bar and otherwise does nothing: init, initView
 * and onClick have no behaviour, and refresh only logs each message. The lifecycle callbacks
 * register the activity with the controller manager and MobclickAgent while it is in the
 * foreground. startActivity launches it with a JSON string in the "json" extra.
 */
package com.milatec.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;

public class TempActivity extends BaseActivity implements
        IActivity, View.OnClickListener {
// ---------------------------生命周期declaration--------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题

        setContentView(R.layout.activity_query_summary);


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
        // Logs every incoming message at info level under the tag "override".
        Log.i("override", "信息返回：" + msg);
    }
// ----------------------------单击事件declaration--------------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
// -----------------------------Activity的状态回调declaration--------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }

// ----------------------------页面跳转-------------------------------------------------
    public static void startActivity(Context context, String json) {
        // Builds an explicit intent for this activity and stores the JSON string under the "json"
        // key.
        Intent it = new Intent(context, TempActivity.class);
        it.putExtra("json", json);
        context.startActivity(it);
    }


}
