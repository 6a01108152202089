/*
 * Base fragment that delays each subclass's data loading until the fragment is first visible to
 * the user. onCreateView builds the view and its events, then arms isFirstLoad; onLazyLoad runs at
 * once if the fragment is already visible, or else on the first setUserVisibleHint(true), and the
 * flag is cleared so it runs once per view. onDestroyView disarms the flag, and a recreated view
 * arms it again, so it loads again. It also offers a loading overlay on the activity's content
 * frame, dialog building, the URL prefix and a soft-keyboard toggle.
 */
package com.milatec.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.milatec.android.consts.Software;
import com.milatec.android.ui.view.WCCLoadingView;

/**<pre>
 * 懒加载基类
 *
 * </pre>
 */
public abstract class BaseLazyLoadFragment extends Fragment {
    public WCCLoadingView loadingView;
    /**
     * True between view creation and the first lazy load; it blocks onLazyLoad for visibility
     * changes that come before the view exists or after the load has run.
     */
    public boolean isFirstLoad = false;

    /**
     * 初始化view
     *
     * @param inflater  LayoutInflater对象
     * @param container 父容器
     * @return {@link View}
     */
    public abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * 初始化事件
     */
    public abstract void initEvent();

    /**
     * 首次对用户可见时加载
     */
    public abstract void onLazyLoad();


    /**
     * 方法描述：初始化view和事件
     *
     * @param inflater           LayoutInflater对象
     * @param container          父容器
     * @param savedInstanceState 创建参数Bundle
     * @return {@link View}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners exist before onLazyLoad can run.
        View view = initView(inflater, container);
        initEvent();
        isFirstLoad = true;
        // getUserVisibleHint defaults to true, so a fragment that is never given a hint loads here
        // straight away.
        if (getUserVisibleHint()) {
            onLazyLoad();
            isFirstLoad = false;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disarms the flag so a visibility hint that arrives while no view exists does not trigger
        // a load.
        isFirstLoad = false;
    }

    /**
     * 方法描述：判断是否加载
     *
     * @param isVisibleToUser 当前是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when a view is built and not yet loaded, e.g. a pager page created off-screen
        // and later swiped into view.
        if (isFirstLoad && isVisibleToUser) {
            onLazyLoad();
            isFirstLoad = false;
        }
    }

    /**
     * 描述：清除加载界面<br>
     */
    public void dismissLoadingProgressDialog() {
        FrameLayout layout = getRootView();

        int l = layout.indexOfChild(loadingView);
        if (-1 != l) {
            layout.removeView(loadingView);
        }
    }

    /**
     * 描述：请求网络时的进度条<br>
     */
    public void showLoadingAnimation() {
        // Detaches any current overlay before creating a new one, so only the newest is kept.
        dismissLoadingProgressDialog();
        loadingView = new WCCLoadingView(getActivity());
        FrameLayout layout = getRootView();
        int l = layout.indexOfChild(loadingView);
        if (-1 == l) {
            layout.addView(loadingView);
        }
    }

    /**
     * 获取URL头
     *
     * @return {@link String}        测试/线上 环境url地址
     */
    public String getUrlHead() {
        return Software.URL_HEAD;
    }

    public FrameLayout getRootView() {
        return (FrameLayout) getActivity().findViewById(android.R.id.content);
    }


    // 显示中间提示窗口
    public Dialog showAlertMid(int dialogLayout,
                               Context context, boolean bottom, int type) {
        // Returns the dialog unshown; the sizing rules match showAlertMid in BaseCommFragment:
        // type 1 gives 90% width, any other type full width with bottom placement, and neither
        // applies unless bottom is true.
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
        // As a fraction of screen height, 0.35 raises the bottom-aligned window by 35% of the
        // height.
        wAttrs.verticalMargin = 0.35f;
    }
    /**
     * 切换软键盘的显示状态
     */
    public void setKeyboard() {
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown;
        // needs the fragment attached to an activity.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
