/*
 * Shows the sale records that match a search, one page of ten at a time, and keeps the list in
 * step with sale changes posted on the RxBus. The filters come from the launching bundle.
 * initViewsAndEvents wires the refresh layout, adapter, presenter and bus subscription, then asks
 * for page 1, and the presenter answers through onLoadSuccess or onError. pageNow and the
 * end-of-data flag hasMoreDate are shared by pull-to-refresh, load-more and the bus's query event.
 * mDatas is the same list the adapter draws from, so each change to it is followed by a notify
 * call. Deleting runs through delete, which remembers the row, and then deleteSucess, which
 * removes it.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.SaleAdapter;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.SaleInfo;
import com.mivito.mobileoa.event.SaleEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.SaleLoadedListener;
import com.mivito.mobileoa.presenter.SalePresenter;
import com.mivito.mobileoa.presenter.impl.SalePresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.SaleCountView;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SaleStatisticalSearchActivity extends BaseSwipeBackActivity implements SaleCountView,
        SaleLoadedListener ,BGARefreshLayout.BGARefreshLayoutDelegate{

    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.title)
    TextView title;


    private SalePresenter salePresenter;
    private CompositeSubscription subscriptions;

    private SaleAdapter mAdapter;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    /**
     * Page last requested. At 1 the next result replaces the list; at higher values it is
     * appended.
     */
    private int pageNow = 1;


    /**
     * Backing list handed to SaleAdapter; rows change only by editing this list and then notifying
     * the adapter.
     */
    private ArrayList<SaleInfo> mDatas = new ArrayList<>();

    /**
     * Set to true once a later page comes back empty, and while it is true load-more sends no
     * request. Refresh and a new query set it back to false.
     */
    private boolean hasMoreDate;

    /**
     * Record category this screen filters on. It comes from the bundle, and unlike the other
     * filters no query event changes it.
     */
    private int category;
    private ProductionInfo production;
    private HospitalInfo hosiptal;
    private DoctorInfo doctor;
    /**
     * Passed unchanged to every load; nothing in this class assigns another value.
     */
    private String pss = "";
    private String beginDate = "";
    private String endDate = "";

    /**
     * Row of the record being edited or deleted, found by its id; -1 when this list doesn't hold it.
     */
    private int position;

    /**
     * Scans mDatas for the first record with the given id and returns its index, or -1 if none
     * matches. The cost grows with the number of loaded rows.
     */
    private int indexOf(int id) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId() == id) return i;
        }
        return -1;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the search filters. Bundle.getString gives null for a missing key, so absent dates
        // replace the empty-string defaults with null.
        category = extras.getInt("category");
        production = (ProductionInfo) extras.getSerializable("production");
        hosiptal = (HospitalInfo) extras.getSerializable("hospital");
        doctor = (DoctorInfo) extras.getSerializable("doctor");
        beginDate = extras.getString("beginDate");
        endDate = extras.getString("endDate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscription so events stop reaching this finished screen. subscriptions
        // is created in initViewsAndEvents, which must have run before this.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sale_statistical_search;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading, empty and error states are drawn over the list's own view.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("查询结果");

        // Routes the layout's refresh and load-more callbacks to the two delegate methods below.
        bgaRefreshLayout.setDelegate(this);

        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);


        // The adapter reads straight from mDatas, so later edits to that list appear after a
        // notify call.
        mAdapter = new SaleAdapter(getApplicationContext(), mDatas);
        recyclerView.setAdapter(mAdapter);

        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        //添加分割线
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(
                getApplicationContext(), R.color.white)));


        // This activity serves as both view and load listener, so presenter results come back to
        // onLoadSuccess, onError and deleteSucess.
        salePresenter = new SalePresenterImpl(getApplicationContext(), this, this);

        subscriptions = new CompositeSubscription();
        // Only SaleEvents whose record has this screen's category touch the list; every other
        // event is ignored.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof SaleEvent)
                    if(((SaleEvent) event).saleInfo.getCategory()==category){
                        if (((SaleEvent) event).type == 0) {
                            //添加
                            hideLoading();
                            // New records go to the top and appear at once, without another server
                            // request.
                            mDatas.add(0, ((SaleEvent) event).saleInfo);
                        } else if (((SaleEvent) event).type == 1) {
                            //编辑
                            position = indexOf(((SaleEvent) event).saleInfo.getId());
                            // Removing and re-inserting at the same index keeps the edited record
                            // in place; a record this list doesn't hold is left out.
                            if (position >= 0) {
                                mDatas.remove(position);
                                mDatas.add(position, ((SaleEvent) event).saleInfo);
                            }
                        } else if (((SaleEvent) event).type == 2) {
                            //查询
                            pageNow = 1;
                            hasMoreDate = false;
                            // Opens a progress dialog that onLoadSuccess or onError closes.
                            showProgressBar(getString(R.string.searching), true);
                            // The query replaces the product, hospital, doctor and date filters
                            // with those carried in the event; category and pss keep their values.
                            production = ((SaleEvent) event).saleInfo.getProduction();
                            hosiptal = ((SaleEvent) event).saleInfo.getHospital();
                            doctor = ((SaleEvent) event).saleInfo.getDoctor();
                            beginDate = ((SaleEvent)event).saleInfo.getBeginTime();
                            endDate = ((SaleEvent)event).saleInfo.getEndTime();
                            // A new search starts again at page 1 with a page size of 10, and
                            // uses this screen's category.
                            loadData(category, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
                        }
                        // Runs after every matching event, so a query redraws the old rows until
                        // onLoadSuccess replaces them.
                        mAdapter.notifyDataSetChanged();
                    }

            }
        }));

        showLoading(getString(R.string.loading));

        // The first request is page 1 with a page size of 10, using the bundle's filters.
        loadData(category,hosiptal,production,doctor,pss,beginDate,endDate,pageNow,10);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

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
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1, so onLoadSuccess replaces the list, and clears the
        // end flag so load-more works again.
        pageNow = 1;
        hasMoreDate = false;
        loadData(category, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Once the end has been reached, no request is sent, the indicator is stopped and false is
        // returned.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        }
        // Example: with pages 1 and 2 loaded, pageNow becomes 3 and page 3 is requested; onError
        // steps it back if that request fails.
        pageNow++;
        loadData(category, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
        return true;
    }


    @Override
    public void initialized() {

    }

    @Override
    public void loadData(int category, HospitalInfo hospital, ProductionInfo production, DoctorInfo doctor, String pss, String beginDate, String endDate, int page, int size) {
        // Forwards unchanged to the presenter, which reports back through onLoadSuccess or
        // onError.
        salePresenter.loadData(category,hospital,production,doctor,pss,beginDate,endDate,page,size);
    }

    @Override
    public void create(int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {

    }

    @Override
    public void delete(int id) {
        // The row is looked up before the request because deleteSucess removes the row at the
        // index stored here. It is -1 when the id isn't in the list.
        position = indexOf(id);
        salePresenter.delete(id);
    }

    @Override
    public void modify(int id, int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {

    }

    @Override
    public void count(int category, String beginDate, String endDate) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Closes both the progress dialog and the loading view, since either may be showing
        // depending on which path started the request.
        closeProgressBar();
        hideLoading();
        if (bgaRefreshLayout != null) {
            if (bgaRefreshLayout.isLoadingMore()) {
                // A failed load-more gives back its page number, so the next pull asks for the
                // same page. For example, page 3 fails, pageNow drops to 2, and the next pull
                // requests page 3 again.
                pageNow--;
            }
            bgaRefreshLayout.endRefreshing();
            bgaRefreshLayout.endLoadingMore();
        }
        // ExceptionUtils decides how the failure is shown over the list view.
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void onLoadSuccess(Result<SaleInfo> result) {
        hideLoading();
        closeProgressBar();
        // pageNow decides which indicator is stopped: refreshing for page 1, loading-more for
        // later pages.
        if (pageNow== 1) {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endRefreshing();
        } else {
            if (bgaRefreshLayout != null)
                bgaRefreshLayout.endLoadingMore();
        }
        if (result.getContent().size() != 0) {
            if (pageNow == 1){
                // Page 1 replaces what was shown; later pages are appended after it.
                mDatas.clear();
            }
            mDatas.addAll(result.getContent());
        } else {
            if (pageNow == 1) {
                mDatas.clear();
                // An empty first page empties the list and shows the no-data state.
                toggleShowEmpty(true,getString(R.string.no_data),null);
            } else {
                // An empty later page marks the end, so onBGARefreshLayoutBeginLoadingMore stops
                // requesting until a refresh or a query.
                hasMoreDate = true;
                showToast(getString(R.string.no_data));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void createSuccess(Result<SaleInfo> result) {

    }

    @Override
    public void deleteSucess(Result<SaleInfo> result) {
        closeProgressBar();
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("删除成功!")
                .setConfirmText("确定")
                .setConfirmClickListener(null).show();
        // Removes the row at the index stored by delete, telling the adapter first and then
        // dropping the record from mDatas.
        mAdapter.notifyItemRemoved(position);
        mDatas.remove(position);
        // Once the last row is gone, the no-data state is shown.
        if (mDatas.size() == 0){
            toggleShowEmpty(true, getString(R.string.no_data), null);
        }
    }

    @Override
    public void editSuccess(Result<SaleInfo> result) {

    }

    @Override
    public void countSuccess(JSONArray jsonArray) {

    }
}
