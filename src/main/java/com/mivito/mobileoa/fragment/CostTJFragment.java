/*
 * Shows a paged, filterable list of cost records with pull-to-refresh and load-more.
 * initViewsAndEvents builds the adapter over mDatas, creates the presenter and subscribes to the
 * RxBus, then requests the first page. getCostOwn(List) and onError handle the result of each
 * request, and both end the refresh or load-more gesture according to pageNow. Refresh and filter
 * events reset pageNow to 1, load-more increments it and onError rolls it back. Cost events from
 * the bus insert, replace, remove or re-filter entries in mDatas, which the adapter shows
 * directly.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.Itemanimator.SlideInOutLeftItemAnimator;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.detail.DetailCostActivity;
import com.mivito.mobileoa.adapter.CostAdapter;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.event.CostEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.CostLoadedListener;
import com.mivito.mobileoa.presenter.impl.CostPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.CostView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CostTJFragment extends BaseFragment<CostPresenterImpl> implements CostView,CostLoadedListener<CostInfo>,BGARefreshLayout.BGARefreshLayoutDelegate {
    private CostAdapter mAdapter;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;

    /**
     * Pages start at 1. Page 1 means a fresh list, so its result replaces mDatas and ends the
     * pull-to-refresh header.
     */
    private int pageNow = 1;
    private int pageSize = 10;
    /**
     * True once a later page came back empty. While it is true, load-more stops at once. Refresh
     * and filter events set it back to false.
     */
    private boolean hasMoreDate;
    /**
     * The adapter is built over this same list, so changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<CostInfo> mDatas = new ArrayList<>();
    /**
     * These filter values, from name to status, are sent unchanged with every getCostOwn request.
     * Only a type 4 bus event reassigns them, and remark is never reassigned here.
     */
    private String name = "";
    private ProductionInfo production;
    private HospitalInfo hosiptal;
    private DoctorInfo doctor;
    private String description = "";
    private String goal = "";
    private String remark = "";
    private int status = -99;

    /**
     * Holds the RxBus subscription so onDestroy can cancel it.
     */
    private CompositeSubscription subscriptions;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview,null);
        // Found here directly so the delegate and header view are set before the view is returned.
        bgaRefreshLayout = (BGARefreshLayout)view.findViewById(R.id.rl_modulename_refresh);
        // 为BGARefreshLayout 设置代理
        bgaRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer that drives
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        return view;
    }

    @Override
    protected View getLoadingTargetView() {
        // Searches the whole activity for home_view, so it finds the list only after the
        // fragment's view is attached.
        return ButterKnife.findById(getActivity(),R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        mAdapter = new CostAdapter(getContext(),R.layout.cost_item,mDatas);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // Reads mDatas at click time, so the id matches the row currently shown at that
                // position.
                bundle.putInt("id",mDatas.get(position).getId());
                readyGo(DetailCostActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new SlideInOutLeftItemAnimator(recyclerView));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,10, ContextCompat.getColor(getContext(), R.color.white)));
        // Must exist before the getCostOwn call at the end of this method, which goes through
        // mvpPresenter.
        mvpPresenter = new CostPresenterImpl(getContext(),this);
        subscriptions = new CompositeSubscription();
        Subscription subscription = RxBus.getRxBusSingleton().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof CostEvent){
                    // Type 0 puts a new record at the top. When the list was empty, the loading or
                    // empty view is hidden first so the new row becomes visible.
                    if (((CostEvent) o).type== 0){
                        if (mDatas.size() == 0){
                            hideLoading();
                        }
                        mDatas.add(0,((CostEvent) o).costInfo);
                    }else if (((CostEvent) o).type== 1){
                        for (int i=0;i<mDatas.size();i++){
                            if (mDatas.get(i).getId() == ((CostEvent) o).costInfo.getId()){
                                mDatas.remove(i);
                                mDatas.add(i,((CostEvent) o).costInfo);
                                break;
                            }
                        }
                    }else if (((CostEvent) o).type == 4){
                        if (((CostEvent) o).costInfo.getCategory() == 0){
                            pageNow =1;
                            showLoading("正在查询。。。");
                            hasMoreDate=false;
                            production = ((CostEvent) o).costInfo.getProduction();
                            hosiptal = ((CostEvent) o).costInfo.getHospital();
                            doctor = ((CostEvent) o).costInfo.getDoctor();
                            name = ((CostEvent) o).costInfo.getName();
                            description = ((CostEvent) o).costInfo.getDescription();
                            goal = ((CostEvent) o).costInfo.getGoal();
                            status = ((CostEvent) o).costInfo.getStatus();
                            getCostOwn(name,hosiptal,doctor,production,description,goal,status,remark,pageNow,pageSize);
                        }
                    }else if (((CostEvent) o).type== 3){
                        for (CostInfo costInfo:mDatas){
                            if (costInfo.getId()==((CostEvent) o).costInfo.getId()){
                                mDatas.remove(costInfo);
                                break;
                            }
                        }
                    }
                    // Runs for every CostEvent, even when no entry matched.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        subscriptions.add(subscription);
        // The loading view shows until getCostOwn(List) or onError hides it.
        showLoading("正在加载请稍后");
        getCostOwn(name,hosiptal,doctor,production,description,goal,status,remark,pageNow,pageSize);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_recycleview;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {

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
        // Stops the bus from delivering cost events to this destroyed fragment.
        subscriptions.unsubscribe();
    }

    @Override
    public void getCostCount(Size costTJSize) {

    }

    @Override
    public void deleteCost(Result<CostInfo> costInfoResult) {

    }

    @Override
    public void getCostOwn(List<CostInfo> costInfoList) {
        hideLoading();
        closeProgressBar();
        // Page 1 came from the first load, a refresh or a filter, so the header is ended. Any
        // other page came from load-more, so the footer is ended.
        if (pageNow == 1){
            if (null != bgaRefreshLayout){
                bgaRefreshLayout.endRefreshing();
            }
        }else {
            if (null != bgaRefreshLayout){
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // For example, an empty page 3 keeps the rows, sets hasMoreDate and shows a toast. An
        // empty page 1 clears the list and shows the empty view instead.
        if (costInfoList.size() != 0){
            if (pageNow == 1){
                mDatas.clear();
            }
            mDatas.addAll(costInfoList);
        }else {
            if (pageNow == 1){
                mDatas.clear();
                toggleShowEmpty(true, "没有更多数据", null);
            }else {
                hasMoreDate = true;
                showToast("没有更多数据");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCostOpreate(List<CostInfo> costInfoList) {

    }

    @Override
    public void createCost(Result<CostInfo> costReviewInfoResult) {

    }

    @Override
    public void editCost(Result<CostInfo> costReviewInfoResult) {

    }

    @Override
    public void getCost(CostInfo costInfo) {

    }

    @Override
    public void onError(Throwable tr) {
        closeProgressBar();
        hideLoading();
        if (pageNow == 1){
            if (null != bgaRefreshLayout){
                bgaRefreshLayout.endRefreshing();
            }
        }else {
            if (null != bgaRefreshLayout){
                bgaRefreshLayout.endLoadingMore();
            }
            // Undoes the increment from load-more. If page 2 fails, pageNow returns to 1, so the
            // next load-more asks for page 2 again.
            pageNow--;
        }
        // The cast needs the host activity to be a BaseAppCompatActivity.
        ExceptionUtils.handException(
                (BaseAppCompatActivity) getActivity(),
                getLoadingTargetView(),
                tr
        );
    }


    @Override
    public void successTask(Result<CostInfo> coststatusInfoResult) {

    }

    @Override
    public void completeTask(Result<CostInfo> costInfoResult) {

    }

    @Override
    public void rejectTask(Result<CostInfo> costInfoResult) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Starts again from page 1 with the current filters and allows load-more again.
        pageNow = 1;
        hasMoreDate=false;
        getCostOwn(name,hosiptal,doctor,production,description,goal,status,remark,pageNow,pageSize);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false after ending the footer tells the layout that no load is in progress.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        }
        // Incremented before the request, and onError undoes it if the request fails.
        pageNow++;
        getCostOwn(name,hosiptal,doctor,production,description,goal,status,remark,pageNow,pageSize);
        return true;
    }

    @Override
    public void getCostCount() {

    }

    @Override
    public void deleteCost(int id) {

    }

    @Override
    public void getCostOwn(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String description, String goal, int status, String remark, int page, int size) {
        // This overload sends the request. Results arrive at the getCostOwn(List) overload.
        mvpPresenter.getCostOwn(name,hospital,doctor,production,description,goal,status,remark,page,size);
    }

    @Override
    public void getCostOpreate(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String description, String goal, int status, String remark, int page, int size) {

    }

    @Override
    public void getCost(int id) {

    }

    @Override
    public void backCost(int id, String message) {

    }

    @Override
    public void createCost(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String cost, String description, String goal, String remark) {

    }

    @Override
    public void completeCost(int id, String message, String cost) {

    }

    @Override
    public void editCost(int id, String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String cost, String description, String goal, String remark) {

    }

    @Override
    public void successCost(int id, String message, String cost) {

    }
}
