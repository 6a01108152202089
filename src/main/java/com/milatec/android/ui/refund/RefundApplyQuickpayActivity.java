/*
 * A screen for applying for a quick-pay refund by its refund number, taken from the "refund_no"
 * extra. initView prefills the number in the edit box and hides both the result list and the
 * bottom text. onCreate then requests the quick-pay info for that number if the network is
 * available. Otherwise it shows a failure view whose retry listener sends the same request once a
 * connection exists.
 */
package com.milatec.android.ui.refund;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.NetUtils;

public class RefundApplyQuickpayActivity extends BaseActivity implements IActivity, View.OnClickListener {
    private Context context;
    private TitleCustom titleBar;
    /**
     * Overwritten in onCreate with the intent extra before init and initView run. It serves both
     * as the prefilled text and as the query.
     */
    private String refundNo = "";//退款号
    private EditText moneyEdit;
    private PullUpListView refundListView = null;
    private TextView bottomTextView;

    private Button findButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_money);
        initStatusBar(R.color.actionbar_bg);
        refundNo = getIntent().getStringExtra("refund_no");
        init();
        initView();
        // The request is sent only when a network is available; otherwise the failure view with
        // retry appears.
        if (NetUtils.isNetworkAvailable(this)) {
            AllHttpRequest.requestQuickPayInfos(refundNo, false, getUrlHead());
        } else {
            // The failure view gets retryListener and the connection-failed text.
            showRefreshFailView(retryListener, getResources().getString(R.string.txt_connect_fail), true, true);
        }
    }

    @Override
    public void init() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = this;
    }

    @Override
    public void initView() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.lts);
        moneyEdit = (EditText) findViewById(R.id.btn_refund_money_edt);
        bottomTextView = (TextView) findViewById(R.id.bottom_tv);
        bottomTextView.setVisibility(View.GONE);

        findButton = (Button) findViewById(R.id.btn_refund_money_find);

        moneyEdit.setText(refundNo);
        // Puts the cursor after the prefilled text; for example, a 12-character number puts it at
        // position 12.
        moneyEdit.setSelection(moneyEdit.getText().length());

        titleBar = (TitleCustom) findViewById(R.id.rl_refund_money_title);
        titleBar.setTextTitle(getResources().getString(R.string.txt_apply_refund));

        findButton.setOnClickListener(this);
        titleBar.setVisibilityThrid(false);
        refundListView = (PullUpListView) findViewById(R.id.lv_refund_money);

        // The result list starts hidden.
        refundListView.setVisibility(View.GONE);
    }

    /**
     * Created as a field initializer, so it exists before onCreate passes it to the failure view.
     * It relies on context, which init sets. Without a network, a tap does nothing.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetUtils.isNetworkAvailable(context)) {
                AllHttpRequest.requestQuickPayInfos(refundNo, false, getUrlHead());
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refresh(Message msg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is registered with the controller manager only while it is resumed.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }

}
