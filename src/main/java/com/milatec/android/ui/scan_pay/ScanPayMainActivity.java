/*
 * Hosts a two-tab pay screen: a ViewPager of two fragments, both built from the same scanData
 * extra, bound to a TabLayout. onCreate sets the layout and calls initView, which finds the views
 * and calls initData; initData fills titles and fragments, then initContent installs the adapter
 * and initTab binds the tabs. On devices the VConsts check selects, it also starts ScanService.
 * dispatchKeyEvent handles key input itself, consuming most keys.
 */
package com.milatec.android.ui.scan_pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.consts.VConsts;
import com.milatec.android.service.ScanService;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;

import java.util.ArrayList;
import java.util.List;

public class ScanPayMainActivity extends BaseActivity implements IActivity {
    public ViewPager viewPager;
    public Context context;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public TitleCustom titleBar;
    public List<Fragment> fragments = new ArrayList<>();                 //fragment集合
    public List<String> tabTitles = new ArrayList<>();                   //titles集合
    public static int positionStatus = 0;                                //当前Tab位置

    /**
     * The scanData string is passed unchanged to both tab fragments.
     */
    public static void start(Context context, String scanData){
        Intent intent = new Intent(context, ScanPayMainActivity.class);
        intent.putExtra("scanData", scanData);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pay_main);
        initStatusBar(R.color.actionbar_bg);
        initView();
        if(VConsts.isZhengTongDevice()){
            startService(new Intent(ScanPayMainActivity.this, ScanService.class));
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        context = this;
        tabLayout = (TabLayout) findViewById(R.id.pay_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        titleBar = (TitleCustom) findViewById(R.id.rl_scan_pay_title);
        titleBar.setTextTitle(getResources().getString(R.string.txt_scan_pay));
        initData();
    }

    @Override
    public void refresh(Message msg) {

    }

    public final void initTab() {
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.green_main));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.green_main));
        ViewCompat.setElevation(tabLayout, 10);
        // 绑定viewpager
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Index i of tabTitles and of fragments is tab i; getCount uses the title count, so both lists
     * must have the same length and order.
     */
    public final void initData(){
        tabTitles.clear();
        tabTitles.add("一键加油");
        tabTitles.add("闪付");

        fragments.add(ScanInspayFragment.newInstance(getIntent().getStringExtra("scanData")));
        fragments.add(ScanQuickPayFragment.newInstance(getIntent().getStringExtra("scanData")));

        // initContent must run first: setupWithViewPager builds the tabs from the adapter's page
        // titles.
        initContent();
        initTab();
    }


    public final void initContent() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept in a static field, so the value outlives this instance and is shared with
                // any other instance.
                positionStatus = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Serves the activity's fragment and title lists by position; nothing is created here.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Trace: a digit key (KEYCODE_1 is 8, above KEYCODE_ENDCALL's 6) goes to onKeyDown on
        // press and is consumed, so focused views never receive it. KEYCODE_DEL is the only such
        // key passed through normal dispatch on press. Release events above 6 are consumed. Among
        // codes up to 6, only BACK is dispatched normally.
        int keyCode = event.getKeyCode();
        if (keyCode > KeyEvent.KEYCODE_ENDCALL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    return super.dispatchKeyEvent(event);
                }
                // The return value is ignored; this method returns true either way.
                onKeyDown(event.getKeyCode(), event);
            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session start, paired with MobclickAgent.onPause.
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
