/*
 * Shows a paged list of refund records under date headers and opens a detail dialog for a tapped
 * record. Each network step is started here and its reply comes back to refresh(Message), which
 * routes by message code to a handler. Record-list replies go through handleRecordList and
 * appendRecords into listItems, which RefundListAdapter renders. The detail dialog can chain
 * further requests: order detail (37), then product info (57), each filling the same dialog
 * through refundDetailViews. It can also ask for refund status, which opens RefundStatusActivity,
 * or ask for the details again so they are sent to the printers.
 */
package com.milatec.android.ui.refund;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.PhotoAdapter;
import com.milatec.android.bean.AuditRefundBean;
import com.milatec.android.bean.AuditRefundDetailsBean;
import com.milatec.android.bean.InsPayRecordBean;
import com.milatec.android.bean.ProductBean;
import com.milatec.android.bean.RefundStatusBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.fleet_card.FleetCardOrderDetailResponse;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.BaseFragment;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.NumberFormatUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 退款记录 */
public class RefundRecordInspayFragment extends BaseFragment implements
        IActivity, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Row kinds stored in RefundListItem.uiType and switched on in getView and onItemClick.
     * pageSize starts at 5 and init raises it to 8 on any hardware other than the two HUAYANG
     * types.
     */
    public int typeRecord = 2, typeDate = 1, typeEmpty = 0, pageSize = 5;

    /**
     * Rows shown by the list, record rows mixed with date header rows; appendRecords only ever
     * adds to it.
     */
    public ArrayList<RefundListItem> listItems = new ArrayList<>();

    public RefundListAdapter listAdapter;

    /**
     * Time sent with every record-list request; starts as the current time and appendRecords moves
     * it to the refund_time of the last record appended, so the next request continues from there.
     */
    public String refundTime;

    /**
     * Set when the visible photo has been rotated, so onPageSelected knows to undo the rotation on
     * the page being left.
     */
    public boolean rotated = false;

    /**
     * Rotation angles for the next tap on the rotate button; each tap advances both by 90 (0→90,
     * then 90→180), and they go back to 0 and 90 when the photo dialog opens or the page changes.
     * currentPage is kept up to date by onPageSelected for the arrow buttons.
     */
    public int rotateFrom = 0, rotateTo = 90, bannerHeight = 0, bannerWidth, currentPage = 0;

    /**
     * Photo URLs of the refund shown last; set to null when it has none, which also disables the
     * photo link.
     */
    public List<String> attachUrls = new ArrayList<>();

    /**
     * One inflated viewpager_item per entry of attachUrls, handed with the URLs to PhotoAdapter.
     */
    public List<View> pageViews = new ArrayList<>();

    public ViewPager photoViewPager;

    public LinearLayout emptyLayout;

    public ImageView bottomImage, finishImage, leftImage, rightImage,
            bannerImage;

    public TextView bottomText;

    public View currentPageView;

    public PhotoAdapter photoAdapter;

    public PullUpListView listView = null;

    /**
     * Shrink factor used while rotating a photo taller than its page; it keeps its last value
     * between taps.
     */
    public float imageScale = 1.0F;

    public Dialog dialog;

    /**
     * Views of the open detail dialog, kept so that order and product replies arriving later can
     * fill it in.
     */
    public RefundDetailViews refundDetailViews;

    public Context context;

    public LayoutInflater layoutInflater;

    public String urlHead = Software.URL_HEAD;

    public View rootView;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept in rootView because initView() looks up all list views from
        // it.
        rootView = inflater.inflate(R.layout.fragment_refund_main, container, false);
        context = getActivity();
        return rootView;
    }

    @Override
    public void initPrepare() {
        initView();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void initData() {
        init();
    }

    @Override
    public void init() {
        // Context is taken again here, as init may run after the activity changes.
        this.context = getActivity();
        int hardware_type = VConsts.hardware_type;
        // Any hardware other than the two HUAYANG types loads 8 records per request instead of 5.
        if (hardware_type != VConsts.HUAYANG_DEVICE && hardware_type != VConsts.HUAYANG_DEVICE_DEBUG) {
            pageSize = 8;
        }
        // The first request starts from the current time, so the first page holds the newest
        // records.
        refundTime = DateTime.getTimeString();
        if (NetUtils.isNetworkAvailable(getActivity())) {
            dismissLoadingProgressDialog();
            showLoadingAnimation();
            AllHttpRequest.requestRecordRefund(refundTime, pageSize, "", true,
                    urlHead);
        } else {
            // Offline: a failure view offers retryListener instead of sending a request.
            showRefreshFailView(retryListener, getResources().getString(R.string.txt_connect_fail), true, true);
        }
    }

    /**
     * 重试的监听事件
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {

        // Sends the same request as init with the current refundTime; if the network is still down
        // the tap does nothing.
        @Override
        public void onClick(View v) {
            // 检查网络
            if (NetUtils.isNetworkAvailable(context)) {
                dismissLoadingProgressDialog();
                showLoadingAnimation();
                AllHttpRequest.requestRecordRefund(refundTime, pageSize, "",
                        true, urlHead);
            }
        }
    };

    @Override
    public void initView() {
        // The inflater is kept for RefundListAdapter.getView, which inflates each new row with it.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        bottomText = (TextView) rootView.findViewById(R.id.bottom_tv);
        bottomText.setVisibility(View.GONE);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.lt);
        LinearLayout lts = (LinearLayout) rootView.findViewById(R.id.lts);
        emptyLayout.setVisibility(View.GONE);

        // 主体列表
        listView = (PullUpListView) rootView
                .findViewById(R.id.lv_refund_money);
        listView.enableRefresh();
        // Pull-to-refresh sends a request from the current refundTime and does not clear
        // listItems, so its results are added after the rows already shown.
        listView.setOnRefreshListener(new PullUpListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                dismissLoadingProgressDialog();
                showLoadingAnimation();
                AllHttpRequest.requestRecordRefund(refundTime, pageSize, "",
                        true, urlHead);

            }
        });
        listAdapter = new RefundListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    /** 显示退款详情 */
    public final void showRefundDetails(final AuditRefundDetailsBean bean) {
        // Only one detail dialog at a time: a second tap while one is showing is ignored.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = showAlertMid(R.layout.dialog_audit_refund_details, context, false, 2);
        // The views are kept in the field too, so setPayDetailsValue can update this dialog once
        // the order detail reply arrives.
        final RefundDetailViews views = refundDetailViews = new RefundDetailViews(dialog);

        if (bean.attach_url != null && bean.attach_url.size() > 0) {
            // Replaces the previous refund's photos, with one fresh page view per URL; with no
            // photos the link shows " 无" and is disabled, so showPhotoDialog cannot be opened from
            // it.
            attachUrls = bean.attach_url;
            pageViews = new ArrayList<>();
            for (int i = 0; i < attachUrls.size(); i++) {
                pageViews.add(LayoutInflater.from(getActivity()).inflate(
                        R.layout.viewpager_item, null));
            }
        } else {
            attachUrls = null;
            views.photoView.setText(" 无");
            views.photoView.setTextColor(getResources().getColor(R.color.black));
            views.photoView.setEnabled(false);
        }
        // Builds the main text block line by line; optional lines are added only when their value
        // is not empty.
        String tvOneStr = "退款单号　"
                + StringUtils.addSpace(bean.refund_no, 4, " ");
        tvOneStr += "\n原订单号　"
                + StringUtils.addSpace(bean.order_code, 4, " ");

        tvOneStr += "\n支付时间　" + bean.pay_time;
        tvOneStr += "\n退款时间　" + bean.refund_time;
        tvOneStr += "\n退款金额　" + bean.amt + "元";
        if (!StringUtils.strIsEmtry(bean.refund_type)) {
            tvOneStr += "\n退款类型　" + bean.refund_type;
        }

        // 商品列表
        if (bean.prod != null && bean.prod.size() > 0) {
            // A single product goes on one labelled line; with several, the first is labelled and
            // each later one is on its own indented line, e.g. two products give one "退款内容" line
            // and one indented line.
            if (bean.prod.size() == 1)
                tvOneStr += "\n退款内容　" + bean.prod.get(0);
            if (bean.prod.size() > 1) // 大于1
                for (int i = 0; i < bean.prod.size(); i++) {
                    if (i == 0) {
                        tvOneStr += "\n退款内容    " + bean.prod.get(0);
                    } else {
                        tvOneStr += "\n                    " + bean.prod.get(i);
                    }
                }
        }
        if (!StringUtils.strIsEmtry(bean.reason)) {
            tvOneStr += "\n退款原因　" + bean.reason;
        }

        String tvThreeStr = "用户  ";
        // The phone number is passed to formatPhoneByStar with positions 3 and 7 before display.
        tvThreeStr += StringUtils.formatPhoneByStar(bean.phone, 3, 7);

        if (!StringUtils.strIsEmtry(bean.applier))
            tvThreeStr += "\n发起人　" + bean.applier;

        if (!StringUtils.strIsEmtry(bean.verifier))
            tvThreeStr += "\n审核人　" + bean.verifier;

        if (!StringUtils.strIsEmtry(bean.remarks))
            tvThreeStr += "\n备注　" + bean.remarks;

        if (!StringUtils.strIsEmtry(bean.refund_progress)) {
            views.statusView.setVisibility(View.VISIBLE);
            views.statusView.setText(bean.refund_progress);
        }

        // On a normal phone only the phone button is shown; the cancel and reprint buttons are
        // hidden.
        if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
            views.phoneButton.setVisibility(View.VISIBLE);
            views.confirmButton.setVisibility(View.GONE);
            views.cancelButton.setVisibility(View.GONE);
        }
        views.titleView.setText(getResources().getString(R.string.txt_record_refund));

        views.tvOne.setText(tvOneStr);
        views.tvThree.setText(tvThreeStr);
        views.checkProgressView.setVisibility(View.VISIBLE);
        views.radioGroup.setVisibility(View.GONE);

        // The confirm button is relabelled as the reprint action; its click handler below requests
        // the details again.
        views.confirmButton.setText("补打");
        views.checkProgressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,
                        "RefundRecordActivity_for_progress");
                // Closes this dialog before asking for the status; the reply is handled as code
                // 120 in refresh, which opens RefundStatusActivity.
                if (NetUtils.isNetworkAvailable(context)) {
                    dialog.cancel();
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestReFundStatus(bean.refund_no, false,
                            Software.URL_HEAD);
                }
            }
        });

        views.openDetailsView.setVisibility(View.VISIBLE);

        views.openDetailsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the order detail chain; its result replaces the open-details link in this
                // same dialog.
                requestOrderDetail(bean.order_code);
            }
        });

        views.cancelIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,
                        "RefundRecordActivity_for_cancel_icon");
                dialog.cancel();
            }
        });

        views.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,
                        "RefundRecordActivity_for_cancel_btn");
                dialog.cancel();
            }
        });

        views.phoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,
                        "RefundRecordActivity_for_sure_for_phone");
                dialog.cancel();
            }
        });

        views.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reprint: passes true where onItemClick passes false; refresh routes the reprint
                // reply (157) to handleDetails with printing on, so no dialog is reopened.
                MobclickAgent.onEvent(context,
                        "RefundRecordActivity_for_again_print");
                dialog.cancel();
                dismissLoadingProgressDialog();
                showLoadingAnimation();
                AllHttpRequest.requestRecordRefundDetails(bean.refund_no, true,
                        false, urlHead);
            }
        });

        views.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });

        dialog.show();
    }

    /**
     * Set from the order detail reply; true means a product request follows before the details are
     * shown.
     */
    public boolean hasProduct = true;

    /**
     * Order detail from the reply to code 37; cleared at each requestOrderDetail so data from an
     * earlier dialog is never merged into a new one.
     */
    public InsPayRecordBean.InsPayItemsBean payBean = null;

    public ProductBean productBean = null;

    /** 加载订单详情 */
    public final void requestOrderDetail(String orderCode) {
        // Both beans are cleared first, so handleProductInfo and handleOrderDetail only use
        // replies belonging to this request.
        dismissLoadingProgressDialog();
        showLoadingAnimation();
        productBean = null;
        payBean = null;
        try {
            JSONObject taskParam = new JSONObject();
            // Task 12 reports success as message 37 and failure as 39; refresh routes both.
            taskParam.put(BasicTask.COMPLETED_ID_FIELD, 37);
            taskParam.put(BasicTask.FAILED_ID_FIELD, 39);
            taskParam.put(BasicTask.REQUEST_URL_FIELD,
                    Software.FLEET_CARD_GET_ORDER_DETAIL);
            taskParam.put("order_code", orderCode);
            BaseApplication.getInstance().getControllerManager()
                    .startTask(12, taskParam);

        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }

    }

    /** 订单详情 */
    public void setPayDetailsValue(InsPayRecordBean.InsPayItemsBean bean, ProductBean productBean) {
        // Builds the order text for the details view; it needs refundDetailViews, so
        // showRefundDetails must have run first.
        String tvTow = "";
        if (!StringUtils.strIsEmtry(bean.master_code)) {
            tvTow += "\n油品单号　"
                    + StringUtils.addSpace(bean.master_code, 4, " ");
        }
        // With a create_time, order_time is shown as the payment time and create_time as the order
        // time; without one, only order_time is shown, under a plain time label.
        if (!StringUtils.strIsEmtry(bean.create_time)) {
            tvTow += "\n付款时间　" + bean.order_time;
            tvTow += "\n下单时间　" + bean.create_time;
        } else {
            tvTow += "\n时间　" + bean.order_time;
        }
        // Oil type numbers below 50 are labelled diesel and the rest gasoline, e.g. 0 is diesel
        // and 92 is gasoline.
        if (bean.oil_type < 50) {
            tvTow += "\n名称　" + bean.oil_gun + "号油枪" + bean.oil_type
                    + "号柴油";
        } else {
            tvTow += "\n名称　" + bean.oil_gun + "号油枪" + bean.oil_type
                    + "号汽油";
        }
        tvTow += "\n油量　" + bean.oil_amount + "升";
        tvTow += "\n单价　" + bean.orig_sell_price + "元/升";
        tvTow += "\n实付　" + bean.pay_amt + "元";
        // Product lines are added only when the product reply has items; the subtotal adds each
        // product_curr_price parsed as a double, e.g. "3.50" and "2.00" give 5.5 before
        // formatting. A non-numeric price throws, and the exception reaches the catch in refresh.
        if (productBean != null && productBean.items != null
                && productBean.items.size() > 0) {
            tvTow += "\n\n非油单号　" + productBean.order_code;
            double total = 0;
            for (ProductBean.ProductBean1 item : productBean.items) {
                tvTow += "\n" + item.product_name + "*" + item.product_amt
                        + "　共" + item.product_curr_price;
                total += Double.parseDouble(item.product_curr_price);
            }
            tvTow += "\n小计    "
                    + NumberFormatUtils.format2Fration(total) + "元";
        }
        // The link that started the request is hidden and the filled details text takes its place.
        refundDetailViews.openDetailsView.setVisibility(View.GONE);
        refundDetailViews.detailsView.setVisibility(View.VISIBLE);
        refundDetailViews.detailsView.setText(tvTow);
    }

    public final void handleOrderDetail(ResponseBean responseBean) {
        // handNetResp decides success and deals with failures itself, so only successful replies
        // are parsed here.
        if (ExceptionHandler.handNetResp(context, responseBean)) {// 成功
            payBean = FleetCardOrderDetailResponse.toRecordBean(responseBean.getData());

            // With products the display waits for the product reply (57); without them it is shown
            // now, with productBean null because requestOrderDetail cleared it.
            hasProduct = payBean != null && payBean.has_product > 0;
            if (hasProduct) {
                requestProductInfos(payBean.retail_code);
            } else if (payBean != null) {
                setPayDetailsValue(payBean, productBean);
            }
        }
    }

    /**
     * 显示图片对话框
     */
    public void showPhotoDialog() {
        // Opens the photo viewer for attachUrls and resets rotation so the first tap turns the
        // photo from 0 to 90 degrees.
        final Dialog photoDialog = showAlertMid(R.layout.dialog_audit_refund_photo, context, false, 2);
        photoDialog.show();
        rotateFrom = 0;
        rotateTo = 90;

        leftImage = (ImageView) photoDialog.findViewById(R.id.left_imv);
        rightImage = (ImageView) photoDialog.findViewById(R.id.right_imv);
        bottomImage = (ImageView) photoDialog.findViewById(R.id.bottom_imv);
        finishImage = (ImageView) photoDialog.findViewById(R.id.photo_finish_imv);
        // With one photo both arrows are hidden; with more, the right arrow is shown and the left
        // one keeps the layout's setting until a page change.
        if (attachUrls != null && attachUrls.size() > 0) {
            if (attachUrls.size() == 1) {
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
            } else {
                rightImage.setVisibility(View.VISIBLE);
            }
        }

        finishImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });

        leftImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves one page back or forward from the page last reported by onPageSelected.
                photoViewPager.setCurrentItem(currentPage - 1);
            }
        });
        rightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoViewPager.setCurrentItem(currentPage + 1);
            }
        });

        bottomImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the page as rotated so a page change undoes it.
                rotated = true;
                // Rotates from the current angle by 90 degrees; fillAfter keeps the photo at the
                // new angle after the animation ends.
                RotateAnimation rotate = new RotateAnimation(rotateFrom,
                        rotateTo, Animation.RELATIVE_TO_PARENT, 0.5f,
                        Animation.RELATIVE_TO_PARENT, 0.5f);
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                animationSet.addAnimation(rotate);

                // Works on the page PhotoAdapter reports as primary, which is the visible one.
                currentPageView = photoAdapter.getPrimaryItem();
                bannerImage = (ImageView) currentPageView
                        .findViewById(R.id.index_banner_iv);
                bannerHeight = bannerImage.getHeight();
                bannerWidth = bannerImage.getWidth();
                // A photo taller than the page is wide would overflow once turned sideways, so it
                // is scaled by the height excess s: up to 100 gives 0.9, 300 or more gives 0.7,
                // anything between gives 0.8. For example a height of 1000 and a page width of 800
                // gives s = 200 and scale 0.8.
                if (bannerHeight > currentPageView.getWidth()) {
                    int s = bannerHeight - currentPageView.getWidth();
                    if (s <= 100) {
                        imageScale = 0.9f;
                    }
                    if (s >= 300) {
                        imageScale = 0.7f;
                    }
                    if (100 < s && s < 300) {
                        imageScale = 0.8f;
                    }
                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            imageScale, imageScale, imageScale, imageScale,
                            Animation.RELATIVE_TO_PARENT, 0.5f,
                            Animation.RELATIVE_TO_PARENT, 0.5f);
                    animationSet.addAnimation(scaleAnimation);
                }
                currentPageView.startAnimation(animationSet);
                // The next tap continues from the new angle, e.g. 90→180 after 0→90.
                rotateFrom += 90;
                rotateTo += 90;
            }
        });

        // 开始设置ViewPager
        photoViewPager = (ViewPager) photoDialog.findViewById(R.id.photo_viewpager);
        // The adapter gets the page views and URLs prepared in showRefundDetails.
        photoAdapter = new PhotoAdapter(pageViews, attachUrls);
        photoViewPager.setAdapter(photoAdapter);

        photoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // A 0-to-0 rotation on the page last rotated replaces its kept rotation, so that
                // page is upright again when it is next shown.
                if (rotated) {
                    RotateAnimation rotate = new RotateAnimation(0, 0,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(300);
                    currentPageView.startAnimation(rotate);
                    rotated = false;
                }
                // The new page starts unrotated, and the arrows follow its position: middle pages
                // show both, the first hides the left one, the last hides the right one.
                currentPage = arg0;
                rotateFrom = 0;
                rotateTo = 90;
                if (arg0 > 0 && arg0 < attachUrls.size() - 1) {
                    leftImage.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.VISIBLE);
                } else if (arg0 == 0) {
                    leftImage.setVisibility(View.GONE);
                    rightImage.setVisibility(View.VISIBLE);
                } else if (arg0 == attachUrls.size() - 1) {
                    leftImage.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Only record rows open details; date header and empty rows ignore the tap. A position
            // outside listItems shows an error toast.
            if (listItems != null && listItems.size() > position) {
                RefundListItem item = listItems.get(position);
                if (item != null && item.uiType == typeRecord) {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    // false marks a detail request for display; the reply arrives as code 151 and
                    // opens the detail dialog.
                    AllHttpRequest.requestRecordRefundDetails(item.auditItem.refund_id, false,
                            false, urlHead);
                }
            } else {
                ToastUtils.toastShort(context, "哎，出现问题啦，请重试。");
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
            ToastUtils.toastShort(context, "出错了，请稍候再试...");
        }
    }

    public final void appendRecords(AuditRefundBean bean) {
        try {
            ArrayList<AuditRefundBean.AuditItemsBean> sub_items = bean.items;
            if (sub_items != null && sub_items.size() > 0) {
                for (AuditRefundBean.AuditItemsBean record : sub_items) {
                    // The first row of an empty list always gets a date header. After that a
                    // header is added only when a record's date differs from the date of
                    // refundTime, which holds the previous record's time. For example records on
                    // day A, day A, day B give header A, record, record, header B, record.
                    if (listItems == null || listItems.size() == 0) {
                        listItems.add(new RefundListItem(record, typeDate));
                    } else {
                        try {
                            if (!DateTime.getDateFromTimestamp(record.refund_time)
                                    .equals(DateTime.getDateFromTimestamp(refundTime))) {
                                listItems.add(new RefundListItem(record,
                                        typeDate));
                            }
                        } catch (Exception e) {
                            DbUtils.exceptionHandler(e);
                        }
                    }
                    listItems.add(new RefundListItem(record, typeRecord));
                    // 刷新时间
                    refundTime = record.refund_time;
                }
            }

            // Nothing was ever loaded: a failure view with retry is shown instead of the list.
            if (listItems == null || listItems.size() == 0) {
                showRefreshFailView(retryListener, "暂无数据，请重新刷新", true, false);
                return;
            }

            // An empty page means no more records, so pull-to-refresh is turned off and a toast
            // says all data is loaded, unless the first row is the empty marker.
            if (sub_items == null || sub_items.size() == 0) {
                listView.disableRefresh();
                if (listItems.get(0).uiType != typeEmpty) {
                    ToastUtils.toastShort(context, "数据加载完咯。");
                }
            }
            // Ends the pull spinner and redraws the list with the rows just added.
            listView.onRefreshComplete();

            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    public class ViewHolder2 {
        public Button secondButton;
        public TextView contentText;
        public TextView titleText;
        public TextView firstText;
        public TextView greenButton;
        public TextView vipGreenText;
        public TextView refundGreenText;
    }

    /**
     * Pairs a record with its row kind; a date header row also carries a record, the one its date
     * is read from.
     */
    public class RefundListItem {
        public AuditRefundBean.AuditItemsBean auditItem;
        public int uiType;

        public RefundListItem(AuditRefundBean.AuditItemsBean auditItem, int uiType) {
            super();
            this.auditItem = auditItem;
            this.uiType = uiType;
        }
    }

    public class RefundListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each branch below sets the visibility of the views it uses, because a recycled row
            // may have been a row of another kind.
            int uiType = listItems.get(position).uiType; // 条目类型
            final AuditRefundBean.AuditItemsBean auditItem = listItems.get(position).auditItem;

            ViewHolder2 viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.component_query_summary_item, null);

                viewHolder = new ViewHolder2();
                viewHolder.firstText = (TextView) convertView
                        .findViewById(R.id.btn_comp_first);
                viewHolder.titleText = (TextView) convertView
                        .findViewById(R.id.btn_comp_title);
                viewHolder.contentText = (TextView) convertView
                        .findViewById(R.id.btn_comp_query_summary_content);
                viewHolder.secondButton = (Button) convertView
                        .findViewById(R.id.btn_comp_query_summary_second);
                viewHolder.greenButton = (TextView) convertView.findViewById(R.id.btn_green);
                viewHolder.vipGreenText = (TextView) convertView.findViewById(R.id.tv_vip_green);
                viewHolder.refundGreenText = (TextView) convertView.findViewById(R.id.tv_refund_green);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }

            String money;
            String time;
            String state;
            // Record row: amount as title, formatted refund time, "退" marker, and a progress badge
            // shown only when refund_progress is not empty.
            if (uiType == typeRecord) {
                money = auditItem.amt;
                time = DateTime.getTimeStr122901(auditItem.refund_time);
                state = auditItem.refund_progress;
                if (!StringUtils.strIsEmtry(state)) {
                    viewHolder.refundGreenText.setVisibility(View.VISIBLE);
                    viewHolder.refundGreenText.setText(state);
                } else {
                    viewHolder.refundGreenText.setVisibility(View.GONE);
                }
                viewHolder.titleText.setText("金额:" + money + "元");
                viewHolder.contentText.setText(time);
                viewHolder.firstText.setText("退");
                viewHolder.firstText.setVisibility(View.VISIBLE);
                viewHolder.firstText
                        .setBackgroundResource(R.drawable.bg_green_circle_with_frame);
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.secondButton.setVisibility(View.VISIBLE);
                // Reprint from the row: the same request as the dialog's reprint button, with
                // printing on.
                viewHolder.secondButton
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(context,
                                        "RefundRecordActivity_for_again_print");
                                dismissLoadingProgressDialog();
                                showLoadingAnimation();
                                AllHttpRequest.requestRecordRefundDetails(
                                        auditItem.refund_id, true, false,
                                        urlHead);
                            }
                        });
                // On a normal phone the reprint button is made INVISIBLE, so it still takes its
                // space in the row.
                if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                    viewHolder.secondButton.setVisibility(View.INVISIBLE);
                }
            } else if (uiType == typeDate) {
                viewHolder.refundGreenText.setVisibility(View.GONE);
                viewHolder.contentText.setVisibility(View.GONE);
                viewHolder.secondButton.setVisibility(View.GONE);
                viewHolder.firstText.setVisibility(View.GONE);
                time = "";
                try {
                    // Date header shows the refund date in "yyyy年MM月dd日" form; if parsing fails
                    // the title is left empty.
                    time = DateTime.format(
                            DateTime.pars2Calender(auditItem.refund_time),
                            "yyyy年MM月dd日");
                } catch (Exception e) {
                    DbUtils.exceptionHandler(e);
                }
                viewHolder.titleText.setText(time);
            } else if (uiType == typeEmpty) {
                viewHolder.contentText.setVisibility(View.GONE);
                viewHolder.firstText.setVisibility(View.GONE);
                viewHolder.greenButton.setVisibility(View.GONE);
                viewHolder.vipGreenText.setVisibility(View.GONE);
                viewHolder.refundGreenText.setVisibility(View.GONE);
                viewHolder.secondButton.setVisibility(View.GONE);
                viewHolder.titleText.setText("没有记录哦！");
                viewHolder.titleText.setTextColor(getResources().getColor(R.color.gray_50));
            }
            return convertView;
        }
    }

    /** 加载非油品详情 */
    public void requestProductInfos(String orderCode) {
        // Task 2 reports success as 57 and failure as 59; the URL here is built from getUrlHead()
        // plus the retail order path.
        dismissLoadingProgressDialog();
        showLoadingAnimation();
        try {
            JSONObject taskParam = new JSONObject();
            taskParam.put(
                    BasicTask.COMPLETED_ID_FIELD, 57);
            taskParam
                    .put(BasicTask.FAILED_ID_FIELD, 59);
            taskParam.put(BasicTask.REQUEST_URL_FIELD,
                    getUrlHead() + Software.GET_RETAIL_ORDER_DETAILS);
            taskParam.put("order_code", orderCode);
            BaseApplication
                    .getInstance()
                    .getControllerManager()
                    .startTask(2, taskParam);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so the fragment is registered with the controller
        // manager only while resumed.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        // 友盟统计start
        MobclickAgent.onResume(getActivity());
        // 友盟统计end
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        // 友盟统计start
        MobclickAgent.onPause(getActivity());
        // 友盟统计end
    }


    @Override
    public void refresh(Message msg) {
        // The loading dialog is closed for every message before routing; exceptions thrown by any
        // handler are passed to DbUtils.exceptionHandler.
        dismissLoadingProgressDialog();
        try {
            switch (msg.what) {
                case 151: // 退款详情
                    handleDetails((ResponseBean) msg.obj, false);
                    break;
                case 152:
                    ToastUtils.toastShort(context, "获取详情失败,请重试!");
                    break;
                case 157: // 退款详情，用于补打
                    handleDetails((ResponseBean) msg.obj, true);
                    break;
                case 139: // 退款记录
                    handleRecordList((ResponseBean) msg.obj);
                    break;
                case 142:
                    // A failed record request also stops the pull spinner, so another pull can be
                    // made.
                    listView.onRefreshComplete();
                    ToastUtils.toastShort(context, "获取记录失败,请重试!");
                    break;
                case 121:
                    ToastUtils.toastShort(context, "请求退款失败,请重试!");
                    break;
                case 120: // 退款状态
                    handleStatus((ResponseBean) msg.obj);
                    break;

                case 59:
                    Toast.makeText(context, "查询非油品信息失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 37: // 订单详情
                    handleOrderDetail((ResponseBean) msg.obj);
                    break;
                case 39:
                    Toast.makeText(context, "获取即时支付详情失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 57: // 非油品信息
                    handleProductInfo((ResponseBean) msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * 处理记录
     */
    public final void handleRecordList(ResponseBean httpResponse) {
        // Only status 200 is parsed and appended; any other status shows a failure view with the
        // server's message and the retry button.
        int status = httpResponse.getStatus();
        if (200 == status) {
            dismissRefreshFailView();
            String resultData = httpResponse.getData().toString();
            AuditRefundBean bean = AuditRefundBean.getBean(resultData);
            appendRecords(bean);
        } else {
            showRefreshFailView(retryListener,
                    httpResponse.getInfo(), true, false);
        }
    }

    /**
     * 处理详情
     *
     * @param isAutoPrint 是否是自动打印
     */
    public final void handleDetails(ResponseBean httpResponse,
                               boolean isAutoPrint) {
        // isAutoPrint true sends the details straight to the printers; false shows them in the
        // detail dialog.
        int status = httpResponse.getStatus();
        if (200 == status) {
            String resultData = httpResponse.getData().toString();
            AuditRefundDetailsBean bean = AuditRefundDetailsBean.getBean(resultData);
            if (isAutoPrint) {
                PrintWrapper.sendMessageRefundToPrinters(bean, false);
            } else {
                MobclickAgent.onEvent(context, "RefundRecordActivity_for_details");
                showRefundDetails(bean);
            }
        } else {
            ToastUtils.toastShort(context, httpResponse.getInfo());
        }
    }

    /**
     * 处理非油品信息
     */
    public final void handleProductInfo(ResponseBean responseBean) {
        // Shown only if the order detail is still held; a newer requestOrderDetail clears payBean,
        // so a late product reply for an old order is not shown.
        if (ExceptionHandler.handNetResp(context, responseBean)) {
            productBean = ProductBean.getBean(responseBean.getData());
            if (payBean != null && productBean != null) {
                setPayDetailsValue(payBean, productBean);
            }
        }
    }

    /** 处理退款状态请求信息 */
    public final void handleStatus(final ResponseBean responseBean) {
        // A non-200 status shows the server's message and stops before any parsing.
        if (200 != responseBean.getStatus()) {
            // 从后台请求退款状态信息失败
            ToastUtils.toastShort(getActivity(), responseBean.getInfo());
            return;
        }

        String datasString = responseBean.getData();
        try {

            RefundStatusBean refundBean = RefundStatusBean.getBean(datasString);
            // The status bean is passed as a Serializable under "statusBean", and the activity is
            // started with request code 10.
            Intent mIntent = new Intent(context, RefundStatusActivity.class);
            Bundle bundle = new Bundle();
            //把对象存储带Bundle中
            bundle.putSerializable("statusBean", refundBean);
            //把Bundle通过意图在不同的Activity传递
            mIntent.putExtras(bundle);
            startActivityForResult(mIntent, 10);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No result handling here; the call is only passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up each view of the detail dialog once, so later callbacks can fill the same dialog
     * without searching it again.
     */
    public static class RefundDetailViews {

        public final Button cancelButton;
        public final Button confirmButton;
        public final Button phoneButton;
        public final ImageView cancelIcon;
        public final TextView photoView;
        public final TextView tvOne;
        public final TextView tvThree;
        public final TextView openDetailsView;
        public final TextView detailsView;
        public final TextView statusView;
        public final TextView checkProgressView;
        public final TextView titleView;
        public final RadioGroup radioGroup;

        public RefundDetailViews(Dialog rootView) {
            cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
            confirmButton = (Button) rootView.findViewById(R.id.btn_comfirm);
            phoneButton = (Button) rootView.findViewById(R.id.btn_comfirm_phone);

            cancelIcon = ((ImageView) rootView
                    .findViewById(R.id.ll_audit_refund_cancel));
            tvOne = (TextView) rootView.findViewById(R.id.tv_one);
            photoView = (TextView) rootView.findViewById(R.id.tv_photo);
            openDetailsView = (TextView) rootView.findViewById(R.id.tv_open_details);
            detailsView = (TextView) rootView.findViewById(R.id.tv_details);
            statusView = (TextView) rootView.findViewById(R.id.apply_refund_status_tv);
            tvThree = (TextView) rootView.findViewById(R.id.tv_three);
            checkProgressView = (TextView) rootView.findViewById(R.id.tv_check_progress);
            titleView = ((TextView) rootView.findViewById(R.id.ll_audit_refund_title));
            radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        }
    }
}
