/*
 * Sets up four fragments in a ViewPager tied to the tab layout, once in initViewsAndEvents.
 * onNewIntent only switches back to the first page. Every other hook of the base activity is left
 * empty or returns fixed values.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.FragmentAdapter;
import com.mivito.mobileoa.fragment.CommentFragment;
import com.mivito.mobileoa.fragment.HallFragment;
import com.mivito.mobileoa.fragment.MeFragment;
import com.mivito.mobileoa.fragment.StatisticsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The report module: the report hall, the reports that mention me, the comment lists and the weekly
 * statistics, one page each, switched by the tabs at the bottom. It takes no extras. It runs as a
 * single task, so returning here after publishing closes the editor and shows the hall again.
 */
public class DailyActivity extends BaseSwipeBackActivity {
    /**
     * Filled by DailyActivity$$ViewInjector before initViewsAndEvents runs.
     */
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.tabs)
    TabLayout mTabLayout;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // back from publishing: the new report is at the top of the hall
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_daily;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // No loading target: this screen shows no loading or error state of its own.
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Titles pair with the fragments below by index, so both lists must keep the same order.
        List<String> titleList = new ArrayList<>();
        titleList.add("日报");
        titleList.add("@我");
        titleList.add("评论");
        titleList.add("统计");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HallFragment());
        fragments.add(new MeFragment());
        fragments.add(new CommentFragment());
        fragments.add(new StatisticsFragment());

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        mViewPager.setAdapter(adapter);
        // All pages stay alive, so the hall keeps listening for newly published reports.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // Called after setAdapter so the tabs are built from the pager's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        // The remaining hooks match the other swipe-back screens: no translucent status bar, no
        // event bus, and a right-hand slide transition.
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
}
