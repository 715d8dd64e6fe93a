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

import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.publish.PublishBusinessActivity;
import com.mivito.mobileoa.activity.search.BusinessSearchActivity;
import com.mivito.mobileoa.adapter.FragmentAdapter;
import com.mivito.mobileoa.entity.BusinessInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.event.BusinessEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.BusinessSPFragment;
import com.mivito.mobileoa.fragment.BusinessTJFragment;
import com.mivito.mobileoa.listener.BusinessLoadedListener;
import com.mivito.mobileoa.presenter.BusinessPresenter;
import com.mivito.mobileoa.presenter.impl.BusinessPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.BusinessView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 业务员出差
 */
public class BusinessActivity extends BaseSwipeBackActivity implements
        BusinessView, BusinessLoadedListener<BusinessInfo> {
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
     * Created in initViewsAndEvents with the application context, so it does not hold this
     * activity as its context.
     */
    private BusinessPresenter presenter;
    /**
     * Last trip handed in through onNewIntent; it is sent with the search screen and stays null
     * until such an intent arrives.
     */
    BusinessInfo businessInfo;
    CompositeSubscription subscriptions;

    /**
     * A new intent carrying "businessInfo" is forwarded to bus listeners as a type 4
     * BusinessEvent; an intent with no extras is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            businessInfo = (BusinessInfo) intent.getExtras().getSerializable("businessInfo");
            BusinessEvent event = new BusinessEvent();
            event.type = 4;
            event.businessInfo = businessInfo;
            // Sending only when the bus has observers means the event is dropped, not queued, if
            // nothing is subscribed yet.
            if (RxBus.hasObservers()) {
                RxBus.send(event);
            }
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return mViewPager;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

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
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_business;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void initViewsAndEvents() {

        presenter = new BusinessPresenterImpl(getApplicationContext(), this);
        //添加tab标题
        List<String> titles = new ArrayList<>();
        // Titles index 0 and 1 must line up with the fragment order below, because the adapter
        // pairs them by position.
        titles.add(getResources().getString(R.string.business_wtjd));
        titles.add(getResources().getString(R.string.business_wspd));

        //添加到tab
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(1)));
        //添加fragments
        List<Fragment> fragments = new ArrayList<>();

        // Page 0 is BusinessTJFragment and page 1 is BusinessSPFragment; getTripCountSuccess
        // relabels tab 1, so this order must not change.
        fragments.add(new BusinessTJFragment());
        fragments.add(new BusinessSPFragment());

        //设置adapter
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        //与tablayout 关联
        mTabLayout.setupWithViewPager(mViewPager);
        // Sets the tabs from the adapter's titles after setupWithViewPager has linked the pager,
        // so the labels come from the titles list.
        mTabLayout.setTabsFromPagerAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs, so
        // neither is rebuilt.
        mViewPager.setOffscreenPageLimit(2);

        // Clicks are throttled to the first in each 500 ms so a double tap does not open the
        // target screen twice.
        RxView.clicks(ivAdd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> readyGo(PublishBusinessActivity.class));
        RxView.clicks(ivSearch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            // The search screen gets the current page index (0 or 1) as "category", so it depends
            // on the page order above.
            bundle.putInt("category", mViewPager.getCurrentItem());
            bundle.putSerializable("businessInfo", businessInfo);
            readyGo(BusinessSearchActivity.class, bundle);
        });

        // Asks for the count once at start; after that it is asked again only on type 1 events
        // from the bus.
        getTripCount();
        //EventBus
        subscriptions = new CompositeSubscription();
        // The subscription is kept in subscriptions so it can be released with the activity;
        // events of other types or classes are ignored.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof BusinessEvent) {
                    if (((BusinessEvent) event).type == 1) {
                        getTripCount();
                    }
                }
            }
        }));
    }

    @Override
    public void getTripOwnSuccess(Result<BusinessInfo> data) {

    }

    /**
     * Clears both progress indicators before reporting, so a failed request never leaves a spinner
     * showing.
     */
    @Override
    public void onError(Throwable throwable) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void tripCreateSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void tripModifySuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void getTripOperateSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void backTripSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void completeTripSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void successTripSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void deleteTripSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void getTripSuccess(BusinessInfo businessInfo) {

    }

    /**
     * Writes the server's "size" into the second tab label, e.g. size 3 gives "我审批的(3)".
     */
    @Override
    public void getTripCountSuccess(JSONObject jsonObject) {
        // The mTabLayout check covers a reply that comes back after the views were cleared by
        // reset.
        if (jsonObject != null && mTabLayout != null) {
            int count = jsonObject.getIntValue("size");
            mTabLayout.getTabAt(1).setText("我审批的(" + count + ")");
        }
    }

    @Override
    public void getTripOwn(String start, String dest, String content, String startDate, String endDate, int travelMode, int status, int page, int size) {
    }

    @Override
    public void tripCreate(String start, String dest, String content, String startDate, String endDate, int travelMode, String startAreaId, String endAreaId) {

    }

    @Override
    public void tripModify(int id, String start, String dest, String content, String startDate, String endDate, int travelMode, String startAreaId, String endAreaId) {

    }

    @Override
    public void getTripOperate(String start, String dest, String content, String startDate, String endDate, int travelMode, int status, int page, int size) {

    }

    @Override
    public void backTrip(int id, String message) {

    }

    @Override
    public void completeTrip(int id, String message) {

    }

    @Override
    public void successTrip(int id, String message) {

    }

    @Override
    public void deleteTrip(int id) {

    }

    @Override
    public void getTrip(int id) {

    }

    @Override
    public void getTripCount() {
        presenter.getTripCount();
    }
}
