/*
 * Shows a fuel station's order records in up to five server-configured tabs: fuel (instant)
 * payments, group-buy coupons, non-oil sales, card-terminal payments and invoices. Each tab is a
 * pull-up paged list with detail dialogs and receipt reprinting. onResume runs initView and then
 * init, which requests the tab list, and every network result comes back through refresh(Message),
 * whose msg.what code picks a handler. onRecordTabs builds the tabs and the per-type URL map, and
 * onTabChanged loads a tab's first page once. Paging keeps a per-tab time cursor that the
 * add*Records methods move to the last record received, inserting a date header row whenever the
 * day changes.
 */
package com.milatec.android.ui.main.mainfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.BillBean;
import com.milatec.android.bean.GroupRecordBean;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.InsPayRecordBean;
import com.milatec.android.bean.NoneOilBean;
import com.milatec.android.bean.PosBean;
import com.milatec.android.bean.PosDetailBean;
import com.milatec.android.bean.ProductBean;
import com.milatec.android.bean.RecordTabBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.SummaryBean;
import com.milatec.android.bean.fleet_card.FleetCardOrderDetailResponse;
import com.milatec.android.bean.fleet_card.FleetCardOrderResponse;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.hezi.HeziRepealActivity;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.BaseCommFragment;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.SearchResultActivity;
import com.milatec.android.ui.refund.RefundStatusActivity;
import com.milatec.android.ui.statics.SummaryActivityv2;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.ui.view.PullUpListView.OnRefreshListener;
import com.milatec.android.ui.view.ViewHolders;
import com.milatec.android.utils.BeanUtils;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.NumberFormatUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.bill.BillStringUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderFragment extends BaseCommFragment implements IActivity,
		OnClickListener, OnItemClickListener, OnTabChangeListener {

	public View rootView;
	/**
	 * Row lists behind each adapter. Besides record rows they hold TYPE_DATE header rows and, when
	 * otherwise empty, one TYPE_NULL placeholder. They live as long as the fragment, so a resume
	 * that rebuilds the adapters still shows the rows loaded before.
	 */
	public ArrayList<InsPayItem> insPayItems = new ArrayList<InsPayItem>();
	public ArrayList<NoneOilItem> noneOilItems = new ArrayList<NoneOilItem>();
	public ArrayList<BillItem> billItems = new ArrayList<BillItem>();

	public ArrayList<GroupItem> groupItems = new ArrayList<GroupItem>();
	public ArrayList<SummaryItem> summaryItems = new ArrayList<SummaryItem>();

	/**
	 * Detail results kept between the asynchronous responses an order can need, and read later by
	 * dialog and print buttons. loadOrderDetail clears the fuel and product ones before a new fuel
	 * order is fetched.
	 */
	public InsPayRecordBean.InsPayItemsBean selectedInsPay = null;
	public NoneOilBean.NoneOilItemsBean selectedNoneOil = null;
	public BillBean.BillItemsBean selectedBill = null;
	public ArrayList<HeziItem> heziItems = new ArrayList<HeziItem>();

	/**
	 * Whether the fuel order being opened has non-oil products. It is set from has_retails before
	 * loadOrderDetail, and decides both whether product info is requested and whether
	 * onInsPayDetail waits for it.
	 */
	public boolean hasRetails = true;
	public HeziAdapter heziAdapter;
	public SummaryAdapter summaryAdapter;
	public GroupAdapter groupAdapter;
	public InsPayAdapter insPayAdapter;
	public NoneOilAdapter noneOilAdapter;
	public BillAdapter billAdapter;
	public PullUpListView insPayList = null;
	public PullUpListView groupList = null;
	public PullUpListView noneOilList = null;
	public PullUpListView heziList = null;
	public PullUpListView billList = null;
	public TabHost tabHost = null;
	public Context context;
	public LinearLayout insPayTab;
	public LinearLayout groupTab;
	public LinearLayout noneOilTab;
	public LinearLayout heziTab;
	public LinearLayout billTab;
	public LayoutInflater layoutInflater;
	public SearchView searchView;
	/**
	 * Per-tab paging cursors: the time of the last record received, sent with the next page
	 * request. init seeds all five with the same fixed starting timestamp, and only while
	 * groupTime is still empty, so cursors survive later resumes.
	 */
	public String groupTime = "";
	public String insPayTime = "";
	public String heziTime = "";
	public String noneOilTime = "";
	public String billTime = "";
	/**
	 * Records expected per page; a page shorter than this ends paging for that list. init lowers
	 * them to 5 on hardware types 1 and 4.
	 */
	public int groupPageSize = 8;
	public int insPayPageSize = 8;
	public int summaryPageSize = 8;
	public int heziPageSize = 8;
	public int noneOilPageSize = 8;
	public int billPageSize = 8;
	/**
	 * Keys into urlMap, which addTabs fills with each tab type's URL from the tab response.
	 */
	public String payUrlKey = "pay_url";
	public String groupUrlKey = "teamBuy_url";
	public String heziUrlKey = "pos_url";
	public String billUrlKey = "bill_url";
	public String noneOilUrlKey = "noneOil_url";

	public View insPayFailLayout;
	public View groupFailLayout;
	public View noneOilFailLayout;
	public View heziFailLayout;
	public View billFailLayout;
	public ImageButton insPayRefreshBtn;
	public ImageButton groupRefreshBtn;
	public ImageButton noneOilRefreshBtn;
	public ImageButton heziRefreshBtn;
	public ImageButton billRefreshBtn;
	public View recordTabFailLayout;
	public ImageButton recordTabRefreshBtn;
	public OrderFragment fragment;

	/**
	 * When set, the next accepted card-terminal response replaces heziItems instead of appending
	 * to them; onHeziRecords then resets it.
	 */
	public boolean needClearHezi = false;
	/**
	 * Tab type of every item in the tab response, in arrival order and with duplicates included.
	 */
	public List<Integer> tabTypes = new ArrayList<Integer>();
	public List<String> tabNames = new ArrayList<String>();
	public Map<String, String> urlMap = new HashMap<String, String>();
	public String currentTabTag;
	public int currentTabType = 0;
	/**
	 * Maps tab name to server tab type. The TabHost only knows tags (names), so onTabChanged and
	 * selectTab use this to learn which list is showing. Every tab tag must be a key here, or the
	 * unboxing of a null throws.
	 */
	public Map<String, Integer> tabTypeByName = new HashMap<String, Integer>();
	public TextView failTextOne;
	public TextView failTextTwo;
	/**
	 * Whether the non-oil order in view is a promotion. It is written by showNoneOilInfoDialog and
	 * onNoneOilDetail, and read by the reprint button only when that button is pressed.
	 */
	public boolean isPromotion = true;
	/**
	 * One dialog shared by fuel-order and invoice details. Any dialog already held is cancelled
	 * before a new one is built, so at most one of them is open.
	 */
	public Dialog payDialog = null;
	public Dialog refundDialog = null;
	public ViewHolders payDialogHolders;
	public ProductBean selectedProduct = null;
	/**
	 * When true, the next summary response opens the summary screen instead of appending rows.
	 */
	public boolean isSummaryFirstPage = false;
	/**
	 * Last submitted search code with spaces removed; it is sent again as an extra to the search
	 * result screen.
	 */
	public String searchCode = "";
	public String summaryEndTime = "";
	public String summaryAccount = "";
	/**
	 * Row kinds stored in the item lists' uiType. They share numbers with the TAB_ constants below
	 * (2 is TYPE_GROUP here but TAB_INSPAY there), so the two sets must not be mixed.
	 */
	public static final int TYPE_DATE = 1;
	public static final int TYPE_GROUP = 2;
	public static final int TYPE_INSPAY = 3;
	public static final int TYPE_SUMMARY = 5;
	public static final int TYPE_NULL = 4;
	public static final int TYPE_POS = 6;
	public static final int TYPE_NONE_OIL = 7;
	/**
	 * Server tab types from the tab response, compared with currentTabType to pick the list a
	 * click or tab change affects.
	 */
	public static final int TAB_GROUP = 1;
	public static final int TAB_INSPAY = 2;
	public static final int TAB_SUMMARY = 3;
	public static final int TAB_POS = 4;
	public static final int TAB_NONE_OIL = 5;
	public static final int TYPE_BILL = 8;
	public static final int TAB_BILL = 6;

	/**
	 * Set once a tab's first page request has been sent, so switching back to that tab does not
	 * load it again. An offline switch leaves the flag false and shows that tab's fail layout, so
	 * the next visit retries.
	 */
	public boolean groupTabLoaded = false;
	public boolean heziTabLoaded = false;
	public boolean noneOilTabLoaded = false;
	public boolean billTabLoaded = false;
	public boolean insPayTabLoaded = false;

	/**
	 * Keeps the root for later lookups. Setting fragment to this gives anonymous listeners a
	 * reference to pass as the result target. Views are wired not here but in initView and init on
	 * each resume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_order, container, false);
		fragment = this;
		return rootView;
	}

	/**
	 * Looks up the five per-tab fail layouts and the tab-list fail layout, each with its own
	 * refresh button. Each list button clears its rows and requests the first page again with the
	 * fixed starting timestamp and the tab URL from urlMap. A URL is there only after addTabs has
	 * run; before that, urlMap.get gives null. Presses while offline do nothing.
	 */
	public final void initFailViews() {
		insPayFailLayout = rootView.findViewById(R.id.fail_layout_one);
		groupFailLayout = rootView.findViewById(R.id.fail_layout_two);
		noneOilFailLayout = rootView.findViewById(R.id.fail_layout_three);
		heziFailLayout = rootView.findViewById(R.id.fail_layout_four);
		billFailLayout = rootView.findViewById(R.id.fail_layout_five);
		insPayRefreshBtn = (ImageButton) insPayFailLayout
				.findViewById(R.id.refresh_btn);
		groupRefreshBtn = (ImageButton) groupFailLayout
				.findViewById(R.id.refresh_btn);
		noneOilRefreshBtn = (ImageButton) noneOilFailLayout
				.findViewById(R.id.refresh_btn);
		heziRefreshBtn = (ImageButton) heziFailLayout
				.findViewById(R.id.refresh_btn);
		billRefreshBtn = (ImageButton) billFailLayout
				.findViewById(R.id.refresh_btn);
		recordTabFailLayout = rootView.findViewById(R.id.fail_layout);
		recordTabRefreshBtn = (ImageButton) recordTabFailLayout
				.findViewById(R.id.refresh_btn);
		failTextOne = (TextView) recordTabFailLayout.findViewById(R.id.fail_tv1);
		failTextTwo = (TextView) recordTabFailLayout.findViewById(R.id.fail_tv2);

		// Retries only the tab list request; a successful response rebuilds the tabs through
		// onRecordTabs.
		recordTabRefreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetUtils.isNetworkAvailable(context))
					AllHttpRequest.requestRecordTab(getUrlHead());
			}
		});

		// Rows are cleared before the reload, so the reloaded page starts a fresh list that begins
		// with its own date header.
		insPayRefreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (NetUtils.isNetworkAvailable(context)) {
					insPayItems.clear();
					AllHttpRequest.requestInspayRecord(getUrlHead(),
							insPayPageSize, "2099-04-20 12:00:00",
							urlMap.get(payUrlKey), fragment, true);
				}
			}
		});

		groupRefreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (NetUtils.isNetworkAvailable(context)) {
					groupItems.clear();
					AllHttpRequest.requestGpnRecord(getUrlHead(),
							groupPageSize, "2099-04-20 12:00:00",
							urlMap.get(groupUrlKey), fragment, true);
				}
			}
		});

		noneOilRefreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (NetUtils.isNetworkAvailable(context)) {
					noneOilItems.clear();
					AllHttpRequest.requestNoneOilRecord(noneOilPageSize,
							"2099-04-20 12:00:00", urlMap.get(noneOilUrlKey),
							fragment, getUrlHead());
				}
			}
		});

		heziRefreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (NetUtils.isNetworkAvailable(context)) {
					heziItems.clear();
					AllHttpRequest.requestHeziInspayOrders(heziPageSize,
							"2099-04-20 12:00:00", urlMap.get(heziUrlKey),
							fragment, getUrlHead());
				}
			}
		});

		billRefreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (NetUtils.isNetworkAvailable(context)) {
					billItems.clear();
					AllHttpRequest.requestBillRecord(heziPageSize,
							"2099-04-20 12:00:00", urlMap.get(billUrlKey),
							fragment, getUrlHead());
				}
			}
		});
	}

	/**
	 * Second step of each resume, after initView. It fetches the context and the inflater the
	 * adapters use, seeds the cursors, sets page sizes, wires the fail views and, when online,
	 * requests the tab list that drives everything else. Offline, no tabs are built until the
	 * tab-list refresh button succeeds.
	 */
	@Override
	public void init() {

		context = getActivity();

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// groupTime stands in as the marker for all five cursors, since all five are set together
		// here.
		if (TextUtils.isEmpty(groupTime)) {
			groupTime = "2099-04-20 12:00:00";
			insPayTime = "2099-04-20 12:00:00";
			heziTime = "2099-04-20 12:00:00";
			noneOilTime = "2099-04-20 12:00:00";
			billTime = "2099-04-20 12:00:00";
		}

		// Example: hardware_type 4 gives every list a page size of 5. A page of 5 records then
		// keeps pull-up paging enabled, while a page of 4 ends it.
		int hardwareType = VConsts.hardware_type;
		if (hardwareType == 1 || hardwareType == 4) {
			insPayPageSize = 5;
			groupPageSize = 5;
			insPayPageSize = 5;
			heziPageSize = 5;
			noneOilPageSize = 5;
			billPageSize = 5;
		}

		// Fail views are bound before the tab request below, because onRecordTabs and onTabChanged
		// show and hide these layouts once responses arrive.
		initFailViews();
		tabHost = (TabHost) rootView
				.findViewById(R.id.th_query_summary_tabhost);
		tabHost.setBackgroundResource(R.color.actionbar_bg);
		if (NetUtils.isNetworkAvailable(context))
			AllHttpRequest.requestRecordTab(getUrlHead());
	}

	/**
	 * First step of each resume. It binds the tab containers, styles the search box and sets up
	 * the five lists. It needs only rootView; context and layoutInflater are set afterwards in
	 * init.
	 */
	@Override
	public void initView() {

		insPayTab = (LinearLayout) rootView
				.findViewById(R.id.tv_query_summary_tab1);
		groupTab = (LinearLayout) rootView
				.findViewById(R.id.tv_query_summary_tab2);
		noneOilTab = (LinearLayout) rootView
				.findViewById(R.id.tv_query_summary_tab3);
		heziTab = (LinearLayout) rootView
				.findViewById(R.id.tv_query_summary_tab4);
		billTab = (LinearLayout) rootView
				.findViewById(R.id.tv_query_summary_tab5);
		searchView = (SearchView) rootView.findViewById(R.id.sv_search_order);
		searchView.setQueryHint("团购券码或订单号(最少4位)");
		// Looks up the platform's internal search text id by name. The cast to
		// LinearLayout.LayoutParams assumes that view sits in a LinearLayout, and a bottom margin
		// of -3 is then applied to it.
		int id = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchView.findViewById(id);
		LinearLayout.LayoutParams textviewParames = (LinearLayout.LayoutParams) textView
				.getLayoutParams();
		textviewParames.bottomMargin = -3;
		textView.setLayoutParams(textviewParames);
		searchView.setOnSearchClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		if (searchView != null) {
			// Reads SearchView's private mSearchPlate field by reflection and sets its background
			// color to 0, which is fully transparent. If the field is missing, the exception is
			// only logged and the default plate background stays.
			try { // --拿到字节码
				Class<?> argClass = searchView.getClass();
				// --指定某个私有属性
				Field ownField = argClass.getDeclaredField("mSearchPlate");
				// --暴力反射,只有暴力反射才能拿到私有属性
				ownField.setAccessible(true);
				View mView = (View) ownField.get(searchView);
				// --设置背景
				mView.setBackgroundColor(0);
			} catch (Exception e) {
				DbUtils.exceptionHandler(e);
			}
		}
		searchView.setOnQueryTextListener(new OnQueryTextListener() {

			// Submitting needs at least 4 characters once spaces are removed: "12  34" becomes
			// "1234" and is sent, while "12 3" is ignored. The stripped code is stored, the
			// keyboard hidden and the box emptied before the search request is sent.
			@Override
			public boolean onQueryTextSubmit(String content) {
				if (searchView == null)
					return true;
				// 查询
				if (content.replace(" ", "").length() >= 4) {
					searchCode = content.replace(" ", "");
					hideKeyboard();
					searchView.clearFocus();
					searchView.setQuery("", false);
					AllHttpRequest.requestConsumedGpnAndPosInfoTab(searchCode, true, OrderFragment.this, getUrlHead());
				}
				return true;
			}

			// Re-formats the text as it is typed: spaces are removed and StringUtils.addSpace
			// regroups the text with group size 4 and a two-space separator. setQuery runs only
			// when the result differs, so the change event it fires itself finds the text already
			// formatted and stops there.
			@Override
			public boolean onQueryTextChange(String newText) {
				String addSpaceStr = newText.replace(" ", "");
				String replaceStr = StringUtils.addSpace(addSpaceStr, 4, "  ");
				if (!replaceStr.equals(newText)) {
					searchView.setQuery(replaceStr, false);
				}
				return true;
			}
		});
		initListViews();
	}

	/**
	 * Hides the soft keyboard using the search box's window token; a null InputMethodManager is
	 * skipped.
	 */
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			imm.hideSoftInputFromWindow(searchView.getWindowToken(),
					0);
		}
	}

	/**
	 * Binds each PullUpListView to a fresh adapter over the matching item list, enables pull
	 * refresh and routes row taps to onItemClick. Each pull requests the next page from the tab's
	 * current time cursor and URL, so paging continues from where the last page ended.
	 */
	public final void initListViews() {

		insPayList = (PullUpListView) rootView
				.findViewById(R.id.lv_query_summary_tab11);
		insPayList.enableRefresh(); // --支持下拉刷新
		// insPayTime holds the time of the last fuel record shown, so the request continues from
		// there rather than from the start.
		insPayList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				AllHttpRequest.requestInspayRecord(getUrlHead(),
						insPayPageSize, insPayTime, urlMap.get(payUrlKey),
						fragment, true);
			}
		});
		insPayAdapter = new InsPayAdapter();
		insPayList.setAdapter(insPayAdapter);
		insPayList.setOnItemClickListener(this);

		groupList = (PullUpListView) rootView
				.findViewById(R.id.lv_query_summary_tab22);
		groupList.enableRefresh(); // --支持下拉刷新
		groupList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				AllHttpRequest.requestGpnRecord(getUrlHead(), groupPageSize,
						groupTime, urlMap.get(groupUrlKey), fragment, true);
			}
		});
		groupAdapter = new GroupAdapter();
		groupList.setAdapter(groupAdapter);
		groupList.setOnItemClickListener(this);

		noneOilList = (PullUpListView) rootView
				.findViewById(R.id.lv_query_summary_tab33);
		noneOilList.enableRefresh(); // --支持下拉刷新
		noneOilList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				AllHttpRequest.requestNoneOilRecord(noneOilPageSize,
						noneOilTime, urlMap.get(noneOilUrlKey), fragment,
						getUrlHead());
			}
		});

		noneOilAdapter = new NoneOilAdapter();
		noneOilList.setAdapter(noneOilAdapter);
		noneOilList.setOnItemClickListener(this);

		int hardwareType = VConsts.hardware_type;
		// never true, so the POS list is set up on every device
		if (hardwareType == 1 && hardwareType == 4) {

		} else {
			heziList = (PullUpListView) rootView
					.findViewById(R.id.lv_query_summary_tab44);
			heziList.enableRefresh(); // --支持下拉刷新
			heziList.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh() {
					AllHttpRequest.requestHeziInspayOrders(heziPageSize,
							heziTime, urlMap.get(heziUrlKey), fragment,
							getUrlHead());
				}
			});
			heziAdapter = new HeziAdapter();
			heziList.setAdapter(heziAdapter);
			heziList.setOnItemClickListener(this);
		}

		billList = (PullUpListView) rootView
				.findViewById(R.id.lv_query_summary_tab55);
		billList.enableRefresh(); // --支持下拉刷新
		billList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				AllHttpRequest.requestBillRecord(billPageSize,
						billTime, urlMap.get(billUrlKey), fragment,
						getUrlHead());
			}
		});

		billAdapter = new BillAdapter();
		billList.setAdapter(billAdapter);
		billList.setOnItemClickListener(this);

	}

	/**
	 * Order matters. setup must precede addTab on a TabHost found by id. The change listener is
	 * attached only after selectTab, so the first tab is loaded by the direct onTabChanged call in
	 * selectTab and not a second time by the listener.
	 */
	public final void setupTabs(RecordTabBean recordTabRespBean) {
		dismissRefreshFailView();
		tabHost.setup();
		addTabs(recordTabRespBean);
		selectTab(0, recordTabRespBean);
		tabHost.setOnTabChangedListener(this);
		refreshTabStyles();
	}

	/**
	 * Walks the tab response items in order. Each of the five known types gets a tab, bound to its
	 * fixed content container, only if its name is not yet in tabNames; since tabNames outlives
	 * resumes, a repeated response adds no tab twice. The URL for each type and the name-to-type
	 * mapping are recorded for every item, so with two items of one type the later URL wins. Types
	 * outside the five add no tab but still enter tabTypes and tabTypeByName.
	 */
	public final void addTabs(RecordTabBean recordTabRespBean) {

		for (int i = 0; i < recordTabRespBean.items.size(); i++) {
			tabTypes.add(recordTabRespBean.items.get(i).tab_type);
			if (recordTabRespBean.items.get(i).tab_type == TAB_INSPAY
					&& !tabNames
							.contains(recordTabRespBean.items.get(i).tab_name)) {
				tabNames.add(recordTabRespBean.items.get(i).tab_name);
				insPayTab.setVisibility(View.VISIBLE);
				tabHost.addTab(tabHost
						.newTabSpec(recordTabRespBean.items.get(i).tab_name)
						.setContent(R.id.tv_query_summary_tab1)
						.setIndicator(
								recordTabRespBean.items.get(i).tab_name));
			}
			if (recordTabRespBean.items.get(i).tab_type == TAB_GROUP
					&& !tabNames
							.contains(recordTabRespBean.items.get(i).tab_name)) {
				tabNames.add(recordTabRespBean.items.get(i).tab_name);
				groupTab.setVisibility(View.VISIBLE);
				tabHost.addTab(tabHost
						.newTabSpec(recordTabRespBean.items.get(i).tab_name)
						.setContent(R.id.tv_query_summary_tab2)
						.setIndicator(
								recordTabRespBean.items.get(i).tab_name));
			}
			if (recordTabRespBean.items.get(i).tab_type == TAB_NONE_OIL
					&& !tabNames
							.contains(recordTabRespBean.items.get(i).tab_name)) {
				tabNames.add(recordTabRespBean.items.get(i).tab_name);
				noneOilTab.setVisibility(View.VISIBLE);
				tabHost.addTab(tabHost
						.newTabSpec(recordTabRespBean.items.get(i).tab_name)
						.setContent(R.id.tv_query_summary_tab3)
						.setIndicator(
								recordTabRespBean.items.get(i).tab_name));
			}

			if (recordTabRespBean.items.get(i).tab_type == TAB_POS){

				int hardwareType = VConsts.hardware_type;
				// never true, so the POS tab is added on every device
				if (hardwareType == 1 && hardwareType == 4) {

				}else{
					if (!tabNames
							.contains(recordTabRespBean.items.get(i).tab_name)) {
						tabNames.add(recordTabRespBean.items.get(i).tab_name);
						heziTab.setVisibility(View.VISIBLE);
						tabHost.addTab(tabHost
								.newTabSpec(recordTabRespBean.items.get(i).tab_name)
								.setContent(R.id.tv_query_summary_tab4)
								.setIndicator(
										recordTabRespBean.items.get(i).tab_name));
					}
				}

			}

			if (recordTabRespBean.items.get(i).tab_type == TAB_BILL){
				
				int hardwareType = VConsts.hardware_type;
				// never true, so the bill tab is added on every device
				if (hardwareType == 1 && hardwareType == 4) {

				}else{
					if (!tabNames
							.contains(recordTabRespBean.items.get(i).tab_name)) {
						tabNames.add(recordTabRespBean.items.get(i).tab_name);
						billTab.setVisibility(View.VISIBLE);
						tabHost.addTab(tabHost
								.newTabSpec(recordTabRespBean.items.get(i).tab_name)
								.setContent(R.id.tv_query_summary_tab5)
								.setIndicator(
										recordTabRespBean.items.get(i).tab_name));
					}
				}

			}

			if (recordTabRespBean.items.get(i).tab_type == TAB_GROUP) {
				urlMap.put(groupUrlKey, recordTabRespBean.items.get(i).tab_url);
			}
			if (recordTabRespBean.items.get(i).tab_type == TAB_INSPAY) {
				urlMap.put(payUrlKey, recordTabRespBean.items.get(i).tab_url);
			}
			if (recordTabRespBean.items.get(i).tab_type == TAB_POS) {
				urlMap.put(heziUrlKey, recordTabRespBean.items.get(i).tab_url);
			}
			if (recordTabRespBean.items.get(i).tab_type == TAB_NONE_OIL) {
				urlMap.put(noneOilUrlKey, recordTabRespBean.items.get(i).tab_url);
			}
			if (recordTabRespBean.items.get(i).tab_type == TAB_BILL) {
				urlMap.put(billUrlKey, recordTabRespBean.items.get(i).tab_url);
			}
			tabTypeByName.put(recordTabRespBean.items.get(i).tab_name,
					recordTabRespBean.items.get(i).tab_type);

		}
	}

	/**
	 * Calls onTabChanged directly, because when setupTabs calls this the change listener is not
	 * attached yet. Index 0 is the first tab added, which is the first response item that produced
	 * a tab.
	 */
	public final void selectTab(int index, RecordTabBean recordTabRespBean) {
		tabHost.setCurrentTab(index);
		currentTabTag = tabHost.getCurrentTabTag();
		// The selected tab's name is turned back into its type, since items of other types add no
		// tab and tab indexes need not match item indexes.
		currentTabType = tabTypeByName.get(currentTabTag);
		onTabChanged(currentTabTag);
	}

	/**
	 * Restyles every indicator after a selection: 18sp text on all of them, the current tab green
	 * on the green underline background and the rest white on the black one. The title lookup
	 * expects each indicator to hold a TextView with android.R.id.title, as the string indicators
	 * made in addTabs do.
	 */
	public final void refreshTabStyles() {
		int len = tabHost.getTabWidget().getChildCount();
		for (int i = 0; i < len; i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextSize(18);
			View view = tabHost.getTabWidget().getChildAt(i);
			if (tabHost.getCurrentTab() == i) { // 选中
				tv.setTextColor(getResources().getColor(R.color.green_main));
				view.setBackgroundResource(R.drawable.bg_line_green);
			} else { // 不选中
				tv.setTextColor(getResources().getColorStateList(
						android.R.color.white));
				view.setBackgroundResource(R.drawable.bg_line_black);
			}
		}

	}

	/**
	 * Single entry point for every asynchronous result: msg.what picks the handler and msg.obj
	 * carries the ResponseBean. The whole switch sits in one try, so a bad cast, a null payload or
	 * a parse error is logged through DbUtils.eHandler instead of escaping. Codes not listed reach
	 * default and are ignored.
	 */
	@Override
	public void refresh(Message msg) {
		// Runs for every code, so a progress dialog opened before a request is closed whatever
		// result arrives.
		dismissLoadingProgressDialog();
		try {
			switch (msg.what) {

			case 25:
				groupList.onRefreshComplete();
				Toast.makeText(context, "网络连接失败,请稍候再试！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 26:
				onInsPayAndGroupRecords((ResponseBean) msg.obj, null);
				Log.e("QuerySummaryActivity", msg.obj.toString());
				break;
			case 27:
				insPayList.onRefreshComplete();
				Toast.makeText(context, "网络连接失败,请稍候再试！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 28:
				onSearchResponse((ResponseBean) msg.obj);
				break;
			case 29:
				Toast.makeText(context, "网络连接失败,请稍候再试！", Toast.LENGTH_SHORT)
						.show();
				DbUtils.eHandler(context, "msg.what:" + msg.what
						+ ",msg.getData:" + msg.getData(),
						OrderFragment.class.getSimpleName());
				break;
			// 37 and 38 are the completed ids loadOrderDetail puts in the fuel-order task (show
			// versus print), and 39 is its failed id. 40, 41 and 42 are the same trio for
			// group-buy orders.
			case 37:
				onInsPayDetail((ResponseBean) msg.obj, false);
				break;
			case 38:
				onInsPayDetail((ResponseBean) msg.obj, true);
				break;
			case 39:
				Toast.makeText(context, "获取即时支付详情失败，请稍候再试！",
						Toast.LENGTH_SHORT).show();
				DbUtils.eHandler(context, "msg.what:" + msg.what
						+ ",msg.getData:" + msg.getData(),
						OrderFragment.class.getSimpleName());
				break;
			case 40:
				onGroupDetail((ResponseBean) msg.obj, false);
				break;
			case 41:
				onGroupDetail((ResponseBean) msg.obj, true);
				break;
			case 42:
				Toast.makeText(context, "获取团购订单详情失败，请稍候再试！",
						Toast.LENGTH_SHORT).show();
				DbUtils.eHandler(context, "msg.what:" + msg.what
						+ ",msg.getData:" + msg.getData(),
						OrderFragment.class.getSimpleName());
				break;
			case 43:
				onSummaryResponse((ResponseBean) msg.obj);
				break;
			case 44:
				noneOilList.onRefreshComplete();
				Toast.makeText(context, "获取班结记录失败，请稍候再试！", Toast.LENGTH_SHORT)
						.show();
				DbUtils.eHandler(context, "msg.what:" + msg.what
						+ ",msg.getData:" + msg.getData(),
						OrderFragment.class.getSimpleName());
				break;
			case 57:
				onProductDetail((ResponseBean) msg.obj, false);
				break;
			case 58:
				onProductDetail((ResponseBean) msg.obj, true);
				break;
			case 59:
				Toast.makeText(context, "查询非油品信息失败，请稍候再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 104:
				onHeziRecords((ResponseBean) msg.obj);
				break;
			case 105:
				heziList.onRefreshComplete();
				Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
				DbUtils.eHandler(context, "msg.what:" + msg.what
						+ ",msg.getData:" + msg.getData(),
						OrderFragment.class.getSimpleName());
				break;
			// The card-terminal detail response opens the detail dialog here; under 240 it goes
			// straight to the printer instead. Both cases parse the same PosDetailBean and act
			// only when ExceptionHandler.handNetResp accepts the response.
			case 106: {
				if (ExceptionHandler.handNetResp(context, (ResponseBean) msg.obj)) {
					PosDetailBean bean = PosDetailBean
							.getBean(((ResponseBean) msg.obj).getData()
									.toString());
					showHeziDetailDialog(bean);
				}
				break;
			}
			case 107:
				Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
				DbUtils.eHandler(context, "msg.what:" + msg.what
						+ ",msg.getData:" + msg.getData(),
						OrderFragment.class.getSimpleName());
				break;
			case 126:
				onRecordTabs((ResponseBean) msg.obj);
				break;
			case 127:
				Toast.makeText(context, "获取信息失败，请稍候再试！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 128:
				onNoneOilRecords((ResponseBean) msg.obj);
				break;
			case 129:
				noneOilList.onRefreshComplete();
				Toast.makeText(context, "查询非油品信息失败，请稍候再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 130:
				onNoneOilDetail((ResponseBean) msg.obj, false);
				break;
			case 131:
				Toast.makeText(context, "查询非油品信息失败，请稍候再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 132:
				onNoneOilDetail((ResponseBean) msg.obj, true);
				break;
			case 206:
				onBillDetail((ResponseBean) msg.obj, false);
				break;
			case 207:
				onBillDetail((ResponseBean) msg.obj, true);
				break;
			case 208:
				Toast.makeText(context, "查询发票信息失败，请稍候再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 209:
				onBillRecords((ResponseBean) msg.obj);
				break;
			case 210:
				billList.onRefreshComplete();
				Toast.makeText(context, "查询发票信息失败，请稍候再试！",
						Toast.LENGTH_SHORT).show();
				break;
			// Both status branches show the server's info text, so success and failure are
			// reported the same way; the same holds for 215.
			case 213: {
				ResponseBean bean = (ResponseBean) msg.obj;
				if (200 == bean.getStatus()) {
					ToastUtils.toastShort(context, bean.getInfo().toString());
				} else {
					ToastUtils.toastShort(context, bean.getInfo().toString());
				}
				break;
			}
			case 214:
				Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
				break;
			case 215: {
				ResponseBean baseBean = (ResponseBean) msg.obj;
				if (200 == baseBean.getStatus()) {
					ToastUtils.toastShort(context, baseBean.getInfo().toString());
				} else {
					ToastUtils.toastShort(context, baseBean.getInfo().toString());
				}
				break;
			}
			case 216:
				Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
				break;
			case 240: {
				if (ExceptionHandler.handNetResp(context, (ResponseBean) msg.obj)) {
					PosDetailBean bean = PosDetailBean
							.getBean(((ResponseBean) msg.obj).getData()
									.toString());
					PrintWrapper.PosToPrint(bean);
				}
				break;
			}
			case 241:
				Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
				DbUtils.eHandler(context, "msg.what:" + msg.what
						+ ",msg.getData:" + msg.getData(),
						OrderFragment.class.getSimpleName());
				break;

			default:
				break;
			}
		} catch (Exception e) {
			DbUtils.eHandler(context, e, OrderFragment.class.getSimpleName());
		}
	}

	/**
	 * Product half of a fuel order with non-oil items. The product response and the fuel detail
	 * response may arrive in either order. Each stores its part, and whichever arrives second
	 * shows or prints, since this one acts only when selectedInsPay is already set. printDirect
	 * comes from the message code: 58 prints and 57 shows.
	 */
	public final void onProductDetail(ResponseBean responseBean, boolean printDirect) {
		if (ExceptionHandler.handNetResp(context, responseBean)) {
			ProductBean productBean = ProductBean.getBean(responseBean
					.getData());
			selectedProduct = productBean;
			if (selectedInsPay != null && productBean != null) {
				if (printDirect) {
					printInsPayWithProduct(selectedInsPay, productBean);
				} else {
					showPayDetailsDialog(context, selectedInsPay, productBean);
				}
			}
		}
	}

	/**
	 * Only an accepted response makes the non-oil list and fail layout change and has its summary
	 * parsed and passed on; a rejected one changes nothing here.
	 */
	public final void onSummaryResponse(ResponseBean responseBean) {
		if (ExceptionHandler.handNetResp(context, responseBean)) {
			noneOilFailLayout.setVisibility(View.GONE);
			noneOilList.setVisibility(View.VISIBLE);
			SummaryBean summaryBean = SummaryBean.getBean(responseBean
					.getData());
			addSummaryItems(summaryBean);
		}
	}

	/**
	 * Works in one of two modes, chosen by isSummaryFirstPage. For the first page it opens the
	 * summary screen, using the first record's class_time as the start, or a fixed default start
	 * when there are no records, plus the stored end time and account. For later pages it appends
	 * TYPE_SUMMARY rows and ends paging when fewer than summaryPageSize arrive. It leaves a
	 * TYPE_NULL row when nothing is held at all.
	 */
	public final void addSummaryItems(SummaryBean summaryBean) {
		ArrayList<SummaryBean.TimeBean> timeBeans = null;
		if (summaryBean != null) {
			timeBeans = summaryBean.items;
		}
		// The flag is cleared at once, so only the first response after it was set opens the
		// summary screen.
		if (isSummaryFirstPage) {
			isSummaryFirstPage = false;
			if (timeBeans != null && timeBeans.size() > 0) {
				SummaryBean.TimeBean timeBean = timeBeans.get(0);
				startSummaryActivity(2,
						timeBean.class_time, summaryEndTime, summaryAccount);
			} else {
				startSummaryActivity(2,
						"1970-01-01 00:00:00", summaryEndTime, summaryAccount);
			}
		} else {
			isSummaryFirstPage = false;
			if (timeBeans != null && timeBeans.size() > 0) {
				for (SummaryBean.TimeBean bean1 : timeBeans) {
					summaryItems.add(new SummaryItem(bean1, TYPE_SUMMARY));
					String lastPageDate = bean1.class_time;
				}
			}
			if (summaryBean == null || timeBeans == null
					|| timeBeans.size() < summaryPageSize) {
				noneOilList.disableRefresh();
				ToastUtils.toastShort(context, "数据加载完咯，不要下拖啦。");
			}
			if (summaryItems == null || summaryItems.size() == 0)
				summaryItems.add(new SummaryItem(null, TYPE_NULL));
			noneOilList.onRefreshComplete();
			summaryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fuel half of an order. With retail products (hasRetails) it shows only once selectedProduct
	 * has arrived too, leaving onProductDetail to finish if the product response is still pending.
	 * Without them it shows at once with a null product. Example: the product arrives first,
	 * onProductDetail finds selectedInsPay null and stops, then this call finds both parts and
	 * shows them.
	 */
	public final void onInsPayDetail(ResponseBean responseBean, boolean printDirect) {
		if (ExceptionHandler.handNetResp(context, responseBean)) {
			InsPayRecordBean.InsPayItemsBean bean = FleetCardOrderDetailResponse
					.toRecordBean(responseBean.getData());
			selectedInsPay = bean;
			if (hasRetails) {
				if (bean != null && selectedProduct != null) {
					showInsPayDetail(printDirect);
				}
			} else {
				if (bean != null) {
					showInsPayDetail(printDirect);
				}
			}
		}
	}

	/**
	 * Sends the stored pair either to the printer or to the dialog. Both accept a null product and
	 * then handle the order as fuel only.
	 */
	public final void showInsPayDetail(boolean printDirect) {
		if (printDirect) {
			printInsPayWithProduct(selectedInsPay, selectedProduct);
		} else {
			showPayDetailsDialog(context, selectedInsPay, selectedProduct);
		}
	}

	/**
	 * Stores the parsed record. When printing directly it works out isPromotion itself, since the
	 * dialog that normally sets it is skipped: true only for a non-empty type_name1 equal to the
	 * promotion label.
	 */
	public final void onNoneOilDetail(ResponseBean responseBean, boolean printDirect) {
		if (ExceptionHandler.handNetResp(context, responseBean)) {
			NoneOilBean.NoneOilItemsBean bean = NoneOilBean.NoneOilItemsBean
					.getBean(responseBean.getData());
			selectedNoneOil = bean;
			if (selectedNoneOil != null) {
				if (printDirect) {
					isPromotion = !StringUtils
							.strIsEmtry(selectedNoneOil.type_name1)
							&& selectedNoneOil.type_name1.equals("促销") ? true
							: false;
					printNoneOilItem(selectedNoneOil, isPromotion);
				} else {
					showNoneOilInfoDialog(context, bean);
				}
			}
		}

	}

	/**
	 * Prints the record by converting it to a BillBean, or shows it in the shared pay dialog.
	 * Nothing happens when parsing yields null.
	 */
	public final void onBillDetail(ResponseBean responseBean, boolean printDirect) {
		if (ExceptionHandler.handNetResp(context, responseBean)) {
			BillBean.BillItemsBean bean = BillBean.BillItemsBean
					.getBean(responseBean.getData());
			selectedBill = bean;
			if (selectedBill != null) {
				if (printDirect) {
					PrintWrapper.sendMessageBillToPrinters(
							BeanUtils.convertBillItemsBeanToBillBean(
									selectedBill), true);
				} else {
					showBillInfoDialog(context, bean);
				}
			}
		}
	}

	/**
	 * The parsed bean is passed straight on without being kept in a field, unlike the other detail
	 * handlers.
	 */
	public final void onGroupDetail(ResponseBean responseBean, boolean printDirect) {
		if (ExceptionHandler.handNetResp(context, responseBean)) {
			GroupRecordBean.GroupItemsBean bean = GroupRecordBean.GroupItemsBean
					.getBean(responseBean.getData());
			if (printDirect) {
				printGroupItem(bean);
			} else {
				showRecordInfoDialog(bean);
			}
		}
	}

	/**
	 * Handles one or both record responses; a null argument skips that part, and message 26 passes
	 * only the fuel one. An accepted response hides the fail layout and appends the page. A
	 * rejected one adds a single TYPE_NULL row to an empty list, so the empty message shows, while
	 * a list that already has rows keeps them.
	 */
	public final void onInsPayAndGroupRecords(
			ResponseBean inspayRecordRespBean,
			ResponseBean groupRecordRespBean) {
		if (inspayRecordRespBean != null) {
			if (ExceptionHandler.handNetResp(context, inspayRecordRespBean)) {
				insPayFailLayout.setVisibility(View.GONE);
				insPayList.setVisibility(View.VISIBLE);
				InsPayRecordBean inspayBean = FleetCardOrderResponse
						.toInsPayRecordBean(inspayRecordRespBean.getData());
				addInsPayRecords(inspayBean);
			} else {
				if (insPayItems == null || insPayItems.size() == 0) {
					insPayItems.add(new InsPayItem(null, TYPE_NULL));
					insPayAdapter.notifyDataSetChanged();
				}
			}
		}

		if (groupRecordRespBean != null) {

			if (ExceptionHandler.handNetResp(context, groupRecordRespBean)) {
				groupFailLayout.setVisibility(View.GONE);
				groupList.setVisibility(View.VISIBLE);
				GroupRecordBean groupBean = GroupRecordBean
						.getBean(groupRecordRespBean.getData().toString());
				addGroupRecords(groupBean);
			} else {
				if (groupItems == null || groupItems.size() == 0) {
					groupItems.add(new GroupItem(null, TYPE_NULL));
					groupAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Unlike the fuel handler, a non-200 status only toasts the server's info text; the data is
	 * still parsed and appended. A null data field throws, and refresh then logs the exception.
	 */
	public final void onNoneOilRecords(ResponseBean noneOilRecordBean) {
		if (200 != noneOilRecordBean.getStatus()) {
			ToastUtils.toastShort(context, noneOilRecordBean.getInfo());
		}
		noneOilFailLayout.setVisibility(View.GONE);
		noneOilList.setVisibility(View.VISIBLE);
		String data = noneOilRecordBean.getData().toString();
		NoneOilBean noneOilBean = NoneOilBean.getBean(data);
		addNoneOilRecords(noneOilBean);
	}

	/**
	 * Same flow as onNoneOilRecords, for invoices: a toast on a non-200 status, then parse and
	 * append regardless.
	 */
	public final void onBillRecords(ResponseBean billRecordBean) {
		if (200 != billRecordBean.getStatus()) {
			ToastUtils.toastShort(context, billRecordBean.getInfo());
		}
		billFailLayout.setVisibility(View.GONE);
		billList.setVisibility(View.VISIBLE);
		String data = billRecordBean.getData().toString();
		BillBean detailsBillBean = BillBean.getBean(data);
		addBillRecords(detailsBillBean);
	}
	
	/**
	 * Builds the tabs only when an accepted response has at least one item. An empty list hides
	 * the tab host and shows the tab-list fail layout with the refresh prompt, its second line
	 * hidden. A rejected or null response leaves the views as they were.
	 */
	public final void onRecordTabs(ResponseBean RecordTabRespBean) {
		if (RecordTabRespBean != null) {
			if (ExceptionHandler.handNetResp(context, RecordTabRespBean)) {
				String jsonString = RecordTabRespBean.getData().toString();
				RecordTabBean jsonBean = RecordTabBean.getBean(jsonString);
				if (jsonBean.items != null && jsonBean.items.size() > 0) {
					tabHost.setVisibility(View.VISIBLE);
					recordTabFailLayout.setVisibility(View.GONE);
					setupTabs(jsonBean);
				} else {
					tabHost.setVisibility(View.GONE);
					recordTabFailLayout.setVisibility(View.VISIBLE);
					failTextOne.setText(getResources().getString(R.string.txt_refresh_data));
					failTextTwo.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The fail layout is hidden and the list shown before the response is checked. A rejected
	 * response on an empty list therefore shows the empty-list row rather than the fail layout.
	 */
	public final void onHeziRecords(ResponseBean posRecordRespBean) {
		heziFailLayout.setVisibility(View.GONE);
		heziList.setVisibility(View.VISIBLE);
		if (ExceptionHandler.handNetResp(context, posRecordRespBean)) {
			// Applied only after the response is accepted, so a rejected one keeps the old rows
			// and the flag stays set for the next try.
			if (needClearHezi) {
				heziItems.clear();
				needClearHezi = false;
			}
			PosBean posBean = PosBean.getBean(posRecordRespBean.getData()
					.toString());
			addHeziRecords(posBean);
		} else {
			if (heziItems == null || heziItems.size() == 0) {
				heziItems.add(new HeziItem(null, TYPE_NULL));
				heziAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Appends one page. A record gets a TYPE_DATE header when the list is empty, or when its day
	 * differs from the cursor's day, the cursor being the previous record's time. Then its own row
	 * follows, and the cursor moves to its order_time. Example, empty list, records at 10:00 and
	 * 09:00 on one day and 23:00 on the day before: header, row, row, header, row. Since the
	 * cursor carries over, a page starting on the last page's day adds no header. On a date parse
	 * failure the header is skipped but the row added.
	 */
	public final void addInsPayRecords(InsPayRecordBean inspayBean) {
		if (inspayBean == null) {
			return;
		}
		ArrayList<InsPayRecordBean.InsPayItemsBean> inpayList = inspayBean.items;
		if (inpayList != null && inpayList.size() > 0) {
			for (InsPayRecordBean.InsPayItemsBean bean : inpayList) {
				// A TYPE_NULL placeholder already in the list makes it non-empty, so the first
				// record compares its day with the cursor instead of getting a header
				// unconditionally.
				if (insPayItems != null && insPayItems.size() != 0) {
					try {
						if (!DateTime.getDateFromTimestamp(bean.order_time)
								.equals(DateTime
										.getDateFromTimestamp(insPayTime))) {
							insPayItems.add(new InsPayItem(bean, TYPE_DATE));
						}
					} catch (Exception e) {
						DbUtils.eHandler(context, e,
								OrderFragment.class.getSimpleName());
					}
				} else {
					insPayItems.add(new InsPayItem(bean, TYPE_DATE));
				}
				insPayItems.add(new InsPayItem(bean, TYPE_INSPAY));
				insPayTime = bean.order_time;
			}
		}
		if (insPayItems == null || insPayItems.size() == 0)
			insPayItems.add(new InsPayItem(null, TYPE_NULL));

		// A page shorter than insPayPageSize, or a missing one, marks the end: pull paging is
		// turned off and a toast says all data is loaded. Example with size 8: a page of 8 records
		// keeps paging on, a page of 3 ends it.
		if (inpayList == null || inpayList.size() < insPayPageSize) {
			insPayList.disableRefresh();
			ToastUtils.toastShort(context, "数据加载完咯，不要下拖啦。");
		}
		insPayList.onRefreshComplete();
		insPayAdapter.notifyDataSetChanged();
	}

	/**
	 * Same paging and date-header scheme as addInsPayRecords, keyed on order_time and noneOilTime;
	 * noneOilBean must not be null.
	 */
	public final void addNoneOilRecords(NoneOilBean noneOilBean) {
		ArrayList<NoneOilBean.NoneOilItemsBean> noneOilLists = noneOilBean.items;
		if (noneOilLists != null && noneOilLists.size() > 0) {
			for (NoneOilBean.NoneOilItemsBean bean : noneOilLists) {
				if (noneOilItems != null && noneOilItems.size() != 0) {
					try {
						if (!DateTime.getDateFromTimestamp(bean.order_time)
								.equals(DateTime
										.getDateFromTimestamp(noneOilTime))) {
							noneOilItems.add(new NoneOilItem(bean, TYPE_DATE));
						}
					} catch (Exception e) {
						DbUtils.eHandler(context, e,
								OrderFragment.class.getSimpleName());
					}
				} else {
					noneOilItems.add(new NoneOilItem(bean, TYPE_DATE));
				}
				noneOilItems.add(new NoneOilItem(bean, TYPE_NONE_OIL));
				noneOilTime = bean.order_time;
			}
		}
		if (noneOilItems == null || noneOilItems.size() == 0)
			noneOilItems.add(new NoneOilItem(null, TYPE_NULL));

		if (noneOilLists == null || noneOilLists.size() < noneOilPageSize) {
			noneOilList.disableRefresh();
			ToastUtils.toastShort(context, "数据加载完咯，不要下拖啦。");
		}
		noneOilList.onRefreshComplete();
		noneOilAdapter.notifyDataSetChanged();

	}

	/**
	 * Same scheme for invoices, keyed on invoice_time and billTime, with billPageSize deciding
	 * when paging ends.
	 */
	public final void addBillRecords(BillBean billBeans) {
		ArrayList<BillBean.BillItemsBean> billLists = billBeans.items;
		if (billLists != null && billLists.size() > 0) {
			for (BillBean.BillItemsBean bean : billLists) {
				if (billItems != null && billItems.size() != 0) {
					try {
						if (!DateTime.getDateFromTimestamp(bean.invoice_time)
								.equals(DateTime
										.getDateFromTimestamp(billTime))) {
							billItems.add(new BillItem(bean, TYPE_DATE));
						}
					} catch (Exception e) {
						DbUtils.exceptionHandler(e);
					}
				} else {
					billItems.add(new BillItem(bean, TYPE_DATE));
				}
				billItems.add(new BillItem(bean, TYPE_BILL));
				billTime = bean.invoice_time;
			}
		}
		if (billItems == null || billItems.size() == 0)
			billItems.add(new BillItem(null, TYPE_NULL));

		if (billLists == null || billLists.size() < billPageSize) {
			billList.disableRefresh();
			ToastUtils.toastShort(context, "数据加载完咯，不要下拖啦。");
		}
		billList.onRefreshComplete();
		billAdapter.notifyDataSetChanged();

	}
	/**
	 * Same scheme for group-buy coupons, keyed on verify_time and groupTime. Here the end-of-data
	 * check runs before the empty placeholder is added, which changes nothing, since neither step
	 * reads the other's result.
	 */
	public final void addGroupRecords(GroupRecordBean groupBean) {
		ArrayList<GroupRecordBean.GroupItemsBean> groupbeanList = groupBean.items;
		if (groupbeanList != null && groupbeanList.size() > 0) {
			for (GroupRecordBean.GroupItemsBean bean : groupbeanList) {
				if (groupItems != null && groupItems.size() != 0) {
					try {
						if (!DateTime.getDateFromTimestamp(bean.verify_time)
								.equals(DateTime
										.getDateFromTimestamp(groupTime))) {
							groupItems.add(new GroupItem(bean, TYPE_DATE));
						}
					} catch (Exception e) {
						DbUtils.eHandler(context, e,
								OrderFragment.class.getSimpleName());
					}
				} else {
					groupItems.add(new GroupItem(bean, TYPE_DATE));
				}
				groupItems.add(new GroupItem(bean, TYPE_GROUP));
				groupTime = bean.verify_time;
			}
		}

		if (groupbeanList == null || groupbeanList.size() < groupPageSize) {
			groupList.disableRefresh();
			ToastUtils.toastShort(context, "数据加载完咯，不要下拖啦。");
		}
		if (groupItems == null || groupItems.size() == 0)
			groupItems.add(new GroupItem(null, TYPE_NULL));

		groupList.onRefreshComplete();
		groupAdapter.notifyDataSetChanged();

	}

	/**
	 * Same scheme for card-terminal payments, keyed on order_time and heziTime, with a shorter
	 * end-of-data toast.
	 */
	public final void addHeziRecords(PosBean posBean) {
		ArrayList<PosBean.PosItemBean> posBeanItem = posBean.items;
		if (posBeanItem != null && posBeanItem.size() > 0) {
			for (PosBean.PosItemBean bean : posBeanItem) {
				if (heziItems != null && heziItems.size() != 0) {
					try {
						if (!DateTime.getDateFromTimestamp(bean.order_time)
								.equals(DateTime
										.getDateFromTimestamp(heziTime))) {
							heziItems.add(new HeziItem(bean, TYPE_DATE));
						}
					} catch (Exception e) {
						DbUtils.eHandler(context, e,
								OrderFragment.class.getSimpleName());
					}
				} else {
					heziItems.add(new HeziItem(bean, TYPE_DATE));
				}
				heziItems.add(new HeziItem(bean, TYPE_POS));
				heziTime = bean.order_time;
			}
		}
		if (posBeanItem == null || posBeanItem.size() < heziPageSize) {
			heziList.disableRefresh();
			ToastUtils.toastShort(context, "数据加载完咯");
		}
		if (heziItems == null || heziItems.size() == 0)
			heziItems.add(new HeziItem(null, TYPE_NULL));
		heziList.onRefreshComplete();
		heziAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a plain-text summary of the terminal payment, passing the trade number through
	 * StringUtils.addSpace with group size 4. A reversal button is offered only when can_cancel is
	 * 1. Otherwise phones get a close button alone, and other hardware gets a reprint button that
	 * prints the same bean.
	 */
	public final void showHeziDetailDialog(final PosDetailBean bean) {

		String detail = "";
		detail += "订单　"
				+ StringUtils.addSpace(bean.out_trade_no, 4, " ");
		detail += "\n时间　" + bean.order_time;
		detail += "\n金额　" + bean.orig_price + "元";
		detail += "\n卡号　" + bean.bank_card_no;
		detail += "\n" + bean.status;
		if (bean.can_cancel == 1) {
			DialogUtils.showWeiCheDialog_Msg2_Title_Positive(context,
					"刷卡支付订单信息", detail, "申请撤销",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(context,
									"QuerySummaryActivity_repeal_btn");
							// The reversal screen opens only with the posRefund privilege; without
							// it the button does nothing and the dialog stays open. The screen is
							// started with request code 10.
							if (StringUtils.getPrivilege(context,
									VConsts.posRefund)) {
								Intent it = new Intent(context,
										HeziRepealActivity.class);
								it.putExtra("weiche_no", bean.out_trade_no);
								it.putExtra("trans_no", bean.trade_no);
								it.putExtra("money", bean.orig_price);
								startActivityForResult(it, 10);
								MobclickAgent
										.onEvent(context,
												"QuerySummaryActivity_Start_HeziRepeal_Activity");
								dialog.cancel();

							}
						}
					}, "确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

		} else {

			// NORMAL_PHONE hardware gets no reprint option in these detail dialogs; other hardware
			// is offered one.
			if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {

				DialogUtils.showWeiCheDialog_Msg2_Title_Positive(context,
						"刷卡支付订单信息", detail, null, null, "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

			} else {
				DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(
						context, "刷卡支付订单信息", null, detail, "取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}, "补打", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PrintWrapper.PosToPrint(bean);
								dialog.cancel();
							}
						});

			}

		}

	}
	/**
	 * Composes the fuel order text. Status codes "3" to "6" map to labels, and any other code
	 * gives an empty label. It adds optional balance, phone, tax and coupon lines and, when
	 * products exist, one line per product plus a two-decimal subtotal. Orders with status "5" or
	 * "6" get the refund dialog instead. All others get the shared pay dialog, whose invoice
	 * button is enabled only for is_open_bill 0 with a StringUtils.systemCompareToTime value
	 * between -15 and 15.
	 */
	public void showPayDetailsDialog(Context context,
			final InsPayRecordBean.InsPayItemsBean inspayBean,
			final ProductBean productBean) {
		String status = "";
		if ("3".equals(inspayBean.status)) {
			status = "待评价";
		} else if ("4".equals(inspayBean.status)) {
			status = "已评价";
		} else if ("5".equals(inspayBean.status)) {
			status = "退款中";
		} else if ("6".equals(inspayBean.status)) {
			status = "已退款";
		}

		String bill_title = "";
		if (TextUtils.isEmpty(inspayBean.bill_title)) {
			bill_title = "未填写";
		} else {
			bill_title = inspayBean.bill_title;
		}
		String detail = "";
		detail += "订单　" + StringUtils.addSpace(inspayBean.order_code, 4, " ");
		// A non-empty create_time splits the time into a payment time (order_time) and an order
		// time (create_time); otherwise order_time stands alone.
		if (!StringUtils.strIsEmtry(inspayBean.create_time)) {
			detail += "\n付款时间　" + inspayBean.order_time;
			detail += "\n下单时间　" + inspayBean.create_time;
		} else {
			detail += "\n时间　" + inspayBean.order_time;
		}
		// Fuel types below 50 are labelled diesel and the rest gasoline: oil_type 0 is diesel, 92
		// is gasoline. The list adapters use the same split.
		if (inspayBean.oil_type < 50) {
			detail += "\n名称 　" + inspayBean.oil_gun + "号油枪"
					+ inspayBean.oil_type + "号柴油";

		} else {
			detail += "\n名称 　" + inspayBean.oil_gun + "号油枪"
					+ inspayBean.oil_type + "号汽油";

		}
		detail += "\n单价 　挂牌" + inspayBean.orig_sell_price + "元/升(实际"
				+ inspayBean.wcc_sell_price + "元/升)";
		detail += "\n油量　" + inspayBean.oil_amount + "升";
		detail += "\n金额　" + inspayBean.orig_price + "元";
		detail += "\n实付　" + inspayBean.pay_amt + "元(共优惠"
				+ inspayBean.extra_favor + "元)";
		if (!StringUtils.strIsEmtry(inspayBean.vip_bal)) {
			detail += "\n会员卡余额　" + inspayBean.vip_bal + "元";
		}
		if (!StringUtils.strIsEmtry(inspayBean.phone)) {
			detail += "\n手机　" + inspayBean.phone;
		}
		detail += "\n站点　" + inspayBean.station_name;
		detail += "\n状态　" + status;
		detail += "\n发票　" + bill_title;
		if (!StringUtils.strIsEmtry(inspayBean.tax_payer_id)) {
			detail += "\n纳税人识别号　" + inspayBean.tax_payer_id;
		}

		if (!StringUtils.strIsEmtry(inspayBean.tax_reg_address)) {
			detail += "\n税务登记地址　" + inspayBean.tax_reg_address;
		}

		if (!StringUtils.strIsEmtry(inspayBean.tax_reg_tel)) {
			detail += "\n税务登记电话　" + inspayBean.tax_reg_tel;
		}

		if (!StringUtils.strIsEmtry(inspayBean.tax_bank_name)) {
			detail += "\n开户银行　" + inspayBean.tax_bank_name;
		}

		if (!StringUtils.strIsEmtry(inspayBean.tax_bank_account)) {
			detail += "\n开户账号　" + inspayBean.tax_bank_account;
		}

		if (!TextUtils.isEmpty(inspayBean.coupon_msg)) {
			String coupon_msg = inspayBean.coupon_msg;
			coupon_msg = coupon_msg.replace("：", "　");
			detail += "\n" + coupon_msg;
		}
		// The subsidy line appears only for a non-empty discount whose text is not exactly "0".
		if (inspayBean.discount != null && inspayBean.discount.length() > 0) {
			if (!inspayBean.discount.equals("0")) {
				detail += "\n油站补贴" + inspayBean.discount + "元";
			}
		}

		if (productBean != null) {
			ArrayList<ProductBean.ProductBean1> items = productBean.items;
			if (items != null && items.size() > 0) {

				detail += "\n\n非油品信息";
				double total = 0;
				for (ProductBean.ProductBean1 bean : items) {

					detail += "\n" + bean.product_name + "*"
							+ bean.product_amt + "　" + "共"
							+ bean.product_curr_price;

					// Each product_curr_price must parse as a double. A value that does not parse
					// throws, the exception propagates to refresh and is logged there, and no
					// dialog appears.
					total += Double.parseDouble(bean.product_curr_price);
				}
				detail += "\n小计    " + NumberFormatUtils.format2Fration(total)
						+ "元";
			}
		}
		String str01 = "退款";
		Spannable span = new SpannableString(str01);
		span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体颜色为白色
		span.setSpan(new BackgroundColorSpan(Color.RED), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置背景颜色为红色
		// A refund status takes over the whole view: "5" shows the in-progress label, "6" the
		// refunded one, and the pay dialog is not built.
		if ("5".equals(inspayBean.status) || "6".equals(inspayBean.status)) {
			if ("5".equals(inspayBean.status)) {
				showRefundDialog(context, inspayBean, detail, "退款中");
			} else if ("6".equals(inspayBean.status)) {
				showRefundDialog(context, inspayBean, detail, "已退款");
			}

		} else {
			// Example: a value of 10 with is_open_bill 0 enables the invoice button. A value of 20
			// or -16 leaves it disabled and greyed.
			int diffMinutes = StringUtils
					.systemCompareToTime(inspayBean.order_time);
			// Any previous pay dialog is cancelled before a new one is inflated, so the field
			// always holds the dialog the button listeners below cancel.
			if (payDialog == null) {
				payDialog = showAlertMid(R.layout.dialog_custom_pay, context,true, 1);
			} else {
				payDialog.cancel();
				payDialog = showAlertMid(R.layout.dialog_custom_pay, context,true, 1);
			}

			// The holder wraps the freshly made dialog, so it is rebuilt for every dialog rather
			// than reused.
			payDialogHolders = new ViewHolders(payDialog);

			if (inspayBean.is_vip == 1) {
				payDialogHolders.status_tv.setVisibility(View.VISIBLE);
			}
			payDialogHolders.main_tv.setText(detail);

			if (inspayBean.is_vip == 1) {
				payDialogHolders.status_tv.setVisibility(View.VISIBLE);
			}

			// Any is_open_bill other than 0 disables the invoice button whatever the time.
			if (inspayBean.is_open_bill == 0) {
				if (diffMinutes >= -15 && diffMinutes <= 15) {
					if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
						payDialogHolders.sure_btn_phone.setEnabled(true);
						payDialogHolders.sure_btn_phone.setBackground(BaseApplication
								.getInstance().getResources()
								.getDrawable(R.drawable.btn_main));
						payDialogHolders.sure_btn_phone.setTextColor(BaseApplication
								.getInstance().getResources()
								.getColor(R.color.white));

					} else {

						payDialogHolders.sure_btn.setEnabled(true);
						payDialogHolders.sure_btn.setBackground(BaseApplication
								.getInstance().getResources()
								.getDrawable(R.drawable.btn_main));
						payDialogHolders.sure_btn.setTextColor(BaseApplication
								.getInstance().getResources()
								.getColor(R.color.white));

					}

				} else {

					if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
						payDialogHolders.sure_btn_phone.setEnabled(false);
						payDialogHolders.sure_btn_phone.setBackground(BaseApplication
								.getInstance().getResources()
								.getDrawable(R.drawable.sel_tran2half_frame));
						payDialogHolders.sure_btn_phone.setTextColor(BaseApplication
								.getInstance().getResources()
								.getColor(R.color.gray_60));

					} else {

						payDialogHolders.sure_btn.setEnabled(false);
						payDialogHolders.sure_btn.setBackground(BaseApplication
								.getInstance().getResources()
								.getDrawable(R.drawable.sel_tran2half_frame));
						payDialogHolders.sure_btn.setTextColor(BaseApplication
								.getInstance().getResources()
								.getColor(R.color.gray_60));

					}

				}
			} else {

				if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
					payDialogHolders.sure_btn_phone.setEnabled(false);
					payDialogHolders.sure_btn_phone.setBackground(BaseApplication
							.getInstance().getResources()
							.getDrawable(R.drawable.sel_tran2half_frame));
					payDialogHolders.sure_btn_phone.setTextColor(BaseApplication
							.getInstance().getResources()
							.getColor(R.color.gray_60));

				} else {

					payDialogHolders.sure_btn.setEnabled(false);
					payDialogHolders.sure_btn.setBackground(BaseApplication
							.getInstance().getResources()
							.getDrawable(R.drawable.sel_tran2half_frame));
					payDialogHolders.sure_btn.setTextColor(BaseApplication
							.getInstance().getResources()
							.getColor(R.color.gray_60));

				}

			}

			payDialogHolders.finish_imv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					payDialog.cancel();
				}
			});
			// Phones show only the phone invoice button and hide the reprint (cancel_btn) and
			// terminal invoice buttons. Both invoice buttons send the same request.
			if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
				payDialogHolders.cancel_btn.setVisibility(View.GONE);
				payDialogHolders.sure_btn.setVisibility(View.GONE);
				payDialogHolders.sure_btn_phone.setVisibility(View.VISIBLE);
				payDialogHolders.pay_title.setText("即时支付订单信息");
			} else {
				payDialogHolders.pay_title.setText("手机支付订单信息");
			}

			// Confirming the invoice needs a network; offline the press does nothing and the
			// dialog stays open. Online, any progress dialog is dismissed, the loading animation
			// shown, the request sent and the dialog closed.
			payDialogHolders.sure_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (NetUtils
							.isNetworkAvailable(BaseApplication.getInstance())) {
						dismissLoadingProgressDialog();
						showLoadingAnimation();
						AllHttpRequest.requestOrderSureBill(
								inspayBean.order_code, getUrlHead());
						payDialog.cancel();
					}
				}
			});

			// On this dialog cancel_btn reprints: it prints the fuel receipt together with any
			// matching product receipt.
			payDialogHolders.cancel_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					printInsPayWithProduct(inspayBean, productBean);
					payDialog.cancel();
				}
			});
			payDialogHolders.sure_btn_phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (NetUtils
							.isNetworkAvailable(BaseApplication.getInstance())) {
						dismissLoadingProgressDialog();
						showLoadingAnimation();
						AllHttpRequest.requestOrderSureBill(
								inspayBean.order_code, getUrlHead());
						payDialog.cancel();
					}
				}
			});

			payDialog.show();
		}
	}

	/**
	 * Shows invoice detail in the shared pay dialog: time, title (a placeholder label when empty),
	 * total when present, each line's name and subtotal, and the station name from preferences.
	 * The confirm button is enabled only when is_open_bill is 0. itemsBean.items must not be null.
	 * The reprint button sends the invoice to the printers.
	 */
	public void showBillInfoDialog(Context context,
			final BillBean.BillItemsBean itemsBean) {
		if (payDialog == null) {
			payDialog = showAlertMid(R.layout.dialog_custom_pay, context,true, 1);
		} else {
			payDialog.cancel();
			payDialog = showAlertMid(R.layout.dialog_custom_pay, context,true, 1);
		}
		payDialogHolders = new ViewHolders(payDialog);
		String detail = "";
		String contentTitle = "补开发票记录信息";

		String bill_title = "";
		if (TextUtils.isEmpty(itemsBean.bill_title)) {
			bill_title = "未填写";
		} else {
			bill_title = itemsBean.bill_title;
		}
		detail += "补票时间　" + itemsBean.invoice_time;
		detail += "\n发票抬头　" + bill_title;
		if (!StringUtils.strIsEmtry(itemsBean.orig_amt)) {
			detail += "\n发票总金额　" + itemsBean.orig_amt + "元\n";
		}
		// Each invoice line adds a name line and a subtotal line that ends in a blank line, so the
		// lines read as separate blocks.
		if (itemsBean.items.size() > 0) {
			for (int i = 0; i < itemsBean.items.size(); i++) {
				detail += "\n名称  " + itemsBean.items.get(i).item_name;
				detail += "\n金额  " + itemsBean.items.get(i).subtotal + "元\n";
			}
		}

		detail += "\n油站名  "
				+ BaseApplication.getInstance().getPreferenceConfig()
						.getString("st_name", "");

		payDialogHolders.main_tv.setText(detail);
		if (itemsBean.is_open_bill == 0) {
			if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
				payDialogHolders.sure_btn_phone.setEnabled(true);
				payDialogHolders.sure_btn_phone.setBackground(BaseApplication
						.getInstance().getResources()
						.getDrawable(R.drawable.btn_main));
				payDialogHolders.sure_btn_phone.setTextColor(BaseApplication
						.getInstance().getResources().getColor(R.color.white));

			} else {
				payDialogHolders.sure_btn.setEnabled(true);
				payDialogHolders.sure_btn.setBackground(BaseApplication
						.getInstance().getResources()
						.getDrawable(R.drawable.btn_main));
				payDialogHolders.sure_btn.setTextColor(BaseApplication
						.getInstance().getResources().getColor(R.color.white));

			}

		} else {

			if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
				payDialogHolders.sure_btn_phone.setEnabled(false);
				payDialogHolders.sure_btn_phone.setBackground(BaseApplication
						.getInstance().getResources()
						.getDrawable(R.drawable.sel_tran2half_frame));
				payDialogHolders.sure_btn_phone.setTextColor(BaseApplication
						.getInstance().getResources()
						.getColor(R.color.gray_60));

			} else {

				payDialogHolders.sure_btn.setEnabled(false);
				payDialogHolders.sure_btn.setBackground(BaseApplication
						.getInstance().getResources()
						.getDrawable(R.drawable.sel_tran2half_frame));
				payDialogHolders.sure_btn.setTextColor(BaseApplication
						.getInstance().getResources()
						.getColor(R.color.gray_60));

			}

		}
		payDialogHolders.pay_title.setText(contentTitle);

		payDialogHolders.finish_imv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				payDialog.cancel();

			}
		});
		if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
			payDialogHolders.cancel_btn.setVisibility(View.GONE);
			payDialogHolders.sure_btn.setVisibility(View.GONE);
			payDialogHolders.sure_btn_phone.setVisibility(View.VISIBLE);
		}

		payDialogHolders.sure_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
					dismissLoadingProgressDialog();
					showLoadingAnimation();
					AllHttpRequest.requestSureBill(itemsBean.invoice_id,
							getUrlHead());
					payDialog.cancel();
				}
			}
		});

		payDialogHolders.cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				PrintWrapper.sendMessageBillToPrinters(
						BeanUtils.convertBillItemsBeanToBillBean(itemsBean),
						true);
				payDialog.cancel();
			}
		});
		payDialogHolders.sure_btn_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
					dismissLoadingProgressDialog();
					showLoadingAnimation();
					AllHttpRequest.requestSureBill(itemsBean.invoice_id,
							getUrlHead());
					payDialog.cancel();
				}
			}
		});
		payDialog.show();
	}

	/**
	 * Shows the non-oil detail dialog. A type_name1 equal to the promotion label selects the
	 * promotion title and is passed as the first message line. Products go one per line, the first
	 * labelled and the rest indented. One amount line is shown when pay_amt equals orig_amt,
	 * otherwise both amounts. pay_amt and products must not be null, and phones get only a close
	 * button.
	 */
	public void showNoneOilInfoDialog(final Context context,
			final NoneOilBean.NoneOilItemsBean noneOilBean) {
		String contentTitle;
		String message1 = null;
		String type_name1 = noneOilBean.type_name1;
		String bill_title = "";
		if (TextUtils.isEmpty(noneOilBean.bill_title)) {
			bill_title = "未填写";
		} else {
			bill_title = noneOilBean.bill_title;
		}
		String detail = "";
		detail += "订单　" + StringUtils.addSpace(noneOilBean.order_code, 4, " ");
		detail += "\n时间　" + noneOilBean.order_time;

		// isPromotion is set on every call, so a later print uses the value from the dialog shown
		// last.
		if (!StringUtils.strIsEmtry(type_name1) && type_name1.equals("促销")) {
			isPromotion = true;
			message1 = type_name1;
			contentTitle = "非油品促销订单信息";
		} else {
			contentTitle = "非油品闪付订单信息";
			isPromotion = false;
		}
		if (noneOilBean.products.size() != 0) {
			if (noneOilBean.products.size() == 1) {
				detail += "\n商品    " + noneOilBean.products.get(0);
			} else if (noneOilBean.products.size() > 1) {
				for (int i = 0; i < noneOilBean.products.size(); i++) {
					if (i == 0) {
						detail += "\n商品    " + noneOilBean.products.get(0);
					} else {

						detail += "\n             " + noneOilBean.products.get(i);
					}
				}
			}

		}

		if (noneOilBean.pay_amt.equals(noneOilBean.orig_amt)) {
			detail += "\n金额　" + noneOilBean.orig_amt + "元";
		} else {
			detail += "\n原价　" + noneOilBean.orig_amt + "元";
			detail += "\n实付　" + noneOilBean.pay_amt + "元";
		}
		if (!StringUtils.strIsEmtry(noneOilBean.phone)) {
			detail += "\n手机　" + noneOilBean.phone;
		}
		if (!StringUtils.strIsEmtry(noneOilBean.memo)) {
			detail += "\n备注　" + noneOilBean.memo;
		}
		detail += "\n油站名　" + noneOilBean.st_name;
		detail += "\n发票抬头　" + bill_title;
		if (!StringUtils.strIsEmtry(noneOilBean.tax_payer_id)) {
			detail += "\n纳税人识别号　" + noneOilBean.tax_payer_id;
		}

		if (!StringUtils.strIsEmtry(noneOilBean.tax_reg_address)) {
			detail += "\n税务登记地址　" + noneOilBean.tax_reg_address;
		}

		if (!StringUtils.strIsEmtry(noneOilBean.tax_reg_tel)) {
			detail += "\n税务登记电话　" + noneOilBean.tax_reg_tel;
		}

		if (!StringUtils.strIsEmtry(noneOilBean.tax_bank_name)) {
			detail += "\n开户银行　" + noneOilBean.tax_bank_name;
		}

		if (!StringUtils.strIsEmtry(noneOilBean.tax_bank_account)) {
			detail += "\n开户账号　" + noneOilBean.tax_bank_account;
		}
		if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {

			DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(context,
					contentTitle, message1, detail, null, null, "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

		} else {
			DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(context,
					contentTitle, message1, detail, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							MobclickAgent.onEvent(context,
									"RecordActivity_Print_NoneOil_cancel_btn");
							dialog.cancel();
						}
					}, "补打", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(context,
									"RecordActivity_Print_NoneOil_Order_Info");
							printNoneOilItem(noneOilBean, isPromotion);
							dialog.cancel();
						}
					});

		}

	}

	/**
	 * Shows the refund dialog first, then fills it with the detail text, the status label passed
	 * in, and a button that opens RefundStatusActivity for this order. Any earlier refund dialog
	 * is cancelled first, as with payDialog.
	 */
	public final void showRefundDialog(final Context context,
			final InsPayRecordBean.InsPayItemsBean inspayBean, String detail,
			String status) {
		if (refundDialog == null) {
			refundDialog = showAlertMid(R.layout.refund_dialog_summary, context, true, 1);
			refundDialog.show();
		} else {
			refundDialog.cancel();
			refundDialog = showAlertMid(R.layout.refund_dialog_summary, context, true, 1);
			refundDialog.show();
		}
		TextView message = (TextView) refundDialog.findViewById(R.id.message2);
		TextView message3 = (TextView) refundDialog.findViewById(R.id.message1);
		Button zhifubao_btn = (Button) refundDialog.findViewById(R.id.button1);
		message.setText(detail);
		message3.setText(status);
		zhifubao_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(context,
						"RecordActivity_2_RefundStatusActivity");
				RefundStatusActivity.startActivity(context,
						inspayBean.order_code);
				refundDialog.cancel();
			}

		});
	}

	/**
	 * The fuel receipt is always printed. The product receipt follows only when the product bean
	 * has items and its order_code equals the fuel order's, so products left from another order
	 * are never printed with this one.
	 */
	public final void printInsPayWithProduct(
			InsPayRecordBean.InsPayItemsBean inspayBean, ProductBean productBean) {
		InsPayPushBean inspayPushBean = BeanUtils
				.convertInsPayItemsBeanToInspayBean(inspayBean);
		if (productBean != null) {
			ArrayList<ProductBean.ProductBean1> items = productBean.items;
			if (items != null && items.size() > 0) {
				if (productBean.order_code != null
						&& productBean.order_code
								.equals(inspayBean.order_code)) {

					PrintWrapper.sendMessageToPrinter(inspayPushBean, true,
							VConsts.INSPAY);
					PrintWrapper.sendMessageToPrinter(productBean, "", true);

				} else {
					PrintWrapper.sendMessageToPrinter(inspayPushBean, true,
							VConsts.INSPAY);
				}
			} else {
				PrintWrapper.sendMessageToPrinter(inspayPushBean, true,
						VConsts.INSPAY);
			}
		} else {
			PrintWrapper.sendMessageToPrinter(inspayPushBean, true,
					VConsts.INSPAY);
		}
	}

	/**
	 * type is the promotion flag; it is passed to the printer call after the item is converted to
	 * a NoneOilBean.
	 */
	public final void printNoneOilItem(NoneOilBean.NoneOilItemsBean noneOilBean,
			boolean type) {
		PrintWrapper.sendMessageRunPayToPrinters(
				BeanUtils.convertNoneOilItemsBeanToNoneOilBean(noneOilBean),
				true, type);
	}

	/**
	 * The dialog text comes from BillStringUtils.getGpnDialogStr2. Phones get only a close button;
	 * other hardware gets a reprint prompt.
	 */
	public void showRecordInfoDialog(
			final GroupRecordBean.GroupItemsBean bean) {

		String detail = BillStringUtils.getGpnDialogStr2(bean);
		if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {

			DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(context,
					"团购订单信息", null, detail, null, null, "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

		} else {
			DialogUtils.showDialogPrompt(context, "团购订单信息", detail, "补打",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(context,
									"RecordActivity_Print_Group_Order_Info");
							printGroupItem(bean);
							dialog.cancel();
						}
					});

		}
	}

	public final void printGroupItem(GroupRecordBean.GroupItemsBean bean) {
		PrintWrapper.sendMessageToPrinter(
				BeanUtils.convertGroupBeanToCodeVerification(bean), true);
	}

	/**
	 * Click listener for the fragment itself. No view id has a case, so every click reaches
	 * default and nothing happens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	/**
	 * Extras are the start and end time strings, the query mode, and the account under "ACCOUNT";
	 * addSummaryItems passes mode 2.
	 */
	public final void startSummaryActivity(int mode, String startTimeString,
			String endTimeString, String account) {
		Intent it = new Intent(context, SummaryActivityv2.class);
		it.putExtra("starttime", startTimeString);
		it.putExtra("endtime", endTimeString);
		it.putExtra("queryType", mode);
		it.putExtra("ACCOUNT", account);
		startActivity(it);
	}

	public final void onSearchResponse(ResponseBean responseBean) {
		if (ExceptionHandler.handNetResp(context, responseBean)) {
			String datasString = responseBean.getData();
			startSearchResultActivity(datasString);
		}
	}

	/**
	 * Opens the results screen with request code 1, passing the searched code without spaces and
	 * the raw response data.
	 */
	public final void startSearchResultActivity(String data) {
		Intent it = new Intent(context, SearchResultActivity.class);
		it.putExtra("orderCode", searchCode.replace(" ", ""));
		it.putExtra("data", data);
		startActivityForResult(it, 1);
	}

	/**
	 * The tapped position indexes the list of the current tab type, and only rows of that list's
	 * record type react; header and placeholder rows are ignored. Fuel and group rows load order
	 * details for display. Invoice and non-oil rows request their info with printing off.
	 * Card-terminal rows only log an analytics event. Any exception is logged and a generic error
	 * toast shown.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			GroupItem groupItem;
			InsPayItem insPayItem;
			HeziItem heziItem;
			// An out-of-range fuel position throws, and the catch below answers with the generic
			// toast. The other tabs check the size first and show a retry hint instead.
			if (currentTabType == TAB_INSPAY) {
				insPayItem = insPayItems.get(position);
				if (insPayItem.uiType == TYPE_INSPAY) {
					MobclickAgent.onEvent(context,
							"RecordActivity_Click_Inspay_Order_Info");
					// Must be set before loadOrderDetail, which reads hasRetails to decide whether
					// to request product info.
					hasRetails = insPayItem.bean.has_retails > 0 ? true : false;
					loadOrderDetail(insPayItem.bean.order_code, TYPE_INSPAY,
							false);
				}
			} else if (currentTabType == TAB_GROUP) {
				if (groupItems != null && groupItems.size() > position) {
					groupItem = groupItems.get(position);
					hasRetails = false;
					if (groupItem.uiType == TYPE_GROUP) {
						MobclickAgent.onEvent(context,
								"RecordActivity_Click_Group_Order_Info");
						loadOrderDetail(groupItem.bean.order_code, TYPE_GROUP,
								false);
					}
				} else {
					ToastUtils.toastShort(context, "哎，出现问题啦，尝试退出后再进入。");
				}
			} else if (currentTabType == TAB_BILL) {
				if (billItems != null && billItems.size() > position) {
					BillItem billItem = billItems.get(position);
					if (billItem != null && billItem.uiType == TYPE_BILL) {
						MobclickAgent.onEvent(context,
								"RecordActivity_Click_bill_Order_Item");
						AllHttpRequest.requestBillInfo(billItem.bean.invoice_id,
								false, this, getUrlHead());
					}
				} else {
					ToastUtils.toastShort(context, "哎，出现问题啦，尝试退出后再进入。");
				}
			} else if (currentTabType == TAB_POS) {
				if (heziItems != null && heziItems.size() > position) {
					heziItem = heziItems.get(position);
					if (heziItem != null && heziItem.uiType == TYPE_POS) {
						MobclickAgent.onEvent(context,
								"RecordActivity_Click_Pos_Order_Item");
					}
				} else {
					ToastUtils.toastShort(context, "哎，出现问题啦，尝试退出后再进入。");
				}
			} else if (currentTabType == TAB_NONE_OIL) {
				if (noneOilItems != null && noneOilItems.size() > position) {
					NoneOilItem noneOilItem = noneOilItems.get(position);
					if (noneOilItem != null
							&& noneOilItem.uiType == TYPE_NONE_OIL) {
						MobclickAgent.onEvent(context,
								"RecordActivity_Click_none_oil_Order_Item");
						AllHttpRequest.requestNoneOilInfo(
								noneOilItem.bean.order_code, false, this,
								getUrlHead());
					}
				} else {
					ToastUtils.toastShort(context, "哎，出现问题啦，尝试退出后再进入。");
				}
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
			ToastUtils.toastShort(context, "出错了，请稍候再试...");
		}

	}

	/**
	 * Called by the TabHost, and once directly by selectTab. It restyles the indicators, maps the
	 * tag back to its tab type and, the first time a tab shows, requests its first page from the
	 * current cursor. Offline, that tab's fail layout replaces its list and the loaded flag stays
	 * false. Example: opening the group tab online sends one request and sets groupTabLoaded, so
	 * returning to it later sends nothing.
	 */
	@Override
	public void onTabChanged(String tabId) {
		refreshTabStyles();
		currentTabTag = tabId;
		currentTabType = tabTypeByName.get(tabId);
		// Only the first visit loads. Later pages come from pull-up paging, and reloads come from
		// the fail-layout refresh buttons.
		if (currentTabType == TAB_GROUP && !groupTabLoaded) {
			if (NetUtils.isNetworkAvailable(context)) {
				AllHttpRequest.requestGpnRecord(getUrlHead(), groupPageSize,
						groupTime, urlMap.get(groupUrlKey), fragment, true);
				groupTabLoaded = true;
			} else {
				groupFailLayout.setVisibility(View.VISIBLE);
				groupList.setVisibility(View.GONE);
			}
		} else if (currentTabType == TAB_INSPAY && !insPayTabLoaded) {
			if (NetUtils.isNetworkAvailable(context)) {
				AllHttpRequest.requestInspayRecord(getUrlHead(),
						insPayPageSize, insPayTime, urlMap.get(payUrlKey),
						fragment, true);
				insPayTabLoaded = true;
			} else {
				insPayFailLayout.setVisibility(View.VISIBLE);
				insPayList.setVisibility(View.GONE);
			}
		} else if (currentTabType == TAB_NONE_OIL && !noneOilTabLoaded) {
			if (NetUtils.isNetworkAvailable(context)) {
				AllHttpRequest.requestNoneOilRecord(noneOilPageSize,
						noneOilTime, urlMap.get(noneOilUrlKey), fragment,
						getUrlHead());
				noneOilTabLoaded = true;
			} else {
				noneOilFailLayout.setVisibility(View.VISIBLE);
				noneOilList.setVisibility(View.GONE);
			}

		} else if (currentTabType == TAB_POS && !heziTabLoaded) {
			if (NetUtils.isNetworkAvailable(context)) {
				AllHttpRequest.requestHeziInspayOrders(heziPageSize, heziTime,
						urlMap.get(heziUrlKey), fragment, getUrlHead());
				heziTabLoaded = true;
			} else {
				heziFailLayout.setVisibility(View.VISIBLE);
				heziList.setVisibility(View.GONE);
			}

		} else if (currentTabType == TAB_BILL && !billTabLoaded) {
			if (NetUtils.isNetworkAvailable(context)) {
				AllHttpRequest.requestBillRecord(billPageSize,
						billTime, urlMap.get(billUrlKey), fragment,
						getUrlHead());
				billTabLoaded = true;
			} else {
				billFailLayout.setVisibility(View.VISIBLE);
				billList.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Registers this fragment with the controller manager, which onPause undoes, then rebuilds the
	 * views. initView runs before init, so the lists and tab containers exist before init sends
	 * the tab request. Each resume recreates the adapters and list listeners and asks for the tabs
	 * again, while item lists, cursors, tabNames and loaded flags persist.
	 */
	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getControllerManager()
				.addIActivity(OrderFragment.this);
		initView();
		init();
		MobclickAgent.onResume(context);
	}

	/**
	 * Mirrors onResume: unregisters from the controller manager and clears the loading and fail
	 * overlays.
	 */
	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager()
				.removeIActivity(this);
		dismissLoadingProgressDialog();
		dismissRefreshFailView();
		MobclickAgent.onPause(context);
	}

	/**
	 * One row of the fuel list: the record (null for a placeholder row) and its TYPE_ kind. A
	 * TYPE_DATE row carries the first record of its day, whose time the adapter formats as the
	 * header.
	 */
	public class InsPayItem {

		public InsPayRecordBean.InsPayItemsBean bean;
		public int uiType;

		public InsPayItem(InsPayRecordBean.InsPayItemsBean inpayBean, int type) {
			bean = inpayBean;
			uiType = type;
		}
	}

	public class GroupItem {

		public GroupRecordBean.GroupItemsBean bean;
		public int uiType;

		public GroupItem(GroupRecordBean.GroupItemsBean groupBean, int type) {
			bean = groupBean;
			uiType = type;
		}
	}

	/**
	 * Casts the object according to type without keeping it, so a mismatched object throws
	 * ClassCastException during construction.
	 */
	public class SummaryItem {

		public SummaryItem(Object object, int type) {
			if (type == TYPE_INSPAY) {
				InsPayRecordBean.InsPayItemsBean itemsBean = (InsPayRecordBean.InsPayItemsBean) object;
			} else if (type == TYPE_GROUP) {
				GroupRecordBean.GroupItemsBean itemsBean = (GroupRecordBean.GroupItemsBean) object;
			} else if (type == TYPE_SUMMARY) {
				SummaryBean.TimeBean timeBean = (SummaryBean.TimeBean) object;
			}
		}
	}

	/**
	 * Renders heziItems with the recycled-view pattern. Each branch sets the visibility of the
	 * views it uses, because a recycled view may last have shown another row kind. Record rows
	 * show amount, status and time; date rows show their record's day; the placeholder shows an
	 * empty-list message.
	 */
	public class HeziAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return heziItems.size();
		}

		@Override
		public Object getItem(int position) {
			return heziItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = heziItems.get(position).uiType;
			final PosBean.PosItemBean bean = heziItems.get(position).bean;
			ViewHolder holder = null;
			// A new row view is inflated only when none is offered for reuse; the holder kept in
			// its tag spares repeated view lookups.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.component_query_summary_item, null);
				holder = new ViewHolder();
				holder.firstButton = (Button) convertView
						.findViewById(R.id.btn_comp_first);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.btn_comp_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.btn_comp_query_summary_content);
				holder.secondButton = (Button) convertView
						.findViewById(R.id.btn_comp_query_summary_second);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (type == TYPE_POS) {
				StringBuilder sb = new StringBuilder();
				sb.append("金额:" + bean.orig_price + "元");
				sb.append("   " + bean.status);
				String timeStr = DateTime.getTimeStr122901(bean.order_time);
				holder.firstButton.setText("刷");
				holder.firstButton.setVisibility(View.VISIBLE);
				holder.firstButton
						.setBackgroundResource(R.drawable.bg_red_deep_circle_with_frame);
				holder.titleView.setText(sb);
				holder.contentView.setVisibility(View.VISIBLE);
				holder.contentView.setText(timeStr);
				holder.secondButton.setVisibility(View.VISIBLE);
				// The row button does nothing on this list, and phones make it invisible while
				// keeping its space in the layout.
				holder.secondButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
					holder.secondButton.setVisibility(View.INVISIBLE);
				}
			} else if (type == TYPE_DATE) {
				holder.contentView.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.firstButton.setVisibility(View.GONE);
				String timeStr = "";
				try {
					timeStr = DateTime.format(
							DateTime.pars2Calender(bean.order_time),
							"yyyy年MM月dd日");
				} catch (Exception e) {
					DbUtils.eHandler(context, e,
							OrderFragment.class.getSimpleName());
				}
				holder.titleView.setText(timeStr);

			} else if (type == TYPE_NULL) {
				holder.contentView.setVisibility(View.GONE);
				holder.firstButton.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.titleView.setText("没有记录哦！");
			}
			return convertView;
		}
	}

	public class HeziItem {

		public PosBean.PosItemBean bean;
		public int uiType;

		public HeziItem(PosBean.PosItemBean posItemBean, int type) {
			bean = posItemBean;
			uiType = type;
		}
	}
	/**
	 * Same holder pattern for invoices, using ViewHolder2; the row button requests the invoice
	 * info with printing on.
	 */
	public class BillAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return billItems.size();
		}

		@Override
		public Object getItem(int position) {
			return billItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = billItems.get(position).uiType;
			final BillBean.BillItemsBean bean = billItems.get(position).bean;
			ViewHolder2 holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.component_query_summary_item, null);
				holder = new ViewHolder2();
				holder.firstButton = (Button) convertView
						.findViewById(R.id.btn_comp_first);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.btn_comp_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.btn_comp_query_summary_content);
				holder.secondButton = (Button) convertView
						.findViewById(R.id.btn_comp_query_summary_second);
				holder.greenTag = (TextView) convertView
						.findViewById(R.id.btn_green);
				holder.vipTag = (TextView) convertView
						.findViewById(R.id.tv_vip_green);
				holder.refundTag = (TextView) convertView
						.findViewById(R.id.tv_refund_green);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			// The member tag is reset for every row first, because only some branches touch it and
			// record rows leave it hidden.
			holder.vipTag.setVisibility(View.GONE);
			if (type == TYPE_BILL) {
				String price = bean.orig_amt;
				String timeStr = DateTime
						.getTimeStr122901(bean.invoice_time);
				holder.titleView.setText("金额:" + price + "元");
				holder.contentView.setText(timeStr);
				holder.firstButton.setText("票");
				holder.firstButton.setVisibility(View.VISIBLE);
				holder.firstButton
						.setBackgroundResource(R.drawable.bg_purple_circle_with_frame);
				holder.contentView.setVisibility(View.VISIBLE);
				holder.secondButton.setVisibility(View.VISIBLE);
				holder.secondButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context,
								"RecordActivity_Search_Inspay_Order_Info");
						AllHttpRequest.requestBillInfo(bean.invoice_id,
								true, fragment, getUrlHead());
					}
				});

				if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
					holder.secondButton.setVisibility(View.INVISIBLE);
				}
			} else if (type == TYPE_DATE) {
				holder.contentView.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.firstButton.setVisibility(View.GONE);
				holder.greenTag.setVisibility(View.GONE);
				holder.vipTag.setVisibility(View.GONE);
				holder.refundTag.setVisibility(View.GONE);
				String timeStr = "";
				try {
					timeStr = DateTime.format(
							DateTime.pars2Calender(bean.invoice_time),
							"yyyy年MM月dd日");
				} catch (Exception e) {
					DbUtils.eHandler(context, e,
							OrderFragment.class.getSimpleName());
				}
				holder.titleView.setText(timeStr);
			} else if (type == TYPE_NULL) {
				holder.contentView.setVisibility(View.GONE);
				holder.firstButton.setVisibility(View.GONE);
				holder.greenTag.setVisibility(View.GONE);
				holder.vipTag.setVisibility(View.GONE);
				holder.refundTag.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.titleView.setText("没有记录哦！");
			}
			return convertView;
		}
	}
	public class NoneOilItem {

		public NoneOilBean.NoneOilItemsBean bean;
		public int uiType;

		public NoneOilItem(NoneOilBean.NoneOilItemsBean oilItemsBean, int type) {
			bean = oilItemsBean;
			uiType = type;
		}
	}
	public class BillItem {

		public BillBean.BillItemsBean bean;
		public int uiType;

		public BillItem(BillBean.BillItemsBean billItemsBean, int type) {
			bean = billItemsBean;
			uiType = type;
		}
	}

	/**
	 * Same holder pattern for non-oil rows; the row button requests the order info with printing
	 * on.
	 */
	public class NoneOilAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return noneOilItems.size();
		}

		@Override
		public Object getItem(int position) {
			return noneOilItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = noneOilItems.get(position).uiType;
			final NoneOilBean.NoneOilItemsBean bean = noneOilItems.get(position).bean;
			ViewHolder2 holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.component_query_summary_item, null);
				holder = new ViewHolder2();
				holder.firstButton = (Button) convertView
						.findViewById(R.id.btn_comp_first);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.btn_comp_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.btn_comp_query_summary_content);
				holder.secondButton = (Button) convertView
						.findViewById(R.id.btn_comp_query_summary_second);
				holder.greenTag = (TextView) convertView
						.findViewById(R.id.btn_green);
				holder.vipTag = (TextView) convertView
						.findViewById(R.id.tv_vip_green);
				holder.refundTag = (TextView) convertView
						.findViewById(R.id.tv_refund_green);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			if (type == TYPE_NONE_OIL) {
				String price = bean.orig_amt;
				String timeStr = DateTime
						.getTimeStr122901(bean.order_time);
				holder.titleView.setText("金额:" + price + "元");
				holder.contentView.setText(timeStr);
				holder.firstButton.setText("非");
				holder.firstButton.setVisibility(View.VISIBLE);
				holder.firstButton
						.setBackgroundResource(R.drawable.bg_red_circle_with_frame);
				holder.contentView.setVisibility(View.VISIBLE);
				holder.secondButton.setVisibility(View.VISIBLE);
				holder.secondButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context,
								"RecordActivity_Search_Inspay_Order_Info");
						AllHttpRequest.requestNoneOilInfo(bean.order_code,
								true, fragment, getUrlHead());
					}
				});

				// Any non-empty type_name1 shows the blue tag, not only the promotion label.
				if (!StringUtils.strIsEmtry(bean.type_name1)) {
					holder.vipTag.setVisibility(View.VISIBLE);
					holder.vipTag.setText("闪");
					holder.vipTag.setBackgroundColor(getResources().getColor(
							R.color.blue));
				} else {
					holder.vipTag.setVisibility(View.GONE);
				}

				if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
					holder.secondButton.setVisibility(View.INVISIBLE);
				}
			} else if (type == TYPE_DATE) {
				holder.contentView.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.firstButton.setVisibility(View.GONE);
				holder.greenTag.setVisibility(View.GONE);
				holder.vipTag.setVisibility(View.GONE);
				holder.refundTag.setVisibility(View.GONE);
				String timeStr = "";
				try {
					timeStr = DateTime.format(
							DateTime.pars2Calender(bean.order_time),
							"yyyy年MM月dd日");
				} catch (Exception e) {
					DbUtils.eHandler(context, e,
							OrderFragment.class.getSimpleName());
				}
				holder.titleView.setText(timeStr);
			} else if (type == TYPE_NULL) {
				holder.contentView.setVisibility(View.GONE);
				holder.firstButton.setVisibility(View.GONE);
				holder.greenTag.setVisibility(View.GONE);
				holder.vipTag.setVisibility(View.GONE);
				holder.refundTag.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.titleView.setText("没有记录哦！");
			}
			return convertView;
		}
	}
	public class SummaryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return summaryItems.size();
		}

		@Override
		public Object getItem(int position) {
			return summaryItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			return null;
		}
	}
	/**
	 * Same holder pattern for group-buy coupons. The title gives fuel type and coupon value, with
	 * the diesel split below 50, and the row button loads the order detail for printing.
	 */
	public class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groupItems.size();
		}

		@Override
		public Object getItem(int position) {
			return groupItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = groupItems.get(position).uiType;
			final GroupRecordBean.GroupItemsBean bean = groupItems
					.get(position).bean;
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.component_query_summary_item, null);
				holder = new ViewHolder();
				holder.firstButton = (Button) convertView
						.findViewById(R.id.btn_comp_first);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.btn_comp_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.btn_comp_query_summary_content);
				holder.secondButton = (Button) convertView
						.findViewById(R.id.btn_comp_query_summary_second);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (type == TYPE_GROUP) {
				String gpnInfoStr = "";
				if (bean.oil_type < 50) {
					gpnInfoStr = bean.oil_type + "#柴油" + bean.gpn_type + "元团购券";
				} else {
					gpnInfoStr = bean.oil_type + "#汽油" + bean.gpn_type + "元团购券";
				}
				String timeStr = DateTime.getTimeStr122901(bean.verify_time);
				holder.firstButton.setText("团");
				holder.firstButton.setVisibility(View.VISIBLE);
				holder.firstButton
						.setBackgroundResource(R.drawable.bg_blue_circle_with_frame);
				holder.titleView.setText(gpnInfoStr);
				holder.contentView.setVisibility(View.VISIBLE);
				holder.contentView.setText(timeStr);
				holder.secondButton.setVisibility(View.VISIBLE);
				holder.secondButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context,
								"RecordActivity_Search_Group_Order_Info");
						hasRetails = false;
						loadOrderDetail(bean.order_code, TYPE_GROUP, true);
					}
				});
			} else if (type == TYPE_DATE) {
				holder.contentView.setVisibility(View.GONE);
				holder.firstButton.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				String timeStr = DateTime.format(
						DateTime.pars2Calender(bean.verify_time), "yyyy年MM月dd日");
				holder.titleView.setText(timeStr);
			} else if (type == TYPE_NULL) {
				holder.secondButton.setVisibility(View.GONE);
				holder.contentView.setVisibility(View.GONE);
				holder.firstButton.setVisibility(View.GONE);
				holder.titleView.setText("没有记录哦!");
			}
			// Applied after the row-kind branches, so on phones it also covers record rows whose
			// button was just made visible.
			if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
				holder.secondButton.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Fuel rows show gun and amount in the title, and fuel type with time below. Tags: green when
	 * has_retails > 0, member when is_vip is 1, refund when is_refunded is 1 or 2.
	 */
	public class InsPayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return insPayItems.size();
		}

		@Override
		public Object getItem(int position) {
			return insPayItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = insPayItems.get(position).uiType;
			final InsPayRecordBean.InsPayItemsBean bean = insPayItems.get(
					position).bean;
			ViewHolder2 holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.component_query_summary_item, null);
				holder = new ViewHolder2();
				holder.firstButton = (Button) convertView
						.findViewById(R.id.btn_comp_first);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.btn_comp_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.btn_comp_query_summary_content);
				holder.secondButton = (Button) convertView
						.findViewById(R.id.btn_comp_query_summary_second);
				holder.greenTag = (TextView) convertView
						.findViewById(R.id.btn_green);
				holder.vipTag = (TextView) convertView
						.findViewById(R.id.tv_vip_green);
				holder.refundTag = (TextView) convertView
						.findViewById(R.id.tv_refund_green);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			if (type == TYPE_INSPAY) {
				String timeStr = DateTime
						.getTimeStr122901(bean.order_time);
				String summaryStr = "";
				if (bean.oil_type < 50) {
					summaryStr = bean.oil_type + "#柴油 " + timeStr;
				} else {
					summaryStr = bean.oil_type + "#汽油 " + timeStr;
				}
				String price = bean.orig_price;
				holder.titleView.setText(bean.oil_gun + "号油枪 " + price + "元");
				holder.contentView.setText(summaryStr);
				holder.firstButton.setText("付");
				holder.firstButton.setVisibility(View.VISIBLE);
				holder.firstButton
						.setBackgroundResource(R.drawable.bg_green_circle_with_frame);
				holder.contentView.setVisibility(View.VISIBLE);
				holder.secondButton.setVisibility(View.VISIBLE);
				holder.secondButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context,
								"RecordActivity_Search_Inspay_Order_Info");
						// Taken from this row's bean at tap time, since hasRetails is shared by
						// every row and by onItemClick.
						hasRetails = bean.has_retails > 0 ? true : false;
						loadOrderDetail(bean.order_code, TYPE_INSPAY, true);
					}
				});

				if (bean.has_retails > 0) {
					holder.greenTag.setVisibility(View.VISIBLE);
				} else {
					holder.greenTag.setVisibility(View.GONE);
				}

				if (bean.is_vip == 1) {
					holder.vipTag.setVisibility(View.VISIBLE);
				} else {
					holder.vipTag.setVisibility(View.GONE);
				}

				if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
					holder.secondButton.setVisibility(View.INVISIBLE);
				}

				// is_refunded 1 and 2 show different refund labels, and both hide the row button
				// on every kind of hardware.
				if (bean.is_refunded == 1) {
					holder.refundTag.setText("退");
					holder.secondButton.setVisibility(View.INVISIBLE);
					holder.refundTag.setVisibility(View.VISIBLE);
				} else if (bean.is_refunded == 2) {
					holder.refundTag.setText("退款中");
					holder.secondButton.setVisibility(View.INVISIBLE);
					holder.refundTag.setVisibility(View.VISIBLE);
				} else {
					holder.refundTag.setVisibility(View.GONE);
				}

			} else if (type == TYPE_DATE) {
				holder.contentView.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.firstButton.setVisibility(View.GONE);
				holder.greenTag.setVisibility(View.GONE);
				holder.vipTag.setVisibility(View.GONE);
				holder.refundTag.setVisibility(View.GONE);
				String timeStr = "";
				try {
					timeStr = DateTime.format(
							DateTime.pars2Calender(bean.order_time),
							"yyyy年MM月dd日");
				} catch (Exception e) {
					DbUtils.eHandler(context, e,
							OrderFragment.class.getSimpleName());
				}
				holder.titleView.setText(timeStr);
			} else if (type == TYPE_NULL) {
				holder.contentView.setVisibility(View.GONE);
				holder.firstButton.setVisibility(View.GONE);
				holder.greenTag.setVisibility(View.GONE);
				holder.vipTag.setVisibility(View.GONE);
				holder.refundTag.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.titleView.setText("没有记录哦！");
			}
			return convertView;
		}
	}
	/**
	 * Shows a loading animation and starts the detail task. Fuel orders reset both selected parts
	 * and request product info first when hasRetails is set. They then start task 12 with
	 * completed id 38 to print or 37 to show, failed id 39, and the fleet card detail URL as is.
	 * Any other type starts task 2 against getUrlHead() plus the group detail path, with ids 41,
	 * 40 and 42. refresh handles these same codes.
	 */
	public final void loadOrderDetail(final String order_code, final int type,
			boolean printDirect) {
		dismissLoadingProgressDialog();
		showLoadingAnimation();
		if (type == TYPE_INSPAY) {
			// Both parts are cleared so that half of the previous order cannot be paired with the
			// new one when the responses arrive.
			selectedProduct = null;
			selectedInsPay = null;
			if (hasRetails)
				AllHttpRequest.requestProductInfo(order_code, printDirect,
						fragment, getUrlHead());
			// The task descriptor is a JSON object with the completed id, failed id, request URL
			// and order code, handed to the controller manager. A JSON error is logged and no task
			// starts.
			try {
				JSONObject object = new JSONObject();
				if (printDirect) {
					object.put(BasicTask.COMPLETED_ID_FIELD, 38);
				} else {
					object.put(BasicTask.COMPLETED_ID_FIELD, 37);
				}
				object.put(BasicTask.FAILED_ID_FIELD, 39);
				object.put(BasicTask.REQUEST_URL_FIELD,
						Software.FLEET_CARD_GET_ORDER_DETAIL);
				object.put("order_code", order_code);
				BaseApplication.getInstance().getControllerManager()
						.startTask(12, object);
			} catch (Exception e) {
				DbUtils.eHandler(context, e,
						OrderFragment.class.getSimpleName());
			}
		} else {
			try {
				JSONObject object = new JSONObject();
				if (printDirect) {
					object.put(BasicTask.COMPLETED_ID_FIELD, 41);
				} else {
					object.put(BasicTask.COMPLETED_ID_FIELD, 40);
				}
				object.put(BasicTask.FAILED_ID_FIELD, 42);
				object.put(BasicTask.REQUEST_URL_FIELD, getUrlHead()
						+ Software.GET_GPN_ORDER_DETAIL);
				object.put("order_code", order_code);
				BaseApplication.getInstance().getControllerManager()
						.startTask(2, object);
			} catch (Exception e) {
				DbUtils.eHandler(context, e,
						OrderFragment.class.getSimpleName());
			}
		}

	}

	/**
	 * Holder for rows that use only the title, the content line and the two buttons.
	 */
	public static class ViewHolder {

		public TextView titleView;
		public TextView contentView;
		public Button firstButton;
		public Button secondButton;
	}
	/**
	 * Holder for the fuel, invoice and non-oil rows; it adds the green, member and refund tag
	 * views those lists toggle.
	 */
	public class ViewHolder2 {

		public TextView titleView;
		public TextView contentView;
		public Button firstButton;
		public Button secondButton;
		public TextView greenTag;
		public TextView vipTag;
		public TextView refundTag;
	}
}
