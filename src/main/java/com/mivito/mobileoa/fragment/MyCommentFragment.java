/*
 * Shows a comment list loaded page by page through the presenter's getCommenting call, and tapping
 * a row opens the daily report the comment belongs to. The first request is made when the fragment
 * is first shown to the user. Pull-to-refresh goes back to page 1, and load-more adds one to
 * pageNow; every request asks for 10 rows. Replies arrive in getCommenting(Result) or onError,
 * which close the matching spinner and merge the rows into mDatas, the list the adapter draws. The
 * other report and comment methods have empty bodies.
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

public class MyCommentFragment extends BaseFragment<DailyPresenterImpl> implements DailyView, DailyLoadedListener<DailyInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {


    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    //适配器
    private DailyCommentAdapter mAdapter;
    //返回的LIST集合
    private List<CommentInfo> mDatas = new ArrayList<>();
    /**
     * Becomes true when a later page returns no rows; load-more then ends without a request until
     * a refresh sets it false again.
     */
    private boolean hasMoreDate;
    /**
     * One-based number of the page last requested; the callbacks use it to tell whether a refresh
     * or a load-more has just finished.
     */
    private int pageNow=1;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_for_me,null);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        // 为BGARefreshLayout 设置代理
        bgaRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        // 设置下拉刷新控件
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        return view;
    }

    @Override
    protected void onFirstUserVisible() {
        // The first fetch happens here, not in initViewsAndEvents, and it starts at page 1 with 10
        // rows.
        showLoading("正在加载请稍后");
        getCommenting(pageNow,10);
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
        // mvpPresenter is assigned only here, and every getCommenting request uses it.
        mvpPresenter = new DailyPresenterImpl(getContext(),this);
        mAdapter = new DailyCommentAdapter(getContext(), R.layout.daily_comment_item,mDatas);
        mAdapter.setOnItemClickListener((view,position)->{
            Bundle bundle = new Bundle();
            // The detail screen gets the id of the report the comment belongs to, not the
            // comment's own id, under the key "id".
            bundle.putInt("id",mDatas.get(position).getReport().getId());
            readyGo(DetailDailyActivity.class,bundle);
        });
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new SlideInOutLeftItemAnimator(recyclerView));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext,LinearLayoutManager.VERTICAL, 20, ContextCompat.getColor(getContext(),R.color.white)));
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

    @Override
    public void getReportOwnSuccess(List<DailyInfo> data) {

    }

    @Override
    public void reportCreateSuccess(Result<DailyInfo> data) {

    }

    @Override
    public void getReportAtMe(Result<DailyInfo> data) {

    }


    @Override
    public void getCommenting(Result<CommentInfo> data)
    {
        hideLoading();
        closeProgressBar();
        // Page 1 closes the refresh header and later pages close the load-more footer.
        if(pageNow==1){
            if(bgaRefreshLayout!=null){
                bgaRefreshLayout.endRefreshing();
            }
        }else{
            if(bgaRefreshLayout!=null){
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // Example: a refresh that returns 4 comments replaces the list with them, page 2 with 10
        // rows brings it to 14, and an empty page 3 sets hasMoreDate and shows a toast while the
        // 14 stay.
        if(data.getContent().size()!=0){//有更多数据
            if(pageNow==1) {//第一页的刷新-下拉刷新//返回的新的10条数据设置在LIST的最前面
                mDatas.clear();
            }
            //返回的10条数据追加到LIST集合后面
            mDatas.addAll(data.getContent());
        }else{
            // An empty first page removes old rows before the empty view is shown.
            if(pageNow==1){//第一页无数据
                //空布局
                mDatas.clear();
                toggleShowEmpty(true,"没有更多数据",null);
            }else{//加载更多无数据
                //没有更多数据
                hasMoreDate=true;
                showToast("没有更多数据");

            }
        }
        // mDatas is the adapter's own list, so the list has to be redrawn after any of the changes
        // above.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCommented(Result<CommentInfo> data) {

    }

    @Override
    public void CommentCreate(Result<CommentInfo> data) {

    }

    @Override
    public void onError(Throwable throwable) {

        closeProgressBar();
        hideLoading();
        if(bgaRefreshLayout!=null){
            if(pageNow==1){
                bgaRefreshLayout.endRefreshing();
            }else{
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // The guard keeps pageNow at 1 or more, so a failed first page is requested again as page
        // 1.
        if(pageNow>1){
            pageNow--;
        }
        // The cast needs the host activity to be a BaseAppCompatActivity.
        ExceptionUtils.handException(((BaseAppCompatActivity)getActivity()),getLoadingTargetView(),throwable);
    }

    @Override
    public void getLeaders(List<UserInfo> list) {

    }

    @Override
    public void getCommentCount(List<StatisticalInfo> data) {

    }

    @Override
    public void getDetailReport(DailyInfo result) {

    }

    @Override
    public void deleteReport(Result<DailyInfo> result, int id) {

    }

    @Override
    public void getReportOwn(int category, JSONArray oids, JSONArray ids, String content, String beginTime, String endTime, int page, int size) {

    }

    @Override
    public void reportCreate(int category, String content, String deviceName, String sendingPlace, boolean open, JSONArray pics) {

    }

    @Override
    public void getLeader() {

    }

    @Override
    public void getReportAtMe(int page, int size) {

    }

    @Override
    public void getCommenting(int page, int size) {
        // This is the only place the fragment makes a request; the reply comes back in
        // getCommenting(Result) or onError.
        mvpPresenter.getCommenting(page,size);

    }

    @Override
    public void getCommented(int page, int size) {

    }

    @Override
    public void commentCreate(int sid, String sname, String avatar, int tid, String tname, int reportId, String content) {

    }

    @Override
    public void getReportDetial(int id) {

    }

    @Override
    public void getCommentCount(String beginDate,JSONArray oids, JSONArray ids) {

    }

    @Override
    public void deleteReport(int id) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Page 1 makes the success callback clear mDatas, and setting the flag false lets
        // load-more run again.
        pageNow = 1;
                hasMoreDate=false;
                getCommenting(pageNow,10);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        }
        // Page goes up before the request, and onError puts it back, so the next load more asks
        // for the failed page again.
        pageNow = pageNow+1;
        getCommenting(pageNow,10);

        // This returns true once a request has been started; the return above gives false when no
        // request is made.
        return true;

    }
}
