/*
 * Fills a RecyclerView with car type cells from a list of MainCarTypeItemsBean. onCreateViewHolder
 * inflates car_type_items, and the holder finds its three views and attaches one click listener
 * per cell. onBindViewHolder hides the check mark, loads car_url through the shared
 * BaseApplication image loader and sets car_name. A click passes the cell's layout position to the
 * listener from setItemClickListener, which is read at click time, so it can be set before or
 * after the cells exist.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.MainCarTypeBean;
import com.milatec.android.ui.BaseApplication;

import java.util.List;

/**
 * 车辆大类网格：每格显示车型图片和名称，点击回调位置。
 * Cells use the car_type_items layout of CarTypeAdapter, without its check mark.
 */
public class MainCarTypeAdapter extends RecyclerView.Adapter<MainCarTypeAdapter.CarTypeHolder> {
    public Context context;
    /**
     * This is the caller's list, not a copy, and it is read on every bind and count, so changes to
     * it show once the adapter is notified.
     */
    public List<MainCarTypeBean.MainCarTypeItemsBean> items;
    public MyItemClickListener itemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public MainCarTypeAdapter(Context context, List<MainCarTypeBean.MainCarTypeItemsBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class CarTypeHolder extends RecyclerView.ViewHolder {
        public final ImageView selectImage;
        public final ImageView carImage;
        public final TextView carNameText;

        public CarTypeHolder(View view) {
            super(view);
            selectImage = (ImageView) view.findViewById(R.id.select_imv);
            carImage = (ImageView) view.findViewById(R.id.small_car_imv);
            carNameText = (TextView) view.findViewById(R.id.small_car_name_tv);
            // One listener per holder, made when the holder is created, so rebinding a recycled
            // cell keeps it; the position is read at click time so it matches the item the cell
            // holds now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before any listener is set are dropped.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public CarTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_type_items, parent, false);
        return new CarTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(CarTypeHolder holder, int position) {
        // This is done on every bind rather than once at creation, so every cell, recycled or new,
        // stays without the mark.
        holder.selectImage.setVisibility(View.GONE);
        BaseApplication.imageLoader.displayImage(items.get(position).car_url, holder.carImage, BaseApplication.options);
        holder.carNameText.setText(items.get(position).car_name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
