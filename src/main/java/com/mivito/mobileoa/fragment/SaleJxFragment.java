/*
 * Shows a paged list of category 2 SaleInfo records in a pull-to-refresh RecyclerView, where a
 * left swipe deletes a row and a right swipe edits it. Requests go through SalePresenterImpl,
 * which reports back through onLoadSuccess, deleteSucess or onError. pageNow, loadingMore and
 * hasMoreDate carry paging state between the refresh-layout callbacks and those results.
 * Published, edited or filtered records arrive as SaleEvent objects on RxBus. position, set when a
 * row is swiped, ties an edit event or a delete result back to its row.
 */
package com.mivito.mobileoa.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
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

public class SaleJxFragment extends BaseFragment<SalePresenterImpl> implements SaleCountView, SaleLoadedListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    /**
     * True once a later page has come back empty; while it holds, load-more requests are refused.
     * Pull-to-refresh and a filter event both set it back to false.
     */
    private boolean hasMoreDate;
    /**
     * Number of the last requested page, starting at 1; page 1 replaces the list and higher pages
     * append up to ten rows each.
     */
    private int pageNow = 1;
    /**
     * True only while a load-more request is in flight, so onError knows whether to step pageNow
     * back.
     */
    private boolean loadingMore;
    ArrayList<SaleInfo> mDatas = new ArrayList<>();
    SaleAdapter mAdapter;
    /**
     * Adapter index of the last swiped row; the type 1 SaleEvent and deleteSucess use it to find
     * the row to replace or remove.
     */
    int position;
    private CompositeSubscription subscriptions;
    /**
     * Filter values sent with every load; they start as empty strings and null entities, and a
     * type 2 SaleEvent replaces them.
     */
    private String pss = "";
    private String beginDate = "";
    private String endDate = "";
    private ProductionInfo production;
    private HospitalInfo hosiptal;
    private DoctorInfo doctor;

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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent and looks up only the refresh layout here; recyclerView is
        // assigned in SaleJxFragment$$ViewInjector.inject.
        View view =  inflater.inflate(R.layout.fragment_recycleview, null);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        bgaRefreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer, which drives
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        return view;
    }

    @Override
    protected View getLoadingTargetView() {
        return recyclerView;
    }

    @Override
    protected void initViewsAndEvents() {
        // mDatas is given to the adapter, and the code below edits mDatas and then calls a notify
        // method so the list redraws.
        mAdapter = new SaleAdapter(getContext(),mDatas);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //添加分割线
        recyclerView.addItemDecoration(
                new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getContext(),R.color.white)));
        //滑动事件
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            // Drag flags are 0 and swipe flags are left and right, so rows can be swiped but not
            // reordered.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int pos = viewHolder.getAdapterPosition();
                final SaleInfo item = mDatas.get(pos);
                // A left swipe only asks for confirmation; deleteSucess removes the row later, and
                // Cancel calls notifyDataSetChanged to redraw the swiped row in place.
                if (direction == ItemTouchHelper.LEFT ) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("确定删除吗?")
                            .setContentText("删除就不能撤回了!")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Deletion is allowed only when the upload date is on or after
                                    // the first day of last month, 00:00. For example, today
                                    // 2024-03-15 gives a cutoff of 2024-02-01.
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(DateUtils.parseDate(item.getUploadDate(),"yyyy-MM-dd"));
                                    Calendar calendarNow = Calendar.getInstance();
                                    calendarNow.set(Calendar.DAY_OF_MONTH,1);
                                    calendarNow.add(Calendar.MONTH,-1);
                                    // Round-tripping through a yyyy-MM-dd string drops the time of
                                    // day. 2024-03-15 14:30 becomes 2024-02-01 14:30 after the two
                                    // steps above and 2024-02-01 00:00 here, so an upload dated
                                    // 2024-02-01, which also parses to midnight, counts as equal
                                    // and passes.
                                    calendarNow.setTime(DateUtils.parseDate(DateUtils.formatDate(calendarNow.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                    // The dialog is dismissed only in the passing branch; when the
                                    // date is too old, it stays open and shows the toast.
                                    if(calendarNow.getTime().getTime() < c.getTime().getTime() || calendarNow.getTime().getTime() ==c.getTime().getTime()){
                                        // Recorded so deleteSucess removes this row once the
                                        // server confirms the delete.
                                        position = pos;
                                        sweetAlertDialog.dismissWithAnimation();
                                        showProgressBar("正在删除请稍后",false);
                                        delete(item.getId());
                                    }else{
                                        showToast("删除的有效期是上月至本月数据！");
                                    }
                                }
                            })
                            .setCancelText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                    sweetAlertDialog.show();
                }else if (direction == ItemTouchHelper.RIGHT) {
                    // Saved so that the type 1 SaleEvent arriving after the edit replaces the item
                    // at this index.
                    position = pos;
                    //编辑
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("saleInfo",item);
                    bundle.putInt("category",2);
                    bundle.putInt("type",1);
                    readyGo(PublishSaleActivity.class,bundle);
                    // Redraws the swiped-away row back in place while the edit screen is open.
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Runs when a swipe or its animation ends: puts the foreground view back and hides
                // the coloured background and both icons shown during the swipe.
                getDefaultUIUtil().clearView(((SaleAdapter.ItemViewHolder) viewHolder).vItem);
                ((SaleAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundColor(Color.TRANSPARENT);
                ((SaleAdapter.ItemViewHolder) viewHolder).ivEdit.setVisibility(View.GONE);
                ((SaleAdapter.ItemViewHolder) viewHolder).ivDelete.setVisibility(View.GONE);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (viewHolder != null) {
                    // Only the foreground vItem goes to the default UI helper, so it moves alone
                    // and uncovers vBackground behind it.
                    getDefaultUIUtil().onSelected(((SaleAdapter.ItemViewHolder) viewHolder).vItem);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The sign of dX picks what is revealed: positive (rightward) shows the edit
                // colour and icon, negative shows the delete colour and icon, and 0 leaves the
                // last state unchanged.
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

        // The fragment acts as both view and load listener for the presenter, so results come back
        // through onLoadSuccess, deleteSucess and onError.
        mvpPresenter = new SalePresenterImpl(getContext(),this,this);
        subscriptions = new CompositeSubscription();
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(new Action1() {
            @Override
            public void call(Object event) {
                // Handles only SaleEvent objects whose saleInfo has category 2; every other event
                // is ignored.
                if (event instanceof SaleEvent && ((SaleEvent) event).saleInfo.getCategory()==2) {
                    if(((SaleEvent) event).type==0){
                        //发布
                        hideLoading();
                        // A published item is inserted at index 0 locally, without a new request.
                        mDatas.add(0,((SaleEvent) event).saleInfo);
                    }else if(((SaleEvent) event).type==1){
                        //修改
                        mDatas.remove(position);
                        // Replaces the item at position, the index saved when the row was swiped
                        // right.
                        mDatas.add(position,((SaleEvent) event).saleInfo);
                    }else if(((SaleEvent) event).type==2){
                        //筛选统计
                        pageNow = 1;
                        // A filter event restarts at page 1 with load-more allowed, stores the new
                        // filter, and requests the first page with it; later refreshes and pages
                        // reuse these values.
                        showLoading("正在查询。。。");
                        hasMoreDate = false;
                        production = ((SaleEvent) event).saleInfo.getProduction();
                        hosiptal = ((SaleEvent) event).saleInfo.getHospital();
                        doctor = ((SaleEvent) event).saleInfo.getDoctor();
                        beginDate = ((SaleEvent) event).saleInfo.getBeginTime();
                        endDate = ((SaleEvent) event).saleInfo.getEndTime();
                        pss = ((SaleEvent) event).saleInfo.getPss();
                        loadData(2,hosiptal,production,doctor,pss,beginDate,endDate,pageNow,10);
                    }
                    // For type 2 this only redraws the current list; the filtered rows appear when
                    // onLoadSuccess runs.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }));
        //加载请求数据
        showLoading("正在加载请稍后");
        // The first load runs with the starting filter values: null entities and empty strings.
        loadData(2,hosiptal,production,doctor,pss,beginDate,endDate,pageNow,10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription made in initViewsAndEvents, so events are no longer
        // delivered to this fragment.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_recycleview;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void initialized() {

    }

    @Override
    public void loadData(int category, HospitalInfo hospital, ProductionInfo production, DoctorInfo doctor, String pss, String beginDate, String endDate, int page, int size) {
        // Every caller in this class passes category 2 and page size 10.
        mvpPresenter.loadData(category,hospital,production,doctor,pss,beginDate,endDate,page,size);
    }

    @Override
    public void create(int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {

    }

    @Override
    public void delete(int id) {
        mvpPresenter.delete(id);
    }

    @Override
    public void modify(int id, int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {

    }

    @Override
    public void count(int category, String beginDate, String endDate) {

    }

    @Override
    public void onError(Throwable t) {
        // Closes whichever indicator the request used: page 1 means a refresh, any higher page
        // means load-more.
        closeProgressBar();
        hideLoading();
        if (bgaRefreshLayout != null) {
            if (pageNow == 1) {
                bgaRefreshLayout.endRefreshing();
            } else {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // Rolls back only the increment made by a load-more; a failed refresh leaves pageNow at 1.
        if (loadingMore) {
            loadingMore = false;
            pageNow--;
        }
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), t);
    }

    @Override
    public void onLoadSuccess(Result<SaleInfo> result) {
        loadingMore = false;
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
        // Page 1 replaces the list and later pages append. An empty page 1 clears the list and
        // shows the empty view. An empty later page sets hasMoreDate, which stops further
        // load-more calls until a refresh or filter resets it; pageNow stays on that empty page.
        if (result.getContent().size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            mDatas.addAll(result.getContent());
        } else {
            if (pageNow == 1) {
                mDatas.clear();
                toggleShowEmpty(true,"没有更多数据",null);
            } else {
                hasMoreDate = true;
                showToast("没有更多数据");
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
        SweetAlertDialog del = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("删除成功!")
                .setConfirmText("确定")
                .setConfirmClickListener(null);
        del.show();
        // position is the index saved on the left swipe; the row leaves the adapter and mDatas
        // here, and an emptied list shows the empty view.
        mAdapter.notifyItemRemoved(position);
        mDatas.remove(position);
        //检查是否没有更多数据
        if(mDatas.size()==0){
            //显示为空提示
            toggleShowEmpty(true,"没有更多数据",null);
        }
    }

    @Override
    public void editSuccess(Result<SaleInfo> result) {

    }

    @Override
    public void countSuccess(JSONArray result) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1 with the current filter and clears the end-of-data
        // flag.
        pageNow = 1;
        hasMoreDate = false;
        loadingMore = false;
        loadData(2,hosiptal,production,doctor,pss,beginDate,endDate,pageNow,10);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After an empty later page, the footer is closed at once and false is returned, so no
        // request is made.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        } else {
            // The page number moves forward before the request. If the request fails, onError
            // moves it back, so the next load-more asks for the same page again.
            pageNow++;
            loadingMore = true;
            loadData(2,hosiptal,production,doctor,pss,beginDate,endDate,pageNow,10);
            return true;
        }
    }
}
