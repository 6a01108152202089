/*
 * Runs a payment screen where the user enters an amount, and optionally a fuel gun number and a
 * non-fuel amount, then pays through one of two flows. onClick validates the inputs and stores
 * them in the shared fields amount, retailAmount and gunNo, with money kept in cents; the later
 * request and trade steps read those fields back. When VConsts.isZhengTongDevice() is true, it
 * fetches signing data through AllHttpRequest, first saving merchant configuration when no md5key
 * is stored, and then starts an external payment screen with an action intent. Otherwise
 * requestOrderSign submits a task whose reply starts a card trade through CashboxProxy. Replies
 * arrive as messages in refresh while the activity is registered with the controller manager, from
 * init until onDestroy.
 */
package com.milatec.android.hezi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.torderel.cashbox.minisdk.CashboxProxy;
import com.torderel.cashbox.minisdk.PayType;
import com.torderel.cashbox.minisdk.SignType;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.OrderSignBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.ZtPosBean;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.SafeJSONObject;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.dialog.DialogControler;
import com.milatec.android.utils.logger.L;

import org.json.JSONObject;

/**
 * Implements IActivity so task results are handed to refresh as Message objects. It also
 * implements OnClickListener, so one onClick serves the pay button and the four quick amount
 * buttons.
 */
public class HeziInspayActivity extends BaseActivity implements IActivity, View.OnClickListener {

    /**
     * Set to this in onCreate before any other setup; every toast, view helper and request below
     * uses it.
     */
    public Context context = null;
    public EditText amountInput = null;
    public Button btnPay = null;
    public Button btnTip01, btnTip02, btnTip03, btnTip04;
    public TextView stationText = null;
    /**
     * Also this; it is assigned in initView and passed to AllHttpRequest as the caller.
     */
    public HeziInspayActivity activity = null;
    /**
     * Regenerated by each requestOrderSign call and sent with the order sign request.
     */
    public String orderTime = null;
    /**
     * Written only when message 100 arrives, from the out_trade_no field of its data.
     */
    public String outTradeNo = null;
    /**
     * Total amount in cents as a decimal string, written by parseAndStoreAmount with type 1; an
     * input of 88 becomes "8800". requestOrderSign, getZTSignInfo and startTrading2 all send this
     * value, so it reflects the last validated click.
     */
    public String amount = null;
    /**
     * Non-fuel amount in cents, or empty when its box is unchecked; requestOrderSign sends
     * retail_amount only when it is non-empty.
     */
    public String retailAmount = "";
    /**
     * Gun number from the input; 0 stands for none, and requestOrderSign adds gun_no only for
     * values above 0.
     */
    public int gunNo=0;//油枪
    public LinearLayout moneyLayout;
    public LinearLayout gunNoLayout;
    public View moneyDivider;
    public View gunNoDivider;
    public CheckBox gunNoCheckBox;
    public CheckBox productMoneyCheckBox;//非油品金额
    public EditText gunNoInput;
    public EditText productMoneyInput;
    /**
     * Tag for the Log calls inside the cashbox trade callbacks.
     */
    public String logTag = "HezilnspayActivity";
    /**
     * Millisecond timestamp string created per order sign request; the trade itself uses the
     * transactionId returned in the signed bean.
     */
    public String transactionId = "";
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(R.color.actionbar_bg);
        this.context = this;
        // The layout must be set before init and initView, because initView looks up views with
        // findViewById.
        setContentView(R.layout.activity_hezi_inspay);

