/*
 * Shows one day's visits for the current user in a list and lets the user step between days.
 * nowCalendar holds the selected day. The previous, next and today buttons and RxBus VisitEvents
 * change it, then call getVisitOwn, which forwards to the presenter. Results return through
 * getVisitOwnSuccess or onError. Bus events can also replace or remove a single list entry in
 * place, and that bus subscription is released in onDestroy.
 */
package com.mivito.mobileoa.fragment;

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

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.Itemanimator.SlideInOutLeftItemAnimator;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.detail.DetailVisitActivity;
import com.mivito.mobileoa.adapter.VisitAdapter;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.entity.VisitInfo2;
import com.mivito.mobileoa.entity.VisitStatInfo;
import com.mivito.mobileoa.event.VisitEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.VisitLoadedListener;
import com.mivito.mobileoa.presenter.impl.VisitPresenterImpImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.VisitView;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class VisitMyFragment extends BaseFragment<VisitPresenterImpImpl> implements VisitView,VisitLoadedListener<VisitInfo> {
    private int pageNow = 1;
    @InjectView(R.id.tv_num)
    TextView tvNum;
    @InjectView(R.id.time_bar)
    RelativeLayout timeBar;
    @InjectView(R.id.tv_today)
    ImageView tvToday;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    @InjectView(R.id.iv_previous)
    ImageView ivPrevious;
    @InjectView(R.id.iv_next)
    ImageView ivNext;

    private VisitAdapter mAdapter;

    /**
     * The list handed to VisitAdapter is never reassigned. It is only cleared, filled, or edited
     * in place, and notifyDataSetChanged follows each edit.
     */
    private List<VisitInfo> mDatas = new ArrayList<VisitInfo>();

    private CompositeSubscription subscriptions;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The selected day. Previous and next change it in place, while the today button and bus type
     * 0 reset it. getVisitOwnSuccess reads it for the header, so the header shows whatever day is
     * selected when the response arrives.
     */
    Calendar nowCalendar = Calendar.getInstance();

    @Override
    protected void onFirstUserVisible() {
        showLoading("正在加载请稍后");
        // The first time the fragment is visible, it loads the day held by nowCalendar, which
        // starts as the current date. The date is formatted with the "yyyy-MM-dd HH:mm:ss"
        // pattern.
        getVisitOwn(DateUtils.getStartNowDate(nowCalendar, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        // This uses the same id as recyclerView, so the loading, empty and error views cover the
        // list.
        return ButterKnife.findById(getActivity(), R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {

        // The presenter gets this fragment as its view, which is how results reach
        // getVisitOwnSuccess and onError.
        mvpPresenter = new VisitPresenterImpImpl(getContext(), this);

        mAdapter = new VisitAdapter(getActivity().getApplicationContext(), R.layout.visit_item, mDatas);

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes mDatas directly. It matches the adapter row because the adapter
                // was built on this same list.
                bundle.putInt("id", mDatas.get(position).getId());
                readyGo(DetailVisitActivity.class, bundle);
            }
        });

        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new SlideInOutLeftItemAnimator(recyclerView));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10,
                ContextCompat.getColor(getContext(), R.color.white)));

        // 点击前一天
        RxView.clicks(ivPrevious).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(click -> {
            // throttleFirst above keeps the first click and drops the others within the next 1000
            // ms, so rapid taps move at most one day per second.
            showProgressBar(getString(R.string.loading), true);
            // The day is moved before the request, so the header built on success names the new
            // day.
            DateUtils.removeOneDay(nowCalendar);
            getVisitOwn(DateUtils.getStartNowDate(nowCalendar, "yyyy-MM-dd HH:mm:ss"));
        });
        // 点击后一天
        RxView.clicks(ivNext).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(click -> {
            showProgressBar(getString(R.string.loading), true);
            DateUtils.addOneDay(nowCalendar);
            getVisitOwn(DateUtils.getStartNowDate(nowCalendar, "yyyy-MM-dd HH:mm:ss"));
        });
        // 定位今天
        RxView.clicks(tvToday).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(click -> {
            showProgressBar(getString(R.string.loading), false);
            // A new instance replaces the old one, so the other handlers and the header see today.
            nowCalendar = Calendar.getInstance();
            getVisitOwn(DateUtils.getStartNowDate(nowCalendar, "yyyy-MM-dd HH:mm:ss"));
        });

        // 开启下RxBUS
        subscriptions = new CompositeSubscription();

        // Only VisitEvent is handled. type 0 jumps to the visit's date, 1 replaces the entry with
        // the same id, and 2 removes it. Other types and other event classes are ignored.
        Subscription subscription = RxBus.getRxBusSingleton().subscribe(event -> {
            if (event instanceof VisitEvent) {
                if (((VisitEvent) event).type == 0) {// 跳到事件中拜访的日期 并请求该日数据
                    hideLoading();
                    // hideLoading runs before showLoading, so any overlay already up is cleared
                    // before the new one appears.
                    showLoading("正在加载请稍后。。。");

                    // The same visitDate string sets the calendar, parsed with "yyyy-MM-dd". It
                    // also feeds the request, converted to "yyyy-MM-dd HH:mm:ss". This keeps the
                    // header and the loaded day in step.
                    nowCalendar.setTime(DateUtils.parseDate(((VisitEvent) event).visitInfo.getVisitDate(), "yyyy-MM-dd"));
                    getVisitOwn(DateUtils.formatSdfToSdf2(((VisitEvent) event).visitInfo.getVisitDate(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"));
                } else if (((VisitEvent) event).type == 1) {
                    // 刷新数据 替换原有列表中同id的元素
                    for (int i = 0; i < mDatas.size(); i++) {
                        // Only the first entry with a matching id is replaced, at the same index,
                        // so list order is kept. If nothing matches, the list is unchanged but
                        // still refreshed.
                        if (mDatas.get(i).getId() == ((VisitEvent) event).visitInfo.getId()) {
                            mDatas.remove(i);
                            mDatas.add(i, ((VisitEvent) event).visitInfo);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                } else if (((VisitEvent) event).type == 2) {
                    // 刷新数据 移除原有列表中同id的元素
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getId() == ((VisitEvent) event).visitInfo.getId()) {
                            // When the removal leaves the list empty, the empty state is shown.
                            mDatas.remove(i);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mDatas.size() == 0) {
                        toggleShowEmpty(true, "没有更多数据", null);
                    }
                }
            }
        });
        // Adding the subscription here lets onDestroy end it through the composite.
        subscriptions.add(subscription);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so events stop reaching this fragment after it is destroyed.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_visit_my;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onError(Throwable e) {
        // Both indicators are cleared because a load may have started either one. The buttons use
        // the progress bar, and the first load and bus jumps use the loading view.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), e);
    }

    @Override
    public void getVisitOwnSuccess(List<VisitInfo> Info) {
        hideLoading();
        closeProgressBar();
        // The header is the friendly date from DateUtils.getFriend followed by the result count.
        // For three visits it ends with "有3个拜访".
        tvNum.setText(DateUtils.getFriend(nowCalendar.getTime(), "yyyy-MM-dd", tvToday) + "有" + (Info.size()) + "个拜访");
        // A non-empty result replaces mDatas wholesale. An empty result leaves mDatas as it was
        // and shows the empty state over the list instead.
        if (Info.size() != 0) {
            mDatas.clear();
            mDatas.addAll(Info);
            mAdapter.notifyDataSetChanged();
        } else {
            toggleShowEmpty(true, "没有更多数据", null);
        }
    }

    @Override
    public void getListSuccess(Result<VisitInfo> Info) {

    }

    @Override
    public void getNumSuccess(Size size) {

    }

    @Override
    public void visitCreateSuccess(Result<VisitInfo> Info) {

    }

    @Override
    public void getVisitSuccess(VisitInfo Info) {

    }

    @Override
    public void arriveSuccess(Result<VisitInfo> Info) {

    }

    @Override
    public void leaveSuccess(Result<VisitInfo2> Info) {

    }

    @Override
    public void missVisitSuccess(Result<VisitInfo> Info) {

    }

    @Override
    public void deleteVisitSuccess(Result<VisitInfo> Info) {

    }

    @Override
    public void getManageSuccess(List<VisitStatInfo> info) {

    }


    @Override
    public void getVisitOwn(String visitDate) {
        // getVisitOwn is the only request this fragment forwards. Every day change ends up here.
        mvpPresenter.getVisitOwn(visitDate);
    }

    /**
     * The other request methods of VisitLoadedListener are left empty, as are the VisitView
     * callbacks besides getVisitOwnSuccess and onError.
     */
    @Override
    public void visitCreate(ProductionInfo production, HospitalInfo hospital, DoctorInfo doctor, String visitDate, String content, int category, PersonInfo assist) {

    }

    @Override
    public void getNum(DoctorInfo doctor) {

    }

    @Override
    public void getManage(String startDate) {

    }

    @Override
    public void getList(JSONArray ids, ProductionInfo production, HospitalInfo hosiptial, DoctorInfo doctor, String startDate, String endDate, int status, int page, int size) {

    }

    @Override
    public void missVisit(int id, String message, double longitude, double latitude, String name) {

    }

    @Override
    public void arrive(int id, double longitude, double latitude, String name) {

    }

    @Override
    public void leave(int id, String message, double longitude, double latitude, String name) {

    }

    @Override
    public void deleteVisit(int id) {

    }

    @Override
    public void getVisit(int id) {

    }
}
