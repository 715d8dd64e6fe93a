/*
 * Builds a two-page pager whose tab titles follow the order of the fragment list, then wires three
 * header buttons to other screens with taps throttled. The visitInfo field is the only state
 * carried between calls: onNewIntent overwrites it and the search button hands it back out, so the
 * last criteria reappear in the search form. The records page learns of new criteria only through
 * RxBus, never by a direct call.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.publish.PublishVisitActivity;
import com.mivito.mobileoa.activity.search.VisitSearchActivity;
import com.mivito.mobileoa.adapter.FragmentAdapter;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.event.VisitEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.VisitMyFragment;
import com.mivito.mobileoa.fragment.VisitRecordFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 客户拜访: two tabs, my visits of one day and the visit records, with the entries to plan a
 * visit, search the records and see the team's visit statistics. Search criteria come back
 * through onNewIntent and go to the records tab as a type 4 VisitEvent.
 */
public class VisitActivity extends BaseSwipeBackActivity {
    /**
     * These fields are filled by VisitActivity$$ViewInjector, which assigns them directly, so they
     * must not be private.
     */
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.iv_add)
    ImageView ivAdd;
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.tabs)
    TabLayout mTabLayout;

    /**
     * Last criteria returned by the search screen; handed back to it on the next search.
     */
    VisitInfo visitInfo;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Intents without a visitInfo extra change nothing, and the field keeps the earlier
        // criteria.
        if (bundle != null && bundle.getSerializable("visitInfo") != null) {
            visitInfo = (VisitInfo) bundle.getSerializable("visitInfo");
            // Page 1 is VisitRecordFragment, the second entry added in initViewsAndEvents.
            mViewPager.setCurrentItem(1);
            VisitEvent event = new VisitEvent();
            event.type = 4;
            event.visitInfo = visitInfo;
            // When nothing is subscribed the event is not sent at all and is lost, though
            // visitInfo is still kept for the next search.
            if (RxBus.hasObservers()) {
                RxBus.send(event);
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_visit;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The pager area is what the base class covers while loading.
        return mViewPager;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText(getString(R.string.visit_title));
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText(getString(R.string.visit_team));
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.visit_my));
        titles.add(getString(R.string.visit_record));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new VisitMyFragment());
        fragments.add(new VisitRecordFragment());
        // Fragments and titles are matched by index, so the two lists must be filled in the same
        // order.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither fragment is destroyed while the other one is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);

        // throttleFirst passes the first tap and ignores the rest for 500 ms, so a quick double
        // tap opens a single screen.
        RxView.clicks(ivAdd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> readyGo(PublishVisitActivity.class));
        RxView.clicks(ivSearch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            // On the first search visitInfo is still null, so the search screen receives a null
            // entry.
            bundle.putSerializable("visitInfo", visitInfo);
            readyGo(VisitSearchActivity.class, bundle);
        });
        // The tvFix text, set above to the team label, opens VisitManageActivity.
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> readyGo(VisitManageActivity.class));
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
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
