/*
 * Shows one price-adjustment record passed in through the intent extras "detailsBean", "recordId"
 * and "effectTime". The bean's items fill a list, and a footer row shows the effective time. A
 * delete button appears only while that time is still in the future. Pressing delete opens an
 * operator-password dialog, and confirming with a non-empty password sends a delete request
 * carrying the encrypted password. The reply comes back through refresh as message 161 or 162; on
 * status 200 the activity sets two preference flags and closes. The activity is in the
 * application's controller manager only between onResume and onPause.
 */
package com.milatec.android.ui.price;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.PriceDetailsAdapter;
import com.milatec.android.bean.ModifyPriceBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.ListViewForScrollView;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.PasswordUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.Date;

/**
 * 查看调价信息
 */
public class PriceRecordDetailsActivity extends BaseActivity implements IActivity, View.OnClickListener {
    private Context context;
    private ListViewForScrollView detailsListView = null;
    private PriceDetailsAdapter detailsAdapter;
    /**
     * Read from the intent in onCreate; initView uses its items without a null check, so the extra
     * must be present.
     */
    private ModifyPriceBean detailsBean;

    private TitleCustom titleBar;
    /**
     * Identifies the record in the delete request sent from the password dialog.
     */
    private String recordId;
    /**
     * Date string that StringUtils.getStrToDate parses; it is shown in the footer and decides
     * whether deletion is offered.
     */
    private String effectTime;

    private TextView effectTimeLabel;
    private TextView effectTimeValue;
    private Button deleteButton;

    /**
     * These dialog views are looked up again each time showPasswordDialog opens a new dialog.
     */
    private Button cancelButton;
    private Button confirmButton;
    private EditText passwordEdit;
    private TextView userNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_details);
        initStatusBar(R.color.actionbar_bg);
        // The extras are read before init and initView, because initView reads all three.
        detailsBean = (ModifyPriceBean) getIntent().getSerializableExtra("detailsBean");
        recordId = getIntent().getStringExtra("recordId");
        effectTime = getIntent().getStringExtra("effectTime");
        init();
        initView();
    }

    @Override
    public void init() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Set before initView, because the adapter is built with this context.
        context = this;
    }

    @Override
    public void initView() {
        titleBar = (TitleCustom) findViewById(R.id.rl_title);
        titleBar.setVisibilityThrid(false);
        titleBar.setVisibilitySecond(false);
        detailsListView = (ListViewForScrollView) findViewById(R.id.price_details_lv);

        // The footer reuses the oil price row layout: tv1 holds the label and tv2 holds the
        // effective time text.
        View footView = getLayoutInflater().inflate(R.layout.item_oil_price, null);
        effectTimeLabel = (TextView) footView.findViewById(R.id.oil_price_tv1);
        effectTimeValue = (TextView) footView.findViewById(R.id.oil_price_tv2);

        effectTimeValue.setText("预计" + effectTime + "生效");

        effectTimeLabel.setText("生效时间");

        detailsAdapter = new PriceDetailsAdapter(context, detailsBean.items, 0);
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        detailsListView.addFooterView(footView);
        detailsListView.setAdapter(detailsAdapter);

        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        // A record whose effective time is at or before now cannot be deleted here, so the button
        // is hidden. For example, a time one minute ago gives a smaller millisecond value than now
        // and hides the button; a time tomorrow shows it.
        if (StringUtils.getStrToDate(effectTime).getTime() <= (new Date()).getTime()) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On status 200 it confirms, stores both flags and closes the screen. Any other status shows
     * the server's info text and leaves the screen open.
     */
    private void handleDeleteResponse(ResponseBean bean) {
        if (bean.getStatus() == 200) {
            ToastUtils.toastShort(context, "删除记录成功！");
            BaseApplication.getInstance().getPreferenceConfig().setBoolean("isDetele", true);
            BaseApplication.getInstance().getPreferenceConfig().setBoolean("isChange", true);
            finish();
        } else {
            ToastUtils.toastShort(context, bean.getInfo());
        }
    }

    @Override
    public void refresh(Message msg) {
        // The progress dialog from the delete request is dismissed for every message code,
        // including unknown ones.
        dismisProgressDialog();
        try {
            switch (msg.what) {
                // Message 161 carries a ResponseBean in obj; a failed cast lands in the catch
                // below.
                case 161:
                    handleDeleteResponse((ResponseBean) msg.obj);
                    break;
                case 162:
                    ToastUtils.toastShort(context, "删除记录失败,请重试!");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception while handling the reply is passed to DbUtils.exceptionHandler instead
            // of propagating.
            DbUtils.exceptionHandler(e);
        }
    }

    public void showPasswordDialog() {
        final Dialog dialog = showAlertMid(R.layout.dialog_refund_confirm_operator_psw, PriceRecordDetailsActivity.this, true, 2);
        dialog.show();

        userNameView = (TextView) dialog.findViewById(R.id.tv_usename);
        passwordEdit = (EditText) dialog.findViewById(R.id.et_operator_psw);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        confirmButton = (Button) dialog.findViewById(R.id.btn_comfirm);
        // Falls back to an empty name if no user_name is stored.
        String name = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
        userNameView.setText("当前账号:" + name);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psw = passwordEdit.getText().toString().trim();
                // An empty or whitespace-only entry shows a hint and leaves the dialog open.
                if (!TextUtils.isEmpty(psw)) {
                    showProgressDialog("正在删除，请稍后...");
                    // Only the PasswordUtils-encrypted form is sent. The dialog closes once the
                    // request is issued, but the progress dialog stays until refresh runs.
                    AllHttpRequest.requestDelRecord(recordId, PasswordUtils.encrypt(psw), Software.URL_HEAD);
                    dialog.dismiss();
                } else {
                    ToastUtils.toastShort(context, "请先输入操作密码");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // The analytics event is recorded on every press, before the dialog opens.
                MobclickAgent.onEvent(context, "PriceRecordDetailsActivity_for_delete_btn");
                showPasswordDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }
}
