/*
 * Loads the current user's check records for a date range through CheckPresenter, ten per page,
 * into a pinned-header list. The initial load, pull to refresh and the adapter's load-more all
 * call myCheckRecord(from, to, page, size), which forwards to the presenter. Answers return
 * through myCheckRecord(List) or onError. The shared pageNow counter decides both which page is
 * asked for and whether a reply replaces or extends mDatas.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.PinnedHeaderCheckAdapter;
import com.mivito.mobileoa.customview.PinnedHeaderListView;
import com.mivito.mobileoa.entity.CheckInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.listener.CheckLoadedListener;
import com.mivito.mobileoa.presenter.CheckPresenter;
import com.mivito.mobileoa.presenter.impl.CheckPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.CheckView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's own check records between two dates passed in as extras. The list supports pull
 * to refresh, loads 10 records a page and asks for the next page when scrolled to its end.
 */
public class MySearchCheckActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, CheckView, CheckLoadedListener<Result<CheckInfo>>{


    /**
     * These fields are package-private so MySearchCheckActivity$$ViewInjector can assign them;
     * they are null before injection.
     */
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.lv)
    PinnedHeaderListView lv;

    private PinnedHeaderCheckAdapter mAdapter;
    /**
     * 1-based page number: load-more raises it before its request, refresh resets it to 1, and a
     * failed request lowers it by one.
     */
    private int pageNow = 1;
    /**
     * The same list instance is given to the adapter and changed in place, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CheckInfo> mDatas = new ArrayList<>();
    private CheckPresenter checkPresenter;
    /**
     * Read once from the extras and sent unchanged with every page request.
     */
    private String startDate;
    private String endDate;

    @Override
    protected void getBundleExtras(Bundle extras) {
        startDate = extras.getString("startDate");
        endDate = extras.getString("endDate");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_search_check;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.swipeRefreshLayout);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("查询结果");

        checkPresenter = new CheckPresenterImpl(getApplicationContext(), this, this);
        mAdapter = new PinnedHeaderCheckAdapter(getApplicationContext(), mDatas, R.layout.pinned_head_check_item);
        // The header is inflated with lv as parent but not attached to it, so it gets layout
        // params that fit the list before it is handed to setPinnedHeader.
        View HeaderView = getLayoutInflater().inflate(R.layout.check_item_head, lv, false);
        lv.setPinnedHeader(HeaderView);
        lv.setAdapter(mAdapter);
        lv.setOnScrollListener(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Load-more raises pageNow before asking, e.g. after page 1 it requests page 2. Because
        // pageNow is then 2, the reply is appended instead of replacing the list.
        mAdapter.setLoad(() -> myCheckRecord(startDate, endDate, ++pageNow, 10));

        // The first page is requested under a loading view; hideLoading in myCheckRecord(List) or
        // onError removes it.
        showLoading(getString(R.string.loading));
        myCheckRecord(startDate, endDate, pageNow, 10);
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

    @Override
    public void onRefresh() {
        // A refresh resets to the first page; later pages come from the adapter's load-more.
        pageNow = 1;
        myCheckRecord(startDate, endDate, pageNow, 10);
    }

    @Override
    public void onCheckSuccess(Result<CheckInfo> data) {

    }

    @Override
    public void checkRecord(List<CheckInfo> list) {

    }

    /**
     * The first page replaces the list and later pages append to it. An empty result shows a
     * "no data" toast; a null list would throw here.
     */
    @Override
    public void myCheckRecord(List<CheckInfo> list) {
        hideLoading();
        // Stops the pull-to-refresh spinner whichever request produced this reply.
        swipeRefreshLayout.setRefreshing(false);
        if (pageNow == 1) {
            mDatas.clear();
        }
        if (list.size() != 0) {
            mDatas.addAll(list);
        } else {
            showToast(getString(R.string.no_data));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSubordinates(List<PersonInfo> list) {

    }

    @Override
    public void loadUnderRecord(List<CheckInfo> list) {

    }

    @Override
    public void checkIn(double longitude, double latitude, String name) {

    }

    @Override
    public void checkRecord(String from, String to, int page, int page_size) {

    }

    @Override
    public void myCheckRecord(String from, String to, int page, int page_size) {
        // Only forwards the paging arguments; the list changes when the presenter answers.
        checkPresenter.myCheckRecord(from, to, page, page_size);
    }

    @Override
    public void getSubordinates() {

    }

    @Override
    public void loadUnderRecord(String from, String to, JSONArray person) {

    }

    /**
     * Ends every loading state before reporting the error. The refresh spinner is stopped on
     * this path too.
     */
    @Override
    public void onError(Throwable t) {
        closeProgressBar();
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);
        // A failed page is rolled back so the next scroll asks for it again, e.g. a failed page 3
        // leaves pageNow at 2; it never goes below 1.
        if (pageNow > 1) {
            pageNow--;
        }
        ExceptionUtils.handException(this, getLoadingTargetView(), t);
    }
}
