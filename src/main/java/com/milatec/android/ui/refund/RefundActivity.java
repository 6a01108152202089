/*
 * Loads one refund order named by the "refund_code" extra, shows its details and submits a refund
 * for it. init registers the screen, shows a loading animation and requests the details. refresh
 * dispatches the replies: 118 parses a RefundBean, fills the views and attaches a
 * RefundConfirmListener to the confirm button. 120 parses a RefundStatusBean, opens
 * RefundStatusActivity and finishes. The public fields reason, reasonEdit, passwordEdit and the
 * dialog views are shared state: RefundConfirmListener writes them and
 * RefundPasswordConfirmListener reads them.
 */
package com.milatec.android.ui.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.RefundBean;
import com.milatec.android.bean.RefundStatusBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

public class RefundActivity extends BaseActivity implements IActivity {
    public Context context;
    private TextView payTimeView;//支付时间
    private TextView orderCodeView;//交易编号
    private TextView origPriceView;//售卖金额（订单金额）
    private TextView payedAmountView;//支付金额
    private TextView refundAmountView;// 退款金额
    private TextView oilGunTypeView;//枪号和油品号
    private TextView oilAmountView;//加油升数
    private TextView paymentView;
    private TextView refundmentView;
    /**
     * Gets its click listener only after the details load, so pressing it earlier does nothing.
     */
    private Button confirmButton;//确认退款
    private String refundCode;
    /**
     * Written by RefundConfirmListener and sent by RefundPasswordConfirmListener as the refund
     * reason.
     */
    public String reason = "";
    public EditText reasonEdit;
    /**
     * passwordEdit and the dialog buttons below are reassigned by RefundConfirmListener each time
     * its dialog opens.
     */
    public EditText passwordEdit;
    public TextView userNameView;
    public Button dialogCancelButton;
    public Button dialogConfirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        initStatusBar(R.color.actionbar_bg);
        // init sends the details request; initView then looks up the views that the reply handler
        // fills in.
        init();
        initView();
    }

    public static void startActivity(Context mContext, String refund_code) {
        Intent mIntent = new Intent(mContext, RefundActivity.class);
        mIntent.putExtra("refund_code", refund_code);
        mContext.startActivity(mIntent);
    }

    @Override
    public void init() {
        // Registers during onCreate, before the request goes out; onResume adds the activity
        // again.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        context = this;
        refundCode = getIntent().getStringExtra("refund_code");
        showLoadingAnimation();
        AllHttpRequest.requestRefundDetails(refundCode, Software.URL_HEAD);
    }

    @Override
    public void initView() {
        payTimeView = (TextView) findViewById(R.id.tv_refund_pay_time);
        TextView statusNameView = (TextView) findViewById(R.id.tv_refund_status_st_name);
        ImageView statusIconView = (ImageView) findViewById(R.id.iv_refund_status_st_icon);
        orderCodeView = (TextView) findViewById(R.id.tv_refund_order_code);
        origPriceView = (TextView) findViewById(R.id.tv_refund_orig_price);
        payedAmountView = (TextView) findViewById(R.id.tv_refund_payed_amt);
        refundAmountView = (TextView) findViewById(R.id.tv_refund_refund_amt);
        oilGunTypeView = (TextView) findViewById(R.id.tv_refund_oil_gun_and_type);
        oilAmountView = (TextView) findViewById(R.id.tv_refund_oil_amount);
        paymentView = (TextView) findViewById(R.id.tv_refund_payment);
        refundmentView = (TextView) findViewById(R.id.tv_refund_refundment);
        reasonEdit = (EditText) findViewById(R.id.et_refund_reason);
        confirmButton = (Button) findViewById(R.id.btn_refund_comfirm);
    }

    @Override
    public void refresh(Message msg) {
        // Dismissed first, whatever the message code.
        dismisProgressDialog();
        try {
            switch (msg.what) {
                case 118://获取退款信息成功
                    handleRefundResponse((ResponseBean) msg.obj);
                    break;
                case 119://获取退款信息失败
                    ToastUtils.toastShort(context, "查询失败订单失败,请重试!");
                    // Without the order details there is nothing to refund, so a failed lookup
                    // closes the screen.
                    finish();
                    break;
                case 120://请求退款成功
                    handleRefundStatusResponse((ResponseBean) msg.obj);
                    break;
                // A failed refund request leaves the screen open so the user can press confirm
                // again.
                case 121://请求退款失败
                    ToastUtils.toastShort(context, "请求退款失败,请重试!");
                    break;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Any status other than 200 shows the server's info and keeps the screen open. With status
     * 200, the data is parsed, the status screen opens and this one finishes. A parse error is
     * handled and leaves this screen in place.
     */
    private void handleRefundStatusResponse(ResponseBean bean) {
        if (200 != bean.getStatus()) {
            Toast.makeText(RefundActivity.this, bean.getInfo(), Toast.LENGTH_SHORT).show();
            return;
        }

        String datasString = bean.getData();
        try {
            RefundStatusBean rsb = RefundStatusBean.getBean(datasString);
            RefundStatusActivity.startActivity(context, rsb);
            finish();
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Any status other than 200 closes the screen. If parsing fails, the fields stay empty and the
     * confirm button gets no listener.
     */
    private void handleRefundResponse(ResponseBean bean) {
        if (200 != bean.getStatus()) {
            Toast.makeText(RefundActivity.this, bean.getInfo(), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            String datasString = bean.getData();
            try {
                RefundBean rb = RefundBean.getBean(datasString);
                fillRefundDetails(rb);
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }
        }
    }

    private void fillRefundDetails(final RefundBean rb) {
        payTimeView.setText(rb.pay_time);//支付时间
        orderCodeView.setText(rb.order_code);
        origPriceView.setText(rb.orig_price + "元");
        payedAmountView.setText(rb.refund_amt + "元");
        refundAmountView.setText(rb.refund_amt + "元");
        // For example, oil_gun "3" and oil_type "92" give "3号油枪92号汽油".
        oilGunTypeView.setText(rb.oil_gun + "号油枪" + rb.oil_type + "号汽油");
        oilAmountView.setText(rb.oil_amount + "升");
        paymentView.setText(rb.payment);
        refundmentView.setText(rb.refundment);

        // The listener keeps the bean, whose order_code is later sent with the refund request.
        confirmButton.setOnClickListener(new RefundConfirmListener(this, rb));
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
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }
}
