package com.milatec.android.ui.view.baseRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milatec.android.ui.view.baseRecyclerview.listener.OnRecyclerItemClickListener;
import com.milatec.android.ui.view.baseRecyclerview.listener.RequestLoadMoreListener;
import com.milatec.android.ui.view.baseRecyclerview.view.FooterView;
import com.milatec.android.ui.view.baseRecyclerview.view.LoadType;

import java.util.List;

/**
 * 万能适配器，带加载更多
 * <p>
 * One row layout for every item. With load-more open and a listener set, a FooterView row follows
 * the items: binding it (i.e. scrolling to the end) asks the listener for the next page once,
 * until notifyDataChangeAfterLoadMore reports the page. addNoMoreView turns the footer into the
 * "no more" line.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    public OnRecyclerItemClickListener itemClickListener;
    public RequestLoadMoreListener loadMoreListener;
    /**
     * Holds the caller's list itself, so the caller's later changes show after a notify.
     */
    public List<T> dataList;
    public Context mContext;
    public int mLayoutResId;
    public LayoutInflater mLayoutInflater;
    /**
     * nextLoadEnable: more pages may follow; loadingMore: a request is out and not answered yet;
     * noMoreShown: the footer shows "no more".
     */
    public boolean nextLoadEnable = false;
    public boolean loadingMore = false;
    public boolean noMoreShown = false;

    /**
     * @param layoutResId ID for an XML layout resource to load
     * @param data        the data collection
     */
    public BaseRecyclerAdapter(Context context, List<T> data, int layoutResId) {
        this.dataList = data;
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * @param helper A fully initialized BaseViewHolder.
     * @param item   The item that needs to be displayed.
     */
    public abstract void convert(BaseViewHolder helper, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(new FooterView(mContext));
        }
        final BaseViewHolder baseViewHolder =
                new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after the rows exist still gets clicks.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, baseViewHolder.getLayoutPosition());
                }
            }
        });
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            FooterView footerView = (FooterView) holder.itemView;
            if (noMoreShown) {
                footerView.setNoMoreView();
            } else {
                footerView.setLoadView(LoadType.CUSTOM);
                requestLoadMore();
            }
            return;
        }
        convert(holder, dataList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return position == dataList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (hasFooter() ? 1 : 0);
    }

    /**
     * The loading footer needs at least one item, so an empty list never asks for a next page.
     */
    public final boolean isLoadMore() {
        return nextLoadEnable && loadMoreListener != null && dataList.size() > 0;
    }

    public final boolean hasFooter() {
        return noMoreShown || isLoadMore();
    }

    public final void requestLoadMore() {
        if (isLoadMore() && !loadingMore) {
            loadingMore = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setData(List<T> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return dataList;
    }

    /**
     * 开启/关闭加载更多
     */
    public void openLoadingMore(boolean enable) {
        this.nextLoadEnable = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.loadMoreListener = requestLoadMoreListener;
    }

    /**
     * Ends the pending load-more request. hasMore true keeps the footer so the next page can be
     * asked for; false removes it.
     */
    public void notifyDataChangeAfterLoadMore(boolean hasMore) {
        this.nextLoadEnable = hasMore;
        this.loadingMore = false;
        if (hasMore) {
            noMoreShown = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the "no more" footer below the last item.
     */
    public void addNoMoreView() {
        noMoreShown = true;
        notifyDataSetChanged();
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerViewItemClickListener) {
        this.itemClickListener = onRecyclerViewItemClickListener;
    }
}
