/*
 * Shows a paged, pull-to-refresh list of CommentInfo records fetched through the presenter's
 * getCommented, ten per page. The first request waits until the fragment is first visible. After
 * that, pulling down resets pageNow to 1 and pulling up increments it before each request. The
 * getCommented(Result) callback and onError read pageNow to close the right indicator and to
 * replace or extend mDatas, which the adapter shares by reference. Tapping a row opens the detail
 * screen of the report that the comment belongs to.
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
import com.mivito.mobileoa.activity.detail.DetailDailyActivity;
import com.mivito.mobileoa.adapter.DailyCommentAdapter;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.entity.CommentInfo;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.StatisticalInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.DailyLoadedListener;
import com.mivito.mobileoa.presenter.impl.DailyPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.DailyView;

import java.util.ArrayList;
import java.util.List;

public class CommentForMeFragment extends BaseFragment<DailyPresenterImpl> implements DailyView, DailyLoadedListener<DailyInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    private DailyCommentAdapter mAdapter;
    /**
     * Set true when a page after the first comes back empty. While it is true, pull-up ends at
     * once with no request, and only a pull-down clears it.
     */
    private boolean hasMoreDate;
    /**
     * Page of the latest request, starting at 1. Both callbacks rely on it still matching that
     * request.
     */
    private int pageNow = 1;
    private List<CommentInfo> mDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_for_me, null);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        bgaRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        // 设置下拉刷新和上拉加载更多的风格
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        return view;
    }

    @Override
    protected void onFirstUserVisible() {
        // The first page is requested only when the fragment first becomes visible, not in
        // initViewsAndEvents.
        showLoading("正在加载请稍后");
        getCommented(pageNow, 10);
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
        mvpPresenter = new DailyPresenterImpl(getContext(), this);
        mAdapter = new DailyCommentAdapter(getContext(), R.layout.daily_comment_item, mDatas);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the id of the report that owns the tapped comment, not the comment's own
                // id. position indexes mDatas, so rows must keep its order.
                bundle.putInt("id",mDatas.get(position).getReport().getId());
                readyGo(DetailDailyActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new SlideInOutLeftItemAnimator(recyclerView));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL,20, ContextCompat.getColor(getContext(), R.color.white)));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_comment_for_me;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * These report, comment and delete callbacks have empty bodies; this list only uses the
     * getCommented pair.
     */
    @Override
    public void getReportOwnSuccess(List<DailyInfo> dailyInfo) {

    }

    @Override
    public void reportCreateSuccess(Result<DailyInfo> dailyInfoResult) {

    }

    @Override
    public void getReportAtMe(Result<DailyInfo> dailyInfoResult) {

    }

    @Override
    public void getCommenting(Result<CommentInfo> dailyInfoResult) {

    }

    @Override
    public void getReportOwn(int id, JSONArray ids, JSONArray sids, String title, String startTime, String endTime, int currentPage, int pageSize) {

    }

    @Override
    public void reportCreate(int category, String content, String deviceName, String sendingPlace, boolean open, JSONArray pics) {

    }

    @Override
    public void getLeader() {

    }

    @Override
    public void getLeaders(List<UserInfo> userInfo) {

    }

    @Override
    public void getReportAtMe(int currentPage, int pageSize) {

    }

    @Override
    public void getCommenting(int currentPage, int pageSize) {

    }

    @Override
    public void getDetailReport(DailyInfo dailyInfo) {

    }

    @Override
    public void getReportDetial(int id) {

    }

    @Override
    public void getCommented(Result<CommentInfo> dailyInfoResult) {
        hideLoading();
        closeProgressBar();
        // A pageNow of 1 ends the refresh indicator, and any other value ends load-more.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endRefreshing();
        } else {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endLoadingMore();
        }
        // A non-empty page 1 replaces the list, while later pages append. For example, 10 rows on
        // page 1 then 3 on page 2 gives 13.
        if (dailyInfoResult.getContent().size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            mDatas.addAll(dailyInfoResult.getContent());
        } else {
            // An empty page 1 shows the empty view. An empty later page sets hasMoreDate and keeps
            // pageNow at that page.
            if (pageNow == 1) {
                mDatas.clear();
                toggleShowEmpty(true, "没有更多数据", null);

            } else {
                hasMoreDate = true;
                showToast("没有更多数据");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCommented(int currentPage, int pageSize) {
        mvpPresenter.getCommented(currentPage, pageSize);
    }

    @Override
    public void commentCreate(int commentId, String commentName, String avatar, int replyId, String replyName, int reportId, String content) {

    }

    @Override
    public void CommentCreate(Result<CommentInfo> commentInfoResult) {

    }

    @Override
    public void getCommentCount(String title, JSONArray ids, JSONArray names) {

    }

    @Override
    public void getCommentCount(List<StatisticalInfo> s) {

    }

    @Override
    public void deleteReport(int id) {

    }

    @Override
    public void deleteReport(Result<DailyInfo> dailyInfoResult, int id) {

    }

    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        if (pageNow == 1) {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endRefreshing();
        } else {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endLoadingMore();
            // Only a failed later page rolls pageNow back. For example, a failed page 2 returns it
            // to 1, so the next pull-up requests 2 again.
            pageNow--;
        }
        // The host activity must be a BaseAppCompatActivity, or this cast throws
        // ClassCastException.
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), e);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refetches page 1 and clears the end-of-data flag so pull-up can load again.
        pageNow = 1;
        hasMoreDate = false;
        getCommented(pageNow, 10);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With no data left, load-more is ended and false reports that no request was started;
        // otherwise the next page of 10 is requested and true is returned.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        } else {
            pageNow++;
            getCommented(pageNow, 10);
        }
        return true;
    }

}
