package com.milatec.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milatec.android.R;
import com.milatec.android.ui.BaseApplication;

import java.util.List;

/**
 * Pages of refund attachment photos. Page i is views.get(i) (inflated from viewpager_item) and
 * shows the picture at urls.get(i) in its index_banner_iv, loaded when the page is created.
 */
public class PhotoAdapter extends PagerAdapter {
    public List<View> views;
    public List<String> urls;
    /**
     * The page currently shown, as the pager reports it.
     */
    public View primaryItem;

    public PhotoAdapter(List<View> views, List<String> urls) {
        this.views = views;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        ImageView imageView = (ImageView) page.findViewById(R.id.index_banner_iv);
        BaseApplication.imageLoader.displayImage(urls.get(position), imageView, BaseApplication.options);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primaryItem = (View) object;
    }

    public View getPrimaryItem() {
        return primaryItem;
    }
}
