/*
 * Lists hospitals page by page and forwards the chosen one, with the product and target class it
 * was launched with, to the next screen. Launch extras set the flags, and initViewsAndEvents
 * builds the list and requests page 1 through the presenter. Results arrive in getHospitals, which
 * either replaces or appends to mDatas, and failures arrive in onError. Pull-to-refresh, a search
 * result and a restored network all reset pageNow to 1, while load-more advances it. pageNow,
 * hasMoreDate and the four filter strings are shared by every path and are passed unchanged on
 * each request.
 */
package com.mivito.mobileoa.activity.choose;

import android.app.Activity;
import android.content.Intent;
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
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.HospitalAdapter;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.listener.ChooseHosptialListener;
import com.mivito.mobileoa.presenter.impl.HospitalPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.HosptialView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChooseHosptialActivity extends BaseSwipeBackActivity<HospitalPresenterImpl>
        implements HosptialView, ChooseHosptialListener<HospitalInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;

    @InjectView(R.id.iv_search)
    ImageView ivSearch;

    @InjectView(R.id.rv)
    RecyclerView recyclerView;

    private HospitalAdapter adapter;

    /**
     * Backing list handed to the adapter; it is changed in place and then notifyDataSetChanged is
     * called, so it must not be replaced by a new list.
     */
    private List<HospitalInfo> mDatas = new ArrayList<HospitalInfo>();

    private ProductionInfo production;

    private Class clazz;

    private boolean isSingleChoose;

    /**
     * True once a later page came back empty; while set, load-more requests are not sent, and only
     * the paths that reset pageNow to 1 clear it.
     */
    private boolean hasMoreDate;

    private boolean isAll;

    private boolean isCampagin;

    private boolean isSearch;

    private boolean isNormal;

    /**
     * Page of the last request, starting at 1; getHospitals and onError read it to tell a
     * first-page load from a load-more.
     */
    private int pageNow = 1;

    private int pageSize = 10; //初始显示10条

    private String hospitalName;

    private String hospitalLevel;

    private String province;

    private String city;

    /**
     * Request code that onActivityResult matches to recognise the search screen's answer.
     */
    private int QUERY = 274;

    @Override
    protected void getBundleExtras(Bundle extras) {
        production = (ProductionInfo) extras.getSerializable("production");
        clazz = (Class) extras.getSerializable("clazz");

        // A flag missing from the extras reads as false.
        isNormal = extras.getBoolean("isNormal");
        isSingleChoose = extras.getBoolean("isSingleChoose");
        isAll = extras.getBoolean("isAll");
        isCampagin = extras.getBoolean("isCampagin");
        isSearch = extras.getBoolean("isSearch");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_hosptial;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {

        bgaRefreshLayout.setDelegate(this);

        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);

        mvpPresenter = new HospitalPresenterImpl(getApplicationContext(), this);

        adapter = new HospitalAdapter(getApplicationContext(), R.layout.hospital_item, mDatas);

        // In single-choose mode the adapter's check callback sends the selected hospital straight
        // to clazz, without the isAll and isCampagin flags that the item click adds.
        if(isSingleChoose) {
            adapter.setSingleChoose(true);
            adapter.setCheckSelect((info) -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("clazz", clazz);
                bundle.putSerializable("production", production);
                bundle.putSerializable("hospital", info);

                readyGo(clazz, bundle);
            });

        }

        // A row click takes the hospital at that position in mDatas; isNormal picks whether to
        // open clazz directly or go through ChooseDoctorActivity first.
        adapter.setOnItemClickListener((v, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("clazz",clazz);
            bundle.putSerializable("production",production);
            bundle.putSerializable("hospital",mDatas.get(position));
            bundle.putBoolean("isAll",isAll);
            bundle.putBoolean("isCampagin",isCampagin);

            if(isNormal) {
                readyGo(clazz, bundle);//直接跳到目标类，不用去选择医生了

            } else {
                readyGo(ChooseDoctorActivity.class, bundle);  //跳到选择人页面
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getApplicationContext(), R.color.white)));
        recyclerView.setAdapter(adapter);

        // When offline, no request is sent here, and the error view's click runs
        // onNetworkDisConnected, which does nothing in this class.
        if (!NetUtils.isNetworkConnected(mContext)) {
            showNetError(v -> onNetworkDisConnected());
        } else {
            //让判断可能为空
            getHosptials(production != null ? production.getId() : 0, pageNow, pageSize, hospitalName, hospitalLevel, province, city);
            showLoading(getResources().getString(R.string.loading));
        }

        // throttleFirst drops further clicks within 500 ms of one that got through, so a quick
        // double tap opens the search screen once.
        RxView.clicks(ivSearch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            bundle.putString("hospitalName",hospitalName);
            bundle.putString("hospitalLevel",hospitalLevel);
            bundle.putString("province",province);
            bundle.putString("city",city);
            readyGoForResult(SearchHospitalActivity.class, QUERY, bundle);
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // The connection is checked again before page 1 is reloaded and the paging state is reset.
        if (NetUtils.isNetworkConnected(mContext)) {
            pageNow = 1;
            hasMoreDate = false;
            getHosptials(production != null ? production.getId() : 0, pageNow, pageSize, hospitalName, hospitalLevel, province, city);
            showLoading(getResources().getString(R.string.loading));

        }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The search screen's four values become the new filters, and the list restarts from page
        // 1 so results are not appended to the old ones.
        if(requestCode == QUERY && resultCode == Activity.RESULT_OK) {
            hospitalName = intent.getStringExtra("hospitalName");
            hospitalLevel = intent.getStringExtra("hospitalLevel");
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            pageNow = 1;
            hasMoreDate = false;

            //让判断可能为空
            getHosptials(production != null ? production.getId() : 0, pageNow, pageSize, hospitalName, hospitalLevel, province, city);
            showProgressBar(getString(R.string.loading), false);
        }
    }

    @Override
    public void getHospitals(Result<HospitalInfo> data) {
        // Both indicators are closed because the request may have come from the first load, which
        // shows loading, or from a search, which shows the progress bar.
        hideLoading();
        closeProgressBar();

        // Page 1 covers the first load, a refresh and a search, which end the refresh header; any
        // other page ends the load-more footer.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endRefreshing();
        } else {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endLoadingMore();
        }

        // A non-empty page replaces the list when it is page 1 and is appended otherwise; for
        // example, after pages 1 and 2 of 10 rows each, mDatas holds 20 rows.
        if(data.getContent().size() != 0) {
            if (pageNow == 1)
                mDatas.clear();

            mDatas.addAll(data.getContent());
        } else {

            // An empty page 1 empties the list and shows the empty view; an empty later page keeps
            // the rows and sets hasMoreDate to stop further load-more.
            if (pageNow == 1) {
                mDatas.clear();

                toggleShowEmpty(true, getString(R.string.no_data), null);
            } else {
                hasMoreDate = true;//没有数据了
                showToast(getString(R.string.no_data));
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable throwable) {
        if (pageNow == 1) {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endRefreshing();
        } else {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endLoadingMore();
            // Stepping the page back means the next load-more asks for the same page again: if
            // page 3 fails, pageNow returns to 2 and the next attempt requests 3.
            pageNow--;
        }

        closeProgressBar();

        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void getHosptials(int id, int pageNow, int pageSize, String hospitalName,
                             String hospitalLevel, String province, String city) {
        // Delegates to the presenter assigned in initViewsAndEvents, which must run before the
        // first call.
        mvpPresenter.getHosptials(id, pageNow, pageSize, hospitalName, hospitalLevel, province, city);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-to-refresh clears the stop flag so load-more works again once the new first page
        // arrives.
        pageNow = 1;

        hasMoreDate = false;

        //让判断可能为空
        getHosptials(production != null ? production.getId() : 0, pageNow, pageSize, hospitalName, hospitalLevel, province, city);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Once an empty page has been seen, the footer is closed at once and no request is made.
        if (hasMoreDate){
            refreshLayout.endLoadingMore();
        }else {
            // The page number is advanced before the request, so a page that comes back empty
            // still leaves pageNow one past the last good page; onError steps it back.
            pageNow++;
            getHosptials(production != null ? production.getId() : 0, pageNow, pageSize, hospitalName, hospitalLevel, province, city);
        }

        // The result tells the refresh layout whether a load-more request was started.
        return !hasMoreDate;
    }
}
