/*
 * Loads oil gun statistics for the range and type in its arguments and lists them in a
 * RecyclerView. onCreateView reads the arguments, binds the list to an adapter over the shared
 * lines list, shows a progress dialog and calls AllHttpRequest.requestData. refresh dismisses the
 * dialog and, for message 82, passes the ResponseBean to handleResponse, which parses an
 * OilGunSettleBean, rebuilds the rows and reports the returned range and share count to the host
 * activity; message 83 only toasts the response info. The last parsed bean stays available to the
 * host for printing.
 */
package com.milatec.android.ui.statics;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.OilGunAdapter;
import com.milatec.android.bean.LineBean;
import com.milatec.android.bean.OilGunSettleBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.dialog.DialogControler;

import java.util.ArrayList;

public class OilGunsStaticsFragment extends Fragment implements IActivity, OnClickListener
{
	public FragmentViews views;
	public Context context;
	public View rootView;
	/**
	 * Set in init by casting the host activity, so this fragment must be hosted by
	 * OilGunsStaticsActivity or init throws ClassCastException.
	 */
	public FragmentCallBack callBack;


	public String lastSettleTime = "";
	public String curSettleTime = "";
	public int queryType = OilGunsStaticsActivity.TYPE_SUMMARY;
	public String classId = "";


	/**
	 * The adapter is built on this same list object, and buildLines clears and refills it in
	 * place.
	 */
	public ArrayList<LineBean> lines = new ArrayList<LineBean>();
	public OilGunAdapter adapter = null;

