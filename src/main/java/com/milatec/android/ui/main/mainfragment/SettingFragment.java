/*
 * Settings screen fragment that builds its view once, keeps the views in a ViewHolder, and sends
 * each tap to another activity, an in-place dialog, a network request, or logout. The polling and
 * voice dialogs write the IS_OPEN_LUNXUN, IS_SPEECH and IS_SPEAK_BILL_TITLE preferences the moment
 * a control changes. They then update the row labels that initSwitchStates filled from those same
 * preferences. Version and amount-type requests show a loading animation, and their replies come
 * back as Message codes through refresh, which routes them to the matching handler. The fragment
 * is registered with the controller manager in onResume and removed in onPause.
 */
package com.milatec.android.ui.main.mainfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.AmtTypeBean;
import com.milatec.android.bean.ApplicationContext;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.UpdateApkBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.service.PollingService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.BaseCommFragment;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.set.HelpCenterActivity;
import com.milatec.android.ui.set.PasswordManageActivity;
import com.milatec.android.ui.set.SystemSetActivity;
import com.milatec.android.ui.set.ticketstyle.TicketSettingActivity;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.WecarDownloadManage;
import com.milatec.android.utils.logger.L;
import com.milatec.android.utils.uiutils.LogoutUtils;

import java.io.File;

/**
 * 设置界面
 */
public class SettingFragment extends BaseCommFragment implements IActivity, View.OnClickListener {

    /**
     * Shared instance returned by newInstance; once set it is never cleared here, so every later
     * call gets the same fragment object.
     */
    public static SettingFragment instance;
    /**
     * Host activity, assigned in init(); the dialogs, toasts, analytics events and activity starts
     * in this class all use it, so it is null until onCreateView has run.
     */
    public Context context;
    // 版本更新提示dialog
    public Dialog updateDialog;

    /**
     * Finds every view of the settings layout once, so the other methods read fields instead of
     * repeating findViewById.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_st_name;
        public TextView tv_scancode;
        public TextView tv_useraccount, tv_versioncode;
        public TextView btn_bill_set, btn_password_set, btn_voice_set, btn_help_center, ll_set_system,
                btn_about, btn_lunxun_switch;
        public ImageView iv_logo;
        public LinearLayout phone_gone, ll_set_bottom;
        public TextView tv_lunxun_switch, tv_voice_set;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tv_st_name = (TextView) rootView.findViewById(R.id.tv_st_name);
            // This field holds the view with id tv_logout, which onClick treats as the logout
            // action.
            tv_scancode = (TextView) rootView.findViewById(R.id.tv_logout);
            tv_useraccount = (TextView) rootView.findViewById(R.id.tv_useraccount);
            tv_versioncode = (TextView) rootView.findViewById(R.id.tv_versioncode);
            btn_bill_set = (TextView) rootView.findViewById(R.id.btn_bill_set);
            btn_password_set = (TextView) rootView.findViewById(R.id.btn_password_set);
            btn_voice_set = (TextView) rootView.findViewById(R.id.btn_voice_set);
            // These two fields use the btn_bill_switch and tv_bill_switch ids; onClick handles
            // btn_bill_switch as the polling switch row.
            btn_lunxun_switch = (TextView) rootView.findViewById(R.id.btn_bill_switch);
            tv_lunxun_switch = (TextView) rootView.findViewById(R.id.tv_bill_switch);
            tv_voice_set = (TextView) rootView.findViewById(R.id.tv_voice_set);
            phone_gone = (LinearLayout) rootView.findViewById(R.id.phone_gone);
            btn_help_center = (TextView) rootView.findViewById(R.id.btn_help_center);
            ll_set_system = (TextView) rootView.findViewById(R.id.ll_set_system);
            btn_about = (TextView) rootView.findViewById(R.id.btn_about);
            ll_set_bottom = (LinearLayout) rootView.findViewById(R.id.ll_set_bottom);
            iv_logo = (ImageView) rootView.findViewById(R.id.iv_logo);
        }
    }

    /**
     * Built in onCreateView; setLunxunText and setVoiceText write through it, so they need the
     * view to have been created first.
     */
    public ViewHolder viewHolder;
    /**
     * Holds the most recently built polling dialog; each showLunxunDialog call replaces it with a
     * new one.
     */
    public AlertDialog lunxunDialog;

