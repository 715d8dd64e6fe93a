/*
 * Shows two pages in a ViewPager with a TabLayout strip above them. Tab labels and fragments are
 * kept in two parallel lists handed to FragmentAdapter, so entry i of titles labels fragment i.
 * The base class's loading view covers the pager. The activity reads no extras and does no network
 * or event-bus work of its own.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.FragmentAdapter;
import com.mivito.mobileoa.fragment.OrganizationAllFragment;
import com.mivito.mobileoa.fragment.OrganizationLevelFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构: two tabs, all staff A–Z (OrganizationAllFragment) and the organisation tree
 * (OrganizationLevelFragment). Opened from the home grid and the full menu with no extras.
 */
public class OrganizationActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.tabs)
    TabLayout mTabLayout;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_organization;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The base class shows its loading and error states over the pager.
        return ButterKnife.findById(this, R.id.viewpager);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText(R.string.organization);
        // Titles and fragments must be added in the same order; changing the order of only one
        // list mislabels the tabs.
        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.organization_all));
        titles.add(getResources().getString(R.string.organization_level));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new OrganizationAllFragment());
        fragments.add(new OrganizationLevelFragment());
        // The support fragment manager is passed because the pages are support-library fragments.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager reads the pager's adapter to build the tabs, so setAdapter has to
        // come first.
        mTabLayout.setupWithViewPager(mViewPager);
        // Both pages stay alive, so the tree keeps what was expanded while the list tab shows.
        mViewPager.setOffscreenPageLimit(2);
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
        // Slides in from the right, the same mode the other swipe-back screens here return.
        return TransitionMode.RIGHT;
    }
}
