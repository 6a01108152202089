/*
 * Shows a car's dynamic code as a QR image and masked text, fetches it from the server and
 * refreshes it every minute. initView sends the first request when the network is up; refresh
 * receives result messages, and handleResponse parses the JSON, draws the QR code, loads the car
 * image, sets the update hint and restarts the periodic timer. The oneShotUpdate flag is shared
 * between request senders and handleResponse: timer ticks set it true so a three-second "updated"
 * hint is shown, while the first load and manual taps set it false. A broadcast receiver compares
 * pushed scan content with the current dynamicCode, and onDestroy cancels the timer and
 * unregisters that receiver.
 */
package com.milatec.android.ui.car_certif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.ListViewForScrollView;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.SafeJSONObject;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CarCertifActivity extends BaseActivity implements IActivity, View.OnClickListener {
    public static final String RECEIVE_SCAN = "RECEIVE_SCAN";

    public Context context;
    public ListViewForScrollView dynamicCodeList;
    public View carInclude;
    public ImageView selectImage, smallCarImage, carImage, codeImage;
    public TextView updateText, carNameText, codeText, carTypeTitle;
    /**
     * Width and height passed to StringUtils.createQRCode when drawing the code image.
     */
    public int qrHeight = 200;
    public int qrWidth = 200;
    /**
     * 1000 * 60 = 60000 ms, one minute, used both as the first delay and as the period of
     * refreshTimer.
     */
    public long refreshInterval = 1000 * 60L;
    /**
     * Milliseconds the "updated" hint stays before uiHandler swaps it back to the every-minute
     * hint.
     */
    public long updateDelay = 3000L;
    /**
     * Static, so a single timer is shared by every instance; startRefreshTimer cancels any earlier
     * one before scheduling a new one.
     */
    public static Timer refreshTimer = null;
    public String carTypeName = "专车";// 默认车的类型
    public String dynamicCode;// 车辆动态码
    public boolean oneShotUpdate = true;// 为true时先显示已更新,延迟后恢复为每分钟更新提示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_code);
        initStatusBar(R.color.actionbar_bg);
        init();
        initView();
    }

    @Override
    public void init() {
        context = CarCertifActivity.this;
        registerScanReceiver();
    }

    @Override
    public void initView() {
        dynamicCodeList = (ListViewForScrollView) findViewById(R.id.dynamic_code_lv);
        carInclude = findViewById(R.id.include_car);
        selectImage = (ImageView) carInclude.findViewById(R.id.select_imv);
        smallCarImage = (ImageView) carInclude.findViewById(R.id.small_car_imv);

        dynamicCodeList.setVisibility(View.GONE);
        carInclude.setVisibility(View.VISIBLE);
        selectImage.setImageResource(R.drawable.check_true);

        carTypeTitle = (TextView) findViewById(R.id.car_type_title);
        carTypeTitle.setText("请选择要提供认证的大客户类型");
        carNameText = (TextView) findViewById(R.id.car_name_tv);
        codeText = (TextView) findViewById(R.id.code_tv);
        updateText = (TextView) findViewById(R.id.update_tv);
        carImage = (ImageView) findViewById(R.id.car_imv);
        codeImage = (ImageView) findViewById(R.id.code_imv);
        updateText.setOnClickListener(this);

        // 发起动态码请求接口
        if (NetUtils.isNetworkAvailable(context)) {
            // The first load sets the flag to false, so its response shows the every-minute hint
            // at once instead of the three-second "updated" hint; with no network, no request is
            // sent and the views stay empty.
            oneShotUpdate = false;
            dismissLoadingProgressDialog();
            showLoadingAnimation();
            AllHttpRequest.requestCarCode(getUrlHead());
        }
    }

    /**
     * A response with status 200 and non-empty data fills the screen; an empty data string or any
     * other status closes the activity and shows a toast. Exceptions, such as a malformed JSON
     * string, go to DbUtils.exceptionHandler and leave the activity open.
     */
    public final void handleResponse(ResponseBean responseBean) {
        try {
            dismissLoadingProgressDialog();
            String datasString = responseBean.getData();
            if (200 == responseBean.getStatus()) {
                if (!StringUtils.strIsEmtry(datasString)) {
                    JSONObject dataJSONObject = new JSONObject(datasString);
                    // The raw code is kept in the field because scanReceiver compares pushed
                    // content against it, while only the starred and spaced form is displayed.
                    dynamicCode = SafeJSONObject.getString(dataJSONObject, "str_code", "");
                    String car_code_url = SafeJSONObject.getString(dataJSONObject, "url", "");
                    String car_url = SafeJSONObject.getString(dataJSONObject, "car_imv", "");

                    codeImage.setImageBitmap(StringUtils.createQRCode(car_code_url, qrWidth, qrHeight));
                    BaseApplication.imageLoader.displayImage(car_url, smallCarImage, BaseApplication.options);
                    BaseApplication.imageLoader.displayImage(car_url, carImage, BaseApplication.options);
                    carNameText.setText(carTypeName);
                    codeText.setText(StringUtils.addSpace(StringUtils.getStarString(dynamicCode, 4), 4, " "));

                    // 定时刷新时先显示已更新,延迟后恢复提示;手动获取时直接显示每分钟更新提示
                    if (oneShotUpdate) {
                        setUpdateText(R.string.updated_text, R.drawable.select_icon);
                        // The delayed task runs on the Timer's own thread, so it posts a message
                        // to uiHandler instead of touching the TextView directly.
                        Timer sleepTime = new Timer();
                        sleepTime.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                uiHandler.sendMessage(msg);
                            }
                        }, updateDelay);
                    } else {
                        setUpdateText(R.string.updated_every_minute_text, R.drawable.refresh_icon);
                    }
                    // The timer is restarted on every successful response, so a manual refresh
                    // also restarts the one-minute countdown.
                    startRefreshTimer();
                } else {
                    finish();
                    ToastUtils.toastShort(context, "获取二维码信息失败,请重试！");
                }
            } else {
                finish();
                ToastUtils.toastShort(context, responseBean.getInfo());
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Created during construction of the activity on the main thread, so handleMessage runs there
     * and may update views; message 1 comes from the delayed task in handleResponse.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setUpdateText(R.string.updated_every_minute_text, R.drawable.refresh_icon);
            }
        }
    };

    public static Context getActivityContext(CarCertifActivity carCertifActivity) {
        return carCertifActivity.context;
    }

    public void setUpdateText(int text, int imageId) {
        updateText.setText(getResources().getString(text));
        Drawable drawable = getResources().getDrawable(imageId);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set to
        // its minimum size or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        updateText.setCompoundDrawables(drawable, null, null, null);
    }

    public final void startRefreshTimer() {
        try {
            // 先关闭定时器
            if (refreshTimer != null) {
                // Cancelling first leaves a single periodic task, so repeated responses do not
                // multiply the minute requests.
                refreshTimer.cancel();
                refreshTimer = null;
            }

            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each tick checks the network, then sets oneShotUpdate true before
                    // requesting, so the next response briefly shows the "updated" hint.
                    if (NetUtils.isNetwork(getActivityContext(CarCertifActivity.this))) {
                        oneShotUpdate = true;
                        AllHttpRequest.requestCarCode(getUrlHead());
                    } else {
                        ToastUtils.toastShort(getActivityContext(CarCertifActivity.this), "请检查网络，定时刷新二维码失败!");
                    }
                }
            }, refreshInterval, refreshInterval);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_tv:
                // A manual refresh does nothing without a network; otherwise it clears
                // oneShotUpdate and shows a progress dialog until refresh dismisses it.
                if (!NetUtils.isNetworkAvailable(context)) {
                    return;
                }
                oneShotUpdate = false;
                showProgressDialog("请稍等...");
                AllHttpRequest.requestCarCode(getUrlHead());
                break;
        }
    }

    @Override
    public void refresh(Message msg) {
        // The progress dialog is dismissed for every message, before it is dispatched.
        dismisProgressDialog();
        switch (msg.what) {
            // Message 317 carries a ResponseBean in obj for handleResponse; 318 only shows an
            // error toast, and other codes are ignored.
            case 317:
                handleResponse((ResponseBean) msg.obj);
                break;
            case 318:
                ToastUtils.toastShort(context, "获取车辆动态码出错,请重试!");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the shared timer here ends the minute requests once this screen is destroyed;
        // the receiver registered in init is also unregistered.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        context.unregisterReceiver(scanReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(context);
    }

    /**
     * 注册广播接收
     */
    public final void registerScanReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVE_SCAN);
        // From API level 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(scanReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(scanReceiver, filter);
        }
    }

    public BroadcastReceiver scanReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (RECEIVE_SCAN.equals(action)) {
                String scan_title = intent.getStringExtra("scan_title");
                String scan_content = intent.getStringExtra("scan_content");
                String show_info = intent.getStringExtra("show_info");
                // The null check guards the equals call; before the first response dynamicCode is
                // null, so no push can match.
                if (scan_content != null && scan_content.equals(dynamicCode)) {// 当消息推送的车辆码和刷新的车辆码相等时
                    ToastUtils.toastBigCustom(getActivityContext(CarCertifActivity.this), scan_title, show_info);
                }
            }
        }
    };

    /**
     * Starts this activity from any given context.
     */
    public static void setStartActivity(Context context) {
        Intent intent = new Intent(context, CarCertifActivity.class);
        context.startActivity(intent);
    }
}