        init();
        initView();
    }

    @Override
    public void init() {
        // Registration lets the controller manager deliver task results to refresh; onDestroy
        // removes it again.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);

    }

    @Override
    public void initView() {
        activity = this;
        stationText = (TextView) findViewById(R.id.station);
        amountInput = (EditText) findViewById(R.id.edit_pay_money);
        // The watcher trims bad input and toggles btnPay as the text changes; see
        // AmountTextWatcher.
        amountInput.addTextChangedListener(new AmountTextWatcher());

        btnPay = (Button) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);

        btnTip01 = (Button) findViewById(R.id.btn_tip01);
        btnTip01.setOnClickListener(this);

        btnTip02 = (Button) findViewById(R.id.btn_tip02);
        btnTip02.setOnClickListener(this);

        btnTip03 = (Button) findViewById(R.id.btn_tip03);
        btnTip03.setOnClickListener(this);

        btnTip04 = (Button) findViewById(R.id.btn_tip04);
        btnTip04.setOnClickListener(this);

        // The station name comes from the preference key st_name and is empty when unset.
        stationText.setText("您当前在：" + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", ""));
        // Starts disabled until the amount field has text.
        HeziUtils.disableView(context, btnPay);

        gunNoLayout = (LinearLayout) findViewById(R.id.ll_show_gunno);
        gunNoDivider = findViewById(R.id.view_2);
        moneyLayout = (LinearLayout) findViewById(R.id.ll_show_money);
        moneyDivider = findViewById(R.id.view_3);
        moneyLayout = (LinearLayout) findViewById(R.id.ll_show_money);
        gunNoCheckBox = (CheckBox) findViewById(R.id.cb_hezi_select_gunno);
        productMoneyCheckBox = (CheckBox) findViewById(R.id.cb_hezi_select_product_money);
        gunNoInput = (EditText) findViewById(R.id.et_hezi_gunno);
        productMoneyInput = (EditText) findViewById(R.id.et_hezi_product_money);
        // Unchecking hides the gun number row and clears its input, so hidden text is not left
        // behind; onClick reads the checkbox state, not the row visibility.
        gunNoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gunNoLayout.setVisibility(View.VISIBLE);
                    gunNoDivider.setVisibility(View.VISIBLE);
                } else {
                    gunNoLayout.setVisibility(View.GONE);
                    gunNoDivider.setVisibility(View.GONE);
                    gunNoInput.setText("");
                }
            }
        });
        // Same show, hide and clear behaviour for the non-fuel amount row.
        productMoneyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    moneyLayout.setVisibility(View.VISIBLE);
                    moneyDivider.setVisibility(View.VISIBLE);
                } else {
                    moneyLayout.setVisibility(View.GONE);
                    moneyDivider.setVisibility(View.GONE);
                    productMoneyInput.setText("");
                }
            }
        });

    }

    /**
     * Starts a card payment through the cashbox SDK with the server-signed order. amount is read
     * from the field in cents, so it must not change between onClick and the 169 response. A
     * ConfigErrorException shows a message and enables the pay button again.
     */
    public final void startTrading2(OrderSignBean bean) {
        // The extra map carries the signed fields transactionId, resv, orderTime and callbackUrl
        // from the server reply alongside the main trade arguments.
        try {
            ParcelableMap params = new ParcelableMap();
            params.put("transactionId", bean.transactionId);
            params.put("resv", bean.resv);
            params.put("orderTime", bean.orderTime);
            params.put("callbackUrl", bean.callbackUrl);


            // Starts a card trade signed with MD5 using the server sign. The amount argument is
            // the field set by the last onClick, while the order number and transaction id come
            // from the bean.
            CashboxProxy.getInstance(context).startTrading(PayType.TYPE_CARD, amount, bean.out_trade_no,
                    bean.transactionId, SignType.TYPE_MD5, bean.sign, params, new ITradeCallback() {
                        @Override
                        public void onTradeSuccess(ParcelableMap extra) {
                            Log.d(logTag, "交易成功");
                            // Logs every key and value the SDK returned with the successful trade.
                            for (String s : extra.getMap().keySet()) {
                                Log.d(logTag, s + ":" + extra.get(s));
                            }
                            // 把支付成功的订单返回服务器
                            HeziUtils.submitHeziOrderStatus(context, bean.out_trade_no,
                                    extra.get(ParcelableMap.CB_TRADE_NO), 1);
                        }

                        @Override
                        public void onTradeSuccessWithSign(ParcelableMap extra,
                                                           ParcelableBitmap signBitmap) {
                            // Only logs; no order status is sent to the server on this path.
                            Log.e("&&&&&", "onTradeSuccessWithSign");
                        }

                        @Override
                        public void onTradeFail(ErrorMsg errMsg) {
                            // A failure is only logged with its message and code.
                            Log.d(logTag, errMsg.getErrorMsg() + "[" + errMsg.getErrorCode() + "]");
                        }
                    });
        } catch (ConfigErrorException e) {
            e.printStackTrace();
            ToastUtils.toastShort(context, "支付配置错误，请重试");
            HeziUtils.enableView(context, btnPay);
        }
    }


    /**
     * Builds the task description for the order sign request: message code 169 on completion, 170
     * on failure, the request URL, and the order fields. refresh routes 169 to
     * handleOrderSignResponse. Call this only after onClick has stored amount, gunNo and
     * retailAmount.
     */
    public final void requestOrderSign() {

        // Takes a new millisecond timestamp on each call, so two clicks a second apart give
        // different ids.
        transactionId = System.currentTimeMillis() + "";
        orderTime = StringUtils.getOrderTime();
        try {
            JSONObject jsonObject = new JSONObject();
            // These two codes must match the cases in refresh, or its switch would ignore the
            // reply.
            jsonObject.put(BasicTask.COMPLETED_ID_FIELD, 169);
            jsonObject.put(BasicTask.FAILED_ID_FIELD, 170);
            jsonObject.put(BasicTask.REQUEST_URL_FIELD, getUrlHead() + Software.GET_ORDER_SIGN);
            jsonObject.put("transactionId", transactionId);
            jsonObject.put("orderTime", orderTime);
            jsonObject.put("amount", amount);
            
            // A gun number typed as 0 is left out the same way as an unchecked box.
            if (gunNo > 0)
                jsonObject.put("gun_no", gunNo);
            if (!StringUtils.strIsEmtry(retailAmount)) {
                jsonObject.put("retail_amount", retailAmount);
            }
            // The merchant number is read from the SDK's static Config at request time.
            jsonObject.put("iboxMchtNo", Config.config.getIboxMchtNo());
            BaseApplication.getInstance().getControllerManager().startTask(2, jsonObject);

        } catch (Exception e) {
            // A JSON or task error is only logged here; the caller still disables the pay button
            // after this returns.
            DbUtils.eHandler(context, e, HeziInspayActivity.class.getSimpleName());
        }
    }

    /**
     * Status 200 parses the data into an OrderSignBean and starts the card trade; any other status
     * shows the server's info text. Unlike handleSignResponse, it does not check for empty data.
     */
    public final void handleOrderSignResponse(ResponseBean obj) {
        if (obj.getStatus() == 200) {
            String itemsStr = obj.getData().toString();
            OrderSignBean bean = OrderSignBean.getBean(itemsStr);
            startTrading2(bean);
        } else {
            ToastUtils.toastShort(context, obj.getInfo());
        }
    }

    /**
     * For status 200 with non-empty data, builds the signed order and hands it to
     * launchZtPosTrade. Empty data or another status shows the server's info text instead.
     */
    public final void handleSignResponse(ResponseBean obj) {
        if (obj.getStatus() == 200) {
            String itemsStr = obj.getData().toString();
            if (StringUtils.strIsEmtry(itemsStr)) {
                ToastUtils.toastShort(context, obj.getInfo());
            } else {
                OrderSignBean bean = OrderSignBean.getBean(itemsStr);
                launchZtPosTrade(bean);
            }
        } else {
            ToastUtils.toastShort(context, obj.getInfo());
        }
    }

    /**
     * 保存商户信息以及支付方式
     */
    public final void saveMerchantConfig(ResponseBean obj) {
        // Writes the merchant name, callback URL, ticket title, md5key and the three card support
        // flags into preferences. It then requests sign info at once with the stored amount, gunNo
        // and retailAmount, so the first payment needs no second click.
        if (obj.getStatus() == 200) {
            String itemsStr = obj.getData().toString();
            if (StringUtils.strIsEmtry(itemsStr)) {
                ToastUtils.toastShort(context, obj.getInfo());
            } else {
                OrderSignBean bean = OrderSignBean.getBean(itemsStr);
                BaseApplication.getInstance().getPreferenceConfig().setString("merchant_name", bean.merchant_name);
                BaseApplication.getInstance().getPreferenceConfig().setString("callbackUrl", bean.callbackUrl);
                BaseApplication.getInstance().getPreferenceConfig().setString("title", bean.title);
                BaseApplication.getInstance().getPreferenceConfig().setString("md5key", bean.md5key);
                // The support flags are stored as ints; launchZtPosTrade counts only the value 1
                // as supported.
                BaseApplication.getInstance().getPreferenceConfig().setInt("support_ic", bean.support_ic);
                BaseApplication.getInstance().getPreferenceConfig().setInt("support_mag", bean.support_mag);
                BaseApplication.getInstance().getPreferenceConfig().setInt("support_rf", bean.support_rf);
                AllHttpRequest.getZTSignInfo(activity, BaseApplication.getInstance().getZTSn(), amount, gunNo, retailAmount, getUrlHead());
                // Disabled only on success; on an empty or failed reply the button keeps its
                // state.
                HeziUtils.disableView(context, btnPay);
            }
        } else {
            ToastUtils.toastShort(context, obj.getInfo());
        }

    }

    public final void launchZtPosTrade(OrderSignBean bean) {
        // Reads the values saved by saveMerchantConfig; missing strings become empty.
        String mMerchantname = BaseApplication.getInstance().getPreferenceConfig().getString("merchant_name", "");
        String title = BaseApplication.getInstance().getPreferenceConfig().getString("title", "");
        // A missing flag defaults to 2, which the checks below turn into false.
        int support_mag = BaseApplication.getInstance().getPreferenceConfig().getInt("support_mag", 2);
        int support_ic = BaseApplication.getInstance().getPreferenceConfig().getInt("support_ic", 2);
        int support_rf = BaseApplication.getInstance().getPreferenceConfig().getInt("support_rf", 2);
        ZtPosBean requestData = new ZtPosBean();
        requestData.setmOutCallId(bean.out_trade_no);
        // The amount comes from the signed reply, not the local amount field.
        requestData.setmTransamount(bean.amount);
        requestData.setmSign(bean.sign);
        requestData.setmUrl(bean.callbackUrl);
        requestData.setmSn(BaseApplication.getInstance().getZTSn());
        requestData.setmMerchantName(mMerchantname);
        requestData.setmTranstype(4);
        requestData.setmTicketTitle(title);
        requestData.setSupportMag(support_mag == 1);
        requestData.setSupportRF(support_rf == 1);
        requestData.setSupportIC(support_ic == 1);
        // The intent names only an action, so another installed app must handle it. If none does,
        // startActivity throws ActivityNotFoundException, which refresh catches and logs, because
        // this runs inside its handler.
        Intent intent = new Intent("wcc.szzt.start.trans");
        Gson gson = new Gson();
        // Gson turns the bean's fields into a JSON string passed under the JsonInfo extra.
        String jsonStr = gson.toJson(requestData);
        intent.putExtra("JsonInfo", jsonStr);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; the payment screen is started with startActivity, so no
        // result comes back here for it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refresh(Message msg) {
        // Every message first dismisses the loading dialog, whichever case follows.
        dismissLoadingProgressDialog();
        try {
            // Codes come in success and failure pairs: 169/170 order sign, 284/285 merchant
            // config, 286/287 sign info, 100/101 order creation, 102/103 status submission. Other
            // codes pass through with no action.
            switch (msg.what) {
                case 169:
                    handleOrderSignResponse((ResponseBean) msg.obj);
                    break;
                case 170:
                    ToastUtils.toastShort(context, "获取下单签名失败，请重试");
                    break;
                case 100:
                    DialogControler.getInstance().dissmissDialog(context);
                    // The data is parsed only when handNetResp returns true for the reply.
                    if (ExceptionHandler.handNetResp(context, (ResponseBean) msg.obj)) {
                        JSONObject dataJson = new JSONObject(((ResponseBean) msg.obj).getData());
                        outTradeNo = SafeJSONObject.getString(dataJson, "out_trade_no", "");

                        BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");

                        if (!TextUtils.isEmpty(outTradeNo)) {
                            NetUtils.isNetworkAvailable(context);
                        }
                    }
                    break;
                case 102:
                    L.i("submit hezi success order ok");
                    break;
                case 101:
                    DialogControler.getInstance().dissmissDialog(context);
                    // Re-enables the pay button so the user can try again after the order failure.
                    HeziUtils.enableView(context, btnPay);
                    ToastUtils.toastShort(context, "订单生成失败，请重试");
                    DbUtils.eHandler(context, "msg.what:" + msg.what + ",msg.getData:" + msg.getData(), HeziInspayActivity.class.getSimpleName());
                    break;
                case 103:
                    L.i("submit hezi success order fail");
                    DbUtils.eHandler(context, "msg.what:" + msg.what + ",msg.getData:" + msg.getData(), HeziInspayActivity.class.getSimpleName());
                    break;
                case 286:
                    handleSignResponse((ResponseBean) msg.obj);
                    break;
                case 287:
                    ToastUtils.toastShort(context, "获取商户签名信息失败，请重试");
                    break;
                case 284:
                    saveMerchantConfig((ResponseBean) msg.obj);
                    break;
                case 285:
                    ToastUtils.toastShort(context, "获取商户配置信息失败，请重试");
                    break;
            }
        } catch (Exception e) {
            DbUtils.eHandler(context, e, HeziInspayActivity.class.getSimpleName());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Records an analytics event for every press, before any validation.
                MobclickAgent.onEvent(context, "HezilnspayActivity_sure_btn");
                // Checks run in order: empty text, then StringUtils.isNumber, then the range check
                // inside parseAndStoreAmount, which also writes amount. The first failure shows a
                // toast and stops.
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    ToastUtils.toastShort(context, "请输入金额");
                    return;
                }
                if (!StringUtils.isNumber(amountInput.getText().toString())) {
                    ToastUtils.toastShort(context, "输入的数字不合法");
                    return;
                }
                if (!parseAndStoreAmount(amountInput.getText().toString(), 1))
                    return;
                // gunNo is set only when the box is checked. Otherwise it is reset to 0.
                if (gunNoCheckBox.isChecked()) {
                    if (gunNoInput.length() == 0) {
                        ToastUtils.toastShort(context, "请输入油枪号");
                        return;
                    } else {
                        gunNo = Integer.parseInt(gunNoInput.getText().toString());
                    }
                } else {
                    gunNo = 0;
                }
                if (productMoneyCheckBox.isChecked()) {
                    if (productMoneyInput.length() == 0) {
                        ToastUtils.toastShort(context, "请输入非油品金额");
                        return;
                    } else {
                        String product_amt = productMoneyInput.getText().toString();
                        // Stores retailAmount in cents under the same range rules as the total.
                        if (!parseAndStoreAmount(product_amt, 2))
                            return;
                        if (!StringUtils.strIsEmtry(amount)) {
                            // Both values are cent strings, so the comparison is exact; a non-fuel
                            // 50 ("5000") against a total of 30 ("3000") is rejected.
                            if (Integer.parseInt(retailAmount) > Integer.parseInt(amount)) {
                                ToastUtils.toastShort(context, "注意非油品金额不能超过总金额!");
                                return;
                            }
                        }
                        // This check runs after retailAmount was already stored, rounded, so for
                        // 12.345 it holds "1235" when the toast shows; the next click rewrites it
                        // either way.
                        int decimalDigits = StringUtils.getNumberDecimalDigits(product_amt);
                        if (decimalDigits > 2) {
                            ToastUtils.toastShort(context, "注意非油品金额小数点后面不能超过两位");
                            return;
                        }
                    }
                } else {
                    retailAmount = "";
                }
                if (!StringUtils.strIsEmtry(amountInput.getText().toString())) {

                    // The device type picks the flow: the external payment screen or the cashbox
                    // card trade.
                    if (VConsts.isZhengTongDevice()) {
                        // Only whether a key exists is logged; its value is masked as ***.
                        String md5key = BaseApplication.getInstance().getCurrentConfig().getString("md5key", "");
                        LogUtils.d("md5key: " + (StringUtils.strIsEmtry(md5key) ? "" : "***"));
                        if (!StringUtils.strIsEmtry(md5key)) {
                            // With a stored key, signing info is requested right away and the
                            // button is disabled until a reply.
                            AllHttpRequest.getZTSignInfo(activity, BaseApplication.getInstance().getZTSn(), amount, gunNo, retailAmount, getUrlHead());
                            HeziUtils.disableView(context, btnPay);
                        } else {
                            // Without a key, merchant config is fetched first and the button is
                            // not disabled here; on a successful reply saveMerchantConfig requests
                            // the sign info and disables it.
                            AllHttpRequest.requestZTConfigInfo(activity, BaseApplication.getInstance().getZTSn(), getUrlHead());
                        }

                    } else {
                        requestOrderSign();
                        // Disabled after the request is queued, so repeat orders are blocked while
                        // waiting.
                        HeziUtils.disableView(context, btnPay);

                    }


                } else {
                    ToastUtils.toastShort(context, "支付认证失败，正在重新认证");

                }
                break;
            case R.id.btn_tip01:
                // setText fires the watcher, which resets every tip button for any non-empty text,
                // so highlighting must come after it or it would be undone.
                amountInput.setText("100");
                // Puts the cursor after the preset amount so typing continues at the end.
                amountInput.setSelection(amountInput.getText().length());
                resetTipButtons();
                btnTip01.setTextColor(ContextCompat.getColor(context, R.color.white));
                btnTip01.setBackgroundResource(R.drawable.btn_selented_bg);
                break;
            case R.id.btn_tip02:
                amountInput.setText("200");
                amountInput.setSelection(amountInput.getText().length());
                resetTipButtons();
                btnTip02.setTextColor(ContextCompat.getColor(context, R.color.white));
                btnTip02.setBackgroundResource(R.drawable.btn_selented_bg);
                break;
            case R.id.btn_tip03:
                amountInput.setText("300");
                amountInput.setSelection(amountInput.getText().length());
                resetTipButtons();
                btnTip03.setTextColor(ContextCompat.getColor(context, R.color.white));
                btnTip03.setBackgroundResource(R.drawable.btn_selented_bg);
                break;
            case R.id.btn_tip04:
                amountInput.setText("400");
                amountInput.setSelection(amountInput.getText().length());
                resetTipButtons();
                btnTip04.setTextColor(ContextCompat.getColor(context, R.color.white));
                btnTip04.setBackgroundResource(R.drawable.btn_selented_bg);
                break;
        }

    }

    /**
     * 重置快捷金额按钮样式
     */
    public final void resetTipButtons() {
        // Restores the normal text colour and background on all four quick amount buttons; the tip
        // cases then highlight one.
        btnTip01.setTextColor(ContextCompat.getColor(context, R.color.light_black));
        btnTip01.setBackgroundResource(R.drawable.btn_normal_bg);

        btnTip02.setTextColor(ContextCompat.getColor(context, R.color.light_black));
        btnTip02.setBackgroundResource(R.drawable.btn_normal_bg);

        btnTip03.setTextColor(ContextCompat.getColor(context, R.color.light_black));
        btnTip03.setBackgroundResource(R.drawable.btn_normal_bg);

        btnTip04.setTextColor(ContextCompat.getColor(context, R.color.light_black));
        btnTip04.setBackgroundResource(R.drawable.btn_normal_bg);

    }

    /**
     * Parses str as yuan and, if it lies in [MinNum, MaxNum], stores it in cents and returns true.
     * Type 1 writes amount; any other type writes retailAmount. A parse error or out-of-range
     * value shows a toast, leaves both fields unchanged and returns false; 9.99 fails the default
     * minimum of 10.
     */
    public final boolean parseAndStoreAmount(String str, int type) {
        boolean ret = false;
        double amt;
        try {
            amt = Double.parseDouble(str
                    .toString());
        } catch (NumberFormatException e) {
            ToastUtils.toastShort(context, "输入的数字不合法");
            return false;
        }
        double MinNum = 10.0;
        double MaxNum = 100000.0;
        // The station id from the current config selects the lower minimum; when unset it is 0,
        // which keeps the default.
        int stId = BaseApplication.getInstance().getCurrentConfig().getInt("st_id", 0);
        if (stId == 171073) {
            MinNum = 0.01;
        }
        if ((MinNum <= amt) && (amt <= MaxNum)) {
            // 金额以分为单位保存
            if (type == 1) {
                // Rounds to the nearest cent, e.g. 12.5 becomes "1250".
                amount = String.valueOf(Math.round(amt * 100));
            } else {
                retailAmount = String.valueOf(Math.round(amt * 100));
            }
            ret = true;
        } else {
            ToastUtils.toastShort(context, "输入数据不符合范围 10--50000");
        }
        return ret;
    }

    /**
     * Formats the amount field while typing. afterTextChanged trims characters based on the text
     * captured in beforeTextChanged, then enables btnPay for non-empty text and disables it for
     * empty text.
     */
    public class AmountTextWatcher implements TextWatcher {

        /**
         * The CharSequence reference received by beforeTextChanged; the three checks below read
         * it.
         */
        public CharSequence previousText;


        /**
         * This method is called to notify you that, within s, the count characters beginning at start
         * are about to be replaced by new text with length after.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        /**
         * This method is called to notify you that, within s, the count characters beginning at start
         * have just replaced old text that had length before.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the captured text starts with two zeros, the last two characters of s are
            // removed, so "00" becomes empty.
            if (hasLeadingDoubleZero(previousText)) {
                s.delete(s.length() - 2, s.length());
            }
            // Removes the last character when the captured text has more than two decimals or more
            // than seven characters.
            if (hasMoreThanTwoDecimals(previousText) || exceedsMaxLength(previousText)) {
                s.delete(s.length() - 1, s.length());
            }
            // Reads the field again, after the deletions above, rather than using s.
            if (amountInput.getText().length() > 0) {
                HeziUtils.enableView(context, btnPay);
                String tmpStr = amountInput.getText().toString();
                if (!tmpStr.equals("100") || !tmpStr.equals("200") || !tmpStr.equals("300") || !tmpStr.equals("400")) {
                    resetTipButtons();
                }
            } else {
                HeziUtils.disableView(context, btnPay);
            }
        }

        /**
         * True when the first two characters are both '0', as in "00" or "005"; null or shorter
         * text gives false.
         */
        public final boolean hasLeadingDoubleZero(CharSequence s) {
            if (s != null && s.length() > 1) {
                return s.charAt(0) == '0' && s.charAt(1) == '0';
            }
            return false;
        }

        /**
         * True when more than two characters follow the first dot. "1.23" has its dot at index 1
         * and length 4, which is not above 4, so false; "1.234" has length 5, so true. Text
         * without a dot, or null, gives false.
         */
        public final boolean hasMoreThanTwoDecimals(CharSequence s) {
            boolean ret = false;
            if (s != null) {
                String input = s.toString();
                if (input.contains(".")) {
                    int index = input.indexOf(".");
                    if (input.length() > index + 2 + 1) {
                        ret = true;
                    }
                }
            }
            return ret;
        }

        /**
         * True above seven characters: "1234567" passes and "12345678" is flagged. Null gives
         * false.
         */
        public final boolean exceedsMaxLength(CharSequence s) {
            boolean ret = false;
            if (s != null) {
                String input = s.toString();
                if (input.length() > 7) {
                    ret = true;
                }
            }
            return ret;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing it stops the controller manager from delivering results to this destroyed
        // screen.
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
    }

    public static void startActivity(Context context) {
        // Explicit intent that carries no extras.
        Intent it = new Intent(context, HeziInspayActivity.class);
        context.startActivity(it);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the foreground, such as after the external
        // payment screen closes, and re-enables the pay button.
        HeziUtils.enableView(context, btnPay);
    }

}
