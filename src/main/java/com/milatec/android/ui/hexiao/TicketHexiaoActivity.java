/*
 * Verifies a coupon against a set of products. The launching screen passes the coupon details as a
 * JSON string plus its code, phone, validity and verification code, and initView shows the coupon
 * and a checkable product list. Item taps update the adapter's selection map and its id list. The
 * confirm button calls submitVerify, which sends either the static stringList or all of the
 * adapter's data as "products" in a task started through the controller manager. The result
 * returns to refresh under the completed or failed id set in the params, and a status-200 reply
 * prints the returned ticket item, clears the lists and closes the screen.
 */
package com.milatec.android.ui.hexiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.TicketHeXiaoAdapter;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.TicketDetailsBean;
import com.milatec.android.bean.TicketRecordBean;
import com.milatec.android.consts.Software;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.ListViewForScrollView;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketHexiaoActivity extends BaseActivity implements IActivity {
    public TextView ticketContentView;

    public Button cancelButton;
    public Button sureButton;

    public ListViewForScrollView ticketListView;

    public TicketHeXiaoAdapter adapter;

    /**
     * 核销码
     */
    public String verificationCode;

    /**
     * 优惠券码
     */
    public String ticketCode;

    /**
     * 联系电话
     */
    public String mobile;

    /**
     * 有效期
     */
    public String validTime;

    /**
     * 添加被选择的集合
     */
    public static List<String> stringList = null;

    /**
     * Set to this in init; the adapter, toasts and network check use it, so init must run before
     * initView, as onCreate does.
     */
    public Context context;

    /**
     * 打印信息
     */
    public TicketRecordBean.TicketItemsBean ticketItem = null;

    /**
     * 活动启动，传递提货物品信息
     *
     * @param context    上下文
     * @param data       提货物品信息
     * @param ticketCode 优惠券码
     * @param mobile     联系电话
     * @param validTime  有效期
     * @param verifyCode 验证码
     */
    public static void startActivity(Context context, String data, String ticketCode, String mobile, String validTime, String verifyCode) {
        Intent it = new Intent(context, TicketHexiaoActivity.class);
        // These keys must match those initView reads: "data", "number", "mobile", "time" and
        // "code".
        it.putExtra("data", data);
        it.putExtra("number", ticketCode);
        it.putExtra("mobile", mobile);
        it.putExtra("time", validTime);
        it.putExtra("code", verifyCode);
        context.startActivity(it);
    }

    /**
     * 详情数据
     */
    public TicketDetailsBean ticketDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity);
        initStatusBar(R.color.actionbar_bg);
        init();
        initView();
    }

    @Override
    public void init() {
        context = this;
    }

    @Override
    public void initView() {
        String data = getIntent().getStringExtra("data");
        // Missing extras are null, and org.json's put with a null value leaves that key out of the
        // verify request.
        verificationCode = getIntent().getStringExtra("code");
        ticketCode = getIntent().getStringExtra("number");
        mobile = getIntent().getStringExtra("mobile");
        validTime = getIntent().getStringExtra("time");

        // Parses the "data" extra; the adapter is built from its items and the header text from
        // its ticket name and amount.
        ticketDetails = TicketDetailsBean.getBean(data);

        ticketContentView = (TextView) findViewById(R.id.ticket_content_tv);
        TextView prdCountView = (TextView) findViewById(R.id.prd_content_tv);
        ticketListView = (ListViewForScrollView) findViewById(R.id.ticket_lv);

        adapter = new TicketHeXiaoAdapter(context, ticketDetails.items);
        ticketListView.setAdapter(adapter);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        sureButton = (Button) findViewById(R.id.btn_sure);

        // e.g. name "A" and amount "10" render as two lines, "券名:A" and "面额:10元".
        ticketContentView.setText("券名:" + ticketDetails.ticket_name + "\n面额:" + ticketDetails.ticket_amt + "元");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap returns without submitting.
                if (!NetUtils.isNetworkAvailable(context)) {
                    return;
                }
                //List集合是否为null，不为null，选择的商品不为0
                if (stringList != null && stringList.size() > 0) {
                    // Both filled branches make the same call; the toast appears only when
                    // stringList and the adapter's data are both null or empty.
                    callVerify(TicketHexiaoActivity.this);
                } else if (adapter.getData() != null && adapter.getData().size() > 0) {
                    callVerify(TicketHexiaoActivity.this);
                } else {
                    ToastUtils.toastShort(context, "至少要选择一件商品!");
                }
            }
        });

        ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Relies on each row view carrying the adapter's ViewHolder as its tag.
                TicketHeXiaoAdapter.ViewHolder holder = (TicketHeXiaoAdapter.ViewHolder) view.getTag();
                HashMap<Integer, Boolean> selectMap = adapter.getIsSelected();
                List<String> listData = adapter.mList;
                // Each tap flips the row: tapping an unchecked row at position 2 whose id text is
                // "P7" checks it, stores 2→true and appends "P7" to adapter.mList; tapping again
                // unchecks it, stores false and removes "P7".
                if (holder.cb.isChecked()) {
                    holder.cb.setChecked(false);
                    selectMap.put(position, false);
                    listData.remove(holder.prd_id_tv.getText().toString());
                } else {
                    holder.cb.setChecked(true);
                    selectMap.put(position, true);//存储checkboc的状态
                    //防止list数据里面有重复的数据
                    if (!listData.contains(holder.prd_id_tv.getText().toString())) {
                        listData.add(holder.prd_id_tv.getText().toString());
                    }
                }
                adapter.setIsSelected(selectMap);
            }
        });
    }

    /**
     * 提交核销的时候，因为是需要传递被选中的数据集合
     */
    public static void callVerify(TicketHexiaoActivity ticketHexiaoActivity) {
        // Called by the confirm listener; it only forwards to submitVerify on the given activity.
        ticketHexiaoActivity.submitVerify();
    }

    /**********************************
     * 核销业务
     *********************************/
    public final void submitVerify() {
        try {
            // refresh dismisses this dialog when the next message arrives, whatever its code.
            showProgressDialog("正在核销,请稍后...");

            JSONArray products = new JSONArray();

            //判断如果被选中的商品不为0，再判断里面是否有数据
            if (stringList != null && stringList.size() > 0) {
                // Ids already in stringList are sent in their stored order.
                for (int i = 0; i < stringList.size(); i++) {
                    products.put(stringList.get(i));
                }
            } else {
                // With stringList empty, every adapter data entry is sent, and stringList now
                // refers to that same list object, so clearing either one clears both.
                stringList = adapter.getData();
                for (int i = 0; i < stringList.size(); i++) {
                    products.put(stringList.get(i));
                }
            }

            JSONObject params = new JSONObject();
            // refresh matches these two ids to tell the task's success message from its failure
            // message.
            params.put(BasicTask.COMPLETED_ID_FIELD, 182);
            params.put(BasicTask.FAILED_ID_FIELD, 183);
            params.put(BasicTask.REQUEST_URL_FIELD, getUrlHead() + Software.SURE_HE_XIAO);

            //券码
            params.put("ticket_code", ticketCode);
            //联系电话
            params.put("mobile", mobile);
            //有效期
            params.put("valid_time", validTime);
            //验证码
            params.put("verification_code", verificationCode);
            //要核销的商品信息
            //商品列表
            params.put("products", products);

            // Hands the params to the controller manager as task type 2; the result arrives later
            // through refresh.
            BaseApplication.getInstance().getControllerManager().startTask(2, params);

        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    @Override
    public void refresh(Message msg) {
        try {
            // Runs before the switch, so the dialog closes for every message, including codes this
            // screen ignores.
            dismisProgressDialog();
            switch (msg.what) {
                case 182:
                    ResponseBean response = (ResponseBean) msg.obj;
                    handleVerifyResult(response);
                    break;
                case 183:
                    //失败
                    ToastUtils.toastShort(context, "核销失败,请检查网络连接！");
                    break;

                case 184:
                    // 184 reuses handleVerifyResult and 185 shows a cancel-failure toast; neither
                    // id is set anywhere in this class.
                    ResponseBean data = (ResponseBean) msg.obj;
                    handleVerifyResult(data);
                    break;
                case 185:
                    //失败
                    ToastUtils.toastShort(context, "取消核销失败,请检查网络连接！");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions are only logged; the screen stays open.
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * 返回结果和结果处理
     *
     * @param responseBean
     */
    public final void handleVerifyResult(ResponseBean responseBean) {
        // Two checks must pass: handNetResp on the whole response, then a status of exactly 200;
        // any other status shows the server's info text and keeps the selection for another try.
        if (ExceptionHandler.handNetResp(TicketHexiaoActivity.this, responseBean)) {
            int status = responseBean.getStatus();
            if (200 == status) {
                // The returned data is parsed into a ticket item and sent to the printers before
                // the lists are cleared and the screen closes.
                ticketItem = TicketRecordBean.TicketItemsBean.getBean(responseBean.getData());
                //核销成功
                PrintWrapper.sendMessageTicketToPrinters(ticketItem, false);
                //只提示结果
                ToastUtils.toastShort(context, responseBean.getInfo());
                //清空数据
                clearList();
                finish();
            } else {
                ToastUtils.toastShort(context, responseBean.getInfo());
            }
        }
    }

    /**
     * 清空数据
     */
    public void clearList() {
        // Empties the lists instead of nulling them; stringList is static and outlives this
        // instance, so without this its selections would carry into the next opening of the
        // screen.
        if (stringList != null && stringList.size() > 0) {
            stringList.clear();
        }
        if (adapter.mList != null && adapter.mList.size() > 0) {
            adapter.mList.clear();
        }
        // The size checks skip lists that are already empty, and a null list is left alone.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            adapter.getData().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        // Pairs Umeng session tracking with the onPause call below, next to registering with the
        // controller manager while resumed.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onDestroy() {
        // Clearing here as well as after a successful verify keeps the static stringList from
        // carrying one coupon's selection into the next.
        super.onDestroy();
        //清空数据
        clearList();
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(context);
    }

}
