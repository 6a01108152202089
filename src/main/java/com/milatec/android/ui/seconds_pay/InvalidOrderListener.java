/*
 * Click listener for a row's delete button that opens a CustomNormalDialog showing the car number
 * and the oil and amount text. It keeps the fragment, row item and view holder for the
 * InvalidOrderCallback it hands to that dialog.
 */
package com.milatec.android.ui.seconds_pay;

import android.view.View;

import com.milatec.android.ui.view.CustomNormalDialog;
import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;

public class InvalidOrderListener implements View.OnClickListener {
    public final CarPositionFragment fragment;
    public final CarPositionFragment.CarItem itemsBean;
    public final String info;
    public final BaseViewHolder viewHolder;

    public InvalidOrderListener(CarPositionFragment fragment, CarPositionFragment.CarItem itemsBean, String info, BaseViewHolder viewHolder) {
        this.fragment = fragment;
        this.itemsBean = itemsBean;
        this.info = info;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Passes itself to the callback, which reads these final fields only when the confirm
        // button is pressed.
        CustomNormalDialog.newInstance("作废订单", itemsBean.car.getCar_no(), info, "", true, true, new InvalidOrderCallback(this)).show(fragment.getFragmentManager(), "carFragment");
    }

}
