/*
 * Shows a paged list of hospitals with pull-to-refresh and load-more. Each request goes through
 * getHosptials to the presenter, which answers through getHospitals on success or onError on
 * failure. Both callbacks read the shared pageNow to decide which refresh indicator to stop. They
 * also decide whether mDatas, the list the adapter draws from, is replaced or extended. Refresh
 * resets pageNow to 1, load-more raises it before the request, and a failed load-more lowers it
 * again. Tapping a row opens the doctor screen for that hospital, and the search icon opens the
 * search screen.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChooseDoctorActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.search.ContactSearchActivity;
import com.mivito.mobileoa.adapter.HospitalAdapter;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.listener.ChooseHosptialListener;
import com.mivito.mobileoa.presenter.impl.HospitalPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.PrefsUtil;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.HosptialView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

//通讯录页面
public class ContactActivity extends BaseSwipeBackActivity<HospitalPresenterImpl> implements
        HosptialView,ChooseHosptialListener<HospitalInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.rv)
    RecyclerView recyclerView;
    //数据源
    private List<HospitalInfo> mDatas=new ArrayList<>();
    //当前页号
    private int pageNow=1;
    //每页数量
    private int pageSize = 10;
    /**
     * Built over mDatas itself, so changes to mDatas appear once notifyDataSetChanged is called.
     */
    private HospitalAdapter adapter;
    /**
     * Set true once a page after the first comes back empty, and cleared on pull-to-refresh; while
     * it is true, load-more ends at once without sending a request.
     */
    private boolean hasMoreDate;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_contact;
    }
    @Override
    protected void onEventComming(EventCenter eventCenter) {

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
    protected View getLoadingTargetView() {
        // Loading, empty and network-error views are shown over home_view, and onError passes this
        // view to the exception handler.
        return ButterKnife.findById(this, R.id.home_view);
    }

    /**
     * The presenter must be created before the first getHosptials call, because that method
     * delegates straight to mvpPresenter.
     */
    @Override
    protected void initViewsAndEvents() {
        //设置refreshLayout代理
        bgaRefreshLayout.setDelegate(this);
        //自定义RefreshViewHolder
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        //设置刷新样式
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        //创建presenter
        mvpPresenter = new HospitalPresenterImpl(getApplicationContext(), this);
        adapter = new HospitalAdapter(getApplicationContext(), R.layout.hospital_item, mDatas);
        adapter.setSingleChoose(false);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // The position indexes mDatas directly, which is safe because the adapter renders
                // that same list.
                bundle.putSerializable("hospital",mDatas.get(position));
                //查看所有医院的医生
                bundle.putBoolean("isAll", true);
                //查看医生的详情
                bundle.putBoolean("isDetail",true);
                readyGo(ChooseDoctorActivity.class, bundle);
            }
        });
        //设置医院列表
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Vertical list divider, 10 thick, drawn in white.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext,LinearLayoutManager.VERTICAL,10,
                ContextCompat.getColor(getApplicationContext(), R.color.white)));
        recyclerView.setAdapter(adapter);
        // Without a network the first page is requested only when the retry button is tapped.
        if(!NetUtils.isNetworkConnected(mContext)){
            showNetError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pageNow is still 1 here, so a retry loads the first page.
                    getHosptials(0,pageNow,pageSize,null,null,null,null);
                    showLoading(getResources().getString(R.string.loading));
                }
            });
        }else {
            getHosptials(0,pageNow,pageSize,null,null,null,null);
            showLoading(getResources().getString(R.string.loading));
        }

        //搜索
        RxView.clicks(ivSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        readyGo(ContactSearchActivity.class);
                    }
                });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
    /**
     * 开启/关闭 覆盖Activity转场动画
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * 转场动画：从右侧进入
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            // The page number is reset before the request so getHospitals treats the reply as page
            // 1 and replaces the list.
            pageNow = 1;
            hasMoreDate = false;
            getHosptials(0,pageNow,pageSize,null,null,null,null);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When the end has already been reached, the indicator is closed and false is returned so
        // no load-more runs.
        if (hasMoreDate){
            //已加载完毕
            refreshLayout.endLoadingMore();
            return false;
        }else{
            // The page number is raised before the request; if the request fails, onError lowers
            // it again.
            pageNow ++;
            getHosptials(0,pageNow,pageSize,null,null,null,null);
            return true;
        }
    }
    @Override
    public void getHospitals(Result<HospitalInfo> data) {
        hideLoading();
        closeProgressBar();
        // A pageNow of 1 means the reply belongs to the first load or a pull-to-refresh, so that
        // indicator is stopped; otherwise the load-more indicator is stopped.
        if(pageNow == 1){
            if(bgaRefreshLayout != null){
                bgaRefreshLayout.endRefreshing();
            }
        }else{
            if(bgaRefreshLayout != null){
                bgaRefreshLayout.endLoadingMore();
            }
        }
        //更新列表
        if(data.getContent().size() != 0){
            if(pageNow == 1) {
                //加载数据时刷新
                mDatas.clear();
            }
            mDatas.addAll(data.getContent());
        }else{
            // An empty first page clears the list and shows the empty view. An empty later page
            // marks the end and shows a toast, and pageNow stays on that page number.
            if(pageNow == 1) {
                //加载数据时刷新
                mDatas.clear();
                toggleShowEmpty(true, getString(R.string.no_data), null);
            }else{
                hasMoreDate=true;
                showToast(getString(R.string.no_data));
            }
        }
        // The adapter is refreshed in every case, including after the list has been cleared.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        // Errors from both refresh and load-more end here; pageNow is rolled back after a
        // failed load-more.
        if(pageNow == 1){
            if(bgaRefreshLayout != null){
                bgaRefreshLayout.endRefreshing();
            }
        }else{
            if(bgaRefreshLayout != null){
                bgaRefreshLayout.endLoadingMore();
            }
            pageNow--;
        }
        ExceptionUtils.handException(this,getLoadingTargetView(),e);
    }
    @Override
    public void getHosptials(int id,int pageNow,int pageSize,String hopsitalName, String hospitalLevel, String province, String city) {
        // Every call from this class passes id 0, null for all four filters, and the current page
        // and page size.
        mvpPresenter.getHosptials(id,pageNow,pageSize,hopsitalName,hospitalLevel,province,city);
    }
    @Override
    protected void onDestroy() {
        // The search history stored under the "search" key is deleted when this screen is
        // destroyed.
        super.onDestroy();
        //清除搜索记录
        PrefsUtil.remove(getApplicationContext(), "search");
    }
}
