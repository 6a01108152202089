/*
 * Collects an oil gun number and an amount from two text fields and keeps both parsed in fields.
 * The pay button then opens the scanner with both values as string extras. Typing a gun number
 * sends a gun lookup request. When the scanner returns, its result string is sent together with
 * the gun and amount in a second request. Replies arrive through refresh, which maps message codes
 * to infoText updates, a toast or a log line. The activity registers with the application's
 * controller manager only between onResume and onPause.
 */
package com.milatec.android.ui.main.pingtuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milatec.android.R;
import com.milatec.android.bean.OilGunInfoBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.zxing.CaptureActivity;

import java.math.BigDecimal;

/**
 * Screen for entering an oil gun number and an amount, then opening the scanner with both values.
 * The scanned group-buy code is redeemed at that gun for that amount. Oil gun lookup results and
 * the redemption's reply come back through refresh.
 */
public class PingtuanActivity extends BaseActivity implements IActivity {
    public Context context;
    public EditText oilGunInput;
    public EditText amountInput;
    public TextView infoText;
    public Button payButton;
    // 油枪号
    public int oilGun;
    // 金额信息
    public BigDecimal amount = BigDecimal.ZERO;

    public PingtuanActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        default:
                            break;
                    }
                } catch (Exception e) {
                    DbUtils.exceptionHandler(e);
                }

            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingtuan);
        this.initStatusBar(R.color.actionbar_bg);

        // 初始化必要成员变量，以备使用
        context = this;
        oilGunInput = (EditText)findViewById(R.id.editText2);
        amountInput = (EditText)findViewById(R.id.editText3);
        infoText = (TextView)findViewById(R.id.textView10);
        payButton = (Button)findViewById(R.id.btn_pay);

        oilGunInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {    }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The pay button is enabled only when both fields are non-empty. The amount
                // watcher makes the same check, because either field may be the last one edited.
                payButton.setEnabled((charSequence.length() > 0) && (amountInput.getText().length() > 0));
                // Typing "5" shows "5号油枪" until a lookup reply replaces the label.
                infoText.setText((charSequence.length() > 0) ? (charSequence + "号油枪") : "");
                // An empty field maps to the -1 sentinel; "12" gives 12.
                oilGun = Integer.parseInt((charSequence.length() > 0) ? (charSequence + "") : "-1");
            }
            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("Pingtuan:", editable.toString());
                // Every non-empty change sends its own request, so typing "12" asks for gun "1"
                // and then gun "12".
                if (editable.length() > 0) {
                    // 发送请求查询该油枪信息，并刷新infoText
                    AllHttpRequest.requestOilGunInfo(editable.toString());
                }
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {   }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                payButton.setEnabled((charSequence.length() > 0) && (oilGunInput.getText().length() > 0));
                try {
                    // Appending "" turns the CharSequence into a String; "3.50" becomes a
                    // BigDecimal of 3.50 with its scale kept.
                    amount = new BigDecimal((charSequence.length() > 0) ? ((charSequence) + "") : "0");
                } catch (NumberFormatException e) {
                    amount = BigDecimal.ZERO;
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {   }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("PingtuanActivity","油枪：" + oilGun + "\n金额：" + amount +"\ndasdasdasdasdasdasd");
                // 跳转扫码界面获取二维码，并携带油枪号和金额信息
                Intent it = new Intent(context, CaptureActivity.class);
                // Both extras are strings. The amount uses BigDecimal's toString, so 3.50 is sent
                // as "3.50".
                it.putExtra("oilGun", "" + oilGun);
                it.putExtra("amount", "" + amount);
                // Request code 1 is not checked in onActivityResult, and neither is the result
                // code.
                startActivityForResult(it, 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理二维码扫描结果
         */
        if (null != data) {
            Bundle bundle = data.getExtras();
            String result  = bundle.getString("result");
            Log.e("PingtuanActivity", result);
            AllHttpRequest.requestPintuanquan("" + oilGun, "" + amount, result);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void refresh(Message msg) {
        // The loading dialog is dismissed for every message code, including unknown ones.
        this.dismissLoadingProgressDialog();

        switch (msg.what) {
            // Codes 318 and 319 are only logged.
            case 318:
                Log.e("******pingtuan******", "REQUEST_FLEET_CARD_REFUND_LIST_SUCCESS");
                break;
            case 319:
                Log.e("******pingtuan******", "REQUEST_FLEET_CARD_REFUND_LIST_FAIL");
                break;
            case 324:
                {
                    Log.e("******pingtuan******", "REQUEST_OIL_GUN_INFO_SUCCESS");
                    // The reply's data field is parsed by parseOilGunInfo.
                    ResponseBean oilGunInfoRespBean = (ResponseBean) msg.obj;
                    parseOilGunInfo(oilGunInfoRespBean);
                }
                break;
            case 325:
                Log.e("******pingtuan******", "REQUEST_OIL_GUN_INFO_FAIL");
                break;
            case 326:
                // Shows the info text of the ResponseBean carried by the message.
                infoText.setText(((ResponseBean) msg.obj).getInfo());
                break;
            case 327:
                // Code 327 only shows a network-check toast and leaves infoText as it is.
                ToastUtils.toastShort(context, "请检查网络连接!");
                break;
            default:
                Log.e("******pingtuan******", "UNKNOWN MESSAGE");
                break;
        }
    }

    public final void parseOilGunInfo(ResponseBean oilGunInfoRespBean) {
        Log.e("******pingtuan******", "parsing oil gun data");
        String jsonString = oilGunInfoRespBean.getData();
        // Null or empty data shows the "not found" text instead of parsing.
        if (jsonString != null && jsonString.length() > 0) {
            // The data string is JSON for an InfoData. Its info replaces the "N号油枪" label set
            // while typing.
            OilGunInfoBean.InfoData oilGunInfoData = new Gson().fromJson(jsonString, OilGunInfoBean.InfoData.class);
            Log.e("******pingtuan******", "parsed oil gun data");
            infoText.setText(oilGunInfoData.getInfo());
        } else {
            infoText.setText("未查询到该油枪信息");
        }
    }
}
