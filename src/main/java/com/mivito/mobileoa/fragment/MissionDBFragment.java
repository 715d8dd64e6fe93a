/*
 * Shows a paged, pull-to-refresh list of missions loaded through MissionPresenterImpl.getTaskTo2
 * with the filter fields held here. The first visit, a pull-down refresh and a search event all
 * reload from page 1, while load-more raises pageNow and appends. Results arrive in
 * getTaskTo2Success, which clears or appends mDatas depending on pageNow, and onError undoes a
 * failed page step. An RxBus subscription made in initViewsAndEvents updates edited missions in
 * place and applies new filters, and onDestroy releases it. The other task methods have empty
 * bodies.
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

public class MissionDBFragment extends BaseFragment<MissionPresenterImpl> implements MissionView
        , MissionLoadedListener<MissionInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {

    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;

    @InjectView(R.id.home_view)
    RecyclerView recyclerView;

    /**
     * Page numbers start at 1, and each request asks for pageSize (10) rows of page pageNow.
     */
    private int pageNow = 1;
    private int pageSize = 10;
    /**
     * Set true only when a page after the first comes back empty. While it is true, load-more
     * stops without a request, and a refresh or a search event sets it back to false.
     */
    private boolean hasMoreDate;
    private ArrayList<MissionInfo> mDatas = new ArrayList<>();

    /**
     * Current filters sent with every getTaskTo2 call; they start empty with category -99, and a
     * type-5 MissionEvent replaces them as a set.
     */
    private String title = "";
    private String content = "";
    private PersonInfo to;
    private String beginDate = "";
    private String endDate = "";
    private int category = -99;

    MissonAdapter missonAdapter;
    private CompositeSubscription subscriptions;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets this fragment as the refresh delegate; the true flag on the view holder enables
        // pull-up load-more, which calls onBGARefreshLayoutBeginLoadingMore.
        View view = inflater.inflate(R.layout.fragment_mission_f, null);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        bgaRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        return view;
    }

    @Override
    protected void onFirstUserVisible() {
        // The first load uses the initial filters and page 1.
        showLoading("正在加载请稍后");
        getTaskTo2(title, content, to, beginDate, endDate, category, pageNow, pageSize);

    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(getActivity(), R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        mvpPresenter = new MissionPresenterImpl(getContext(), this);
        missonAdapter = new MissonAdapter(getActivity(), R.layout.mission_item, mDatas);
        // Opens the detail screen with the tapped mission's id under the key id.
        missonAdapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", mDatas.get(position).getId());
            readyGo(DetailMissionActivity.class, bundle);
        });
        recyclerView.setAdapter(missonAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a vertical divider of size 10 in white between items.
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getContext(), R.color.white)));

        subscriptions = new CompositeSubscription();
        subscriptions = new CompositeSubscription();


        // Bus handler: type 1 swaps in an updated mission. Type 5 treats the event's mission as a
        // new search, copying title, content, person, dates and status into the filters and
        // reloading page 1. Every MissionEvent ends with an adapter refresh.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(event -> {
            if (event instanceof MissionEvent) {
                if (((MissionEvent) event).type == 1) {

                    // Replaces each entry whose id matches at the same index, keeping the order;
                    // for example, an edited mission with id 7 at index 3 stays at index 3. If
                    // nothing matches, the list is unchanged.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if ((mDatas.get(i).getId() == ((MissionEvent) event).missionInfo.getId())) {
                            mDatas.remove(i);
                            mDatas.add(i, ((MissionEvent) event).missionInfo);
                        }

                    }

                } else if (((MissionEvent) event).type == 5) {
                    pageNow = 1;
                    showLoading("正在查询。。。");
                    // Clearing the end-of-data flag lets load-more run again for the new filter.
                    hasMoreDate = false;
                    title = ((MissionEvent) event).missionInfo.getTitle();
                    content = ((MissionEvent) event).missionInfo.getContent();
                    to = ((MissionEvent) event).missionInfo.getPersonInfo();
                    beginDate = ((MissionEvent) event).missionInfo.getStartDate();
                    endDate = ((MissionEvent) event).missionInfo.getEndDate();
                    category = ((MissionEvent) event).missionInfo.getStatus();
                    getTaskTo2(title, content, to, beginDate, endDate, category, pageNow, pageSize);

                }
                missonAdapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus from calling back into this fragment after it is destroyed.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mission_db;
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
        // Pull-down refresh restarts at page 1 with the current filters and re-enables load-more;
        // getTaskTo2Success drops the old rows when page 1 returns.
        pageNow = 1;
        hasMoreDate = false;
        getTaskTo2(title, content, to, beginDate, endDate, category, pageNow, pageSize);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Once the end of the data has been reached, the footer is closed and false is returned,
        // so no request goes out.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        }
        // The page goes up before the request; if the call fails onError lowers it again.
        pageNow++;
        getTaskTo2(title, content, to, beginDate, endDate, category, pageNow, pageSize);
        return true;
    }

    /**
     * 获取任务
     *
     * @param result
     */
    @Override
    public void getTaskAssignSuccess(Result<MissionInfo> result) {

    }

    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        // A failed first page only ends the refresh animation. For later pages the counter steps
        // back: if load-more moved pageNow from 2 to 3 and the call failed, pageNow returns to 2,
        // so the next load-more asks for page 3 again.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            pageNow--;
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), e);

    }

    /**
     * 获取任务总量返回结果
     *
     * @param sizeResult
     */
    @Override
    public void getTaskCountSuccess(Size sizeResult) {

    }

    /**
     * 获取任务列表结果
     *
     * @param result
     */
    @Override
    public void getTaskTo2Success(Result<MissionInfo> result) {
        hideLoading();
        closeProgressBar();
        // Ends whichever animation matches the request: refresh for page 1, load-more otherwise.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // There are four cases. Page 1 with rows replaces the list, and a later page with rows
        // appends. An empty page 1 clears the list and shows the empty view. An empty later page
        // sets hasMoreDate and keeps pageNow as it is, so an empty page 4 leaves pageNow at 4
        // until a refresh resets it.
        if (result.getContent().size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            mDatas.addAll(result.getContent());

        } else {
            if (pageNow == 1) {
                mDatas.clear();
                toggleShowEmpty(true, "没有更多数据", null);
            } else {
                hasMoreDate = true;
                showToast("没有更多数据");
            }
        }
        missonAdapter.notifyDataSetChanged();
    }

    /**
     * 任务创建成功
     *
     * @param jsonObject
     */
    @Override
    public void createTaskSuccess(JSONObject jsonObject) {

    }

    /**
     * 获取任务
     *
     * @param missionInfo
     */
    @Override
    public void getTaskSuccess(MissionInfo missionInfo) {

    }

    /**
     * 催办任务
     *
     * @param result
     */
    @Override
    public void remindTaskSuccess(Result<MissionInfo> result) {

    }

    /**
     * 接受任务
     *
     * @param result
     */
    @Override
    public void acceptTaskSuccess(Result<MissionInfo> result) {

    }

    /**
     * 完成任务
     *
     * @param result
     */
    @Override
    public void completeTaskSuccess(Result<MissionInfo> result) {

    }

    /**
     * 拒绝任务
     *
     * @param result
     */
    @Override
    public void rejectTaskSuccess(Result<MissionInfo> result) {

    }

    /**
     * 取消任务
     *
     * @param result
     */
    @Override
    public void cancelTaskSuccess(Result<MissionInfo> result) {

    }

    @Override
    public void getTaskAssign(String title, String content, PersonInfo to, String beginDate, String endDate, int status, int page, int size) {

    }

    @Override
    public void getTaskCount() {

    }

    @Override
    public void getTaskTo2(String title, String content, PersonInfo to, String beginDate, String endDate, int status, int page, int size) {
        // Passes the filters and page straight to the presenter; every list load in this class
        // goes through here.
        mvpPresenter.getTaskTo2(title, content, to, beginDate, endDate, status, page, size);
    }

    @Override
    public void createTask(int priority, String title, String content, String planCompleteDate, JSONArray to) {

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
