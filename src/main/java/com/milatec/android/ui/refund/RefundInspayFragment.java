/*
 * Shows refund requests waiting for audit as a paged list, opens a detail dialog for one request,
 * and sends an approve or reject decision after the operator types a refund password. Requests go
 * out through AllHttpRequest or controller tasks, and results come back as Message objects to
 * refresh(), which switches on msg.what and hands each response to a handleX method. The fragment
 * registers itself with the controller manager in onResume and removes itself in onPause. The
 * list, the time cursor for paging, the current detail dialog's views, the attachment photos and
 * the linked order detail are all kept in fields that these callbacks share. The detail dialog can
 * also open a photo viewer and fetch the linked order, and a product order is fetched as well when
 * the order has one.
 */
package com.milatec.android.ui.refund;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.fleet_card.FleetCardOrderDetailResponse;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.BaseLazyLoadFragment;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.NumberFormatUtils;
import com.milatec.android.utils.PasswordUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RefundInspayFragment extends BaseLazyLoadFragment implements IActivity, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Values of msg.what that refresh() dispatches on; the list, detail and audit requests must
     * report back with these so their results reach the right handler.
     */
    private static final int MSG_NET_ERROR = 150;
    private static final int MSG_AUDIT_DETAIL_SUCCESS = 147;
    private static final int MSG_AUDIT_DETAIL_FAILED = 148;
    private static final int MSG_AUDIT_SURE_SUCCESS = 149;
    private static final int MSG_AUDIT_LIST_SUCCESS = 1590;
    private static final int MSG_AUDIT_LIST_MORE_SUCCESS = 137;
    private static final int MSG_REQUEST_FAILED = 140;
    /**
     * Number of items asked for per page; onLazyLoad raises it from 5 to 8 unless the hardware
     * type is one of the two device constants it checks.
     */
    public int pageSize = 5;
    /**
     * Row kinds stored in AuditListItem.uiType: itemType marks a real refund row and emptyType the
     * single placeholder row; both the adapter and onItemClick compare against these values.
     */
    public int itemType = 1;
    public int emptyType = 0;
    /**
     * Paging cursor sent with each list request; it is reset to the current time for a full reload
     * and moved to the refund_time of the last appended item, so a pull-up continues after the
     * rows already shown.
     */
    public String lastRefreshTime;
    /**
     * Stays null until the first detail arrives; showAuditDetails builds a new dialog only when
     * this one is null or no longer showing.
     */
    public Dialog detailsDialog = null;
    public PullUpListView listView = null;
    public ArrayList<AuditListItem> auditItems = new ArrayList<>();
    public EditText refundMoneyEdit;
    public View topDivider;
    public View failLayout;
    public ImageButton refreshButton;
    public TextView failText1;
    public TextView failText2;
    public Button findButton;
    public AuditAdapter auditAdapter;
    public LayoutInflater layoutInflater;
    public Dialog passwordDialog;
    public EditText passwordEdit;
    public TextView userNameText;
    public TextView passwordTitleText;
    public Button cancelButton;
    public Button confirmButton;
    public Context context;
    public DetailsDialogViews detailsViews;
    public PhotoAdapter photoAdapter;
    /**
     * Parallel lists for the photo viewer: showAuditDetails fills photoViews with one inflated
     * page per URL, or sets attachUrls to null when the request has no attachments.
     */
    public List<String> attachUrls = new ArrayList<>();
    public List<View> photoViews = new ArrayList<>();
    public ViewPager photoPager;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public ImageView rotateButton;
    public ImageView finishImage;
    public View currentPageView;
    public ImageView currentPhotoImage;
    /**
     * Rotation state for the photo viewer: each rotate click animates from rotationAngle to
     * targetRotation and then adds 90 to both, so clicks go 0→90, 90→180, 180→270; a page change
     * resets them to 0 and 90.
     */
    public int rotationAngle = 0;
    public int imageWidth;
    public int targetRotation = 90;
    public int currentPhotoPosition = 0;
    public boolean photoRotated = false;
    /**
     * Request codes for the apply and record screens; onActivityResult checks only
     * applyRequestCode.
     */
    public int applyRequestCode = 10;
    public int recordRequestCode = 11;
    public boolean refundApplied = false;

    /**
     * Completion and failure ids put into the order-detail task's JSON; refresh() receives them
     * back as msg.what.
     */
    private static final int REQUEST_ORDER_DETAIL = 37;
    private static final int REQUEST_ORDER_DETAIL_TIMEOUT = 39;
    public int imageHeight = 0;
    /**
     * Scale used while rotating a photo that is taller than its page; it keeps the last value
     * chosen until a later click picks another.
     */
    public float photoScale = 1.0f;
    /**
     * Order-detail state: payItem and productInfo are cleared at each order request and filled by
     * the two responses, and the detail text is drawn once the data it needs is there.
     */
    public boolean hasProduct = true;
    public InsPayRecordBean.InsPayItemsBean payItem = null;
    public ProductBean productInfo = null;
    public View rootView;


    /**
     * Static accessors used by the anonymous listeners below; they read the field when the
     * listener runs, so they see the latest dialog or view, not the one present when the listener
     * was made.
     */
    public static Context contextOf(RefundInspayFragment instance) { return instance.context; }

    public static void requestOrderDetailFor(RefundInspayFragment instance, String orderCode) { instance.requestOrderDetail(orderCode); }

    public static String getLastRefreshTime(RefundInspayFragment instance) { return instance.lastRefreshTime; }

    public static Dialog getDetailsDialog(RefundInspayFragment instance) { return instance.detailsDialog; }

    public static int getPageSize(RefundInspayFragment instance) { return instance.pageSize; }

    public static int getItemType(RefundInspayFragment instance) { return instance.itemType; }

    public static int getEmptyType(RefundInspayFragment instance) { return instance.emptyType; }

    public static EditText getPasswordEdit(RefundInspayFragment instance) { return instance.passwordEdit; }

    public static ViewPager getPhotoPager(RefundInspayFragment instance) { return instance.photoPager; }

    public static ImageView getLeftArrow(RefundInspayFragment instance) { return instance.leftArrow; }

    public static ImageView getRightArrow(RefundInspayFragment instance) { return instance.rightArrow; }

    @Override
    public void onLazyLoad() {
        // Devices other than the two named hardware types get 8 rows per page instead of 5.
        if (VConsts.hardware_type != VConsts.HUAYANG_DEVICE && VConsts.hardware_type != VConsts.HUAYANG_DEVICE_DEBUG) {
            pageSize = 8;
        }
        dismissLoadingProgressDialog();
        showLoadingAnimation();
        AllHttpRequest.requestAuditRefund(DateTime.getTimeString(), pageSize, "", false, true, getUrlHead());
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_refund_main, container, false);
        context = getActivity();
        return rootView;
    }

    @Override
    public void initEvent() {
        // All view lookup and listener wiring is done in initView(), which is reached through this
        // call.
        initView();

    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        lastRefreshTime = DateTime.getTimeString();
        refundMoneyEdit = (EditText) rootView.findViewById(R.id.btn_refund_money_edt);
        // Prefills the search box from the clipboard, but only when the pasted text is longer than
        // 16 characters, so short clipboard contents are ignored.
        String order_code = SystemUtil.paste(context);
        if (!StringUtils.strIsEmtry(order_code)) {
            char[] chars = order_code.toCharArray();
            if (chars.length > 16) {
                refundMoneyEdit.setText(order_code);
            }
        }
        topDivider = rootView.findViewById(R.id.view_1);
        topDivider.setVisibility(View.VISIBLE);

        findButton = (Button) rootView.findViewById(R.id.btn_refund_money_find);
        findButton.setOnClickListener(this);
        listView = (PullUpListView) rootView.findViewById(R.id.lv_refund_money);
        listView.enableRefresh();
        // Pull-up loads the next page from lastRefreshTime with the same page size; when there is
        // no network it does nothing and shows no message.
        listView.setOnRefreshListener(new PullUpListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtils.isNetworkAvailable(contextOf(RefundInspayFragment.this))) {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestAuditRefund(getLastRefreshTime(RefundInspayFragment.this), getPageSize(RefundInspayFragment.this), "", false, true, getUrlHead());
                }
            }
        });
        bindFailLayout();
        // The adapter reads auditItems directly, so every change to that list must be followed by
        // notifyDataSetChanged.
        auditAdapter = new AuditAdapter();
        listView.setAdapter(auditAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Looks up the error panel shown when a list request fails and wires its retry button; it
     * needs rootView, so it runs after inflation.
     */
    public final void bindFailLayout() {
        failLayout = rootView.findViewById(R.id.fail_layout);
        refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
        failText1 = (TextView) failLayout.findViewById(R.id.fail_tv1);
        failText2 = (TextView) failLayout.findViewById(R.id.fail_tv2);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (NetUtils.isNetworkAvailable(contextOf(RefundInspayFragment.this))) {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    // The retry button restarts from the current time and replaces the list, unlike
                    // pull-up, which continues from the last item.
                    AllHttpRequest.requestAuditRefund(DateTime.getTimeString(), getPageSize(RefundInspayFragment.this), "", true, true, getUrlHead());
                }
            }
        });
    }

    /**
     * Builds a titleless dialog from a layout id. isPasswd 1 makes the window screen-wide and
     * wrap-content tall, 2 makes it only screen-wide, and any other value (the details dialog
     * passes 0) leaves the layout's own size.
     */
    public final Dialog createDialog(int dialogId, Context context, int isPasswd) {
        Dialog dialog = new Dialog(context);
        // A touch outside does not close the dialog, but the back key still does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogId);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        if (isPasswd == 1) {
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.width = d.getWidth();
            dialogWindow.setAttributes(p);
        } else if (isPasswd == 2) {
            p.width = d.getWidth();
            dialogWindow.setAttributes(p);
        }
        return dialog;
    }


    /**
     * Asks for the refund password and sends the audit decision for refund id. Call sites pass
     * type 1 with an empty reason when the reject radio is not checked, and type 2 with the typed
     * reason when it is; the password is passed through PasswordUtils.encrypt before it is sent.
     */
    public void showPasswordDialog(final String id, final int type, final String reason) {
        // Each call builds a new dialog and overwrites passwordDialog and passwordEdit, so
        // handleAuditResult and the confirm listener work on the most recent one.
        passwordDialog = createDialog(R.layout.dialog_refund_confirm_operator_psw, context, 1);
        passwordDialog.show();
        userNameText = (TextView) passwordDialog.findViewById(R.id.tv_usename);
        passwordTitleText = (TextView) passwordDialog.findViewById(R.id.pwd_title_tv);
        passwordEdit = (EditText) passwordDialog.findViewById(R.id.et_operator_psw);
        cancelButton = (Button) passwordDialog.findViewById(R.id.btn_cancel);
        confirmButton = (Button) passwordDialog.findViewById(R.id.btn_comfirm);

        passwordTitleText.setText("请输入退款密码");
        passwordEdit.setHint("请输入退款密码");
        // The account line shows the stored user_name preference, or nothing after the label when
        // it is missing.
        String showDataName = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
        userNameText.setText("当前账号:" + showDataName);
        cancelButton.setOnClickListener(new AdapterView.OnClickListener() {
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new AdapterView.OnClickListener() {
            public void onClick(View v) {
                // A blank or whitespace-only password only shows a toast; the request is sent only
                // with a non-empty trimmed password.
                String operator_psw = getPasswordEdit(RefundInspayFragment.this).getText().toString().trim();
                if (TextUtils.isEmpty(operator_psw)) {
                    ToastUtils.toastShort(contextOf(RefundInspayFragment.this), "请先输入退款密码");
                } else {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestSureAuditRefund(id, type, reason, PasswordUtils.encrypt(operator_psw), true, getUrlHead());
                }
            }
        });
    }

    /**
     * Opens a pager over the current request's attachment photos, with left and right arrows and a
     * rotate button that turns the visible page in 90-degree steps.
     */
    public void showPhotoDialog() {
        final Dialog photoDialog = createDialog(R.layout.dialog_audit_refund_photo, context, 2);
        photoDialog.show();
        // Rotation starts over at 0 each time the viewer is opened.
        rotationAngle = 0;
        targetRotation = 90;
        leftArrow = (ImageView) photoDialog.findViewById(R.id.left_imv);
        rightArrow = (ImageView) photoDialog.findViewById(R.id.right_imv);
        rotateButton = (ImageView) photoDialog.findViewById(R.id.bottom_imv);
        finishImage = (ImageView) photoDialog.findViewById(R.id.photo_finish_imv);

        // With one photo both arrows are hidden; with more, the right arrow is shown and the left
        // arrow keeps its layout visibility until the first page change updates it.
        if (attachUrls != null && attachUrls.size() > 0) {
            if (attachUrls.size() == 1) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            } else {
                rightArrow.setVisibility(View.VISIBLE);
            }
        }

        finishImage.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });


        leftArrow.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrows move one page from currentPhotoPosition, which onPageSelected keeps up to
                // date; the arrow that would leave the range is hidden at each end.
                getPhotoPager(RefundInspayFragment.this).setCurrentItem(currentPhotoPosition - 1);

            }
        });
        rightArrow.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhotoPager(RefundInspayFragment.this).setCurrentItem(currentPhotoPosition + 1);
            }
        });
        rotateButton.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoRotated = true;
                // The rotation pivots on the centre, and fillAfter on the set keeps the page in
                // its final angle after the 300 ms animation ends.
                RotateAnimation rotate = new RotateAnimation(rotationAngle, targetRotation, RotateAnimation.RELATIVE_TO_PARENT, 0.5f, RotateAnimation.RELATIVE_TO_PARENT, 0.5f);
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                animationSet.addAnimation(rotate);

                // The adapter's current page is used, so the rotation applies to the photo on
                // screen.
                currentPageView = photoAdapter.getPrimaryItem();
                currentPhotoImage = (ImageView) currentPageView.findViewById(R.id.index_banner_iv);
                imageHeight = currentPhotoImage.getHeight();
                imageWidth = currentPhotoImage.getWidth();
                // A photo taller than its page would overflow once turned sideways, so it is also
                // scaled down by how much the height exceeds the page width: 1000 high on an
                // 800-wide page gives 200 → 0.8, a difference of 100 or less gives 0.9, and 300 or
                // more gives 0.7.
                if (imageHeight > (currentPageView.getWidth())) {
                    int value = imageHeight - (currentPageView.getWidth());
                    if (value <= 100) {
                        photoScale = 0.9f;
                    }
                    if (value >= 300) {
                        photoScale = 0.7f;
                    }
                    if (100 < value && value < 300) {
                        photoScale = 0.8f;
                    }
                    ScaleAnimation scale = new ScaleAnimation(photoScale, photoScale, photoScale, photoScale, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
                    animationSet.addAnimation(scale);
                }
                currentPageView.startAnimation(animationSet);

                // Both angles keep growing with each click and are never wrapped; only a page
                // change sets them back.
                rotationAngle = rotationAngle + 90;
                targetRotation = targetRotation + 90;
            }
        });
        photoPager = (ViewPager) photoDialog.findViewById(R.id.photo_viewpager);
        photoAdapter = new PhotoAdapter(photoViews,attachUrls);
        photoPager.setAdapter(photoAdapter);
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // After a rotation, the previously rotated page gets a zero-angle animation
                // without fillAfter, which replaces the kept pose so that page is upright again.
                if (photoRotated) {
                    RotateAnimation animation = new RotateAnimation(0, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(300);
                    currentPageView.startAnimation(animation);
                    photoRotated = false;
                }
                currentPhotoPosition = position;
                rotationAngle = 0;
                targetRotation = 90;
                // Arrow visibility follows the position, for example with 3 photos: page 0 hides
                // left, page 1 shows both, page 2 hides right.
                if (position > 0 && position < (attachUrls.size() - 1)) {
                    getLeftArrow(RefundInspayFragment.this).setVisibility(View.VISIBLE);
                    getRightArrow(RefundInspayFragment.this).setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    getLeftArrow(RefundInspayFragment.this).setVisibility(View.GONE);
                    getRightArrow(RefundInspayFragment.this).setVisibility(View.VISIBLE);
                } else if (position == (attachUrls.size() - 1)) {
                    getLeftArrow(RefundInspayFragment.this).setVisibility(View.VISIBLE);
                    getRightArrow(RefundInspayFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds and shows the audit dialog for one refund request, unless a detail dialog is already
     * showing, so a second detail response cannot stack a second dialog.
     */
    public final void showAuditDetails(final AuditRefundDetailsBean bean) {
        if (detailsDialog == null || !detailsDialog.isShowing()) {
            detailsDialog = createDialog(R.layout.dialog_audit_refund_details, context, 0);
            // A new DetailsDialogViews is made for each new dialog, so all detailsViews lookups
            // point at the dialog now on screen.
            detailsViews = new DetailsDialogViews(detailsDialog);
            // With attachments, one pager page is inflated per URL for the photo viewer; without
            // them, attachUrls is set to null and the photo label is turned into plain, disabled
            // text.
            if (bean.attach_url != null && bean.attach_url.size() > 0) {
                attachUrls = bean.attach_url;
                photoViews = new ArrayList<>();
                for (int i = 0; i < attachUrls.size(); i++) {
                    photoViews.add(LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_item, null));
                }
            } else {
                attachUrls = null;
                DetailsDialogViews.getPhotoText(detailsViews).setText(" 无");
                DetailsDialogViews.getPhotoText(detailsViews).setTextColor(getResources().getColor(R.color.black));
                DetailsDialogViews.getPhotoText(detailsViews).setEnabled(false);
            }
            // First text block: fixed labelled lines for refund number, order number, time and
            // amount, then type and reason lines added only when they are non-empty.
            String mainContent = "\u9000\u6b3e\u5355\u53f7\u3000" + StringUtils.addSpace(bean.refund_no, 4, " ");
            mainContent = mainContent + "\n\u539f\u8ba2\u5355\u53f7\u3000" + StringUtils.addSpace(bean.order_code, 4, " ");
            mainContent = mainContent + "\n\u9000\u6b3e\u65f6\u95f4\u3000" + bean.refund_time;
            mainContent = mainContent + "\n\u9000\u6b3e\u91d1\u989d\u3000" + bean.amt + "元";
            if (!StringUtils.strIsEmtry(bean.refund_type)) {
                mainContent = mainContent + "\n\u9000\u6b3e\u7c7b\u578b\u3000" + bean.refund_type;
            }

            // One product gives a single labelled line; several give the first on the labelled
            // line and each of the rest on an indented line below, so 3 products take 3 lines.
            if (bean.prod != null && bean.prod.size() > 0) {
                if (bean.prod.size() == 1) {
                    mainContent = mainContent + "\n\u9000\u6b3e\u5185\u5bb9\u3000" + bean.prod.get(0);
                }
                if (bean.prod.size() > 1) {
                    for (int i = 0; i < bean.prod.size(); i++) {
                        if (i == 0) {
                            mainContent = mainContent + "\n\u9000\u6b3e\u5185\u5bb9    " + bean.prod.get(0);
                        } else {
                            mainContent = mainContent + "\n                    " + bean.prod.get(i);
                        }
                    }
                }

            }
            if (!StringUtils.strIsEmtry(bean.reason)) {
                mainContent = mainContent + "\n\u9000\u6b3e\u539f\u56e0\u3000" + bean.reason;
            }

            // Second text block: the user's phone, passed through StringUtils.formatPhoneByStar,
            // followed by the applier and remarks lines when present.
            String mainsContent = "\u7528\u6237  " + StringUtils.formatPhoneByStar(bean.phone, 3, 7);
            if (!StringUtils.strIsEmtry(bean.applier)) {
                mainsContent = mainsContent + "\n\u53d1\u8d77\u4eba\u3000" + bean.applier;
            }
            if (!StringUtils.strIsEmtry(bean.remarks)) {
                mainsContent = mainsContent + "\n\u5907\u6ce8\u3000" + bean.remarks;
            }
            DetailsDialogViews.getOneText(detailsViews).setText(mainContent);
            DetailsDialogViews.getThreeText(detailsViews).setText(mainsContent);

            DetailsDialogViews.getRefundCancelIcon(detailsViews).setOnClickListener(new AdapterView.OnClickListener() {
                public void onClick(View v) {
                    MobclickAgent.onEvent(contextOf(RefundInspayFragment.this), "RefundMainActivity_for_cancel_icon");
                    getDetailsDialog(RefundInspayFragment.this).dismiss();
                }
            });
            // The link fetches the linked order for this request; when the data arrives,
            // setPayDetailsValue fills the details text and hides this link again.
            DetailsDialogViews.getOpenDetailsText(detailsViews).setVisibility(View.VISIBLE);
            DetailsDialogViews.getOpenDetailsText(detailsViews).setOnClickListener(new AdapterView.OnClickListener() {
                public void onClick(View v) {
                    requestOrderDetailFor(RefundInspayFragment.this, bean.order_code);
                }
            });
            DetailsDialogViews.getCancelButton(detailsViews).setOnClickListener(new AdapterView.OnClickListener() {
                public void onClick(View v) {
                    MobclickAgent.onEvent(contextOf(RefundInspayFragment.this), "RefundMainActivity_for_cancel_btn");
                    getDetailsDialog(RefundInspayFragment.this).dismiss();
                }
            });
            // Agree and reject are switched by hand: each one unchecks the other, and the reason
            // field is shown only while reject is chosen.
            DetailsDialogViews.getAgreeRadio(detailsViews).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DetailsDialogViews.getNotAgreeRadio(RefundInspayFragment.this.detailsViews).isChecked()) {
                        DetailsDialogViews.getNotAgreeRadio(RefundInspayFragment.this.detailsViews).setChecked(false);
                    }
                    DetailsDialogViews.getReasonEdit(RefundInspayFragment.this.detailsViews).setVisibility(View.GONE);
                }
            });
            DetailsDialogViews.getNotAgreeRadio(detailsViews).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DetailsDialogViews.getAgreeRadio(RefundInspayFragment.this.detailsViews).isChecked()) {
                        DetailsDialogViews.getAgreeRadio(RefundInspayFragment.this.detailsViews).setChecked(false);
                    }
                    DetailsDialogViews.getReasonEdit(RefundInspayFragment.this.detailsViews).setVisibility(View.VISIBLE);
                }
            });

            DetailsDialogViews.getPhotoText(detailsViews).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showPhotoDialog();
                }
            });

            // A request with no amount just closes the dialog. Without the audit privilege nothing
            // happens and the dialog stays open. Reject needs a non-empty reason, and both
            // outcomes close this dialog before the password dialog opens.
            DetailsDialogViews.getConfirmButton(detailsViews).setOnClickListener(new AdapterView.OnClickListener() {
                public void onClick(View v) {
                    MobclickAgent.onEvent(contextOf(RefundInspayFragment.this), "RefundMainActivity_for_sure_btn");
                    if (StringUtils.strIsEmtry(bean.amt)) {
                        getDetailsDialog(RefundInspayFragment.this).dismiss();
                        return;
                    }
                    if (StringUtils.getPrivilege(contextOf(RefundInspayFragment.this), VConsts.auditRefund)) {
                        if (DetailsDialogViews.getNotAgreeRadio(RefundInspayFragment.this.detailsViews).isChecked()) {
                            String reasonContent = DetailsDialogViews.getReasonEdit(RefundInspayFragment.this.detailsViews).getText().toString();
                            if (StringUtils.strIsEmtry(reasonContent)) {
                                ToastUtils.toastLong(contextOf(RefundInspayFragment.this), "请输入原因!");
                            } else {
                                getDetailsDialog(RefundInspayFragment.this).cancel();
                                showPasswordDialog(bean.refund_no, 2, reasonContent);
                            }
                        } else {
                            getDetailsDialog(RefundInspayFragment.this).dismiss();
                            showPasswordDialog(bean.refund_no, 1, "");
                        }
                    }
                }
            });
            detailsDialog.show();
        }
    }

    /**
     * Fetches the linked order for the detail dialog through controller task 12; the result comes
     * back to refresh() as REQUEST_ORDER_DETAIL or REQUEST_ORDER_DETAIL_TIMEOUT.
     */
    public final void requestOrderDetail(String orderCode) {
        dismissLoadingProgressDialog();
        showLoadingAnimation();
        // Clearing both fields first stops the product list of an earlier order from being
        // combined with this order's data.
        productInfo = null;
        payItem = null;
        try {
            JSONObject object = new JSONObject();
            object.put(BasicTask.COMPLETED_ID_FIELD, REQUEST_ORDER_DETAIL);
            object.put(BasicTask.FAILED_ID_FIELD, REQUEST_ORDER_DETAIL_TIMEOUT);
            object.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_GET_ORDER_DETAIL);
            object.put("order_code", orderCode);
            BaseApplication.getInstance().getControllerManager().startTask(12, object);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (auditItems == null || auditItems.size() <= position) {
                ToastUtils.toastShort(context, "哎，出现问题啦，尝试退出后再进入。");
                return;
            }
            AuditListItem bean = auditItems.get(position);
            if (bean != null && bean.uiType == itemType) {
                dismissLoadingProgressDialog();
                showLoadingAnimation();
                AllHttpRequest.requestAuditRefundDetails(bean.auditItem.refund_id, true, getUrlHead());
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
            ToastUtils.toastShort(context, "出错了，请稍候再试...");
        }

    }

    @Override
    public void refresh(Message msg) {
        dismissLoadingProgressDialog();
        try {
            switch (msg.what) {
                case MSG_AUDIT_LIST_SUCCESS:
                    handleAuditList((ResponseBean) msg.obj, true);
                    break;
                case MSG_AUDIT_DETAIL_SUCCESS:
                    handleAuditDetails((ResponseBean) msg.obj);
                    break;
                case MSG_AUDIT_DETAIL_FAILED:
                    ToastUtils.toastShort(context, "获取审核退款详情失败,请重试!");
                    break;
                case MSG_AUDIT_SURE_SUCCESS:
                    // The detail dialog is closed before the result is handled; it may already be
                    // closed by the confirm button.
                    detailsDialog.cancel();
                    handleAuditResult((ResponseBean) msg.obj);
                    break;
                case MSG_NET_ERROR:
                    ToastUtils.toastShort(context, "请求发生错误,请重试!");
                    break;
                case MSG_AUDIT_LIST_MORE_SUCCESS:
                    handleAuditList((ResponseBean) msg.obj, false);
                    break;
                case MSG_REQUEST_FAILED:
                    ToastUtils.toastShort(context, "获取审核退款记录失败,请重试!");
                    break;
                case REQUEST_ORDER_DETAIL: {
                    handleOrderDetail((ResponseBean) msg.obj);
                }
                break;
                case REQUEST_ORDER_DETAIL_TIMEOUT: {
                    Toast.makeText(context, "获取即时支付详情失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                }
                break;
                // 57 and 59 are the completion and failure ids that requestProductInfos puts into
                // its task JSON.
                case 57:
                    handleProductInfo((ResponseBean) msg.obj);
                    break;
                case 59:
                    Toast.makeText(context, "查询非油品信息失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Stores the product order and draws the detail text once both it and payItem are present, the
     * second step of the chain started by handleOrderDetail.
     */
    public final void handleProductInfo(ResponseBean responseBean) {
        if (ExceptionHandler.handNetResp(context, responseBean)) {
            productInfo = ProductBean.getBean(responseBean.getData());
            if (payItem != null && productInfo != null) {
                setPayDetailsValue(payItem, productInfo);
            }
        }
    }

    /**
     * Second request of the order-detail chain: fetches the product order by its code through
     * controller task 2, using a URL built from getUrlHead and the product path.
     */
    public void requestProductInfos(String order_code) {
        dismissLoadingProgressDialog();
        showLoadingAnimation();
        try {
            JSONObject object = new JSONObject();
            object.put(BasicTask.COMPLETED_ID_FIELD, 57);
            object.put(BasicTask.FAILED_ID_FIELD, 59);
            object.put(BasicTask.REQUEST_URL_FIELD, getUrlHead() + Software.GET_RETAIL_ORDER_DETAILS);
            object.put("order_code", order_code);
            BaseApplication.getInstance().getControllerManager().startTask(2, object);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Parses the order detail into payItem. When has_product is above 0 it fetches the product
     * order and drawing waits for handleProductInfo; otherwise it draws now with productInfo,
     * which requestOrderDetail left null.
     */
    public final void handleOrderDetail(ResponseBean response) {
        if (ExceptionHandler.handNetResp(context, response)) {
            payItem = FleetCardOrderDetailResponse.toRecordBean(response.getData());
            hasProduct = payItem != null && payItem.has_product > 0 ? true : false;
            if (hasProduct) {
                requestProductInfos(payItem.retail_code);
            } else {
                if (payItem != null) {
                    setPayDetailsValue(payItem, productInfo);
                }
            }
        }
    }

    /**
     * Writes the order detail into the dialog's details text: fuel lines first, then a product
     * section with a subtotal when productBean has items.
     */
    public void setPayDetailsValue(InsPayRecordBean.InsPayItemsBean inspayBean, ProductBean productBean) {
        String str = "";

        // 油品单号
        if (!StringUtils.strIsEmtry(inspayBean.master_code)) {
            str = str + "\n油品单号 " + StringUtils.addSpace(inspayBean.master_code, 4, " ");
        }

        // With a create_time, both a payment time and an order-creation time line are shown;
        // without one, a single time line uses order_time.
        if (!StringUtils.strIsEmtry(inspayBean.create_time)) {
            str = str + "\n付款时间 " + inspayBean.order_time;
            str = str + "\n下单时间 " + inspayBean.create_time;
        } else {
            str = str + "\n时间 " + inspayBean.order_time;
        }
        // oil_type below 50 gets the diesel suffix and anything else the petrol suffix, for
        // example 0 reads as diesel and 92 as petrol.
        if (inspayBean.oil_type < 50)
            str = str + "\n名称 " + inspayBean.oil_gun + "号油枪" + inspayBean.oil_type + "号柴油";
        else
            str = str + "\n名称 " + inspayBean.oil_gun + "号油枪" + inspayBean.oil_type + "号汽油";
        str = str + "\n油量 " + inspayBean.oil_amount + "升";
        str = str + "\n单价 " + inspayBean.orig_sell_price + "元/升";
        str = str + "\n实付: " + inspayBean.pay_amt + "元";

        // The subtotal adds each item's product_curr_price as a double, for example "12.50" and
        // "3.00" give 15.5 before format2Fration; a price that does not parse throws, and that
        // exception ends up in refresh()'s catch.
        if (productBean != null && productBean.items != null && productBean.items.size() > 0) {
            str = str + "\n\n非油单号 " + productBean.order_code;
            double price = 0;
            for (ProductBean.ProductBean1 bean : productBean.items) {
                str = str + "\n" + bean.product_name + "*" + bean.product_amt + "\u3000共" + bean.product_curr_price;
                price = price + Double.parseDouble(bean.product_curr_price);
            }
            str = str + "\n小计    " + NumberFormatUtils.format2Fration(price) + "元";
        }

        // The link that asked for the detail is hidden and the filled text shown in its place.
        DetailsDialogViews.getOpenDetailsText(detailsViews).setVisibility(View.GONE);
        DetailsDialogViews.getDetailsText(detailsViews).setVisibility(View.VISIBLE);
        DetailsDialogViews.getDetailsText(detailsViews).setText(str);
    }

    /**
     * Status 200 shows the list and merges the parsed page into it, where isType true replaces the
     * rows and false appends; any other status hides the list and shows the server's info text in
     * the error panel.
     */
    public final void handleAuditList(ResponseBean recordBean, boolean isType) {

        if (200 == recordBean.getStatus()) {
            failLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            String data = recordBean.getData().toString();
            AuditRefundBean auditBean = AuditRefundBean.getBean(data);
            updateAuditList(auditBean, isType);
        } else {
            listView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failText1.setVisibility(View.VISIBLE);
            failText1.setText(recordBean.getInfo());
            failText2.setVisibility(View.GONE);
        }
    }

    /**
     * Status 200 opens the detail dialog for the parsed bean; any other status shows the server's
     * info text as a toast.
     */
    public final void handleAuditDetails(ResponseBean recordBean) {
        if (200 == recordBean.getStatus()) {
            String data = recordBean.getData().toString();
            AuditRefundDetailsBean auditDetailsBean = AuditRefundDetailsBean.getBean(data);
            showAuditDetails(auditDetailsBean);
        } else {
            ToastUtils.toastShort(context, recordBean.getInfo());
        }
    }

    /**
     * Runs only when ExceptionHandler.handNetResp accepts the response. On status 200 it closes
     * the password dialog, turns pull-up back on and reloads the list from the current time; any
     * other status shows the server's info text.
     */
    public final void handleAuditResult(ResponseBean recordBean) {
        if (ExceptionHandler.handNetResp(context, recordBean)) {
            int status = recordBean.getStatus();
            String info = recordBean.getInfo();
            if (status == 200) {
                passwordDialog.dismiss();
                ToastUtils.toastShort(context, "审核成功,可到退款记录查看");
                listView.enableRefresh();
                lastRefreshTime = DateTime.getTimeString();
                dismissLoadingProgressDialog();
                showLoadingAnimation();
                AllHttpRequest.requestAuditRefund(lastRefreshTime, pageSize, "", true, true, getUrlHead());
            } else {
                ToastUtils.toastShort(context, info);
            }
        }
    }

    /**
     * Merges one page into auditItems: isType true clears the list first, each new item is
     * appended and moves lastRefreshTime to its refund_time, and an empty list gets one
     * placeholder row.
     */
    public final void updateAuditList(AuditRefundBean auditBean, boolean isType) {
        ArrayList<AuditRefundBean.AuditItemsBean> auditLists = auditBean.items;
        if (isType) {
            auditItems.clear();
        }
        if (auditLists != null && auditLists.size() > 0) {
            for (AuditRefundBean.AuditItemsBean bean : auditLists) {
                auditItems.add(new AuditListItem(bean, itemType));
                lastRefreshTime = bean.refund_time;
            }
        }
        if (auditItems == null || auditItems.size() == 0) {
            auditItems.add(new AuditListItem(null, emptyType));
        }
        // An empty page means paging is over, so pull-up is turned off; the "all loaded" toast
        // appears only when real rows are shown, so an empty first load shows just the
        // placeholder.
        if (auditLists == null || auditLists.size() == 0) {
            listView.disableRefresh();
            if (auditItems.get(0).uiType != emptyType)
                ToastUtils.toastShort(context, "数据加载完咯。");
        }
        listView.onRefreshComplete();
        auditAdapter.notifyDataSetChanged();
    }

    /**
     * The find button opens the refund-apply screen for the typed order number, which must not be
     * empty; btn_comp_third opens the refund record screen, and any other id is ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.btn_comp_third) {
            if (id != R.id.btn_refund_money_find) {
                return;
            }
            String code = refundMoneyEdit.getText().toString();
            if (StringUtils.strIsEmtry(code)) {
                ToastUtils.toastShort(context, "请输入订单号");
                return;
            }
            setKeyboard();
            Intent intent = new Intent(getActivity(), RefundApplyActivity.class);
            intent.putExtra("refund_no", code);
            intent.putExtra("isQuickPay", false);
            startActivityForResult(intent, applyRequestCode);
            return;
        }
        MobclickAgent.onEvent(context, "RefundMainActivity_record_btn");
        Intent intent = new Intent(getActivity(), RefundRecordActivity.class);
        startActivityForResult(intent, recordRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == applyRequestCode) {
            refundApplied = BaseApplication.getInstance().getPreferenceConfig().getBoolean("isApply", Boolean.valueOf(false));
            if (refundApplied) {
                BaseApplication.getInstance().getPreferenceConfig().setBoolean("isApply", Boolean.valueOf(false));
                listView.enableRefresh();
                //刷新列表
                lastRefreshTime = DateTime.getTimeString();
                dismissLoadingProgressDialog();
                showLoadingAnimation();
                AllHttpRequest.requestAuditRefund(lastRefreshTime, pageSize, "", true, true, getUrlHead());
            }
        }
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
     * Looks up all views of one detail dialog once in its constructor; the static getters let the
     * outer class's listeners reach them.
     */
    public static class DetailsDialogViews {
        public final Button cancelButton;
        public final Button confirmButton;
        public final ImageView refundCancelIcon;
        public final TextView oneText;
        public final TextView photoText;
        public final TextView threeText;
        public final TextView openDetailsText;
        public final RadioButton agreeRadio;
        public final RadioButton notAgreeRadio;
        public final EditText reasonEdit;
        public final TextView detailsText;

        public static ImageView getRefundCancelIcon(DetailsDialogViews instance) { return instance.refundCancelIcon; }

        public static TextView getOpenDetailsText(DetailsDialogViews instance) { return instance.openDetailsText; }

        public static Button getCancelButton(DetailsDialogViews instance) { return instance.cancelButton; }

        public static RadioButton getNotAgreeRadio(DetailsDialogViews instance) { return instance.notAgreeRadio; }

        public static EditText getReasonEdit(DetailsDialogViews instance) { return instance.reasonEdit; }

        public static RadioButton getAgreeRadio(DetailsDialogViews instance) { return instance.agreeRadio; }

        public static Button getConfirmButton(DetailsDialogViews instance) { return instance.confirmButton; }

        public static TextView getDetailsText(DetailsDialogViews instance) { return instance.detailsText; }

        public static TextView getPhotoText(DetailsDialogViews instance) { return instance.photoText; }

        public static TextView getOneText(DetailsDialogViews instance) { return instance.oneText; }

        public static TextView getThreeText(DetailsDialogViews instance) { return instance.threeText; }

        public DetailsDialogViews(Dialog dialog) {
            cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
            confirmButton = (Button) dialog.findViewById(R.id.btn_comfirm);
            refundCancelIcon = (ImageView) dialog.findViewById(R.id.ll_audit_refund_cancel);
            oneText = (TextView) dialog.findViewById(R.id.tv_one);
            photoText = (TextView) dialog.findViewById(R.id.tv_photo);
            threeText = (TextView) dialog.findViewById(R.id.tv_three);
            openDetailsText = (TextView) dialog.findViewById(R.id.tv_open_details);
            detailsText = (TextView) dialog.findViewById(R.id.tv_details);
            reasonEdit = (EditText) dialog.findViewById(R.id.et_refund_reason);
            agreeRadio = (RadioButton) dialog.findViewById(R.id.cb_agree);
            notAgreeRadio = (RadioButton) dialog.findViewById(R.id.cb_not_agree);
            RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
        }
    }

    /**
     * Caches one row's views in its tag. titleColors keeps the title's original colors so a
     * recycled row that showed the gray placeholder gets its normal color back.
     */
    public class ViewHolder2 {
        public TextView typeBadge;
        public TextView titleText;
        public TextView contentText;
        public Button actionButton;
        public TextView greenBadge;
        public TextView vipGreen;
        public TextView refundGreen;
        public ColorStateList titleColors;

    }

    /**
     * One list row: a refund item with uiType itemType, or a null item with uiType emptyType for
     * the placeholder.
     */
    public class AuditListItem {
        public int uiType;
        public AuditRefundBean.AuditItemsBean auditItem;

        public AuditListItem(AuditRefundBean.AuditItemsBean itemsBean, int type) {
            auditItem = itemsBean;
            uiType = type;
        }
    }

    /**
     * List adapter over auditItems, with one row per entry and the row's position used as its id.
     */
    public class AuditAdapter extends BaseAdapter {

        public int getCount() {
            return auditItems.size();
        }

        public Object getItem(int position) {
            return auditItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            int type = auditItems.get(position).uiType;
            final AuditRefundBean.AuditItemsBean bean = auditItems.get(position).auditItem;
            ViewHolder2 holder;
            // New rows are inflated and their views stored in a ViewHolder2 tag; recycled rows
            // reuse that tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.component_query_summary_item, null);
                holder = new ViewHolder2();
                holder.typeBadge = (TextView) convertView.findViewById(R.id.btn_comp_first);
                holder.titleText = (TextView) convertView.findViewById(R.id.btn_comp_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.btn_comp_query_summary_content);
                holder.actionButton = (Button) convertView.findViewById(R.id.btn_comp_query_summary_second);
                holder.greenBadge = (TextView) convertView.findViewById(R.id.btn_green);
                holder.vipGreen = (TextView) convertView.findViewById(R.id.tv_vip_green);
                holder.refundGreen = (TextView) convertView.findViewById(R.id.tv_refund_green);
                holder.titleColors = holder.titleText.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Real rows show the amount and time, plus a badge chosen by refund_type: 1, 2 and 3
            // each have their own letter and color, and any other value gets a fourth letter on
            // the red background.
            if (type == getItemType(RefundInspayFragment.this)) {
                String orig_amt = bean.amt;    //退款金额
                String time = bean.refund_time;  //退款时间
                int refund_type = bean.refund_type;// 退款类型
                holder.titleText.setText(orig_amt + "元");
                holder.titleText.setTextColor(holder.titleColors);
                holder.contentText.setText(time);
                holder.typeBadge.setVisibility(View.VISIBLE);
                if (refund_type == 1) {
                    holder.typeBadge.setText("团");
                    holder.typeBadge.setBackgroundResource(R.drawable.bg_blue_circle_with_frame);
                } else if (refund_type == 2) {
                    holder.typeBadge.setText("支");
                    holder.typeBadge.setBackgroundResource(R.drawable.bg_green_circle_with_frame);
                } else if (refund_type == 3) {
                    holder.typeBadge.setText("非");
                    holder.typeBadge.setBackgroundResource(R.drawable.bg_red_circle_with_frame);
                } else {
                    holder.typeBadge.setText("闪");
                    holder.typeBadge.setBackgroundResource(R.drawable.bg_red_circle_with_frame);
                }
                holder.contentText.setVisibility(View.VISIBLE);
                // The audit button is hidden for rows with no amount, matching the detail dialog,
                // which closes without acting when amt is empty.
                if (!StringUtils.strIsEmtry(orig_amt)) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                }
                holder.actionButton.setText(getResources().getString(R.string.txt_audit));
                // The row button sends the same detail request as tapping the row in onItemClick.
                holder.actionButton.setOnClickListener(new AdapterView.OnClickListener() {
                    public void onClick(View paramAnonymous2View) {
                        MobclickAgent.onEvent(contextOf(RefundInspayFragment.this), "RefundMainActivity_audit_btn");
                        dismissLoadingProgressDialog();
                        showLoadingAnimation();
                        AllHttpRequest.requestAuditRefundDetails(bean.refund_id, true, getUrlHead());
                    }
                });
            } else if (type == getEmptyType(RefundInspayFragment.this)) {
                // The placeholder hides every view except the title and shows the title in gray.
                holder.contentText.setVisibility(View.GONE);
                holder.typeBadge.setVisibility(View.GONE);
                holder.greenBadge.setVisibility(View.GONE);
                holder.vipGreen.setVisibility(View.GONE);
                holder.refundGreen.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.titleText.setText("暂无待审核退款记录哦！");
                holder.titleText.setTextColor(getResources().getColor(R.color.gray_50));
            }
            return convertView;
        }
    }


}
