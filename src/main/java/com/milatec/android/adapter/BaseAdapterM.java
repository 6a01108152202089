/*
 * Base for list adapters whose rows come from the public items list; subclasses only implement
 * getView and read items by position.
 */
package com.milatec.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseAdapterM<T> extends BaseAdapter {
    public ArrayList<Object> items = new ArrayList<Object>();

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up here; a null list
     * makes getCount return 0. Call notifyDataSetChanged afterward to redraw.
     */
    @SuppressWarnings("unchecked")
    public <T>  void setData(ArrayList<? extends T> data) {
        items = (ArrayList<Object>) data;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