	public OilGunSettleBean settleBean = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_oil_gun_statics, container, false);
		init();
		initView();
		return rootView;
	}

	@Override
	public void init()
	{
		context = getActivity();
		callBack = (OilGunsStaticsActivity) getActivity();
		// Arguments must be set before the view is created; missing string keys read as null.
		queryType = getArguments().getInt(OilGunsStaticsActivity.QUERY_TYPE);
		lastSettleTime = getArguments().getString(OilGunsStaticsActivity.START_TIME);
		curSettleTime = getArguments().getString(OilGunsStaticsActivity.END_TIME);
		classId = getArguments().getString(OilGunsStaticsActivity.CLASS_ID);
	}

	@Override
	public void initView()
	{

		views = new FragmentViews();
		bindViews(views);
		views.recyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		views.recyclerView.setLayoutManager(mLayoutManager);
		adapter = new OilGunAdapter(lines);
		views.recyclerView.setAdapter(adapter);

		// The dialog shown here is dismissed at the start of refresh for any message, whatever its
		// what value.
		DialogControler.getInstance().getDialog(context,"正在获取数据...");
		AllHttpRequest.requestData(queryType, lastSettleTime, curSettleTime, classId,Software.URL_HEAD);
	}

	@Override
	public void refresh(Message msg) {

		DialogControler.getInstance().dissmissDialog(context);
		switch (msg.what) {
		// 请求成功
		case 82:
			handleResponse((ResponseBean)msg.obj);
			break;
		// 请求失败
		case 83:
			ToastUtils.toastShort(context, ((ResponseBean) (msg.obj)).getInfo());
			break;
		default:
			break;
		}
		Log.i("override", "信息返回：" + msg);
	}

	public final void handleResponse(ResponseBean responseBean)
	{
		// Rows are rebuilt only when ExceptionHandler.handNetResp accepts the response; otherwise
		// nothing here changes.
		if(ExceptionHandler.handNetResp(context, responseBean))
		{
			// 数据处理
			try
			{
				// settleBean is assigned before buildLines runs, so if row building throws, the
				// catch logs and toasts a retry message while settleBean already holds the new
				// bean.
				settleBean = OilGunSettleBean.getBean(responseBean.getData());

				buildLines(settleBean);

				if(lines != null && lines.size() > 0)
				{
					adapter.setItems(lines);
				}

				// Keeps the range the server returned, replacing the one passed in the arguments.
				lastSettleTime = settleBean.last_settle_time;
				curSettleTime = settleBean.cur_settle_time;

				notifyCallBack(settleBean.last_settle_time, settleBean.cur_settle_time, settleBean.share_count);
			}
			catch (Exception e)
			{
				DbUtils.exceptionHandler(e);
				ToastUtils.toastShort(context, "发生错误，请重试!");
			}
		}
	}

	/**
	 * Builds three sections in order from allItems, vipItems and thirdItems, each as a title row,
	 * a header row flagged with last argument 1, one row per gun item and a total row flagged with
	 * fifth argument 1, with a blank row before the second and third sections. With 2 allItems, no
	 * vipItems and 1 thirdItems the list holds 5 + 4 + 5 = 14 rows.
	 */
	public final void buildLines(OilGunSettleBean bean)
	{
		lines.clear();

		lines.add(new LineBean("总览","","","",0,0));
		lines.add(new LineBean("枪号","油品","笔","金额",0,1));

		// A null or empty item list skips only the gun rows; the title, header and total rows are
		// still added.
		if(bean != null)
		{
			ArrayList<OilGunSettleBean.OilGunBean> items = bean.allItems;
			if(items != null && items.size() > 0)
			{
				for(OilGunSettleBean.OilGunBean temp : bean.allItems)
				{
					lines.add(new LineBean(temp.oil_gun + "号",temp.oil_type + "#",temp.order_amt,temp.money_amt,0,0));
				}
			}
		}

		lines.add(new LineBean("合计","",bean.t_order_amt,bean.t_money_amt,1,0));

		lines.add(new LineBean("","","","",0,0));
		lines.add(new LineBean("VIP卡支付","","","",0,0));
		lines.add(new LineBean("枪号","油品","笔","金额",0,1));

		if(bean != null)
		{
			ArrayList<OilGunSettleBean.OilGunBean> items = bean.vipItems;
			if(items != null && items.size() > 0)
			{
				for(OilGunSettleBean.OilGunBean temp : bean.vipItems)
				{
					lines.add(new LineBean(temp.oil_gun + "号",temp.oil_type + "#",temp.order_amt,temp.money_amt,0,0));
				}
			}
		}

		lines.add(new LineBean("合计","",bean.t_vip_order_amt,bean.t_vip_money_amt,1,0));

		lines.add(new LineBean("","","","",0,0));
		lines.add(new LineBean("微信&支付宝支付","","","",0,0));
		lines.add(new LineBean("枪号","油品","笔","金额",0,1));

		if(bean != null)
		{
			ArrayList<OilGunSettleBean.OilGunBean> items = bean.thirdItems;
			if(items != null && items.size() > 0)
			{
				for(OilGunSettleBean.OilGunBean temp : bean.thirdItems)
				{
					lines.add(new LineBean(temp.oil_gun + "号",temp.oil_type + "#",temp.order_amt,temp.money_amt,0,0));
				}
			}
		}

		lines.add(new LineBean("合计","",bean.t_third_order_amt,bean.t_third_money_amt,1,0));
	}

	/**
	 * Any exception from the callback, including a null callBack, is logged and swallowed, so a
	 * failed header update does not undo the loaded rows.
	 */
	public final void notifyCallBack(String startTime,String endTime,int count)
	{
		try
		{
			Bundle bundle = new Bundle();
			bundle.putString(OilGunsStaticsActivity.START_TIME,startTime);
			bundle.putString(OilGunsStaticsActivity.END_TIME, endTime);
			bundle.putInt(OilGunsStaticsActivity.SHARE_NUM,count);

			callBack.onCallBack(bundle);
		}
		catch (Exception e)
		{
			DbUtils.exceptionHandler(e);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Null until a response has been parsed; the host checks for that before printing.
	 */
	public OilGunSettleBean getOilGunSettleBean()
	{
		return settleBean;
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		MobclickAgent.onPause(context);
	}

	/**
	 * Sends only a "json" extra, which OilGunsStaticsActivity.init never reads, so the launched
	 * screen uses its default type and null times.
	 */
	public static void startActivity(Context context , String sub) {
		Intent it = new Intent(context, OilGunsStaticsActivity.class);
		it.putExtra("json", sub);
		context.startActivity(it);
	}

	public final void bindViews(FragmentViews views)
	{
		views.recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_recycler);
	}

	public class FragmentViews
	{
		public RecyclerView recyclerView;
	}
}
