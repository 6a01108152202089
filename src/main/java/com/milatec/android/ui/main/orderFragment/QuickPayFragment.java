/*
 * Lists quick-pay order records for a 24-hour window in a paged RecyclerView, shows one order's
 * details in a dialog, and can send an order to the printers. Record and detail requests go out
 * through AllHttpRequest, and replies come back through refresh(Message), which sends record pages
 * to handleRecordsResponse and appendRecords and order details to handleInfoResponse. startTime,
 * endTime, reset and items are shared between the request methods and appendRecords. Each appended
 * page moves endTime to its last row's order time, so the next load-more request continues from
 * there, while reset decides whether old rows are dropped first. initView() needs fragmentView
 * from the inflating overload, and init() needs timeTv from initView(), because setInitTime writes
 * to it.
 */
package com.milatec.android.ui.main.orderFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.NoneOilBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.BaseFragment;
import com.milatec.android.ui.view.CustomDialog;
import com.milatec.android.ui.view.MyItemDecoration;
import com.milatec.android.ui.view.baseRecyclerview.BaseRecyclerAdapter;
import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;
import com.milatec.android.ui.view.baseRecyclerview.listener.OnRecyclerItemClickListener;
import com.milatec.android.ui.view.baseRecyclerview.listener.RequestLoadMoreListener;
import com.milatec.android.utils.BeanUtils;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.CopyCallBack;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.TimeCallBack;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the time label and as the adapter's load-more listener, and
 * is registered with the controller manager as an IActivity only between onResume and onPause.
 */
public class QuickPayFragment extends BaseFragment implements IActivity, View.OnClickListener, RequestLoadMoreListener {

    public View fragmentView;     //Fragment的View
    /**
     * Self reference handed to AllHttpRequest as the target of record requests, so the anonymous
     * refresh listener can pass the fragment rather than itself.
     */
    public QuickPayFragment fragment;
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<ListItem> adapter;
    public Context context;
    public View failLayout;
    public ImageButton refreshButton;
    public TextView failTv1, failTv2;
    public TextView timeTv;
    /**
     * startTime and endTime are the bounds sent with every record request; endTime is also moved
     * forward by appendRecords as pages arrive.
     */
    public String startTime;
    public String endTime;
    public String selectedTime;
    public final static int TYPE_QUICK_PAY = 8;     //闪付类型
    /**
     * Sent as the record type with every request; nothing here changes it from TYPE_QUICK_PAY.
     */
    public int quickPayType = TYPE_QUICK_PAY;
    public String quickUrl = "";
    /**
     * The same list the adapter was built with, so adding to or clearing it changes what the
     * adapter holds; appendRecords also passes it back through setData.
     */
    public ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Last order detail parsed by handleInfoResponse; it stays set after the dialog or print has
     * finished.
     */
    public NoneOilBean.NoneOilItemsBean currentBean = null;
    /**
     * Tells appendRecords whether to clear items before adding the next page; requestRecords
     * copies it from its argument.
     */
    public boolean reset = false;

    /**
     * The URL is stored under "quick_url", the key init() reads back, so init() expects the
     * fragment to have been built here with its arguments set.
     */
    public static QuickPayFragment newInstance(String urlParam) {
        Bundle bundle = new Bundle();
        bundle.putString("quick_url", urlParam);
        QuickPayFragment fragment = new QuickPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflaterView, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container (false), because the fragment framework
        // attaches the returned view itself.
        fragmentView = inflaterView.inflate(R.layout.fragment_order_tab_content, container, false);
        fragment = this;
        return fragmentView;
    }

    @Override
    public void initPrepare() {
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
        quickUrl = getArguments().getString("quick_url");
        setInitTime();
        // The first load passes reset false; items is still empty, so appendRecords takes its
        // first-page branch anyway.
        requestRecords(false);
    }

