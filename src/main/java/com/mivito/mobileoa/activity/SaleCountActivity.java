/*
 * Hosts a three-page sale count screen: a tab strip and a pager whose pages are three sale
 * fragments, with toolbar buttons that open the publish, search and statistics screens. The base
 * activity calls initViewsAndEvents once the layout from getContentViewLayoutID is bound, and that
 * call sets up the tabs, the pages and the throttled click handlers. The current page index serves
 * as the category passed to every screen launched from here. The last search query, held in
 * saleInfo, goes back out to the search screen and on to page subscribers through RxBus.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.publish.PublishSaleActivity;
import com.mivito.mobileoa.activity.search.SaleSearchActivity;
import com.mivito.mobileoa.activity.statistical.SaleStatisticalActivity;
import com.mivito.mobileoa.adapter.FragmentAdapter;
import com.mivito.mobileoa.customview.CustomViewPager;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.SaleInfo;
import com.mivito.mobileoa.event.SaleEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.SaleCxFragment;
import com.mivito.mobileoa.fragment.SaleGjFragment;
import com.mivito.mobileoa.fragment.SaleJxFragment;
import com.mivito.mobileoa.view.SaleCountView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class SaleCountActivity extends BaseSwipeBackActivity implements SaleCountView {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.iv_add)
    ImageView ivAdd;
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.viewpager)
    CustomViewPager mViewPager;
    @InjectView(R.id.tabs)
    TabLayout mTabLayout;
    @InjectView(R.id.statistical)
    FloatingActionButton statistical;

    /**
     * 查询条件
     */
    private SaleInfo saleInfo;

    /**
     * Receives a new intent for the already running activity. When the intent carries extras, the
     * "saleInfo" query is kept, tagged with the visible page index as its category, and sent on
     * RxBus as an event of type 2. The send is skipped when no subscriber exists, and the query is
     * then only kept for the next search.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            saleInfo = (SaleInfo) intent.getExtras().getSerializable("saleInfo");
            saleInfo.setCategory(mViewPager.getCurrentItem());
            SaleEvent event = new SaleEvent();
            event.type = 2;
            event.saleInfo = saleInfo;
            if (RxBus.hasObservers())
                RxBus.send(event);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sale_count;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.main_content);
    }

    @Override
    protected void initViewsAndEvents() {
        setSupportActionBar(toolbar);
        initialized();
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
        return TransitionMode.RIGHT;
    }

    /**
     * Builds the three tab titles and their fragments in matching order, so indexes 0, 1 and 2
     * pair each title with its fragment, and the adapter receives both lists.
     */
    @Override
    public void initialized() {
        final List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.sale_gj));
        titles.add(getResources().getString(R.string.sale_cx));
        titles.add(getResources().getString(R.string.sale_jx));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(2)));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SaleGjFragment());
        fragments.add(new SaleCxFragment());
        fragments.add(new SaleJxFragment());
        final FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        // The listener sets the title text to the chosen tab and moves the pager to the tab's
        // position itself, so a tab tap both switches the page and renames the screen.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                title.setText(tab.getText().toString());
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager.setScanScroll(false);
        // A limit of 3 with only three pages keeps both other pages alive beside the visible one,
        // so no fragment is rebuilt when switching pages.
        mViewPager.setOffscreenPageLimit(3);
        // throttleFirst lets the first tap through and drops further taps for 500 ms, so taps at
        // 0, 200 and 600 ms open the publish screen twice, not three times. The visible page index
        // is sent as "category".
        RxView.clicks(ivAdd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("category", mViewPager.getCurrentItem());
            readyGo(PublishSaleActivity.class, bundle);
        });
        // Along with the category, the search screen receives the last query stored by
        // onNewIntent, or null before any query has arrived, so earlier criteria are passed back
        // to it.
        RxView.clicks(ivSearch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("saleInfo", saleInfo);
            bundle.putInt("category", mViewPager.getCurrentItem());
            readyGo(SaleSearchActivity.class, bundle);
        });
        RxView.clicks(statistical).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("category", mViewPager.getCurrentItem());
            readyGo(SaleStatisticalActivity.class, bundle);
        });
        // Observable.just emits the index at once on subscribe, so the title shows the label of
        // the page visible at setup time; for page 0 that is the first title.
        Observable.just(mViewPager.getCurrentItem()).subscribe(integer -> title.setText(titles.get(integer)));
    }

    @Override
    public void loadData(int category, HospitalInfo hospital, ProductionInfo production, DoctorInfo doctor, String pss, String beginDate, String endDate, int page, int size) {

    }

    @Override
    public void create(int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {

    }

    @Override
    public void delete(int id) {

    }

    @Override
    public void modify(int id, int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {

    }

    @Override
    public void count(int category, String beginDate, String endDate) {

    }
}
