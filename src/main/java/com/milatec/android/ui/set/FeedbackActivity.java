/*
 * Collects a free-text suggestion plus an optional contact and posts them to the feedback
 * endpoint. initView forces the soft keyboard visible, and the submit button leads to
 * submitFeedback, which validates the input and sends the request behind a progress dialog. The
 * server's reply comes back as a Message to refresh, which closes the dialogs and hands a success
 * payload to handleFeedbackResponse. The activity is added to the controller manager in onResume
 * and removed in onPause.
 */
package com.milatec.android.ui.set;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.login.LoginActivity;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.dialog.DialogControler;

/**
 * 用户反馈界面
 */
public class FeedbackActivity extends BaseActivity implements IActivity, View.OnClickListener {
    public Context context;
    public EditText contactEdit;
    public EditText feedbackEdit;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initStatusBar(R.color.actionbar_bg);
        init();
        initView();
    }

    @Override
    public void init() {
        context = this;
    }

    @Override
    public void initView() {
        contactEdit = (EditText) findViewById(R.id.et_contact_content);
        feedbackEdit = (EditText) findViewById(R.id.et_feedback_content);
        feedbackEdit.setFocusable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        submitButton = (Button) findViewById(R.id.btn_refund_comfirm);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void refresh(Message msg) {
        // Both the base-class progress dialog and the DialogControler dialog are dismissed before
        // the switch, so the spinner clears whatever the message code is.
        dismisProgressDialog();
        try {
            DialogControler.getInstance().dissmissDialog(context);
            switch (msg.what) {
                case 122:
                    handleFeedbackResponse((ResponseBean) msg.obj);
                    break;
                case 123:
                    ToastUtils.toastShort(this, "网络访问出错啦!");
                    // Code 123 also logs the message code and its data bundle, tagged with
                    // LoginActivity's class name.
                    DbUtils.eHandler(context, "msg.what:" + msg.what + ",msg.getData:" + msg.getData(), LoginActivity.class.getName());
                default:
                    break;
            }

        } catch (Exception e) {
            DbUtils.eHandler(context, e, LoginActivity.class.getName());
        }
    }

    public final void handleFeedbackResponse(ResponseBean _response) {
        // On status 200 the screen closes; otherwise the server's info is shown and the typed text
        // stays for resubmission.
        if (200 == _response.getStatus()) {
            ToastUtils.toastShort(this, "谢谢您的反馈,您的建议已经完成提交!!");
            onBackPressed();
            finish();
        } else {
            ToastUtils.toastShort(this, _response.getInfo());
        }
    }

    @Override
    public void onClick(View _view) {
        switch (_view.getId()) {
            case R.id.btn_refund_comfirm:
                MobclickAgent.onEvent(context, "FeedbackActivity_sure_btn");
                submitFeedback();
                break;
        }

    }

    public final void submitFeedback() {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected.
        String feedback_content = feedbackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(feedback_content)) {
            ToastUtils.toastShort(this, "请留下您宝贵的建议");
            return;
        }

        // Contact is optional; a blank field is sent as an empty string.
        String content = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        MobclickAgent.onEvent(context, " FeedbackActivity_promote_content");
        // The request and its progress dialog start only when a network is available; otherwise
        // nothing is sent.
        if (NetUtils.isNetworkAvailable(context)) {
            showProgressDialog("正在提交您的反馈");
            AllHttpRequest.requestFeedBack(feedback_content, content, Software.URL_HEAD);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(context);
    }


}
