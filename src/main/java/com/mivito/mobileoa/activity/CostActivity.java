/*
 * Screen with two tabbed claim lists and the count shown on the second tab. initViewsAndEvents
 * creates the presenter, tabs, pages and button handlers, asks for the count, and subscribes to
 * RxBus so that type-1 CostEvents refresh the count. The search screen comes back through
 * onNewIntent with a filter, which is forwarded to the fragments over RxBus. The presenter's
 * answer arrives in getCostCount(Size), and failures in onError.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.mivito.mobileoa.activity.publish.PublishCostActivity;
import com.mivito.mobileoa.activity.search.CostSearchActivity;
import com.mivito.mobileoa.adapter.FragmentAdapter;
import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.event.CostEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.CostSPFragment;
import com.mivito.mobileoa.fragment.CostTJFragment;
import com.mivito.mobileoa.listener.CostLoadedListener;
import com.mivito.mobileoa.presenter.impl.CostPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.CostView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

/**
 * 费用申报: two tabs of cost claims, page 0 my own claims (CostTJFragment) and page 1 the claims
 * I approve (CostSPFragment), whose tab shows how many wait on me. A filter returned by the
 * search screen is tagged with the current page as its category and sent to the lists as a type 4
 * CostEvent.
 */
public class CostActivity extends BaseSwipeBackActivity<CostPresenterImpl> implements CostView, CostLoadedListener<CostInfo> {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.iv_add)
    ImageView ivAdd;
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.tabs)
    TabLayout mTabLayout;

    /**
     * Last filter returned by the search screen; handed back to it on the next search.
     */
    CostInfo costInfo;
    /**
     * Holds the RxBus subscription so onDestroy can end it.
     */
    CompositeSubscription subscriptions;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent that carries a filter counts; other re-launches leave the lists
        // untouched.
        if (intent.getExtras() != null && intent.getExtras().getSerializable("costInfo") != null) {
            // The filter is kept so the next search screen starts with it.
            costInfo = (CostInfo) intent.getExtras().getSerializable("costInfo");
            // The lists act only on the filter of their own page: 0 mine, 1 to approve.
            costInfo.setCategory(mViewPager.getCurrentItem());
            CostEvent event = new CostEvent();
            // Type 4 marks a filter; type 1, handled below, is a decision that changes the count.
            event.type = 4;
            event.costInfo = costInfo;
            // With no subscriber the event is skipped, and the filter is only kept.
            if (RxBus.hasObservers()) {
                RxBus.send(event);
            }
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cost;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.viewpager);
    }

    @Override
    protected void initViewsAndEvents() {
        // Created before getCostCount below, which relies on it.
        mvpPresenter = new CostPresenterImpl(getApplicationContext(), this);
        title.setText(getString(R.string.cost_sq));

        List<String> titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.cost_wtjd));
        titleList.add(getResources().getString(R.string.cost_wspd));
        // Tab order must match the fragment order below: index 0 is the own list and index 1 is
        // the list to approve, which getCostCount(Size) retitles.
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(1)));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CostTJFragment());
        fragments.add(new CostSPFragment());

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the pager's adapter, which is then asked again
        // for its titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        // Keeps both pages alive, so the fragment that is not shown still receives RxBus events.
        mViewPager.setOffscreenPageLimit(2);

        RxView.clicks(ivAdd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> {
                    Bundle bundle = new Bundle();
                    // The new claim's category is the page shown, 0 or 1.
                    bundle.putInt("category", mViewPager.getCurrentItem());
                    readyGo(PublishCostActivity.class, bundle);
                });

        RxView.clicks(ivSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("category", mViewPager.getCurrentItem());
                    // Null until a search has returned a filter.
                    bundle.putSerializable("costInfo", costInfo);
                    readyGo(CostSearchActivity.class, bundle);
                });
        // The first count; later ones follow decisions reported over RxBus.
        getCostCount();

        // A decision on a claim (type 1) changes how many wait on me.
        subscriptions = new CompositeSubscription();
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(o -> {
            if (o instanceof CostEvent && ((CostEvent) o).type == 1) {
                getCostCount();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            // Ends the bus subscription so events no longer reach this finished screen.
            subscriptions.unsubscribe();
        }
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

    /**
     * Shows the waiting count on the second tab, e.g. "我审批的(3)".
     */
    @Override
    public void getCostCount(Size size) {
        // Skips a null answer and a screen whose tab layout or second tab is gone. With a size of
        // 3 the second tab reads its title followed by "(3)".
        if (size != null && mTabLayout != null && mTabLayout.getTabAt(1) != null) {
            mTabLayout.getTabAt(1).setText(getResources().getString(R.string.cost_wspd) + "(" + size.getSize() + ")");
        }
    }

    @Override
    public void onError(Throwable e) {
        // Clears any progress or loading state first, then lets ExceptionUtils report the error
        // over the loading view.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    @Override
    public void getCostCount() {
        // The presenter answers through getCostCount(Size) or onError.
        mvpPresenter.getCostCount();
    }

    /**
     * This and the other CostView and listener methods below do nothing on this screen, which only
     * uses the count.
     */
    @Override
    public void getCost(CostInfo costInfo) {

    }

    @Override
    public void getCostOwn(List<CostInfo> costInfos) {

    }

    @Override
    public void getCostOpreate(List<CostInfo> costInfos) {

    }

    @Override
    public void completeTask(Result<CostInfo> costInfoResult) {

    }

    @Override
    public void successTask(Result<CostInfo> result) {

    }

    @Override
    public void rejectTask(Result<CostInfo> result) {

    }

    @Override
    public void editCost(Result<CostInfo> result) {

    }

    @Override
    public void createCost(Result<CostInfo> result) {

    }

    @Override
    public void deleteCost(Result<CostInfo> result) {

    }

    @Override
    public void createCost(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String cost, String description, String goal, String remark) {

    }

    @Override
    public void getCost(int id) {

    }

    @Override
    public void editCost(int id, String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String cost, String description, String goal, String remark) {

    }

    @Override
    public void deleteCost(int id) {

    }

    @Override
    public void completeCost(int id, String message, String cost) {

    }

    @Override
    public void successCost(int id, String message, String cost) {

    }

    @Override
    public void backCost(int id, String message) {

    }

    @Override
    public void getCostOwn(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String description, String goal, int status, String remark, int page, int size) {

    }

    @Override
    public void getCostOpreate(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String description, String goal, int status, String remark, int page, int size) {

    }
}
