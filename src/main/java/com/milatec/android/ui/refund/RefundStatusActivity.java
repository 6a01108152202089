/*
 * Shows a refund's progress: the station, amount, phone, expected payout time and one row per
 * refund step. onCreate sets the layout, then init reads the extras, then initView finds the
 * views. If a bean came with the intent, initView shows it at once; otherwise it starts the
 * loading animation and sends the order-code request. That reply comes back through refresh, which
 * hands a success to handleStatusResponse. handleStatusResponse parses the bean and passes it to
 * showStatus, which fills the texts and rebuilds the step rows.
 */
package com.milatec.android.ui.refund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.RefundStatusBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

/**
 * 退款进度页面：油站、退款金额、手机号、预计到账时间及各退款步骤的状态。
 * The progress comes either ready-made in the "statusBean" extra, or is asked for by the order
 * code in the "orderCode" extra (REFUND_DETAILS_URL_BY_ORDER_CODE, 118/119).
 */
public class RefundStatusActivity extends BaseActivity implements IActivity {
    /**
     * Values of RefundStatusEntity.iscurrent: the step is done or under way; 2 means not reached
     * yet.
     */
    public static final int STEP_DONE = 3;
    public static final int STEP_CURRENT = 1;

    /**
     * Set to this in init; used for toasts and as the context of each step TextView.
     */
    public Context context;
    /**
     * Null until the intent extra or a successful reply supplies it.
     */
    public RefundStatusBean statusBean;
    public String orderCode;
    public ImageView stationIcon;
    public TextView stationName;
    public TextView amountText;
    public TextView phoneText;
    public TextView moneyTimeText;
    public LinearLayout stepsLayout;

    /**
     * Opens the screen for an order; the progress is fetched by its order code.
     */
    public static void startActivity(Context context, String orderCode) {
        Intent intent = new Intent(context, RefundStatusActivity.class);
        // Read back in init; statusBean stays null there, which makes initView send the request.
        intent.putExtra("orderCode", orderCode);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with a progress already fetched.
     */
    public static void startActivity(Context context, RefundStatusBean statusBean) {
        Intent intent = new Intent(context, RefundStatusActivity.class);
        Bundle bundle = new Bundle();
        // Read in init with getSerializableExtra under the same key.
        bundle.putSerializable("statusBean", statusBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_status);
        initStatusBar(R.color.actionbar_bg);
        // init must run before initView, because initView branches on the statusBean that init
        // reads.
        init();
        initView();
    }

    @Override
    public void init() {
        context = this;
        statusBean = (RefundStatusBean) getIntent().getSerializableExtra("statusBean");
        orderCode = getIntent().getStringExtra("orderCode");
    }

    @Override
    public void initView() {
        stationIcon = (ImageView) findViewById(R.id.iv_refund_status_st_icon);
        stationName = (TextView) findViewById(R.id.tv_refund_status_st_name);
        amountText = (TextView) findViewById(R.id.tv_refund_status_amt);
        phoneText = (TextView) findViewById(R.id.tv_refund_status_phone);
        moneyTimeText = (TextView) findViewById(R.id.tv_refund_status_money_time);
        stepsLayout = (LinearLayout) findViewById(R.id.ll_refund_status_steps);

        if (statusBean != null) {
            showStatus(statusBean);
        } else {
            // The reply reaches refresh on the main thread, after onResume has registered this
            // screen.
            showLoadingAnimation();
            AllHttpRequest.requestRefundStatus(orderCode, getUrlHead());
        }
    }

    @Override
    public void refresh(Message msg) {
        // Dismissed for every message, including codes this screen does not handle.
        dismissLoadingProgressDialog();
        try {
            switch (msg.what) {
                case 118://获取退款进度成功
                    handleStatusResponse((ResponseBean) msg.obj);
                    break;
                case 119://获取退款进度失败
                    ToastUtils.toastShort(context, "获取退款进度失败,请重试!");
                    // With no progress to show, the screen closes after the toast.
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception thrown while handling a reply is passed here instead of crashing, and
            // the screen keeps whatever it showed before.
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Any status other than 200 shows the server's message and closes the screen.
     */
    public final void handleStatusResponse(ResponseBean responseBean) {
        if (200 != responseBean.getStatus()) {
            ToastUtils.toastShort(context, responseBean.getInfo());
            finish();
            return;
        }
        // The parsed bean replaces any earlier one, so statusBean matches what showStatus is about
        // to display.
        statusBean = RefundStatusBean.getBean(responseBean.getData());
        showStatus(statusBean);
    }

    public final void showStatus(RefundStatusBean bean) {
        stationName.setText(bean.st_name);
        BaseApplication.imageLoader.displayImage(bean.st_thumbnail, stationIcon, BaseApplication.options);
        // The amount is shown as sent, followed by the yuan character; for example, "12.50"
        // becomes "12.50元".
        amountText.setText(bean.amt + "元");
        phoneText.setText(bean.phone);
        moneyTimeText.setText(bean.get_money_time);

        // Cleared first, so showing a second bean does not add its steps under the old rows.
        stepsLayout.removeAllViews();
        // refund_status is null when the reply has no steps.
        if (bean.refund_status == null) {
            return;
        }
        // Converts 10 dp to pixels and rounds: at density 2.0, 10 × 2.0 + 0.5 = 20.5, which the
        // int cast truncates to 20 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        for (RefundStatusBean.RefundStatusEntity step : bean.refund_status) {
            TextView stepText = new TextView(context);
            stepText.setPadding(0, padding, 0, padding);
            stepText.setTextSize(16);
            // iscurrent picks the marker: 3 gives a green check, 1 a bold green dot, and any other
            // value, 2 included, a grey circle.
            if (step.iscurrent == STEP_DONE) {
                stepText.setText("✓ " + step.step_name);
                stepText.setTextColor(getResources().getColor(R.color.green_main));
            } else if (step.iscurrent == STEP_CURRENT) {
                stepText.setText("● " + step.step_name);
                stepText.setTextColor(getResources().getColor(R.color.green_main));
                stepText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                stepText.setText("○ " + step.step_name);
                stepText.setTextColor(getResources().getColor(R.color.gray_60));
            }
            stepsLayout.addView(stepText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; onPause removes it.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        // MobclickAgent.onResume here pairs with onPause below to bracket this page's analytics
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume.
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }
}
