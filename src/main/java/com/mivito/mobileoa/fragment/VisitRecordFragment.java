/*
 * Shows a paged list of visit records with pull-to-refresh and pull-up loading, and opens a detail
 * screen when a row is tapped. The filter fields, pageNow and hasMoreDate are shared state. The
 * first time the fragment is seen, a type-4 VisitEvent from RxBus, a refresh and a load-more all
 * call getList with the current filter and page, and the presenter created in initViewsAndEvents
 * does the fetch. getListSuccess and onError then close whichever spinner was running, and either
 * replace the list on page 1 or append to it on later pages.
 */
package com.mivito.mobileoa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.Itemanimator.SlideInOutLeftItemAnimator;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.detail.DetailVisitRecordActivity;
import com.mivito.mobileoa.adapter.VisitRecordAdapter;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.entity.VisitInfo2;
import com.mivito.mobileoa.entity.VisitStatInfo;
import com.mivito.mobileoa.event.VisitEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.VisitLoadedListener;
import com.mivito.mobileoa.presenter.impl.VisitPresenterImpImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.VisitView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class VisitRecordFragment extends BaseFragment<VisitPresenterImpImpl> implements VisitView, VisitLoadedListener<VisitInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {

    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    private VisitRecordAdapter mAdapter;
    /**
     * Page requested next; 1 means the next result replaces the list instead of being appended.
     */
    private int pageNow = 1;
    private int pageSize = 10;
    private List<VisitInfo> mDatas = new ArrayList<VisitInfo>();//填充RecyclerView的数据源
    /**
     * Set true only when a page after the first comes back empty; while true, load-more stops at
     * once, and a refresh or a new filter clears it.
     */
    private boolean hasMoreDate;
    private CompositeSubscription subscriptions;//所有订阅关系的集合,便于管理

    /**
     * The filter fields are kept between calls, so refresh and load-more fetch with the same
     * filter the last VisitEvent set.
     */
    private ProductionInfo production;
    private HospitalInfo hospital;
    private DoctorInfo doctor;
    private String beginDate, endDate;
    private int status;
    private JSONArray ids;

    {
        ids = new JSONArray();
        beginDate = "";
        endDate = "";
        status = -99;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The refresh layout is looked up here so its delegate and header style are set before the
        // view is shown; the true flag turns on pull-up loading, which drives
        // onBGARefreshLayoutBeginLoadingMore.
        View view = inflater.inflate(R.layout.fragment_visit_record, null);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        bgaRefreshLayout.setDelegate(this); //设置BGA的监听
        // 设置下拉刷新和加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder =
                new BGANormalRefreshViewHolder(getContext(), true);
        // 设置下拉刷新
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        return view;
    }

    @Override
    protected void onFirstUserVisible() {
        // Loads page 1 with the starting filter, only the first time the user sees this fragment.
        showLoading("正在加载请稍后");
        getList(ids, production, hospital, doctor, beginDate, endDate, status, pageNow, pageSize);

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription made in initViewsAndEvents so events no longer reach
        // this fragment after it is destroyed.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_visit_record;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading, empty and error views are shown over the list, and onError passes this view on
        // for error handling.
        return recyclerView;
    }

    @Override
    protected void initViewsAndEvents() {
        // getList relies on this presenter, so it has to exist before any load is requested.
        mvpPresenter = new VisitPresenterImpImpl(getContext(), this);
        mAdapter = new VisitRecordAdapter(getContext(), R.layout.visit_record_item, mDatas);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Sends the tapped visit's id under the key "id"; the position indexes mDatas, the
                // same list the adapter was built on.
                bundle.putInt("id",mDatas.get(position).getId());
                readyGo(DetailVisitRecordActivity.class,bundle);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new SlideInOutLeftItemAnimator(recyclerView));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext,
                LinearLayoutManager.VERTICAL,
                10,
                ContextCompat.getColor(getContext(),
                        R.color.white)));

        // Only type-4 VisitEvents are handled; each one replaces the whole filter and reloads from
        // page 1.
        subscriptions = new CompositeSubscription();
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof VisitEvent) {
                            if (((VisitEvent) event).type == 4) {
                                pageNow = 1;
                                // Ids are rebuilt from the event's person list; when that list is
                                // null the filter goes out with no ids.
                                ids.clear();
                                showLoading("正在查询");
                                // Clearing hasMoreDate lets load-more work again for the new
                                // filter.
                                hasMoreDate = false;
                                if (((VisitEvent) event).visitInfo.getPersonInfos() != null) {
                                    for (PersonInfo people : ((VisitEvent) event).visitInfo.getPersonInfos()) {
                                        ids.add(people.getId());
                                    }
                                }
                                pageNow = 1;
                                production = ((VisitEvent) event).visitInfo.getProduction();
                                hospital = ((VisitEvent) event).visitInfo.getHospital();
                                doctor = ((VisitEvent) event).visitInfo.getDoctor();
                                beginDate = ((VisitEvent) event).visitInfo.getBeginTime();
                                endDate = ((VisitEvent) event).visitInfo.getEndTime();
                                status = ((VisitEvent) event).visitInfo.getStatus();
                                getList(ids, production, hospital, doctor, beginDate, endDate, status, pageNow, pageSize);

                            }
                        }
                    }
                }
        ));

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down restarts from page 1 with the current filter and turns load-more back on.
        pageNow = 1;
        hasMoreDate = false;
        getList(ids, production, hospital, doctor, beginDate, endDate, status, pageNow, pageSize);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When hasMoreDate is set, the footer is closed and false is returned, so no request is
        // made. Otherwise pageNow advances first, e.g. from 2 to 3, and true is returned while the
        // request for page 3 runs.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        } else {
            pageNow++;
            getList(ids, production, hospital, doctor, beginDate, endDate, status, pageNow, pageSize);
            return true;
        }

    }

    @Override
    public void onError(Throwable throwable) {
        closeProgressBar();
        hideLoading();
        // pageNow tells which gesture started the failed request: page 1 means a refresh or first
        // load, later pages a load-more.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
            // Undoing the increment lets the next pull-up ask for the same page again: a failed
            // page 3 sets pageNow back to 2, and the retry asks for 3.
            pageNow--;
        }
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), throwable);
    }

    /**
     * This screen only lists visits, so this and the other VisitView and listener callbacks below,
     * apart from getList, are left empty.
     */
    @Override
    public void getVisitOwnSuccess(List<VisitInfo> data) {

    }

    @Override
    public void getListSuccess(Result<VisitInfo> data) {
        hideLoading();
        closeProgressBar();
        // Ends whichever spinner matches the request, by the same page-1 test as onError.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // Page 1 clears mDatas before adding, so a refresh replaces the rows; later pages append
        // to the rows already shown.
        if (data.getContent().size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            mDatas.addAll(data.getContent());
        } else {
            // An empty first page empties the list and shows the empty state. An empty later page
            // keeps the rows, leaves pageNow where it is and sets hasMoreDate so further pull-ups
            // stop.
            if (pageNow == 1) {
                mDatas.clear();
                toggleShowEmpty(true, "没有更多数据", null);
            } else {
                hasMoreDate = true;
                showToast("没有更多数据");
            }
        }
        // Every path redraws the whole list, the empty cases included.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void getNumSuccess(Size data) {

    }

    @Override
    public void visitCreateSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getVisitSuccess(VisitInfo data) {

    }

    @Override
    public void arriveSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void leaveSuccess(Result<VisitInfo2> data) {

    }

    @Override
    public void missVisitSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void deleteVisitSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getManageSuccess(List<VisitStatInfo> data) {

    }

    @Override
    public void getVisitOwn(String startDate) {

    }

    @Override
    public void visitCreate(ProductionInfo description, HospitalInfo label, DoctorInfo value, String path, String des, int visitStatusId, PersonInfo assistants) {

    }

    @Override
    public void getNum(DoctorInfo doctor) {

    }

    @Override
    public void getManage(String startDate) {

    }

    /**
     * Passes the filter and page straight to the presenter; getListSuccess or onError handle the
     * outcome.
     */
    @Override
    public void getList(JSONArray ids, ProductionInfo production, HospitalInfo hosiptial, DoctorInfo doctor, String startDate, String endDate, int status, int page, int size) {
        mvpPresenter.getList(ids, production, hosiptial, doctor, startDate, endDate, status, page, size);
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
