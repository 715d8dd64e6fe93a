/*
 * Shows a paged, pull-to-refresh list of BusinessInfo records fetched through the presenter's
 * getTripOwn. Each request carries the current filter fields, pageNow and pageSize. The reply
 * arrives in getTripOwnSuccess or onError, which close the matching indicator and then replace,
 * append to or keep mDatas. Pulling down resets pageNow to 1, and pulling up increments it.
 * BusinessEvents on RxBus edit mDatas in place, or, for type 4, swap the filter and restart at
 * page 1.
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

import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.detail.DetailBusinessActivity;
import com.mivito.mobileoa.adapter.BusinessAdapter;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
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

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BusinessTJFragment extends BaseFragment<BusinessPresenterImpl> implements BusinessView, BusinessLoadedListener<BusinessInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    BusinessAdapter businessAdapter;

    /**
     * Page of the latest request, starting at 1. The success and error callbacks read it to tell a
     * refresh from a load-more, so it must be set before each request is sent.
     */
    private int pageNow = 1;
    private int pageSize = 10;
    /**
     * Handed to the adapter by reference and only mutated in place, so every change must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<BusinessInfo> mDatas = new ArrayList<>();


    /**
     * Filter sent with every page request. These empty strings and the -99 values below go out
     * unchanged until a type-4 event overwrites them.
     */
    private String start = "";
    private String dest = "";
    private String content = "";
    private String startDate = "";
    private String endDate = "";
    private int travelMode = -99;
    private int status = -99;
    /**
     * Set true when a page after the first comes back empty. While it is true, pull-up ends at
     * once with no request, and only a refresh or a type-4 event clears it.
     */
    private boolean hasMoreDate;
    private CompositeSubscription subscriptions;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_tj, null);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        // The true argument to the view holder enables the pull-up load-more footer, which drives
        // onBGARefreshLayoutBeginLoadingMore.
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
        return recyclerView;
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is set here, before the getTripOwn call at the end of this method needs
        // it.
        mvpPresenter = new BusinessPresenterImpl(getContext(), this);
        businessAdapter = new BusinessAdapter(getContext(), R.layout.business_item, mDatas);
        businessAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", mDatas.get(position).getId());
                readyGo(DetailBusinessActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(businessAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getContext(), R.color.white)));
        subscriptions = new CompositeSubscription();
        // 订阅RxBus上发出的事件
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                //如果监听到了指定的事件类型，执行相应操作。
                if (o instanceof BusinessEvent) {
                    // Type 0 puts the record at the top of the list. If the list was empty, the
                    // loading view is hidden first so the new row can show.
                    if (((BusinessEvent) o).type == 0) {
                        if (mDatas.size() == 0) {
                            hideLoading();
                        }
                        mDatas.add(0, ((BusinessEvent) o).businessInfo);
                    } else if (((BusinessEvent) o).type == 1) {
                        // Type 1 swaps in the new record at the same index for every entry with a
                        // matching id. If nothing matches, the list is unchanged.
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i).getId() == ((BusinessEvent) o).businessInfo.getId()) {
                                mDatas.remove(i);
                                mDatas.add(i, ((BusinessEvent) o).businessInfo);
                            }
                        }
                    } else if (((BusinessEvent) o).type == 2) {
                        // Type 2 removes only the first entry with a matching id and then stops.
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i).getId() == ((BusinessEvent) o).businessInfo.getId()) {
                                mDatas.remove(i);
                                break;
                            }
                        }
                    } else if (((BusinessEvent) o).type == 4) {
                        // Type 4 carries new filter values. Paging and the end-of-data flag are
                        // reset, and page 1 is fetched; the list is replaced when
                        // getTripOwnSuccess sees pageNow == 1.
                        pageNow = 1;
                        showLoading("正在查询。。。");
                        hasMoreDate = false;
                        start = ((BusinessEvent) o).businessInfo.getStart();
                        dest = ((BusinessEvent) o).businessInfo.getDest();
                        content = ((BusinessEvent) o).businessInfo.getContent();
                        startDate = ((BusinessEvent) o).businessInfo.getStartDate();
                        endDate = ((BusinessEvent) o).businessInfo.getEndDate();
                        travelMode = ((BusinessEvent) o).businessInfo.getTravelMode();
                        status = ((BusinessEvent) o).businessInfo.getStatus();
                        getTripOwn(start, dest, content, startDate, endDate, travelMode, status, pageNow, pageSize);
                    }

                    // Runs for every BusinessEvent, including types with no branch above.
                    businessAdapter.notifyDataSetChanged();
                }
            }
        }));
        showLoading("正在加载请稍后。。。");
        getTripOwn(start, dest, content, startDate, endDate, travelMode, status, pageNow, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the RxBus subscription so events stop reaching this fragment; it relies on
        // initViewsAndEvents having created subscriptions.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_business_tj;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * These trip callbacks have empty bodies; this list only uses getTripOwn and
     * getTripOwnSuccess.
     */
    @Override
    public void tripCreateSuccess(Result<BusinessInfo> businessInfoResult) {

    }

    @Override
    public void tripCreate(String startTime, String endTime, String content, String startDate, String endDate, int travelMode, String startAreaId, String endAreaId) {

    }

    @Override
    public void tripModifySuccess(Result<BusinessInfo> businessInfoResult) {

    }

    @Override
    public void tripModify(int id, String startTime, String endTime, String content, String startDate, String endDate, int travelMode, String startAreaId, String endAreaId) {

    }

    @Override
    public void getTripOwnSuccess(Result<BusinessInfo> businessInfoResult) {
        // A pageNow of 1 means the request was a pull-down refresh, and any higher value a
        // load-more, so the matching indicator is ended.
        hideLoading();
        closeProgressBar();
        if (pageNow == 1) {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endRefreshing();
        } else {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endLoadingMore();
        }
        // A non-empty page 1 replaces the list, while later pages append. For example, 10 rows on
        // page 1 plus 4 on page 2 gives 14.
        if (businessInfoResult.getContent().size() != 0) {

            if (pageNow == 1) {
                mDatas.clear();
            }
            mDatas.addAll(businessInfoResult.getContent());
        } else {
            // An empty page 1 shows the empty view. An empty later page sets hasMoreDate and
            // leaves pageNow at that page.
            if (pageNow == 1) {
                mDatas.clear();
                toggleShowEmpty(true, "没有更多数据", null);

            } else {
                hasMoreDate = true;
                showToast("没有更多数据");
            }
        }
        businessAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTripOwn(String start, String dest, String content, String startDate, String endDate, int travelMode, int status, int pageNow, int pageSize) {
        mvpPresenter.getTripOwn(start, dest, content, startDate, endDate, travelMode, status, pageNow, pageSize);
    }

    @Override
    public void getTripOperateSuccess(Result<BusinessInfo> businessInfoResult) {

    }

    @Override
    public void getTripOperate(String start, String dest, String content, String startDate, String endDate, int travelMode, int status, int pageNow, int pageSize) {

    }

    @Override
    public void backTripSuccess(Result<BusinessInfo> businessInfoResult) {

    }

    @Override
    public void backTrip(int id, String remark) {

    }

    @Override
    public void completeTripSuccess(Result<BusinessInfo> businessInfoResult) {

    }

    @Override
    public void completeTrip(int id, String remark) {

    }

    @Override
    public void successTripSuccess(Result<BusinessInfo> businessInfoResult) {

    }

    @Override
    public void successTrip(int id, String remark) {

    }

    @Override
    public void deleteTripSuccess(Result<BusinessInfo> businessInfoResult) {

    }

    @Override
    public void deleteTrip(int id) {

    }

    @Override
    public void getTripSuccess(BusinessInfo businessInfo) {

    }

    @Override
    public void getTrip(int id) {

    }

    @Override
    public void getTripCountSuccess(JSONObject jsonObject) {

    }

    @Override
    public void getTripCount() {

    }

    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        if (bgaRefreshLayout != null) {
            if (pageNow == 1)
                bgaRefreshLayout.endRefreshing();
            else
                bgaRefreshLayout.endLoadingMore();
        }
        // A failed load-more rolls pageNow back so the next pull-up asks for the same page. For
        // example, a failed page 3 leaves it at 2, and the retry requests 3; page 1 is never
        // decremented.
        if (pageNow > 1)
            pageNow--;
        // The host activity must be a BaseAppCompatActivity, or this cast throws
        // ClassCastException.
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), e);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refetches page 1 with the current filter and clears the end-of-data flag, so
        // load-more works again.
        pageNow = 1;
        hasMoreDate = false;
        getTripOwn(start, dest, content, startDate, endDate, travelMode, status, pageNow, pageSize);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With no data left, load-more is ended and false reports that no request was started;
        // otherwise the next page is requested and true is returned.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        } else {
            pageNow++;
            getTripOwn(start, dest, content, startDate, endDate, travelMode, status, pageNow, pageSize);
        }
        return true;
    }
}
