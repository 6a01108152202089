/*
 * Lets an operator add credit to a customer's phone number: the operator enters a phone number and
 * an amount and picks one of four oil grades, then confirms. The confirm button runs
 * attemptAddCredit, which validates the three inputs. If more than an hour has passed since the
 * time stored under the "oldTime" preference, it first opens an operator-password dialog;
 * otherwise it sends the add-credit request at once. Replies come back as Message codes through
 * refresh: 114 goes to handlePasswordResult, which sends the add request, and 72 goes to
 * handleAddResult. The activity registers with the application's controller manager only between
 * onResume and onPause.
 */
package com.milatec.android.ui.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.QueryCreditBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.EditTextM;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.FormatChecker;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

/**
 * 添加积分
 */
public class AddCreditActivity extends BaseActivity implements IActivity, OnClickListener {

    /**
     * These values are what selectOilType stores and requestAddCredit sends, so OIL_TYPE_92 sends
     * 93 and OIL_TYPE_95 sends 97.
     */
    public static final int OIL_TYPE_92 = 93;
    public static final int OIL_TYPE_95 = 97;
    public static final int OIL_TYPE_98 = 98;
    public static final int OIL_TYPE_0 = 0;
    /**
     * Inclusive upper bound used by checkAmount: 1999 passes, while 1999.5 and 2000 are rejected.
     */
    public static final int MAX_AMT = 1999;

    public AddCreditViews viewHolder;
    public Context context;
    /**
     * -1 means no grade has been picked yet; checkOilTypeSelected accepts any value above -1, so
     * OIL_TYPE_0 (0) counts as a selection.
     */
    public int oilType = -1;
    /**
     * Captured by showPasswordDialog and sent by handlePasswordResult, so edits made to the inputs
     * while the dialog is open are not sent.
     */
    public String phoneNumber;
    public Dialog passwordDialog;
    public TextView userNameView;
    public EditText operatorPswInput;
    public Button cancelButton;
    public Button confirmPswButton;
    /**
     * Amount text captured together with phoneNumber when the password dialog opens, with spaces
     * already removed by getAmountText.
     */
    public String orderPrice;
    /**
     * Overwritten from the "oldTime" preference on every attemptAddCredit, so it is only
     * meaningful inside that call.
     */
    public long lastVerifyTime = 0;
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, which is one hour, the length of time a password check lasts.
     */
    public static final int SECOND = 1000 * 60 * 60;
    /**
     * Set after the password is accepted; the next handleAddResult uses it to write "oldTime" and
     * then clears it.
     */
    public boolean needVerify = false;
    /**
     * Base address passed to both the password request and the add-credit request.
     */
    public String baseUrl = Software.URL_HEAD;

    public static void startActivity(Context context) {
        Intent it = new Intent(context, AddCreditActivity.class);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView, because bindViews looks up every control
        // inside R.id.ll_add_credit.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_add_credit);
        initStatusBar(R.color.actionbar_bg);
        init();
        initView();
    }

