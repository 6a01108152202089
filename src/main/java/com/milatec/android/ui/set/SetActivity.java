/*
 * Shows the settings screen: it binds its views, fills value labels from stored preferences, and
 * opens single-choice dialogs whose picks are written straight back to the preference store and
 * mirrored in the labels. Server work (logout, push unbinding, and querying and saving the
 * shift-summary amount type) is sent as JSON task descriptors to the application's controller
 * manager, each carrying a completed and a failed result code. The controller delivers results to
 * refresh(), which routes them by those codes to the response handlers. The activity registers for
 * these callbacks only between onResume and onPause. Saving an amount type relies on amtTypeBean,
 * which an earlier query response fills.
 */
package com.milatec.android.ui.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.AmtTypeBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.BillStyle;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.TestPushActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.WCCUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 系统设置界面
 *
 */
public class SetActivity extends BaseActivity implements IActivity, View.OnClickListener {
    public static String SHOW_NOTIFICATION_KEY = "IS_SHOW_DIALOG";

    /**
     * Static, so the width measured in the most recent onCreate is shared by every instance and by
     * any class that reads it.
     */
    public static int screenWidth = 0;
    /**
     * Holds the three views that bindViews stores on the inner holder rather than on the activity
     * itself.
     */
    public SetComponents components;

    public TitleCustom titleCustom;
    public Button groupBillNumButton;
    public Button testPushButton;

    public Button clearCacheButton;

    /**
     * Set to this activity in init(); the click listeners read it, so init must run before they
     * fire.
     */
    public Context context;
    public Button billTypeButton;
    public TextView inspayPrintPauseValue;
    public TextView groupPrintBillNumValue;
    public TextView speechSwitchValue;
    public TextView lunxunSwitchValue;
    public Button inspayPrintPauseButton;

    public AlertDialog speechDialog;
    /**
     * Parallel to pauseSecondLabels: index i pairs a stored pause in seconds with its label, and
     * the dialog stores pauseSecondValues[which].
     */
    public int[] pauseSecondValues = new int[]{0, 5, 10, 15};
    public String[] pauseSecondLabels = new String[]{"不停顿(默认)", "5秒", "10秒", "15秒"};

    /**
     * Parallel to billNumLabels: index 0 stands for two copies and index 1 for three.
     */
    public int[] billNumValues = new int[]{2, 3};
    public String[] billNumLabels = new String[]{"两联(默认)", "三联"};

