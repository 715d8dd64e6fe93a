/*
 * Shows a paged list of sales records of category 0, ten rows per page, with pull-to-refresh,
 * load-more and swipe gestures: a left swipe deletes after confirmation, and a right swipe opens
 * the edit screen. Loads and deletes go through SalePresenterImpl, which receives the fragment as
 * both view and listener; results arrive in onLoadSuccess, deleteSucess and onError. The filters
 * and the page number are kept in fields, so refresh, load-more and filtered queries all reuse
 * them, and a query event from RxBus replaces the filters and restarts at page 1. The swipe
 * handler stores the touched row index in position before calling out, and the delete callback and
 * the edit event later act on that index.
 */
package com.mivito.mobileoa.fragment;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.publish.PublishSaleActivity;
import com.mivito.mobileoa.adapter.SaleAdapter;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.SaleInfo;
import com.mivito.mobileoa.event.SaleEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.SaleLoadedListener;
import com.mivito.mobileoa.presenter.impl.SalePresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.SaleCountView;

import java.util.ArrayList;
import java.util.Calendar;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SaleGjFragment extends BaseFragment<SalePresenterImpl> implements SaleCountView, SaleLoadedListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;

    /**
     * Page last requested, starting at 1; page 1 replaces the list and every higher page is
     * appended to it.
     */
    private int pageNow = 1;
    SaleAdapter mAdapter;
    /**
     * Backing list shared with SaleAdapter; each change made to it here is followed by a notify
     * call on mAdapter.
     */
    ArrayList<SaleInfo> mDatas = new ArrayList<>();

    /**
     * Current query filters: null or empty strings until a query event sets them, and then reused
     * by every later load.
     */
    private HospitalInfo hosiptal;
    private DoctorInfo doctor;
    private ProductionInfo production;

    private String pss = "";
    private String beginDate = "";
    private String endDate = "";

    /**
     * Index of the row last swiped. deleteSucess and a modify event read it later, so it must be
     * set before the delete request is sent or the edit screen is opened.
     */
    int position;
    /**
     * Becomes true once a later page comes back empty; while it is true, load-more ends at once.
     * Refresh and a new query set it back to false.
     */
    private boolean hasMoreDate;
    /**
     * True while a load-more request is in flight, so a failure can step pageNow back.
     */
    private boolean loadingMore;
    /**
     * Holds the RxBus subscription made in initViewsAndEvents, so that onDestroy can drop it.
     */
    private CompositeSubscription subscriptions;

    @Override
    protected void onFirstUserVisible() {
        showLoading("正在加载请稍后");
        // The first load uses the initial filters, page 1 and ten rows.
        loadData(0, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_recycleview, null);
        bgaRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.rl_modulename_refresh);
        // Routes pull-down and pull-up gestures to onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore below.
        bgaRefreshLayout.setDelegate(this);

        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        return contentView;
    }

    @Override
    protected View getLoadingTargetView() {
        // The base class's loading and empty views, and the error shown by ExceptionUtils, are
        // placed over the list view.
        return recyclerView;
    }

    @Override
    protected void initViewsAndEvents() {

        // The adapter is given the same list object, so edits to mDatas show up after a notify
        // call.
        mAdapter = new SaleAdapter(getContext(), mDatas);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getContext(), R.color.white)));

        // No drag directions and swipes both ways; onMove returns false, so rows are never
        // reordered.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int pos = viewHolder.getAdapterPosition();
                // The row's adapter index at swipe time selects the record and is kept for the
                // later callbacks.
                final SaleInfo item = mDatas.get(pos);
                // 向左滑动则删除
                if (direction == ItemTouchHelper.LEFT) {
                    // 新建对话框
                    final SweetAlertDialog delDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                    delDialog.setTitleText("确定删除吗?")
                            .setContentText("删除就不能撤回了!")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    // Deletion is only allowed for records uploaded on or after
                                    // the first day of last month (00:00). For example, on 15
                                    // March the cutoff is 1 February.
                                    Calendar dstDate = Calendar.getInstance();
                                    // Upload date of the swiped record, parsed at day precision.
                                    dstDate.setTime(DateUtils.parseDate(item.getUploadDate(), "yyyy-MM-dd"));

                                    Calendar cal = Calendar.getInstance();
                                    // Setting the day to 1 before stepping back one month lands on
                                    // the first of the previous month whatever today's day is. The
                                    // format-and-parse round trip then drops the time of day, so
                                    // the cutoff is midnight.
                                    cal.set(Calendar.DATE, 1);
                                    cal.add(Calendar.MONTH, -1);
                                    cal.setTime(DateUtils.parseDate(DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));

                                    // Together the two tests mean the cutoff is strictly later
                                    // than the upload date. For example, a cutoff of 1 Feb rejects
                                    // an upload dated 31 Jan but accepts 1 Feb, which compares
                                    // equal.
                                    if (cal.getTime().getTime() >= dstDate.getTime().getTime() && cal.getTime().getTime() != dstDate.getTime().getTime()) {
                                        showToast("删除的有效期是上月至本月数据！");
                                        return;
                                    }

                                    // Stored before the request so that deleteSucess removes this
                                    // row.
                                    position = pos;
                                    sweetAlertDialog.dismissWithAnimation();
                                    // 提交删除
                                    showProgressBar("正在删除请稍后", false);
                                    delete(item.getId());

                                }
                            })
                            .setCancelText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                    // Rebinding the rows draws the swiped-away row back in place
                                    // after a cancel.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }).show();
                } else if (direction == ItemTouchHelper.RIGHT) {
                    position = pos;
                    // 编辑
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("saleInfo", item);
                    // Category 0 and type 1 are the values that the event handler below treats as
                    // this list and as a modification.
                    bundle.putInt("category", 0);
                    bundle.putInt("type", 1);
                    // 启动带参数的Activity
                    readyGo(PublishSaleActivity.class, bundle);
                    // Rebinds the rows so the swiped row reappears while the edit screen is open.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Once a gesture settles, the foreground is reset and the background colour and
                // both icons are cleared, so recycled rows start plain.
                getDefaultUIUtil().clearView(((SaleAdapter.ItemViewHolder) viewHolder).vItem);
                ((SaleAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundColor(0);
                ((SaleAdapter.ItemViewHolder) viewHolder).ivEdit.setVisibility(View.GONE);
                ((SaleAdapter.ItemViewHolder) viewHolder).ivDelete.setVisibility(View.GONE);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // viewHolder is null when a selection ends, so only a started gesture is passed
                // on.
                if (viewHolder != null)
                    getDefaultUIUtil().onSelected(((SaleAdapter.ItemViewHolder) viewHolder).vItem);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only the foreground vItem follows the finger, which uncovers vBackground. A
                // positive dX (right) shows the edit colour and icon, a negative dX (left) shows
                // the delete ones, and zero changes neither.
                getDefaultUIUtil().onDraw(c, recyclerView, ((SaleAdapter.ItemViewHolder) viewHolder).vItem, dX, dY, actionState, isCurrentlyActive);
                if (dX > 0) {
                    ((SaleAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundResource(R.color.colorEdit);
                    ((SaleAdapter.ItemViewHolder) viewHolder).ivDelete.setVisibility(View.GONE);
                    ((SaleAdapter.ItemViewHolder) viewHolder).ivEdit.setVisibility(View.VISIBLE);
                }
                if (dX < 0) {
                    ((SaleAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundResource(R.color.colorDelete);
                    ((SaleAdapter.ItemViewHolder) viewHolder).ivEdit.setVisibility(View.GONE);
                    ((SaleAdapter.ItemViewHolder) viewHolder).ivDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                getDefaultUIUtil().onDrawOver(c, recyclerView, ((SaleAdapter.ItemViewHolder) viewHolder).vItem, dX, dY, actionState, isCurrentlyActive);
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Passing the fragment as both the view and the load listener routes the results to the
        // callbacks below.
        mvpPresenter = new SalePresenterImpl(getContext(), this, this);

        subscriptions = new CompositeSubscription();
        // Bus events are acted on only when they are SaleEvents whose record has category 0; other
        // events are ignored.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(new Action1() {
            @Override
            public void call(Object event) {
                // type: 0 新增, 1 修改, 2 查询
                if (event instanceof SaleEvent && ((SaleEvent) event).saleInfo.getCategory() == 0) {
                    if (((SaleEvent) event).type == 0) {
                        hideLoading();
                        // A newly created record goes to the top of the list.
                        mDatas.add(0, ((SaleEvent) event).saleInfo);
                    } else if (((SaleEvent) event).type == 1) {
                        // Replaces the row at the index stored by the last right swipe.
                        mDatas.remove(position);
                        mDatas.add(position, ((SaleEvent) event).saleInfo);
                    } else if (((SaleEvent) event).type == 2) {
                        // A query resets paging, copies its filters into the fields so that later
                        // refreshes and load-more keep them, and reloads page 1.
                        pageNow = 1;
                        hasMoreDate = false;
                        showLoading("正在查询。。。");
                        production = ((SaleEvent) event).saleInfo.getProduction();
                        hosiptal = ((SaleEvent) event).saleInfo.getHospital();
                        doctor = ((SaleEvent) event).saleInfo.getDoctor();
                        beginDate = ((SaleEvent) event).saleInfo.getBeginTime();
                        endDate = ((SaleEvent) event).saleInfo.getEndTime();
                        pss = ((SaleEvent) event).saleInfo.getPss();
                        loadData(0, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }
        }));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching the list once the fragment is gone; this relies on
        // initViewsAndEvents having created subscriptions.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_recycleview;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * Events arrive through RxBus instead of the base class's event bus, so onEventComming stays
     * empty.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void initialized() {

    }

    @Override
    public void loadData(int category, HospitalInfo hospital, ProductionInfo production, DoctorInfo doctor, String pss, String beginDate, String endDate, int page, int size) {
        // Forwards unchanged to the presenter; every caller in this class passes category 0 and a
        // page size of 10.
        mvpPresenter.loadData(category, hospital, production, doctor, pss, beginDate, endDate, page, size);
    }

    /**
     * This list does not create, modify or count records, so these interface methods are left
     * empty.
     */
    @Override
    public void create(int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {
        // Nothing
    }

    @Override
    public void delete(int id) {
        mvpPresenter.delete(id);
    }

    @Override
    public void modify(int id, int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {
        // Nothing
    }

    @Override
    public void count(int category, String beginDate, String endDate) {
    }

    @Override
    public void onError(Throwable throwable) {
        // 关闭提示
        closeProgressBar();
        hideLoading();
        // Both indicators are ended because the failed request may have been a refresh, a
        // load-more or a delete.
        if (bgaRefreshLayout != null) {
            bgaRefreshLayout.endRefreshing();
            bgaRefreshLayout.endLoadingMore();
        }
        // Undoes the page step taken in onBGARefreshLayoutBeginLoadingMore, so the next pull asks
        // for the same page again. For example, a failed page 3 leaves pageNow at 2.
        if (loadingMore) {
            loadingMore = false;
            pageNow--;
        }

        // The error is reported through ExceptionUtils on the list view.
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), throwable);
    }

    @Override
    public void onLoadSuccess(Result<SaleInfo> userResult) {
        hideLoading();
        closeProgressBar();
        loadingMore = false;

        // pageNow tells which indicator to end: page 1 comes from the first load, a refresh or a
        // query, and higher pages come from load-more.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }

        // A non-empty page 1 replaces the list, and a non-empty later page is appended to it.
        if (userResult.getContent().size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            mDatas.addAll(userResult.getContent());
        } else {
            // An empty first page means no matches, so the list is cleared and the empty view is
            // shown. An empty later page only marks the end, so further load-more calls stop.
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
    public void createSuccess(Result<SaleInfo> userResult) {

    }

    @Override
    public void deleteSucess(Result<SaleInfo> userResult) {
        closeProgressBar();
        new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("删除成功!")
                .setConfirmText("确定")
                .setConfirmClickListener(null).show();

        // Removes the row stored by the delete swipe; if the list is then empty, the empty view is
        // shown.
        mAdapter.notifyItemRemoved(position);
        mDatas.remove(position);

        if (mDatas.size() == 0) {
            toggleShowEmpty(true, "没有更多数据", null);
        }
    }

    @Override
    public void editSuccess(Result<SaleInfo> userResult) {

    }

    @Override
    public void countSuccess(JSONArray jsonArray) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh restarts at page 1 with the current filters and allows load-more again.
        pageNow = 1;
        hasMoreDate = false;
        loadData(0, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Once the end has been reached, the indicator is ended at once and false is returned.
        // Otherwise pageNow advances before the request, and loadingMore marks it so that onError
        // can step back.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        } else {
            pageNow++;
            loadingMore = true;
            loadData(0, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
            return true;
        }
    }
}
