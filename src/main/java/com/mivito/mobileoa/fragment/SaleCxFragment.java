/*
 * Shows category 1 sales records in a paged, pull-to-refresh list, where a left swipe on a row
 * deletes it and a right swipe edits it. Requests go through SalePresenterImpl, which reports back
 * via onLoadSuccess, deleteSucess and onError, while pageNow, loadingMore and hasMoreDate carry
 * the paging state between those calls. Records changed elsewhere arrive as SaleEvent objects on
 * the RxBus and are applied to mDatas, the list the adapter shows. The position field links a
 * swipe to the delete result or edit event that follows it, and a later swipe overwrites it.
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

import rx.subscriptions.CompositeSubscription;

/**
 * 描述：产品销售界面
 */
public  class SaleCxFragment extends BaseFragment<SalePresenterImpl> implements SaleCountView, SaleLoadedListener, BGARefreshLayout.BGARefreshLayoutDelegate {

      @InjectView(R.id.rl_modulename_refresh)
      BGARefreshLayout   bgaRefreshLayout;
      @InjectView(R.id.home_view)
      RecyclerView       recyclerView;
      /**
       * 1-based number of the last page requested; page 1 replaces the list, and higher pages
       * append to it.
       */
      private int pageNow = 1;
      SaleAdapter          mAdapter;
      /**
       * The same list instance is handed to SaleAdapter, so every change made here needs a notify
       * call before the view updates.
       */
      ArrayList<SaleInfo>  mDatas       = new ArrayList<>();
      /**
       * Becomes true once a page after the first comes back empty, and stays true until a refresh
       * or a new search resets it; while it is true, load-more ends at once without a request.
       */
      private boolean      hasMoreDate;
      /**
       * True while a load-more request is pending, so an error can step pageNow back.
       */
      private boolean      loadingMore;
      /**
       * Adapter index of the row last swiped; deleteSucess removes that row, and a type 1
       * SaleEvent replaces it.
       */
      int                  position;
      /**
       * Filter values sent with every loadData call; they start null or empty and change only when
       * a type 2 SaleEvent arrives.
       */
      private HospitalInfo hosiptal;
      private ProductionInfo   production;
      private DoctorInfo       doctor;
      private String pss       = "";
      private String beginDate = "";
      private String endDate   = "";
      /**
       * Holds the RxBus subscription made in initViewsAndEvents so that onDestroy can release it.
       */
      private CompositeSubscription subscriptions;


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
            View view = inflater.inflate(R.layout.fragment_recycleview, null);
            bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
            // Registering this fragment as delegate routes a pull-down to
            // onBGARefreshLayoutBeginRefreshing and a pull-up to
            // onBGARefreshLayoutBeginLoadingMore.
            bgaRefreshLayout.setDelegate(this);
            // 设置下拉刷新和上拉加载更多的风格
            BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
            // The true argument given to the view holder enables the load-more footer, which
            // onBGARefreshLayoutBeginLoadingMore depends on.
            bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
            return view;
      }

      /**
       * onError hands this view to ExceptionUtils.handException along with the throwable.
       */
      @Override
      protected View getLoadingTargetView() {
            return recyclerView;
      }

      @Override
      protected void initViewsAndEvents() {

            mAdapter = new SaleAdapter(getContext(), mDatas);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getContext(), R.color.white)));
            // Drag directions are 0 and onMove returns false, so rows can be swiped left or right
            // but never reordered.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

                  @Override
                  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        return false;
                  }

                  @Override
                  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        // The item is captured when the swipe completes, so the dialog and the
                        // edit screen work on that record, not on a later lookup.
                        final int pos = viewHolder.getAdapterPosition();
                        final SaleInfo item = mDatas.get(pos);
                        if (direction == ItemTouchHelper.LEFT) {
                              new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText("确定删除吗?").setContentText("删除就不能撤回了!").setConfirmText("确定").setConfirmClickListener(sweetAlertDialog -> {

                                    // 只允许删除上月1日及以后的数据
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(DateUtils.parseDate(item.getUploadDate(), "yyyy-MM-dd"));
                                    Calendar calendar1 = Calendar.getInstance();
                                    // Sets the day to the 1st, steps back a month and drops the
                                    // time of day: if today is 15 March, the cutoff is 1 February
                                    // 00:00.
                                    calendar1.set(Calendar.DATE, 1);
                                    calendar1.add(Calendar.MONTH, -1);
                                    calendar1.setTime(DateUtils.parseDate(DateUtils.formatDate(calendar1.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                    // Deletes only when the upload date is on or after the cutoff:
                                    // with a cutoff of 1 February, uploads dated 1 February or 10
                                    // March are deleted, and one dated 31 January gets the toast.
                                    if(calendar1.getTime().getTime() < calendar.getTime().getTime() || calendar1.getTime().getTime() == calendar.getTime().getTime()) {
                                          // Stored so that deleteSucess removes this same row once
                                          // the presenter reports back.
                                          position = pos;
                                          sweetAlertDialog.dismissWithAnimation();
                                          showProgressBar("正在删除请稍后", false);
                                          delete(item.getId());
                                    } else {
                                          showToast("删除的有效期是上月至本月数据！");
                                    }

                              }).setCancelText("取消").showCancelButton(true).setCancelClickListener(sDialog -> {
                                    // Notifying the adapter rebinds the rows, so the row that was
                                    // swiped away is shown again after cancel.
                                    sDialog.cancel();
                                    mAdapter.notifyDataSetChanged();
                              }).show();
                        } else if (direction == ItemTouchHelper.RIGHT) {
                              // Kept so that a type 1 SaleEvent carrying the edited record can
                              // replace this row.
                              position = pos;
                              Bundle bundle = new Bundle();
                              bundle.putSerializable("saleInfo", item);
                              bundle.putInt("category", 1);
                              bundle.putInt("type", 1);
                              readyGo(PublishSaleActivity.class, bundle);
                              // The row is rebound at once, so it returns to its place while the
                              // edit screen is open.
                              mAdapter.notifyDataSetChanged();
                        }
                  }


                  @Override
                  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // The swipe moves only the vItem foreground; clearing puts it back and
                        // resets the background colour and icons that onChildDraw set.
                        getDefaultUIUtil().clearView(((SaleAdapter.ItemViewHolder) viewHolder).vItem);
                        ((SaleAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundColor(0x00000000);
                        ((SaleAdapter.ItemViewHolder) viewHolder).ivEdit.setVisibility(View.GONE);
                        ((SaleAdapter.ItemViewHolder) viewHolder).ivDelete.setVisibility(View.GONE);
                  }

                  @Override
                  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        if (viewHolder != null) {
                              getDefaultUIUtil().onSelected(((SaleAdapter.ItemViewHolder) viewHolder).vItem);
                        }
                  }

                  @Override
                  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        getDefaultUIUtil().onDraw(c, recyclerView, ((SaleAdapter.ItemViewHolder) viewHolder).vItem, dX, dY, actionState, isCurrentlyActive);
                        // A positive dX is a right swipe, shown with the edit colour and icon, and
                        // a negative dX is a left swipe, shown as delete; at dX 0 the last state
                        // is left as it is.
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

            // This fragment serves as both view and load listener, so results come back in
            // onLoadSuccess, deleteSucess and onError.
            mvpPresenter = new SalePresenterImpl(getContext(), this, this);
            subscriptions = new CompositeSubscription();
            subscriptions.add(RxBus.getRxBusSingleton().subscribe(event -> {
                  if (event instanceof SaleEvent) {
                        // Only category 1 records are handled; events for other categories are
                        // ignored.
                        if (((SaleEvent) event).saleInfo.getCategory() == 1) {
                              if (((SaleEvent) event).type == 0) {
                                    hideLoading();
                                    // Type 0 puts a new record at the top of the list and hides
                                    // any loading view.
                                    mDatas.add(0, ((SaleEvent) event).saleInfo);
                              } else if (((SaleEvent) event).type == 1) {
                                    // Type 1 swaps the record at the last swiped position, so it
                                    // keeps its place in the list.
                                    mDatas.remove(position);
                                    mDatas.add(position, ((SaleEvent) event).saleInfo);
                              } else if (((SaleEvent) event).type == 2) {
                                    // Type 2 is a new search: paging restarts at page 1, the
                                    // end-of-data flag is cleared, and the filters are taken from
                                    // the event's record before reloading.
                                    pageNow = 1;
                                    hasMoreDate = false;
                                    showLoading("正在查询。。。");
                                    production = ((SaleEvent) event).saleInfo.getProduction();
                                    hosiptal = ((SaleEvent) event).saleInfo.getHospital();
                                    doctor = ((SaleEvent) event).saleInfo.getDoctor();
                                    beginDate = ((SaleEvent) event).saleInfo.getBeginTime();
                                    endDate = ((SaleEvent) event).saleInfo.getEndTime();
                                    pss = ((SaleEvent) event).saleInfo.getPss();
                                    loadData(1, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
                              }
                              // One notify call covers all three event types.
                              mAdapter.notifyDataSetChanged();
                        }
                  }
            }));

            // The first load asks for page 1 with the initial, unset filters.
            showLoading("正在加载请稍后");
            loadData(1, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
      }

      @Override
      public void onDestroy() {
          super.onDestroy();
          // Dropping the RxBus subscription stops events from reaching this fragment after it is
          // destroyed.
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
            // Every caller in this fragment passes category 1 and a page size of 10.
            mvpPresenter.loadData(category, hospital, production, doctor, pss, beginDate, endDate, page, size);
      }

      @Override
      public void create(int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {

      }

      @Override
      public void delete(int id) {
            // The result comes back through deleteSucess or onError, and both close the progress
            // bar shown before this call.
            mvpPresenter.delete(id);
      }

      @Override
      public void modify(int id, int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {

      }

      @Override
      public void count(int category, String beginDate, String endDate) {

      }

      @Override
      public void onError(Throwable throwable) {
            closeProgressBar();
            hideLoading();
            // loadingMore shows which indicator is running: a failed load-more steps pageNow back
            // from 3 to 2, so the next pull asks for page 3 again, while a failed refresh only
            // ends the refresh animation.
            if (loadingMore) {
                  loadingMore = false;
                  pageNow--;
                  if (bgaRefreshLayout != null) bgaRefreshLayout.endLoadingMore();
            } else {
                  if (bgaRefreshLayout != null) bgaRefreshLayout.endRefreshing();
            }
            ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), throwable);
      }

      @Override
      public void onLoadSuccess(Result<SaleInfo> result) {
            // The flag is cleared first so that a later error is not taken for a failed load-more.
            loadingMore = false;
            hideLoading();
            closeProgressBar();
            // A pageNow of 1 means this answers a refresh, the first load or a new search; any
            // higher page answers a load-more.
            if (pageNow == 1) {
                  if (bgaRefreshLayout != null) bgaRefreshLayout.endRefreshing();
            } else {
                  if (bgaRefreshLayout != null) bgaRefreshLayout.endLoadingMore();
            }
            // A non-empty page 1 replaces the list, and a non-empty later page is appended: page 2
            // adds records 11 to 20 after the first ten.
            if (result.getContent().size() != 0) {
                  if (pageNow == 1) {
                        mDatas.clear();
                  }
                  mDatas.addAll(result.getContent());
            } else {
                  // An empty page 1 clears the list and shows the empty view; an empty later page
                  // only sets hasMoreDate, so later pulls stop.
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
      public void createSuccess(Result<SaleInfo> result) {

      }

      @Override
      public void deleteSucess(Result<SaleInfo> result) {
            closeProgressBar();
            new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE).setTitleText("删除成功!").setConfirmText("确定").setConfirmClickListener(null).show();
            // The adapter is told of the removal before the item is taken out of mDatas, both at
            // the stored position.
            mAdapter.notifyItemRemoved(position);
            mDatas.remove(position);
            // Shows the empty view once the last row has been deleted.
            if (mDatas.size() == 0) {
                  toggleShowEmpty(true, "没有更多数据", null);
            }
      }

      @Override
      public void editSuccess(Result<SaleInfo> result) {

      }

      @Override
      public void countSuccess(JSONArray jsonArray) {

      }

      @Override
      public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            // A pull-down restarts paging at page 1 with the current filters and turns load-more
            // back on.
            pageNow = 1;
            hasMoreDate = false;
            loadData(1, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
      }

      @Override
      public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
            // Ends the footer without a request once an empty later page has been seen.
            if (hasMoreDate) {
                  refreshLayout.endLoadingMore();
                  return false;
            }
            // The page is advanced before the request; an error steps it back in onError.
            pageNow++;
            loadingMore = true;
            loadData(1, hosiptal, production, doctor, pss, beginDate, endDate, pageNow, 10);
            // Returning true leaves the footer running until onLoadSuccess or onError ends it.
            return true;
      }
}
