/*
 * Shows a paged list of refund records, a details dialog for a chosen record, and a photo viewer
 * for that record's attachments. init sets the refundTime cursor to the current time and requests
 * a page of pageSize records. Results arrive in refresh, which dispatches on msg.what to the
 * handle methods. handleAuditResponse passes each page to appendAuditItems, which adds date-header
 * and record rows to listItems and moves refundTime to the last record's time, so each pull-up
 * request asks for the records after that point. Tapping a row or a reprint button requests record
 * details, which either open showRefundDetailsDialog or are sent to the printers.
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
import com.milatec.android.bean.RefundStatusBean;
import com.milatec.android.bean.ResponseBean;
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
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles taps on the refund list, and as an IActivity receives request results in refresh. The
 * public fields below are shared by the list, the details dialog and the photo dialog.
 */
public class RefundRecordQuickpayFragment extends BaseFragment implements IActivity,View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Supplies the photo dialog's pages; its primary item is the page view that the rotate button
     * animates.
     */
    public PhotoAdapter photoAdapter;
    public ImageView currentBannerImage;
    /**
     * Page view rotated most recently; onPageSelected uses it to clear that rotation once the user
     * swipes to another page.
     */
    public View currentItemView;
    public LinearLayout topLayout;
    public RefundListAdapter listAdapter;
    public PullUpListView listView = null;
    /**
     * Backing rows for RefundListAdapter, added to only by appendAuditItems; uiType tells a date
     * header from a refund record.
     */
    public ArrayList<ListItem> listItems = new ArrayList<>();
    /**
     * Details dialog that is showing now or was shown last; showRefundDetailsDialog builds a new
     * one only when this is null or not showing.
     */
    public Dialog alertDialog;
    /**
     * Attachment URLs of the record in the details dialog, set to null when it has none; pageViews
     * holds one inflated page per URL, in the same order.
     */
    public List<String> attachUrls = new ArrayList<>();
    public List<View> pageViews = new ArrayList<>();
    /**
     * Start and end angles, in degrees, of the next rotate animation. Each tap on the rotate
     * button advances both by 90, so taps go 0 to 90, then 90 to 180. Both reset to 0 and 90 on a
     * page change or when a photo dialog opens.
     */
    public int rotation = 0;
    public int rotationTarget = 90;
    public ImageView rightImage, leftImage, bottomImage, finishImage;
    /**
     * Index of the selected photo page; the arrow buttons step one page back or forward from it.
     */
    public int currentPage = 0;
    public ViewPager photoViewPager;
    /**
     * Set when the current page has been rotated, so onPageSelected knows to clear that rotation.
     */
    public boolean rotating = false;
    public int currentImageHeight = 0;
    public int currentImageWidth;
    /**
     * Constant scale added to a rotation when the image is taller than the page is wide; set to
     * 0.9, 0.8 or 0.7.
     */
    public float zoomScale = 1;
    public View rootView;
    public TextView bottomText;
    public Context activityContext;
    public DialogViews dialogViews;
    /**
     * Records per request: 5 by default, raised to 8 in init unless hardware_type is one of the
     * two HUAYANG device types.
     */
    public int pageSize = 5;
    /**
     * uiType values for rows: typeDate is a date header, typeItem a refund record, typeEmpty a
     * no-records row.
     */
    public int typeDate = 1;
    public int typeItem = 2;
    public int typeEmpty = 0;
    /**
     * Cursor sent with every page request. init sets it to the current time, and appendAuditItems
     * then moves it to the refund_time of the last record appended.
     */
    public String refundTime;
    public String urlHead = Software.URL_HEAD;
    /**
     * Cleared at the start of each loadNoneOilDetails and filled by handlePayDetailsResponse when
     * the response parses.
     */
    public InsPayRecordBean.InsPayItemsBean payItemBean = null; /* 用于闪付退款的详情获取*/

    /**
     * Set in initView() from the system service; RefundListAdapter inflates its rows with it.
     */
    public LayoutInflater inflater;

    /**
     * Retry action for the fail view. It requests again from the current refundTime, and only when
     * the network is available; otherwise the tap does nothing.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetUtils.isNetworkAvailable(activityContext)) {
                dismissLoadingProgressDialog();
                showLoadingAnimation();
                AllHttpRequest.requestRecordRefund(refundTime, pageSize, "tag", false, urlHead);
            }
        }
    };

    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refund_main, container, false);
        activityContext = getActivity();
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
        activityContext = getActivity();
        if (VConsts.hardware_type != VConsts.HUAYANG_DEVICE && VConsts.hardware_type != VConsts.HUAYANG_DEVICE_DEBUG) {
            pageSize = 8;
        }
        refundTime = DateTime.getTimeString();
        if (NetUtils.isNetworkAvailable(getActivity())) {
            dismissLoadingProgressDialog();
            showLoadingAnimation();
            AllHttpRequest.requestRecordRefund(refundTime, pageSize, "tag", false, urlHead);
        } else {
            showRefreshFailView(retryListener, getResources().getString(R.string.txt_connect_fail), true, true);
        }
    }

    @Override
    public void initView() {
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bottomText = (TextView) rootView.findViewById(R.id.bottom_tv);
        bottomText.setVisibility(View.GONE);
        topLayout = (LinearLayout) rootView.findViewById(R.id.lt);
        LinearLayout topRightLayout = (LinearLayout) rootView.findViewById(R.id.lts);
        topLayout.setVisibility(View.GONE);

        listView = (PullUpListView) rootView.findViewById(R.id.lv_refund_money);
        // Pull-up loading stays on until appendAuditItems receives an empty page and turns it off.
        listView.enableRefresh();
        // Each pull requests the page after refundTime, which appendAuditItems has moved to the
        // last record shown.
        listView.setOnRefreshListener(new PullUpListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dismissLoadingProgressDialog();
                showLoadingAnimation();
                AllHttpRequest.requestRecordRefund(refundTime, pageSize, "tag", false, urlHead);

            }
        });
        listAdapter = new RefundListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Builds the details dialog from one record's details and wires its buttons. Reprint, progress
     * and photo actions lead back into this fragment's request and handler methods.
     */
    public final void showRefundDetailsDialog(final AuditRefundDetailsBean bean) {
        int mLayoutId = R.layout.dialog_audit_refund_details;
        // While a details dialog is showing, this method does nothing, so a second details
        // response cannot stack a second dialog on top.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = showAlertMid(mLayoutId, activityContext, false, 2);
            // Caches the new dialog's child views; setPayDetailsValue later writes into this same
            // DialogViews instance.
            dialogViews = new DialogViews(alertDialog);

            // With attachments, one page view is inflated per URL for showPhotoDialog. With none,
            // attachUrls becomes null and the photo entry becomes a disabled plain label in black,
            // so taps on it do not open the photo dialog.
            if (bean.attach_url != null && bean.attach_url.size() > 0) {
                attachUrls = bean.attach_url;
                pageViews = new ArrayList<>();
                for (int i = 0; i < attachUrls.size(); i++) {
                    pageViews.add(LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_item, null));
                }
            } else {
                attachUrls = null;
                DialogViews.getPhotoText(dialogViews).setText(" 无");
                DialogViews.getPhotoText(dialogViews).setTextColor(getResources().getColor(R.color.black));
                DialogViews.getPhotoText(dialogViews).setEnabled(false);
            }
            
            // Upper text block, one labelled line per field. The refund number and order code are
            // passed through StringUtils.addSpace with 4 and a space. The type and reason lines
            // appear only when those fields are non-empty.
            String contentOne = "";
            contentOne += "退款单号　" + StringUtils.addSpace(bean.refund_no, 4, " ");
            contentOne += "\n原订单号　" + StringUtils.addSpace(bean.order_code, 4, " ");
            contentOne += "\n支付时间　" + bean.pay_time;
            contentOne += "\n退款时间　" + bean.refund_time;
            contentOne += "\n退款金额　" + bean.amt+ "元";

            if (!StringUtils.strIsEmtry(bean.refund_type)) {
                contentOne += "\n退款类型　" + bean.refund_type;
            }
            // One product gives a single labelled line. With several, the first product gets the
            // label and each further product sits on its own line, indented with spaces, so three
            // products give three lines.
            if (bean.prod != null && bean.prod.size() > 0) {
                if (bean.prod.size() == 1) {
                    contentOne += "\n退款内容　" + bean.prod.get(0);
                }
                if (bean.prod.size() > 1) {
                    for (int i = 0; i < bean.prod.size(); i++) {
                        if (i == 0) {
                            contentOne += "\n退款内容    " + bean.prod.get(0);
                        } else {
                            contentOne += "\n                    " + bean.prod.get(i);
                        }
                    }
                }
            }
            if (!StringUtils.strIsEmtry(bean.reason)) {
                contentOne += "\n退款原因　" + bean.reason;
            }

            // Lower text block. It starts with the phone number passed through formatPhoneByStar
            // with 3 and 7, then adds the applier, verifier and remarks lines only when each is
            // non-empty.
            String contentThree = "用户  " + StringUtils.formatPhoneByStar(bean.phone, 3, 7);
            if (!StringUtils.strIsEmtry(bean.applier)) {
                contentThree += "\n发起人　" + bean.applier;
            }
            if (!StringUtils.strIsEmtry(bean.verifier)) {
                contentThree += "\n审核人　" + bean.verifier;
            }
            if (!StringUtils.strIsEmtry(bean.remarks)) {
                contentThree += "\n备注　" + bean.remarks;
            }

            // The progress badge is made visible only when refund_progress has text; otherwise it
            // keeps the visibility set by the layout.
            if (!StringUtils.strIsEmtry(bean.refund_progress)) {
                DialogViews.getRefundStatusText(dialogViews).setVisibility(View.VISIBLE);
                DialogViews.getRefundStatusText(dialogViews).setText(bean.refund_progress);
            }

            // On NORMAL_PHONE the dialog shows only the phone confirm button, which just closes
            // it; the reprint and cancel buttons are hidden.
            if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                DialogViews.getConfirmPhoneButton(dialogViews).setVisibility(View.VISIBLE);
                DialogViews.getConfirmButton(dialogViews).setVisibility(View.GONE);
                DialogViews.getCancelButton(dialogViews).setVisibility(View.GONE);
            }

            DialogViews.getTitleText(dialogViews).setText(getResources().getString(R.string.txt_record_refund));
            DialogViews.getOneText(dialogViews).setText(contentOne);
            DialogViews.getThreeText(dialogViews).setText(contentThree);

            // Puts the dialog in record mode: the progress link is shown, the radio group is
            // hidden, and the confirm button is relabelled for reprinting.
            DialogViews.getCheckProgressText(dialogViews).setVisibility(View.VISIBLE);
            DialogViews.getRadioGroup(dialogViews).setVisibility(View.GONE);
            DialogViews.getConfirmButton(dialogViews).setText("补打");

            // Closes the dialog and requests the status of refund_no. The result comes back under
            // 2005 and opens RefundStatusActivity. Without network the tap does nothing.
            DialogViews.getCheckProgressText(dialogViews).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getFragmentContext(RefundRecordQuickpayFragment.this), "RefundRecordActivity_for_progress");
                    if (NetUtils.isNetworkAvailable(getFragmentContext(RefundRecordQuickpayFragment.this))) {
                        // Listeners read alertDialog through getAlertDialog when clicked, so they
                        // cancel whichever dialog the field holds at that moment.
                        getAlertDialog(RefundRecordQuickpayFragment.this).cancel();
                        dismissLoadingProgressDialog();
                        showLoadingAnimation();
                        AllHttpRequest.requestReFundStatus(bean.refund_no, true, Software.URL_HEAD);
                    }
                }
            });

            DialogViews.getOpenDetailsText(dialogViews).setVisibility(View.VISIBLE);
            // Loads payment details for the original order code. A successful response replaces
            // this link with the details text through setPayDetailsValue.
            DialogViews.getOpenDetailsText(dialogViews).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNoneOilDetails(bean.order_code);
                }
            });

            DialogViews.getCancelImage(dialogViews).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getFragmentContext(RefundRecordQuickpayFragment.this), "RefundRecordActivity_for_cancel_icon");
                    getAlertDialog(RefundRecordQuickpayFragment.this).cancel();
                }
            });
            DialogViews.getCancelButton(dialogViews).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getFragmentContext(RefundRecordQuickpayFragment.this), "RefundRecordActivity_for_cancel_btn");
                    getAlertDialog(RefundRecordQuickpayFragment.this).cancel();
                }
            });
            DialogViews.getConfirmPhoneButton(dialogViews).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getFragmentContext(RefundRecordQuickpayFragment.this), "RefundRecordActivity_for_sure_for_phone");
                    getAlertDialog(RefundRecordQuickpayFragment.this).cancel();
                }
            });
            // Closes the dialog and requests details for refund_no with true as the second
            // argument, the same request the list's reprint button sends. refresh handles the
            // result.
            DialogViews.getConfirmButton(dialogViews).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getFragmentContext(RefundRecordQuickpayFragment.this), "RefundRecordActivity_for_again_print");
                    getAlertDialog(RefundRecordQuickpayFragment.this).cancel();
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestRecordRefundDetails(bean.refund_no, true, true, getRequestUrlHead(RefundRecordQuickpayFragment.this));
                }
            });
            // Opens the photo viewer over the current attachUrls and pageViews.
            DialogViews.getPhotoText(dialogViews).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPhotoDialog();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Starts a background task of type 2, described by a JSON object. The object holds the message
     * ids 235 and 237, which refresh handles as success and failure, along with the request URL
     * and the order code. payItemBean is cleared first, so a failed request leaves no old details
     * behind. Exceptions while building the object go to DbUtils.exceptionHandler.
     */
    public final void loadNoneOilDetails(String orderc) {
        dismissLoadingProgressDialog();
        showLoadingAnimation();
        payItemBean = null;
        try {
            JSONObject json = new JSONObject();
            json.put(BasicTask.COMPLETED_ID_FIELD, 235);
            json.put(BasicTask.FAILED_ID_FIELD, 237);
            json.put(BasicTask.REQUEST_URL_FIELD, getUrlHead() + Software.GET_RECORD_NONE_OIL_DETAILS);
            json.put("order_code", orderc);
            BaseApplication.getInstance().getControllerManager().startTask(2, json);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Formats the order time, a fixed name, and the original and paid amounts, each on a line that
     * starts with a newline. It hides the open-details link and shows this text in its place. It
     * writes through dialogViews, so it changes the most recently built details dialog.
     */
    public void setPayDetailsValue(InsPayRecordBean.InsPayItemsBean inspayBean){
        String text = "";
        text += "\n支付时间　" + inspayBean.order_time;
        text += "\n名称　" + "闪付";
        text += "\n原价　" + inspayBean.orig_amt + "元";
        text += "\n实付　" + inspayBean.pay_amt + "元";
        DialogViews.getOpenDetailsText(dialogViews).setVisibility(View.GONE);
        DialogViews.getDetailsText(dialogViews).setVisibility(View.VISIBLE);
        DialogViews.getDetailsText(dialogViews).setText(text);
    }

    public final void handlePayDetailsResponse(ResponseBean response) {
        // handNetResp decides whether the response counts as success. Only then is the data
        // parsed, and a null result leaves the dialog unchanged.
        if (ExceptionHandler.handNetResp(activityContext, response)) {
            payItemBean = InsPayRecordBean.InsPayItemsBean.getBean(response.getData());
            if (payItemBean != null) {
                setPayDetailsValue(payItemBean);
            }
        }
    }

    /**
     * Opens the attachment viewer with arrow, rotate and close buttons, and a ViewPager over
     * pageViews and attachUrls.
     */
    public void showPhotoDialog() {
        int mLayoutId = R.layout.dialog_audit_refund_photo;
        final Dialog photoDialog = showAlertMid(mLayoutId, activityContext, false, 2);
        photoDialog.show();
        // Resetting the angles makes the first rotate tap on this dialog turn the page from 0 to
        // 90.
        rotation = 0;
        rotationTarget = 90;
        leftImage = (ImageView) photoDialog.findViewById(R.id.left_imv);
        rightImage = (ImageView) photoDialog.findViewById(R.id.right_imv);
        bottomImage = (ImageView) photoDialog.findViewById(R.id.bottom_imv);
        finishImage = (ImageView) photoDialog.findViewById(R.id.photo_finish_imv);
        // One photo hides both arrows. Several photos show the right arrow, while the left arrow
        // keeps its layout visibility until onPageSelected sets it. With null or empty attachUrls,
        // neither arrow is touched here.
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
            public void onClick(View view) {
                photoDialog.dismiss();
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrows move one page from currentPage, which onPageSelected keeps up to
                // date.
                photoViewPager.setCurrentItem(currentPage - 1);
            }
        });
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoViewPager.setCurrentItem(currentPage + 1);
            }
        });
        bottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rotates the current page a further quarter turn, adding a shrink when the image
                // would overflow sideways.
                rotating = true;
                // Rotates about the page centre over 300 ms. setFillAfter keeps the end state, so
                // the next tap must start from the angle already reached; that is why rotation and
                // rotationTarget advance together below.
                RotateAnimation ra = new RotateAnimation(rotation, rotationTarget, RotateAnimation.RELATIVE_TO_PARENT, 0.5f, RotateAnimation.RELATIVE_TO_PARENT, 0.5f);
                AnimationSet as = new AnimationSet(false);
                as.setFillAfter(true);
                as.setDuration(300);
                as.addAnimation(ra);
                currentItemView = photoAdapter.getPrimaryItem();
                currentBannerImage = (ImageView) currentItemView.findViewById(R.id.index_banner_iv);
                currentImageHeight = currentBannerImage.getHeight();
                currentImageWidth = currentBannerImage.getWidth();
                // Compares the image height with the page width, because after a quarter turn the
                // height lies across the page. Height 1000 on a 720-wide page gives param 280,
                // between 100 and 300, so the scale is 0.8. Height 1100 gives 380 and 0.7, and
                // height 780 gives 60 and 0.9. When the height fits, no scale is added.
                if (currentImageHeight > currentItemView.getWidth()) {
                    int param = currentImageHeight - currentItemView.getWidth();
                    if (param <= 100) {
                        zoomScale = 0.9f;
                    }
                    if (param >= 300) {
                        zoomScale = 0.7f;
                    }
                    if (100 < param && param < 300) {
                        zoomScale = 0.8f;
                    }
                    ScaleAnimation sa = new ScaleAnimation(zoomScale, zoomScale, zoomScale, zoomScale, RotateAnimation.RELATIVE_TO_PARENT, 0.5f, RotateAnimation.RELATIVE_TO_PARENT, 0.5f);
                    as.addAnimation(sa);
                }
                // The animation runs on the whole page view taken from the adapter, and that view
                // is kept in currentItemView for onPageSelected.
                currentItemView.startAnimation(as);
                rotation += 90;
                rotationTarget += 90;
            }
        });

        photoViewPager = (ViewPager) photoDialog.findViewById(R.id.photo_viewpager);
        photoAdapter = new PhotoAdapter(pageViews, attachUrls);
        photoViewPager.setAdapter(photoAdapter);
        photoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // On leaving a rotated page, a 0-to-0 rotation replaces the filled rotate and
                // scale on that page, so it shows upright again when swiped back to.
                if (rotating) {
                    RotateAnimation als = new RotateAnimation(0, 0, RotateAnimation.RELATIVE_TO_SELF,
                            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    als.setDuration(300);
                    currentItemView.startAnimation(als);
                    rotating  = false;
                }
                // The newly selected page starts unrotated, so the next tap turns it from 0 to 90.
                currentPage = i;
                rotation = 0;
                rotationTarget = 90;
                // A middle page shows both arrows, the first page hides the left arrow, and the
                // last page hides the right arrow. With three photos, page 1 shows both and page 2
                // shows only the left arrow.
                if (i > 0 && i < attachUrls.size() - 1) {
                    getLeftImage(RefundRecordQuickpayFragment.this).setVisibility(View.VISIBLE);
                    getRightImage(RefundRecordQuickpayFragment.this).setVisibility(View.VISIBLE);
                } else if (i == 0) {
                    getLeftImage(RefundRecordQuickpayFragment.this).setVisibility(View.GONE);
                    getRightImage(RefundRecordQuickpayFragment.this).setVisibility(View.VISIBLE);

                } else if (i == attachUrls.size() - 1) {
                    getLeftImage(RefundRecordQuickpayFragment.this).setVisibility(View.VISIBLE);
                    getRightImage(RefundRecordQuickpayFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> av, View arg1, int position, long arg3) {
        try {
            if (listItems != null && listItems.size() > position) {
                ListItem bean = listItems.get(position);
                if (bean != null && bean.uiType == typeItem) {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestRecordRefundDetails(bean.auditItem.refund_id, false,
                            true, urlHead);
                }

            } else {
                ToastUtils.toastShort(activityContext, "哎，出现问题啦，请重试。");
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
            ToastUtils.toastShort(activityContext, "出错了，请稍候再试...");
        }
    }

    @Override
    public void refresh(Message msg) {
        dismissLoadingProgressDialog();
        try {
            switch (msg.what) {
                case 1600:
                    handleAuditResponse((ResponseBean) msg.obj);
                    break;
                case 1601:
                    // A failed page request still ends the pull-up indicator, so the user can pull
                    // again.
                    listView.onRefreshComplete();
                    ToastUtils.toastShort(activityContext, "获取记录失败,请重试!");
                    break;
                case 235:
                    handlePayDetailsResponse((ResponseBean)msg.obj);
                    break;
                case 237:
                    Toast.makeText(activityContext,"获取即时支付详情失败，请稍候再试！",0).show();
                    break;
                case 2005:
                    handleRefundStatusResponse((ResponseBean) msg.obj);
                    break;
                case 2006:
                    ToastUtils.toastShort(activityContext, "请求退款失败,请重试!");
                    break;
                case 2007:
                    handleDetailsResponse((ResponseBean) msg.obj, false);
                    break;
                case 2008:
                    handleDetailsResponse((ResponseBean) msg.obj, true);
                    break;
                case 2009:
                    ToastUtils.toastShort(activityContext, "获取详情失败,请重试!");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Status 200 hides the fail view, parses the data into an AuditRefundBean and appends its
     * records. Any other status shows the fail view with the server's info text and retryListener.
     */
    public final void handleAuditResponse(ResponseBean recordBean) {
        int sc = recordBean.getStatus();
        if (200 == sc) {
            dismissRefreshFailView();
            String str = recordBean.getData().toString();
            AuditRefundBean auditBean = AuditRefundBean.getBean(str);
            appendAuditItems(auditBean);
        } else {
            showRefreshFailView(retryListener, recordBean.getInfo(), true, false);
        }
    }

    /**
     * On status 200, the details are printed when isPrinterBlueTooth is true and otherwise shown
     * in the details dialog after an analytics event. Other statuses show the server's info as a
     * toast.
     */
    public final void handleDetailsResponse(ResponseBean recordBean, boolean isPrinterBlueTooth) {
        int sc = recordBean.getStatus();
        if (200 == sc) {
            String str = recordBean.getData().toString();
            AuditRefundDetailsBean auditDetailsBean = AuditRefundDetailsBean.getBean(str);
            if (isPrinterBlueTooth) {
                PrintWrapper.sendMessageRefundToPrinters(auditDetailsBean, false);
            } else {
                MobclickAgent.onEvent(activityContext, "RefundRecordActivity_for_details");
                showRefundDetailsDialog(auditDetailsBean);
            }
        } else {
            ToastUtils.toastShort(activityContext, recordBean.getInfo());
        }
    }
    /**
     * On status 200, parses the status bean and opens RefundStatusActivity with it as the
     * Serializable extra "statusBean" and request code 10. Other statuses show the info as a
     * toast, and parse failures are logged.
     */
    public final void handleRefundStatusResponse(ResponseBean obj) {
        if (200 != obj.getStatus()) {
            ToastUtils.toastShort(getActivity(), obj.getInfo());
        } else {
            String datasString = obj.getData();
            RefundStatusBean refundBean;
            try {
                refundBean = RefundStatusBean.getBean(datasString);
                Intent mIntent = new Intent(activityContext, RefundStatusActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("statusBean", refundBean);
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 10);
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns one page of records into list rows, keeps the date headers in order, and updates the
     * refundTime cursor and the list view's loading state.
     */
    public final void appendAuditItems(AuditRefundBean auditBean) {
        try {

            ArrayList<AuditRefundBean.AuditItemsBean> auditLists = auditBean.items;

            if (auditLists != null && auditLists.size() > 0) {
                for (AuditRefundBean.AuditItemsBean bean : auditLists) {

                // Example: the previous page ended on a record from day D1, so refundTime holds
                // that time. A next record also from D1 gets no header, while a record from D2 is
                // preceded by a header row carrying that record.
                if (listItems != null && listItems.size() != 0) {//对前页最后一条日期比较，决定是否加日期条
                    try {
                        String preTime = DateTime.getDateFromTimestamp(bean.refund_time);
                        String curTime =  DateTime.getDateFromTimestamp(refundTime);
                        if (!preTime.equals(curTime)) {
                            listItems.add(new ListItem(bean, typeDate));
                        }
                    } catch (Exception e) {
                        DbUtils.exceptionHandler(e);
                    }
                } else {
                        listItems.add(new ListItem(bean, typeDate));
                    }
                    listItems.add(new ListItem(bean, typeItem));
                    // After the loop, refundTime holds the last record's time, which the next
                    // pull-up request sends.
                    refundTime = bean.refund_time;
                }
            }

            // If the list is still empty after this page, the fail view is shown and the method
            // returns before the list view or adapter is touched.
            if (listItems == null || listItems.size() == 0) {
                showRefreshFailView(retryListener, "暂无数据，请重新刷新", true, false);
                return;
            }

            // An empty page means no more records, so pull-up loading is switched off. The done
            // toast is skipped when the first row is an empty-row type.
            if (auditLists == null || auditLists.size() == 0) {//加载完毕则隐藏加载布局
                listView.disableRefresh();
                if (listItems.get(0).uiType != typeEmpty) {
                    ToastUtils.toastShort(activityContext, "数据加载完咯。");
                }
            }
            // Ends the pull-up indicator and redraws rows from listItems.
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
     * Static accessors taking the fragment; listeners and the adapter call them to read the
     * field's value at the moment of use.
     */
    public static Context getFragmentContext(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.activityContext;
    }

    public static String getRefundTime(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.refundTime;
    }

    public static Dialog getAlertDialog(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.alertDialog;
    }

    public static ViewPager getPhotoViewPager(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.photoViewPager;
    }

    public static int getPageSize(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.pageSize;
    }

    public static ImageView getLeftImage(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.leftImage;
    }

    public static ImageView getRightImage(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.rightImage;
    }

    public static int getTypeItem(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.typeItem;
    }

    public static int getTypeDate(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.typeDate;
    }

    public static int getTypeEmpty(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.typeEmpty;
    }

    public static String getRequestUrlHead(RefundRecordQuickpayFragment refundRecordQuickpayFragment) {
        return refundRecordQuickpayFragment.urlHead;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Holds the child views of one details dialog, looked up once so the builder and
     * setPayDetailsValue can reach them without repeated lookups.
     */
    public static class DialogViews {

        public final TextView threeText;
        public final TextView oneText;
        public final TextView checkProgressText;
        public final RadioGroup radioGroup;
        public final TextView titleText;
        public final TextView refundStatusText;
        public final TextView detailsText;
        public final ImageView cancelImage;
        public final Button confirmButton;
        public final Button cancelButton;
        public final TextView photoText;
        public final TextView openDetailsText;
        public final Button confirmPhoneButton;

        /**
         * Looks each view up by id in the given dialog. The fields stay bound to that dialog even
         * after alertDialog is replaced by a newer one.
         */
        public DialogViews(Dialog rootView) {
            cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
            confirmButton = (Button) rootView.findViewById(R.id.btn_comfirm);
            confirmPhoneButton = (Button) rootView.findViewById(R.id.btn_comfirm_phone);
            cancelImage = (ImageView) rootView.findViewById(R.id.ll_audit_refund_cancel);
            oneText = (TextView) rootView.findViewById(R.id.tv_one);
            photoText = (TextView) rootView.findViewById(R.id.tv_photo);
            openDetailsText = (TextView) rootView.findViewById(R.id.tv_open_details);
            detailsText = (TextView) rootView.findViewById(R.id.tv_details);
            refundStatusText = (TextView) rootView.findViewById(R.id.apply_refund_status_tv);
            threeText = (TextView) rootView.findViewById(R.id.tv_three);
            checkProgressText = (TextView) rootView.findViewById(R.id.tv_check_progress);
            titleText = (TextView) rootView.findViewById(R.id.ll_audit_refund_title);
            radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);

        }

        /**
         * Static getters used by the fragment in place of direct field reads.
         */
        public static TextView getOneText(DialogViews dialogViews) {
            return dialogViews.oneText;
        }

        public static TextView getThreeText(DialogViews dialogViews) {
            return dialogViews.threeText;
        }

        public static TextView getCheckProgressText(DialogViews dialogViews) {
            return dialogViews.checkProgressText;
        }

        public static RadioGroup getRadioGroup(DialogViews dialogViews) {
            return dialogViews.radioGroup;
        }
        public static TextView getOpenDetailsText(DialogViews dialogViews) {
            return dialogViews.openDetailsText;
        }
        public static ImageView getCancelImage(DialogViews dialogViews) {
            return dialogViews.cancelImage;
        }

        public static TextView getDetailsText(DialogViews dialogViews) {
            return dialogViews.detailsText;
        }

        public static TextView getPhotoText(DialogViews dialogViews) {
            return dialogViews.photoText;
        }

        public static TextView getRefundStatusText(DialogViews dialogViews) {
            return dialogViews.refundStatusText;
        }

        public static Button getConfirmPhoneButton(DialogViews dialogViews) {
            return dialogViews.confirmPhoneButton;
        }
        public static Button getConfirmButton(DialogViews dialogViews) {
            return dialogViews.confirmButton;
        }

        public static Button getCancelButton(DialogViews dialogViews) {
            return dialogViews.cancelButton;
        }

        public static TextView getTitleText(DialogViews dialogViews) {
            return dialogViews.titleText;
        }
    }

    /**
     * One list row. Date-header rows also carry a record, whose refund_time supplies the date
     * shown.
     */
    public class ListItem {
        public AuditRefundBean.AuditItemsBean auditItem;
        public int uiType;

        public ListItem(AuditRefundBean.AuditItemsBean auditItem, int uiType) {
            this.auditItem = auditItem;
            this.uiType = uiType;
        }
    }

    /**
     * Cached child views of one recycled row view, stored as the view's tag.
     */
    public class ViewHolder2 {
        public TextView firstText;
        public TextView greenText;
        public TextView vipGreenText;
        public TextView refundGreenText;
        public TextView titleText;
        public TextView summaryText;
        public Button secondButton;
    }

    /**
     * Renders listItems, choosing the row content by uiType; item ids are just positions.
     */
    public class RefundListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int i) {
            return listItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int posion, View view, ViewGroup viewGroup) {
            final int type = listItems.get(posion).uiType;
            final AuditRefundBean.AuditItemsBean bean = listItems.get(posion).auditItem;
            ViewHolder2 vh;
            if (view == null) {
                view = inflater.inflate(R.layout.component_query_summary_item, null);

                vh = new ViewHolder2();
                vh.firstText = (TextView) view.findViewById(R.id.btn_comp_first);
                vh.titleText = (TextView) view.findViewById(R.id.btn_comp_title);
                vh.summaryText = (TextView) view.findViewById(R.id.btn_comp_query_summary_content);
                vh.secondButton = (Button) view.findViewById(R.id.btn_comp_query_summary_second);
                vh.greenText = (TextView) view.findViewById(R.id.btn_green);
                vh.vipGreenText = (TextView) view.findViewById(R.id.tv_vip_green);
                vh.refundGreenText = (TextView) view.findViewById(R.id.tv_refund_green);
                view.setTag(vh);
            } else {
                vh = (ViewHolder2) view.getTag();
            }

            String time = null, amt = null, progress = "";
            // Record row: the amount in the title, the refund time formatted by getTimeStr122901,
            // a fixed badge letter, and the progress text only when non-empty.
            if (type == getTypeItem(RefundRecordQuickpayFragment.this)) {
                amt = bean.amt ;
                time =  DateTime.getTimeStr122901(bean.refund_time);
                progress = bean.refund_progress;
                if (!StringUtils.strIsEmtry(progress)) {
                    vh.refundGreenText.setVisibility(View.VISIBLE);
                    vh.refundGreenText.setText(progress);
                } else {
                    vh.refundGreenText.setVisibility(View.GONE);
                }
                vh.titleText.setText("金额:" + amt + "元");
                vh.summaryText.setText(time);
                vh.firstText.setText("退");
                vh.firstText.setVisibility(View.VISIBLE);
                vh.firstText.setBackgroundResource(R.drawable.bg_green_circle_with_frame);
                vh.summaryText.setVisibility(View.VISIBLE);
                vh.secondButton.setVisibility(View.VISIBLE);
                // The listener is set again on every bind, because rows are recycled, and captures
                // this row's record for the reprint request.
                vh.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getFragmentContext(RefundRecordQuickpayFragment.this), "RefundRecordActivity_for_again_print");
                        dismissLoadingProgressDialog();
                        showLoadingAnimation();
                        AllHttpRequest.requestRecordRefundDetails(bean.refund_id, true, true, getRequestUrlHead(RefundRecordQuickpayFragment.this));
                    }
                });
                // INVISIBLE rather than GONE keeps the button's space, so the row layout on
                // NORMAL_PHONE matches other devices.
                if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                    vh.secondButton.setVisibility(View.INVISIBLE);
                }

            } else if (type == getTypeDate(RefundRecordQuickpayFragment.this)) {
                vh.refundGreenText.setVisibility(View.GONE);
                vh.summaryText.setVisibility(View.GONE);
                vh.secondButton.setVisibility(View.GONE);
                vh.firstText.setVisibility(View.GONE);
                String datetime = "";
                try {
                    // Parses refund_time into a calendar and formats it as year, month and day; if
                    // parsing fails, the title is left empty.
                    datetime = DateTime.format(DateTime.pars2Calender(bean.refund_time), "yyyy年MM月dd日");
                } catch (Exception e) {
                    DbUtils.exceptionHandler(e);
                }

                vh.titleText.setText(datetime);

            } else if (type == getTypeEmpty(RefundRecordQuickpayFragment.this)) {
                vh.summaryText.setVisibility(View.GONE);
                vh.firstText.setVisibility(View.GONE);
                vh.greenText.setVisibility(View.GONE);
                vh.vipGreenText.setVisibility(View.GONE);
                vh.refundGreenText.setVisibility(View.GONE);
                vh.secondButton.setVisibility(View.GONE);
                vh.titleText.setText("没有记录哦！");
                vh.titleText.setTextColor(getResources().getColor(R.color.gray_50));
            }

            return view;
        }
    }
}
