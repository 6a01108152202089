/*
 * A base activity that subclasses extend for shared screen chrome and feedback UI. onCreate caches
 * the input method manager and the activity itself as activityContext, then tints the status bar.
 * onResume and onPause forward lifecycle events to the push and analytics SDKs. Loading and
 * network-failure overlay views are added to and removed from the content FrameLayout returned by
 * getRootView, while two separately held dialogs show progress. It also builds sized dialogs,
 * hides the keyboard on touches no view handles, and offers a date-time picker whose result goes
 * to a TimeCallBack set beforehand.
 */
package com.milatec.android.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import cn.jpush.android.api.JPushInterface;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.consts.Software;
import com.milatec.android.ui.main.MainActivity;
import com.milatec.android.ui.view.AlertDialogProgress;
import com.milatec.android.ui.view.CustomDateDialog;
import com.milatec.android.ui.view.WCCLoadingView;
import com.milatec.android.ui.view.WCCNetWorkConnectFail;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.TimeCallBack;
import com.milatec.android.utils.ToastUtils;

public class BaseActivity extends FragmentActivity {

    public InputMethodManager inputMethodManager;
    public Context activityContext;
    public WCCLoadingView loadingView;
    public WCCNetWorkConnectFail refreshFailView;
    //对话框展示进度
    public Dialog progressDialog, contentProgressDialog;
    public TimeCallBack timeCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This runs before activityContext is assigned, so initStatusBar must not rely on it; the
        // argument is a color resource id.
        initStatusBar(R.color.white_ft);
        activityContext = this;
    }

    //设置状态栏颜色
    public void initStatusBar(int color) {
        // The translucent flag exists only from API 19 (KITKAT), so older devices skip it while
        // the tint manager still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBar(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        //启用tintManager，在具体activit中设置colorbar的颜色，资源文件添加coloar
        tintManager.setStatusBarTintEnabled(true);
        //在activity中调用initStatisBar，传入资源文件ID，设置状态栏的颜色
        tintManager.setStatusBarTintResource(color);
    }

    @TargetApi(19)
    public final void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared, and other window flags are kept;
            // setAttributes is what applies the change.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches that no view consumed, so a press on empty
        // space hides the focused view's keyboard; the window-token check skips views that are not
        // attached.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public static void log(String push) {
        Log.i("cheche", ":" + push);
    }

    /**
     * 展示进度对话框
     */
    public void showProgressDialog() {
        if (null == progressDialog) {
            progressDialog = new AlertDialogProgress.Builder(this).create();
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 展示进度对话框
     */
    public void showProgressDialog(String message) {
        // The message is used only when the dialog is first built; a later call with different
        // text reuses the existing dialog and its first message.
        if (null == progressDialog) {
            progressDialog = new AlertDialogProgress.Builder(this)
                    .setMessage(message).create();
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void toMianavitvity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public String getUrlHead() {
        return Software.URL_HEAD;
    }

    public static void exceptionHandler(Exception e) {
        e.printStackTrace();
    }

    public Dialog showAlertMid(int layoutID, Context context,
                               boolean widthHight, int percent) {
        Dialog mDialog = new Dialog(context);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layoutID);
        // Sizing applies only when widthHight is true. Height wraps the content, and width is 90%
        // of the display when percent is 1 (a 1080 px display gives 972) or the full width
        // otherwise. The dialog is returned without being shown.
        if (widthHight) {
            Window dialogWindow = mDialog.getWindow();
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();
            //取到对话框的布局参数实例
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            //高度自适应
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (percent == 1) {
                p.width = (int) (d.getWidth() * 0.90);
            } else {
                p.width = d.getWidth();
            }
            dialogWindow.setAttributes(p);
        }
        return mDialog;
    }

    /**
     * 展示频繁加载的动画
     */
    public void showLoadingAnimation() {
        // Any earlier loading view is removed first and a fresh one is built, so repeated calls
        // replace the overlay instead of stacking copies.
        dismissLoadingProgressDialog();
        loadingView = new WCCLoadingView(getApplicationContext());
        FrameLayout vg = getRootView();
        //从xml文件中获取的根布局View，addView到该布局
        if (-1 == vg.indexOfChild(loadingView)) {
            vg.addView(loadingView);
        }
    }

    /**
     * 展示网络连接失败的界面
     */
    public void showRefreshFailView(
            android.view.View.OnClickListener mOnClickListener,
            String btnString, boolean isVisible, boolean isVisibleB) {
        final FrameLayout vg = getRootView();
        // The previous failure view is removed before a new one is created and configured, so
        // repeated calls replace the overlay rather than stack it.
        dismissRefreshFailView();
        refreshFailView = new WCCNetWorkConnectFail(this);
        if (-1 == vg.indexOfChild(refreshFailView)) {
            refreshFailView.setImageButtonOnclick(mOnClickListener);
            refreshFailView.setTextViewOneText(btnString);
            refreshFailView.setTextViewOneVisibility(isVisible);
            refreshFailView.setTextViewTwoVisibility(isVisibleB);
            vg.addView(refreshFailView);
        }
    }

    public void showRefreshFailView(String btnString, String topString) {
        final FrameLayout vg = getRootView();
        dismissRefreshFailView();
        refreshFailView = new WCCNetWorkConnectFail(this);
        if (-1 == vg.indexOfChild(refreshFailView)) {
            // This variant hides the button and sets two texts instead of taking a click listener.
            refreshFailView.setTBtnVisibility(false);
            refreshFailView.setTextViewOneText(btnString);
            refreshFailView.setTextViewTwoText(topString);
            vg.addView(refreshFailView);
        }
    }

    /**
     * 展示网络请求进度
     */
    public void showProgress(String msg) {
        try {
            // Each call throws away the previous content dialog and builds a new one with the
            // given message; any exception during this is swallowed.
            dismissProgress();
            contentProgressDialog = new AlertDialogProgress.Builder(this)
                    .setMessage(msg).create();
            contentProgressDialog.setCanceledOnTouchOutside(false);
            if (!contentProgressDialog.isShowing())
                contentProgressDialog.show();
            contentProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Consuming the back key keeps the dialog up; with outside touches also
                    // disabled, it closes only through dismissProgress.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else
                        return false;
                }
            });
        } catch (Exception e) {
        }
    }

    public void dismissProgress() {
        if (null != contentProgressDialog && contentProgressDialog.isShowing()) {
            contentProgressDialog.dismiss();
        }

    }

    public void dismissLoadingProgressDialog() {
        FrameLayout vg = getRootView();
        // When loadingView is null or not attached, indexOfChild returns -1 and nothing is
        // removed.
        if (-1 != vg.indexOfChild(loadingView)) {
            vg.removeView(loadingView);
        }
    }

    public void dismissRefreshFailView() {
        FrameLayout vg = getRootView();
        if (-1 != vg.indexOfChild(refreshFailView)) {
            vg.removeView(refreshFailView);
        }
    }

    /**
     * 隐藏进度对话框
     */
    public void dismisProgressDialog() {
        // Only progressDialog is dismissed here, not contentProgressDialog; both overlay views are
        // removed as well.
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        FrameLayout vg = getRootView();
        //判断失败的布局页面是否展示，有的话隐藏
        if (-1 != vg.indexOfChild(refreshFailView)) {
            vg.removeView(refreshFailView);
        }
        //判断等待的布局页面是否展示，有的话隐藏
        if (-1 != vg.indexOfChild(loadingView)) {
            vg.removeView(loadingView);
        }
    }

    /**
     * 调起软键盘
     */
    public void setKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // this toggles rather than only showing it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /*------------------------------时间选择器------------------------------*/
    public void setTimeCall(TimeCallBack timeCallBack) {
        this.timeCallBack = timeCallBack;
    }

    //时间选择的监听，选择完后的回调方法
    public void dateSelect() {
        DialogFragment dialog = CustomDateDialog.newInstance(0, "", "",
                new CustomDateDialog.ButtonCallBack() {

                    @Override
                    public void setCancelOnclick(DialogFragment customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void setSureOnclick(DialogFragment customDialog, DatePicker datePicker,
                                               TimePicker timePicker) {
                        // Builds yyyy-MM-dd HH:mm:00 with zero padding; DatePicker months are
                        // zero-based, so month 0 becomes 01, and hour 9 becomes 09.
                        String tempTime = datePicker.getYear() + "-" + String.format("%02d", datePicker
                                .getMonth() + 1) + "-" + String.format("%02d", datePicker
                                .getDayOfMonth()) + " " + String.format("%02d",
                                timePicker.getCurrentHour()) + ":"
                                + String.format("%02d", timePicker.getCurrentMinute()) + ":00";
                        //先判断选择的时间是否在当前的时候之后得时候，判断接口
                        if (DateTime.StringToLong(tempTime) <= System.currentTimeMillis()) {
                            // The chosen time is at or before now here. The dialog closes whether
                            // or not the network is available, but timeCallBack, which setTimeCall
                            // must have set, only runs when it is. A future time instead shows a
                            // toast and leaves the dialog open.
                            if (NetUtils.isNetworkAvailable(activityContext)) {
                                //接口回调项，在所需使用到项目内的调起项目
                                timeCallBack.setTime(tempTime);
                            }
                            customDialog.dismiss();
                        } else {
                            ToastUtils.toastShort(activityContext,
                                    "选择的时间要小于或等于当前的时间");
                        }
                    }
                });
        dialog.show(getSupportFragmentManager(), "CustomDateDialog");
    }

    public Dialog showbottomDialog(int layoutID,
                                   Context context, int height) {
        final Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(layoutID, null);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The content spans the full screen width and the screen height minus height, so a 1920 px
        // screen with height 400 gives 1520 px; unlike showAlertMid, this dialog is shown before
        // being returned.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels - height;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        return bottomDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(activityContext);
        //友盟统计
        MobclickAgent.onResume(activityContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Push and analytics each get the onPause matching their onResume call, pairing both with
        // the activity's visible lifetime.
        JPushInterface.onPause(activityContext);
        //友盟统计
        MobclickAgent.onPause(activityContext);
    }

    /**
     * 获取FrameLayout布局
     */
    public FrameLayout getRootView() {
        //获取系统视图
        return (FrameLayout) findViewById(android.R.id.content);
    }
}