    /**
     * Creates the fragment lazily on the first call and returns that same object on every later
     * call.
     */
    public static SettingFragment newInstance() {
        if (instance == null) {
            instance = new SettingFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: init sets context, the ViewHolder must exist before initView writes
        // labels through it, and listeners are bound last, so no tap can arrive before the view is
        // ready.
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        viewHolder = new ViewHolder(rootView);
        init();
        initView();
        bindClickListeners(viewHolder);
        return rootView;
    }

    /**
     * Sends all eight tappable views to this fragment's onClick, which tells them apart by view
     * id.
     */
    public final void bindClickListeners(ViewHolder viewHolder) {
        viewHolder.btn_about.setOnClickListener(this);
        viewHolder.btn_bill_set.setOnClickListener(this);
        viewHolder.btn_help_center.setOnClickListener(this);
        viewHolder.btn_password_set.setOnClickListener(this);
        viewHolder.btn_lunxun_switch.setOnClickListener(this);
        viewHolder.ll_set_system.setOnClickListener(this);
        viewHolder.btn_voice_set.setOnClickListener(this);
        viewHolder.tv_scancode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_about:
                MobclickAgent.onEvent(context, "SetActivity_Start_About_Activity");
                // With no network nothing happens and no toast appears; otherwise the version
                // reply comes back through refresh as 177 on success or 178 on error.
                if (NetUtils.isNetworkAvailable(context)) {
                    showLoadingAnimation();
                    AllHttpRequest.requestVersion(StringUtils.getDeciveType(), ApplicationContext
                            .getInstance().getReleaseVersionCode(), getUrlHead());
                }
                break;
            case R.id.btn_bill_set:
                TicketSettingActivity.start(context);
                break;
            // The polling switch row opens a dialog rather than toggling directly.
            case R.id.btn_bill_switch:
                MobclickAgent.onEvent(context, "SetActivity_lunxun_Switch");
                showLunxunDialog();
                break;
            case R.id.btn_help_center:
                HelpCenterActivity.start(context);
                break;
            case R.id.btn_password_set:
                PasswordManageActivity.startActivity(context);
                MobclickAgent.onEvent(context, "SetActivity_Start_Operate_Password_Activity");
                break;
            case R.id.btn_voice_set:
                MobclickAgent.onEvent(context, "SetActivity_Yuyin_Switch");
                showVoiceDialog();
                break;
            case R.id.ll_set_system:
                SystemSetActivity.startActivity(context);
                break;
            case R.id.tv_logout:
                // Push is unbound before logoutAll runs.
                LogoutUtils.getInstance().unBindPush();
                LogoutUtils.getInstance().logoutAll(context, getActivity());
                break;

        }
    }

