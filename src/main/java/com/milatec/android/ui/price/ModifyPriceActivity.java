/*
 * Lets an operator enter new listed prices for some oil grades, choose a future effective time,
 * and submit them behind a change-price password. The confirm button collects non-empty price rows
 * into selectedItems, and the password dialog then lists those rows for review. Submission takes
 * two network steps whose replies come back through refresh: first a check that a password exists,
 * then the price change itself. selectedItems is shared by the click handler, the review dialog
 * and the change request, and it is cleared on every path that abandons or completes a submission.
 */
package com.milatec.android.ui.price;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.PricePwdAdapter;
import com.milatec.android.bean.ModifyPriceBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.set.CreateOperatePasswordActivity;
import com.milatec.android.ui.view.ListViewForScrollView;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.PasswordUtils;
import com.milatec.android.utils.SafeJSONObject;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be registered with the controller manager (see onResume) for refresh to receive the replies
 * of its network requests.
 */
public class ModifyPriceActivity extends BaseActivity implements IActivity, View.OnClickListener {

    public Context context;
    public Button cancelBtn;
    public Button confirmBtn;
    public TextView describeTv;
    public ListViewForScrollView priceListView = null;
    public TitleCustom titleView;
    public LayoutInflater inflater;
    public OilPriceAdapter oilPriceAdapter;
    /**
     * Stays empty until the picker accepts a time later than now; it then holds "yyyy-MM-dd
     * HH:mm:00" text and is sent as the effective time.
     */
    public String effectTime = "";
    public TextView effectTimeTv;
    public ModifyPriceBean priceBean;
    public Map<String, String> priceItem = null;
    /**
     * Rows to submit, each a map with oil_name, oil_id and oil_price; rebuilt on each confirm tap
     * and cleared on failure, cancel or success so taps never pile up duplicates.
     */
    public List<Map<String, String>> selectedItems = new ArrayList<>();
    public Dialog passwordDialog;
    public TextView usernameTv, pwdTitleTv, footPriceTv1, footPriceTv2, pwdSubtitleTv, pwdEffectTimeTv;
    public ListViewForScrollView pwdListView;
    public EditText operatorPwdEdt;
    public PricePwdAdapter pwdAdapter;
    public AlertDialog timePickerDialog;
    /**
     * Set only by the password dialog's cancel listener so that the following onBackPressed clears
     * the selection instead of closing the screen.
     */
    public boolean cancelled = false;
    /**
     * Held between the password-exists check and the change request, because the check's reply
     * arrives later in handlePasswordCheck.
     */
    public String password = "";
    public String baseUrl = Software.URL_HEAD;


    /**
     * Passes the bean under the "modifyBean" key, which onCreate reads back; the bean must be
     * non-null because initView dereferences it.
     */
    public static void startActivity(Context mContext, ModifyPriceBean priceBean) {
        Intent mIntent = new Intent(mContext, ModifyPriceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("modifyBean", priceBean);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_price);
        priceBean = (ModifyPriceBean) getIntent().getSerializableExtra("modifyBean");
        initStatusBar(R.color.actionbar_bg);
        priceBean = (ModifyPriceBean) getIntent().getSerializableExtra("modifyBean");
        // init must run before initView so that context is set before the adapter and dialogs use
        // it.
        init();
        initView();
    }

    @Override
    public void init() {
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = this;
    }

    @Override
    public void initView() {
        titleView = (TitleCustom) findViewById(R.id.rl_title);
        titleView.setVisibilityThrid(false);
        titleView.setVisibilitySecond(false);
        priceListView = (ListViewForScrollView) findViewById(R.id.modify_price_lv);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        confirmBtn = (Button) findViewById(R.id.btn_comfirm);
        confirmBtn.setOnClickListener(this);
        describeTv = (TextView) findViewById(R.id.describe_tv);

        // Joins the description lines with newlines; for lines "a","b" the text becomes "a\nb". An
        // empty or null list leaves the layout's own text.
        List<String> str_arr = priceBean.str_arr;
        if (str_arr != null && str_arr.size() > 0) {
            String content = "";
            String addStr = "\n";
            for (int i = 0; i < priceBean.str_arr.size(); i++) {
                if (i == 0) {
                    content = priceBean.str_arr.get(0);
                } else {
                    content = content + addStr + priceBean.str_arr.get(i);
                }
            }
            describeTv.setText(content);
        }

        // The footer holds the effective-time field; tapping it opens the date-and-time picker
        // through onClick.
        View footView = getLayoutInflater().inflate(R.layout.item_oil_price_bottom, null);
        effectTimeTv = (TextView) footView.findViewById(R.id.oil_price_tv2);
        effectTimeTv.setOnClickListener(this);
        priceListView.addFooterView(footView); // 设置列表底部视图
        oilPriceAdapter = new OilPriceAdapter();
        priceListView.setAdapter(oilPriceAdapter);
    }

