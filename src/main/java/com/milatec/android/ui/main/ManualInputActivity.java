/*
 * Lets the user enter a nozzle number and an amount through a custom keyboard popup, then opens
 * ScenCameraActivity with both values. initView finds the views and builds the keyboard, and init
 * then limits input lengths and binds the focus, quick-amount and title listeners, so it must run
 * second. The keyboard finish key checks the fields before leaving. Dismissing the keyboard closes
 * the activity. The activity is registered with the controller manager only while it is resumed.
 */
package com.milatec.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.component.MoneyEditText;
import com.milatec.android.consts.KeyboardFinishClickListener;
import com.milatec.android.consts.QuickPayMoneyClickListener;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.keyboardUtils.KeyboardClient;

/**
 * 手动输入页面，输入油枪号与金额<br>
 */
public class ManualInputActivity extends BaseActivity implements IActivity {

    public TitleCustom titleBar;

    /**
     * Limited to 5 characters in init.
     */
    public EditText gunInput;// 默认一个枪号

    /**
     * Limited to 8 characters in init.
     */
    public MoneyEditText priceInput;// 金额
    public KeyboardClient keyboardClient;// 键盘

    public static void startActivity(Context context) {
        Intent it=new Intent(context,ManualInputActivity.class);
        context.startActivity(it);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_input);
        initStatusBar(R.color.actionbar_bg);
        // initView must run first: init sets filters on these views, and bindListeners uses
        // keyboardClient, which initView creates.
        initView();
        init();
    }

    /** 设置输入长度限制并绑定监听 */
    @Override
    public void init() {
        // setFilters replaces any filters the layout already set on these fields.
        gunInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        priceInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        bindListeners();
    }
    /** 监听事件 */
    public final void bindListeners() {
        priceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("焦点", "----焦点-------- "+hasFocus);
                // Both branches make the same call, so shortcut input is set on every focus
                // change. The field's tag must be set, or toString throws a NullPointerException.
                if (hasFocus) {
                    getKeyboardClient().setShortcutInput(priceInput.getTag().toString(), true);
                } else {
                    getKeyboardClient().setShortcutInput(priceInput.getTag().toString(), true);
                }
            }
        });
        keyboardClient.setQuickPayMoneyClickListener(new QuickPayMoneyClickListener() {
            @Override
            public void getMoney(String money) {
                // Clearing the text first and then moving the cursor to the end leaves it just
                // after the chosen amount.
                priceInput.setText("");
                priceInput.setText(money);
                priceInput.setSelection(priceInput.getText().length());
            }
        });
        titleBar.setOnclickListerForTitle(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar closes this screen.
                ManualInputActivity.this.finish();
            }
        });
    }
    private KeyboardClient getKeyboardClient() {
        return keyboardClient;
    }
    /** 显示页面布局及内容 */
    @Override
    public void initView() {
        titleBar = (TitleCustom) findViewById(R.id.rl_action_bar);
        gunInput = (EditText) findViewById(R.id.et_input_gun);
        TextView tv_ypmc = (TextView) findViewById(R.id.tv_ypmc);// 油品名称
        View view_gun_line=findViewById(R.id.view_gun_line);
        priceInput = (MoneyEditText) findViewById(R.id.et_input_price);
        View view_money_line=findViewById(R.id.view_money_line);
        TextView tv_error = (TextView) findViewById(R.id.tv_error);
        TextView tv_table_gun = (TextView) findViewById(R.id.tv_table_gun);

        // The keyboard is bound to this activity's window.
        keyboardClient = KeyboardClient.newKeyboard(getWindow());
        keyboardClient.setKeyboardFinishClickListener(new KeyboardFinishClickListener() {
            @Override
            public void keyboardFinishClickListener() {
                String carNumber = gunInput.getText().toString().trim();
                String price = priceInput.getMoneyText().trim();
                // A nozzle number with an empty amount returns silently. An empty nozzle number
                // shows a toast. For example, nozzle "3" with amount "" does nothing, while nozzle
                // "" with amount "50" asks for the nozzle.
                if(!TextUtils.isEmpty(carNumber)&&TextUtils.isEmpty(price)){
                    return;
                }
                if(TextUtils.isEmpty(carNumber)){
                    ToastUtils.toastShort(getBaseContext(),"请输入油枪号！");
                    return;
                }
                Intent itt=new Intent();
                itt.setClass(ManualInputActivity.this, ScenCameraActivity.class);
                // Integer.parseInt requires the nozzle field to hold digits only; the amount is
                // passed on as text.
                itt.putExtra("gunno", Integer.parseInt(carNumber));
                itt.putExtra("originamt", price);

                startActivity(itt);

            }
        });
        // The keyboard opens immediately, so the screen starts ready for input.
        keyboardClient.showKeyboard();
        keyboardClient.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               // Closing the keyboard popup finishes the activity, so the keyboard's lifetime also
               // ends this screen.
               finish();
            }
        });
    }

    /** 联网数据返回刷新UI消息处理 */
    @Override
    public void refresh(Message msg) {
        // No message codes are handled here; each message only dismisses the loading dialog.
        dismissLoadingProgressDialog();
        switch (msg.what) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens in onResume and removal in onPause, so results arriving while this
        // screen is paused are not delivered to it.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
