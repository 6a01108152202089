/*
 * Lists quick-pay refund applications awaiting audit in a pull-up list and lets an operator open
 * one, view its attachments, agree or reject it, and confirm with a refund password. Results are
 * handled in refresh(Message), which dispatches on msg.what to the handle methods. This fragment
 * is registered with the controller manager only between onResume and onPause. List paging shares
 * refundRows, auditAdapter and lastRefreshTime, and each loaded page advances lastRefreshTime to
 * its last item's refund_time. The photo dialog and the pay-details text read detailsHolder,
 * attachUrls and pageViews set by showRefundDetailsDialog, so they are reached from that dialog's
 * controls.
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
import android.view.animation.Animation;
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
import com.milatec.android.bean.NoneOilBean;
import com.milatec.android.bean.ResponseBean;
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
import com.milatec.android.utils.PasswordUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 快捷支付Fragment
 */

public class RefundQuickpayFragment extends BaseLazyLoadFragment implements IActivity, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Inflated by initView(LayoutInflater, ViewGroup); initView() and bindFailLayout() look up
     * every list widget through it, so it must be set before either runs.
     */
    public View rootView;
    /**
     * Captured from getActivity() at inflate time and used for toasts, network checks and dialogs;
     * anonymous listeners reach it through getActivityContext.
     */
    public Context activityContext;
    public EditText orderCodeEdit;
    public Button findButton;
    public View topDivider;
    /**
     * Number of records asked for per list request; onLazyLoad raises it to 8 unless hardware_type
     * equals one of the two HUAYANG device constants, and every later list request reads it
     * through getPageSize.
     */
    public int pageSize = 5;

    /**
     * uiType tags for AuditRowItem: rows tagged dataTypeItem carry a bean and can be tapped, while
     * the single row tagged dataTypeEmpty has a null bean and shows the no-records text.
     */
    public int dataTypeItem = 1;
    public int dataTypeEmpty = 0;

    /**
     * Error panel shown in place of the list when a list response has a status other than 200;
     * handleRefundListResponse toggles the two views so only one is visible.
     */
    public View failLayout;
    public TextView failMainText;
    public TextView failSubText;
    public ImageButton refreshButton;

    /**
     * Pull-up list; refresh is enabled on setup, disabled by fillRefundList once a page comes back
     * empty, and re-enabled before each full reload.
     */
    public PullUpListView refundListView = null;

    public AuditRefundAdapter auditAdapter;
    public LayoutInflater layoutInflater;
    /**
     * Backing list of auditAdapter: cleared on a replacing load, appended on a load-more, and
     * after fillRefundList it holds at least one row because an empty result adds the placeholder.
     */
    public ArrayList<AuditRowItem> refundRows = new ArrayList<AuditRowItem>();

    //--退款详情Dialog
    public Dialog detailsDialog = null;
    /**
     * View references of the most recently built details dialog; setPayDetailsValue writes into
     * it, so it must already be set when pay details arrive.
     */
    public RefundDetailsHolder detailsHolder;
    //退款详情图片地址
    public List<String> attachUrls = new ArrayList<String>();

    /**
     * One inflated viewpager_item per attachment URL, rebuilt by showRefundDetailsDialog and
     * handed to PhotoAdapter together with attachUrls, so the two lists have equal size.
     */
    public List<View> pageViews = new ArrayList<View>();

    public TextView userNameText, pwdTitleText;
    public EditText operatorPswEdit;
    //确认取消密码dialog
    public Button cancelButton, confirmButton;
    //图片dialog隐藏旋转button
    public ImageView finishButton, bottomArrow;
    //图片dialog左右滑动button
    public ImageView leftArrow, rightArrow;
    /**
     * Page the rotate button last animated; onPageSelected uses it to undo that rotation when the
     * user swipes away.
     */
    public View currentPageView;
    //图片左右翻动旋转的角度
    public int pageRotation = 0, pageRotationTarget = 90;
    /**
     * Index of the selected photo page, updated in onPageSelected; the arrow buttons move one page
     * from it.
     */
    public int currentPage = 0;
    /**
     * Set when a rotation has been applied to currentPageView and cleared once onPageSelected
     * resets that page.
     */
    public boolean isRotating = false;
    /**
     * Image inside currentPageView whose measured height picks the scale for a rotation.
     */
    public ImageView currentBannerImage;

    /**
     * Copy of the isApply preference flag read in onActivityResult; a true value triggers one full
     * reload.
     */
    public boolean isApplyPending;
    /**
     * Paging cursor sent with list requests: set to the current time for a fresh load, then
     * advanced by fillRefundList to the refund_time of the last item appended, so a pull-up sends
     * the last shown record's time instead of the current time.
     */
    public String lastRefreshTime;
    /**
     * Adapter of the current photo dialog; the rotate button asks it for the page currently in
     * front.
     */
    public PhotoAdapter photoAdapter;
    //监听RefundApplyActivity结果返回码
    public int applyRequestCode = 10;
    //监听RefundRecordActivity结果返回码
    public int recordRequestCode = 11;
    /**
     * Most recent password dialog; handleAuditResponse dismisses it after a successful audit.
     */
    public Dialog passwordDialog;
    //退款图片页面
    public ViewPager photoPager;
    /**
     * Measured from currentBannerImage on each rotation; bannerScale keeps the last chosen factor
     * and starts at 1.0.
     */
    public int bannerWidth, bannerHeight = 0;
    public float bannerScale = 1.0f;
    //非油详情数据
    public NoneOilBean.NoneOilItemsBean currentNoneOilDetail = null;

    /**
     * Inflates the root without attaching it to container, since the fragment host attaches the
     * returned view, and keeps the activity as context for later dialogs and toasts.
     */
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_refund_main, container,
                false);
        activityContext = getActivity();
        return rootView;
    }

    /**
     * First load: sets the page size for the device, then asks for the first page with the current
     * time as the cursor.
     */
    @Override
    public void onLazyLoad() {
        if (VConsts.hardware_type != VConsts.HUAYANG_DEVICE && VConsts.hardware_type != VConsts.HUAYANG_DEVICE_DEBUG) {
            pageSize = 8;
        }
        // Any open progress dialog is closed before the loading animation starts, the same pair
        // used before every request in this class.
        dismissLoadingProgressDialog();
        showLoadingAnimation();
        AllHttpRequest.requestAuditRefund(DateTime.getTimeString(), pageSize, "tag", false, false, getUrlHead());
    }

    @Override
    public void initEvent() {
        initView();
    }

    @Override
    public void init() {

    }

    /**
     * Binds the search box, list, error panel and adapter to rootView; lastRefreshTime starts at
     * now so a pull-up before any data arrives uses the current time.
     */
    @Override
    public void initView() {
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lastRefreshTime = DateTime.getTimeString();

        //初始化查询框
        orderCodeEdit = (EditText) rootView.findViewById(R.id.btn_refund_money_edt);
        orderCodeEdit.setHint("请输入闪付订单号");
        // Prefills the search box from SystemUtil.paste only when the text is exactly 16
        // characters: a 16-character string is shown, while 15 or 17 characters leave the box
        // empty with its hint.
        String order_code = SystemUtil.paste(activityContext);
        if (!StringUtils.strIsEmtry(order_code)) {
            char[] num = order_code.toCharArray();
            if (num.length == 16) {
                orderCodeEdit.setText(order_code);
            }
        }

        topDivider = rootView.findViewById(R.id.view_1);
        topDivider.setVisibility(View.VISIBLE);

        findButton = (Button) rootView.findViewById(R.id.btn_refund_money_find);
        findButton.setOnClickListener(this);

        refundListView = (PullUpListView) rootView.findViewById(R.id.lv_refund_money);
        // 设置上拉刷新可用
        refundListView.enableRefresh();
        refundListView.setOnRefreshListener(new PullUpListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-up handler: with no network it sends nothing; otherwise it requests the
                // next page starting from lastRefreshTime.
                if (NetUtils
                        .isNetworkAvailable(getActivityContext(RefundQuickpayFragment.this))) {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestAuditRefund(getLastRefreshTime(RefundQuickpayFragment.this), getPageSize(RefundQuickpayFragment.this), "tag", false, false, getUrlHead());
                }
            }
        });

        bindFailLayout();
        auditAdapter = new AuditRefundAdapter();
        // The adapter reads refundRows directly, so every change to that list must be followed by
        // notifyDataSetChanged, as fillRefundList does.
        refundListView.setAdapter(auditAdapter);
        refundListView.setOnItemClickListener(this);
    }

    /**
     * Static accessors like this one let the anonymous listeners read fields through
     * RefundQuickpayFragment.this; each returns the field as is.
     */
    public static Context getActivityContext(RefundQuickpayFragment quickpayFragment) {
        return quickpayFragment.activityContext;
    }

    /**
     * Binds the error panel's views; its refresh button reloads from the current time rather than
     * lastRefreshTime, and passes true where the pull-up passes false.
     */
    public final void bindFailLayout() {
        failLayout = rootView.findViewById(R.id.fail_layout);
        refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
        failMainText = (TextView) failLayout.findViewById(R.id.fail_tv1);
        failSubText = (TextView) failLayout.findViewById(R.id.fail_tv2);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.isNetworkAvailable(getActivityContext(RefundQuickpayFragment.this))) {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestAuditRefund(DateTime.getTimeString(), getPageSize(RefundQuickpayFragment.this), "tag", true, false, getUrlHead());
                }
            }
        });
    }

    public static int getPageSize(RefundQuickpayFragment quickpayFragment) {
        return quickpayFragment.pageSize;
    }

    public static int getDataTypeItem(RefundQuickpayFragment quickpayFragment) {
        return quickpayFragment.dataTypeItem;
    }

    public static int getDataTypeEmpty(RefundQuickpayFragment quickpayFragment) {
        return quickpayFragment.dataTypeEmpty;
    }

    /**
     * Builds an untitled dialog that back can close but an outside touch cannot. isPasswd picks
     * the sizing: 1 makes it screen-wide with wrapped height, 2 sets only the width to the screen
     * width, and any other value, such as the 0 used for details, keeps the layout's own size.
     */
    public final Dialog createDialog(int layoutId, Context context, int isPasswd) {
        Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // requestWindowFeature must come before setContentView; Android throws if the order is
        // reversed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        if (isPasswd == 1) {
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.width = (int) (d.getWidth()); // 设置自身宽度为屏幕宽度
            dialogWindow.setAttributes(p);
        } else if (isPasswd == 2) {
            p.width = (int) (d.getWidth()); // 设置自身宽度为屏幕宽度
            dialogWindow.setAttributes(p);
        }
        return dialog;
    }

    /**
     * @param id     退款单号
     * @param type   退款类型：1同意/2拒绝
     * @param reason 拒绝理由
     */
    public void showPasswordDialog(final String id, final int type, final String reason) {
        // Each call builds a fresh dialog and replaces the view fields, so the listeners below act
        // on this dialog only; type and reason are passed through unchanged to the confirm
        // request.
        passwordDialog = createDialog(R.layout.dialog_refund_confirm_operator_psw, activityContext, 1);
        passwordDialog.show();
        userNameText = (TextView) passwordDialog.findViewById(R.id.tv_usename);
        pwdTitleText = (TextView) passwordDialog.findViewById(R.id.pwd_title_tv);
        operatorPswEdit = (EditText) passwordDialog.findViewById(R.id.et_operator_psw);
        cancelButton = (Button) passwordDialog.findViewById(R.id.btn_cancel);
        confirmButton = (Button) passwordDialog.findViewById(R.id.btn_comfirm);
        pwdTitleText.setText("请输入退款密码");
        operatorPswEdit.setHint("请输入退款密码");
        // Shows the stored user_name, or an empty account name if none was saved.
        String str = BaseApplication.getInstance().getPreferenceConfig()
                .getString("user_name", "");
        userNameText.setText("当前账号:" + str);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the password trimmed; blank input only toasts and keeps the dialog open,
                // otherwise the password goes out encrypted by PasswordUtils.encrypt with the
                // refund id, type and reason, and the dialog stays open until handleAuditResponse
                // sees status 200.
                String operator_psw = getOperatorPswEdit(RefundQuickpayFragment.this).getText().toString().trim();
                if (TextUtils.isEmpty(operator_psw)) {
                    ToastUtils.toastShort(getActivityContext(RefundQuickpayFragment.this), "请先输入退款密码");
                } else {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestSureAuditRefund(id, type, reason, PasswordUtils.encrypt(operator_psw), false, getUrlHead());
                }
            }
        });
    }

    public static EditText getOperatorPswEdit(RefundQuickpayFragment quickpayFragment) {
        return quickpayFragment.operatorPswEdit;
    }

    /**
     * Shows attachUrls in a pager with previous and next arrows, a close button and a rotate
     * button; the rotation angles restart at 0 to 90 degrees for each new dialog.
     */
    public void showPhotoDialog() {
        final Dialog photoDialog = createDialog(R.layout.dialog_audit_refund_photo, activityContext, 2);
        photoDialog.show();
        pageRotation = 0;
        pageRotationTarget = 90;

        leftArrow = (ImageView) photoDialog.findViewById(R.id.left_imv);
        rightArrow = (ImageView) photoDialog.findViewById(R.id.right_imv);
        bottomArrow = (ImageView) photoDialog.findViewById(R.id.bottom_imv);
        finishButton = (ImageView) photoDialog.findViewById(R.id.photo_finish_imv);
        // With one URL both arrows are hidden; with more, only the right arrow is forced visible
        // here and the left one keeps its layout visibility until a page change sets it.
        if (attachUrls != null && attachUrls.size() > 0) {
            if (attachUrls.size() == 1) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            } else {
                rightArrow.setVisibility(View.VISIBLE);
            }
        }

        //完成
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });
        //左移
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page back from currentPage; onPageSelected then updates currentPage
                // and the arrows.
                getPhotoPager(RefundQuickpayFragment.this).setCurrentItem(currentPage - 1);
            }
        });
        //右移
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhotoPager(RefundQuickpayFragment.this).setCurrentItem(currentPage + 1);
            }
        });
        //旋转
        bottomArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates the front page 90 degrees further around its parent's centre
                // over 300 ms and holds the end pose: the first tap goes 0 to 90, the second 90 to
                // 180, and so on, because both angles are advanced after the animation starts.
                isRotating = true;
                RotateAnimation animation = new RotateAnimation(pageRotation, pageRotationTarget, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT,
                        0.5f);
                // false lets each child animation keep its own interpolator; the set's duration
                // and fill-after still apply to the rotation and to any scale added below.
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.setFillAfter(true);//旋转动画播放完成后保持以旋转的状态
                animationSet.setDuration(300);//旋转持续时间
                animationSet.addAnimation(animation);
                currentPageView = photoAdapter.getPrimaryItem();
                currentBannerImage = (ImageView) currentPageView.findViewById(R.id.index_banner_iv);

                bannerHeight = currentBannerImage.getHeight();
                bannerWidth = currentBannerImage.getWidth();
                // An image taller than the page is wider than it once turned sideways, so it is
                // shrunk by how far its height exceeds the page width: up to 100 px gives 0.9,
                // over 100 and under 300 gives 0.8, 300 or more gives 0.7. For a 1000 px image on
                // an 800 px page the excess is 200, giving 0.8. Start and end scale are equal, so
                // it applies at once.
                if (bannerHeight > currentPageView.getWidth()) {
                    int value = bannerHeight - currentPageView.getWidth();
                    if (value <= 100) {
                        bannerScale = 0.9f;
                    }
                    if (value >= 300) {
                        bannerScale = 0.7f;
                    }
                    if (100 < value && value < 300) {
                        bannerScale = 0.8f;
                    }
                    ScaleAnimation sAnima = new ScaleAnimation(bannerScale, bannerScale, bannerScale, bannerScale, Animation.RELATIVE_TO_PARENT,
                            0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
                    animationSet.addAnimation(sAnima);
                }
                // Starting a new animation on the page replaces the previous fill-after one, which
                // is why each tap starts from the angle stored in pageRotation.
                currentPageView.startAnimation(animationSet);
                pageRotation = pageRotation + 90;
                pageRotationTarget = pageRotationTarget + 90;
            }
        });
        //退款图片页面
        photoPager = (ViewPager) photoDialog.findViewById(R.id.photo_viewpager);
        // PhotoAdapter gets the same pageViews and attachUrls built in showRefundDetailsDialog;
        // its primary item is the page the rotate button acts on.
        photoAdapter = new PhotoAdapter(pageViews, attachUrls);
        photoPager.setAdapter(photoAdapter);
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //旋转之后，翻动时将之前旋转的图片恢复原位
                if (isRotating) {
                    RotateAnimation animation = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(300);
                    currentPageView.startAnimation(animation);
                    isRotating = false;
                }
                currentPage = position;
                pageRotation = 0;
                pageRotationTarget = 90;
                // Arrows follow the position: a middle page shows both, the first hides the left,
                // the last hides the right. With two pages, position 0 shows only the right arrow
                // and position 1 only the left.
                if (position > 0 && position < attachUrls.size() - 1) {
                    getLeftArrow(RefundQuickpayFragment.this).setVisibility(View.VISIBLE);
                    getRightArrow(RefundQuickpayFragment.this).setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    getLeftArrow(RefundQuickpayFragment.this).setVisibility(View.GONE);
                    getRightArrow(RefundQuickpayFragment.this).setVisibility(View.VISIBLE);
                } else if (position == attachUrls.size() - 1) {
                    getLeftArrow(RefundQuickpayFragment.this).setVisibility(View.VISIBLE);
                    getRightArrow(RefundQuickpayFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static ViewPager getPhotoPager(RefundQuickpayFragment quickpayFragment) {
        return quickpayFragment.photoPager;
    }

    public static ImageView getLeftArrow(RefundQuickpayFragment quickpayFragment) {
        return quickpayFragment.leftArrow;
    }

    public static ImageView getRightArrow(RefundQuickpayFragment quickpayFragment) {
        return quickpayFragment.rightArrow;
    }

    /**
     * 展示退款详情
     *
     * @param refundBean 退款详情
     */
    public final void showRefundDetailsDialog(final AuditRefundDetailsBean refundBean) {
        // Builds and shows a details dialog only when none is visible, so a details response
        // arriving while one is open is dropped. attachUrls and pageViews are replaced here for
        // showPhotoDialog; with no attachments attachUrls becomes null and the photo link is
        // disabled.
        if (detailsDialog == null || !detailsDialog.isShowing()) {
            detailsDialog = createDialog(R.layout.dialog_audit_refund_details, activityContext, 0);
            detailsHolder = new RefundDetailsHolder(detailsDialog);
            if (refundBean.attach_url != null && refundBean.attach_url.size() > 0) {
                attachUrls = refundBean.attach_url;
                pageViews = new ArrayList<View>();
                //退款详情的图片页数
                for (int i = 0; i < attachUrls.size(); i++) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_item, null);
                    pageViews.add(view);
                }
            } else {
                attachUrls = null;
                RefundDetailsHolder.getPhotoText(detailsHolder).setText(" 无");
                RefundDetailsHolder.getPhotoText(detailsHolder).setTextColor(getResources().getColor(R.color.black));
                RefundDetailsHolder.getPhotoText(detailsHolder).setEnabled(false);
            }
            //退款单号、原订单号的格式化
            String mainContent = "退款单号　" + StringUtils.addSpace(refundBean.refund_no, 4, " ");
            mainContent += "\n原订单号　" + StringUtils.addSpace(refundBean.order_code, 4, " ");
            mainContent += "\n退款时间　" + refundBean.refund_time;
            mainContent += "\n退款金额　" + refundBean.amt + "元";
            if (!StringUtils.strIsEmtry(refundBean.refund_type)) {
                mainContent += "\n退款类型　" + refundBean.refund_type;
            }
            // One product goes on the label line; with several, the first shares the label line
            // and each later one gets its own padded line, so products A and B give the label with
            // A, then a padded line with B.
            if (refundBean.prod != null && refundBean.prod.size() > 0) {
                if (refundBean.prod.size() == 1) {
                    mainContent += "\n退款内容　" + refundBean.prod.get(0);
                }
                if (refundBean.prod.size() > 1) {
                    for (int i = 0; i < refundBean.prod.size(); i++) {
                        if (i == 0) {
                            mainContent += "\n退款内容    " + refundBean.prod.get(0);
                        } else {
                            mainContent += "\n                    " + refundBean.prod.get(i);
                        }
                    }
                }
            }
            if (!StringUtils.strIsEmtry(refundBean.reason)) {
                mainContent += "\n退款原因　" + refundBean.reason;
            }
            // Second block starts with the phone passed through formatPhoneByStar with 3 and 7,
            // then adds applier and remarks only when non-empty.
            String mainsContent = "用户  " + StringUtils.formatPhoneByStar(refundBean.phone, 3, 7);
            if (!StringUtils.strIsEmtry(refundBean.applier)) {
                mainsContent += "\n发起人　" + refundBean.applier;
            }
            if (!StringUtils.strIsEmtry(refundBean.remarks)) {
                mainsContent += "\n备注　" + refundBean.remarks;
            }

            RefundDetailsHolder.getOneText(detailsHolder).setText(mainContent);
            RefundDetailsHolder.getThreeText(detailsHolder).setText(mainsContent);

            RefundDetailsHolder.getCancelIcon(detailsHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivityContext(RefundQuickpayFragment.this),
                            "RefundMainActivity_for_cancel_icon");
                    getDetailsDialog(RefundQuickpayFragment.this).dismiss();
                }
            });
            //查看详情
            RefundDetailsHolder.getOpenDetailsText(detailsHolder).setVisibility(View.VISIBLE);
            RefundDetailsHolder.getOpenDetailsText(detailsHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryNoneOilDetails(RefundQuickpayFragment.this, refundBean.order_code);
                }
            });

            //取消
            RefundDetailsHolder.getCancelButton(detailsHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivityContext(RefundQuickpayFragment.this),
                            "RefundMainActivity_for_cancel_btn");
                    getDetailsDialog(RefundQuickpayFragment.this).dismiss();
                }
            });
            //同意
            RefundDetailsHolder.getAgreeRadio(detailsHolder).setOnClickListener(new View.OnClickListener() {
                // The two radios are kept exclusive by hand: choosing agree clears reject and
                // hides the reason box, choosing reject clears agree and shows it.
                @Override
                public void onClick(View v) {
                    if (RefundDetailsHolder.getNotAgreeRadio(detailsHolder).isChecked()) {
                        RefundDetailsHolder.getNotAgreeRadio(detailsHolder).setChecked(false);
                    }
                    RefundDetailsHolder.getReasonEdit(detailsHolder).setVisibility(View.GONE);
                }
            });
            //拒绝
            RefundDetailsHolder.getNotAgreeRadio(detailsHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RefundDetailsHolder.getAgreeRadio(detailsHolder).isChecked()) {
                        RefundDetailsHolder.getAgreeRadio(detailsHolder).setChecked(false);
                    }
                    RefundDetailsHolder.getReasonEdit(detailsHolder).setVisibility(View.VISIBLE);
                }
            });
            //查看图片
            RefundDetailsHolder.getPhotoText(detailsHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog();
                }
            });
            //确定
            RefundDetailsHolder.getConfirmButton(detailsHolder).setOnClickListener(new View.OnClickListener() {
                // Confirm: an empty amount just closes the dialog; without the auditRefund
                // privilege nothing happens; a rejection needs a non-blank reason and asks for the
                // password with type 2; any other state, including neither radio checked, is
                // treated as agree with type 1 and an empty reason.
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivityContext(RefundQuickpayFragment.this), "RefundMainActivity_for_sure_btn");
                    if (!StringUtils.strIsEmtry(refundBean.amt)) {
                        if (StringUtils.getPrivilege(getActivityContext(RefundQuickpayFragment.this), VConsts.auditRefund)) {
                            if (RefundDetailsHolder.getNotAgreeRadio(detailsHolder).isChecked()) {
                                String reasonContent = RefundDetailsHolder.getReasonEdit(detailsHolder).getText().toString();
                                if (StringUtils.strIsEmtry(reasonContent)) {
                                    ToastUtils.toastLong(getActivityContext(RefundQuickpayFragment.this), "请输入原因!");
                                } else {
                                    // cancel() runs any cancel listener and then dismisses; none
                                    // is set on this dialog in this class, so it closes just as
                                    // dismiss() does.
                                    getDetailsDialog(RefundQuickpayFragment.this).cancel();
                                    showPasswordDialog(refundBean.refund_no, 2, reasonContent);
                                }
                            } else {
                                getDetailsDialog(RefundQuickpayFragment.this).dismiss();
                                showPasswordDialog(refundBean.refund_no, 1, "");
                            }
                        }
                    } else {
                        getDetailsDialog(RefundQuickpayFragment.this).dismiss();
                    }
                }
            });

            detailsDialog.show();
        }
    }

    public static Dialog getDetailsDialog(RefundQuickpayFragment quickpayFragment) {
        return quickpayFragment.detailsDialog;
    }

    /**
     * Only rows tagged dataTypeItem request details, so tapping the placeholder does nothing; a
     * position past the end of refundRows shows an error toast, and any exception is logged
     * through DbUtils before a generic toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            if (refundRows != null && refundRows.size() > position) {
                AuditRowItem rowItem = refundRows.get(position);
                if (rowItem != null && rowItem.uiType == dataTypeItem) {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestAuditRefundDetails(rowItem.bean.refund_id, false, getUrlHead());
                }
            } else {
                ToastUtils.toastShort(activityContext, "哎，出现问题啦，尝试退出后再进入。");
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
            ToastUtils.toastShort(activityContext, "出错了，请稍候再试...");
        }
    }

    /**
     * Dispatches results by msg.what: 1591 replaces the list and 1593 appends to it, 235 and 237
     * are the completed and failed ids that fetchNoneOilDetails registers, 2001 opens the details
     * dialog, 2003 closes it and handles the audit result, and the other listed codes toast an
     * error. The progress dialog is closed first for every message, and any exception, such as
     * from a malformed payload, is only logged.
     */
    @Override
    public void refresh(Message msg) {
        dismissLoadingProgressDialog();
        try {
            switch (msg.what) {
                case 1591:
                    // 获取退款申请记录,覆盖
                    handleRefundListResponse((ResponseBean) msg.obj, true);
                    break;
                case 1592:
                    // 获取退款申请记录失败
                    ToastUtils.toastShort(activityContext, "获取审核退款记录失败,请重试!");
                    break;
                case 1593:
                    // 获取退款申请记录,累加
                    handleRefundListResponse((ResponseBean) msg.obj, false);
                    break;
                case 235:
                    // 获取闪付订单详情
                    handleNoneOilResponse((ResponseBean) msg.obj);
                    break;
                case 237:
                    Toast.makeText(activityContext, "获取即时支付详情失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 2001:
                    //获取退款详情信息
                    handleRefundDetailsResponse((ResponseBean) msg.obj);
                    break;
                case 2002:
                    ToastUtils.toastShort(activityContext, "获取审核退款详情失败,请重试!");
                    break;
                case 2003:
                    // Requires a details dialog to exist when the audit result arrives; an
                    // exception here is caught and logged below.
                    detailsDialog.cancel();
                    handleAuditResponse((ResponseBean) msg.obj);
                    break;
                case 2004:
                    ToastUtils.toastShort(activityContext, "请求发生错误,请重试!");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * @param bean 闪付订单详情的返回结果
     */
    public final void handleNoneOilResponse(ResponseBean bean) {
        // Only a response that ExceptionHandler.handNetResp accepts is parsed; a null bean from
        // getBean leaves the dialog unchanged.
        if (ExceptionHandler.handNetResp(activityContext, bean)) {
            currentNoneOilDetail = NoneOilBean.NoneOilItemsBean.getBean(bean.getData());
            if (currentNoneOilDetail != null) {
                setPayDetailsValue(currentNoneOilDetail);
            }
        }
    }

    /**
     * 展示快捷支付订单详情
     */
    public void setPayDetailsValue(NoneOilBean.NoneOilItemsBean bean) {
        // Each line is prefixed with a newline, so the text starts with a blank line; the order
        // line is skipped when order_code is empty. Writes into detailsHolder, so a details dialog
        // must have been built first.
        String str = "";
        if (!StringUtils.strIsEmtry(bean.order_code)) {
            str = str + "\n闪付单号 " + StringUtils.addSpace(bean.order_code, 4, " ");
        }
        str = str + "\n付款时间 " + bean.order_time;
        str = str + "\n实付: " + bean.pay_amt + "元";
        RefundDetailsHolder.getOpenDetailsText(detailsHolder).setVisibility(View.GONE);
        RefundDetailsHolder.getDetailsText(detailsHolder).setVisibility(View.VISIBLE);
        RefundDetailsHolder.getDetailsText(detailsHolder).setText(str);
    }

    public static String getLastRefreshTime(RefundQuickpayFragment quickpayFragment) {
        return quickpayFragment.lastRefreshTime;
    }

    /**
     * Static bridge used by the details dialog's listener to start the pay-details fetch.
     */
    public static void queryNoneOilDetails(RefundQuickpayFragment quickpayFragment, String order_code) {
        quickpayFragment.fetchNoneOilDetails(order_code);
    }

    /**
     * 获取非油详情
     *
     * @param order_code 订单号
     */
    public final void fetchNoneOilDetails(String order_code) {
        // Clears currentNoneOilDetail first so a failed fetch cannot leave an older order's
        // details in place, then queues a task whose completed and failed ids, 235 and 237, are
        // the codes refresh routes to handleNoneOilResponse and to the failure toast. A JSON error
        // is only logged and no task is started.
        dismissLoadingProgressDialog();
        showLoadingAnimation();
        currentNoneOilDetail = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(BasicTask.COMPLETED_ID_FIELD, 235);
            jObj.put(BasicTask.FAILED_ID_FIELD, 237);
            jObj.put(BasicTask.REQUEST_URL_FIELD, getUrlHead() + Software.GET_RECORD_NONE_OIL_DETAILS);
            jObj.put("order_code", order_code);

            BaseApplication.getInstance().getControllerManager().startTask(2, jObj);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * 拿到RefundApplyActivity返回后刷新数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only applyRequestCode (10) is handled; results from the record screen, resultCode and
        // data are ignored. The reload is driven by the isApply preference, which is cleared
        // before reloading so one pending flag causes one reload.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                isApplyPending = BaseApplication.getInstance()
                        .getPreferenceConfig()
                        .getBoolean("isApply", false);
                //1、isApply标志位为true时
                if (isApplyPending) {
                    //1.1 清除原有isApply标志位
                    BaseApplication.getInstance().getPreferenceConfig().setBoolean("isApply", false);
                    //1.2 启用刷新
                    refundListView.enableRefresh();
                    //1.3 刷新待审核退款记录
                    lastRefreshTime = DateTime.getTimeString();
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestAuditRefund(lastRefreshTime, getPageSize(RefundQuickpayFragment.this), "tag", true, false, getUrlHead());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The find button needs a non-empty order code; it hides the keyboard, logs an analytics
        // event and opens RefundApplyActivity with the code as refund_no and isQuickPay true,
        // expecting onActivityResult with applyRequestCode.
        switch (v.getId()) {
            case R.id.btn_refund_money_find:
                String orderCode = orderCodeEdit.getText().toString();
                if (StringUtils.strIsEmtry(orderCode)) {
                    ToastUtils.toastShort(activityContext, "请输入订单号");
                } else {
                    setKeyboard();
                    MobclickAgent.onEvent(activityContext, "RefundMainActivity_find_btn");
                    Intent intent = new Intent(getActivity(), RefundApplyActivity.class);
                    intent.putExtra("refund_no", orderCode);
                    intent.putExtra("isQuickPay", true);
                    startActivityForResult(intent, applyRequestCode);
                }
                break;
            // Opens the refund record screen; its request code 11 is not acted on in
            // onActivityResult.
            case R.id.btn_comp_third:
                MobclickAgent.onEvent(activityContext, "RefundMainActivity_record_btn");
                Intent intent = new Intent(getActivity(), RefundRecordActivity.class);
                startActivityForResult(intent, recordRequestCode);
                break;
        }
    }

    /**
     * 获取审核退款记录成功
     *
     * @param refundBean 返回结果
     * @param isType     true首次加载、false加载更多
     */
    public final void handleRefundListResponse(ResponseBean refundBean, boolean isType) {
        // Status 200 shows the list and passes the parsed data to fillRefundList with the caller's
        // replace flag; any other status hides the list and shows the server's info message in the
        // error panel with the secondary text hidden.
        if (200 == refundBean.getStatus()) {
            failLayout.setVisibility(View.GONE);
            refundListView.setVisibility(View.VISIBLE);

            String data = refundBean.getData().toString();
            AuditRefundBean auditRefundBean = AuditRefundBean.getBean(data);
            fillRefundList(auditRefundBean, isType);
        } else {
            refundListView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failMainText.setVisibility(View.VISIBLE);
            failMainText.setText(refundBean.getInfo());
            failSubText.setVisibility(View.GONE);
        }
    }

    /**
     * 获取退款详情成功
     *
     * @param refundBean 返回结果
     */
    public final void handleRefundDetailsResponse(ResponseBean refundBean) {
        // Status 200 parses the data and opens the details dialog; otherwise the server info is
        // toasted.
        if (200 == refundBean.getStatus()) {
            String data = refundBean.getData().toString();
            AuditRefundDetailsBean detailsBean = AuditRefundDetailsBean.getBean(data);
            showRefundDetailsDialog(detailsBean);
        } else {
            ToastUtils.toastShort(activityContext, refundBean.getInfo());
        }
    }

    /**
     * 返回审核结果
     *
     * @param refundBean 返回结果
     */
    public final void handleAuditResponse(ResponseBean refundBean) {
        // On status 200 closes the password dialog, re-enables pull-up that an earlier empty page
        // may have turned off, and reloads the list from the current time; other statuses only
        // toast the server info.
        if (ExceptionHandler.handNetResp(activityContext, refundBean)) {
            int status = refundBean.getStatus();
            String info = refundBean.getInfo();
            if (status == 200) {
                passwordDialog.dismiss();
                ToastUtils.toastShort(activityContext, "审核成功,可到退款记录查看");
                refundListView.enableRefresh();
                lastRefreshTime = DateTime.getTimeString();
                dismissLoadingProgressDialog();
                showLoadingAnimation();
                AllHttpRequest.requestAuditRefund(lastRefreshTime, getPageSize(RefundQuickpayFragment.this), "tag", true, false, getUrlHead());
            } else {

                ToastUtils.toastShort(activityContext, info);
            }
        }
    }

    /**
     * 将审核退款记录填入列表
     *
     * @param auditRefundBean 审核退款记录
     * @param isType          true首次加载、false加载更多
     */
    public final void fillRefundList(AuditRefundBean auditRefundBean, boolean isType) {
        // Replace mode clears the rows first. Each appended item moves lastRefreshTime to its
        // refund_time, ending on the last one. An empty list gets the placeholder row, and an
        // empty page turns pull-up off, toasting that loading is done unless the first row is the
        // placeholder. An empty first load shows the placeholder with no toast; an empty load-more
        // after 5 rows disables pull-up and toasts.
        ArrayList<AuditRefundBean.AuditItemsBean> auditLists = auditRefundBean.items;
        //删除原有列表中的项
        if (isType) {
            refundRows.clear();
        }
        if (auditLists != null && auditLists.size() > 0) {
            for (AuditRefundBean.AuditItemsBean refundBean : auditLists) {
                refundRows.add(new AuditRowItem(refundBean, dataTypeItem));
                //刷新参数，作为加载更多的时间参数
                lastRefreshTime = refundBean.refund_time;
            }
        }
        //无退款
        if (refundRows == null || refundRows.size() == 0) {
            refundRows.add(new AuditRowItem(null, dataTypeEmpty));
        }
        //是否还有剩余可加载退款记录
        if (auditLists == null || auditLists.size() == 0) {
            refundListView.disableRefresh();
            if (refundRows.get(0).uiType != dataTypeEmpty) {
                ToastUtils.toastShort(activityContext, "数据加载完咯。");
            }
        }

        // 告诉PullUpListView更新完毕
        refundListView.onRefreshComplete();
        auditAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Registers with the controller manager only while resumed, paired with removal in
        // onPause, and forwards the lifecycle to the analytics agent.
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
     * Views of one list row, stored as the row's tag so a recycled row skips the lookups.
     */
    public class ViewHolder2 {
        public TextView firstButtonText, titleText, contentText, greenText, vipGreenText, refundGreenText;
        public ColorStateList titleColors;
        public Button secondButton;
    }

    /**
     * One list row: a refund bean plus its uiType; the placeholder row has a null bean.
     */
    public class AuditRowItem {

        public AuditRefundBean.AuditItemsBean bean;
        public int uiType;

        public AuditRowItem(AuditRefundBean.AuditItemsBean bean, int uiType) {
            this.bean = bean;
            this.uiType = uiType;
        }
    }

    /**
     * 退款记录列表Adapter
     */
    public class AuditRefundAdapter extends BaseAdapter {

        /**
         * Adapter over refundRows using the position as the id; getView binds item and placeholder
         * rows into the same layout.
         */
        @Override
        public int getCount() {
            return refundRows.size();
        }

        @Override
        public Object getItem(int position) {
            return refundRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int type = refundRows.get(position).uiType;
            final AuditRefundBean.AuditItemsBean refundBean = refundRows.get(position).bean;
            final ViewHolder2 holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.component_query_summary_item, null);
                holder = new ViewHolder2();
                holder.firstButtonText = (TextView) convertView
                        .findViewById(R.id.btn_comp_first);
                holder.titleText = (TextView) convertView
                        .findViewById(R.id.btn_comp_title);
                // The title's original colours are kept so an item row can undo the grey set by
                // the placeholder branch on a recycled view.
                holder.titleColors = holder.titleText.getTextColors();
                holder.contentText = (TextView) convertView
                        .findViewById(R.id.btn_comp_query_summary_content);
                holder.secondButton = (Button) convertView.findViewById(R.id.btn_comp_query_summary_second);
                holder.greenText = (TextView) convertView.findViewById(R.id.btn_green);
                holder.vipGreenText = (TextView) convertView.findViewById(R.id.tv_vip_green);
                holder.refundGreenText = (TextView) convertView.findViewById(R.id.tv_refund_green);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            if (type == getDataTypeItem(RefundQuickpayFragment.this)) {  // 可点击的退款条目

                String orig_amt = refundBean.amt;
                String time = refundBean.refund_time;
                holder.titleText.setText(orig_amt + "元");
                holder.titleText.setTextColor(holder.titleColors);
                holder.contentText.setText(time);
                holder.firstButtonText.setVisibility(View.VISIBLE);
                holder.firstButtonText.setText("闪");
                holder.firstButtonText.setBackgroundResource(R.drawable.bg_blue_circle_with_frame);
                holder.contentText.setVisibility(View.VISIBLE);

                //退款金额为空不显示按钮
                if (!StringUtils.strIsEmtry(orig_amt)) {
                    holder.secondButton.setVisibility(View.VISIBLE);
                } else {
                    holder.secondButton.setVisibility(View.GONE);
                }
                holder.secondButton.setText(getResources().getString(
                        R.string.txt_audit));
                holder.secondButton
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(
                                        getActivityContext(RefundQuickpayFragment.this),
                                        "RefundMainActivity_audit_btn");
                                dismissLoadingProgressDialog();
                                showLoadingAnimation();
                                AllHttpRequest.requestAuditRefundDetails(refundBean.refund_id, false, getUrlHead());
                            }
                        });

            } else if (type == getDataTypeEmpty(RefundQuickpayFragment.this)) { // 查询无结果时
                // Placeholder row: hides all secondary views and shows the no-records title in
                // grey.
                holder.contentText.setVisibility(View.GONE);
                holder.firstButtonText.setVisibility(View.GONE);
                holder.greenText.setVisibility(View.GONE);
                holder.vipGreenText.setVisibility(View.GONE);
                holder.refundGreenText.setVisibility(View.GONE);
                holder.secondButton.setVisibility(View.GONE);
                holder.titleText.setText("暂无待审核退款记录哦！");
                holder.titleText.setTextColor(getResources().getColor(R.color.gray_50));
            }
            return convertView;
        }
    }

    /**
     * 退款详情holder
     */
    public static class RefundDetailsHolder {
        /**
         * References to the details dialog's controls, looked up once per dialog; all are final.
         */
        public final Button cancelButton;
        public final Button confirmButton;
        public final TextView oneText;
        public final TextView photoText;
        public final TextView threeText;
        public final TextView openDetailsText;
        public final TextView detailsText;
        public final EditText reasonEdit;
        public final RadioButton agreeRadio;
        public final RadioButton notAgreeRadio;
        public final ImageView cancelIcon;

        /**
         * Looks views up in the given dialog, which works before show() because createDialog has
         * already set its content view.
         */
        public RefundDetailsHolder(Dialog detailsDialog) {
            super();
            cancelButton = (Button) detailsDialog.findViewById(R.id.btn_cancel);
            confirmButton = (Button) detailsDialog.findViewById(R.id.btn_comfirm);
            cancelIcon = (ImageView) detailsDialog.findViewById(R.id.ll_audit_refund_cancel);
            oneText = (TextView) detailsDialog.findViewById(R.id.tv_one);
            photoText = (TextView) detailsDialog.findViewById(R.id.tv_photo);
            threeText = (TextView) detailsDialog.findViewById(R.id.tv_three);
            openDetailsText = (TextView) detailsDialog.findViewById(R.id.tv_open_details);
            detailsText = (TextView) detailsDialog.findViewById(R.id.tv_details);
            reasonEdit = (EditText) detailsDialog.findViewById(R.id.et_refund_reason);
            agreeRadio = (RadioButton) detailsDialog.findViewById(R.id.cb_agree);
            notAgreeRadio = (RadioButton) detailsDialog.findViewById(R.id.cb_not_agree);
            RadioGroup radioGroup = (RadioGroup) detailsDialog.findViewById(R.id.radio_group);
        }

        /**
         * Static getters used by the dialog listeners; each returns its field unchanged.
         */
        public static Button getCancelButton(RefundDetailsHolder holder) {
            return holder.cancelButton;
        }

        public static Button getConfirmButton(RefundDetailsHolder holder) {
            return holder.confirmButton;
        }

        public static TextView getOneText(RefundDetailsHolder holder) {
            return holder.oneText;
        }

        public static TextView getPhotoText(RefundDetailsHolder holder) {
            return holder.photoText;
        }

        public static TextView getThreeText(RefundDetailsHolder holder) {
            return holder.threeText;
        }

        public static TextView getOpenDetailsText(RefundDetailsHolder holder) {
            return holder.openDetailsText;
        }

        public static TextView getDetailsText(RefundDetailsHolder holder) {
            return holder.detailsText;
        }

        public static EditText getReasonEdit(RefundDetailsHolder holder) {
            return holder.reasonEdit;
        }

        public static RadioButton getAgreeRadio(RefundDetailsHolder holder) {
            return holder.agreeRadio;
        }

        public static RadioButton getNotAgreeRadio(RefundDetailsHolder holder) {
            return holder.notAgreeRadio;
        }

        public static ImageView getCancelIcon(RefundDetailsHolder holder) {
            return holder.cancelIcon;
        }
    }
}
