package com.milatec.android.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.TLVUtil.Constant;
import com.milatec.android.bean.LoginBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.UpdateApkBean;
import com.milatec.android.consts.ConfigPreferences;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.costumcontrol.ControlDeleteEditText;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.service.push.PushController;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.SuperApplication;
import com.milatec.android.ui.main.MainActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.DataCleanManager;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.DensityUtils;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.FileUtils;
import com.milatec.android.utils.ImageDownloadManage;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.WCCUtils;
import com.milatec.android.utils.WecarDownloadManage;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.logger.L;
import com.milatec.android.utils.print.PrintWrapper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：登录 备注：完成登录的操作。
 * <p/>
 */
public class LoginActivity extends BaseActivity implements IActivity, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared by every instance; onCreate resets it to 0 each time the screen is
     * created.
     */
    public static int loading_process;
    /**是否选择http,当前默认https*/
    public static boolean isHttps = true;
    /**接口地址*/
    public static String what_url="https://api.acme.example/";

    /**
     * Confirm button of the forced-update dialog; set each time showForceUpdateDialog runs.
     */
    public Button okButton;
    /**
     * Filled at the end of onCreate. showVersionInfo and the version request read versionName and
     * versionCode from it in later callbacks.
     */
    public PackageInfo packageInfo;
    /**
     * Download progress dialog. The handler updates or cancels it only while it is non-null and
     * showing.
     */
    public AlertDialog alertDialog;
    /**
     * Set from the binder when the service connects. A disconnect leaves the last Messenger in
     * place.
     */
    public Messenger serviceMessenger;
    /**
     * Suggestion dropdown under the user name field. It is built once in showAccountPopup and
     * reused afterwards.
     */
    public PopupWindow accountPopup;
    /**
     * True only between restoreSavedCredentials and onPause. While it is false, text changes to
     * the user name field do not open the suggestion popup, so filling the fields in code does not
     * pop it up.
     */
    public boolean isResumed;
    /**
     * Set by showPasswordError. The password field's focus listener reads it to decide whether to
     * call clearPasswordError.
     */
    public boolean isPasswordError;
    /**
     * Set by showUserNameError. The user name field's focus listener clears the error styling when
     * it is true.
     */
    public boolean isUserNameError;
    /**
     * Set to this activity in init. Queries, toasts and adapters use it.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds every view of the layout. init creates it, and initView and bindListeners read it, so
     * init must run first.
     */
    public ViewHolder views;
    /**
     * Adapter of the saved-URL list in the custom-URL dialog. The long-press handler calls
     * notifyDataSetChanged on it after removing a row.
     */
    public StringListAdapter stringAdapter;
    /**
     * Dialog built by showForceUpdateDialog. Its OK button dismisses it once the download has
     * started.
     */
    public Dialog updateDialog;
    public TextView updateContent;

    /**设备号*/
    public String deviceId = "";
    /**
     * Like deviceId, macAddress and pushRegistrationId, this is filled in attemptLogin just before
     * the login request and sent with it.
     */
    public String iccid = "";
    public String macAddress = "";
    public String pushRegistrationId = "";
    /**
     * Trimmed user name from the last login attempt. After a successful login it is also stored
     * under the "name" preference.
     */
    public String userName = "";
    /**密码*/
    public String password = "";
    /**
     * Rebuilt on every onResume, on API 23 and above, with the permissions not yet granted.
     * onRequestPermissionsResult reads its first entry to decide which check to apply.
     */
    public List<String> pendingPermissions = new ArrayList<>();
    /**
     * Base address passed to the login, config and version requests. Both environment dialogs
     * replace it together with Software.URL_HEAD.
     */
    public String baseUrl = Software.URL_HEAD;
    /**
     * Index of the push socket host picked last. It preselects the row when the socket dialog
     * opens again.
     */
    public int socketEnvIndex = 0;
    /**
     * Index 0 to 3 into the push type list of changeJpushType. It is saved as the "push_type"
     * preference and preselects the dialog row.
     */
    public int pushType = 0;

    /**
     * Service callbacks that keep only the bound service's Messenger. onServiceDisconnected does
     * nothing.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceMessenger = new Messenger(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    /**
     * Backs AccountListAdapter. showAccountSuggestions sets it to null when no account matches,
     * and the adapter then reports zero rows.
     */
    public ArrayList<String> accountNames = new ArrayList<>();
    /**
     * Created in initView and attached to the popup's ListView in showAccountPopup.
     */
    public AccountListAdapter accountAdapter = null;
    /**
     * URLs saved for the custom environment dialog, loaded from the "URLIST" preferences each time
     * that dialog opens.
     */
    public Set<String> urlSet = null;
    /**
     * 创建对象Handler 用于接收刷新消息,更新界面的UI
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    // The ratio is computed in double so the integer sizes do not truncate to 0.
                    // For example, arg1 512 and arg2 2048 give 0.25, and the message shows 25%.
                    double radio = (double) msg.arg1 / (double) msg.arg2;
                    int pragress = (int) (radio * 100);
                    alertDialog.setMessage("下载进度：" + pragress + "%");
                }
            } else if (msg.what == 2) {
                // The toast appears even when no dialog is showing; only the cancel is guarded.
                ToastUtils.toastShort(context, "下载完成！");
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, because init builds the ViewHolder from the root
        // view.
        setContentView(R.layout.activity_login);
        loading_process = 0;
        initStatusBar(R.color.white_ft);
        // Must run before initView and bindListeners, which use the views and adapters that init
        // creates.
        init();// 实例化控件和初始化变量
        initView();
        bindListeners();
        try {
            // Read after the views are wired. onResume runs later, so showVersionInfo can already
            // see packageInfo. A lookup failure is logged and leaves packageInfo null.
            PackageManager manager = this.getPackageManager();
            packageInfo = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Wires the click targets, the text watchers and the focus listeners. The watchers and focus
     * listeners together decide when the clear buttons and the error styling appear.
     */
    public final void bindListeners() {
        views.tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        views.tv_register.getPaint().setAntiAlias(true);// 抗锯齿
        views.btn_change_nnvironment.setOnClickListener(this);
        views.btn_select.setOnClickListener(this);
        views.ll_testprint.setOnClickListener(this);
        views.tv_register.setOnClickListener(this);
        views.ab_actionbar.setOnClickListener(this);
        views.btn_login.setOnClickListener(this);
        views.ll_psw_del.setOnClickListener(this);
        views.ll_user_del.setOnClickListener(this);
        views.edit_text_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions are looked up only for typed, non-empty text while the screen is
                // resumed. An empty field or a change made before resume closes any open popup.
                if (s.toString().length() > 0 && isResumed) {
                    showAccountSuggestions(s.toString().trim());
                } else {
                    if (accountPopup != null) {
                        accountPopup.dismiss();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button follows the final text, so it hides as soon as the field is
                // emptied.
                if (s.toString().length() == 0) {
                    views.ll_user_del.setVisibility(LinearLayout.GONE);
                } else {
                    views.ll_user_del.setVisibility(LinearLayout.VISIBLE);
                }
            }
        });
        views.edit_text_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count,
                    int after) {
                // Checks the text before the change. afterTextChanged runs later and sets the
                // final visibility for the new text.
                if (s.toString().length() == 0) {
                    views.ll_psw_del.setVisibility(LinearLayout.GONE);
                } else {
                    views.ll_psw_del.setVisibility(LinearLayout.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    views.ll_psw_del.setVisibility(LinearLayout.GONE);
                } else {
                    views.ll_psw_del.setVisibility(LinearLayout.VISIBLE);
                }
            }
        });

        views.edit_text_user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = views.edit_text_user_name.getText().toString();
                // Leaving the field always hides its clear button. Entering it shows the button
                // only when there is text.
                if (!hasFocus) {
                    views.ll_user_del.setVisibility(LinearLayout.GONE);
                } else {
                    if (content.length() == 0) {
                        views.ll_user_del.setVisibility(LinearLayout.GONE);
                    } else {
                        views.ll_user_del.setVisibility(LinearLayout.VISIBLE);
                    }
                    // Entering the field again removes the red error styling left by a rejected
                    // login.
                    if (isUserNameError) {
                        clearUserNameError();
                    }
                }
            }
        });

        views.edit_text_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = views.edit_text_password.getText().toString();
                // Mirrors the user name focus logic for the password field and its error state.
                if (!hasFocus) {
                    views.ll_psw_del.setVisibility(LinearLayout.GONE);
                } else {
                    if (content.length() == 0) {
                        views.ll_psw_del.setVisibility(LinearLayout.GONE);
                    } else {
                        views.ll_psw_del.setVisibility(LinearLayout.VISIBLE);
                    }
                    if (isPasswordError) {
                        clearPasswordError();
                    }
                }
            }
        });
    }

    /***
     * 判断当前版本号是否与上一次版本号一致，不一致则清除缓存，一致则不处理。
     */
    public final void clearCacheOnVersionChange() {
        // The default "344" is used when no version has been stored yet. If the current version
        // string equals it, nothing is cleaned on a first run.
        String version_code = BaseApplication.getInstance().getPreferenceConfig().getString("APPVERSIONCODE", "344");
        // For example, stored "350" and current "351" trigger cleanAllData, then "351" is stored,
        // so the next launch skips the clean.
        if (!version_code.equals(WCCUtils.getAppVersion(this))) {
            DataCleanManager.cleanAllData(this);
        }
        // Written on every call, so the comparison only fires on the first launch after the
        // version changes.
        BaseApplication.getInstance().getPreferenceConfig().setString("APPVERSIONCODE", WCCUtils.getAppVersion(this));
    }

    @Override
    public void init() {
        // Runs before anything else in init, so the data loaded below (such as saved accounts) is
        // read after any clean.
        clearCacheOnVersionChange();
        inflater = getLayoutInflater();
        context = this;
        views = new ViewHolder(getRootView());
        //初始化
        try {
            PushController.getInstance().init();
            JPushInterface.init(getApplicationContext());
            MiPushClient.registerPush(getApplicationContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }

        loadAccounts();
    }

    /**
     * Replaces accountNames with every stored user name, newest loginTime first. Errors are logged
     * and may leave a partly filled list; the cursor is always closed.
     */
    public final void loadAccounts() {
        accountNames = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = DbUtils.getDb(context).rawQuery("select * from t_account order by loginTime desc", null);
            // An empty table leaves accountNames as the new empty list.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String userName = cursor.getString(cursor.getColumnIndex("userName"));
                    accountNames.add(userName);
                }
            }
        } catch (Exception ex) {
            DbUtils.exceptionHandler(ex);
        } finally {
            DbUtils.close(cursor);
        }
    }

    @Override
    public void initView() {
        // On these hardware types the title bar is shown in place of the logo image.
        if (VConsts.hardware_type == VConsts.HUAYANG_DEVICE || VConsts.hardware_type == VConsts.HUAYANG_DEVICE_DEBUG) {
            views.ab_actionbar.setVisibility(View.VISIBLE);
            views.iv_image.setVisibility(View.GONE);
        }

        // Normal phones hide the test-print entry. Every other hardware type hides registration
        // and shows test printing.
        if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
            views.ll_testprint.setVisibility(View.GONE);
        }else{
        	views.tv_register.setVisibility(View.GONE);
        	views.ll_testprint.setVisibility(View.VISIBLE);

        }

        // The socket environment picker is reachable only in debug builds, through btn_finish.
        if (VConsts.isDebug) {
            views.ll_debug.setVisibility(View.VISIBLE);
            views.tv_desc.setVisibility(View.VISIBLE);
            views.btn_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSocketEnvironment();
                }
            });
        }

        // The remember checkbox defaults to checked when the preference has never been saved.
        boolean aBoolean = BaseApplication.getInstance().getPreferenceConfig().getBoolean("IS_REMEMBER", true);
        views.cb_remember.setChecked(aBoolean);

        // The adapter is created here so that showAccountSuggestions can notify it before the
        // popup exists.
        accountAdapter = new AccountListAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first, and sets isResumed to true only after the fields are filled, so restoring
        // the text does not open the suggestion popup.
        restoreSavedCredentials();
        MobclickAgent.onResume(this.context);
        // Registers this IActivity with the controller manager; onPause removes it again.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        // Overwrites the "http_url" preference on every resume, whatever environment was chosen
        // before.
        BaseApplication.getInstance().getPreferenceConfig().setString("http_url", "https://api.acme.example");
        showVersionInfo();
        String loginUrl = BaseApplication.getInstance().getPreferenceConfig().getString("login_url", "");

        String detailedName = BaseApplication.getInstance().getPreferenceConfig().getString("detailed_name", "");
        if (!StringUtils.strIsEmtry(loginUrl)) {
            // The login logo is loaded from the URL saved in the "login_url" preference, when one
            // is set.
            BaseApplication.imageLoader.displayImage(loginUrl, views.iv_image, BaseApplication.options);
        }
        if (StringUtils.strIsEmtry(detailedName)) {
            String copyrightYears = "2014-2019";

            try {
                Calendar c = Calendar.getInstance();
                Date date = c.getTime();

                long l = date.getTime();
                Calendar c1 = DateTime.pars2Calender("2014-12-31 23:59:59");
                long l1 = c1.getTime().getTime();

                // Any time after the fixed end of 2014 gives "2014-" plus the current year; for
                // example, a current year of 2021 gives "2014-2021". A parse failure falls back to
                // the fixed text in the catch.
                if (l > l1) {
                    copyrightYears = "2014-" + c.get(Calendar.YEAR);
                }

                views.tv_login_copyright.setText("Copyright©" + copyrightYears + " Acme. All Rights Reserved");
            } catch (Exception e) {
                views.tv_login_copyright.setText("Copyright©2014-2016 Acme. All Rights Reserved");
                DbUtils.exceptionHandler(e);
            }
        } else {
            views.tv_login_copyright.setText(detailedName);
        }

        // Runtime permission checks only apply from API 23.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // Cleared first so that permissions granted since the last resume are not requested
            // again.
            if (pendingPermissions != null && pendingPermissions.size() > 0)
                pendingPermissions.clear();

            // Entries are added in a fixed order: storage, then phone calls, then phone state. The
            // result handler relies on this order when it reads indexes 0 and 1.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.CALL_PHONE);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (pendingPermissions != null && pendingPermissions.size() > 0) {
                // Request code 1 is the only code handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length == 1) {
                    if (pendingPermissions != null) {
                        if (pendingPermissions.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                            } else {
                                ToastUtils.toastBigCustom(LoginActivity.this, "温馨提示", "为了正常使用,请您先确认开启权限");
                                finish();
                            }
                        } else {
                            if ((permissions[0].equals(Manifest.permission.CALL_PHONE) || permissions[0].equals(Manifest.permission.READ_PHONE_STATE))
                                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                            } else {
                                ToastUtils.toastBigCustom(LoginActivity.this, "温馨提示", "为了正常使用,请您先确认开启权限");
                                finish();
                            }
                        }
                    }
                } else if (permissions.length > 1) {
                    if ((permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[0].equals(Manifest.permission.CALL_PHONE))
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        ToastUtils.toastBigCustom(LoginActivity.this, "温馨提示", "为了正常使用,请您先确认开启权限");
                        finish();
                    }

                    if ((permissions[1].equals(Manifest.permission.CALL_PHONE) || permissions[1].equals(Manifest.permission.READ_PHONE_STATE))
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        ToastUtils.toastBigCustom(LoginActivity.this, "温馨提示", "为了正常使用,请您先确认开启权限");
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Shows the last part of the device id, the version name and the speech state. Any failure,
     * such as a missing packageInfo, is logged and leaves the text unchanged.
     */
    public final void showVersionInfo() {
        try {
            String speechStatus = "";
            try {
                // IS_SPEECH defaults to 1, which counts as speech on; any other value counts as
                // off.
                int is_speech = BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEECH", 1);
                if (is_speech == 1) {
                    speechStatus = "语音已开启";
                } else {
                    speechStatus = "语音已关闭";
                }
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }
            views.tv_login_imei.setText(
                    "设备号:" + WCCUtils.getDeviceIdLast7Bit(context) + " 版本号:"
                            + packageInfo.versionName + " " + speechStatus);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that text changes while paused do not open the suggestion popup.
        isResumed = false;
        // Removed from the controller manager so that refresh is no longer routed here until the
        // next resume.
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this.context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_testprint:
                printTestPage();
                break;
            case R.id.btn_change_nnvironment:
                showEnvironmentDialog();
                break;
            case R.id.btn_login:
                // The suggestion popup is closed before the login attempt so it does not stay over
                // the screen.
                if (accountPopup != null && accountPopup.isShowing()) {
                    accountPopup.dismiss();
                }
                attemptLogin();
                break;
            case R.id.ll_user_del:
                // The user name clear button empties both fields, because the stored password
                // belongs to the old name.
                views.edit_text_user_name.setText("");
                views.edit_text_password.setText("");
                views.edit_text_user_name.requestFocus();
                break;
            case R.id.btn_select:
                changeJpushType();
                break;
            case R.id.ll_psw_del:
                views.edit_text_password.setText("");
                break;
            case R.id.tv_register:
                MobclickAgent.onEvent(context, "MainActivity_RegisterActivity_for_phone");
                Intent intent = new Intent(context,RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }



    /**
     * Sends a short test text to the printer through PrintWrapper, and also sends the list's
     * toString() to the application printer. A toast then shows the text that was sent.
     */
    public final void printTestPage() {
        MobclickAgent.onEvent(context, "LoginActivity_for_print");
        ArrayList<String> arr = new ArrayList<>();
        arr.add("测试打印");
        arr.add("");
        arr.add("当前时间："+DateTime.getTimeString());
        arr.add("检查下打印字体是否清晰。");
        PrintWrapper.printString(arr);
        SuperApplication.getPrinter().printM(arr.toString());
        ToastUtils.toastLong(this.context, "已发送打印信息。"+"打印信息为：'"+arr.toString()+"'");
    }

    //更换环境
    public final void showEnvironmentDialog() {
        // Row indexes here must match the cases of the switch below; row 6 opens manual input.
        String[] strings = new String[]{"正式环境" + ":" + "https://api.acme.example/",
                "测试环境" + ":" + "http://dev.api.acme-test.example/",
                "测试环境" + ":" + "http://dev2.api.acme-test.example/",
                "测试环境" + ":" + "http://dev3.api.acme-test.example/",
                "测试环境" + ":" + "http://test.api.acme-test.example",
                "预发布" + ":" + "http://preview.api.acme.example/",
                "自定环境" + ":" + "手动输入"};

        // The preselected row is always 0, whatever environment is active.
        new AlertDialog.Builder(this).setTitle("选择开发环境")
                .setSingleChoiceItems(strings, 0,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        isHttps = true;
                                        views.btn_change_nnvironment.setText("正式环境");
                                        // Each preset sets the scheme flag, the base address and
                                        // the matching Software scan, order and plate-check
                                        // endpoints as one group.
                                        what_url = "https://api.acme.example";
                                        ToastUtils.toastLong(context, "正式环境:" + what_url + "/");
                                        Software.URL_SCAN = "http://wx.acme.example";
                                        Software.CREATE_ORDER = Software.CREATE_ORDER_FORMAL;
                                        Software.LICENSE_PLATE_CHECK = Software.LICENSE_PLATE_CHECK_FORMAL;
                                        break;
                                    case 1:
                                        isHttps = false;
                                        what_url = "http://dev.api.acme-test.example";
                                        views.btn_change_nnvironment.setText("测试环境");
                                        ToastUtils.toastLong(context, "测试环境:" + what_url);
                                        Software.URL_SCAN = Software.TEST_URL_SCAN;
                                        Software.CREATE_ORDER = Software.CREATE_ORDER_TEST;
                                        Software.LICENSE_PLATE_CHECK = Software.LICENSE_PLATE_CHECK_TEST;
                                        break;
                                    case 2:
                                        isHttps = false;
                                        what_url = "http://dev2.api.acme-test.example";
                                        views.btn_change_nnvironment.setText("测试环境");
                                        ToastUtils.toastLong(context, "测试环境:" + what_url);
                                        Software.URL_SCAN = Software.TEST_URL_SCAN;
                                        Software.CREATE_ORDER = Software.CREATE_ORDER_TEST;
                                        Software.LICENSE_PLATE_CHECK = Software.LICENSE_PLATE_CHECK_TEST;
                                        break;
                                    case 3:
                                        isHttps = false;
                                        what_url = "http://dev3.api.acme-test.example";
                                        views.btn_change_nnvironment.setText("测试环境");
                                        ToastUtils.toastLong(context, "测试环境:" + what_url);
                                        Software.URL_SCAN = Software.TEST_URL_SCAN;
                                        Software.CREATE_ORDER = Software.CREATE_ORDER_TEST;
                                        Software.LICENSE_PLATE_CHECK = Software.LICENSE_PLATE_CHECK_TEST;
                                        break;
                                    case 4:
                                        isHttps = false;
                                        what_url = "http://test.api.acme-test.example";
                                        views.btn_change_nnvironment.setText("测试环境");
                                        ToastUtils.toastLong(context, "测试环境:" + what_url);
                                        Software.URL_SCAN = Software.TEST_URL_SCAN;
                                        Software.CREATE_ORDER = Software.CREATE_ORDER_TEST2;
                                        Software.LICENSE_PLATE_CHECK = Software.LICENSE_PLATE_CHECK_TEST2;
                                        break;
                                    case 5:
                                        isHttps = false;
                                        what_url = "http://preview.api.acme.example";
                                        views.btn_change_nnvironment.setText("测试环境");
                                        ToastUtils.toastLong(context, "测试环境:" + what_url);
                                        Software.URL_SCAN = Software.PREVIEW_URL_SCAN;
                                        Software.CREATE_ORDER = Software.CREATE_ORDER_PREVIEW;
                                        Software.LICENSE_PLATE_CHECK = Software.LICENSE_PLATE_CHECK_PREVIEW;
                                        break;
                                    case 6:
                                        // Only opens the input dialog. The copy below runs at once
                                        // with the current what_url, and the input dialog's
                                        // buttons set the address again later.
                                        showUrlInputDialog();
                                        views.btn_change_nnvironment.setText("自定环境");
                                        break;
                                }
                                // Runs after every case, so URL_HEAD and baseUrl always follow
                                // what_url.
                                Software.URL_HEAD = what_url;
                                baseUrl = what_url;
                                dialog.dismiss();
                            }

                        }
                ).show();
    }

    /**
     * Lets a debug build point the push socket at another host by rewriting the static
     * Constant.SocketInfo.NEW_SOCKET_HOST. The chosen index is kept so the dialog reopens on it.
     */
    public void changeSocketEnvironment() {
        String[] strings = new String[]{"正式环境" + ":" + "203.0.113.10",
                "测试环境" + ":" + "192.168.100.230",
                "测试环境" + ":" + "192.168.101.203",
                "测试环境" + ":" + "192.168.85.68",
                "预发布" + ":" + "203.0.113.11",
                "预发布" + ":" + "jump.relay.example"
        };

        // socketEnvIndex preselects the last pick; its values 0 to 5 match the rows of strings.
        new AlertDialog.Builder(this).setTitle("选择推送环境")
                .setSingleChoiceItems(strings, socketEnvIndex,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        socketEnvIndex = 0;
                                        Constant.SocketInfo.NEW_SOCKET_HOST = "203.0.113.10";
                                        ToastUtils.toastLong(context, "正式环境:" + "203.0.113.10");
                                        break;
                                    case 1:
                                        socketEnvIndex = 1;
                                        Constant.SocketInfo.NEW_SOCKET_HOST ="192.168.100.230";
                                        ToastUtils.toastLong(context, "测试环境:" + Constant.SocketInfo.NEW_SOCKET_HOST);
                                        break;
                                    case 2:
                                        socketEnvIndex = 2;
                                        Constant.SocketInfo.NEW_SOCKET_HOST = "192.168.101.203";
                                        ToastUtils.toastLong(context, "测试环境:" + Constant.SocketInfo.NEW_SOCKET_HOST);
                                        break;
                                    case 3:
                                        socketEnvIndex = 3;
                                        Constant.SocketInfo.NEW_SOCKET_HOST ="192.168.85.68";
                                        ToastUtils.toastLong(context, "测试环境:" + Constant.SocketInfo.NEW_SOCKET_HOST);
                                        break;
                                    case 4:
                                        socketEnvIndex = 4;
                                        Constant.SocketInfo.NEW_SOCKET_HOST = "203.0.113.11";
                                        ToastUtils.toastLong(context, "预发布:"+Constant.SocketInfo.NEW_SOCKET_HOST);
                                        break;
                                    case 5:
                                        socketEnvIndex = 5;
                                        Constant.SocketInfo.NEW_SOCKET_HOST = "jump.relay.example";
                                        ToastUtils.toastLong(context, "预发布:"+Constant.SocketInfo.NEW_SOCKET_HOST);
                                        break;
                                }

                                dialog.dismiss();
                            }

                        }
                ).show();
    }

    /**
     * Picks one of four push types. The row index is stored unchanged as pushType and persisted
     * under "push_type".
     */
    public void changeJpushType() {
        String[] strings = new String[]{"极光推送", "小米推送", "自建推送", "全部推送"};

        new AlertDialog.Builder(this).setTitle("选择推送类型")
                .setSingleChoiceItems(strings, pushType,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        pushType = 0;
                                        break;
                                    case 1:
                                        pushType = 1;
                                        break;
                                    case 2:
                                        pushType = 2;
                                        break;
                                    case 3:
                                        pushType = 3;
                                        break;
                                }
                                // Saved for every click, so dismissing the dialog by picking a row
                                // always writes the preference.
                                BaseApplication.getInstance().getPreferenceConfig().setInt("push_type", pushType);
                                dialog.dismiss();
                            }

                        }
                ).show();
    }

    /**
     * Builds a dialog with a URL input and the list of saved URLs. Tapping a row fills the input,
     * a long press deletes that URL from the list and from storage, and OK saves the typed address
     * as the active base address.
     */
    public final void showUrlInputDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setPadding(DensityUtils.dpToPx(16),8,0,8);
        final ControlDeleteEditText input = new ControlDeleteEditText(this);
        input.setBackgroundResource(R.drawable.sel_tran2half_white_frame);
        input.setHintText("输入以/结束的接口地址");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(48));
        //urllist
        final ListView listView = new ListView(context);
        //urlset
        SharedPreferences pref = getSharedPreferences("URLIST", Context.MODE_PRIVATE);
        // The HashSet default means a first run shows an empty list and OK adds to a new set.
        urlSet = pref.getStringSet("URL", new HashSet<String>());
        // Copied into a list for the adapter, so the row order follows the set's iteration order,
        // not the order in which URLs were added.
        final ArrayList<String> strings = new ArrayList<>(urlSet);
        listView.setAdapter(stringAdapter=new StringListAdapter(strings));
        lay.addView(input,lp);
        lay.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                input.setContent(strings.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the set and the list are updated, so storage and the visible rows stay in
                // step. The set is saved again at once.
                urlSet.remove(strings.get(position));
                strings.remove(position);
                stringAdapter.notifyDataSetChanged();
                saveUrlSet(urlSet);
                return true;
            }
        });

        // Prefills the input with the last row of the list, or with a fixed default when no URL is
        // saved.
        if (strings.size()!=0)
            input.setContent(strings.get(strings.size()-1));
        else
            input.setContent("http://192.168.101.203:9988");
        builder.setView(lay);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String url = input.getContent().trim();
                // Empty input only shows a toast; the active address stays as it was.
                if (TextUtils.isEmpty(url)){
                    ToastUtils.toastShort(context, "不能为空");
                }else if (!url.startsWith("http")&&!url.startsWith("https")){
                    ToastUtils.toastShort(context,"需要http或者http开头");
                } else{
                    if (url.startsWith("http")){
                        isHttps=false;
                        what_url = url;
                        //手动输入http,结尾不附加任何字符
                    }
                    if (url.startsWith("https")){
                        isHttps=true;
                        what_url = url;
                    }
                    // Saving happens before the switch, so the address reappears in the list next
                    // time.
                    urlSet.add(url);
                    saveUrlSet(urlSet);
                    Software.URL_HEAD = what_url;
                    // A custom address always uses the test scan endpoint.
                    Software.URL_SCAN = Software.TEST_URL_SCAN;
                    baseUrl = what_url;
                    BaseApplication.getInstance().getPreferenceConfig().setBoolean("select_url",false);
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel restores the production preset and stores the URL set unchanged.
                isHttps = true;
                views.btn_change_nnvironment.setText("正式环境");
                what_url = "https://api.acme.example/";
                Software.URL_HEAD = what_url;
                baseUrl = what_url;
                ToastUtils.toastLong(context, "未输入环境,当前为正式环境");
                saveUrlSet(urlSet);
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Clears the whole "URLIST" file before writing, so the "URL" key is the only entry kept
     * there.
     */
    public final void saveUrlSet(Set set) {
        SharedPreferences pref = getSharedPreferences("URLIST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.putStringSet("URL",set);
        editor.apply();
    }

    /**
     * Looks up stored accounts whose name starts with the typed text, newest login first. For
     * example, "ab" can match "abc" and "abd". The results replace accountNames, which the adapter
     * reads.
     */
    public final void showAccountSuggestions(String text) {
        Cursor cursor = null;
        try {
            if (text != null && text.length() > 0) {
                // The prefix is passed as a bound argument with a trailing %, so any % or _ typed
                // into the field also acts as a wildcard.
                cursor = DbUtils.getDb(context).rawQuery("select * from  t_account where userName like ? order by loginTime desc", new String[]{text + "%"});
                if (cursor.getCount() > 0) {
                    // A new list is assigned because the adapter reads the field on each call, so
                    // it picks up the replacement after the notify.
                    this.accountNames = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String userName = cursor.getString(cursor.getColumnIndex("userName"));
                        this.accountNames.add(userName);
                        accountAdapter.notifyDataSetChanged();
                    }
                } else {
                    // No match leaves a null list; the adapter then reports zero rows.
                    this.accountNames = null;
                    if (accountPopup != null) accountPopup.dismiss();
                }
            }
            //绑定ListView数据源:
            showAccountPopup();
        } catch (Exception ex) {
            DbUtils.exceptionHandler(ex);
        } finally {
            DbUtils.close(cursor);
        }
    }

    /**
     * Creates the dropdown on first use and shows it under the user name field. Later calls only
     * show it again with the current adapter data.
     */
    public final void showAccountPopup() {
        if (accountPopup == null) {
            ListView lv = new ListView(context);
            lv.setBackgroundResource(R.color.white);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Looks up the stored password of the picked name, fills both fields and moves
                // focus to the password. Then it closes the popup and hides the keyboard.
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String userName = accountNames.get(position);
                    String password = "";
                    Cursor cursor=null;
                    try {
                        cursor = DbUtils.getDb(context).rawQuery("select * from t_account where userName = ?", new String[]{userName});
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            password = cursor.getString(cursor.getColumnIndex("password"));
                            views.edit_text_user_name.setText(userName);
                            views.edit_text_password.setText(password);
                            views.edit_text_password.requestFocus();
                            views.edit_text_user_name.clearFocus();
                        }
                    }catch (Exception ex){

                    }finally {
                        DbUtils.close(cursor);
                    }
                    accountPopup.dismiss();
                    hideKeyboard(LoginActivity.this);
                }
            });
            lv.setAdapter(accountAdapter);
            // Outside touches close the popup.
            accountPopup = new PopupWindow(lv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            accountPopup.setOutsideTouchable(true);
        }

        accountPopup.showAsDropDown(views.edit_text_user_name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single item with id 1, which opens the system settings screen.
        menu.add(0, 1, 1, "系统设置");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                openSystemSettings();
                break;
            default:
        }
        // Returns false for every item, including the one it handles.
        return false;
    }

    public final void openSystemSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * 描述：处理消息
     * <p/>
     */
    @Override
    public void refresh(Message message) {
        try {
            // The progress dialog is closed for every message before the message code is checked.
            dismisProgressDialog();
            switch (message.what) {
                // Code 6 reports a network error: the toast shows arg2, and the message data is
                // logged with this class name.
                case 6:
                    Toast.makeText(this, "网络访问出错啦!" + message.arg2, Toast.LENGTH_SHORT).show();
                    DbUtils.eHandler(context, "msg.what:" + message.what + ",msg.getData:" + message.getData(), LoginActivity.class.getName());
                    break;
                case 5:
                    // Codes 5, 282 and 177 carry a ResponseBean in obj for login, config and
                    // version. A bad cast is caught by the outer handler and logged.
                    handleLoginResponse((ResponseBean) message.obj);
                    break;
                case 282:
                    handleConfigResponse((ResponseBean) message.obj);
                    break;
                case 177:
                    handleVersionResponse((ResponseBean) message.obj);
                    break;
                case 34:
                    showNoPaperMessage();
                    break;
            }
        } catch (Exception ex) {
            DbUtils.exceptionHandler(ex);
        }
    }

    public final void showNoPaperMessage() {
        try {
            ToastUtils.toastCustom(context, "没打印纸了！请先装打印纸再打印。");
        } catch (Exception ex) {
            DbUtils.exceptionHandler(ex);
        }
    }

    /**
     * Fills the fields from the "user_name" and "password" preferences saved by attemptLogin. The
     * password is empty when remember was off.
     */
    public final void restoreSavedCredentials() {
        /// 读取上一次Login的账号
        String usernameString = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
        String passwordString = BaseApplication.getInstance().getPreferenceConfig().getString("password", "");
        if (! "".equals(usernameString)&& usernameString != null){
            views.edit_text_user_name.setText(usernameString);
            views.edit_text_password.setText(passwordString);
            views.edit_text_password.requestFocus();
        }
        
        if ("".equals(usernameString) && usernameString != null){
	        views.edit_text_user_name.setText(usernameString);
	        views.edit_text_password.setText(passwordString);
	        views.edit_text_user_name.requestFocus();
        }else{
            views.edit_text_user_name.requestFocus();
        }

        // Set last, so the setText calls above do not open the suggestion popup.
        isResumed = true;
    }

    /**
     * 登陆-进行校验
     */
    public final void attemptLogin() {
        // Without a network, a prompt is shown and no input is read or saved.
        if (!NetUtils.isNetworkAvailable2noToast(context)) {
            DialogUtils.showDialogPrompt(context, getString(R.string.txt_networdk_invalidate) + "\n"
                    + "提示：" + getString(R.string.txt_check_network));
            return;
        }
        MobclickAgent.onEvent(context, "LoginActivity_Login_btn");
        userName = views.edit_text_user_name.getText().toString().trim();
        password = views.edit_text_password.getText().toString().trim();
        // Names shorter than two characters after trimming are rejected and marked in red. The
        // password is not checked here.
        if (!(userName.length() >= 2)) {
            Toast.makeText(this, "用户名不正确，请检查是否有笔误", Toast.LENGTH_SHORT).show();
            showUserNameError();
            return;
        }

        // The name is saved even when remember is off; only the password depends on the checkbox.
        BaseApplication.getInstance().getPreferenceConfig().setString("user_name", userName);
        // IS_REMEMBER follows the checkbox, so initView restores the same choice next time.
        if (views.cb_remember.isChecked()) {
            BaseApplication.getInstance().getPreferenceConfig().setString("password", password);
            BaseApplication.getInstance().getPreferenceConfig().setBoolean("IS_REMEMBER", true);
        } else {
            BaseApplication.getInstance().getPreferenceConfig().setString("password", "");
            BaseApplication.getInstance().getPreferenceConfig().setBoolean("IS_REMEMBER", false);
        }

        // The "" prefix turns a null result into the text "null" rather than a null value.
        deviceId = "" + WCCUtils.getDeviceId(this.context);
        iccid = "" + WCCUtils.getICCIDNumber(context);

        macAddress = WCCUtils.getMAC(context);
        pushRegistrationId = JPushInterface.getRegistrationID(getApplicationContext());
        // The reply arrives later through refresh with code 5 and is handled in
        // handleLoginResponse.
        AllHttpRequest.requestLogin(baseUrl, userName, password, deviceId, "1000", iccid, macAddress, pushRegistrationId, this);
    }

    /**
     * Shows the update dialog with the version name and the release notes. Its OK button starts
     * the APK download and closes the dialog.
     */
    public final void showForceUpdateDialog(final UpdateApkBean _updateApkBean) {
        updateDialog = showAlertMid(R.layout.umeng_update_dialog, context, false, 2);
        updateDialog.show();

        updateContent = (TextView) updateDialog.findViewById(R.id.umeng_update_content);
        okButton = (Button) updateDialog.findViewById(R.id.umeng_update_id_ok);

        String messageContent = "最新版本:" + _updateApkBean.name;

        if (!StringUtils.strIsEmtry(_updateApkBean.content)) {
            messageContent= messageContent + "\n\n更新内容:";
            // Notes are separated by ';', and each part is put on its own indented line. For
            // example, name "2.1" and content "a;b" give the heading, then "  a" and "  b" on
            // separate lines.
            String[] contents = _updateApkBean.content.split(";");
            for (int i = 0; i < contents.length; i++) {
                messageContent +=  "\n  " + contents[i];
            }
        }
        updateContent.setText(messageContent);



        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The file name holds the version code, and any older file with that name in
                // Download is deleted first so the new download does not collide with it.
                String fileName = "Acme_" + _updateApkBean.code + ".apk";
                new File(Environment.getExternalStorageDirectory() + "/Download/", fileName).delete();
                WecarDownloadManage.startDownload(context, _updateApkBean.url, fileName, WecarDownloadManage.getmReceiver());
                updateDialog.dismiss();
            }
        });
    }

    /**
     * Every path ends in a version request: success, a JSON error, or a status other than 200.
     */
    public final void handleConfigResponse(ResponseBean responseBean) {
        if (200 == responseBean.getStatus()) {
            try {
                if (!StringUtils.strIsEmtry(responseBean.getData())) {
                    JSONObject jsonObject = new JSONObject(responseBean.getData());
                    // getString throws when logo_url is missing. The catch still requests the
                    // version.
                    String logo_url = jsonObject.getString("logo_url");
                    // The ImageDownload folder is emptied before the new logo is saved as
                    // ic_print2.png.
                    FileUtils.RecursionDeleteFile(new File(Environment.getExternalStorageDirectory() + "/ImageDownload/"));
                    String fileName = "ic_print2.png";
                    ImageDownloadManage.startDownload(context, logo_url, fileName);
                }

                AllHttpRequest.requestVersion(StringUtils.getDeciveType(), packageInfo.versionCode, baseUrl);
            } catch (JSONException e) {
                e.printStackTrace();
                AllHttpRequest.requestVersion(StringUtils.getDeciveType(), packageInfo.versionCode, baseUrl);
            }
        } else {
            AllHttpRequest.requestVersion(StringUtils.getDeciveType(), packageInfo.versionCode, baseUrl);
        }
    }

    /**
     * Status 516 marks the user name and 515 marks the password, each clearing and focusing its
     * field. Any other code changes no field.
     */
    public final void handleLoginErrorCode(int code) {
        switch (code) {
            case 516:
                showUserNameError();
                views.edit_text_user_name.setText("");
                views.edit_text_user_name.requestFocus();
                break;
            case 515:
                showPasswordError();
                views.edit_text_password.setText("");
                views.edit_text_password.requestFocus();
                break;
        }
    }

    /**
     * On status 200 it stores the session, the privileges and the station's oil guns, records the
     * account and opens MainActivity. Any other status shows the server message and marks the
     * matching field.
     */
    public final void handleLoginResponse(ResponseBean responseBean) {
        if (200 != responseBean.getStatus()) {
            ToastUtils.toastShort(this, responseBean.getInfo());
            handleLoginErrorCode(responseBean.getStatus());
            return;
        }
        String datasString = responseBean.getData();
        LoginBean loginBean = LoginBean.getBean(datasString);

        try {
            String stationName = BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");

            // A change of station resets the "is_logout_after_summary" flag to false; the same
            // station keeps it.
            if (loginBean.station_name != null && !loginBean.station_name.equals(stationName)) {
                BaseApplication.getInstance().getPreferenceConfig().setBoolean("is_logout_after_summary", false);
            }

            BaseApplication.getInstance().getPreferenceConfig().setString("user_token", loginBean.token);
            BaseApplication.getInstance().getPreferenceConfig().setLong("u_id", loginBean.user_id);
            BaseApplication.getInstance().getPreferenceConfig().setString("st_name", loginBean.station_name);
            BaseApplication.getInstance().getPreferenceConfig().setInt("station_id_fleet_card_in_push", loginBean.merchant_id);

            BaseApplication.getInstance().getPreferenceConfig().setString("name", userName);
            BaseApplication.getInstance().getPreferenceConfig().setInt("st_id",loginBean.station_id);

            // 本次登录员工的权限
            LoginBean.PrivilegeBean privilege = LoginBean.PrivilegeBean.getBean(datasString);
            VConsts.scanQrCode = privilege.scanQrCode;
            VConsts.openPos = privilege.openPos;
            VConsts.openCarConfig = privilege.openCarConfig;
            VConsts.posRefund = privilege.posRefund;
            VConsts.billLeagueNum = privilege.billLeagueNum;
            VConsts.billStyleSet = privilege.billStyleSet;
            VConsts.billPauseSet = privilege.billPauseSet;
            VConsts.billRemindSet = privilege.billRemindSet;
            VConsts.auditRefund = privilege.auditRefund;
            VConsts.applyRefund = privilege.applyRefund;
            VConsts.searchCredits = privilege.searchCredits;
            VConsts.addCredits = privilege.addCredits;
            VConsts.creditsExchange = privilege.creditsExchange;
            VConsts.handExchange = privilege.handExchange;
            VConsts.openScanGun = privilege.scanGun;
            VConsts.showPrintConfig = privilege.printConfig;
            VConsts.showKeyCustomer = privilege.keyCustomer;
            VConsts.showScanGun = privilege.unbind;

            // 本站的油枪及其油品，存入本地表 t_oil_info
            DbUtils.clearOilInfo(this);
            // optJSONArray gives null when oil_info is missing. The loop then stops at once, and
            // STATION_GUNS is saved as an empty array.
            JSONArray oilInfos = new JSONObject(datasString).optJSONArray("oil_info");
            JSONArray guns = new JSONArray();
            for (int i = 0; oilInfos != null && i < oilInfos.length(); i++) {
                LoginBean.OilInfoBean oil = LoginBean.OilInfoBean.getBean(oilInfos.getString(i));
                DbUtils.saveOilInfo(this, oil.oil_number, oil.oil_name, oil.gun_no, oil.oil_type, oil.real_price, oil.market_price);
                // Gun numbers are collected in the server's order. Two oil entries give a
                // two-element array under STATION_GUNS.
                guns.put(oil.gun_no);
            }
            BaseApplication.getInstance().getPreferenceConfig().setString(ConfigPreferences.STATION_GUNS, guns.toString());

            // Runs after the preferences are written, because saveAccountRecord reads the name and
            // password from them. An exception earlier in the try skips this and MainActivity.
            saveAccountRecord();
            MainActivity.start(this);
        }catch (Exception ex){
            DbUtils.exceptionHandler(ex);
        }
    }

    /**
     * Marks the password field as wrong. The flag lets the focus listener undo the styling later.
     */
    public final void showPasswordError() {
        isPasswordError = true;
        views.ll_pswerror.setVisibility(View.VISIBLE);
        views.edit_text_password.setBackgroundResource(R.drawable.bg_grey10_bottom_line_red);

    }

    public final void clearPasswordError() {
        isPasswordError = false;
        // INVISIBLE keeps the error row's space, so the layout does not shift when the error is
        // cleared.
        views.ll_pswerror.setVisibility(View.INVISIBLE);
        views.edit_text_password.setBackgroundResource(R.drawable.bg_grey10_bottom_line_green);
    }

    public final void showUserNameError() {
        isUserNameError = true;
        views.ll_usererror.setVisibility(LinearLayout.VISIBLE);
        views.edit_text_user_name.setBackgroundResource(R.drawable.bg_grey10_bottom_line_red);
    }

    public final void clearUserNameError() {
        isUserNameError = false;
        views.ll_usererror.setVisibility(LinearLayout.INVISIBLE);
        views.edit_text_user_name.setBackgroundResource(R.drawable.bg_grey10_bottom_line_green);
    }

    public final void handleVersionResponse(ResponseBean responseBean) {
        // When handNetResp returns false the response is dropped here.
        if (!ExceptionHandler.handNetResp(this, responseBean)) {
            return;
        }

        if (200 == responseBean.getStatus()) {
            UpdateApkBean updateApkBean = UpdateApkBean.getBean(responseBean.getData());
            // Only forced updates show the dialog; other versions are ignored.
            if (updateApkBean.is_force == 1) {
                showForceUpdateDialog(updateApkBean);
            }
        }
    }

    /**
     * Inserts or updates the t_account row for the name saved in preferences, with the saved
     * password and the current time. The new time puts this account first in the newest-first
     * lists.
     */
    public final void saveAccountRecord() {
        String userName = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
        // Read from preferences, so the stored password is empty when remember was off.
        String password = BaseApplication.getInstance().getPreferenceConfig().getString("password", "");

        if (userName != null && userName.length() > 0) {
            Cursor cursor=null;
            try {
                 cursor = DbUtils.getDb(context).rawQuery("select * from t_account where userName = ? limit 1", new String[]{userName});
                // A name that is not yet stored gets a new row; an existing row only has its
                // password and loginTime updated.
                if (cursor.getCount() == 0) {
                    ContentValues values = new ContentValues();
                    values.put("userName", userName);
                    values.put("password", password);
                    values.put("loginTime", DateTime.getTimeString());
                    DbUtils.getDb(context).insert("t_account", null, values);
                    L.i("添加成功！");
                } else {
                    ContentValues values = new ContentValues();
                    values.put("password", password);
                    values.put("loginTime", DateTime.getTimeString());
                    DbUtils.getDb(context).update("t_account", values, "userName = ?", new String[]{userName});
                }
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }finally {
                DbUtils.close(cursor);
            }
        }
    }

    /**
     * Reads the outer accountNames on each call, so replacing the list and notifying shows the new
     * rows. getItem and getItemId both return the position.
     */
    public class AccountListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (accountNames != null)
                return accountNames.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is never reused.
            View v = inflater.inflate(R.layout.comp_account, null);
            final TextView tv = (TextView) v.findViewById(R.id.textView1);
            if (accountNames != null && accountNames.size() > 0)
                tv.setText(accountNames.get(position));
            // Row clicks fill the fields in the same way as the popup's item listener, then close
            // the popup and hide the keyboard.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userName = accountNames.get(position);
                    String password = "";
                    Cursor cursor =null;
                    try {
                         cursor = DbUtils.getDb(context).rawQuery("select * from t_account where userName = ?", new String[]{userName});
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            password = cursor.getString(cursor.getColumnIndex("password"));
                            views.edit_text_user_name.setText(userName);
                            views.edit_text_password.setText(password);
                        }
                    } catch (Exception ex){
                    }finally {
                        DbUtils.close(cursor);
                    }

                    accountPopup.dismiss();
                    hideKeyboard(LoginActivity.this);
                }
            });
            return v;
        }
    }

    /**
     * Looks up every view of the login layout once, from the root view. A field whose id is
     * missing from the layout stays null.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_image;
        public TitleCustom ab_actionbar;
        public EditText edit_text_user_name;
        public LinearLayout ll_user_del;
        public RelativeLayout rl_sex;
        public EditText edit_text_password;
        public LinearLayout ll_psw_del;
        public Button btn_login;
        public LinearLayout ll_type;
        public CheckBox cb_remember;
        public TextView tv_register;
        public LinearLayout ll_login;
        public Button btn_change_nnvironment;
        public Button btn_select;
        public Button btn_finish;
        public TextView tv_desc;
        public RelativeLayout ll_debug;
        public LinearLayout ll_testprint;
        public LinearLayout ll_pswerror, ll_usererror;
        public TextView tv_login_imei,tv_login_copyright;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_image = (ImageView) rootView.findViewById(R.id.iv_image);
            this.ab_actionbar = (TitleCustom) rootView.findViewById(R.id.ab_actionbar);
            this.edit_text_user_name = (EditText) rootView.findViewById(R.id.edit_text_user_name);
            this.ll_user_del = (LinearLayout) rootView.findViewById(R.id.ll_user_del);
            this.rl_sex = (RelativeLayout) rootView.findViewById(R.id.rl_sex);
            this.edit_text_password = (EditText) rootView.findViewById(R.id.edit_text_password);
            this.ll_psw_del = (LinearLayout) rootView.findViewById(R.id.ll_psw_del);
            this.btn_login = (Button) rootView.findViewById(R.id.btn_login);
            this.ll_type = (LinearLayout) rootView.findViewById(R.id.ll_type);
            this.cb_remember = (CheckBox) rootView.findViewById(R.id.cb_remember);
            this.tv_register = (TextView) rootView.findViewById(R.id.tv_register);
            this.ll_login = (LinearLayout) rootView.findViewById(R.id.ll_login);
            this.btn_change_nnvironment = (Button) rootView.findViewById(R.id.btn_change_nnvironment);
            this.btn_select = (Button) rootView.findViewById(R.id.btn_select);
            this.btn_finish = (Button) rootView.findViewById(R.id.btn_finish);
            this.tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
            this.ll_debug = (RelativeLayout) rootView.findViewById(R.id.ll_debug);
            this.ll_testprint = (LinearLayout) rootView.findViewById(R.id.ll_testprint);
            this.ll_pswerror = (LinearLayout) rootView.findViewById(R.id.ll_pswerror);
            this.ll_usererror = (LinearLayout) rootView.findViewById(R.id.ll_usererror);
            this.tv_login_imei = (TextView) rootView.findViewById(R.id.tv_login_imei);
            this.tv_login_copyright=(TextView)rootView.findViewById(R.id.tv_login_copyright);
        }
    }

    /**
     * Shows the list it was given, which is the same list the URL dialog edits, so rows removed
     * there disappear after notifyDataSetChanged.
     */
    public class StringListAdapter extends BaseAdapter{

        public final ArrayList<String> items;

        public StringListAdapter(ArrayList<String> stringSet) {
            items = stringSet;
        }

        @Override
        public int getCount() {
            if (items != null)
                return items.size();
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Each row is a new plain TextView with fixed padding and text size.
            TextView textView = new TextView(context);
            textView.setText(items.get(position));
            textView.setPadding(0,16,0,16);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Needs the focused view's window token to close the keyboard. When nothing has focus, it does
     * nothing.
     */
    public final void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager ipm = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            ipm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
