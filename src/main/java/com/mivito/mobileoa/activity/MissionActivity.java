/*
 * Hosts a two-page mission screen: a tab bar over a ViewPager holding two fragments, with add and
 * search buttons in the toolbar. initViewsAndEvents builds the presenter first, then the tabs, the
 * pager and the click streams. It then asks the presenter for a task count, and the reply relabels
 * the second tab. A shared RxBus links the screen to others: a MissionEvent of type 1 triggers a
 * fresh count, and a new intent carrying a mission is rebroadcast as type 4 or 5 depending on the
 * visible page. The one bus subscription lives in a CompositeSubscription that onDestroy releases.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.publish.PublishMissionActivity;
import com.mivito.mobileoa.activity.search.MissionSearchActivity;
import com.mivito.mobileoa.adapter.FragmentAdapter;
import com.mivito.mobileoa.entity.MissionInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.event.MissionEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.MissionDBFragment;
import com.mivito.mobileoa.fragment.MissionFPFragment;
import com.mivito.mobileoa.listener.MissionLoadedListener;
import com.mivito.mobileoa.presenter.impl.MissionPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.MissionView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

public class MissionActivity extends BaseSwipeBackActivity<MissionPresenterImpl> implements MissionView, MissionLoadedListener<MissionInfo> {

    /**
     * These fields are package-private because MissionActivity$$ViewInjector assigns them
     * directly; they are null before injection and again after its reset.
     */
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
     * Last mission delivered through onNewIntent; it stays null until such an intent arrives and
     * is passed as it is, possibly null, to the search screen.
     */
    MissionInfo missionInfo;
    /**
     * Holds the RxBus subscription made in initViewsAndEvents; onDestroy unsubscribes it so bus
     * events stop reaching this activity.
     */
    CompositeSubscription subscriptions;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            missionInfo = (MissionInfo) intent.getExtras().getSerializable("missionInfo");
            MissionEvent event = new MissionEvent();
            // The event type follows the visible page: page 0 sends type 4 and page 1 sends type
            // 5, and the adapter holds just these two pages.
            if (mViewPager.getCurrentItem() == 0) {
                event.type = 4;
            } else if (mViewPager.getCurrentItem() == 1) {
                event.type = 5;
            }
            event.missionInfo = missionInfo;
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
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so a later type 1 event no longer calls getTaskCount on this
        // destroyed screen.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mission;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.viewpager);
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is built first because getTaskCount, at the end of this method, calls it.
        mvpPresenter = new MissionPresenterImpl(getApplicationContext(), this);

        // One title list feeds both the tabs and the adapter, so index 0 names the first fragment
        // and index 1 the second; getTaskCountSuccess later rewrites the label of tab 1 with a
        // count.
        List<String> titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.mission_wfpd));
        titleList.add(getResources().getString(R.string.mission_wdbd));

        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(1)));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MissionFPFragment());
        fragments.add(new MissionDBFragment());

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        // A limit of 2 with only two pages keeps both fragments alive while switching tabs, so
        // neither is rebuilt.
        mViewPager.setOffscreenPageLimit(2);

        // throttleFirst passes the first click and ignores any others for the next 500 ms, so a
        // quick double tap opens one publish screen, not two.
        RxView.clicks(ivAdd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> { readyGo(PublishMissionActivity.class); });

        RxView.clicks(ivSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("missionInfo", missionInfo);
                    // The search screen gets type 0 from the first page and type 1 from any other
                    // page, along with the last mission from onNewIntent.
                    if (mViewPager.getCurrentItem() == 0) {
                        bundle.putInt("type", 0);
                    } else {
                        bundle.putInt("type", 1);
                    }
                    readyGo(MissionSearchActivity.class, bundle);
                });
        getTaskCount();

        subscriptions = new CompositeSubscription();
        // Every bus object arrives here, but only a MissionEvent with type 1 triggers a new count;
        // other objects and types are ignored.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(o -> {
            if (o instanceof MissionEvent && ((MissionEvent)o).type == 1) {
                getTaskCount();
            }
        }));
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

    @Override
    public void getTaskSuccess(MissionInfo data) {

    }

    @Override
    public void getTaskAssignSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void getTaskTo2Success(Result<MissionInfo> data) {

    }

    @Override
    public void getTaskCountSuccess(Size data) {
        // Relabels the second tab as its title plus the count, e.g. size 3 gives the title
        // followed by "(3)"; nothing happens if that tab does not exist.
        if (mTabLayout.getTabAt(1) != null) {
            mTabLayout.getTabAt(1).setText(getResources().getString(R.string.mission_wdbd) + "(" + data.getSize() + ")");
        }
    }

    @Override
    public void createTaskSuccess(JSONObject data) {

    }

    @Override
    public void remindTaskSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void acceptTaskSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void completeTaskSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void rejectTaskSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void cancelTaskSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void onError(Throwable t) {
        // Both progress indicators are dismissed before the error goes to ExceptionUtils, which
        // gets the pager as the view to show it in.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), t);
    }

    @Override
    public void getTask(int taskId) {

    }

    @Override
    public void getTaskAssign(String title, String content, PersonInfo belongTo, String beginTime, String endTime, int status, int page, int page_size) {

    }

    @Override
    public void getTaskTo2(String title, String content, PersonInfo belongTo, String beginTime, String endTime, int status, int page, int page_size) {

    }

    @Override
    public void getTaskCount() {
        mvpPresenter.getTaskCount();
    }

    @Override
    public void createTask(int task_type, String title, String content, String endTime, JSONArray uids) {

    }

    @Override
    public void remindTask(int taskId) {

    }

    @Override
    public void acceptTask(int taskId) {

    }

    @Override
    public void completeTask(int taskId, String result) {

    }

    @Override
    public void rejectTask(int taskId, String result) {

    }

    @Override
    public void cancelTask(int taskId) {

    }
}
