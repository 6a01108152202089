/*
 * Shows one tab of a summary: newInstance packs a JSON string and a tab index into the arguments,
 * and onCreateView parses the JSON into an OutWorkBean, feeds the chosen tab's items to a
 * SummaryOutterAdapter on a NestedListView and renders its str_items as one text row each below.
 * initView must run before loadTabContent, which uses the views it binds.
 */
package com.milatec.android.ui.statics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.adapter.SummaryOutterAdapter;
import com.milatec.android.bean.OutWorkBean;
import com.milatec.android.ui.BaseCommFragment;
import com.milatec.android.ui.view.NestedListView;
import com.milatec.android.utils.DensityUtils;
import com.milatec.android.utils.GsonUtils;

import java.util.List;

public class SummaryContentFragment extends BaseCommFragment{

    public View rootView;
    public Context context;
    public NestedListView listView;
    public LinearLayout summaryContainer,itemContainer;
    public SummaryOutterAdapter adapter;
    public OutWorkBean workBean;

    public static SummaryContentFragment newInstance(String data, int index){
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("index", index);
        SummaryContentFragment contentFragment = new SummaryContentFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        rootView = inflater.inflate(R.layout.fragment_summary_tab_content, null);
        context = getActivity();

        initView();
        loadTabContent();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initView(){
        listView = (NestedListView) rootView.findViewById(R.id.lv_summary_tab);
        summaryContainer = (LinearLayout) rootView.findViewById(R.id.ll_summary_tab);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        // Left padding is 16 dp converted to pixels, while top and bottom are a raw 8 pixels.
        itemContainer.setPadding(DensityUtils.dpToPx(16),8,0,8);
    }

    public final void loadTabContent(){

     final String data = getArguments().getString("data");
     final int index = getArguments().getInt("index");

     workBean = GsonUtils.parserJsonToArrayBean(data,OutWorkBean.class);

     // The index must lie within tab_items or get throws IndexOutOfBoundsException; the item list
     // is given both to the constructor and to getdata2Adapter.
     adapter = new SummaryOutterAdapter(context,workBean.tab_items.get(index).items);
     adapter.getdata2Adapter(workBean.tab_items.get(index).items);
     listView.setAdapter(adapter);

    showStrItems(workBean.tab_items.get(index).str_items);
    }

    public final void showStrItems(List<String> strs){
        //先清空容器
       summaryContainer.removeViewInLayout(itemContainer);
       itemContainer.removeAllViews();

       // Null leaves the container detached so nothing shows; an empty list attaches an empty
       // container.
       if (strs == null)
           return;

       for (int i = 0; i < strs.size(); i++) {
          final TextView textView = new TextView(context);
          // Each row is full width and 40 dp high, with its text vertically centred.
          final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(40));
          textView.setGravity(Gravity.CENTER_VERTICAL);
          textView.setText(strs.get(i));

          textView.setTextAppearance(getActivity(), R.style.text_style);
          itemContainer.addView(textView,layoutParams);
       }
       summaryContainer.addView(itemContainer);

   }

}
