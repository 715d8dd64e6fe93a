/*
 * Lets the user pick products from a paged list that the presenter loads, filtered by organisation
 * ids, sales ids and the key field's text, and returns the picks to the caller under
 * "productions". In single mode a tap returns at once. In multi mode taps toggle rows into
 * selectList, which the horizontal bottom list also shows, and the sure button returns it. The
 * refresh, load-more, search and error paths all share pageNow and hasMoreDate: each fresh query
 * resets pageNow to 1, and getProductionsSuccess and onError read pageNow to decide whether to
 * replace or append rows and which refresh animation to end. The search screen, opened with the
 * QUERY request code, returns persons and orgs that replace both id filters.
 */
package com.mivito.mobileoa.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.mivito.mobileoa.activity.search.AnalyzeProductionSearchActivity;
import com.mivito.mobileoa.adapter.PersonBottomAdapter;
import com.mivito.mobileoa.adapter.ProductionAdapter;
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

public class ChooseProductionAnalyzeActivity extends BaseSwipeBackActivity<AnalyzePresenterImpImpl> implements AnalyzeView, AnalyzeLoadedListener<AnalyzeInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {

    @InjectView(R.id.title)
    TextView title;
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
    @InjectView(R.id.rel_pool)
    RelativeLayout relPool;
    @InjectView(R.id.ed_key)
    MaterialEditText edKey;
    private ProductionAdapter adapter;
    /**
     * Rows of the main list; the adapter holds this same list, so the code clears or appends to it
     * in place and never reassigns it.
     */
    private List<ProductionInfo> mDatas = new ArrayList<>();
    /**
     * Page number sent to the presenter, starting at 1; fresh queries set it back to 1 and
     * load-more adds one.
     */
    private int pageNow = 1;
    private int pageSize = 10;
    /**
     * Set true when a page after the first comes back empty, after which load-more is refused; a
     * refresh or new key text sets it false again.
     */
    private boolean hasMoreDate;
    // 组织ID筛选条件
    private JSONArray orgIds = new JSONArray();
    // 销售ID筛选条件
    private JSONArray saleIds = new JSONArray();
    // 查询条件
    private String query = "";
    private ProductionInfo production;
    private boolean isChooseMore;
    /**
     * Request code that onActivityResult matches to recognise the search screen's result.
     */
    private int QUERY = 0x112;
    private PersonBottomAdapter bottomAdapter;
    // 已选择列表
    private List<ProductionInfo> selectList = new ArrayList<>();
    /**
     * Persons and orgs last returned by the search screen; each search click passes them back to
     * it, and their ids become saleIds and orgIds.
     */
    private List<PersonInfo> personInfos = new ArrayList<>();
    private List<OrgInfo.Org> orgs = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        isChooseMore = extras.getBoolean("isChooseMore");
        // A caller may pass already chosen products; without them selection starts empty, and a
        // missing id list leaves that filter empty.
        selectList = extras.getSerializable("productions") == null ? new ArrayList<ProductionInfo>() : (List<ProductionInfo>) extras.getSerializable("productions");
        ArrayList<Integer> ids = (ArrayList<Integer>) extras.getSerializable("orgIds");
        ArrayList<Integer> personIds = (ArrayList<Integer>) extras.getSerializable("saleIds");
        if (ids != null)
            for (Integer id : ids) {
                orgIds.add(id);
            }
        if (personIds != null)
            for (Integer id : personIds) {
                saleIds.add(id);
            }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_analyze_hosptial;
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
        title.setText("选择产品");
        // In single mode the bottom selection strip and the sure button are hidden, since a tap
        // returns directly.
        if (!isChooseMore) {
            relPool.setVisibility(View.GONE);
            tvSure.setVisibility(View.GONE);
        }
        bgaRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The presenter is created here, so every fetch below has to come after this line.
        mvpPresenter = new AnalyzePresenterImpImpl(getApplicationContext(), this);
        adapter = new ProductionAdapter(getApplicationContext(), R.layout.production_item, mDatas);
        if (isChooseMore) {
            adapter.setShow(true);
            // Toggles the tapped row; deselecting removes the first selectList entry with the same
            // id, selecting appends the row itself, then both lists and the button count redraw.
            adapter.setOnItemClickListener((view, position) -> {
                ProductionInfo production = mDatas.get(position);
                mDatas.get(position).setSelect(!mDatas.get(position).isSelect());
                if (!production.isSelect()) {
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getId() == production.getId()) {
                            selectList.remove(i);
                            break;
                        }
                    }
                } else {
                    selectList.add(production);
                }
                updateAll();
            });
        } else {
            // A tap appends the row to any products passed in and returns that whole list, so the
            // result can hold more than one product.
            adapter.setOnItemClickListener((view, position) -> {
                Intent intent = new Intent();
                selectList.add(mDatas.get(position));
                intent.putExtra("productions", (Serializable) selectList);
                setResult(RESULT_OK, intent);
                finish();
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 10,
                ContextCompat.getColor(getApplicationContext(), R.color.white)));
        recyclerView.setAdapter(adapter);
        // The bottom list shows selectList itself, so changing selectList and calling updateAll
        // keeps both lists in step.
        bottomAdapter = new PersonBottomAdapter(getApplicationContext(), R.layout.person_selected_item, selectList);
        lvSelect.setAdapter(bottomAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lvSelect.setLayoutManager(manager);
        lvSelect.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, 10,
                ContextCompat.getColor(getApplicationContext(), R.color.white)));
        // Tapping a chip flips the select flag of every main-list row with the same id, then
        // removes the chip, so that row shows unselected again.
        bottomAdapter.setOnItemClickListener((view, position) -> {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId() == selectList.get(position).getId()) {
                    mDatas.get(i).setSelect(!mDatas.get(i).isSelect());
                }
            }
            selectList.remove(selectList.get(position));
            updateAll();
        });
        // Without a network only the error view is shown and nothing is fetched;
        // onNetworkConnected loads page 1 later.
        if (!NetUtils.isNetworkConnected(mContext)) {
            showNetError(v -> onNetworkDisConnected());
        } else {
            getProductions(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
            showLoading(getResources().getString(R.string.loading));
        }
        // 查询条件获取
        RxView.clicks(ivSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    // Opens the search screen with the current persons, orgs and query; the
                    // throttle drops clicks within 500 ms of an accepted one, so one tap opens one
                    // screen.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("persons", (Serializable) personInfos);
                    bundle.putSerializable("orgs", (Serializable) orgs);
                    bundle.putString("query", query);
                    readyGoForResult(AnalyzeProductionSearchActivity.class, QUERY, bundle);
                });
        // Returns selectList as the result; the 500 ms throttle keeps a double tap from running
        // this twice.
        RxView.clicks(tvSure).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    Intent intent = new Intent();
                    intent.putExtra("productions", (Serializable) selectList);
                    setResult(RESULT_OK, intent);
                    finish();
                });
        // Text changes are debounced by 400 ms and handled on the main thread, so typing several
        // letters quickly triggers one reload.
        RxTextView.textChangeEvents(edKey)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TextViewTextChangeEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TextViewTextChangeEvent onTextChangeEvent) {
                        // A new key text starts a fresh query at page 1 with load-more allowed
                        // again.
                        pageNow = 1;
                        hasMoreDate = false;
                        getProductions(orgIds, saleIds, onTextChangeEvent.text().toString(), pageNow, pageSize);
                    }
                });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // Checks the connection again before reloading page 1 with the current filters.
        if (NetUtils.isNetworkConnected(mContext)) {
            showLoading(getResources().getString(R.string.loading));
            pageNow = 1;
            hasMoreDate = false;
            getProductions(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the search screen changes the filters; a cancelled search keeps
        // them.
        if (requestCode == QUERY && resultCode == RESULT_OK) {

            personInfos = (ArrayList) data.getSerializableExtra("persons");
            orgs = (ArrayList<OrgInfo.Org>) data.getSerializableExtra("orgs");
            query = data.getStringExtra("query");
            // Both id filters are rebuilt from scratch, so ids from the launching intent are
            // dropped once a search result arrives; persons with ids 4 and 9 give saleIds [4, 9].
            saleIds = new JSONArray();
            orgIds = new JSONArray();
            for (int i = 0; i < personInfos.size(); i++) {
                saleIds.add(personInfos.get(i).getId());
            }
            for (int i = 0; i < orgs.size(); i++) {
                orgIds.add(orgs.get(i).getId());
            }
            // The returned query goes into the key field, whose text is what every fetch sends.
            edKey.setText(query);
            pageNow = 1;
            getProductions(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
            showProgressBar(getString(R.string.loading), false);
        }
    }

    @Override
    public void invoicing(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void invoicingSuccess(AnalyzeInfo info) {

    }

    @Override
    public void hospitalPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void hospitalPercentSuccess(AnalyzeInfo info) {

    }

    @Override
    public void productionPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void productionPercentSuccess(AnalyzeInfo info) {

    }

    @Override
    public void getHospital(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {

    }

    @Override
    public void getHospitalsSuccess(Result<HospitalInfo> infos) {

    }

    @Override
    public void getProductions(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {
        // The presenter always receives the key field's current text rather than the query
        // argument, together with the given page and size.
        mvpPresenter.getProductions(orgIds, saleIds, edKey.getText().toString(), page, size);
    }

    @Override
    public void getProductionsSuccess(Result<ProductionInfo> production) {
        hideLoading();
        closeProgressBar();
        // pageNow shows which animation is running: page 1 comes from a refresh or new query, a
        // higher page from load-more.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endRefreshing();
        } else {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endLoadingMore();
        }
        // A non-empty page replaces the rows on page 1 and is appended on later pages.
        if (production.getContent().size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            // Marks rows already in selectList as selected, so checks survive paging and new
            // queries; with selectList ids 3 and 7 and a page holding ids 5 and 7, only row 7 is
            // marked.
            for (int i = 0; i < selectList.size(); i++) {
                for (int j = 0; j < production.getContent().size(); j++) {
                    if (selectList.get(i).getId() == production.getContent().get(j).getId()) {
                        production.getContent().get(j).setSelect(true);
                    }
                }
            }
            mDatas.addAll(production.getContent());
        } else {
            // An empty first page shows the empty view; an empty later page marks the end of the
            // data and only shows a toast.
            if (pageNow == 1) {
                mDatas.clear();
                toggleShowEmpty(true, getString(R.string.no_data), null);
            } else {
                hasMoreDate = true;
                showToast(getString(R.string.no_data));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable throwable) {
        // When a later page fails, pageNow goes back by one so the next load-more asks for the
        // same page; if page 3 fails, pageNow returns to 2 and the next load-more requests 3
        // again.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endRefreshing();
        } else {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endLoadingMore();
            pageNow = pageNow - 1;
        }
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void doctorNumInOffice(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void doctorNumInOfficeSuccess(AnalyzeInfo info) {

    }

    @Override
    public void doctorNumInPosition(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void doctorNumInPositionSuccess(AnalyzeInfo info) {

    }

    @Override
    public void doctorNumInSale(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void doctorNumInSaleSuccess(AnalyzeInfo info) {

    }

    @Override
    public void doctorNumInVisit(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void doctorNumInVisitSuccess(AnalyzeInfo info) {

    }

    @Override
    public void rate(int flag, JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void rateSuccess(AnalyzeInfo info) {

    }

    @Override
    public void yearAndMonthRate(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void yearAndMonthRateSuccess(AnalyzeInfo info) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads page 1 with the current filters and allows load-more again.
        pageNow = 1;
        hasMoreDate = false;
        getProductions(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false ends the footer and tells the layout no load is under way; true means a
        // request for the next page is out and getProductionsSuccess or onError will end it.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        } else {
            pageNow = pageNow + 1;
            getProductions(orgIds, saleIds, edKey.getText().toString(), pageNow, pageSize);
            return true;
        }
    }

    /**
     * Redraws both lists after selectList changes and shows the count on the sure button: 2 picks
     * give 确定(2), none give plain 确定.
     */
    private void updateAll() {
        adapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
        if (selectList.size() == 0) {
            tvSure.setText("确定");
        } else {
            tvSure.setText("确定(" + selectList.size() + ")");
        }
    }
}
