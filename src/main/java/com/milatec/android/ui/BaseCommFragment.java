/*
 * Base fragment that lays status views over the host activity's content FrameLayout: a loading
 * view and a network-failure view with an optional retry button, each added and removed by child
 * index. Each show method removes the previous view held in its field before adding a new one, so
 * these methods keep at most one of each attached. It also builds dialogs that can be stretched to
 * screen width and pinned near the bottom, and returns the URL prefix from Software. The overlay
 * methods need the fragment to be attached, because getRootView goes through getActivity.
 */
package com.milatec.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.milatec.android.consts.Software;
import com.milatec.android.ui.view.WCCLoadingView;
import com.milatec.android.ui.view.WCCNetWorkConnectFail;

/**<pre>
 * 新通用基类fragment
 *
 * </pre>
 */
public abstract class BaseCommFragment extends Fragment {
    /**
     * Last loading overlay created; dismissLoadingProgressDialog detaches it but keeps the
     * reference.
     */
    public WCCLoadingView loadingView;
    public WCCNetWorkConnectFail refreshFailView;

    /**
     * 描述：加载网络失败/错误的界面<br>
     *
     * @param mOnClickListener 刷新的监听事件
     * @param content          提示文本
     * @param showBtn          第一行文本是否可见
     * @param showTextView1    第二行文本是否可见
     */
    public void showRefreshFailView(
            View.OnClickListener mOnClickListener,
            String content,
            boolean showBtn,
            boolean showTextView1) {
        FrameLayout layout = getRootView();
        if (refreshFailView != null) {
            layout.removeView(refreshFailView);
        }
        refreshFailView = new WCCNetWorkConnectFail(getActivity());
        // indexOfChild returns -1 for a view that is not in the layout; the view was just created,
        // so it gets configured and attached here.
        int l = layout.indexOfChild(refreshFailView);
        if (-1 == l) {
            // The click listener and texts are set before the view is attached.
            refreshFailView.setImageButtonOnclick(mOnClickListener);
            refreshFailView.setTextViewOneText(content);
            refreshFailView.setTextViewOneVisibility(showBtn);
            refreshFailView.setTextViewTwoVisibility(showTextView1);
            layout.addView(refreshFailView);
        }
    }

    /**
     * 描述：加载失败界面（无刷新按钮）
     *
     * @param tips2 第一行提示文本
     * @param tips3 第二行提示文本
     */
    public void showRefreshFailView(String tips2, String tips3) {
        FrameLayout layout = getRootView();
        if (refreshFailView != null) {
            layout.removeView(refreshFailView);
        }
        refreshFailView = new WCCNetWorkConnectFail(getActivity());
        int l = layout.indexOfChild(refreshFailView);
        if (-1 == l) {
            // This variant hides the retry button and fills both text lines.
            refreshFailView.setTBtnVisibility(false);
            refreshFailView.setTextViewOneText(tips2);
            refreshFailView.setTextViewTwoText(tips3);
            layout.addView(refreshFailView);
        }
    }


    /**
     * 描述：清除加载界面<br>
     */
    public void dismissLoadingProgressDialog() {
        FrameLayout layout = getRootView();

        // indexOfChild gives -1 when loadingView is null or already removed, so a repeated or
        // early call does nothing.
        int l = layout.indexOfChild(loadingView);
        if (-1 != l) {
            layout.removeView(loadingView);
        }
    }

    /**
     * 描述：请求网络时的进度条<br>
     */
    public void showLoadingAnimation() {
        // Removing the old overlay first means repeated calls leave a single loading view.
        if (loadingView != null) {
            getRootView().removeView(loadingView);
        }
        loadingView = new WCCLoadingView(getActivity());
        FrameLayout layout = getRootView();
        int l = layout.indexOfChild(loadingView);
        if (-1 == l) {
            layout.addView(loadingView);
        }
    }

    /**
     * 描述：清除加载失败界面<br>
     */
    public void dismissRefreshFailView() {
        FrameLayout layout = getRootView();
        // Does nothing if the failure view was never shown or was already removed.
        int l = layout.indexOfChild(refreshFailView);
        if (-1 != l) {
            layout.removeView(refreshFailView);
        }
    }


    public FrameLayout getRootView() {
        // android.R.id.content is the activity's content container, a FrameLayout, so views added
        // here sit on top of the fragment's layout; getActivity must be non-null.
        return (FrameLayout) getActivity().findViewById(android.R.id.content);
    }

    /**
     * 获取URL头
     *
     * @return {@link String}        测试/线上 环境url地址
     */
    public String getUrlHead() {
        return Software.URL_HEAD;
    }


    // 显示中间提示窗口
    public Dialog showAlertMid(int dialogLayout,
                               Context context, boolean bottom, int type) {
        // Builds the dialog without showing it; touching outside does not close it, but back does.
        // With bottom false the default size is kept. With bottom true the height wraps the
        // content; type 1 gives 90% of the screen width (1080 px gives 972), and any other type
        // gives full width plus bottom placement.
        Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setContentView(dialogLayout);
        if (bottom) {
            Window dialogWindow = dialog.getWindow();
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (type == 1) {
                p.width = (int) (d.getWidth() * 0.9);
            } else {
                p.width = (int) (d.getWidth());
                applyBottomLayout(p);
            }
            dialogWindow.setAttributes(p);
        }
        return dialog;
    }


    public final void applyBottomLayout(WindowManager.LayoutParams wAttrs) {
        wAttrs.gravity = Gravity.BOTTOM;
        wAttrs.horizontalMargin = 0;
        // verticalMargin is a fraction of the screen height, so 0.35 lifts the bottom-aligned
        // dialog by 35% of it, e.g. 672 px on a 1920 px screen.
        wAttrs.verticalMargin = 0.35f;
    }
}
