/*
 * Lets the user create one of three passwords (operate, price-change or refund, chosen by the
 * pwd_type extra) by typing it twice, then sends it to the server. startActivity puts the type
 * into the intent, and onCreate reads it back to pick the title and the analytics event. onClick
 * validates the two fields and starts the request with a progress dialog. The server's answer
 * comes back later as a Message to refresh, and the activity sits in the controller manager
 * between onResume and onPause. Both the cancel and the success exit set the shared isCancel
 * preference to true and return RESULT_OK, told apart only by the result extra.
 */
package com.milatec.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.dialog.DialogControler;

/**
 * 创建操作密码页面
 */
public class CreateOperatePasswordActivity extends BaseActivity implements
        IActivity, View.OnClickListener {
    public Context context;
    public int pwdType = 0;// 0创建操作密码，1创建改价密码，其他创建退款密码
    public String title;
    public EditText passwordEdit;//密码
    public EditText confirmEdit;//确认密码
    public Button cancelButton;//取消
    public Button okButton;//确定
    public TextView titleView;//标题

    /**
     * Stores pwdType under pwd_type; any value other than 0 or 1 opens the refund variant, e.g. 2
     * or -1 both show the refund title.
     */
    public static void startActivity(Context context, int pwdType) {
        Intent intent = new Intent(context, CreateOperatePasswordActivity.class);
        intent.putExtra("pwd_type", pwdType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_operate_password);
        // A missing extra defaults to 0, the operate password.
        pwdType = getIntent().getIntExtra("pwd_type", 0);
        if (pwdType == 0) {
            title = "创建操作密码";
        } else if (pwdType == 1) {
            title = "创建改价密码";
        } else{
            title = "创建退款密码";
        }
        // Resets isCancel to false on entry; it goes back to true only on the cancel path or a
        // successful save.
        BaseApplication.getInstance().getPreferenceConfig()
                .setBoolean("isCancel", false);
        // init must run before the analytics calls below, because it sets context, which those
        // calls pass on.
        init();
        initView();
        if (pwdType == 0) {
            MobclickAgent.onEvent(context, "Create_Operate_Password_Activity");
        } else if (pwdType == 1) {
            MobclickAgent.onEvent(context, "Create_price_Password_Activity");
        }else{
            MobclickAgent.onEvent(context, "Create_refund_Password_Activity");
        }

    }

    @Override
    public void init() {
        context = this;
    }

    @Override
    public void initView() {
        passwordEdit = (EditText) findViewById(R.id.et_password_txt1);
        confirmEdit = (EditText) findViewById(R.id.et_password_txt2);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_ok);
        titleView = (TextView)findViewById(R.id.create_pwd_tv);
        titleView.setText(title);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:// 取消按钮
                // Cancel still reports RESULT_OK, so a caller tells it from success only by the
                // result extra being cancel rather than done.
                BaseApplication.getInstance().getPreferenceConfig()
                        .setBoolean("isCancel", true);
                Intent intent = new Intent();
                intent.putExtra("result", "cancel");
                this.setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.btn_ok:
                // The checks run in order (empty password, empty confirmation, mismatch, length),
                // and only the first failing check is reported.
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    ToastUtils.toastShort(context, "密码设置不能为空哦");
                } else if (TextUtils.isEmpty(confirmEdit.getText().toString())) {
                    ToastUtils.toastShort(context, "重复密码输入不能为空哦");
                } else if (!passwordEdit.getText().toString()
                        .equals(confirmEdit.getText().toString())) {
                    ToastUtils.toastShort(context, "两次输入的密码不一致哦");
                } else {
                    // This branch is reached only when both fields are equal, so checking the
                    // confirmation's length covers both: 7 characters are rejected, 8 pass.
                    if (confirmEdit.getText().toString().length() < 8) {
                        ToastUtils.toastShort(context, "操作密码不能少于8位哦！");
                    } else {
                        // This progress dialog is dismissed in the 108 and 109 branches of refresh.
                        DialogControler.getInstance()
                                .getDialog(context,
                                        getString(R.string.txt_handlering));
                        // Sends the confirmed text together with pwdType; the reply arrives later
                        // in refresh, not as a return value.
                        AllHttpRequest.setOperatePassword(pwdType, confirmEdit
                                .getText().toString(), getUrlHead());
                    }

                }

                break;
        }

    }

    @Override
    public void refresh(Message msg) {
        try {
            // Code 108 carries a ResponseBean in obj; code 109 carries no payload that is read
            // here.
            switch (msg.what) {
                case 108:
                    DialogControler.getInstance().dissmissDialog(context);
                    ResponseBean responseBean = (ResponseBean) msg.obj;
                    // Only status 200 closes the screen with result done; any other status shows
                    // the server's info and leaves the fields for another try.
                    if (200 == responseBean.getStatus()) {// 密码设置成功
                        ToastUtils.toastShort(context, responseBean.getInfo());

                        BaseApplication.getInstance().getPreferenceConfig()
                                .setBoolean("isCancel", true);
                        Intent intent1 = new Intent();
                        intent1.putExtra("result", "done");
                        this.setResult(RESULT_OK, intent1);
                        finish();
                    } else {
                        ToastUtils.toastShort(context, responseBean.getInfo());
                    }
                    break;
                case 109:
                    DialogControler.getInstance().dissmissDialog(context);
                    ToastUtils.toastShort(context, "密码设置失败");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A bad payload, such as an obj that is not a ResponseBean, throws inside the switch
            // and is handed to the exception handler.
            DbUtils.exceptionHandler(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager()
                .removeIActivity(this);
        MobclickAgent.onPause(this);
    }

}
