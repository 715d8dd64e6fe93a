/*
 * Shows visit statistics for one day and lets the user step to the previous or next day or back to
 * today. Each step updates the shared nowCalendar, shows a progress indicator and asks the
 * presenter for that day. getManageSuccess then dismisses the indicators, relabels the day, and
 * rebuilds mDatas by merging adjacent records of the same employee before refreshing the adapter.
 * Tapping a row opens VisitManageResultActivity for that employee over the whole selected day.
 */
package com.mivito.mobileoa.activity;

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
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.VisitStatAdapter;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.entity.VisitInfo2;
import com.mivito.mobileoa.entity.VisitStatInfo;
import com.mivito.mobileoa.listener.VisitLoadedListener;
import com.mivito.mobileoa.presenter.VisitPresenter;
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

import rx.functions.Action1;

public class VisitManageActivity extends BaseSwipeBackActivity  implements VisitView,VisitLoadedListener<VisitInfo> {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_num)
    TextView tvNum;
    private VisitPresenter visitPresenter;
    /**
     * Only its value of 1 is tested, in getManageSuccess, to choose between the empty view and a
     * toast when no data comes back.
     */
    private int pageNow=1;
    /**
     * Cleared and refilled in place, never reassigned, and row clicks index into it by adapter
     * position.
     */
    private List<VisitStatInfo> mDatas=new ArrayList<>();

    @InjectView(R.id.time_bar)
    RelativeLayout timeBar;
    @InjectView(R.id.tv_today)
    ImageView tvToday;
    @InjectView(R.id.iv_previous)
    ImageView ivPrevious;
    @InjectView(R.id.iv_next)
    ImageView ivNext;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    private VisitStatAdapter mAdapter;
    /**
     * The selected day: stepped by the arrow buttons, replaced by the today button, and read both
     * for each fetch and for the date range passed on a row click.
     */
    Calendar nowCalendar = Calendar.getInstance();
    /**
     * Formats only the date part; the click handler appends the start and end times of the day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_visit_manage;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Returns the same view injected as recyclerView, which is also the view passed to
        // ExceptionUtils in onError.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("拜访记录");
        mAdapter=new VisitStatAdapter(getApplicationContext(),R.layout.vist_stat_item,mDatas);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle=new Bundle();
                // The id comes from the group entry at that position in mDatas, and the range
                // spans the whole selected day: the formatted date followed by 00:00:00 and
                // 23:59:59.
                bundle.putInt("id",mDatas.get(position).getSale().getId());
                bundle.putString("startDate", sdf.format(nowCalendar.getTime())+" 00:00:00");
                bundle.putString("endDate", sdf.format(nowCalendar.getTime())+" 23:59:59");
                readyGo(VisitManageResultActivity.class,bundle);
            }
        });
        // Created before any click subscription or the first getManage call, since getManage
        // dereferences visitPresenter.
        this.visitPresenter = new VisitPresenterImpImpl(getApplicationContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getApplicationContext(), R.color.white)));
        recyclerView.setAdapter(mAdapter);
        //下一天
        RxView.clicks(ivNext).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // throttleFirst passes only the first tap in each 500 ms window, so a burst of
                // taps moves one day per window. The step is applied to nowCalendar before the
                // fetch, so the request and the later label use the new day.
                DateUtils.addOneDay(nowCalendar);
                // Uses the progress bar rather than the showLoading view of the first load;
                // getManageSuccess and onError dismiss both kinds.
                showProgressBar(getString(R.string.loading),false);
                getManage(DateUtils.getStringDate(nowCalendar,"yyyy-MM-dd HH:mm:ss"));
            }
        });
        //上一天
        RxView.clicks(ivPrevious).throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Same flow as the next-day handler, with the day moved back.
                        DateUtils.removeOneDay(nowCalendar);
                        showProgressBar(getString(R.string.loading),false);
                        getManage(DateUtils.getStringDate(nowCalendar,"yyyy-MM-dd HH:mm:ss"));
                    }
                });
        RxView.clicks(tvToday).throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Replaces the calendar with the current date and time instead of
                        // adjusting it, so the query string carries the current clock time.
                        nowCalendar=Calendar.getInstance();
                        showProgressBar(getString(R.string.loading),false);
                        getManage(DateUtils.getStringDate(nowCalendar,"yyyy-MM-dd HH:mm:ss"));
                    }
                });
        // The first load uses the loading view; later reloads use the progress bar instead.
        showLoading(getString(R.string.loading));
        getManage(DateUtils.getStringDate(nowCalendar,"yyyy-MM-dd HH:mm:ss"));
    }
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Configures the base activity: no translucent status bar, no event bus registration, and the
     * RIGHT transition mode.
     */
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
    public void onError(Throwable e) {
        // Both indicators are dismissed because the failed request may come from the first load or
        // from a day change. The error is then reported against the list view.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    @Override
    public void getVisitOwnSuccess(List<VisitInfo> data) {

    }

    @Override
    public void getListSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getNumSuccess(Size size) {

    }

    @Override
    public void visitCreateSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getVisitSuccess(VisitInfo data) {

    }

    @Override
    public void arriveSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void leaveSuccess(Result<VisitInfo2> data) {

    }

    @Override
    public void missVisitSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void deleteVisitSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getManageSuccess(List<VisitStatInfo> data) {
        hideLoading();
        closeProgressBar();
        // Cleared before the size check, so an empty response also empties the list.
        mDatas.clear();
        // The label comes from nowCalendar, the day last requested, and is refreshed on every
        // successful response, empty or not.
        tvNum.setText(DateUtils.getFriend(nowCalendar.getTime(), "yyyy-MM-dd", tvToday));
        if(data.size()!=0){
            // visit holds the current group; its starting sale is a fresh UserInfo, so the first
            // record is compared against that blank user's id.
            VisitStatInfo visit= new VisitStatInfo();
            //用于统计所有同一个员工下的拜访情况
            visit.setSale(new UserInfo());
            for(int i=0;i<data.size();i++){
                //判断两个拜访员工是否是同一个人
                if(visit.getSale().getId()!=data.get(i).getSale().getId()){
                    // The incoming record itself becomes the group entry and is changed by setNum,
                    // not copied.
                    visit=data.get(i);
                    //判断是否是计划内计划外
                    if(visit.getCategory()==0){//计划内
                        visit.setNum(visit.getSum()+"+0条");
                    }else{
                        visit.setNum("0+"+visit.getSum()+"条");
                    }
                    mDatas.add(visit);
                }else{
                    // The group's first sum goes before the plus and this record's sum after it,
                    // whatever either category is.
                    visit.setNum(visit.getSum()+ "+" +data.get(i).getSum()+"条");
                }
            }
        }else {
            // With pageNow at 1 the empty view is shown; any other value only toasts the no-data
            // message, leaving the list empty.
            if(pageNow==1){//真正没数据
                toggleShowEmpty(true,getString(R.string.no_data),null);
            }else{
                showToast(getString(R.string.no_data));
            }
        }
        // Runs on both branches so the adapter reflects the cleared or rebuilt list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getVisitOwn(String date) {

    }

    @Override
    public void visitCreate(ProductionInfo product, HospitalInfo hospital, DoctorInfo doctor, String date, String content, int category, PersonInfo assist) {

    }

    @Override
    public void getNum(DoctorInfo doctor) {

    }

    @Override
    public void getManage(String date) {
        // Forwards the date-time string, which every caller here formats as yyyy-MM-dd HH:mm:ss,
        // to the presenter.
        visitPresenter.getManage(date);
    }

    @Override
    public void getList(JSONArray ids, ProductionInfo production, HospitalInfo hospital, DoctorInfo doctor, String startDate, String endDate, int status, int page, int size) {

    }

    @Override
    public void missVisit(int id, String remark, double lng, double lat, String address) {

    }

    @Override
    public void arrive(int id, double lng, double lat, String address) {

    }

    @Override
    public void leave(int id, String remark, double lng, double lat, String address) {

    }

    @Override
    public void deleteVisit(int id) {

    }

    @Override
    public void getVisit(int id) {

    }
}
