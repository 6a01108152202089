/*
 * Generic RecyclerView adapter that inflates one layout resource for every row, binds the item at
 * each position through the subclass's convert, and reports clicks and long clicks with the row's
 * current layout position. Register listeners before rows are created: setItemListeners only wires
 * listeners that are already set when onCreateViewHolder runs.
 */
package com.milatec.android.ui.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milatec.android.ui.view.recycler.listener.OnRecyclerItemClickListener;
import com.milatec.android.ui.view.recycler.listener.OnRecyclerItemLongClickListener;

import java.util.List;

/**
 * 万能适配器
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnRecyclerItemClickListener itemClickListener;
    public OnRecyclerItemLongClickListener itemLongClickListener;
    /**
     * Read directly for the count and for binding, so it must be non-null, and changes to it only
     * show after the usual RecyclerView notify calls.
     */
    public List<T> dataList;
    public Context mContext;
    public int mLayoutResId;
    public LayoutInflater mLayoutInflater;

    /**
     * @param layoutResId ID for an XML layout resource to load
     * @param data        the data collection
     */
    public BaseAdapter(Context context, List<T> data, int layoutResId) {
        dataList = data;
        this.mContext = context;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses mLayoutResId whatever the viewType, and inflating with attachToRoot false
        // leaves attaching the view to RecyclerView.
        BaseViewHolders baseViewHolder =
                new BaseViewHolders(mLayoutInflater.inflate(mLayoutResId, parent, false));
        // Listeners are attached once per holder here, so a listener set later never reaches rows
        // that already exist.
        setItemListeners(baseViewHolder);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows index dataList by the position argument rather than by the holder's layout
        // position.
        int viewType = position;
        // The cast holds because onCreateViewHolder only ever produces BaseViewHolders.
        convert((BaseViewHolders) holder, dataList.get(viewType));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * @param helper A fully initialized BaseViewHolders.
     * @param item   The item that needs to be displayed.
     */
    public abstract void convert(BaseViewHolders helper, T item);

    /**
     * 调取点击事件
     */
    public final void setItemListeners(final BaseViewHolders baseViewHolders) {
        if (itemClickListener != null) {
            baseViewHolders.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows moves made after binding.
                    // The field is also read then, so replacing one non-null listener with another
                    // takes effect on existing rows.
                    itemClickListener.onItemClick(v, baseViewHolders.getLayoutPosition());
                }
            });
        }

        if (itemLongClickListener != null) {
            baseViewHolders.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's result goes straight back to the view, where true marks the
                    // long press as consumed.
                    return itemLongClickListener.onItemLongClick(v, baseViewHolders.getLayoutPosition());
                }
            });
        }
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerViewItemClickListener) {
        this.itemClickListener = onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerItemLongClickListener(OnRecyclerItemLongClickListener onRecyclerViewItemLongClickListener) {
        this.itemLongClickListener = onRecyclerViewItemLongClickListener;
    }
}
