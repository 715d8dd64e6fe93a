/*
 * Shows a paged list of visit records, requested with the ids and the start and end dates from the
 * launching bundle, with pull-to-refresh and load-more. initViewsAndEvents sets up the list and
 * asks for page 1. The refresh delegate methods then ask for page 1 again or for the next page,
 * always through getList, which hands the request to the presenter. The presenter answers in
 * getListSuccess or onError, which stop the indicator, merge the page into mDatas and redraw.
 * pageNow and hasMoreDate are the shared state that tells each callback whether it is handling a
 * first page or a later one.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.detail.DetailVisitRecordActivity;
import com.mivito.mobileoa.adapter.VisitRecordAdapter;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.entity.VisitInfo2;
import com.mivito.mobileoa.entity.VisitStatInfo;
import com.mivito.mobileoa.listener.VisitLoadedListener;
import com.mivito.mobileoa.presenter.VisitPresenter;
import com.mivito.mobileoa.presenter.impl.VisitPresenterImpImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.VisitView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, as the refresh layout's delegate and as the target of its own
 * request methods; only the list request and its two callbacks do any work.
 */
public class VisitManageResultActivity extends BaseSwipeBackActivity implements VisitView, VisitLoadedListener<VisitInfo> , BGARefreshLayout.BGARefreshLayoutDelegate {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;

    private VisitPresenter visitPresenter;

    private ProductionInfo production;
    private HospitalInfo hosptial;
    private DoctorInfo doctor;
    private String startDate;
    private String endDate;
    private int id;

    /**
     * This is the list handed to the adapter; getListSuccess edits it in place and then calls
     * notifyDataSetChanged so the rows follow.
     */
    private List<VisitInfo> mDatas = new ArrayList<>();
    private VisitRecordAdapter mAdapter;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The 1-based page of the latest request: reset to 1 by refresh, raised by load-more and
     * lowered again by onError on a failed later page.
     */
    private int pageNow = 1;
    /**
     * Starts false and becomes true once a page after the first comes back empty; while it is
     * true, load-more stops at once. Only pull-to-refresh sets it back to false.
     */
    private boolean hasMoreDate;

