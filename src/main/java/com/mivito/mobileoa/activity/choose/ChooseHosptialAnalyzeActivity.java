/*
 * Lets the user pick hospitals from a paged, filtered list and hands the picks back to the caller.
 * Earlier picks and org and sale id filters arrive as extras. Each page is requested through
 * getHospital, which forwards to the presenter; getHospitalsSuccess and onError receive the
 * replies, and pageNow decides whether a reply replaces the list or extends it. Tapping a row or a
 * bottom chip moves a hospital in or out of selectList, and updateAll redraws both lists and the
 * confirm label. The search icon opens AnalyzeHospitalSearchActivity, whose reply resets the
 * filters. Confirm returns selectList as "hospitals" with RESULT_OK.
 */
package com.mivito.mobileoa.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.search.AnalyzeHospitalSearchActivity;
import com.mivito.mobileoa.adapter.HospitalAnalyzeAdapter;
import com.mivito.mobileoa.adapter.PersonBottomAdapter;
import com.mivito.mobileoa.entity.AnalyzeInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.listener.AnalyzeLoadedListener;
import com.mivito.mobileoa.presenter.impl.AnalyzePresenterImpImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.AnalyzeView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class ChooseHosptialAnalyzeActivity extends BaseSwipeBackActivity<AnalyzePresenterImpImpl> implements AnalyzeView, AnalyzeLoadedListener<AnalyzeInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {

    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.rv)
    RecyclerView recyclerView;
    @InjectView(R.id.lv_select)
    RecyclerView lvSelect;
    @InjectView(R.id.tv_sure)
    TextView tvSure;
    @InjectView(R.id.ed_key)
    MaterialEditText edKey;
    /**
     * Every loaded page's rows in request order, backing adapter; each row carries a selected flag
     * that the click handlers flip.
     */
    private HospitalAnalyzeAdapter adapter;
    private List<HospitalInfo> mDatas = new ArrayList<>();
    /**
     * Becomes true once a later page comes back empty, and load-more is then refused; every
     * restart at page 1 sets it back to false.
     */
    private boolean hasMoreDate;
    /**
     * 1-based page of the latest request: load-more raises it, and onError lowers it again when
     * that page fails.
     */
    private int pageNow = 1;
    private int pageSize = 10;
    private String hospitalLevel;
    private String province;
    private String city;
    private ProductionInfo production;
    /**
     * Id filters sent with every hospital request; filled from the extras and replaced wholesale
     * when the search screen replies.
     */
    private JSONArray orgIds = new JSONArray();
    private JSONArray saleIds = new JSONArray();
    private String query = "";
    /**
     * Request code used both to open the search screen and to recognise its reply in
     * onActivityResult.
     */
    private int QUERY = 274;
    /**
     * The picked hospitals; bottomAdapter is built on this same list, and confirm returns it.
     */
    private List<HospitalInfo> selectList = new ArrayList<>();
    private PersonBottomAdapter bottomAdapter;
    /**
     * Filters last chosen on the search screen, sent back to it so it reopens with them.
     */
    private List<PersonInfo> personInfos = new ArrayList<>();
    private List<OrgInfo.Org> orgs = new ArrayList<>();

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
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The caller's earlier picks replace the initial empty list; when either id list is
        // absent, its JSON array stays empty.
        selectList = (List<HospitalInfo>) extras.getSerializable("hospitals");
        ArrayList<Integer> orgIdList = (ArrayList<Integer>) extras.getSerializable("orgIds");
        ArrayList<Integer> saleIdList = (ArrayList<Integer>) extras.getSerializable("saleIds");
        if (orgIdList != null) {
            for (Integer id : orgIdList) {
                orgIds.add(id);
            }
        }
        if (saleIdList != null) {
            for (Integer id : saleIdList) {
                saleIds.add(id);
            }
        }
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_analyze_hosptial;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        bgaRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的效果
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);

        // getHospital forwards to this presenter, so no request can be made before this line runs.
        mvpPresenter = new AnalyzePresenterImpImpl(getApplicationContext(), this);
        adapter = new HospitalAnalyzeAdapter(getApplicationContext(), R.layout.hospital_item, mDatas);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL,
                10, ContextCompat.getColor(getApplicationContext(), R.color.white)
        ));
        recyclerView.setAdapter(adapter);
        // Flips the tapped row's flag and mirrors it in selectList, then refreshes the rows, chips
        // and label together.
        adapter.setOnItemClickListener((view, position) -> {
            HospitalInfo info = mDatas.get(position);
            info.setSelected(!info.isSelected());
            if (!info.isSelected()) {
                // Deselecting removes only the first selectList entry with a matching id;
                // selecting appends this row object itself.
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).getId() == info.getId()) {
                        selectList.remove(i);
                        break;
                    }
                }
            } else {
                selectList.add(info);
            }
            updateAll();
        });

        bottomAdapter = new PersonBottomAdapter(getApplicationContext(), R.layout.person_selected_item, selectList);
        lvSelect.setAdapter(bottomAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lvSelect.setLayoutManager(manager);
        lvSelect.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL,
                10, ContextCompat.getColor(getApplicationContext(), R.color.white)
        ));
        // Tapping a chip flips the flag on every loaded row with that chip's id, then drops the
        // chip. For example, a picked hospital on page 2 is unticked in the list as well.
        bottomAdapter.setOnItemClickListener((view, position) -> {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId() == selectList.get(position).getId()) {
                    mDatas.get(i).setSelected(!mDatas.get(i).isSelected());
                }
            }
            selectList.remove(selectList.get(position));
            updateAll();
        });

        // When offline, the request waits for the retry action on the network-error view;
        // otherwise the first page loads right away.
        if (!NetUtils.isNetworkConnected(mContext)) {
            showNetError((v -> {
                getHospital(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
                showLoading(getResources().getString(R.string.loading));
            }));
        } else {
            getHospital(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
            showLoading(getResources().getString(R.string.loading));
        }

        // Only the first tap in any 500 ms window opens the search screen; it receives the current
        // persons, orgs and query.
        RxView.clicks(ivSearch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("persons", (Serializable) personInfos);
            bundle.putSerializable("orgs", (Serializable) orgs);
            bundle.putString("query", query);
            readyGoForResult(AnalyzeHospitalSearchActivity.class, QUERY, bundle);
        });

        // Returns the whole selectList under the same "hospitals" key that getBundleExtras reads,
        // then closes.
        RxView.clicks(tvSure).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Intent intent = new Intent();
            intent.putExtra("hospitals", (Serializable) selectList);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Text changes fire only after typing pauses for 400 ms. debounce emits off the main
        // thread, so observeOn brings the request back to it.
        RxTextView.textChangeEvents(edKey).debounce(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TextViewTextChangeEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TextViewTextChangeEvent onTextChangeEvent) {
                // A new query starts over at page 1 and allows load-more again.
                pageNow = 1;
                hasMoreDate = false;
                getHospital(orgIds, saleIds, onTextChangeEvent.text().toString(), pageNow, pageSize);
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // Reconnecting reloads from page 1 with the current filters and search text.
        if (NetUtils.isNetworkConnected(mContext)) {
            pageNow = 1;
            hasMoreDate = false;
            getHospital(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
            showLoading(getResources().getString(R.string.loading));
        }
    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QUERY && resultCode == RESULT_OK) {
            // The search screen's persons and orgs replace the id filters, and its query goes
            // into the search box, which the reload below sends.
            personInfos = (ArrayList<PersonInfo>) data.getSerializableExtra("persons");
            orgs = (ArrayList<OrgInfo.Org>) data.getSerializableExtra("orgs");
            query = data.getStringExtra("query");
            // Fresh arrays are built from the returned lists, so earlier ids are dropped; an empty
            // selection leaves both arrays empty.
            saleIds = new JSONArray();
            orgIds = new JSONArray();
            for (int i = 0; i < personInfos.size(); i++) {
                saleIds.add(personInfos.get(i).getId());
            }
            for (int i = 0; i < orgs.size(); i++) {
                orgIds.add(orgs.get(i).getId());
            }
            // setText also fires the text watcher, so the debounced subscriber requests page 1
            // again about 400 ms later.
            edKey.setText(query);
            pageNow = 1;
            getHospital(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
            showProgressBar(getString(R.string.loading), false);
        }
    }

    @Override
    public void invoicingSuccess(AnalyzeInfo data) {

    }

    @Override
    public void hospitalPercentSuccess(AnalyzeInfo data) {

    }

    @Override
    public void productionPercentSuccess(AnalyzeInfo data) {

    }

    @Override
    public void getHospitalsSuccess(Result<HospitalInfo> data) {
        // The indicator stopped follows pageNow: pull-refresh at page 1, load-more on later pages.
        hideLoading();
        closeProgressBar();
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // An empty page 1 clears the list and shows the empty view. An empty page 3 keeps the rows
        // already shown, shows a toast and blocks further load-more.
        if (data.getContent().size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            // Incoming rows whose id is in selectList are marked selected, so picks stay ticked
            // across reloads and new pages.
            for (int i = 0; i < selectList.size(); i++) {
                for (int j = 0;j < data.getContent().size();j ++) {
                    if (selectList.get(i).getId() == data.getContent().get(j).getId()) {
                        data.getContent().get(j).setSelected(true);
                    }
                }
            }
            // Page 1 has just cleared mDatas, so this replaces the list; later pages are appended.
            mDatas.addAll(data.getContent());
        } else {
            if (pageNow == 1) {
                mDatas.clear();
                this.toggleShowEmpty(true, getString(R.string.no_data), null);
            } else {
                hasMoreDate = true;
                showToast(getString(R.string.no_data));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getProductionsSuccess(Result<ProductionInfo> data) {

    }

    @Override
    public void doctorNumInOfficeSuccess(AnalyzeInfo data) {

    }

    @Override
    public void doctorNumInPositionSuccess(AnalyzeInfo data) {

    }

    @Override
    public void doctorNumInSaleSuccess(AnalyzeInfo data) {

    }

    @Override
    public void doctorNumInVisitSuccess(AnalyzeInfo data) {

    }

    @Override
    public void rateSuccess(AnalyzeInfo data) {

    }

    @Override
    public void yearAndMonthRateSuccess(AnalyzeInfo data) {

    }

    /**
     * Stops whichever indicator pageNow implies, then passes the error to the shared handler.
     * pageNow is rolled back after a failed load-more, so the next load-more asks for that page again.
     */
    @Override
    public void onError(Throwable throwable) {
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        if (pageNow > 1) {
            pageNow--;
        }
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts paging. The reply then calls endRefreshing because pageNow is
        // 1.
        pageNow = 1;
        hasMoreDate = false;
        getHospital(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After an empty page, this returns false and stops the footer at once. Otherwise it asks
        // for the next page, for example from 2 to 3, and onError rolls it back to 2 if that
        // request fails.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        } else {
            pageNow++;
            getHospital(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
            return true;
        }
    }

    @Override
    public void invoicing(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void hospitalPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void productionPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void getHospital(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {
        // The query argument is not used; the search box text is read at call time and sent
        // instead.
        mvpPresenter.getHospital(orgIds, saleIds, edKey.getText().toString(), page, size);
    }

    @Override
    public void getProductions(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {

    }

    @Override
    public void doctorNumInOffice(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void doctorNumInPosition(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void doctorNumInSale(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void doctorNumInVisit(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void rate(int saleType, JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void yearAndMonthRate(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    private void updateAll() {
        adapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
        // The confirm label shows the pick count, for example "确定(3)" with three picks, and the
        // bare label when nothing is picked.
        if (selectList.size() == 0) {
            tvSure.setText("确定");
        } else {
            tvSure.setText("确定(" + selectList.size() + ")");
        }
    }

}
