/*
 * Entry screen that never stays open: onCreate starts IndexActivity and finishes in both branches.
 * Only when the is_launched flag in the PREFERENCES store is false or missing does it first write
 * default settings through initSetLanguage. It also holds a three-page ViewPager guide, built by
 * initFragment from FragmentA, FragmentB and FragmentC, with a row of dots that onPageSelected
 * redraws. While the activity is alive it is registered on EventBus, so a ClassEvent relabels its
 * content view.
 */
package com.obsalor.batterymonitor.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.guide.adapter.FragmentAdapter;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.SQLUtils;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    @ViewById(R.id.guideViewPager)
    ViewPager mGuideViewPager;
    @ViewById(R.id.guideLinear)
    LinearLayout mGuideLinear;//装点的layout
    /**
     * Set only by initFragment. initSetPoint and onPageSelected read its size, so they need
     * initFragment to have run first.
     */
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private FragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewUtils.bind(this);
        // Registered before the finish() calls below; onDestroy, which follows finish, unregisters
        // it.
        EventBus.getDefault().register(this);
        boolean is_launched;
        SharedPreferences sb = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        is_launched = sb.getBoolean("is_launched", false);
        // The flag defaults to false, so a store without is_launched counts as a first launch and
        // gets its defaults written.
        if (is_launched == false) {
            //第一次启动
            initSetLanguage();
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
            finish();
        } else {
            //不是第一次启动软件了
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        //根节点
        View root = findViewById(android.R.id.content);

        ViewUtil.updateViewLanguage(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends one 20x20 pixel dot per fragment with 10 pixel side margins and lights only the dot
     * at position. It never clears the row, so callers must empty mGuideLinear first or the dots
     * pile up. For example, position 0 with three fragments adds selected, unselected, unselected.
     */
    private void initSetPoint(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            ImageView imageView = new ImageView(GuideActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            imageView.setLayoutParams(layoutParams);
            if (i == position) {
                //点亮
                imageView.setImageResource(R.drawable.pointselected);
            } else {
                imageView.setImageResource(R.drawable.pointnotselected);
            }
            mGuideLinear.addView(imageView);

        }
    }

    /**
     * Builds the pages in the order A, B, C and hands them to FragmentAdapter on the support
     * fragment manager. It then listens for page changes and draws the dots with the first one
     * lit. Finally it writes the same stored defaults a first launch does.
     */
    private void initFragment() {
        fragments = new ArrayList<Fragment>();
        FragmentA firstFragment = new FragmentA();
        FragmentB secondFragment = new FragmentB();
        FragmentC thirdFragment = new FragmentC();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        fragmentManager = getSupportFragmentManager();
        fragmentAdapter = new FragmentAdapter(fragmentManager, fragments);
        mGuideViewPager.setAdapter(fragmentAdapter);
        mGuideViewPager.addOnPageChangeListener(this);//监听ViewPager
        initSetPoint(0);
        initSetLanguage();
    }

    /**
     * Resets the ten calibration values to 0, the same keys SplashActivity.initSetPre zeroes, and
     * clears the stored language entities. It then writes the default language, battery type,
     * standard, list positions and rated capacity. The type and standard names come from string
     * resources, so they are stored in whichever language the resources resolve to at that moment.
     */
    private void initSetLanguage() {
        PreferenceUtils.setInt(this, "CCAZ", 0);
        PreferenceUtils.setInt(this, "JISZ", 0);
        PreferenceUtils.setInt(this, "DINZ", 0);
        PreferenceUtils.setInt(this, "ENZ", 0);
        PreferenceUtils.setInt(this, "IECZ", 0);
        PreferenceUtils.setInt(this, "SAEZ", 0);
        PreferenceUtils.setInt(this, "BCIZ", 0);

        PreferenceUtils.setInt(this, "MCAZ", 0);
        PreferenceUtils.setInt(this, "CAZ", 0);
        PreferenceUtils.setInt(this, "AhZ", 0);
        PreferenceUtils.setString(this, "TEMPTIME", "1");
        SQLUtils.deletAllLanguageEntity();
        PreferenceUtils.setString(this, "SELECTEDLANGUAGE", "中文(简体)");//设置默认语言
        PreferenceUtils.setString(this, "TYPENAME", getString(R.string.normalBattery));//设置默认蓄电池类型
        PreferenceUtils.setString(this, "STANDARNAME", getString(R.string.cca));//设置默认标准
        PreferenceUtils.setInt(this, "TYPENAMEPOSITION", 0);
        PreferenceUtils.setInt(this, "STANDARNAMEPOSITION", 0);
        PreferenceUtils.setString(this, "RATECAPACITY", "500");//额定容量默认设置
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The row is cleared and rebuilt on every page change and stays empty on the last page.
        // With three pages, position 2 shows no dots, while position 1 shows three with the middle
        // one lit.
        mGuideLinear.removeAllViews();
        Log.e("onPageSelected", "position-->" + position);
        if (position != fragments.size() - 1) {
            initSetPoint(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