    /**
     * Result of the last amount-type query; requestSummaryAmtType reads it by dialog position when
     * saving.
     */
    public AmtTypeBean amtTypeBean;
    /**
     * Filled in init with key 1 for the intersect print label and key 2 for the independent print
     * label.
     */
    public HashMap<Integer, String> itemsMap = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The width is read before the layout is set and kept in the static screenWidth.
        Display display = getWindowManager().getDefaultDisplay();
        display.getHeight();
        screenWidth = display.getWidth();
        setContentView(R.layout.activity_set);
        // init comes first because the listeners attached in initView read context.
        init();
        initView();


    }

    @Override
    public void init() {
        this.context = this;
        String[] items = new String[]{getString(R.string.txt_indepence_print), getString(R.string.txt_intersect_print)};
        itemsMap = new HashMap<>();
        itemsMap.put(1, getString(R.string.txt_intersect_print));
        itemsMap.put(2, getString(R.string.txt_indepence_print));


    }

    @Override
    public void initView() {
        components = new SetComponents();
        // Views must be looked up before any listener is attached below, or the setOnClickListener
        // calls would hit null fields.
        bindViews(components);
        components.billPromptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BillPromptActivity.startActivity(context);

            }
        });


        groupBillNumButton.setOnClickListener(this);

        components.systemButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SystemSetActivity.startActivity(context);

            }
        });

        titleCustom.setOnclickListerForTitle(this);
        billTypeButton.setOnClickListener(this);
        inspayPrintPauseButton.setOnClickListener(this);
        clearCacheButton.setOnClickListener(this);
        testPushButton.setOnClickListener(this);
        bindMenuClicks();
        // Fills the value labels from preferences; onResume calls it again, so the labels catch up
        // after other screens change the same keys.
        loadSettings();

        updateTestPushVisibility();
    }

    public final void bindMenuClicks() {
        // The tap goes on to logout only when NetUtils reports an available network.
        components.logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"MainActivity_Logout");
                boolean isCanLogout = NetUtils.isNetworkAvailable(context);
                if (isCanLogout) {
                    exitFromDialog(SetActivity.this);
                }


            }
        });


    }

    public static void exitFromDialog(SetActivity activity) {
        activity.exit();
    }

    public final void exit() {

        BaseActivity.log("点击退出");

        logout();
    }

    /**
     * Queues an unbind for each known push registration, then sends the logout request if the
     * network is up. The screen closes only later, when refresh() receives code 9 with status 200.
     * Failures go to DbUtils.eHandler, so no exception reaches the click handler.
     */
    public final void logout() {
        try {

            // The JPush registration ID is unbound as type 2 and the stored "xm_push_id" as type
            // 1; each is skipped when empty.
            String xm_reg_id = JPushInterface.getRegistrationID(this);
            if (!xm_reg_id.equals("")) {
                unbindTopic(xm_reg_id, 2);
            }
            String mi_reg_id = BaseApplication.getInstance().getPreferenceConfig().getString("xm_push_id", "");
            if (!mi_reg_id.equals("")) {
                unbindTopic(mi_reg_id, 1);
            }


            // The unbind requests above are queued whatever this check returns.
            boolean isCanLogout = NetUtils.isNetworkAvailable2noToast(context);
            if (isCanLogout) {
                try {
                    JSONObject js = new JSONObject();
                    // Codes 9 and 10 come back through refresh(); only 9 is acted on.
                    js.put(BasicTask.COMPLETED_ID_FIELD, 9);
                    js.put(BasicTask.FAILED_ID_FIELD, 10);
                    js.put(BasicTask.REQUEST_URL_FIELD, getUrlHead() + Software.USRER_LOGOUT_URL);
                    // u_id falls back to 0 when no user id is stored.
                    js.put("u_id", BaseApplication.getInstance().getPreferenceConfig().getLong("u_id", 0L));

                    // The "" + concatenation turns each value into a string, so a null arrives as
                    // the text "null".
                    js.put("device_id", "" + WCCUtils.getDeviceId(context));
                    js.put("phone_number", "" + WCCUtils.getPhoneNumber(context));
                    js.put("phone_iccid", "" + WCCUtils.getICCIDNumber(context));

                    BaseApplication.getInstance().getControllerManager().startTask(2, js);
                } catch (Exception e) {
                    DbUtils.eHandler(context, e, SetActivity.class.getSimpleName());
                }
            }
            int hardware_type = VConsts.hardware_type;
        } catch (Exception e) {
            DbUtils.eHandler(context, e, SetActivity.class.getSimpleName());
        }
    }

    /**
     * Sends one unbind request for the given id and type. Its result codes 20 and 21 hit the
     * default branch of refresh(), so nothing follows on completion.
     */
    public final void unbindTopic(String mi_reg_id, int type) {

        try {
            JSONObject js = new JSONObject();
            js.put(BasicTask.COMPLETED_ID_FIELD, 20);
            js.put(BasicTask.FAILED_ID_FIELD, 21);
            js.put(BasicTask.REQUEST_URL_FIELD, getUrlHead() + Software.UNBIND_TOPIC_URL);
            js.put("reg_id", mi_reg_id);
            js.put("type", type);

            BaseApplication.getInstance().getControllerManager().startTask(2, js);
        } catch (Exception e) {
            DbUtils.eHandler(context, e, SetActivity.class.getSimpleName());
        }
    }

    /**
     * Gives anonymous listeners a way to reach the instance method through SetActivity.this.
     */
    public static void requestSummaryAmtTypeFrom(SetActivity activity, boolean isQuery, int position) {
        activity.requestSummaryAmtType(isQuery, position);
    }

    /**
     * With isQuery true it fetches the type list (codes 173/174). With false it saves the type at
     * the given position in amtTypeBean (codes 175/176), so a save needs a prior query to have
     * filled amtTypeBean and a position inside its items.
     */
    public final void requestSummaryAmtType(boolean isQuery, int position) {
        try {
            JSONObject js = new JSONObject();
            if (isQuery) {
                js.put(BasicTask.COMPLETED_ID_FIELD, 173);
                js.put(BasicTask.FAILED_ID_FIELD, 174);
                js.put(BasicTask.REQUEST_URL_FIELD, Software.GET_SUMMARY_AMT_TYPE);
            } else {
                js.put(BasicTask.COMPLETED_ID_FIELD, 175);
                js.put(BasicTask.FAILED_ID_FIELD, 176);
                js.put(BasicTask.REQUEST_URL_FIELD, Software.SET_SUMMARY_AMT_TYPE);
                js.put("amt_type", amtTypeBean.items.get(position).amt_type);

            }
            BaseApplication.getInstance().getControllerManager().startTask(2, js);
            // Shown only once the request has started. The result codes 173 to 176 dismiss it in
            // refresh().
            showProgressDialog("正在查询，请稍后...");
        } catch (Exception e) {
            DbUtils.eHandler(context, e, SetActivity.class.getSimpleName());
        }

    }

    /**
     * Builds one row per item from name, a line break and description. It preselects the row whose
     * amt_type matches the item flagged is_selected == 1, or the last flagged item if there are
     * several. With no flagged item, templateValue stays 0, so the row with amt_type 0 is
     * preselected, or row 0 if there is none. Example: types {1, 2, 3} with the second flagged
     * give templateValue 2 and preselected row 1.
     */
    public final void showSummaryAmtTypeDialog(AmtTypeBean amtTypeBean) {
        String[] summaryTypeItems = new String[amtTypeBean.items.size()];
        int[] summaryTypeItemsInt = new int[amtTypeBean.items.size()];
        int templateValue = 0;
        for (int i = 0; i < amtTypeBean.items.size(); i++) {
            summaryTypeItems[i] = amtTypeBean.items.get(i).name + "\n" + amtTypeBean.items.get(i).desc;
            summaryTypeItemsInt[i] = amtTypeBean.items.get(i).amt_type;
            if (amtTypeBean.items.get(i).is_selected == 1) {
                templateValue = amtTypeBean.items.get(i).amt_type;
            }
        }
        new AlertDialogM.Builder(context).setTitle("班结金额设置").setSingleChoiceItems(summaryTypeItems, indexOfValue(templateValue, summaryTypeItemsInt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any row from index 2 on logs the same third event.
                        if (which == 0) {
                            MobclickAgent.onEvent(context, "setActivity_for_summary_one");
                        } else if (which == 1) {
                            MobclickAgent.onEvent(context, "setActivity_for_summary_two");
                        } else {
                            MobclickAgent.onEvent(context, "setActivity_for_summary_three");
                        }
                        // which is the row index, and it matches the index into amtTypeBean.items
                        // that the save request uses.
                        requestSummaryAmtTypeFrom(SetActivity.this, false, which);
                        dialog.cancel();
                    }

                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();


    }

    /**
     * The test-push button is shown only for the user names "demo" and "demo2"; an empty or absent
     * name hides it.
     */
    public final void updateTestPushVisibility() {
        try {


            String userName = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");

            if (userName != null && userName.length() > 0) {
                if (userName.equals("demo") || userName.equals("demo2")) {
                    testPushButton.setVisibility(View.VISIBLE);
                } else {
                    testPushButton.setVisibility(View.GONE);
                }
            } else {
                testPushButton.setVisibility(View.GONE);
            }

            BaseApplication.getInstance().getPreferenceConfig().getString("selected_guns", "").replace("\"", "");
        } catch (Exception e) {
            DbUtils.eHandler(context, e, SetActivity.class.getSimpleName());
        }
    }

    /**
     * Defaults when nothing is stored: pause 0, two copies, speech 1 (on) and polling true. An
     * exception is only printed, leaving the labels after it unchanged.
     */
    public final void loadSettings() {
        try {


            int inspayPrintPause = BaseApplication.getInstance().getPreferenceConfig().getInt("inspay_print_pause_second", 0);
            // A stored pause that is not in pauseSecondValues maps to index 0, so 7, for example,
            // shows the first label.
            inspayPrintPauseValue.setText(pauseSecondLabels[indexOfValue(inspayPrintPause, pauseSecondValues)]);

            int GROUP_PRINT_BILL_NUMBER = BaseApplication.getInstance().getPreferenceConfig().getInt("group_print_bill_number", 2);

            groupPrintBillNumValue.setText(billNumLabels[indexOfValue(GROUP_PRINT_BILL_NUMBER, billNumValues)]);

            // 1 means on; updateSpeechState shows any other value as off.
            int speech = BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEECH", 1);
            updateSpeechState(speech);

            Boolean lunxun = BaseApplication.getInstance().getPreferenceConfig().getBoolean("IS_OPEN_LUNXUN", true);
            updateLunxunState(lunxun);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateSpeechState(int speech) {
        if (speech == 1) {
            speechSwitchValue.setText("开启");
        } else {
            speechSwitchValue.setText("关闭");
        }
    }

    public final void updateLunxunState(boolean isLunxun) {
        if (isLunxun) {
            lunxunSwitchValue.setText("开启");
        } else {
            lunxunSwitchValue.setText("关闭");
        }
    }

    // 由控制器回调添加到 ControllerManager 中的该方法。
    @Override
    public void refresh(Message msg) {
        Log.i("override", "信息返回：" + msg);
        try {
            // Routes by the result codes set in the task descriptors: 9 is logout, 173/175 are
            // query and save results, and 174/176 are their failures. Other codes, including 10,
            // 20 and 21, are ignored, and any exception from a handler is printed.
            switch (msg.what) {
                case 9:

                    handleLogoutResponse((ResponseBean) msg.obj);
                    break;
                case 10:

                    break;
                case 173:
                    // Each amount-type code dismisses the progress dialog before handling the
                    // result.
                    dismisProgressDialog();
                    handleSummaryAmtTypeResponse((ResponseBean) msg.obj, true);
                    break;
                case 174:
                    dismisProgressDialog();
                    ToastUtils.toastShort(context, "获取金额类型失败！");
                    break;
                case 175:
                    dismisProgressDialog();
                    handleSummaryAmtTypeResponse((ResponseBean) msg.obj, false);
                    break;
                case 176:
                    dismisProgressDialog();
                    ToastUtils.toastShort(context, "获取金额类型失败！");
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens unless ExceptionHandler.handNetResp accepts the response. Status 200 on a
     * query parses the data and opens the dialog only when there are items; 200 on a save only
     * confirms with a toast; any other status shows a failure toast.
     */
    public final void handleSummaryAmtTypeResponse(ResponseBean recordBean, boolean isQuery) {
        if (ExceptionHandler.handNetResp(context, recordBean)) {
            int code = recordBean.getStatus();

            String data = recordBean.getData().toString();
            if (isQuery) {

                if (code == 200) {

                    // Overwrites the field that the later save request reads from.
                    amtTypeBean = AmtTypeBean.getBean(data);
                    if (amtTypeBean.items.size() > 0) {
                        showSummaryAmtTypeDialog(amtTypeBean);
                    }
                } else {
                    ToastUtils.toastShort(context, "获取班结金额类型失败!");
                }
            } else {
                if (code == 200) {
                    ToastUtils.toastShort(context, "设置班结金额类型成功!");

                } else {
                    ToastUtils.toastShort(context, "设置班结金额类型失败!");
                }

            }
        }
    }

    /**
     * On status 200 it clears is_login and closes the screen; otherwise it shows the server's info
     * text and stays open.
     */
    public final void handleLogoutResponse(ResponseBean respBean) {
        if (200 != respBean.getStatus()) {
            Toast.makeText(this, respBean.getInfo(), Toast.LENGTH_SHORT).show();

        } else {

            ToastUtils.toastShort(context, R.string.quitsuccess);
            BaseApplication.getInstance().getPreferenceConfig().setBoolean("is_login", false);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_comp_first_img_title:
                MobclickAgent.onEvent(context,"SetActivity_Back");
                finish();
                break;
            case R.id.btn_xunfeiyuyin_switch:
                MobclickAgent.onEvent(context, "SetActivity_Yuyin_Switch");
                showSpeechDialog();
                break;

            case R.id.btn_about:
                MobclickAgent.onEvent(context, "SetActivity_Start_About_Activity");


                break;

            case R.id.btn_set_bill_type:
                MobclickAgent.onEvent(context, "SetActivity_Start_Bill_Style_Activity");
                // Stores bill_style 1 directly; no screen or dialog is opened for this button.
                BaseApplication.getInstance().getPreferenceConfig().setInt("bill_style", 1);


                break;

            case R.id.btn_set_group_bill_num:
                MobclickAgent.onEvent(context, "SetActivity_Show_Bill_Style_Dialog");
                showGroupBillNumDialog();
                break;
            case R.id.btn_set_inspay_print_pause:
                MobclickAgent.onEvent(context, "SetActivity_Show_Print_Pause_Dialog");
                showPrintPauseDialog();
                break;
            case R.id.btn_set_test_push:
                TestPushActivity.startActivity(context);
                break;


        }
    }

    // 语音播报标题
    public final void showSpeechDialog() {

        // Inflated afresh on every call, so each call builds a new dialog and replaces
        // speechDialog.
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.component_speak_bill_title, null);

        RelativeLayout speak_bill_title = (RelativeLayout)ll.findViewById(R.id.speak_bill_title);
        ToggleButton tb_switch = (ToggleButton) ll.findViewById(R.id.tb_speak_switch);

        RadioGroup rg = (RadioGroup) ll.findViewById(R.id.rg_speak_bill_title);
        RadioButton rb_open = (RadioButton) ll.findViewById(R.id.rb_speak_bill_title_open);
        RadioButton rb_close = (RadioButton) ll.findViewById(R.id.rb_speak_bill_title_close);

        // IS_SPEECH 1 (the default) means on; otherwise the title options are disabled and dimmed
        // to 0.3 opacity.
        if (BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEECH", 1) == 1) {
            tb_switch.setChecked(true);
                rb_open.setEnabled(true);
                rb_close.setEnabled(true);
            speak_bill_title.setAlpha((float) 1.0);
        } else {
            tb_switch.setChecked(false);
            rb_open.setEnabled(false);
            rb_close.setEnabled(false);
            speak_bill_title.setAlpha((float) 0.3);
        }

        // IS_SPEAK_BILL_TITLE defaults to 2, so the close option is checked unless 1 is stored.
        if (BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEAK_BILL_TITLE", 2) == 1) {
            rb_open.setChecked(true);
        } else {
            rb_close.setChecked(true);
        }

        // The listeners are attached only after the initial checked states are set, so this setup
        // writes no preferences and logs no events.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any choice other than the open button stores 2.
                if (checkedId != R.id.rb_speak_bill_title_open) {
                    BaseApplication.getInstance().getPreferenceConfig().setInt("IS_SPEAK_BILL_TITLE", 2);
                } else {
                    MobclickAgent.onEvent(context, "SetActivity_Yuyin_Speak_Bill_Title");
                    BaseApplication.getInstance().getPreferenceConfig().setInt("IS_SPEAK_BILL_TITLE", 1);
                }
            }
        });

        tb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On stores 1 and off stores 2, the values that loadSettings and updateSpeechState
                // read; setSpeechEnabled refreshes the label on the settings screen at once.
                if (isChecked) {
                    setSpeechEnabled(SetActivity.this, 1);
                    BaseApplication.getInstance().getPreferenceConfig().setInt("IS_SPEECH", 1);

                    rb_open.setEnabled(true);
                    rb_close.setEnabled(true);
                    speak_bill_title.setAlpha((float) 1.0);

                } else {
                    BaseApplication.getInstance().getPreferenceConfig().setInt("IS_SPEECH", 2);
                    setSpeechEnabled(SetActivity.this, 2);

                    rb_open.setEnabled(false);
                    rb_close.setEnabled(false);
                    speak_bill_title.setAlpha((float) 0.3);
                }
            }
        });

        speechDialog = new AlertDialogM.Builder(context).setView(ll)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        speechDialog.show();
    }

    /**
     * Updates only the on/off label; callers write the preference themselves.
     */
    public static void setSpeechEnabled(SetActivity activity, int isSpeek) {
        activity.updateSpeechState(isSpeek);
    }


    public final void showGroupBillNumDialog() {

        // The preselected row comes from "group_print_bill_number", where a selection is saved.
        int GROUP_PRINT_BILL_NUMBER = BaseApplication.getInstance().getPreferenceConfig().getInt("group_print_bill_number", 2);
        new AlertDialogM.Builder(context).setTitle("选择团购小票联数")


                .setSingleChoiceItems(billNumLabels, indexOfValue(GROUP_PRINT_BILL_NUMBER, billNumValues),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Through billNumValues, which 0 maps to 2 copies and which 1 to
                                // 3.
                                if (which == 0) {
                                    MobclickAgent.onEvent(context, "SetActivity_setGroupBillNumber_two");
                                } else {
                                    MobclickAgent.onEvent(context, "SetActivity_setGroupBillNumber_three");
                                }
                                // Saves the count and updates the label, then derives the matching
                                // layout string.
                                BaseApplication.getInstance().getPreferenceConfig().setInt("group_print_bill_number", billNumValues[which]);
                                groupPrintBillNumValue.setText(billNumLabels[which]);

                                saveGroupBillTypeFrom(SetActivity.this, billNumValues[which]);

                                ToastUtils.toastShort(context, "设置成功！");
                                dialog.cancel();
                            }

                        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    public static void saveGroupBillTypeFrom(SetActivity activity, int billNumber) {
        activity.saveGroupBillType(billNumber);
    }

    /**
     * A count of 2 takes the stored two-part layout, or first + separator + second. Any other
     * count, such as 3, takes the three-part layout, or first, second and third joined by the
     * separator. The result is copied into "group_print_bill_type", overwriting the previous
     * choice.
     */
    public final void saveGroupBillType(int billNumber) {
        String billType;
        if (billNumber == 2) {
            String defTypeString = BillStyle.GROUP_BILL_FIRST + BillStyle.SEPATOR + BillStyle.GROUP_BILL_SECOND;
            billType = BaseApplication.getInstance().getPreferenceConfig().getString("group_print_bill_type_two", defTypeString);
        } else {
            String defTypeString = BillStyle.GROUP_BILL_FIRST + BillStyle.SEPATOR + BillStyle.GROUP_BILL_SECOND + BillStyle.SEPATOR + BillStyle.GROUP_BILL_THIRD;
            billType = BaseApplication.getInstance().getPreferenceConfig().getString("group_print_bill_type_three", defTypeString);
        }
        BaseApplication.getInstance().getPreferenceConfig().setString("group_print_bill_type", billType);
    }

    public final void showPrintPauseDialog() {

        // The stored value preselects the row; indexOfValue sends unknown values to row 0.
        int pause = BaseApplication.getInstance().getPreferenceConfig().getInt("inspay_print_pause_second", 0);
        new AlertDialogM.Builder(context).setTitle("设置打印停顿时间\n也就是商户联与顾客联的间隔时间")
                .setSingleChoiceItems(pauseSecondLabels, indexOfValue(pause, pauseSecondValues),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    MobclickAgent.onEvent(context, "SetActivity_pause_one");
                                } else if (which == 1) {
                                    MobclickAgent.onEvent(context, "SetActivity_pause_two");
                                } else if (which == 2) {
                                    MobclickAgent.onEvent(context, "SetActivity_pause_three");
                                } else {
                                    MobclickAgent.onEvent(context, "SetActivity_pause_four");
                                }
                                // Example: which 2 stores 10 seconds and shows the "10秒" label.
                                BaseApplication.getInstance().getPreferenceConfig().setInt("inspay_print_pause_second", pauseSecondValues[which]);
                                inspayPrintPauseValue.setText(pauseSecondLabels[which]);
                                ToastUtils.toastShort(context, "设置成功！");
                                dialog.cancel();
                            }

                        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * A linear scan that returns the last index whose entry equals value, or 0 when none does.
     * Callers therefore get an index they can use in a parallel label array of the same length.
     * Example: 15 in {0, 5, 10, 15} gives 3, while 4 gives 0.
     */
    public final int indexOfValue(int value, int[] values) {

        int finalIndex = 0;
        for (int i = 0; i < values.length; i++) {
            if (value == values[i]) {
                finalIndex = i;
            }

        }
        return finalIndex;

    }

    /**
     * The casts assume that each id in activity_set is a view of the stated type.
     */
    public final void bindViews(SetComponents components) {
        components.billPromptButton = (Button) findViewById(R.id.ll_set_bill_prompt);
        components.systemButton = (Button) findViewById(R.id.ll_set_system);
        components.logoutText = (TextView) findViewById(R.id.ll_set_finish);
        testPushButton = (Button) findViewById(R.id.btn_set_test_push);
        billTypeButton = (Button) findViewById(R.id.btn_set_bill_type);
        inspayPrintPauseValue = (TextView) findViewById(R.id.tv_set_inspay_print_pause_value);
        groupPrintBillNumValue = (TextView) findViewById(R.id.tv_set_group_print__bill_num);
        inspayPrintPauseButton = (Button) findViewById(R.id.btn_set_inspay_print_pause);
        groupBillNumButton = (Button) findViewById(R.id.btn_set_group_bill_num);
        clearCacheButton = (Button) findViewById(R.id.btn_set_clear_cache);
        titleCustom = (TitleCustom) findViewById(R.id.rl_set_title);
        speechSwitchValue = (TextView) findViewById(R.id.tv_btn_xunfeiyuyin_switch);
        lunxunSwitchValue = (TextView) findViewById(R.id.tv_bill_switch);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSettings();
        // Registers for refresh() callbacks only while the screen is in the foreground; onPause
        // removes the registration.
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
     * Non-static inner holder that bindViews fills.
     */
    public class SetComponents {
        public Button billPromptButton;
        public Button systemButton;
        public TextView logoutText;
    }


}