    //显示轮询开关
    public final void showLunxunDialog() {
        // A fresh layout is inflated on every call, and the switch starts from the stored
        // IS_OPEN_LUNXUN flag, which defaults to false.
        LinearLayout ll = (LinearLayout) View.inflate(context, R.layout.component_lunxun_dialog, null);
        ToggleButton tb_switch = (ToggleButton) ll.findViewById(R.id.tb_lunxun_switch);
        if (BaseApplication.getInstance().getPreferenceConfig().getBoolean("IS_OPEN_LUNXUN", false)) {
            tb_switch.setChecked(true);
        } else {
            tb_switch.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so showing the dialog neither
        // starts nor stops polling.
        tb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                L.i("checked: " + isChecked);
                // Each toggle takes effect at once: polling starts or stops, the row label changes
                // and the flag is saved. Closing the dialog undoes none of it.
                if (isChecked) {
                    PollingService.getInstance().startPolling();
                    setLunxunText(isChecked);
                    BaseApplication.getInstance().getPreferenceConfig().setBoolean("IS_OPEN_LUNXUN", true);
                } else {
                    PollingService.getInstance().stopPolling();
                    setLunxunText(isChecked);
                    BaseApplication.getInstance().getPreferenceConfig().setBoolean("IS_OPEN_LUNXUN", false);
                }
            }
        });

        // The positive button only closes the dialog, because the switch has already applied its
        // changes.
        lunxunDialog = new AlertDialogM.Builder(context).setView(ll).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create();
        lunxunDialog.show();

    }

    public final void setLunxunText(boolean isOpen) {
        if (isOpen) {
            viewHolder.tv_lunxun_switch.setText("开启");
        } else {
            viewHolder.tv_lunxun_switch.setText("关闭");
        }
    }

    /**
     * Builds one row per item as name, a newline, then desc, plus a parallel array of amt_type
     * values, and preselects the row whose amt_type matches the item flagged is_selected == 1.
     */
    public final void showSummaryTypeDialog(final AmtTypeBean amtTypeBean) {
        int select = 0;
        final String[] summaryTypeItems = new String[amtTypeBean.items.size()];
        final int[] summaryTypeItemsInt = new int[amtTypeBean.items.size()];
        for (int i = 0; i < amtTypeBean.items.size(); i++) {
            summaryTypeItems[i] = amtTypeBean.items.get(i).name + "\n" + amtTypeBean.items.get(i).desc;
            summaryTypeItemsInt[i] = amtTypeBean.items.get(i).amt_type;
            // If several items are flagged, the last one wins. If none are, select stays 0 and
            // indexOfValue picks the row with amt_type 0, or row 0 when no row has it.
            if (amtTypeBean.items.get(i).is_selected == 1) {
                select = amtTypeBean.items.get(i).amt_type;
            }
        }
        // Example: amt_type values [3, 1, 2] with the third item flagged give select = 2, and
        // indexOfValue(2, ...) returns 2, so the third row starts checked.
        new AlertDialogM.Builder(context)
                .setTitle("班结金额设置").setSingleChoiceItems(summaryTypeItems,
                indexOfValue(select, summaryTypeItemsInt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The analytics event depends on the row position: the first row, the
                        // second row, and any later row each send their own event.
                        if (which == 0) {
                            MobclickAgent.onEvent(context, "setActivity_for_summary_one");
                        } else if (which == 1) {
                            MobclickAgent.onEvent(context, "setActivity_for_summary_two");
                        } else {
                            MobclickAgent.onEvent(context, "setActivity_for_summary_three");
                        }
                        showLoadingAnimation();
                        // The value sent is the row position plus one, so tapping the second row
                        // sends 2. The reply comes back through refresh as 175 or 176.
                        AllHttpRequest.requestGetAmtType(false, which + 1, getUrlHead());
                        // The chosen item's name is saved as soon as the row is tapped, before the
                        // server has answered.
                        BaseApplication.getInstance().getPreferenceConfig()
                                .setString("PRODUCT_SUMMARY_MONEY", amtTypeBean.items.get(which).name);
                        dialog.cancel();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // 取消按钮的点击事件
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * Scans the whole array without stopping early, so it returns the last matching index, and 0
     * when nothing matches or the array is empty. Example: value 5 in [5, 2, 5] returns 2.
     */
    public final int indexOfValue(int value, int[] itemsInt) {
        int index = 0;
        for (int i = 0; i < itemsInt.length; i++) {
            if (value == itemsInt[i]) {
                index = i;
            }
        }
        return index;
    }


    @Override
    public void init() {
        // Every later use of context depends on this assignment.
        context = getActivity();
    }


    @Override
    public void initView() {

        // The ticket-setting row is shown for every hardware type except NORMAL_PHONE.
        if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
            viewHolder.btn_bill_set.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btn_bill_set.setVisibility(View.GONE);
        }

        initSwitchStates();

        viewHolder.tv_useraccount.setText(BaseApplication.getInstance().getPreferenceConfig().getString("name", ""));

        // The version label is a fixed text chosen by hardware type; ZHENGTONG_DEVICE_T gets the
        // (T) suffix.
        if (VConsts.hardware_type == VConsts.ZHENGTONG_DEVICE_T) {
            viewHolder.tv_versioncode.setText("软件版本号 : 3.4.4(T)");
        } else {
            viewHolder.tv_versioncode.setText("软件版本号 : 3.4.4");
        }

        String st_logo = BaseApplication.getInstance().getPreferenceConfig().getString("st_logo", "");
        // The logo loads only when a non-empty st_logo is stored; otherwise iv_logo keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(st_logo)) {
            ImageLoader.getInstance().displayImage(st_logo, viewHolder.iv_logo);
        }

    }

    //初始化语音和轮询开关的显示状态
    public final void initSwitchStates() {
        // The defaults here, IS_SPEECH 1 and IS_OPEN_LUNXUN false, are the same as in
        // showVoiceDialog and showLunxunDialog, so the labels agree with each dialog's starting
        // state.
        int isSpeech = BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEECH", 1);
        //默认为false
        boolean isPoll = BaseApplication.getInstance().getPreferenceConfig().getBoolean("IS_OPEN_LUNXUN", false);
        setVoiceText(isSpeech);
        setLunxunText(isPoll);
    }

    @Override
    public void refresh(Message msg) {
        // The loading indicator is dismissed first for every message, including codes none of the
        // cases handle.
        dismissLoadingProgressDialog();
        switch (msg.what) {
            // 173 carries the list of amount types and shows the choice dialog; 175 carries the
            // result of setting one. 174 and 176 are their failure toasts.
            case 173:
                handleAmtTypeResponse((ResponseBean) msg.obj, true);
                break;
            case 174:
                ToastUtils.toastShort(context, "获取金额类型失败！");
                break;
            case 175:
                handleAmtTypeResponse((ResponseBean) msg.obj, false);
                break;
            case 176:
                ToastUtils.toastShort(context, "获取金额类型失败！");
                break;
            case 177:
                handleVersionResponse((ResponseBean) msg.obj);
                break;
            case 178:
                ToastUtils.toastShort(context, "网络访问出错啦！");
                break;
        }
    }

    /**
     * The update check needs handNetResp to accept the response and a status of 200; is_update ==
     * 1 opens the update dialog, and any other value reports that no new version exists.
     */
    public final void handleVersionResponse(ResponseBean responseBean) {

        if (ExceptionHandler.handNetResp(context, responseBean)) {
            if (200 == responseBean.getStatus()) {
                final UpdateApkBean updateApkBean = UpdateApkBean.getBean(responseBean.getData());
                if (updateApkBean.is_update == 1) {
                    showUpdateDialog(updateApkBean);
                } else {
                    ToastUtils.toastShort(context, "没有发现新版本");
                }
            } else {
                // A non-200 status and a rejected response both show the same network toast.
                ToastUtils.toastShort(context, "请检查网络连接!");
            }
        } else {
            ToastUtils.toastShort(context, "请检查网络连接!");
        }
    }

    public final void showUpdateDialog(final UpdateApkBean _updateApkBean) {
        // The dialog is kept in updateDialog so both button listeners can dismiss it.
        updateDialog = showAlertMid(R.layout.umeng_update_dialog, context, false, 2);
        updateDialog.show();
        TextView updateContent = (TextView) updateDialog.findViewById(R.id.umeng_update_content);
        Button btn_update = (Button) updateDialog.findViewById(R.id.umeng_update_id_ok);
        Button btn_cancel = (Button) updateDialog.findViewById(R.id.umeng_update_id_cancel);
        btn_cancel.setVisibility(View.VISIBLE);

        String messageContent = "最新版本:" + _updateApkBean.name;

        // When content is non-empty, it is split on semicolons and each part is put on its own
        // indented line; content "a;b" adds "\n  a\n  b" after the header.
        if (!StringUtils.strIsEmtry(_updateApkBean.content)) {
            messageContent = messageContent + "\n\n更新内容:";
            String[] contents = _updateApkBean.content.split(";");
            for (int i = 0; i < contents.length; i++) {
                messageContent = messageContent + "\n  " + contents[i];
            }
        }
        updateContent.setText(messageContent);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file name is built from the version code, and any file of that name in the
                // external Download folder is deleted first so the download writes a new copy. The
                // delete result is ignored.
                String fileName = "Weicheche_" + _updateApkBean.code + ".apk";
                new File(Environment.getExternalStorageDirectory() + "/Download/" + fileName).delete();
                WecarDownloadManage.startDownload(context, _updateApkBean.url, fileName, WecarDownloadManage.getmReceiver());
                updateDialog.dismiss();
            }
        });
    }

    /**
     * A type of true means the reply to the list request, which opens the choice dialog only when
     * the list has items. False means the reply to a set request, which only shows a toast. If
     * handNetResp rejects the response, nothing is shown here.
     */
    public final void handleAmtTypeResponse(ResponseBean recordBean, boolean type) {

        if (ExceptionHandler.handNetResp(context, recordBean)) {
            int status = recordBean.getStatus();
            String data = recordBean.getData().toString();
            if (type) {
                if (200 == status) {
                    final AmtTypeBean amtTypeBean = AmtTypeBean.getBean(data);
                    if (amtTypeBean.items.size() > 0) {
                        showSummaryTypeDialog(amtTypeBean);
                    }
                } else {
                    ToastUtils.toastShort(context, "获取班结金额类型失败!");
                }
            } else {
                if (200 == status) {
                    ToastUtils.toastShort(context, "设置班结金额类型成功!");
                } else {
                    ToastUtils.toastShort(context, "设置班结金额类型失败!");
                }
            }
        }
    }

    public final void showVoiceDialog() {

        // Two settings share this dialog: IS_SPEECH uses 1 for on and 2 for off, and
        // IS_SPEAK_BILL_TITLE uses 1 for on and 2 for off.
        final LinearLayout ll = (LinearLayout) View.inflate(context, R.layout.component_speak_bill_title, null);
        final RelativeLayout speak_bill_title = (RelativeLayout) ll.findViewById(R.id.speak_bill_title);
        final ToggleButton tb_switch = (ToggleButton) ll.findViewById(R.id.tb_speak_switch);
        final RadioGroup rg = (RadioGroup) ll.findViewById(R.id.rg_speak_bill_title);
        final RadioButton rb_open = (RadioButton) ll.findViewById(R.id.rb_speak_bill_title_open);
        final RadioButton rb_close = (RadioButton) ll.findViewById(R.id.rb_speak_bill_title_close);

        int speakFlag = BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEECH", 1);
        // While speech is off, both radio buttons are disabled and their row is dimmed to 0.3
        // alpha, so the title option cannot be changed.
        if (speakFlag == 1) {
            tb_switch.setChecked(true);
            rb_open.setEnabled(true);
            rb_close.setEnabled(true);
            speak_bill_title.setAlpha(1);
        } else {
            tb_switch.setChecked(false);
            rb_open.setEnabled(false);
            rb_close.setEnabled(false);
            speak_bill_title.setAlpha((float) 0.3);
        }

        int billTitleFlag = BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEAK_BILL_TITLE", 2);
        // The default of 2, and any stored value other than 1, checks the close button.
        if (billTitleFlag == 1) {
            rb_open.setChecked(true);
        } else {
            rb_close.setChecked(true);
        }

        // The listener is attached after the initial radio state is set, so opening the dialog
        // writes nothing. Any checked id other than the open button stores 2.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_speak_bill_title_open:
                        MobclickAgent.onEvent(context, "SetActivity_Yuyin_Speak_Bill_Title");
                        BaseApplication.getInstance().getPreferenceConfig().setInt("IS_SPEAK_BILL_TITLE", 1);
                        break;
                    default:
                        BaseApplication.getInstance().getPreferenceConfig().setInt("IS_SPEAK_BILL_TITLE", 2);
                        break;
                }
            }
        });

        // Each toggle saves IS_SPEECH, updates the row label, and enables or dims the radio row at
        // once, using the same rules as the initial state above.
        tb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setVoiceText(1);
                    BaseApplication.getInstance().getPreferenceConfig().setInt("IS_SPEECH", 1);
                    rb_open.setEnabled(true);
                    rb_close.setEnabled(true);
                    speak_bill_title.setAlpha(1);
                } else {
                    BaseApplication.getInstance().getPreferenceConfig().setInt("IS_SPEECH", 2);
                    setVoiceText(2);
                    rb_open.setEnabled(false);
                    rb_close.setEnabled(false);
                    speak_bill_title.setAlpha((float) 0.3);
                }
            }
        });

        final AlertDialog voice_choose_dialog = new AlertDialogM.Builder(context).setView(ll)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        voice_choose_dialog.show();
    }

    /**
     * 1 shows the on label; every other value, including 2, shows the off label.
     */
    public final void setVoiceText(int isOpen) {
        if (isOpen == 1) {
            viewHolder.tv_voice_set.setText("开启");
        } else {
            viewHolder.tv_voice_set.setText("关闭");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This registration is paired with removeIActivity in onPause, so the fragment is
        // registered only while it is resumed.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(context);
        // A result of 0 is PERMISSION_GRANTED. Without CALL_PHONE the runtime request is made only
        // on API 23 and above, and it is made again on each resume until the permission is
        // granted.
        if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 111);
            }
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(context);
    }

}
