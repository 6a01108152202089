/*
 * Lets the user choose which fuel guns this device serves. initView reads the JSON list of gun
 * numbers stored under "guns" and marks those found in the saved "selected_guns" list. It then
 * shows them in a five-column grid where a tap toggles one gun and a long press followed by a drag
 * selects a range. Confirming copies the adapter's state into selectedGuns, sorts it, returns it
 * as JSON text under "result" and saves the same text. The cashier option instead returns ["0"]
 * for all guns. The global VConsts.device_role is set to 0 for all guns and 1 for a partial
 * choice.
 */
package com.milatec.android.ui.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.OilGunSelectAdapter;
import com.milatec.android.bean.DataModel;
import com.milatec.android.consts.ConfigPreferences;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.DragSelectTouchListener;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GunsSelectActivity extends BaseActivity implements IActivity,
		View.OnClickListener {

	public Button confirmButton = null;
	public Context context;
	public RecyclerView recyclerView;
	public DragSelectTouchListener dragListener;
	public OilGunSelectAdapter gunAdapter;
	public LinearLayout gasServerLayout;
	public LinearLayout cashierLayout;
	public List<DataModel> gunList;
	public boolean selectAllGuns;
	public TitleCustom titleBar;
	public JSONArray selectedGuns;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void init() {
		context = this;

	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initView() {
		// The layout is set here rather than in onCreate, so initStatusBar in onCreate runs before
		// any content view exists.
		setContentView(R.layout.activity_guns_select);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);

		LinearLayout gunLayout = (LinearLayout) findViewById(R.id.ll_guns);

		titleBar = (TitleCustom) findViewById(R.id.rl_action_bar);
		titleBar.setOnClickListener(this);
		titleBar.setOnclickListerForTitle(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cashierLayout = (LinearLayout) findViewById(R.id.ll_cashieric);
		cashierLayout.setOnClickListener(this);

		gasServerLayout = (LinearLayout) findViewById(R.id.ll_gas_server);
		gasServerLayout.setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
		recyclerView.setLayoutManager(layoutManager);

		TextView tv_cashieric = (TextView) findViewById(R.id.tv_cashieric);
		TextView tv_gas_server = (TextView) findViewById(R.id.tv_gas_server);

		// A device whose role is 1 cannot pick the cashier option, which would select every gun.
		if (VConsts.device_role == 1) {
			// 如果是司机身份，则不能选择收款机
			cashierLayout.setVisibility(View.GONE);
		}

		try {

			String selectGunString = BaseApplication.getInstance()
					.getPreferenceConfig().getString("selected_guns", "");
			if (!TextUtils.isEmpty(selectGunString)) {
				selectedGuns = new JSONArray(selectGunString);
			}

			String gunString = BaseApplication.getInstance()
					.getPreferenceConfig().getString("guns", "");
			// An empty "guns" value makes this constructor throw JSONException, and the catch
			// below then skips building the adapter and every listener.
			JSONArray gunJsonArray = new JSONArray(gunString);

			if (gunList == null) {
				gunList = new ArrayList<DataModel>();
			} else {
				gunList.clear();
			}

			// A saved selection containing the quoted "0" written by confirmSelection starts every
			// gun unselected, and the first element of selectedGuns is dropped.
			if (selectedGuns == null || selectGunString.contains("\"0\"")) {
				if (selectedGuns != null) {
					selectedGuns.remove(0);
				}
				for (int i = 0; i < gunJsonArray.length(); i++) {
					String gunNo = "" + gunJsonArray.get(i);
					DataModel bean = new DataModel();
					bean.setGunNumber(gunNo);
					bean.setSelected(false);
					gunList.add(bean);
				}

			} else {
				for (int i = 0; i < gunJsonArray.length(); i++) {
					String allGun = "" + gunJsonArray.get(i);
					DataModel bean = new DataModel();

					boolean isSelect = false;
					bean.setGunNumber(allGun);
					// A gun is marked when its string form equals any saved entry; for example,
					// saved ["2","5"] with guns [1,2,3,5] marks 2 and 5.
					for (int k = 0; k < selectedGuns.length(); k++) {
						String selectGun = "" + selectedGuns.get(k);
						if (selectGun.equals(allGun)) {
							isSelect = true;
						}
					}
					bean.setSelected(isSelect);
					gunList.add(bean);
				}
			}

			dragListener = new DragSelectTouchListener();

			recyclerView.addOnItemTouchListener(dragListener);

			gunAdapter = new OilGunSelectAdapter(context, gunList);

			recyclerView.setAdapter(gunAdapter);

			// LongClick一个Item后向上或下滑动来选中或取消选中一系列Item
			gunAdapter.setLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					int position = recyclerView
							.getChildAdapterPosition(view);
					// Set current item selected, other items will be set by
					// calling onSelectChange(int, int, boolean)
					gunAdapter.setSelected(position, true);
					// The drag listener uses this position as the anchor for the range it later
					// reports through onSelectChange.
					dragListener.setStartSelectPosition(position);
					return false;
				}
			});

			// 单击一个Item，来反选当前Item
			gunAdapter.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = recyclerView
							.getChildAdapterPosition(view);
					// A tap inverts only the tapped gun's selection.
					if(gunAdapter.getSelected(position)){
						gunAdapter.setSelected(position, false);
					}else {
						gunAdapter.setSelected(position, true);
					}
					
				}
			});

			// DragSelectTouchListener回调，选中或取消选中一个范围内的Item
			dragListener
					.setSelectListener(new DragSelectTouchListener.onSelectListener() {
						@Override
						public void onSelectChange(int start, int end,
								boolean isSelected) {
							// A drag applies one selected state to the whole range from start to
							// end.
							gunAdapter.selectRangeChange(start, end, isSelected);
						}
					});
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}

	@Override
	public void refresh(Message msg) {

	}

	/**
	 * 选中油枪
	 * 
	 * @param gunNum
	 */
	public final void addSelectedGun(String gunNum) {
		// The number is parsed and turned back into text, so "05" is stored as "5"; non-numeric
		// input throws NumberFormatException.
		int gunNo = Integer.parseInt(gunNum);
		if (selectedGuns == null) {
			selectedGuns = new JSONArray();
		}

		// Duplicates are found by searching the array's JSON text, so adding "3" to ["1","3"]
		// leaves the array unchanged.
		if (!selectedGuns.toString().contains("\"" + gunNo + "\"")) {
			selectedGuns.put("" + gunNo);
		}
	}

	/**
	 * 取消 油枪
	 * 
	 * @param gunNum
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public final void removeSelectedGun(String gunNum) {
		int gunNo = Integer.parseInt(gunNum);
		if (selectedGuns != null) {
			if (selectedGuns.length() > 0) {
				// Walking backwards lets remove(i) shift only entries already visited, so every
				// matching entry is removed.
				for (int i = selectedGuns.length() - 1; i >= 0; i--) {
					try {

						int gun = Integer.parseInt("" + selectedGuns.get(i));
						if (gunNo == gun) {
							selectedGuns.remove(i);
						}
					} catch (JSONException e) {
						DbUtils.exceptionHandler(e);
					}

				}
			}
		}

	}

	/**
	 * 保存选择
	 */
	public final void saveSelection() {
		// gunList is replaced by the adapter's data, and each gun is added or removed so
		// selectedGuns mirrors the grid.
		gunList = gunAdapter != null ? gunAdapter.getSelectData() : null;
		if (gunList != null && gunList.size() > 0) {
			for (int i = 0; i < gunList.size(); i++) {
				if (gunList.get(i).isSelected()) {
					addSelectedGun(gunList.get(i).getGunNumber());
				} else {
					removeSelectedGun(gunList.get(i).getGunNumber());
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		// Back returns RESULT_CANCELED with an empty intent and saves nothing.
		setResult(Activity.RESULT_CANCELED, resultIntent);
		super.onBackPressed();
	}

	/**
	 * 选择完毕，返回结果
	 */
	public final void confirmSelection() {
		JSONArray resultSelectGun = new JSONArray();
		// selectAllGuns is set only by the cashier tap and is never reset, so later confirms also
		// return all guns.
		if (selectAllGuns) {
			resultSelectGun.put("0");
			VConsts.device_role = 0;//选择了所有枪=收款机
		} else {
			saveSelection();

			VConsts.device_role = 1;//部分选择枪-->司机

			// 排序
			List tempList = new ArrayList();
			if (selectedGuns != null && selectedGuns.length() > 0) {

				for (int i = 0; i < selectedGuns.length(); i++) {
					try {
						tempList.add(selectedGuns.get(i));
					} catch (JSONException e) {
						DbUtils.exceptionHandler(e);
					}
				}
			} else {
				// With nothing selected the user is warned and no result is set, so the screen
				// stays open.
				ToastUtils.toastShort(GunsSelectActivity.this, "请先勾选油枪角色！");
				return;
			}

			// Entries are sorted in their natural order before being placed in a new JSONArray.
			Collections.sort(tempList);
			resultSelectGun = new JSONArray(tempList);
		}

		if (resultSelectGun.length() == 0) {
			ToastUtils.toastShort(GunsSelectActivity.this, "请先勾选油枪角色！");
			return;
		}

		// 返回给另外一组界面
		Intent resultIntent = new Intent();
		Bundle data = new Bundle();
		// The caller receives JSON text such as ["1","3"], or ["0"] when all guns were chosen.
		data.putString("result", resultSelectGun.toString());
		resultIntent.putExtras(data);
		setResult(Activity.RESULT_OK, resultIntent);

		// The same JSON text returned to the caller is also saved under "selected_guns".
		BaseApplication.getInstance().getPreferenceConfig()
				.setString(ConfigPreferences.SELECTED_GUNS, resultSelectGun.toString());
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			MobclickAgent.onEvent(this, "GunsSelectActivity_Sure");
			confirmSelection();
			break;
		case R.id.ll_cashieric:
			// 收银员 takes all guns
			selectAllGuns = true;
			confirmSelection();
			break;
		default:
			break;
		}
	}

}
