/*
 * Shows one goods order fetched by its order code and lets the user verify (write off) it.
 * onResume registers the activity and, while orderDetail is null, calls requestDetail. The reply
 * reaches refresh, which passes it to handleDetailResponse; that method parses the JSON and picks
 * the to-verify or already-verified panel, and both panels fill the shared rows through
 * bindDetail. Tapping the verify button sends requestVerify with the loaded order code, and
 * handleVerifyResponse then switches to the finished panel. Each panel method makes one of the
 * three containers visible, hides the other two, and picks which of the two buttons shows.
 */
package com.milatec.android.ui.hexiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milatec.android.R;
import com.milatec.android.bean.GoodsHexiaoDetailBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.LayoutUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

/**
 * 商品核销
 */
public class GoodsHexiaoActivity extends BaseActivity implements IActivity, View.OnClickListener {

    /**
     * Built in initView and null until then, so nothing may touch ui before onCreate has reached
     * initView.
     */
    public UI ui;

    /**
     * Read from the "order_code" extra that start() puts in the intent; used for the detail
     * request in onResume.
     */
    public String orderCode;
    /**
     * Null until handleDetailResponse parses a reply; onResume uses the null check to decide
     * whether to fetch, and the verify button refuses to act while it is null.
     */
    public GoodsHexiaoDetailBean orderDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_goods_hexiao);

        // If init calls finish(), onCreate still goes on to initView, because finish only
        // schedules the close.
        init();

        initView();
    }

    public static void start(Context context, String orderCode) {
        // The extra key must match the one init reads.
        Intent it = new Intent(context, GoodsHexiaoActivity.class);
        it.putExtra("order_code", orderCode);
        context.startActivity(it);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("order_code");
        // TextUtils.isEmpty treats both a missing extra (null) and "" as no order code.
        if (TextUtils.isEmpty(orderCode)) {
            ToastUtils.toastShort(getApplicationContext(), "订单号为空，请重试");
            finish();
        }
    }

    @Override
    public void initView() {
        // Must follow setContentView, because UI looks every view up with findViewById on the
        // inflated layout; all three click targets share onClick.
        ui = new UI(this);
        ui.tv_back.setOnClickListener(this);
        ui.btn_back_to_home.setOnClickListener(this);
        ui.btn_go_verify.setOnClickListener(this);
    }

    @Override
    public void refresh(Message msg) {
        // Any exception while handling a reply, including one thrown by bindDetail on incomplete
        // data, lands in the catch below, which toasts, logs through DbUtils and closes the
        // screen.
        try {
            switch (msg.what) {
                case 310:
                    ResponseBean detailResponse = (ResponseBean) msg.obj;
                    handleDetailResponse(detailResponse);
                    break;
                case 311:
                    // The failure branches only toast and dismiss the loading dialog; whatever
                    // panel was showing before the request stays.
                    ToastUtils.toastShort(getApplicationContext(), "核销失败,请检查网络连接！");
                    dismissLoadingProgressDialog();
                    break;
                case 312:
                    ResponseBean verifyResponse = (ResponseBean) msg.obj;
                    handleVerifyResponse(verifyResponse);
                    break;
                case 313:
                    ToastUtils.toastShort(getApplicationContext(), "核销失败,请检查网络连接！");
                    dismissLoadingProgressDialog();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ToastUtils.toastShort(getApplicationContext(), "未知错误，请重试");
            DbUtils.exceptionHandler(e);
            finish();
        }
    }

    /**
     * 去核销
     *
     * @param orderDetail 订单详情
     */
    public final void showToVerify(GoodsHexiaoDetailBean orderDetail) {
        // Only the to-verify container stays visible, and only the verify button is offered.
        ui.ll_container_to_verify.setVisibility(View.VISIBLE);
        ui.ll_container_verify_done_before.setVisibility(View.GONE);
        ui.ll_container_verify_finished.setVisibility(View.GONE);

        ui.btn_go_verify.setVisibility(View.VISIBLE);
        ui.btn_back_to_home.setVisibility(View.GONE);

        bindDetail(orderDetail);

    }

    public final void bindDetail(GoodsHexiaoDetailBean orderDetail) {
        // Fills the shared detail rows from the parsed order; showToVerify and
        // showVerifyDoneBefore call this, while showVerifyFinished does not and keeps what was
        // bound earlier.
        ui.tv_ordercode.setText(orderDetail.getOrder_code());
        ui.tv_ordertime.setText(orderDetail.getPay_time());

        //遍历商品列表
        if (null == orderDetail.getItems()) {
            ToastUtils.toastShort(getApplicationContext(), "数据错误，请重试");
            // finish() does not return from this method, so the amount, phone and code rows below
            // are still bound on the way out.
            finish();
        } else {
            int goodscount = 0;
            String goodsList = "";
            // Only items whose distribution type equals "3" are listed, one name per line; e.g.
            // items A (type 3), B (type 1), C (type 3) give "A\nC\n", trimmed at the next step to
            // "A\nC" with goodscount 2.
            for (int i = 0, goodsLength = orderDetail.getItems().length; i < goodsLength; i++) {
                GoodsHexiaoDetailBean.GoodsItem goodsItem = orderDetail.getItems()[i];
                if (TextUtils.equals("3", goodsItem.getDistribution_type())) {
                    goodsList += orderDetail.getItems()[i].getGoods_name() + "\n";
                    goodscount++;
                }
            }
            if (goodsList.length() > 0) {
                goodsList = goodsList.substring(0, goodsList.length() - 1);
            }
            // Zero matching items closes the screen; two or more also add a 16dp bottom margin
            // under the list, converted to pixels by LayoutUtils.dip2px, while one item keeps the
            // layout's own margins.
            if (goodscount == 0) {
                ToastUtils.toastShort(getApplicationContext(), "数据错误，请重试");
                finish();
            } else if (goodscount == 1) {
                ui.tv_goods_list.setText(goodsList);
            } else {
                ui.tv_goods_list.setText(goodsList);
                // The cast requires the list TextView's parent to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ui.tv_goods_list.getLayoutParams();
                int dip2px = LayoutUtils.dip2px(getApplicationContext(), 16);
                lp.setMargins(0, 0, 0, dip2px);
                ui.tv_goods_list.setLayoutParams(lp);
            }
        }

        // Each row is hidden when its value is null or empty and made visible otherwise, since the
        // same views can be bound more than once.
        if (TextUtils.isEmpty(orderDetail.getAmount())) {
            ui.ll_container_amount.setVisibility(View.GONE);
        } else {
            ui.ll_container_amount.setVisibility(View.VISIBLE);
            ui.tv_amount.setText(orderDetail.getAmount());
        }

        if (TextUtils.isEmpty(orderDetail.getPhone())) {
            ui.ll_container_phone.setVisibility(View.GONE);
        } else {
            ui.ll_container_phone.setVisibility(View.VISIBLE);
            ui.tv_phone.setText(orderDetail.getPhone());
        }

        //判断物流类型是否是自提
        if (TextUtils.equals("2", orderDetail.getDistribution_info()
                .getDistribution_type())) {
            //自提类型，显示提货码
            ui.ll_container_goods_code.setVisibility(View.VISIBLE);
            ui.tv_goods_code.setText(orderDetail.getDistribution_info()
                    .getAccess_code());
        } else {
            // Any other distribution type hides the pick-up code row; a null distribution_info
            // object throws above and ends in refresh's catch.
            ui.ll_container_goods_code.setVisibility(View.GONE);
        }

        // Reads the status from the activity field, not the parameter; on both call paths
        // handleDetailResponse has just set the field to the same object, so the verify-time row
        // shows only for orders whose status is not "1140".
        if (TextUtils.equals("1140", this.orderDetail.getOrder_status())) {
            ui.ll_container_verify_time.setVisibility(View.GONE);
        } else {
            ui.ll_container_verify_time.setVisibility(View.VISIBLE);
            ui.tv_verify_time.setText(orderDetail.getUpdate_time());
        }

    }

    /**
     * 之前核销过，不能重复核销
     */
    public final void showVerifyDoneBefore(GoodsHexiaoDetailBean orderDetail) {
        // Same switching as showToVerify, but only the done-before container and the back-to-home
        // button are visible.
        ui.ll_container_to_verify.setVisibility(View.GONE);
        ui.ll_container_verify_done_before.setVisibility(View.VISIBLE);
        ui.ll_container_verify_finished.setVisibility(View.GONE);

        ui.btn_go_verify.setVisibility(View.GONE);
        ui.btn_back_to_home.setVisibility(View.VISIBLE);

        bindDetail(orderDetail);
    }

    /**
     * 核销完成
     */
    public final void showVerifyFinished(GoodsHexiaoDetailBean orderDetail) {
        // Does not rebind the detail rows, so the values bound when the detail loaded remain.
        ui.ll_container_to_verify.setVisibility(View.GONE);
        ui.ll_container_verify_done_before.setVisibility(View.GONE);
        ui.ll_container_verify_finished.setVisibility(View.VISIBLE);

        ui.btn_go_verify.setVisibility(View.GONE);
        ui.btn_back_to_home.setVisibility(View.VISIBLE);
    }

    /**********************************
     * 详情业务
     *********************************/
    public final void requestDetail(String orderCode) {
        // The loading animation stays up until handleDetailResponse or a failure branch in refresh
        // dismisses it.
        showLoadingAnimation();
        AllHttpRequest.requestGoodsOrderDetail(orderCode);
    }

    public final void handleDetailResponse(ResponseBean response) {
        // When handNetResp returns false the screen simply closes.
        if (ExceptionHandler.handNetResp(getApplicationContext(), response)) {
            // A JSON null payload makes Gson return null, which the check below catches.
            orderDetail = new Gson().fromJson(response.getData(), GoodsHexiaoDetailBean.class);
            if (null == orderDetail) {
                //服务器数据错误
                ToastUtils.toastShort(getApplicationContext(), "数据错误，请重试");
                finish();
            } else {
                // Any status other than exactly "1140", null included, is treated as already
                // verified.
                if (TextUtils.equals(orderDetail.getOrder_status(), "1140")) {
                    //订单状态1140，待核销，可以核销
                    showToVerify(orderDetail);
                } else {
                    //那么只能是之前核销过了
                    showVerifyDoneBefore(orderDetail);
                }
            }

            dismissLoadingProgressDialog();
            // cl_container is revealed only here, after a detail was parsed and bound, so no page
            // content shows while loading.
            ui.cl_container.setVisibility(View.VISIBLE);

        } else {
            finish();
        }
    }

    /**********************************
     * 核销业务
     *********************************/
    public final void requestVerify(String ordercode) {
        showLoadingAnimation();
        // The order code comes from the parsed detail (see onClick), not from the intent.
        AllHttpRequest.requestVerifyGoods(ordercode);
    }

    public final void handleVerifyResponse(ResponseBean response) {
        // When handNetResp rejects the reply, the to-verify panel stays so the user can retry; the
        // dialog is dismissed in both cases.
        if (ExceptionHandler.handNetResp(getApplicationContext(), response)) {
            //核销成功
            showVerifyFinished(orderDetail);
        }
        dismissLoadingProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow and the back-to-home button both act as the system back action.
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.btn_back_to_home:
                onBackPressed();
                break;
            case R.id.btn_go_verify:
                // Blocks taps made before the detail has loaded, or when the loaded order code is
                // empty.
                if (null == orderDetail || TextUtils.isEmpty(orderDetail.getOrder_code())) {
                    ToastUtils.toastShort(getApplicationContext(), "数据错误，请重试");
                } else {
                    requestVerify(orderDetail.getOrder_code());
                }
                break;
        }
    }

    /**
     * Holds views looked up from the activity's current content view; construct it only after
     * setContentView, or findViewById finds nothing and the fields stay null.
     */
    public static class UI {
        public TextView tv_back;

        public LinearLayout ll_container_to_verify;
        public TextView tv_ordercode;
        public TextView tv_ordertime;
        public TextView tv_goods_list;
        public LinearLayout ll_container_amount;
        public TextView tv_amount;
        public LinearLayout ll_container_phone;
        public TextView tv_phone;
        public LinearLayout ll_container_goods_code;
        public TextView tv_goods_code;
        public LinearLayout ll_container_verify_time;
        public TextView tv_verify_time;

        public LinearLayout ll_container_verify_done_before;
        public LinearLayout ll_container_verify_finished;

        public ConstraintLayout cl_container;
        public Button btn_go_verify;
        public Button btn_back_to_home;

        public UI(Activity context) {
            cl_container = (ConstraintLayout) context.findViewById(R.id.cl_container);
            tv_back = (TextView) context.findViewById(R.id.tv_back);

            ll_container_verify_done_before = (LinearLayout) context.findViewById(R.id.ll_container_verify_done_before);
            ll_container_verify_finished = (LinearLayout) context.findViewById(R.id.ll_container_verify_finished);

            ll_container_to_verify = (LinearLayout) context.findViewById(R.id.ll_container_to_verify);
            tv_ordercode = (TextView) context.findViewById(R.id.tv_ordercode);
            tv_ordertime = (TextView) context.findViewById(R.id.tv_ordertime);
            tv_goods_list = (TextView) context.findViewById(R.id.tv_goods_list);
            ll_container_amount = (LinearLayout) context.findViewById(R.id.ll_container_amount);
            tv_amount = (TextView) context.findViewById(R.id.tv_amount);
            ll_container_phone = (LinearLayout) context.findViewById(R.id.ll_container_phone);
            tv_phone = (TextView) context.findViewById(R.id.tv_phone);
            ll_container_goods_code = (LinearLayout) context.findViewById(R.id.ll_container_goods_code);
            tv_goods_code = (TextView) context.findViewById(R.id.tv_goods_code);
            ll_container_verify_time = (LinearLayout) context.findViewById(R.id.ll_container_verify_time);
            tv_verify_time = (TextView) context.findViewById(R.id.tv_verify_time);
            btn_back_to_home = (Button) context.findViewById(R.id.btn_back_to_home);
            btn_go_verify = (Button) context.findViewById(R.id.btn_go_verify);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed and is undone by removeIActivity in onPause.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        // Returning after a successful load skips the fetch; while no detail has been parsed, each
        // resume requests it again.
        if (null == orderDetail) {
            requestDetail(orderCode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
    }
}
