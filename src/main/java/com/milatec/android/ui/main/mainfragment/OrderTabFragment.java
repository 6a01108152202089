/*
 * Hosts the order tab: a search box for orders by phone number or order number, above a child
 * order list. Typing toggles a clear button, and pressing send or Enter posts the keyword on the
 * event bus. The fragment registers with the application's controller manager only while resumed,
 * so refresh() can receive result messages for it. A successful response is forwarded to
 * SearchResultActivity together with the keyword used.
 */
package com.milatec.android.ui.main.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.EventBusMsg;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.SearchResultActivity;
import com.milatec.android.ui.main.orderFragment.InspayFragment;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import org.greenrobot.eventbus.EventBus;

public class OrderTabFragment extends  BaseFragment implements IActivity  {
    public Context activity;
    public EditText searchEditText;
    public ImageView clearButton;
    /**
     * Captured only when a search is submitted while the network is available; starts empty, and
     * is read later when the result activity is launched.
     */
    public String searchKeyword = "";
    public View rootView;



    /**
     * Static accessors that the anonymous listeners below use to reach the current view fields.
     */
    public static EditText getSearchEditText(OrderTabFragment object) {
        return object.searchEditText;
    }

    public static ImageView getClearButton(OrderTabFragment object) {
        return object.clearButton;
    }


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the caller, and the
        // same view is kept so initView() can find its children.
        rootView = inflater.inflate(R.layout.fragment_order_tab, container, false);
        return rootView;
    }

    @Override
    public void initPrepare() {
        // Needs rootView to be set already, because every findViewById call in initView() reads
        // it.
        initView();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void initData() {
        init();
    }


    @Override
    public void init() {
        // The host activity, used for toasts, intents, analytics and error logging; it stays null
        // until initData() runs.
        activity = getActivity();
    }

    @Override
    public void initView() {
        clearButton = (ImageView) rootView.findViewById(R.id.imv_del);
        searchEditText = (EditText) rootView.findViewById(R.id.et_search_order);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides the clear button and
                // keyboard, and the empty event then reaches subscribers with a blank keyword.
                OrderTabFragment.getSearchEditText(OrderTabFragment.this).setText("");
                EventBus.getDefault().post(new EventBusMsg("", "eventBus_tag"));
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String kw = OrderTabFragment.getSearchEditText(OrderTabFragment.this).getText().toString();
                // Empty text hides the clear button and closes the keyboard; any text shows the
                // button.
                if (StringUtils.strIsEmtry(kw)) {
                    OrderTabFragment.getClearButton(OrderTabFragment.this).setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(OrderTabFragment.getSearchEditText(OrderTabFragment.this).getWindowToken(), 0);
                } else {
                    OrderTabFragment.getClearButton(OrderTabFragment.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Fires on the IME send action or a hardware Enter key. A physical Enter delivers
                // ACTION_DOWN and then ACTION_UP; the down event is consumed with no effect, so
                // one press gives only one search.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Soft keyboard actions may come without a key event
                    if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    // Without a network the action is still consumed and nothing is posted or
                    // shown.
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        searchKeyword = OrderTabFragment.getSearchEditText(OrderTabFragment.this).getText().toString();
                        if (!StringUtils.strIsEmtry(searchKeyword)) {//有搜索关键字
                            // The search itself is requested by posting the keyword, and the
                            // keyboard is hidden only after a non-empty keyword is sent.
                            EventBus.getDefault().post(new EventBusMsg(searchKeyword, "eventBus_tag"));

                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(OrderTabFragment.getSearchEditText(OrderTabFragment.this).getWindowToken(), 0);
                        } else {
                            ToastUtils.toastShort(mContext, "请输入手机号或订单号");
                        }
                    }
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Fills the container with the order list fragment, built from the fleet card order list
        // URL and 0, through the host activity's fragment manager.
        transaction.replace(R.id.order_fragment_container, InspayFragment.newInstance(Software.FLEET_CARD_GET_ORDER_LIST_URL, 0));
        transaction.commit();


    }


    @Override
    public void refresh(Message msg) {
        // The loading dialog is dismissed before the message is examined, whatever its type.
        dismissLoadingProgressDialog();
        try {
            switch (msg.what) {
                // Message 28 carries a ResponseBean in msg.obj; message 29 shows a network failure
                // toast and logs the message data.
                case 28:
                    handleSearchResponse((ResponseBean) msg.obj);
                    break;
                case 29:
                    Toast.makeText(activity, "网络连接失败,请稍候再试！", Toast.LENGTH_SHORT)
                            .show();

                    DbUtils.eHandler(activity, "msg.what:" + msg.what + ",msg.getData:" + msg.getData(),OrderFragment.class.getSimpleName());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from handling, including a failed cast of msg.obj, is logged instead
            // of being thrown.
            DbUtils.eHandler(activity, e,OrderTabFragment.class.getSimpleName());

        }

    }


    /**
     * 根据手机号或订单号查询订单列表
     */
    public final void handleSearchResponse(ResponseBean responseBean) {
        // The data is forwarded only when handNetResp accepts the response.
        if (ExceptionHandler.handNetResp(activity, responseBean)) {//网络返回正常
            String datasString = responseBean.getData();

            startSearchResultActivity(datasString);
        }
    }

    /**
     * 启动查询结果页面
     *
     * @param data
     */
    public final void startSearchResultActivity(String data) {
        Intent it = new Intent(activity, SearchResultActivity.class);
        // Spaces are removed from the keyword, so "12 34" is passed as "1234"; the activity starts
        // with request code 1.
        it.putExtra("orderCode", searchKeyword.replace(" ", ""));
        it.putExtra("data", data);
        startActivityForResult(it, 1);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed, so refresh() is reachable only
        // during that window.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(activity);//友盟统计
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here, and closing the dialog and the failure view, means no result is
        // shown after the fragment loses focus.
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        dismissLoadingProgressDialog();
        dismissRefreshFailView();
        MobclickAgent.onPause(activity);//友盟统计
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog again in case it was shown after onPause.
        dismissLoadingProgressDialog();
    }
}