    /**
     * Holds the one salesperson id passed in as "id", so the list shows only that person's visits.
     * production, hosptial and doctor are never assigned here and so stay null.
     */
    private JSONArray ids = new JSONArray();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt gives 0 when "id" is absent, so ids then holds 0; each call appends to ids
        // rather than replacing it.
        id=extras.getInt("id");
        ids.add(id);
        startDate=extras.getString("startDate");
        endDate=extras.getString("endDate");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_visit_manage_result;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * The same RecyclerView is covered by showLoading and passed to the exception handler in
     * onError.
     */
    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("拜访记录");
        bgaRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);

        visitPresenter = new VisitPresenterImpImpl(this.getApplicationContext(), this);

        mAdapter = new VisitRecordAdapter(this.getApplicationContext(), R.layout.visit_record_item, mDatas);

        // Opens the detail screen with the id of the record at the tapped position, read from
        // mDatas as it is at tap time.
        mAdapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", mDatas.get(position).getId());
            readyGo(DetailVisitRecordActivity.class, bundle);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this.mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this.getApplicationContext(), R.color.white)));
        recyclerView.setAdapter(mAdapter);
        // The loading overlay stays up until getListSuccess or onError calls hideLoading.
        showLoading(getString(R.string.loading));

        getList(ids,production,hosptial,doctor,startDate,endDate,-99, pageNow, 10);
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
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Going back to page 1 and clearing hasMoreDate lets load-more work again after the end
        // was reached earlier.
        pageNow=1;
        hasMoreDate=false;
        getList(ids,production,hosptial,doctor,startDate,endDate,-99,pageNow,10);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false here tells the layout there is nothing to load, and endLoadingMore
        // clears its indicator at once.
        if (hasMoreDate){
            refreshLayout.endLoadingMore();
            return false;
        }else {
            pageNow=pageNow+1;
            getList(ids,production,hosptial,doctor,startDate,endDate,-99,pageNow,10);

        }
        // Returning true leaves the load-more indicator running until getListSuccess or onError
        // ends it.
        return true;
    }

    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        if (bgaRefreshLayout != null) {
            // pageNow still holds the failed page, so it decides which indicator to stop: page 1
            // came from a refresh or the first load, later pages from load-more.
            if (pageNow == 1) {
                bgaRefreshLayout.endRefreshing();
            } else {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // Gives back the page raised in load-more. For example, if page 3 fails, pageNow drops to
        // 2 and the next load-more asks for page 3 again instead of skipping it.
        if (pageNow > 1) {
            pageNow--;
        }
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    /**
     * The other VisitView callbacks below do nothing; this screen only receives list results.
     */
    @Override
    public void getVisitOwnSuccess(List<VisitInfo> visits) {

    }

    @Override
    public void getListSuccess(Result<VisitInfo> result) {
        hideLoading();
        closeProgressBar();
        // Same choice as in onError: stop the refresh indicator for page 1 and the load-more
        // indicator for any later page.
        if (pageNow == 1){
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        }else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // A non-empty first page replaces the list, which drops stale rows on refresh; a non-empty
        // later page is appended. With a page size of 10, pages 1 and 2 full give 20 rows.
        if (result.getContent().size() != 0) {
            //为第一页
            if (pageNow==1){
                mDatas.clear();
            }
            mDatas.addAll(result.getContent());
        } else {
            // An empty first page clears the rows and shows the empty view. An empty later page
            // only marks the end, so rows already loaded stay.
            if (pageNow == 1) {
                mDatas.clear();
                toggleShowEmpty(true,getString(R.string.no_data),null);
            } else {
                hasMoreDate = true;
                showToast(getString(R.string.no_data));
            }

        }
        // Runs in every branch, including the empty ones, so a cleared list is redrawn too.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNumSuccess(Size num) {

    }

    @Override
    public void visitCreateSuccess(Result<VisitInfo> visit) {

    }

    @Override
    public void getVisitSuccess(VisitInfo visit) {

    }

    @Override
    public void arriveSuccess(Result<VisitInfo> result) {

    }

    @Override
    public void leaveSuccess(Result<VisitInfo2> result) {

    }

    @Override
    public void missVisitSuccess(Result<VisitInfo> result) {

    }

    @Override
    public void deleteVisitSuccess(Result<VisitInfo> result) {

    }

    @Override
    public void getManageSuccess(List<VisitStatInfo> data) {

    }

    /**
     * The request methods from getVisitOwn on are empty, except getList; this screen only issues
     * list requests.
     */
    @Override
    public void getVisitOwn(String visitDate) {

    }

    @Override
    public void visitCreate(ProductionInfo production, HospitalInfo hosiptial, DoctorInfo doctor, String visitDate, String content, int category, PersonInfo assistant) {

    }

    @Override
    public void getNum(DoctorInfo doctor) {

    }

    @Override
    public void getManage(String date) {

    }

    @Override
    public void getList(JSONArray ids, ProductionInfo production, HospitalInfo hosiptial, DoctorInfo doctor, String startDate, String endDate, int type, int page, int pageSize) {
        // All loading goes through the presenter. Results come back in getListSuccess; failures
        // come back in onError.
        visitPresenter.getList(ids,production,hosiptial,doctor,startDate,endDate,type,page,pageSize);
    }

    @Override
    public void missVisit(int id, String content, double longitude, double latitude, String address) {

    }

    @Override
    public void arrive(int id, double longitude, double latitude, String address) {

    }

    @Override
    public void leave(int id, String content, double longitude, double latitude, String address) {

    }

    @Override
    public void deleteVisit(int id) {

    }

    @Override
    public void getVisit(int id) {

    }
}
