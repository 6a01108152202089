/*
 * Runs the main screen of the app: a bottom bar of three buttons switches the single frame
 * fl_rootview between home, order and setting fragments. onCreate loads the layout and lifts
 * StrictMode thread checks, then init registers with the controller manager, shows the home
 * fragment, listens for shutdown and screen-on broadcasts and starts the socket, polling and push
 * setup. Only after initView has built the ViewHolder are tab clicks bound, because bindTabClicks
 * reads it. Network results come back through refresh: message 35 triggers a server time check and
 * message 18 stores certificate flags. Two back presses within three seconds log out every
 * account.
 */
package com.milatec.android.ui.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.torderel.cashbox.minisdk.CashboxProxy;
import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.PrintPreference;
import com.umeng.analytics.MobclickAgent;
import com.briteria.util.config.WCCIConfig;
import com.milatec.android.R;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.TimeBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.hezi.HeziUtils;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.service.PollingService;
import com.milatec.android.service.SocketService;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.MainPageFragment;
import com.milatec.android.ui.main.mainfragment.OrderTabFragment;
import com.milatec.android.ui.main.mainfragment.SettingFragment;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.SafeJSONObject;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.time.TimeCheckerM;
import com.milatec.android.utils.uiutils.LogoutUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面逻辑——多fragment展示，含数个入口，执行请求逻辑<br/>
 */
public class   MainActivity extends BaseActivity implements IActivity, View.OnClickListener {

    /**
     * Set to this in init and passed to most helper calls; it is null until init runs.
     */
    public Context context;
    /** 定义控件集合类对象 */
    public ViewHolder viewHolder;
    /**
     * The home fragment is created once and reused, while the order and setting fragments are
     * rebuilt on every switch, so only the home page keeps its instance between visits.
     */
    public Fragment mainPageFragment;
    public Fragment orderFragment;
    public Fragment settingFragment;
    /**
     * Set by the first back press and cleared either by exitResetTask three seconds later or by
     * onResume.
     */
    public boolean exitPending = false;
    /**
     * Created lazily in registerScreenReceiver and unregistered in onDestroy.
     */
    public BroadcastReceiver screenReceiver;
    public static final int REQUEST_MAX_NUM = 3;


    public static final String UPDATE_ORDER_INFO="UPDATE_ORDER_INFO";
    public static final String RECEIVE_NOTYFICATION="RECEIVE_NOTYFICATION";
    public static final String BLUE_CONNECT_LOST = "BLUE_CONNECT_LOST";//蓝牙连接丢失
    public static final String BLUE_CONNECT_SUCCESS = "BLUE_CONNECT_SUCCESS";//蓝牙连接成功
    public static final String BLUE_CONNECT_FAILT = "BLUE_CONNECT_FAILT";//蓝牙连接失败
    public static final String BLUE_CONNECT_STATE_INFO="BLUE_CONNECT_STATE_INFO";//蓝牙连接状态广播

