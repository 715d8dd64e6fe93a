/*
 * Shows a paged list of BusinessInfo records fetched through BusinessPresenterImpl.getTripOperate,
 * filtered by the start, dest, content, date, travelMode and status fields. The first visible
 * showing, a pull-down refresh or a type 4 BusinessEvent from the RxBus each reload page 1, and
 * pulling up requests the next page. Results arrive in getTripOperateSuccess or onError. Both read
 * pageNow to choose which animation to end and whether mDatas is replaced or appended to. mDatas
 * is the list given to the adapter, so each change to it is followed by notifyDataSetChanged.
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

import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.detail.DetailBusinessActivity;
import com.mivito.mobileoa.adapter.BusinessAdapter;
import com.mivito.mobileoa.entity.BusinessInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.event.BusinessEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.BusinessLoadedListener;
import com.mivito.mobileoa.presenter.impl.BusinessPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.BusinessView;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public class BusinessSPFragment extends BaseFragment<BusinessPresenterImpl> implements BusinessView, BusinessLoadedListener<BusinessInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Page being requested, starting at 1. Both result handlers use it to tell a refresh or query
     * (1) from a load-more (greater than 1).
     */
    private int pageNow = 1;
    /**
     * Records asked for per request, passed unchanged to every getTripOperate call.
     */
    private int pageSize = 10;
    /**
     * The same instance is given to BusinessAdapter and is only changed in place with clear,
     * addAll, remove and add, never reassigned.
     */
    private ArrayList<BusinessInfo> mDatas = new ArrayList<>();
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    BusinessAdapter businessAdapter;
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    private CompositeSubscription subscriptions;
    /**
     * The filter fields start empty and are overwritten only by a type 4 BusinessEvent. Refresh
     * and load-more reuse whatever values they hold at that time.
     */
    private String start = "";
    private String dest = "";
    private String content = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * -99 is sent for travelMode and status until a query event sets them.
     */
    private int travelMode = -99;
    private int status = -99;
    /**
     * Set to true once a later page comes back empty, which makes load-more end at once without a
     * request. Refresh and a new query set it back to false.
     */
    private boolean hasMoreDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The refresh layout is wired here with this fragment as its delegate, so pull gestures
        // reach the two BGA callbacks below.
        View view = inflater.inflate(R.layout.fragment_business_tj, null);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        bgaRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置下拉刷新刷新样式
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        return view;
    }


    @Override
    protected void onFirstUserVisible() {
        // The first load uses the initial filters and page 1, and the loading view is hidden again
        // in either result handler.
        showLoading("正在加载请稍后。。。");
        getTripOperate(start, dest, content, startDate, endDate, travelMode, status, pageNow, pageSize);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // Looked up through the activity, so it returns the view with id home_view found in the
        // activity's view hierarchy.
        return ButterKnife.findById(getActivity(), R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        // getTripOperate dereferences mvpPresenter, so this assignment must happen before the
        // first request.
        mvpPresenter = new BusinessPresenterImpl(getContext(), this);

        businessAdapter = new BusinessAdapter(getContext(), R.layout.business_item, mDatas);
        // Opens the detail screen with the clicked record's id under the key "id". The position
        // indexes straight into mDatas.
        businessAdapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", mDatas.get(position).getId());
            readyGo(DetailBusinessActivity.class, bundle);
        });

        recyclerView.setAdapter(businessAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getContext(), R.color.white)));
        subscriptions = new CompositeSubscription();
        // Any BusinessEvent, whatever its type, ends with the adapter being refreshed, and other
        // objects are ignored. The subscription is kept so onDestroy can cancel it.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe((o) -> {
            if (o instanceof BusinessEvent) {
                if (((BusinessEvent) o).type == 1) {
                    // 用事件中的数据替换列表中的同一条
                    for (int i = 0; i < mDatas.size(); i++) {
                        // Matches by id. If the event carries id 7 and mDatas holds that record at
                        // index 3, index 3 is replaced and the list order stays the same.
                        if (mDatas.get(i).getId() == ((BusinessEvent) o).businessInfo.getId()) {
                            mDatas.remove(i);
                            mDatas.add(i, ((BusinessEvent) o).businessInfo);
                        }
                    }
                } else if (((BusinessEvent) o).type == 4) {
                    //查询
                    pageNow = 1;
                    // A new query restarts at page 1 and clears the end-of-data flag. It then
                    // stores the event's filters so later refreshes and load-mores keep using
                    // them.
                    showLoading("正在查询。。。");
                    hasMoreDate = false;
                    start = ((BusinessEvent) o).businessInfo.getStart();
                    dest = ((BusinessEvent) o).businessInfo.getDest();
                    content = ((BusinessEvent) o).businessInfo.getContent();
                    startDate = ((BusinessEvent) o).businessInfo.getStartDate();
                    endDate = ((BusinessEvent) o).businessInfo.getEndDate();
                    travelMode = ((BusinessEvent) o).businessInfo.getTravelMode();
                    status = ((BusinessEvent) o).businessInfo.getStatus();
                    getTripOperate(start, dest, content, startDate, endDate, travelMode, status, pageNow, pageSize);
                }
                businessAdapter.notifyDataSetChanged();

            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the RxBus subscription so events stop reaching this fragment once it is
        // destroyed.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_business_sp;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void getTripOwnSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        // A failed page 1 stops the refresh animation. A failed later page stops load-more and
        // undoes its increment: a failed request for page 3 leaves pageNow at 2, so the next pull
        // asks for page 3 again.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endRefreshing();
        } else {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endLoadingMore();
            pageNow--;
        }
        // Showing the error is handed to ExceptionUtils, with the host activity and the list view
        // as targets.
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), e);
    }

    @Override
    public void tripCreateSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void tripModifySuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void getTripOperateSuccess(Result<BusinessInfo> data) {
        hideLoading();
        closeProgressBar();
        // Ends the refresh or load-more animation by the same page-1 rule as onError. The null
        // checks skip this when the layout field is unset.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endRefreshing();
        } else {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endLoadingMore();
        }
        // A non-empty page 1 replaces the list, and a non-empty later page appends to it. With
        // pageSize 10, page 2 returning 10 records grows mDatas from 10 to 20.
        if (data.getContent().size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            mDatas.addAll(data.getContent());
        } else {
            if (pageNow == 1) {
                mDatas.clear();
                // An empty first page clears the list and switches to the empty-state view.
                toggleShowEmpty(true, "没有更多数据", null);
            } else {
                // An empty later page leaves pageNow at that page and sets the flag, so the next
                // load-more ends without a request.
                hasMoreDate = true;
                showToast("没有更多数据");
            }
        }
        businessAdapter.notifyDataSetChanged();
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
    public void getTripOwn(String start, String dest, String content, String startDate, String endDate, int travelMode, int status, int page, int size) {

    }

    @Override
    public void tripCreate(String start, String dest, String content, String startDate, String endDate, int travelMode, String startAreaId, String endAreaId) {

    }

    @Override
    public void tripModify(int id, String start, String dest, String content, String startDate, String endDate, int travelMode, String startAreaId, String endAreaId) {

    }

    @Override
    public void getTrip(int id) {

    }

    @Override
    public void getTripCount() {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down restarts from page 1 with the current filters and allows load-more again.
        pageNow = 1;
        hasMoreDate = false;
        getTripOperate(start, dest, content, startDate, endDate, travelMode, status, pageNow, pageSize);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With the flag set, load-more is ended here and false is returned. Otherwise true is
        // returned, and the result handlers end it later.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        } else {
            // pageNow is incremented before the request, so the success handler sees the page that
            // was requested. On error it is rolled back.
            pageNow++;
            getTripOperate(start, dest, content, startDate, endDate, travelMode, status, pageNow, pageSize);
            return true;
        }
    }

    @Override
    public void getTripSuccess(BusinessInfo businessInfo) {

    }

    @Override
    public void getTripCountSuccess(JSONObject jsonObject) {

    }

    @Override
    public void getTripOperate(String start, String dest, String content, String startDate, String endDate, int travelMode, int status,
                               int pageNow, int pageSize) {
        // Forwards to the presenter, whose result comes back through getTripOperateSuccess or
        // onError.
        mvpPresenter.getTripOperate(start, dest, content, startDate, endDate, travelMode, status, pageNow, pageSize);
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

}