    @Override
    public void refresh(Message msg) {
        // Any reply ends the pending progress dialog before it is dispatched by message code.
        dismisProgressDialog();
        try {
            switch (msg.what) {
                // 112/113 answer the password-exists check, 163/164 the price change and 165/166
                // an item list request; the odd codes carry failures and show a toast only.
                case 112:
                    handlePasswordCheck((ResponseBean) msg.obj);
                    break;
                case 113:
                    ToastUtils.toastShort(context, "验证密码失败,请重试!");
                    break;
                case 166:
                    ToastUtils.toastShort(context, "获取信息失败,请重试!");
                    break;
                case 165:
                    handleItemsResponse((ResponseBean) msg.obj);
                    break;
                case 163:
                    handleChangeResult((ResponseBean) msg.obj);
                    break;
                case 164:
                    ToastUtils.toastShort(context, "修改油价失败,请重试!");
                    break;
            }
        } catch (Exception e) {
            // A malformed reply, such as a wrong obj type, is passed to the shared exception
            // handler instead of crashing the screen.
            DbUtils.exceptionHandler(e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                MobclickAgent.onEvent(context, "ModifyPriceActivity_cancel_btn");
                finish();
                break;
            case R.id.btn_comfirm://确定
                MobclickAgent.onEvent(context, "ModifyPriceActivity_sure_btn");

                // Child 0 is the header row and the last child is the footer, so both are skipped;
                // with four items plus footer, childCount is 5 and i runs 1 to 3. Child index i is
                // also used as the item index, which holds while child 0 shows item 0.
                for (int i = 1; i < priceListView.getChildCount() - 1; i++) {
                    LinearLayout layout = (LinearLayout) priceListView.getChildAt(i);
                    TextView oil_name = (TextView) layout.findViewById(R.id.oil_price_tv1);
                    EditText price_edt = (EditText) layout.findViewById(R.id.oil_price_edt);
                    // Rows left blank are treated as unchanged and not submitted.
                    if (price_edt.length() > 0) {
                        priceItem = new HashMap<>();
                        priceItem.put("oil_name", oil_name.getText().toString());
                        priceItem.put("oil_id", priceBean.items.get(i).oil_id);
                        priceItem.put("oil_price", price_edt.getText().toString());
                        selectedItems.add(priceItem);
                    }
                }
                // Both checks must pass before the password dialog opens; otherwise the just-built
                // list is cleared so the next tap starts fresh.
                if (selectedItems.size() >= 1) {
                    if (!StringUtils.strIsEmtry(effectTime)) {
                        showPasswordDialog();
                    } else {
                        selectedItems.clear();
                        ToastUtils.toastShort(context, "请选择生效时间!");
                    }
                } else {
                    selectedItems.clear();
                    ToastUtils.toastShort(context, "至少要修改一个油号的挂牌价!");
                }
                break;
            case R.id.oil_price_tv2:
                showEffectTimePicker();
                break;
            default:
                break;
        }

    }


    /**
     * Reuses the cancelBtn and confirmBtn fields for the dialog's own buttons, so after this they
     * no longer point at the screen's buttons.
     */
    public void showPasswordDialog() {
        passwordDialog = showAlertMid(
                R.layout.dialog_refund_confirm_operator_psw, context, true,
                2);
        passwordDialog.show();

        usernameTv = (TextView) passwordDialog.findViewById(R.id.tv_usename);
        pwdTitleTv = (TextView) passwordDialog.findViewById(R.id.pwd_title_tv);
        pwdSubtitleTv = (TextView) passwordDialog.findViewById(R.id.pwd_title_tvs);
        pwdListView = (ListViewForScrollView) passwordDialog.findViewById(R.id.psw_lv);
        operatorPwdEdt = (EditText) passwordDialog
                .findViewById(R.id.et_operator_psw);
        operatorPwdEdt.setHint("请输入改价密码");
        cancelBtn = (Button) passwordDialog.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) passwordDialog.findViewById(R.id.btn_comfirm);
        usernameTv.setVisibility(View.GONE);
        pwdTitleTv.setVisibility(View.GONE);

        pwdSubtitleTv.setVisibility(View.VISIBLE);
        pwdListView.setVisibility(View.VISIBLE);

        // The review list shows exactly the rows gathered in onClick, with a footer showing the
        // chosen effective time.
        pwdAdapter = new PricePwdAdapter(context, selectedItems);
        View footView = getLayoutInflater().inflate(R.layout.item_oil_price_bottom, null);
        // 关联底部视图的子视图
        footPriceTv1 = (TextView) footView.findViewById(R.id.oil_price_tv1);
        footPriceTv2 = (TextView) footView.findViewById(R.id.oil_price_tv2);
        pwdEffectTimeTv = (TextView) footView.findViewById(R.id.oil_price_tv3);
        pwdEffectTimeTv.setVisibility(View.VISIBLE);
        pwdEffectTimeTv.setText(effectTime + "生效");
        footPriceTv1.setVisibility(View.GONE);
        footPriceTv2.setVisibility(View.GONE);
        // 开启底部视图
        pwdListView.addFooterView(footView); // 设置列表底部视图
        pwdListView.setAdapter(pwdAdapter);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.dismiss();
                selectedItems.clear();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password = operatorPwdEdt.getText().toString().trim();
                // A blank or all-space password stops here and no request is sent.
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.toastShort(context, "请先输入改价密码");
                    return;
                }
                // Only asks whether a change-price password exists; the reply comes back as
                // message 112 to handlePasswordCheck, which then sends the change.
                AllHttpRequest.requestIsHasPassword(baseUrl);
            }
        });

        // passwordDialog取消监听
        passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                cancelled = true;
                onBackPressed();
            }
        });
    }


    /**
     * On status 200, has_password equal to 1 sends the change with the encrypted password, the
     * selected rows and the effective time, and the reply comes back as message 163. A missing
     * flag defaults to 0 and opens the password creation screen instead.
     */
    public final void handlePasswordCheck(ResponseBean response) {
        try {
            JSONObject data = new JSONObject(response.getData());
            if (200 == response.getStatus()) {
                if (SafeJSONObject.getInt(data, "has_password", 0) == 1) {// 已经有密码
                    showProgressDialog("正在提交数据，请稍后...");
                    AllHttpRequest.requestChangePrice(PasswordUtils.encrypt(password), selectedItems, effectTime, baseUrl);
                } else {
                    CreateOperatePasswordActivity.startActivity(context, 1);
                    ToastUtils.toastShort(context, "请先创建改价密码!");
                }
            } else {// 未成功
                ToastUtils.toastShort(context, response.getInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only after the shared response check passes: status 200 closes the dialog, clears the
     * selection, sets the "isChange" preference to true and closes this screen; any other status
     * keeps the dialog open for a retry.
     */
    public final void handleChangeResult(ResponseBean recordBean) {
        if (ExceptionHandler.handNetResp(this, recordBean)) {
            if (recordBean.getStatus() == 200) {
                passwordDialog.dismiss();
                selectedItems.clear();
                ToastUtils.toastShort(context, "操作成功!");
                BaseApplication.getInstance().getPreferenceConfig().setBoolean("isChange", true);
                this.finish();
            } else {
                ToastUtils.toastShort(context, "油价修改失败,请重试!");
            }
        }
    }

    /**
     * Opens the price main screen and closes this one only when the reply holds at least one item;
     * an empty list leaves the screen unchanged.
     */
    public final void handleItemsResponse(ResponseBean recordBean) {
        if (ExceptionHandler.handNetResp(this, recordBean)) {
            String data = recordBean.getData().toString();
            ModifyPriceBean detailsBean = ModifyPriceBean.getBean(data);
            if (detailsBean.items != null && detailsBean.items.size() > 0) {
                PriceMainActivity.startActivity(context);
                finish();
            }
        }
    }

    public final void showEffectTimePicker() {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.component_date_picker, null);
        final DatePicker datePicker = (DatePicker) ll.findViewById(R.id.datePicker1);
        final TimePicker timePicker = (TimePicker) ll.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);


        // Both pickers start from the current effectTime, which is empty until a time has been
        // accepted.
        Calendar cal = DateTime.pars2CalenderCanNull(effectTime);
        datePicker.init(DateTime.getYear(cal), DateTime.getMonth(cal), DateTime.getDate(cal), null);
        timePicker.setCurrentHour(DateTime.getHour(DateTime.pars2CalenderCanNull(effectTime)));
        timePicker.setCurrentMinute(DateTime.getMinute(DateTime.pars2CalenderCanNull(effectTime)));

        timePickerDialog = new AlertDialog.Builder(context)
                .setTitle("选择时间").setCustomTitle(ll).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // DatePicker months start at 0, so 1 is added; month index 2 with day 5,
                        // hour 9 and minute 7 gives "03月05日 09时07分" here and "-03-05 09:07:00" in
                        // tempTime.
                        String time = datePicker.getYear() + "年"
                                + String.format("%02d", datePicker.getMonth() + 1) + "月"
                                + String.format("%02d", datePicker.getDayOfMonth()) + "日 "
                                + String.format("%02d", timePicker.getCurrentHour()) + "时"
                                + String.format("%02d", timePicker.getCurrentMinute()) + "分";

                        // The display text and this parseable text are built from the same picker
                        // values, so the shown time and the submitted effectTime always agree.
                        String tempTime = datePicker.getYear() + "-"
                                + String.format("%02d", datePicker.getMonth() + 1) + "-"
                                + String.format("%02d", datePicker.getDayOfMonth()) + " "
                                + String.format("%02d", timePicker.getCurrentHour()) + ":"
                                + String.format("%02d", timePicker.getCurrentMinute()) + ":00";

                        long nowTime = StringUtils.getStrToDate(tempTime).getTime();//待转换的时间
                        // A time equal to or earlier than now is refused with a toast, leaving
                        // effectTime and the footer text unchanged.
                        if (nowTime <= new Date().getTime()) {
                            ToastUtils.toastShort(context, "注意生效时间要大于当前系统时间!");

                        } else {
                            effectTimeTv.setText(time);
                            effectTime = tempTime;
                            timePickerDialog.cancel();
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        timePickerDialog.cancel();
                    }
                }).create();
        timePickerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on resume and removing on pause means network replies reach refresh only
        // while this screen is in the foreground.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // The flag is reset after one use, so the next back press acts normally and closes the
        // screen.
        if (cancelled == true) {
            selectedItems.clear();
            cancelled = false;
        } else {
            super.onBackPressed();
        }


    }


    /**
     * Row 0 is a header with a hint and no input; every other row has a price field whose typed
     * text is kept in priceTexts by position, so recycled rows can restore it.
     */
    public class OilPriceAdapter extends BaseAdapter {
        // 创建一个存放全部文本框的内容的Map集合
        public HashMap<Integer, String> priceTexts = new HashMap<Integer, String>();

        @Override
        public int getCount() {
            return priceBean.items.size();
        }

        @Override
        public Objects getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (null == view) {
                view = View.inflate(context, R.layout.item_oil_price_two, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (position == 0) {// 首行数据
                viewHolder.hintTv.setVisibility(View.VISIBLE);
                viewHolder.priceEdt.setVisibility(View.GONE);
            } else {
                viewHolder.hintTv.setVisibility(View.GONE);
                viewHolder.priceEdt.setVisibility(View.VISIBLE);
                viewHolder.priceEdt.setInputType(8194);

                TextWatcher mTextWatcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        priceTexts.put(position, s.toString());

                    }
                };
                // The old watcher must be removed before setText, or restoring this position's
                // text would write it into the position the recycled view used to show.
                if (viewHolder.textWatcher != null) {
                    viewHolder.priceEdt.removeTextChangedListener(viewHolder.textWatcher);
                }
                // A position with no stored text gets null, which clears any text left over from
                // the recycled view.
                viewHolder.priceEdt.setText(priceTexts.get(Integer.valueOf(position)));
                viewHolder.priceEdt.addTextChangedListener(mTextWatcher);
                viewHolder.textWatcher = mTextWatcher;
            }
            viewHolder.nameTv.setText(priceBean.items.get(position).oil_name);
            viewHolder.priceTv.setText(priceBean.items.get(position).oil_price);

            return view;
        }

        /**
         * Caches a row's views in the view tag; textWatcher records the listener currently
         * attached so getView can remove it before the view is reused.
         */
        public class ViewHolder {
            public final TextView nameTv;
            public final TextView priceTv, hintTv;
            public final EditText priceEdt;
            public TextWatcher textWatcher;

            public ViewHolder(View view) {
                nameTv = (TextView) view.findViewById(R.id.oil_price_tv1);
                priceTv = (TextView) view.findViewById(R.id.oil_price_tv2);
                hintTv = (TextView) view.findViewById(R.id.oil_price_tv3);
                priceEdt = (EditText) view.findViewById(R.id.oil_price_edt);

            }
        }
    }

}
