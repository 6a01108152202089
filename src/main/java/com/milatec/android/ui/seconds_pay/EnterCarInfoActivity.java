/*
 * Lists the car plates bound to the account and leads the user from a chosen plate either to
 * SecPayLiteMainActivity or to an order created for a picked oil gun. Work starts with a network
 * request in init, a plate tap or a toolbar tap, and each reply comes back as a Message in
 * refresh, which routes it by msg.what to one handle method. Tapping a plate fetches the car
 * settings. If the selected setting value is 0, the user goes to SecPayLiteMainActivity; otherwise
 * the gun list is fetched and shown in a bottom dialog whose item tap creates an order. The fields
 * carNumber, carColor, gunNo, selectedGunId and origAmount carry the current choice between these
 * asynchronous steps.
 */
package com.milatec.android.ui.seconds_pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.adapter.OilGunInfoSelectAdapter;
import com.milatec.android.bean.CarNumBean;
import com.milatec.android.bean.CarSetBean;
import com.milatec.android.bean.OilGunBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.ChangeTextSpaceView;
import com.milatec.android.ui.view.CustomNormalDialog;
import com.milatec.android.ui.view.GridSpacingItemDecoration;
import com.milatec.android.ui.view.SpacesItemDecoration;
import com.milatec.android.ui.view.baseRecyclerview.BaseRecyclerAdapter;
import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;

import java.util.ArrayList;

