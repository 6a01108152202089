/*
 * Serves as a hub for receipt settings: a print-pause picker plus entry points to the copy-count
 * screen and the ticket-style screen, the latter two gated by privilege checks. Views are looked
 * up and listeners bound in onResume rather than onCreate, so each return to this screen rebuilds
 * the ViewHolder and rereads the saved pause. The pause is kept under "inspay_print_pause_second",
 * with pauseOptions and pauseSeconds as parallel arrays linked through indexOfValue. refresh
 * handles messages 325 and 326 about a print configuration; a valid response is parsed into the
 * current config before SetPrintCodeActivity opens.
 */
package com.milatec.android.ui.set.ticketstyle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.set.SetPrintCodeActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketSettingActivity extends BaseActivity implements IActivity, View.OnClickListener {
    public ViewHolder views;
    public Context context;
    /**
     * Labels in the same order as pauseSeconds; the two arrays must stay the same length and
     * order.
     */
    public String[] pauseOptions = new String[]{"不停顿(默认)","5秒","10秒","15秒"};
    public int[] pauseSeconds = new int[]{0, 5, 10, 15};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_setting);
        // 设置透明状态栏:
        initStatusBar(R.color.actionbar_bg);
        init();
    }
    @Override
    public void onResume() {
        super.onResume();
        // initView must run before bindClickListeners, which reads the new views; doing both here
        // repeats the lookup on every resume.
        initView();
        bindClickListeners();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }
    /**
     * 启动
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TicketSettingActivity.class);
        context.startActivity(starter);
    }

    public final void bindClickListeners() {
        views.btn_print_wait.setOnClickListener(this);

        views.btn_ticket_page.setOnClickListener(this);
        views.btn_ticket_style.setOnClickListener(this);
    }

    /**
     * 初始化组件
     */
    @Override
    public void init() {
        // 获取上下文
        context = this;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        views = new ViewHolder(getRootView());
        refreshPauseText();
    }
	//设置打印停顿时间文字
	public final void refreshPauseText() {
		int second = BaseApplication.getInstance().getPreferenceConfig().getInt("inspay_print_pause_second", 0);
		// A nonzero value shows as seconds, e.g. 10 gives "10秒"; a value outside pauseSeconds,
		// such as 7, still shows "7秒" while the dialog would preselect index 0.
		if(second != 0)
            views.tv_btn_wait.setText(second+"秒");
        else views.tv_btn_wait.setText("不停顿(默认)");
	}

	/**
     * 点击事件的处理
     */
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    		case R.id.btn_print_wait:
				showPauseDialog(); 
	            break;
	        case R.id.btn_ticket_page:
				// TicketPages opens only when StringUtils.getPrivilege returns true for
				// VConsts.billLeagueNum; otherwise the tap does nothing here.
				if (StringUtils.getPrivilege(context, VConsts.billLeagueNum)) {
					TicketPages.start(context);
				}
	            break;
	        case R.id.btn_ticket_style:
				if (StringUtils.getPrivilege(context, VConsts.billStyleSet)) {
					TicketStyles.start(context);
				}
	            break;
		}
    }

    /**
     * Activity的统一回调接口
     */
    @Override
    public void refresh(Message msg) {
    	// The loading dialog is dismissed for every message, including codes neither case handles.
    	dismissLoadingProgressDialog();
		switch (msg.what) {
			case 325:   //获得打印配置（成功）
				handlePrintConfig((ResponseBean) msg.obj);
				break;
			case 326:   //获得打印配置（失败）
				ToastUtils.toastShort(context, "获取信息失败，请检查网络！");
				break;
		}
    }
    //展示设置打印停顿时间对话框（按钮点击事件侦听）
	public final void showPauseDialog() {
		int second = BaseApplication.getInstance().getPreferenceConfig().getInt("inspay_print_pause_second", 0);
		// The local final copy shadows the field so the anonymous listener can capture it.
		final Context context = this;
    	new AlertDialogM.Builder(context)
    	.setTitle("设置打印停顿时间\n也就是商户联与顾客联的间隔时间")
    	.setSingleChoiceItems(pauseOptions, indexOfValue(second,pauseSeconds),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0){
							MobclickAgent.onEvent(context, "SetActivity_pause_one");
						}else if(which == 1){
							MobclickAgent.onEvent(context, "SetActivity_pause_two");
						}else if(which == 2){
							MobclickAgent.onEvent(context, "SetActivity_pause_three");
						}else{
							MobclickAgent.onEvent(context, "SetActivity_pause_four");
						}
						// Saves pauseSeconds[which]; for example which 2 stores 10 and sets the
						// label to "10秒".
						BaseApplication.getInstance().getPreferenceConfig().setInt("inspay_print_pause_second", pauseSeconds[which]);
						views.tv_btn_wait.setText(pauseOptions[which]);
						ToastUtils.toastShort(context, "设置成功！");
						dialog.cancel();
					}
				})
		.setNeutralButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}
	/**
	 * Returns the last matching index, or 0 when value is absent, which preselects "不停顿(默认)".
	 */
	public final int indexOfValue(int value, int[] itemsInt) {
		int index = 0;
		for(int i=0;i<itemsInt.length;i++){
			if(value == itemsInt[i]){
				index = i;
			}
		}
		return index;
	}

	/**
	 * 处理返回的打印设置
	 * @param responseBean  返回的参数
	 */
	public final void handlePrintConfig(ResponseBean responseBean) {
		try {
			// Only status 200 with non-empty data goes on; any other status shows the server's
			// info text.
			if(200==responseBean.getStatus()){
				if(!StringUtils.strIsEmtry(responseBean.getData())){
					JSONObject object=new JSONObject(responseBean.getData());
					// All four reads come before any write, so a missing or mistyped key throws
					// JSONException, stores nothing and opens no screen.
					int default_print=object.getInt("default_print");
					int repair_print=object.getInt("repair_print");
					String unit=object.getString("unit");
					int time=object.getInt("valid_time");
					BaseApplication.getInstance().getCurrentConfig().setInt("default_print", default_print);
					BaseApplication.getInstance().getCurrentConfig().setInt("repair_print", repair_print);
					BaseApplication.getInstance().getCurrentConfig().setString("unit", unit);
					BaseApplication.getInstance().getCurrentConfig().setInt("valid_time", time);

					// Starts only after all four values are written to the current config.
					startActivity(new Intent(TicketSettingActivity.this,SetPrintCodeActivity.class));//跳转到设置打印的多少页面
				}else{
					ToastUtils.toastShort(context, "返回值有问题，请检查");
				}
			}else{
				ToastUtils.toastShort(context, responseBean.getInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A static nested class, so it keeps no reference to the activity; every lookup goes through
	 * the given root view.
	 */
	public static class ViewHolder {
        public View rootView;  // 根视图
        public TitleCustom rl_title;
        public TextView btn_ticket_page, btn_ticket_style,btn_print_wait,tv_btn_wait;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.rl_title = (TitleCustom) rootView.findViewById(R.id.rl_title);
            this.btn_ticket_page = (TextView) rootView.findViewById(R.id.btn_ticket_page);
            this.btn_ticket_style = (TextView) rootView.findViewById(R.id.btn_ticket_style);
            this.btn_print_wait = (TextView)rootView.findViewById(R.id.btn_print_wait);
            this.tv_btn_wait=(TextView)rootView.findViewById(R.id.tv_btn_wait);
        }
    }
}
