/*
 * Settings screen for picking a receipt style: each of two text views saves an integer under the
 * "bill_style" preference and then opens BillTypeActivity with a matching BILL_TYPE extra, all
 * clicks going through one onClick switch.
 */
package com.milatec.android.ui.set.ticketstyle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.set.BillTypeActivity;
import com.milatec.android.ui.view.TitleCustom;

/**
 * 设置->小票样式选择
 */
public class TicketStyles extends BaseActivity implements IActivity, View.OnClickListener
{
    public TitleCustom titleBar;
    public Context context;
    public TextView oneKeyButton;
    public TextView refundView;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, TicketStyles.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_styles);
        initStatusBar(R.color.actionbar_bg);
        // init must run before initView because onClick and openBillType use the context field it
        // sets.
        init();
        initView();
    }

    @Override
    public void init()
    {
        context = this;
    }

    @Override
    public void initView()
    {
        titleBar = (TitleCustom) findViewById(R.id.rl_title);
        // The title bar also reports to onClick, where its id matches no case and falls to
        // default, so tapping it does nothing here.
        titleBar.setOnClickListener(this);

        oneKeyButton = (TextView) findViewById(R.id.btn_onekey);
        oneKeyButton.setOnClickListener(this);

        refundView = (TextView) findViewById(R.id.tv_refund);
        refundView.setOnClickListener(this);
    }

    @Override
    public void refresh(Message message) {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The preference is written before BillTypeActivity starts; this button stores style 1
            // and opens type 2, and only this branch logs an analytics event.
            case R.id.btn_onekey :
                MobclickAgent.onEvent(context,"SetActivity_Start_Inspay_Bill_Style_Activity");
                BaseApplication.getInstance().getPreferenceConfig().setInt("bill_style",1);
                openBillType(2);
                break;
            // Stores style 6 and opens type 8; each stored value and its extra are kept in step
            // only by these two branches.
            case R.id.tv_refund :
                BaseApplication.getInstance().getPreferenceConfig().setInt("bill_style",6);
                openBillType(8);
                break;
            default:
                break;
        }
    }

    public final void openBillType(int type)
    {
        Intent it = new Intent(context, BillTypeActivity.class);
        it.putExtra("BILL_TYPE",type);
        startActivity(it);
    }

}
