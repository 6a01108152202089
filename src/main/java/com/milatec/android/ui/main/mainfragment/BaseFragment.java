package com.milatec.android.ui.main.mainfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milatec.android.R;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseCommFragment;
import com.milatec.android.utils.TimeCallBack;

/**<pre>
 * 懒加载基类（订单列表等页面）
 * initView 创建视图，initPrepare 初始化控件，initData 首次对用户可见时加载数据
 * </pre>
 */
public abstract class BaseFragment extends BaseCommFragment {
    /**
     * The host activity, set in onAttach, so it is already there when initView runs.
     */
    public Context mContext;
    /**
     * True only while a prepared view has not loaded its data yet, so initData runs at most once
     * per created view.
     */
    public boolean isFirstLoad = false;
    public TimeCallBack timeCallBack;

    /**
     * 初始化view
     *
     * @param inflater           LayoutInflater对象
     * @param container          父容器
     * @param savedInstanceState 创建参数Bundle
     * @return {@link View}
     */
    public abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 初始化控件，视图创建后调用
     */
    public abstract void initPrepare();

    /**
     * 对用户不可见时调用
     */
    public abstract void onInvisible();

    /**
     * 首次对用户可见时加载数据
     */
    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    /**
     * The view is in the activity's hierarchy by now, so initPrepare can also reach views through
     * the activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
        isFirstLoad = true;
        // setUserVisibleHint can arrive before the view exists; isFirstLoad is still false then,
        // so that visible state is caught here instead.
        if (getUserVisibleHint()) {
            initData();
            isFirstLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view is prepared and loads again.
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
        if (isVisibleToUser) {
            if (isFirstLoad) {
                initData();
                isFirstLoad = false;
            }
        } else {
            onInvisible();
        }
    }

    /*------------------------------时间选择器------------------------------*/
    public void setTimeCall(TimeCallBack timeCallBack) {
        this.timeCallBack = timeCallBack;
    }

    //时间选择的监听，选择完后的回调方法：用所在界面的时间选择器
    public void showDateSelect() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setTimeCall(timeCallBack);
        activity.dateSelect();
    }

    /**
     * 底部弹窗，宽度铺满屏幕，高度随布局
     */
    public Dialog showbottomDialog(int layoutID, Context context) {
        final Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(layoutID, null);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        return bottomDialog;
    }
}
