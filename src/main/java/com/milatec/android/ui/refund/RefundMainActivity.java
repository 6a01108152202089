/*
 * Hosts a ViewPager with a single InspayFragment page, built from the order list URL and the
 * "type" extra, which defaults to 1. Type 1 shows the refund title and the third title button.
 * Type 2 shows the record title and hides that button. Tapping the button starts this same
 * activity with type 2 and finishes the current one.
 */
package com.milatec.android.ui.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.consts.Software;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.main.orderFragment.InspayFragment;
import com.milatec.android.ui.view.TitleCustom;

import java.util.ArrayList;
import java.util.List;

public class RefundMainActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    /**
     * Parallel lists: getCount takes the size of titles, while getItem reads fragments at the same
     * position, so the two must grow together.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private RefundPagerAdapter refundPagerAdapter;

    private int type; //1:refund 2:refund-list
    private ViewPager viewPager;

    private TitleCustom titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which chooses the title and the button's visibility from it.
        type = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.activity_refund_main);
        initStatusBar(R.color.actionbar_bg);
        initView();
    }

    public void initView() {
        context = this;
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        titleBar = (TitleCustom) findViewById(R.id.rl_refund_main_title);
        titleBar.setTextTitle(type == 1 ? getResources().getString(R.string.txt_refund_money) : "退款记录");
        titleBar.setTextForThird(getResources().getString(R.string.txt_record_refund));
        titleBar.setVisibilityThrid(type == 1);
        // The listener is set for both types, but the button is visible only for type 1.
        titleBar.setOnclickListerForThird(this);
        initData();
    }

    private void initTab() {
    }

    private void initData() {
        titles.clear();
        // One page, so getCount returns 1.
        titles.add("一键加油");
        fragments.add(InspayFragment.newInstance(Software.FLEET_CARD_GET_ORDER_LIST_URL, type));
        initContent();
        initTab();
    }

    private void initContent() {
        // Uses the support FragmentManager, since the pages are support-library fragments.
        refundPagerAdapter = new RefundPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(refundPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //跳转到退款记录列表
            case R.id.btn_comp_third:
                Intent it = new Intent(context, RefundMainActivity.class);
                // Type 2 opens the refund record list.
                it.putExtra("type", 2);
                startActivity(it);
                // Finishing means that Back from the list skips this type 1 screen.
                finish();
                break;
        }
    }

    private class RefundPagerAdapter extends FragmentPagerAdapter {
        public RefundPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // context is this, set in initView.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