    @Override
    public void initView() {
        viewHolder = new AddCreditViews();
        // Every control reference used later comes from this holder, so the lookups must happen
        // before any listener is attached.
        bindViews(viewHolder, findViewById(R.id.ll_add_credit));
        // 设置格式化的手机号输入
        viewHolder.phoneInput.setFormatPhoneString();
        // getPhoneText strips spaces before validation, so this limit applies to the formatted
        // text as typed, not to the digits that are checked.
        viewHolder.phoneInput.setMaxLength(13);

        viewHolder.oilItemsLayout.setVisibility(View.VISIBLE);
        // Each of the four grade views passes its own code to selectOilType, which both highlights
        // the view and records the choice.
        viewHolder.oil92View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectOilType(viewHolder, OIL_TYPE_92);
            }
        });
        viewHolder.oil95View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectOilType(viewHolder, OIL_TYPE_95);
            }
        });
        viewHolder.oil98View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectOilType(viewHolder, OIL_TYPE_98);
            }
        });
        viewHolder.oil0View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectOilType(viewHolder, OIL_TYPE_0);
            }
        });

        // The activity itself is the listener; its onClick filters on R.id.btn_confirm.
        viewHolder.confirmButton.setOnClickListener(this);
    }

    @Override
    public void init() {
        context = this;
    }

    @Override
    public void refresh(Message msg) {
        try {
            // Every reply, including codes not listed below, first dismisses the progress dialog
            // shown before the request.
            dismisProgressDialog();
            switch (msg.what) {
                case 72: // 添加积分结果
                    handleAddResult((ResponseBean) msg.obj);
                    break;
                case 73: // 添加失败
                    ToastUtils.toastShort(context, "添加失败，请稍候再试！");
                    break;
                case 115:
                    ToastUtils.toastShort(context, "请求失败，请稍候再试！");
                    break;
                case 114: // 操作密码验证结果
                    handlePasswordResult((ResponseBean) msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a ClassCastException if msg.obj is not a ResponseBean, is
            // passed to DbUtils.eHandler under the GiftsExchangeActivity class name.
            DbUtils.eHandler(context, e, GiftsExchangeActivity.class.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reaches this method; it records an analytics event and then runs
        // the validation and submit path.
        if (v.getId() == R.id.btn_confirm) {
            MobclickAgent.onEvent(context, "AddCreditActivity_sure_btn");
            attemptAddCredit();
        }
    }

    /**
     * 显示验证操作密码的对话框
     * 
     * @param phoneText
     *            加油手机号
     * @param addAmountText
     *            加油金额
     */
    public void showPasswordDialog(String phoneText, String addAmountText) {
        this.phoneNumber = phoneText;
        this.orderPrice = addAmountText;
        // The dialog is shown before its controls are looked up, so the layout's views exist when
        // findViewById runs on the dialog.
        passwordDialog = showAlertMid(R.layout.dialog_refund_confirm_operator_psw, context, true, 2);
        passwordDialog.show();
        userNameView = (TextView) passwordDialog.findViewById(R.id.tv_usename);
        operatorPswInput = (EditText) passwordDialog.findViewById(R.id.et_operator_psw);
        cancelButton = (Button) passwordDialog.findViewById(R.id.btn_cancel);
        confirmPswButton = (Button) passwordDialog.findViewById(R.id.btn_comfirm);
        // Shows the stored user name, or an empty name if none is saved, so the operator can see
        // which account's password is expected.
        String name = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
        userNameView.setText("当前账号:" + name);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });
        confirmPswButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String operator_psw = operatorPswInput.getText().toString().trim();
                // An empty or whitespace-only password produces a toast and no request. When the
                // network is unavailable nothing is sent and no message is shown, so the dialog
                // simply stays open.
                if (TextUtils.isEmpty(operator_psw)) {
                    ToastUtils.toastShort(context, "请先输入操作密码");
                } else {
                    // 检查网络是否链接
                    if (NetUtils.isNetworkAvailable(context)) {
                        showProgressDialog("正在验证操作密码...");
                        // The reply arrives in refresh as message 114 and is handled by
                        // handlePasswordResult.
                        AllHttpRequest.requestPassword(operator_psw, baseUrl, false);
                    }
                }

            }
        });
    }

    /**
     * 处理添加积分结果
     */
    public final void handleAddResult(ResponseBean responseBean) {
        // The time is recorded on the first add result after a password check. It is recorded before the result
        // is checked, so it is written even when the add fails. The one-hour window therefore
        // starts here, not when the password was accepted.
        if (needVerify) {
          //记录验证操作密码的时间
            String infoValidTime = System.currentTimeMillis() + "";
            BaseApplication.getInstance().getPreferenceConfig().setString("oldTime", infoValidTime);
            needVerify = false;
        }
        // handNetResp decides whether the reply is usable; when it is not, the reply's info text
        // is shown in a "添加失败" dialog.
        if (ExceptionHandler.handNetResp(context, responseBean)) {
            try {
                // On status 200 the data string is parsed into a QueryCreditBean, and its
                // add_credit and st_credit values fill the success message.
                if (responseBean.getStatus() == 200) {
                    String res = responseBean.getData();
                    QueryCreditBean bean = QueryCreditBean.getBean(res);
                    String addPhone = "添加用户：";
                    String addAmtPrompt = "添加积分：";
                    String stCredit = "剩余积分：";
                    // The phone number shown here is read again from the input field when the
                    // result arrives, not from the phoneNumber field.
                    String msg = (addPhone + getPhoneText(viewHolder) + "\n" + addAmtPrompt + bean.add_credit + "\n" + stCredit + bean.st_credit);
                    AlertDialogM.Builder builder = new AlertDialogM.Builder(this);
                    // "继续添加" only closes the dialog and leaves the inputs filled in, so another
                    // confirm resubmits the same values; "关闭" also finishes the activity.
                    builder.setTitle("添加积分成功！").setMessage(msg).setPositiveButton("继续添加", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(context, "AddCreditActivity_add_btn");
                            dialog.dismiss();
                        }
                    })

                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(context, "AddCreditActivity_cancel_btn");
                            dialog.dismiss();
                            finish();
                        }
                    }).create().show();
                } else {
                    ToastUtils.toastShort(context, responseBean.getInfo().toString());
                }
            } catch (Exception e) {
                // Any exception while building the success dialog is logged under the
                // GiftRecordsActivity class name, and the "添加成功!" toast is shown instead.
                DbUtils.eHandler(context, e, GiftRecordsActivity.class.getName());
                ToastUtils.toastShort(context, "添加成功!");
            }
        } else {
            DialogUtils.showDialogPrompt(context, "添加失败", responseBean.getInfo());
        }
    }

    /**
     * 处理操作密码结果
     */
    public final void handlePasswordResult(ResponseBean responseBean) {
        // On status 200 the password dialog closes and the add request is sent with the values
        // captured when the dialog opened; any other status keeps the dialog open and shows a
        // retry toast.
        if (responseBean.getStatus() == 200) {
            passwordDialog.dismiss();
            // 存储验证的时间
            needVerify = true;
            // 添加积分
            showProgressDialog(getString(R.string.txt_handlering));
            AllHttpRequest.requestAddCredit(phoneNumber, orderPrice, oilType, baseUrl);
        } else {
            ToastUtils.toastShort(context, "密码不正确，请重试!");
        }
    }

    public final void attemptAddCredit() {
        // The && chain stops at the first failing check, so only one error prompt appears at a
        // time, in the order phone, amount, oil grade.
        if (checkPhone(viewHolder) && checkAmount(viewHolder) && checkOilTypeSelected(viewHolder)) {
            // When no time has been stored, the default "10" makes the difference far larger than
            // an hour, so the password dialog opens. For example, with a stored time of 1,000,000
            // and a current time of 4,700,000, the difference is 3,700,000, which is more than
            // 3,600,000, so the dialog opens; at 4,000,000 the request goes out directly.
            String lastVerifyTimeStr = BaseApplication.getInstance().getPreferenceConfig().getString("oldTime", "10");
            lastVerifyTime = Long.parseLong(lastVerifyTimeStr);
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastVerifyTime) > SECOND) {
                showPasswordDialog(getPhoneText(viewHolder), getAmountText(viewHolder));
            } else if (NetUtils.isNetworkAvailable(context)) { // 检查网络是否链接
                // 添加积分
                showProgressDialog(getString(R.string.txt_handlering));
                AllHttpRequest.requestAddCredit(getPhoneText(viewHolder), getAmountText(viewHolder), oilType, baseUrl);
            }
        }
    }

    public final void selectOilType(AddCreditViews dialogAddComponent, int oilType) {
        // All four views are reset first, so at most one grade is highlighted. An unrecognised
        // code leaves every view unhighlighted and keeps the previous oilType.
        dialogAddComponent.oil92View.setBackgroundResource(R.drawable.bg_tran_frame);
        dialogAddComponent.oil95View.setBackgroundResource(R.drawable.bg_tran_frame);
        dialogAddComponent.oil98View.setBackgroundResource(R.drawable.bg_tran_frame);
        dialogAddComponent.oil0View.setBackgroundResource(R.drawable.bg_tran_frame);
        if (oilType == OIL_TYPE_92) {
            this.oilType = oilType;
            dialogAddComponent.oil92View.setBackgroundResource(R.drawable.bg_green_frame);
        } else if (oilType == OIL_TYPE_95) {
            this.oilType = oilType;
            dialogAddComponent.oil95View.setBackgroundResource(R.drawable.bg_green_frame);
        } else if (oilType == OIL_TYPE_98) {
            this.oilType = oilType;
            dialogAddComponent.oil98View.setBackgroundResource(R.drawable.bg_green_frame);
        } else if (oilType == OIL_TYPE_0) {
            this.oilType = oilType;
            dialogAddComponent.oil0View.setBackgroundResource(R.drawable.bg_green_frame);
        }

    }

    public final boolean checkOilTypeSelected(AddCreditViews dialogAddComponent) {
        // A missing grade view fails the check without a toast.
        if (dialogAddComponent.oil0View == null) {
            return false;
        }
        if (oilType > -1) {
            return true;
        }
        ToastUtils.toastShort(context, getString(R.string.txt_select_oil_type));
        return false;
    }


    public final boolean checkPhone(AddCreditViews dialogComponent) {
        // A missing phone input fails the check silently; the prompt text is only set when the
        // input exists.
        if (dialogComponent.phoneInput == null) {
            return false;
        }
        String phone = getPhoneText(dialogComponent);
        if (phone == null || phone.length() == 0) {
            if (dialogComponent != null && dialogComponent.phoneInput != null) {
                dialogComponent.phoneInput.setTextErrorPrompt("亲，请输入手机号!");
            }
            return false;
        }
        // Spaces have already been removed at this point, so FormatChecker sees only the digits
        // the user typed.
        if (!FormatChecker.isPhoneNumber(phone)) {
            if (dialogComponent != null && dialogComponent.phoneInput != null) {
                dialogComponent.phoneInput.setTextErrorPrompt("亲，手机号不正确！");
            }
            return false;

        }
        return true;
    }

    /**
     * Checks run in this order: empty, not a number, negative, above MAX_AMT. For example, "0"
     * passes, "-1" and "2000" fail, "abc" fails at parsing, and "1e3" parses to 1000 and passes.
     */
    public final boolean checkAmount(AddCreditViews dialogComponent) {
        String amt = getAmountText(dialogComponent);
        if (amt == null || amt.length() == 0) {
            if (dialogComponent != null && dialogComponent.amountInput != null) {
                dialogComponent.amountInput.setTextErrorPrompt("亲，请输入加油金额!");
            }
            return false;
        }
        double amtD;
        try {
            amtD = Double.parseDouble(amt);
        } catch (NumberFormatException e) {
            if (dialogComponent != null && dialogComponent.amountInput != null) {
                dialogComponent.amountInput.setTextErrorPrompt("亲，加油金额不正确！");
            }
            return false;
        }
        if (amtD < 0) {
            if (dialogComponent != null && dialogComponent.amountInput != null) {
                dialogComponent.amountInput.setTextErrorPrompt("亲，加油金额不能小于0。");
            }
            return false;
        }
        if (amtD > MAX_AMT) {
            if (dialogComponent != null && dialogComponent.amountInput != null) {
                dialogComponent.amountInput.setTextErrorPrompt("亲，加油金额不能大于" + MAX_AMT);
            }
            return false;
        }
        return true;
    }

    public final String getPhoneText(AddCreditViews dialogAddComponent) {
        // Removes the spaces the formatted phone input inserts, so validation and the request both
        // use bare digits.
        String phone = dialogAddComponent.phoneInput.getText().toString().replace(" ", "");
        return phone;
    }

    public final String getAmountText(AddCreditViews dialogAddComponent) {
        String amount = dialogAddComponent.amountInput.getText().toString().replace(" ", "");
        return amount;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the activity is registered here, refresh can receive replies; onPause removes it
        // again.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }

    /**
     * Fills the holder from the given container; the casts assume the layout uses these exact
     * widget types for these ids.
     */
    public final void bindViews(AddCreditViews dialogComponent, View view) {
        dialogComponent.confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        dialogComponent.phoneInput = (EditTextM) view.findViewById(R.id.et_phone);
        dialogComponent.amountInput = (EditTextM) view.findViewById(R.id.et_amt);
        dialogComponent.oilItemsLayout = (LinearLayout) view.findViewById(R.id.ll_oil_items);
        dialogComponent.oil92View = (TextView) view.findViewById(R.id.tv_oil92);
        dialogComponent.oil95View = (TextView) view.findViewById(R.id.tv_oil95);
        dialogComponent.oil98View = (TextView) view.findViewById(R.id.tv_oil98);
        dialogComponent.oil0View = (TextView) view.findViewById(R.id.tv_oil0);
    }

    /**
     * Inner holder for the controls that bindViews fills in; validation and selection methods take
     * it as a parameter instead of reading the views directly.
     */
    public class AddCreditViews {
        public Button confirmButton;
        public EditTextM phoneInput;
        public EditTextM amountInput;
        public LinearLayout oilItemsLayout;
        public TextView oil92View;
        public TextView oil95View;
        public TextView oil98View;
        public TextView oil0View;
    }
}