public class EnterCarInfoActivity extends BaseActivity implements IActivity, View.OnClickListener {
    /**
     * Renders the entries of items, which is the same list that showCarNums fills and hands back
     * through setData.
     */
    public BaseRecyclerAdapter<CarNumItem> adapter;
    public RecyclerView recyclerView;
    public View failLayout;
    public TextView backText;
    public ImageView settingsImage, refreshImage;
    public View popupView;
    public PopupWindow popupWindow;
    public Context context;
    /**
     * Same object as context, kept with the concrete type so anonymous listeners can pass it to
     * AllHttpRequest calls that take the activity.
     */
    public EnterCarInfoActivity activity;
    /**
     * At most one gun dialog is kept; showOilGunDialog cancels the old one before building a new
     * one.
     */
    public Dialog gunDialog = null;
    public ArrayList<CarNumItem> items = new ArrayList<>();
    public OilGunBean oilGunBean;
    /**
     * When true, showCarNums clears items before adding, so a reply replaces the list instead of
     * appending to it, and an empty reply shows the fail layout.
     */
    public boolean firstPage = true;
    /**
     * Plate number and colour of the last tapped plate; read later by the gun dialog, the retry
     * dialog and every Intent to SecPayLiteMainActivity.
     */
    public String carNumber = "", carColor = "";
    public CarNumBean carNumBean;
    /**
     * Setting value of the last popup choice, kept in a field so the confirm dialog callback sends
     * the same value.
     */
    public int orderType = 0;
    /**
     * The last chosen gun's number and amount, stored with selectedGunId so a failed order can be
     * retried with the same arguments.
     */
    public String gunNo = "", origAmount = "";
    public int selectedGunId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_num);
        initStatusBar(R.drawable.wepay_appbar_bg);
        context = this;
        activity = this;
        // init runs before initView, so the request is sent before the RecyclerView exists; this
        // relies on its reply arriving later through refresh.
        init();
        initView();
    }

    @Override
    public void init() {
        // When offline nothing is requested and nothing is shown; the user can retry with the
        // refresh icon.
        if (NetUtils.isNetworkAvailable(context)) {
            dismissLoadingProgressDialog();
            showLoadingAnimation();
            AllHttpRequest.requestCarNumList(getUrlHead());
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_car);
        failLayout = findViewById(R.id.fail_layout);
        backText = findViewById(R.id.back_tv);
        settingsImage = findViewById(R.id.imv_set);
        refreshImage = findViewById(R.id.imv_refresh);
        backText.setOnClickListener(this);
        settingsImage.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacesItemDecoration(25, false));
        adapter = new BaseRecyclerAdapter<CarNumItem>(context, items, R.layout.item_license_plate) {
            @Override
            public void convert(BaseViewHolder helper, final CarNumItem itemsBean) {
                CarNumBean.InfoItemsBean infoItemsBean = itemsBean.infoItem;
                String car_no = infoItemsBean.car_no;
                // Plates whose colour is "绿" (green) get the green text colour and plate
                // background; every other colour gets the blue style. An empty car_no leaves the
                // view untouched.
                if (infoItemsBean.color.equals("绿")) {
                    if (!StringUtils.strIsEmtry(car_no)) {
                        helper.setChangeTextSpaceAndColor(R.id.tv_car_num, StringUtils.changeStr(car_no),
                                ContextCompat.getColor(context, R.color.new_green_main),R.drawable.bg_green_license_plate, 20.0F);
                    }
                } else {
                    if (!StringUtils.strIsEmtry(car_no)) {
                        helper.setChangeTextSpaceAndColor(R.id.tv_car_num, StringUtils.changeStr(car_no),
                                ContextCompat.getColor(context, R.color.blue_car_card), R.drawable.bg_blue_license_plate, 20.0F);
                    }
                }
                // A tap remembers this row's plate and colour, then asks for the car settings with
                // false, whose reply decides between the entry screen and the gun list.
                helper.setOnClickListener(R.id.tv_car_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtils.isNetworkAvailable(context)) {
                            carNumber = itemsBean.infoItem.car_no;
                            carColor = itemsBean.infoItem.color;
                            AllHttpRequest.requestCarSetInfo(activity, getUrlHead(), false);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        closeDefaultAnimator();
    }

    //关闭默认动画效果
    public void closeDefaultAnimator() {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void refresh(Message msg) {
        // The loading indicator is closed before dispatch, whatever the message code, so each
        // reply ends the wait started by the request.
        dismissLoadingProgressDialog();
        switch (msg.what) {
            // Codes come in pairs: the even code carries a ResponseBean to a handler, and the odd
            // partner only shows a generic "failed to get info, try again later" toast. The
            // exception is 297, a second success code that reuses the 296 handler with dialogShow
            // set to true.
            case 274:
                handleCreateOrderResponse((ResponseBean) msg.obj);
                break;
            case 275:
                ToastUtils.toastShort(context, "获取信息失败，请稍候再试！");
                break;
            case 290:
                handleCarNumResponse((ResponseBean) msg.obj);
                break;
            case 291:
                ToastUtils.toastShort(context, "获取信息失败，请稍候再试！");
                break;
            case 292:
                handleOilGunResponse((ResponseBean) msg.obj);
                break;
            case 293:
                ToastUtils.toastShort(context, "获取信息失败，请稍候再试！");
                break;
            case 294:
                showResultToast((ResponseBean) msg.obj);
                break;
            case 295:
                ToastUtils.toastShort(context, "获取信息失败，请稍候再试！");
                break;
            case 296:
                handleCarSetResponse((ResponseBean) msg.obj, false);
                break;
            case 297:
                handleCarSetResponse((ResponseBean) msg.obj, true);
                break;
            case 298:
                ToastUtils.toastShort(context, "获取信息失败，请稍候再试！");
                break;
        }
    }

    /**
     * With dialogShow true, a reply toggles the order-type popup: it closes it if it is open and
     * builds it otherwise. With dialogShow false, it picks the next step for the tapped plate. A
     * 200 status with empty data does nothing; any other status shows the server's info text.
     */
    public final void handleCarSetResponse(ResponseBean responseBean, boolean dialogShow) {
        int status = responseBean.getStatus();
        String dataStr = responseBean.getData();
        if (200 == status) {
            if (!StringUtils.strIsEmtry(dataStr)) {
                final CarSetBean carSetBean = CarSetBean.getBean(dataStr);
                if (dialogShow) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showTypePopup(carSetBean);
                    }
                } else {
                    // arrange ends up as the value of the last item with is_select == 1, or stays
                    // 0 if none is selected. For example, items with (is_select 0, value 1) and
                    // (is_select 1, value 2) give 2, which leads to the gun list request.
                    int arrange = 0;
                    for (int i = 0; i < carSetBean.item.size(); i++) {
                        if (carSetBean.item.get(i).is_select == 1) {
                            arrange = carSetBean.item.get(i).value;
                        }
                    }
                    if (arrange == 0) {
                        Intent intent = new Intent(context, SecPayLiteMainActivity.class);
                        intent.putExtra("number", carNumber);
                        intent.putExtra("color", carColor);
                        intent.putExtra("dataStr", "");
                        intent.putExtra("showOilView", true);
                        intent.putExtra("isBack", false);
                        startActivity(intent);
                        finish();
                    } else {
                        if (NetUtils.isNetworkAvailable(context)) {
                            AllHttpRequest.requestCarNumGunInfoList(activity, carNumber, getUrlHead());
                        }
                    }
                }
            }
        } else {
            ToastUtils.toastShort(context, responseBean.getInfo());
        }
    }

    /**
     * Builds a dropdown with two titles from carSetBean.item indexes 0 and 1, so the list must
     * hold at least two items. The currently selected entry is drawn in green.
     */
    public final void showTypePopup(final CarSetBean carSetBean) {
        popupView = View.inflate(this, R.layout.pop_order_type_set, null);
        TextView tv1 = popupView.findViewById(R.id.tv1);
        TextView tv2 = popupView.findViewById(R.id.tv2);
        tv1.setText(carSetBean.item.get(0).title);
        tv2.setText(carSetBean.item.get(1).title);
        for (int i = 0; i < carSetBean.item.size(); i++) {
            if (i == 0) {
                if (carSetBean.item.get(0).is_select == 1) {
                    tv1.setTextColor(ContextCompat.getColor(context, R.color.new_green_main));
                }
            } else {
                if (carSetBean.item.get(1).is_select == 1) {
                    tv2.setTextColor(ContextCompat.getColor(context, R.color.new_green_main));
                }
            }
        }
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleOnClick(0, carSetBean);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleOnClick(1, carSetBean);
            }
        });
        // The popup is 380 pixels wide and focusable. The transparent background together with
        // setOutsideTouchable lets a touch outside close it.
        popupWindow = new PopupWindow(popupView, 380, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        // The popup is anchored under the settings icon, shifted 20 px right and 10 px down.
        popupWindow.showAsDropDown(settingsImage, 20, 10);
    }

    /**
     * Position 0 asks to switch to fully automatic order creation and position 1 to
     * semi-automatic. The value sent is the tapped item's value field.
     */
    public void titleOnClick(int position, final CarSetBean carSetBean) {
        if (NetUtils.isNetworkAvailable(context)) {
            String showContent;
            if (position == 0) {
                showContent = "确认要切换为全自动创建订单吗?";
            } else {
                showContent = "确认要切换为半自动创建订单吗?";
            }
            orderType = carSetBean.item.get(position).value;
            // Both times are in seconds, and the integer division counts whole minutes. A gap of
            // 659 s gives 10, which is not more than 10, so the confirm dialog opens. A gap of 660
            // s gives 11, so the change is sent at once without a dialog, and the popup stays
            // open.
            int currTime = (int) (System.currentTimeMillis() / 1000);
            int updateTime = carSetBean.item.get(position).update_time;
            if ((currTime - updateTime) / 60 > 10) {
                AllHttpRequest.requestSetTypeInfo(activity, orderType, getUrlHead());
            } else {
                CustomNormalDialog.newInstance("温馨提示", showContent, "", "确认", true, true, new ButtonCallBack() {
                    @Override
                    public void setCancelOnclick(DialogFragment customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void setPrintOnclick(DialogFragment customDialog) {
                        // The request is sent only when online. Otherwise both the dialog and the
                        // popup stay open so the user can confirm again.
                        if (NetUtils.isNetworkAvailable(context)) {
                            AllHttpRequest.requestSetTypeInfo(activity, orderType, getUrlHead());
                            customDialog.dismiss();
                            popupWindow.dismiss();
                        }
                    }
                }).show(getSupportFragmentManager(), "EnterCarInfoActivity");
            }
        }
    }

    /**
     * 提示消息
     */
    public final void showResultToast(ResponseBean responseBean) {
        int status = responseBean.getStatus();
        if (200 == status) {
            ToastUtils.toastShort(context, responseBean.getInfo());
        } else {
            ToastUtils.toastShort(context, responseBean.getInfo());
        }
    }

    /**
     * 处理创建订单
     */
    public final void handleCreateOrderResponse(ResponseBean responseBean) {
        // On status 200 with non-empty data, the data string goes to CreateOrderSuccessActivity
        // and this screen closes. Status 200 with empty data does nothing.
        int status = responseBean.getStatus();
        if (200 == status) {
            String dataStr = responseBean.getData();
            if (!StringUtils.strIsEmtry(dataStr)) {
                Intent intent = new Intent(context, CreateOrderSuccessActivity.class);
                intent.putExtra("dataStr", dataStr);
                startActivity(intent);
                finish();
            }
        } else {
            // The retry button resends the order with the gun fields saved when the gun was
            // picked. Its reply comes back through refresh to this same method, so repeated
            // failures reopen this dialog.
            CustomNormalDialog.newInstance("创建订单失败", responseBean.getInfo(), "", "重试", true, true, new ButtonCallBack() {
                @Override
                public void setCancelOnclick(DialogFragment customDialog) {
                    customDialog.dismiss();
                }

                @Override
                public void setPrintOnclick(DialogFragment customDialog) {
                    if (NetUtils.isNetworkAvailable(context)) {
                        dismissLoadingProgressDialog();
                        showLoadingAnimation();
                        AllHttpRequest.requestCreateOrder(carNumber, gunNo, selectedGunId, origAmount);
                        customDialog.dismiss();
                    }
                }
            }).show(getSupportFragmentManager(), "EnterCarInfoActivity");
        }
    }

    /**
     * 处理车牌号
     */
    public final void handleCarNumResponse(ResponseBean responseBean) {
        // Empty data with status 200 is treated as no bound plates, so the fail layout replaces
        // the list. A non-200 status only shows a toast and leaves the views as they were.
        int status = responseBean.getStatus();
        String dataStr = responseBean.getData();
        if (200 == status) {
            if (!StringUtils.strIsEmtry(dataStr)) {
                carNumBean = CarNumBean.getBean(dataStr);
                showCarNums(carNumBean);
            } else {
                recyclerView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.toastShort(context, responseBean.getInfo());
        }
    }

    /**
     * 展示绑定车牌号
     */
    public final void showCarNums(CarNumBean carNumBean) {
        // The list is made visible before the item check, so the empty branch below has to hide it
        // again.
        ArrayList<CarNumBean.InfoItemsBean> infoItemsBeans = carNumBean.item;
        recyclerView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        if (firstPage) {
            items.clear();
        }
        if (null != infoItemsBeans && infoItemsBeans.size() > 0) {
            for (CarNumBean.InfoItemsBean infoNormal : infoItemsBeans) {
                items.add(new CarNumItem(infoNormal));
            }
            // setData receives the same items list that backs the adapter, then the load-more
            // state is set to say more data can follow.
            adapter.setData(items);
            adapter.notifyDataChangeAfterLoadMore(true);
        } else {//没数据
            if (firstPage) {
                recyclerView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            } else {
                adapter.notifyDataChangeAfterLoadMore(false);
                adapter.addNoMoreView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            // Refresh sends the same request as init, and its reply goes through
            // handleCarNumResponse.
            case R.id.imv_refresh:
                if (NetUtils.isNetworkAvailable(context)) {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestCarNumList(getUrlHead());
                }
                break;
            // Passing true makes the settings reply arrive as the popup case, where the popup is
            // shown or closed instead of navigating.
            case R.id.imv_set:
                if (NetUtils.isNetworkAvailable(context)) {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    AllHttpRequest.requestCarSetInfo(activity, getUrlHead(), true);
                }
                break;
        }
    }

    /**
     * 处理油枪展示
     */
    public final void handleOilGunResponse(ResponseBean responseBean) {
        // A 200 reply with no gun data sends the user straight to SecPayLiteMainActivity with the
        // same extras used by the other two paths. Non-200 replies only show a toast.
        String dataStr = responseBean.getData();
        int status = responseBean.getStatus();
        if (200 == status) {
            if (!StringUtils.strIsEmtry(dataStr)) {
                oilGunBean = OilGunBean.getBean(dataStr);
                showOilGunDialog(oilGunBean);
            } else {
                Intent intent = new Intent(context, SecPayLiteMainActivity.class);
                intent.putExtra("number", carNumber);
                intent.putExtra("color", carColor);
                intent.putExtra("dataStr", "");
                intent.putExtra("showOilView", true);
                intent.putExtra("isBack", false);
                startActivity(intent);
                finish();
            }
        } else {
            ToastUtils.toastShort(context, responseBean.getInfo());
        }
    }

    /**
     * 弹出选择油枪
     */
    public final void showOilGunDialog(final OilGunBean oilGunBean) {
        // Both branches build the same bottom dialog from layout dialog_gun_amount. The else
        // branch first cancels the previous one so that dialogs do not stack.
        if (gunDialog == null) {
            gunDialog = showbottomDialog(R.layout.dialog_gun_amount, context, 150);
        } else {
            gunDialog.cancel();
            gunDialog = showbottomDialog(R.layout.dialog_gun_amount, context,
                    150);
        }
        OilGunInfoSelectAdapter singleAdapter = new OilGunInfoSelectAdapter(oilGunBean);
        RecyclerView gun_recycler = gunDialog.findViewById(R.id.recycler_car);
        Button btn_input = gunDialog.findViewById(R.id.btn_input);
        ImageView imv_cancel = gunDialog.findViewById(R.id.imv_cancel);
        ChangeTextSpaceView tv_car_num = gunDialog.findViewById(R.id.tv_car_num_info);
        tv_car_num.setSpacing(20.0F);
        // Two-column grid. The decoration takes the same column count and 15dp spacing, and the
        // true flag is passed on to GridSpacingItemDecoration.
        gun_recycler.setLayoutManager(new GridLayoutManager(context, 2));
        gun_recycler.addItemDecoration(new GridSpacingItemDecoration(2, getResources()
                .getDimensionPixelSize(R.dimen.dp_15), true));
        gun_recycler.setAdapter(singleAdapter);
        tv_car_num.setText(StringUtils.changeStr(carNumber));
        // Uses the same green or blue plate style rule as the list rows, based on the remembered
        // carColor.
        if (carColor.equals("绿")) {
            tv_car_num.setTextColor(ContextCompat.getColor(context, R.color.new_green_main));
            tv_car_num.setBackground(ContextCompat.getDrawable(context, R.drawable
                    .bg_green_license_plate));
        } else {
            tv_car_num.setTextColor(ContextCompat.getColor(context, R.color.blue_car_card));
            tv_car_num.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_blue_license_plate));
        }
        imv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gunDialog.cancel();
            }
        });
        // The input button skips gun selection and opens SecPayLiteMainActivity with empty
        // dataStr, then closes this screen.
        btn_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SecPayLiteMainActivity.class);
                intent.putExtra("number", carNumber);
                intent.putExtra("color", carColor);
                intent.putExtra("dataStr", "");
                intent.putExtra("showOilView", true);
                intent.putExtra("isBack", false);
                startActivity(intent);
                finish();
            }
        });
        singleAdapter.setOnItemClickListener(new OilGunInfoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap while offline does nothing and leaves the dialog open. Otherwise the
                // chosen gun's number, amount and id are saved for a possible retry before the
                // order request is sent.
                if (NetUtils.isNetworkAvailable(context)) {
                    dismissLoadingProgressDialog();
                    showLoadingAnimation();
                    gunNo = oilGunBean.items.get(position).gun_no;
                    origAmount = oilGunBean.items.get(position).orig_amt;
                    origAmount = oilGunBean.items.get(position).orig_amt;
                    selectedGunId = oilGunBean.items.get(position).select_gun_id;
                    AllHttpRequest.requestCreateOrder(carNumber, gunNo, selectedGunId, origAmount);
                    // The dialog closes right after sending. The order result is shown later by
                    // handleCreateOrderResponse.
                    gunDialog.cancel();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The activity is on the application's controller manager only while resumed. onPause
        // removes it again, so the two calls must stay paired.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        // Closes any loading indicator left open while the screen leaves the foreground.
        this.dismissLoadingProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingProgressDialog();
    }

    /**
     * Wraps one plate bean so the adapter's generic row type is local to this activity. convert
     * reads infoItem for the plate number and colour.
     */
    public class CarNumItem {
        public CarNumBean.InfoItemsBean infoItem;

        public CarNumItem(CarNumBean.InfoItemsBean infoItemsBean) {
            this.infoItem = infoItemsBean;
        }
    }
}
