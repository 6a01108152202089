/*
 * Shows small car types as rows with an image, a name and a check icon, and tracks which one is
 * chosen. Selection lives in two places: a static position-to-Boolean map that initSelection fills
 * from the choice saved in the local database, and selectedPosition, which setSelectedPosition
 * sets together with isSelectMode. getView reads the map while isSelectMode is false and
 * selectedPosition once it is true, so callers switch modes through setSelectedPosition and then
 * refresh the list.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.MainCarTypeBean;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.HashMap;
import java.util.List;

public class CarTypeAdapter extends BaseAdapter {

    public List<MainCarTypeBean.MainCarTypeItemsBean> items;
    /**
     * Static, so one map is shared by every instance; each constructor call replaces it, which
     * drops the selection of any adapter built earlier.
     */
    public static HashMap<Integer,Boolean> isSelectedMap;
    public Context context;
    /**
     * -1 matches no row, so in select mode nothing is highlighted until setSelectedPosition is
     * called.
     */
    public int selectedPosition = -1;
    public boolean isSelectMode = false;
    public String carId;

    public CarTypeAdapter(Context context, List<MainCarTypeBean.MainCarTypeItemsBean> items,String carId) {
        this.items=items;
        this.context=context;
        isSelectedMap = new HashMap<Integer, Boolean>();
        this.carId=carId;
        initSelection();
    }

    //初始化选中状态：只有一项时选中它；否则选中已保存的小车型，没有保存时选中第一项
    public final void initSelection() {
        if(items.size()==1){
            getIsSelected().put(0, true);
        }else{
            // Queried only when there are zero or several items; with zero items both loops below
            // do nothing and the map stays empty.
            String smallCarId = DbUtils.getSmallCarId(context,carId);
            if(StringUtils.strIsEmtry(smallCarId)){
                for (int i = 0; i < items.size(); i++) {
                    if(i==0) {
                        getIsSelected().put(i, true);
                    }
                    else{
                        getIsSelected().put(i, false);
                    }
                }
            }else {
                // Marks every item whose car_id equals the saved id, so if none match no row is
                // checked; each car_id must be non-null because equals is called on it.
                for (int i = 0; i < items.size(); i++) {
                    if(items.get(i).car_id.equals(smallCarId)) {
                        getIsSelected().put(i, true);
                    }
                    else{
                        getIsSelected().put(i, false);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_type_items,null);
            holder = new ViewHolder();
            holder.select_imv = (ImageView) convertView.findViewById(R.id.select_imv);
            holder.car_imv = (ImageView) convertView.findViewById(R.id.small_car_imv);
            holder.car_name_tv = (TextView) convertView.findViewById(R.id.small_car_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BaseApplication.imageLoader.displayImage(items.get(position).car_url,holder.car_imv,BaseApplication.options);
        holder.car_name_tv.setText(items.get(position).car_name);
        // In select mode the row at selectedPosition is drawn selected and pressed with
        // check_true, and every other row is reset, which matters because convertView may be
        // recycled from a row that was highlighted.
        if(isSelectMode){
            if(position%2==0){
                if (selectedPosition == position) {
                    convertView.setSelected(true);
                    convertView.setPressed(true);
                    holder.select_imv.setImageResource(R.drawable.check_true);
                } else {
                    convertView.setSelected(false);
                    convertView.setPressed(false);
                    holder.select_imv.setImageResource(R.drawable.check_false);
                }
            }else{
                if (selectedPosition == position) {
                    convertView.setSelected(true);
                    convertView.setPressed(true);
                    holder.select_imv.setImageResource(R.drawable.check_true);
                } else {
                    convertView.setSelected(false);
                    convertView.setPressed(false);
                    holder.select_imv.setImageResource(R.drawable.check_false);
                }
            }
        }else{
            // Outside select mode the check icon follows the static map, while selected and
            // pressed are always cleared. The map needs an entry for every position, because get
            // returns null for a missing key and unboxing that null throws NullPointerException.
            if (CarTypeAdapter.getIsSelected().get(position)) {
                convertView.setSelected(false);
                convertView.setPressed(false);
                holder.select_imv.setImageResource(R.drawable.check_true);
            } else {
                convertView.setSelected(false);
                convertView.setPressed(false);
                holder.select_imv.setImageResource(R.drawable.check_false);
            }
        }
        return convertView;
    }

    /**
     * Only stores the values; rows show them after notifyDataSetChanged or the next getView pass.
     */
    public void setSelectedPosition(int position,boolean isSelectMode1) {
        selectedPosition = position;
        this.isSelectMode=isSelectMode1;
    }

    public static HashMap<Integer,Boolean> getIsSelected() {
        return isSelectedMap;
    }

    /**
     * Replaces the map shared by all instances; the new map should hold a Boolean for each
     * position shown outside select mode.
     */
    public static void setIsSelected(HashMap<Integer,Boolean> isSelectedMap) {
        CarTypeAdapter.isSelectedMap = isSelectedMap;
    }

    public static class ViewHolder {
        public ImageView select_imv;
        public ImageView car_imv;
        public TextView car_name_tv;
    }
}
