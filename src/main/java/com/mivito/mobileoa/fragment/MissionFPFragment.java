/*
 * Shows a mission list loaded page by page through the presenter's getTaskAssign call. Each
 * request carries the current filter fields and pageNow, and the answer comes back in
 * getTaskAssignSuccess or onError. Those callbacks close the refresh or load-more spinner and
 * merge the rows into mDatas, the list the adapter draws. Pull-to-refresh starts again at page 1
 * and load-more moves to the next page. MissionEvents from RxBus change the same list from
 * outside: they add new missions at the top, replace an edited one by id, or set new filters and
 * reload from page 1. The other task methods have empty bodies.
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
import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.detail.DetailMissionActivity;
import com.mivito.mobileoa.adapter.MissonAdapter;
import com.mivito.mobileoa.entity.MissionInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.event.MissionEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.MissionLoadedListener;
import com.mivito.mobileoa.presenter.impl.MissionPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.MissionView;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public class MissionFPFragment extends BaseFragment<MissionPresenterImpl> implements MissionView, MissionLoadedListener<MissionInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {


    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    MissonAdapter missonAdapter;
    /**
     * Set true when a later page comes back empty, and load-more then stops without making a
     * request. Pull-to-refresh and a type 4 event set it false again.
     */
    private boolean hasMoreDate;
    /**
     * One-based number of the page last requested; the callbacks read it to tell whether a refresh
     * (page 1) or a load-more (later pages) has just finished.
     */
    private int pageNow = 1;
    private int pageSize =10;
    private CompositeSubscription subscriptions;

    /**
     * The adapter draws this same list, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MissionInfo> mDatas = new ArrayList<>();

    /**
     * These filter fields go unchanged into every request, and only a type 4 MissionEvent replaces
     * them, so refresh and load-more keep the last search.
     */
    private  String title = "";
    private  String content ="";
    private  PersonInfo to;
    private  String beginDate="";
    private  String endDate="";
    private  int category =-99;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mission_f, null);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        // With this fragment as delegate, pulling down calls onBGARefreshLayoutBeginRefreshing and
        // reaching the end calls onBGARefreshLayoutBeginLoadingMore.
        bgaRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        return view;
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
    protected View getLoadingTargetView() {
        // onError also hands this view to ExceptionUtils.
        return recyclerView;
    }

    @Override
    protected void initViewsAndEvents() {
        // Every request goes through mvpPresenter, so it has to be set before the getTaskAssign
        // call at the end of this method.
        mvpPresenter = new MissionPresenterImpl(getContext(), this);
        missonAdapter = new MissonAdapter(getActivity(), R.layout.mission_item, mDatas);
        // position indexes mDatas, the list the adapter shows in the same order, and the detail
        // screen gets that mission's id under the key "id".
        missonAdapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", mDatas.get(position).getId());
            readyGo(DetailMissionActivity.class,bundle);
        });
        recyclerView.setAdapter(missonAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getContext(), R.color.white)));
        subscriptions = new CompositeSubscription();
        // The subscription is kept in subscriptions so that onDestroy can cancel it.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(rxEvent -> {
            if(rxEvent instanceof MissionEvent){
                // Type 0 puts the event's missions in front of the existing ones. When the list
                // was empty, hideLoading is called first.
                if(((MissionEvent) rxEvent).type==0){
                    if(mDatas.size()==0){
                        hideLoading();
                    }
                    mDatas.addAll(0,((MissionEvent) rxEvent).list);
                }else if(((MissionEvent) rxEvent).type==1){
                    // Type 1 swaps the event's mission in at the same index for every entry with a
                    // matching id, so the row keeps its place in the list.
                    for(int i=0;i<mDatas.size();i++){
                        if( mDatas.get(i).getId()==((MissionEvent) rxEvent).missionInfo.getId()){
                            mDatas.remove(i);
                            mDatas.add(i,((MissionEvent) rxEvent).missionInfo);
                        }
                    }
                }else if(((MissionEvent) rxEvent).type==4){
                    // Type 4 is a new search: it goes back to page 1, clears the end-of-data flag,
                    // stores the event's title, content, person, dates and status as the filters,
                    // and asks for the first page, which replaces mDatas on success.
                    pageNow = 1;
                    showLoading("正在查询。。。");
                    hasMoreDate = false;
                    title = ((MissionEvent) rxEvent).missionInfo.getTitle();
                    content=((MissionEvent) rxEvent).missionInfo.getContent();
                    to = ((MissionEvent) rxEvent).missionInfo.getPersonInfo();
                    beginDate= ((MissionEvent) rxEvent).missionInfo.getStartDate();
                    endDate= ((MissionEvent) rxEvent).missionInfo.getEndDate();
                    category= ((MissionEvent) rxEvent).missionInfo.getStatus();
                    getTaskAssign(title,content,to,beginDate,endDate,category,pageNow,pageSize);
                }
                // This runs for any MissionEvent, including a type that matches none of the
                // branches above.
                missonAdapter.notifyDataSetChanged();

            }
        }));
        // The first load uses page 1 and the initial filter values.
        showLoading("正在加载请稍后");
        getTaskAssign(title,content,to,beginDate,endDate,category,pageNow,pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops RxBus events from reaching mDatas and the adapter after the fragment is destroyed.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mission_f;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Page 1 makes getTaskAssignSuccess clear mDatas before adding the results, and clearing
        // the flag lets load-more run again.
        pageNow = 1;
        hasMoreDate = false;
        getTaskAssign(title,content,to,beginDate,endDate,category,pageNow,pageSize);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After a later page has come back empty, load-more ends here and no request is made.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        }
        // Example: with pageNow 2 this asks for page 3 of 10 rows, and if that request fails
        // onError sets pageNow back to 2.
        pageNow = pageNow +1;
        getTaskAssign(title,content,to,beginDate,endDate,category,pageNow,pageSize);
        return false;
    }

    @Override
    public void getTaskAssignSuccess(Result<MissionInfo> data) {
        hideLoading();
        closeProgressBar();
        // Page 1 comes from the first load, a refresh or a search, so the refresh header is
        // closed; later pages close the load-more footer instead.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // Example: page 1 with 7 rows replaces the list with those 7, page 3 with 10 rows appends
        // them, and an empty page 3 sets hasMoreDate and shows a toast while the earlier rows
        // stay.
        if (data.getContent().size() != 0) {//有更多数据
            if (pageNow == 1) {//第一页的刷新-下拉刷新//返回的新的10条数据设置在LIST的最前面
                mDatas.clear();
            }
            //返回的10条数据追加到LIST集合后面
            mDatas.addAll(data.getContent());
        } else {
            // An empty first page removes old rows, for example from a previous search, before the
            // empty view is shown.
            if (pageNow == 1) {//第一页无数据
                //空布局
                mDatas.clear();
                toggleShowEmpty(true, "没有更多数据", null);
            } else {//加载更多无数据
                //没有更多数据
                hasMoreDate = true;
                showToast("没有更多数据");
            }
        }

        missonAdapter.notifyDataSetChanged();

    }

    @Override
    public void onError(Throwable throwable) {
        closeProgressBar();
        hideLoading();
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
            // Stepping back means the next load-more asks for the failed page again; page 1 stays
            // where it is.
            pageNow = pageNow - 1;
        }
        // The cast needs the host activity to be a BaseAppCompatActivity.
        ExceptionUtils.handException(((BaseAppCompatActivity)getActivity()),getLoadingTargetView(),throwable);
    }

    @Override
    public void getTaskCountSuccess(Size data) {

    }

    @Override
    public void getTaskTo2Success(Result<MissionInfo> data) {

    }

    @Override
    public void createTaskSuccess(JSONObject data) {

    }

    @Override
    public void getTaskSuccess(MissionInfo data) {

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
    public void getTaskAssign(String title, String content, PersonInfo to, String beginDate, String endDate, int status, int page, int size) {
        // This is the only place the fragment makes a request, and the presenter answers in
        // getTaskAssignSuccess or onError.
        mvpPresenter.getTaskAssign(title,content,to,beginDate,endDate,status,page,size);
    }

    @Override
    public void getTaskCount() {

    }

    @Override
    public void getTaskTo2(String title, String content, PersonInfo belongTo, String beginDate, String endDate, int status, int page, int size) {

    }

    @Override
    public void createTask(int priority, String title, String content, String planCompleteDate, JSONArray tos) {

    }

    @Override
    public void getTask(int id) {

    }

    @Override
    public void remindTask(int id) {

    }

    @Override
    public void acceptTask(int id) {

    }

    @Override
    public void completeTask(int id, String feedback) {

    }

    @Override
    public void rejectTask(int id, String feedback) {

    }

    @Override
    public void cancelTask(int id) {

    }
}
