package com.milatec.android.ui.view.recycler;

import android.view.View;

import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;

/**
 * The same holder as baseRecyclerview.BaseViewHolder, under the name BaseAdapter uses.
 */
public class BaseViewHolders extends BaseViewHolder {

    public BaseViewHolders(View view) {
        super(view);
    }
}