    @Override
    public void initView() {
        context = getActivity();
        failLayout = fragmentView.findViewById(R.id.fail_layout);
        refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
        failTv1 = (TextView) failLayout.findViewById(R.id.fail_tv1);
        failTv2 = (TextView) failLayout.findViewById(R.id.fail_tv2);
        timeTv = (TextView) fragmentView.findViewById(R.id.time_tv);
        LinearLayout timeLayout = (LinearLayout) fragmentView.findViewById(R.id.time_ll);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps do nothing here, unlike requestRecords, which shows the failure
                // layout when there is no network.
                if (NetUtils.isNetworkAvailable(context)) {
                    // The refresh button restores the default 24-hour window, and with reset true
                    // any rows already listed are dropped before the returned rows are shown.
                    reset = true;
                    setInitTime();
                    // Calls AllHttpRequest directly rather than requestRecords, which is why reset
                    // has to be set by hand just above.
                    AllHttpRequest.requestQuickPayRecords(quickPayType, startTime, endTime, quickUrl, fragment, getUrlHead(), true);
                }
            }
        });
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recycler);
        timeTv.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyItemDecoration(context, false));
        // Row binding is delegated to bindItem, which needs each ListItem's uiType to be
        // TYPE_QUICK_PAY to fill the row.
        adapter = new BaseRecyclerAdapter<ListItem>(context, items, R.layout.component_query_summary_item) {
            @Override
            public void convert(BaseViewHolder holder, ListItem listItem) {
                bindItem(holder, listItem);
            }
        };
        recyclerView.setAdapter(adapter);
        setupLoadMore();
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetUtils.isNetworkAvailable(context)) {
                    // The clicked position indexes items directly, the same list the adapter
                    // displays.
                    ListItem listItem = items.get(position);
                    // Any open progress dialog is closed before the loading animation starts;
                    // refresh() calls dismissLoadingProgressDialog again at the start of every
                    // reply.
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    // The detail request passes false here and true from the row's print button;
                    // refresh() shows the dialog for code 235 and prints directly for code 236.
                    AllHttpRequest.requestQuickPayInfos(listItem.bean.order_code, false, getUrlHead());
                }
            }
        });
        initTimePicker();
    }

    public void setInitTime() {
        // One day back from now: 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int
        // before it is widened for the subtraction.
        long startLong = System.currentTimeMillis() - (24 * 3600 * 1000);
        startTime = DateTime.LongToDateStr(startLong);
        endTime = DateTime.LongToDateStr(System.currentTimeMillis());
        DateTime.LongToDateStr(System.currentTimeMillis());
        // The label shows the window as start, the character 至, then end, and is rebuilt the same
        // way by the picker callback.
        timeTv.setText(startTime + "至" + endTime);
    }

    public final void initTimePicker() {
        // The picked time becomes the end of the window and the start is 86,400,000 ms earlier;
        // the reload then passes reset true so rows from the old window are cleared.
        TimeCallBack timeCallBack=new TimeCallBack() {
            @Override
            public void setTime(String time) {
                long startLong = DateTime.StrToLong(time) - (24 * 3600 * 1000);
                startTime = DateTime.LongToDateStr(startLong);
                endTime = time;
                selectedTime = time;
                timeTv.setText(startTime + "至" + endTime);
                requestRecords(true);
            }
        };
        setTimeCall(timeCallBack);
    }

    public final void setupLoadMore() {
        // Load-more is enabled here, and appendRecords later tells the adapter through
        // notifyDataChangeAfterLoadMore whether more pages may follow.
        adapter.openLoadingMore(true);
        adapter.setOnLoadMoreListener(this);
    }

    /**
     * 绑定数据
     *
     * @param helper
     * @param listItem
     */
    public final void bindItem(BaseViewHolder helper, ListItem listItem) {
        int uiType = listItem.uiType;
        final NoneOilBean.NoneOilItemsBean mBean = listItem.bean;
        // Every ListItem built in appendRecords carries TYPE_QUICK_PAY, so this branch runs for
        // each row it adds.
        if (uiType == TYPE_QUICK_PAY) {
            String orig_amt = mBean.orig_amt;
            String time = mBean.order_time;
            // order_time is reformatted by a DateTime helper before display, while endTime keeps
            // the raw string for paging.
            time = DateTime.getTimeStr122901(time);
            helper.setText(R.id.btn_comp_title, "金额:" + orig_amt + "元");
            helper.setText(R.id.btn_comp_query_summary_content, time);
            helper.setText(R.id.btn_comp_first, "闪");
            helper.setVisible(R.id.btn_comp_first, true);
            helper.setBackgroundRes(R.id.btn_comp_first, R.drawable.bg_blue_circle_with_frame);
            helper.setVisible(R.id.btn_comp_query_summary_content, true);
            helper.setVisible(R.id.btn_comp_query_summary_second, true);
            // The listener captures mBean, so it is set again on each bind to follow the row that
            // the holder is now showing.
            helper.setOnClickListener(R.id.btn_comp_query_summary_second, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "RecordActivity_Search_Inspay_Order_Info");
                    boolean print = true;
                    // The "run_pay_no_print" preference defaults to true; only an explicit false
                    // blocks the request and shows the no-print toast instead.
                    if (BaseApplication.getInstance().getPreferenceConfig().getBoolean("run_pay_no_print", true) == false) {
                        print = false;
                    }
                    if (print) {
                        dismissLoadingProgressDialog();
                        showLoadingAnimation();
                        AllHttpRequest.requestQuickPayInfos(mBean.order_code, true, getUrlHead());
                    } else {
                        ToastUtils.toastNoPrint(context);
                    }
                }
            });
            // The print button is made visible above and then hidden again on NORMAL_PHONE
            // hardware, so it shows only on other hardware types.
            if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                helper.setVisible(R.id.btn_comp_query_summary_second, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.time_tv) {
            showDateSelect();
        }
    }

    @Override
    public void refresh(Message msg) {
        // Closed for every reply, failures included, before the message code is looked at.
        dismissLoadingProgressDialog();
        try {
            // 233 carries a record page, 234 and 237 show the same failure toast, 235 opens the
            // detail dialog and 236 prints directly; other codes are ignored.
            switch (msg.what) {
                case 233:
                    ResponseBean respBean = (ResponseBean) msg.obj;
                    handleRecordsResponse(respBean);
                    break;
                case 234:
                    Toast.makeText(context, "查询非油品信息失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 235:
                    respBean = (ResponseBean) msg.obj;
                    handleInfoResponse(respBean, false);
                    break;
                case 236:
                    respBean = (ResponseBean) msg.obj;
                    handleInfoResponse(respBean, true);
                    break;
                case 237:
                    Toast.makeText(context, "查询非油品信息失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast of msg.obj, is passed to
            // DbUtils.exceptionHandler instead of leaving this method.
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * 处理查询单个非油品的请求
     */
    public final void handleInfoResponse(ResponseBean respBean, boolean directPrint) {
        // When handNetResp rejects the reply, nothing further happens here and currentBean keeps
        // its old value.
        boolean isRight = ExceptionHandler.handNetResp(context, respBean);
        if (isRight) {
            // getBean can yield null, in which case neither the print nor the dialog happens.
            currentBean = NoneOilBean.NoneOilItemsBean.getBean(respBean.getData());
            if (currentBean != null) {
                if (directPrint) {
                    printNoneOilBean(currentBean, false);
                } else {
                    showNoneOilInfoDialog(context, currentBean);
                }
            }
        }
    }

    /**
     * 显示单个非油品信息
     *
     * @param context       Context
     * @param mNoneOilBean: NoneOilBean
     */
    public void showNoneOilInfoDialog(Context context, final NoneOilBean.NoneOilItemsBean mNoneOilBean) {
        String contentTitle = "闪付订单信息";
        // On NORMAL_PHONE the positive button reads 确认 and its callback only dismisses; on other
        // hardware it reads 补打 and can print.
        String btn_text = VConsts.hardware_type == VConsts.NORMAL_PHONE ? "确认" : "补打";
        String bill_title;
        if (TextUtils.isEmpty(mNoneOilBean.bill_title)) {
            bill_title = "未填写";
        } else {
            bill_title = mNoneOilBean.bill_title;
        }
        // Header text: station name and then operator name from preferences, each defaulting to
        // empty, followed by a line break.
        String str_one = (String) BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");
        str_one = str_one + "\n" +
                "操作人员: " + BaseApplication.getInstance().getPreferenceConfig().getString("name", "");
        str_one += "\n";
        String str_two =
                "订  单  号: " + StringUtils.addSpace(mNoneOilBean.order_code, 4, " ");

        // Optional lines such as pay type and phone are added only when StringUtils.strIsEmtry
        // reports the field as non-empty, so the dialog has no blank labels.
        if (!StringUtils.strIsEmtry(mNoneOilBean.pay_type)) {
            str_two = str_two + "\n" +
                    "支付方式: " + mNoneOilBean.pay_type;
        }
        str_two = str_two + "\n" +
                "支付时间: " + mNoneOilBean.order_time;
        if (!StringUtils.strIsEmtry(mNoneOilBean.phone)) {
            str_two = str_two + "\n" +
                    "手  机  号: " + mNoneOilBean.phone;
        }
        // Amounts are compared as strings: pay_amt "90.00" against orig_amt "100.00" gives
        // separate 原价 and 实付 lines, while equal strings give one 金额 line; "100" and "100.00" count
        // as different.
        if (mNoneOilBean.pay_amt.equals(mNoneOilBean.orig_amt)) {
            str_two = str_two + "\n";
            str_two = str_two + "金        额: " + mNoneOilBean.orig_amt + "元";
        } else {
            str_two = str_two + "\n" + "原        价: " + mNoneOilBean.orig_amt + "元";
            str_two = str_two + "\n" + "实        付: " + mNoneOilBean.pay_amt + "元";
        }
        if (!StringUtils.strIsEmtry(mNoneOilBean.add_credit)) {
            str_two = str_two + "\n" + "获得积分:" + "　" + mNoneOilBean.add_credit;
        }
        if (!StringUtils.strIsEmtry(mNoneOilBean.memo)) {
            str_two = str_two + "\n" + "备        注:" + "　" + mNoneOilBean.memo;
        }

        // A blank line separates the invoice section, whose title falls back to 未填写 when
        // bill_title is empty.
        str_two += "\n\n" + "抬头名称: " + bill_title;
        if (!StringUtils.strIsEmtry(mNoneOilBean.tax_payer_id)) {
            str_two = str_two + "\n" + "别        号: " + mNoneOilBean.tax_payer_id;
        }
        if (!StringUtils.strIsEmtry(mNoneOilBean.tax_reg_address)) {
            str_two = str_two + "\n" + "单位地址: " + mNoneOilBean.tax_reg_address;
        }
        if (!StringUtils.strIsEmtry(mNoneOilBean.tax_reg_tel)) {
            str_two = str_two + "\n" + "电话号码: " + mNoneOilBean.tax_reg_tel;
        }
        if (!StringUtils.strIsEmtry(mNoneOilBean.tax_bank_name)) {
            str_two = str_two + "\n" + "开户银行: " + mNoneOilBean.tax_bank_name;
        }
        if (!StringUtils.strIsEmtry(mNoneOilBean.tax_bank_account)) {
            str_two = str_two + "\n" + "银行账号: " + mNoneOilBean.tax_bank_account;
        }

        String str_three = "";
        // The ButtonCallBack handles cancel and print, and both of the CopyCallBack copy actions
        // put the order code on the clipboard and show a short toast.
        CustomDialog dialogLowerFragment = CustomDialog.newInstance("", "", contentTitle, "取消", btn_text, str_one, str_two, str_three,
                true, false, false, true, false,
                0, false,
                new ButtonCallBack() {
                    @Override
                    public void setCancelOnclick(DialogFragment customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void setPrintOnclick(DialogFragment customDialog) {
                        if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
                            /** 友盟统计自定义事件    补打闪付小票 */
                            MobclickAgent.onEvent(context, "RecordActivity_Print_NoneOil_Order_Info");
                            // Same preference gate as the row's print button: only an explicit
                            // false for "run_pay_no_print" stops the print.
                            boolean print = true;
                            if (BaseApplication.getInstance().getPreferenceConfig().getBoolean("run_pay_no_print", true) == false) {
                                print = false;
                            }
                            if (print) {
                                printNoneOilBean(mNoneOilBean, false);
                            } else {
                                ToastUtils.toastNoPrint(context);
                            }
                        }
                        // The dialog is dismissed after the print attempt on every hardware type.
                        customDialog.dismiss();
                    }
                }, new CopyCallBack() {
            @Override
            public void setOrderCopy() {
                    SystemUtil.copy(mNoneOilBean.order_code, context);
                    ToastUtils.toastShort(context, "单号已复制");
            }

            @Override
            public void setOilCopy() {
                SystemUtil.copy(mNoneOilBean.order_code, context);
                ToastUtils.toastShort(context, "单号已复制");
            }

            @Override
            public void setNoneOilCopy() {

            }
        });
        // Shown through the fragment manager under the tag "QuickPayFragment".
        dialogLowerFragment.show(getFragmentManager(), "QuickPayFragment");
    }

    /**
     * 打印电子小票
     *
     * @param bean        NoneOilItemBean
     * @param isReprint : 是否是补打
     */
    public final void printNoneOilBean(NoneOilBean.NoneOilItemsBean bean, boolean isReprint) {
        // The single record is converted by BeanUtils into the NoneOilBean form that PrintWrapper
        // takes; the isReprint flag is passed through unchanged.
        PrintWrapper.sendMessageRunPayToPrinters(BeanUtils.convertNoneOilItemsBeanToNoneOilBean(bean), true, isReprint);
    }

    /**
     * 处理加载的非油品信息
     *
     * @param respBean : ResponseBean
     */
    public final void handleRecordsResponse(ResponseBean respBean) {
        int status = respBean.getStatus();
        // Only status 200 is parsed; any other status hides the list and shows the server's info
        // text in the failure layout, and items is left untouched.
        if (200 == status) {
            failLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            String data = respBean.getData().toString();
            NoneOilBean noneOilBean = NoneOilBean.getBean(data);
            appendRecords(noneOilBean);
        } else {
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failTv1.setText(respBean.getInfo());
            failTv2.setVisibility(View.GONE);
        }
    }

    /**
     * 将数据添加到RecyclerView
     *
     * @param noneOilBean : 非油品列表
     */
    public final void appendRecords(NoneOilBean noneOilBean) {
        ArrayList<NoneOilBean.NoneOilItemsBean> noneOilLists = noneOilBean.items;
        recyclerView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        // reset is true only after a new date is picked or the refresh button is tapped, so only
        // then are old rows dropped before the new page is appended. Load-more sets it to false.
        if (reset) {
            items.clear();
        }
        // Four cases: existing rows plus a non-empty page append and keep load-more going;
        // existing rows plus an empty page stop load-more and toast; no rows plus a non-empty page
        // fill the list; no rows plus an empty page show the no-data message.
        if (items != null && items.size() > 0) {
            if (noneOilLists != null && noneOilLists.size() > 0) {
                for (NoneOilBean.NoneOilItemsBean bean : noneOilLists) {
                    items.add(new ListItem(bean, TYPE_QUICK_PAY));
                    // After the loop endTime holds the order_time of the page's last row, which
                    // onLoadMoreRequested sends as the end bound; timeTv is not updated to match.
                    endTime = bean.order_time;
                }
                adapter.setData(items);
                // true lets the adapter keep offering load-more, while the empty-page branch
                // passes false to end it.
                adapter.notifyDataChangeAfterLoadMore(true);
            } else {
                adapter.notifyDataChangeAfterLoadMore(false);
                ToastUtils.toastShort(context, "数据已经加载完了,不要再扯啦！");
            }
        } else {
            if (noneOilLists != null && noneOilLists.size() > 0) {
                for (NoneOilBean.NoneOilItemsBean bean : noneOilLists) {
                    items.add(new ListItem(bean, TYPE_QUICK_PAY));
                    endTime = bean.order_time;
                }
                // A first or reset page only calls setData, without notifyDataChangeAfterLoadMore,
                // since no load-more was in progress.
                adapter.setData(items);
            } else {
                recyclerView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failTv1.setText("暂无数据，请重新刷新");
                failTv2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重新加载数据请求
     */
    public final void requestRecords(boolean isReset) {
        // Offline, the failure layout is shown with whatever text it last held, and reset keeps
        // its previous value.
        if (NetUtils.isNetwork(context)) {
            reset = isReset;
            AllHttpRequest.requestQuickPayRecords(quickPayType,
                    startTime, endTime, quickUrl, fragment, getUrlHead(), true);
        } else {
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more skips the network check, keeps startTime and sends the endTime that the last
        // appended page left behind.
        reset = false;
        AllHttpRequest.requestQuickPayRecords(quickPayType,
                startTime, endTime, quickUrl, fragment, getUrlHead(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added while resumed and removed in onPause, so the registration lasts only while the
        // fragment is resumed.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        dismissLoadingProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingProgressDialog();
    }

    /**
     * Inner class pairing one record with its row type, which bindItem checks before filling a
     * row.
     */
    public class ListItem {
        public NoneOilBean.NoneOilItemsBean bean;
        public int uiType;

        public ListItem(NoneOilBean.NoneOilItemsBean item, int type) {
            this.bean = item;
            uiType = type;
        }
    }
}