    /** 跳转到当前Activity的公共方法，方便别的页面跳转 */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_new);
        initStatusBar(R.color.actionbar_bg);
        // permitAll lifts every StrictMode thread check, so the service and network setup started
        // synchronously from init is not flagged on the UI thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // init comes before initView, which is safe because switchFragment does not touch
        // viewHolder. bindTabClicks must come after initView, or viewHolder is still null.
        init();
        initView();
        // The cashbox sign-in runs only on HEZI hardware and only when a merchant number is
        // present.
        if(VConsts.hardware_type == VConsts.HEZI_DEVICE&&!StringUtils.strIsEmtry(HeziUtils.mIboxMchtNo)){
            initCashbox();
        }
        bindTabClicks();
    }

    @Override
    public void onResume() {
        super.onResume();
        exitPending = false;
        MobclickAgent.onResume(context);
        DbUtils.deleteErrorData(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addIActivity in init, so the controller manager stops sending messages to a
        // destroyed activity.
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is passed to DbUtils.exceptionHandler instead of ending
        // onDestroy.
        try {
            if(null!=screenReceiver){
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }


    /**执行cashbox的初始化操作*/
    public final void initCashbox(){
        // Merchant and operator names come from stored preferences and fall back to empty strings
        // when they are absent.
        PrintPreference preference = new PrintPreference();
        preference.setMerchantName(BaseApplication.getInstance().getPreferenceConfig().getString("st_name",""));
        preference.setOperatorNo(BaseApplication.getInstance().getPreferenceConfig().getString("user_name",""));
        preference.setOrderTitle("示例商户刷卡");

        // Config.config is a static field, so the configuration built here stays visible to other
        // users of that class after this activity is gone.
        Config.config = new Config(HeziUtils.mAppCode,preference);
        Config.config.setIboxMchtNo(HeziUtils.mIboxMchtNo);
        try {
            // Both callbacks post their toast through runOnUiThread, so the toast appears
            // correctly on whichever thread the SDK calls back.
            CashboxProxy.getInstance(MainActivity.this).initAppInfo(Config.config, new IAuthCallback() {
                @Override
                public void onAuthSuccess() {
                    MainActivity.this.runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            ToastUtils.toastLong(getApplicationContext(), "签到成功");
                                                        }
                                                    }

                    );
                }

                @Override
                public void onAuthFail(final ErrorMsg errorMsg) {
                    MainActivity.this.runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            ToastUtils.toastLong(getApplicationContext(),
                                                                    "签到失败:" + errorMsg.getErrorCode() + " ,"
                                                                            + errorMsg.getErrorMsg());
                                                        }
                                                    }

                    );
                }
            });
        } catch (ConfigErrorException e) {
            // A configuration error is only recorded; no sign-in retry follows.
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * 绑定底部标签点击事件
     */
    public final void bindTabClicks() {
        // All three buttons share this activity as listener; onClick tells them apart by view id.
        viewHolder.btn_mainpage.setOnClickListener(this);
        viewHolder.btn_order.setOnClickListener(this);
        viewHolder.btn_setting.setOnClickListener(this);
    }

    @Override
    public void init() {
        context = this;
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
        switchFragment(0);
        registerScreenReceiver();
        initPushDefault();
	}

    public final void initPushDefault() {
        // A single topic suffix "0" is used, so exactly one topic is built.
        String south = "0";
        initPushServices(south);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public final void initPushServices(String south) {
        final WCCIConfig config = BaseApplication.getInstance().getPreferenceConfig();
        boolean isStartPolling = false;
        // The station id defaults to 0 when it has never been stored.
        int station_id_for_topic = config.getInt("station_id_fleet_card_in_push", 0);
        String j_push_id = JPushInterface.getRegistrationID(context);
        JSONArray southTopic = new JSONArray();
        try {
            southTopic.put(south);
            JSONArray topicArray = new JSONArray();
            for (int i = 0; i < southTopic.length(); i++) {
                // Topic format is "1_" + station + "_1_" + suffix; for example, station 12 with
                // suffix "0" gives "1_12_1_0".
                String topic = "1_" + station_id_for_topic + "_1_" + southTopic.getString(i);
                topicArray.put(topic);
            }
            WCCIConfig preferenceConfig = BaseApplication.getInstance().getPreferenceConfig();
            // The topic list is saved as a JSON array string under the key topArray.
            preferenceConfig.setString("topArray", topicArray.toString());

            // init 长连接
            SocketService.getInstance().init(context);
            SocketController.getInstance().requestSocketLogin();
            // The login time is recorded right after the socket login request is issued.
            SocketController.getInstance().setAccountLoginTimeMS(System.currentTimeMillis());
            // init 轮询
            PollingService.getInstance().init(context);
            // Polling starts only when the IS_OPEN_LUNXUN flag is true (default false) and the
            // network is available at this moment.
            isStartPolling = BaseApplication.getInstance().getPreferenceConfig().getBoolean("IS_OPEN_LUNXUN", false);
            if (NetUtils.isNetworkAvailable(this) && isStartPolling)
                PollingService.getInstance().startPolling();

            // bind 推送
            if (!j_push_id.equals("")) {
                AllHttpRequest.requestBindTopic(true, j_push_id, 2, station_id_for_topic, topicArray,getUrlHead());
                // Marks JPush as the active push channel and turns MPush off.
                BaseApplication.getInstance().getPreferenceConfig().setBoolean("IS_OPEN_JPUSH", true);
                BaseApplication.getInstance().getPreferenceConfig().setBoolean("IS_OPEN_MPUSH", false);
            }

        } catch (JSONException e) {
            DbUtils.exceptionHandler(e);
            LogUtils.e(e);
        }

    }





    /** 处理服务器时间校验与证书配置的返回 */
    @Override
    public void refresh(Message msg) {
        // LogoutUtils sees every message first, then any progress dialog is dismissed whatever the
        // message code.
        LogoutUtils.getInstance().refresh(msg,this);
        dismisProgressDialog();
        switch (msg.what) {
            // Only codes 35 and 18 are handled; any other code is ignored after the two calls
            // above.
            case 35:
                ResponseBean responseBean = (ResponseBean) msg.obj;
                checkServerTime(responseBean);
                break;
            case 18:
                saveCertifConfig((ResponseBean) msg.obj);
                break;
        }
    }

    public final void saveCertifConfig(ResponseBean responseBean) {
        try {
            // Both flags start at 0 and are written even when the status is not 200 or the data is
            // empty. A failed request therefore clears earlier values; for example, status 500
            // stores is_open_certif=0 and has_certif=0.
            int isOpenCertif = 0,has_certif = 0;
            if (200 == responseBean.getStatus() && !StringUtils.strIsEmtry(responseBean.getData())) {
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                // Missing keys read as 0 through SafeJSONObject.
                isOpenCertif = SafeJSONObject.getInt(jsonObject, "is_open_certif", 0);
                has_certif = SafeJSONObject.getInt(jsonObject, "has_certif", 0);
            }
            BaseApplication.getInstance().getPreferenceConfig().setInt("is_open_certif", isOpenCertif);
            BaseApplication.getInstance().getPreferenceConfig().setInt("has_certif", has_certif);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 退出账户
     */
    public final void performLogout() {
        // The loading animation is shown before the logout request so the user sees progress while
        // it runs.
        showLoadingAnimation();
        LogoutUtils.getInstance().logout(context, MainActivity.class,getUrlHead());
    }

    /**
     * 校验系统时间
     *
     * @param responseBean
     */
    public final void checkServerTime(ResponseBean responseBean) {
        // Nothing happens unless handNetResp accepts the response.
        if (ExceptionHandler.handNetResp(MainActivity.this,responseBean)) {
            try {
                TimeBean timeBean = TimeBean.getBean(responseBean.getData().toString());
                // Only a non-empty server time is used. A null bean or an empty time string skips
                // both saving it and the dialog.
                if (null != timeBean && null != timeBean.time && timeBean.time.length() > 0) {
                    // The last server time is stored before the dialog, so it is kept even if the
                    // dialog code throws.
                    BaseApplication.getInstance().getPreferenceConfig().setString("LAST_SERVER_TIME", timeBean.time);
                    String deviceTime = DateTime.getTimeString();
                    // The message text is built here without comparing the two times;
                    // showTimeIncorrectDialog receives both the server time and the text.
                    String msg = "设备时间:" + deviceTime + "(错误)" + '\n';
                    msg += "与" + '\n';
                    msg += "北京时间:" + timeBean.time + "(正确)" + '\n';
                    msg += "相差超过3分钟" + '\n';
                    msg += "将会导致数据不准确，是否重新设定时间？";

                    new TimeCheckerM(context).showTimeIncorrectDialog(timeBean.time,msg);

                }
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second press while exitPending is true unbinds push first, then logs out every
        // account.
        if (exitPending) {
            LogoutUtils.getInstance().unBindPush();
            LogoutUtils.getInstance().logoutAll(context,this);
        } else {
            exitPending = true;
            // This opens a 3000 ms window. For example, a press at 0 s arms it and a press at 2 s
            // exits; a press at 4 s only shows the toast again, because the reset has already run.
            new Handler().postDelayed(exitResetTask, 1000 * 3);
            ToastUtils.toastShort(MainActivity.this, "再次点击退出账户");
        }
    }

    public Runnable exitResetTask = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    public final void registerScreenReceiver() {
        // The same receiver object is reused when one already exists.
        if (null == screenReceiver)
            screenReceiver = new ScreenStateReceiver();
        // Listens for device shutdown and screen-on.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            // action starts as an empty string, so a null intent matches neither branch and is
            // ignored.
            String action = "";
            if (null != intent)
                action = intent.getAction();

            if (Intent.ACTION_SHUTDOWN.equals(action)) {
                // Device shutdown logs the user out through performLogout.
                logoutUser(MainActivity.this);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Screen-on starts controller task 8 with an empty JSON body.
                BaseApplication.getInstance().getControllerManager().startTask(8, new JSONObject());
            }
        }
    }

    /**
     * 退出账户
     */
    public static void logoutUser(MainActivity activity) {
        // Static entry point that lets the inner receiver trigger this activity's logout.
        activity.performLogout();
    }

    /**
     * 页面显示逻辑
     */
    @Override
    public void initView() {
        viewHolder = new ViewHolder(getRootView());
    }

    /** fragment切换的方法 */
    public final void switchFragment(int index) {
        // Every case replaces whatever fragment is currently in fl_rootview.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // An index other than 0, 1 or 2 commits an empty transaction and leaves the page
        // unchanged.
        switch (index) {
            case 0: {
                if (mainPageFragment == null) {
                    mainPageFragment = new MainPageFragment();
                }
                transaction.replace(R.id.fl_rootview, mainPageFragment);
                break;
            }
            case 1:
                // The order fragment is rebuilt each time, then detached and reattached within the
                // same transaction.
                orderFragment = new OrderTabFragment();
                transaction.replace(R.id.fl_rootview, orderFragment);
                transaction.detach(orderFragment);
                transaction.attach(orderFragment);
                break;

            case 2: {
                // The setting fragment is rebuilt each time through SettingFragment.newInstance.
                settingFragment = SettingFragment.newInstance();
                transaction.replace(R.id.fl_rootview, settingFragment);
                break;
            }
        }
        transaction.commit();
    }
    @Override
    public void onClick(View v) {
        // Maps each button id to tab index 0, 1 or 2 for updateTabStyle.
        switch (v.getId()) {
            case R.id.btn_mainpage:
                updateTabStyle(0);
                break;
            case R.id.btn_order:
                updateTabStyle(1);
                break;
            case R.id.btn_setting:
                updateTabStyle(2);
                break;
        }
    }

    /**
     * @param id:根据id更新底部标签样式并切换页面
     */
    public final void updateTabStyle(int id) {
        // Each case colours the chosen button green_main and the other two transparent_semi_ft,
        // and swaps in the green icon only for the chosen tab.
        switch (id) {
            case 0:
                viewHolder.btn_mainpage.setTextColor(getResources().getColor(R.color.green_main));
                viewHolder.btn_order.setTextColor(getResources().getColor(R.color.transparent_semi_ft));
                viewHolder.btn_setting.setTextColor(getResources().getColor(R.color.transparent_semi_ft));
                viewHolder.btn_mainpage.setCompoundDrawables(null, loadTintedDrawable(context, R.drawable.ic_home_green), null, null);
                viewHolder.btn_order.setCompoundDrawables(null, loadTintedDrawable(context, R.drawable.ic_order), null, null);
                viewHolder.btn_setting.setCompoundDrawables(null, loadTintedDrawable(context, R.drawable.ic_set), null, null);
                switchFragment(0);
                break;
            case 1:
                viewHolder.btn_order.setTextColor(getResources().getColor(R.color.green_main));
                viewHolder.btn_mainpage.setTextColor(getResources().getColor(R.color.transparent_semi_ft));
                viewHolder.btn_setting.setTextColor(getResources().getColor(R.color.transparent_semi_ft));
                viewHolder.btn_mainpage.setCompoundDrawables(null, loadTintedDrawable(context, R.drawable.ic_home), null, null);
                viewHolder.btn_order.setCompoundDrawables(null, loadTintedDrawable(context, R.drawable.ic_order_green), null, null);
                viewHolder.btn_setting.setCompoundDrawables(null, loadTintedDrawable(context, R.drawable.ic_set), null, null);
                // The order page is opened only when the network is available. Offline, the order
                // tab is highlighted while the previous fragment stays on screen.
                if (NetUtils.isNetworkAvailable(context))
                    switchFragment(1);
                break;
            case 2:
                viewHolder.btn_setting.setTextColor(getResources().getColor(R.color.green_main));
                viewHolder.btn_order.setTextColor(getResources().getColor(R.color.transparent_semi_ft));
                viewHolder.btn_mainpage.setTextColor(getResources().getColor(R.color.transparent_semi_ft));
                viewHolder.btn_mainpage.setCompoundDrawables(null, loadTintedDrawable(context, R.drawable.ic_home), null, null);
                viewHolder.btn_order.setCompoundDrawables(null, loadTintedDrawable(context, R.drawable.ic_order), null, null);
                viewHolder.btn_setting.setCompoundDrawables(null, loadTintedDrawable(context, R.drawable.ic_set_green), null, null);
                switchFragment(2);
                break;
        }
    }

    public final Drawable loadTintedDrawable(Context context, int drawableId) {
        Drawable draw = context.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws a drawable using its own bounds, so without setBounds the
        // icon would have zero size and not appear.
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        return draw;
    }

    /**
     * 控件集合类型
     */
    public static class ViewHolder {
        public View rootViews;
        public FrameLayout fl_rootview;
        public Button btn_mainpage;
        public Button btn_order;
        public Button btn_setting;

        /**
         * Every view is looked up inside contentView; a missing id leaves that field null.
         */
        public ViewHolder(View contentView) {
            this.rootViews = contentView;
            fl_rootview = (FrameLayout) rootViews.findViewById(R.id.fl_rootview);
            btn_mainpage = (Button) rootViews.findViewById(R.id.btn_mainpage);
            btn_order = (Button) rootViews.findViewById(R.id.btn_order);
            btn_setting = (Button) rootViews.findViewById(R.id.btn_setting);
        }
    }






}
