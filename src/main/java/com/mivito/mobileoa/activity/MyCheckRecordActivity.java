/*
 * Shows check records for one calendar day at a time, fetched through
 * CheckPresenterImpl.myCheckRecord, and has a collapsible panel for choosing a begin and end time
 * to search. initViewsAndEvents wires each control through RxBinding click streams and sends the
 * first request. The previous and next arrows move the shared calendar and call reload, which
 * rebuilds the range, empties mDatas and requests again. Results come back through
 * myCheckRecord(List), which appends to the list and refreshes the adapter, or through onError.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.CheckAdapter;
import com.mivito.mobileoa.entity.CheckInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.listener.CheckLoadedListener;
import com.mivito.mobileoa.presenter.impl.CheckPresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.CheckView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * Passed to CheckPresenterImpl as both its view and its load listener.
 */
public class MyCheckRecordActivity extends BaseSwipeBackActivity<CheckPresenterImpl> implements CheckView, CheckLoadedListener<Result<CheckInfo>>{


    /**
     * Filled from the matching ids by MyCheckRecordActivity$$ViewInjector.inject. They are null
     * until that injection has run.
     */
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.btn_clear)
    Button btnClear;
    @InjectView(R.id.btn_sure)
    Button btnSure;
    @InjectView(R.id.lin_search)
    LinearLayout linSearch;
    @InjectView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @InjectView(R.id.tv_end_time)
    TextView tvEndTime;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.iv_previous)
    ImageView ivPrevious;
    @InjectView(R.id.iv_next)
    ImageView ivNext;
    @InjectView(R.id.lv)
    RecyclerView lv;
    /**
     * Built over mDatas in initViewsAndEvents before the first request is sent. reload and
     * myCheckRecord(List) call notifyDataSetChanged on it after they change that list.
     */
    private CheckAdapter mAdapter;

    /**
     * Rows for the day being shown. reload clears it and myCheckRecord(List) adds each delivered
     * batch.
     */
    private List<CheckInfo> mDatas = new ArrayList<>();

    /**
     * Never changed in this class, so every request asks for page 1, always with a page size of
     * 10.
     */
    private int pageNow = 1;
    /**
     * Request bounds in the sdf pattern, recomputed from calendar by DateUtils.getStartNowDate and
     * getStartTomorrowDate.
     */
    private String startDate;
    private String endDate;

    /**
     * sdf formats the request bounds and sdf2 formats the day label in tvTime. The search panel
     * uses the literal yyyy-MM-dd HH:mm instead.
     */
    private String sdf = "yyyy-MM-dd HH:mm:ss";
    private String sdf2 = "yyyy-MM-dd";

    /**
     * The day being browsed, starting at the current moment. The arrows pass it to
     * DateUtils.removeOneDay or addOneDay, and reload then reads it.
     */
    private Calendar calendar = Calendar.getInstance();



    /**
     * One picker shared by both time fields. Each field's click replaces the picker's select
     * listener and title before showing it, so a choice goes to whichever field opened it last.
     */
    TimePickerView pvTime;
    /**
     * Kept so the next opening of the panel can unsubscribe the old validation stream before
     * starting a new one.
     */
    private Subscription mSearchValidSubscription;
    @Override
    protected void getBundleExtras(Bundle extras) {
        
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_check_record;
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

    /**
     * onError also passes this home_view container to ExceptionUtils.handException.
     */
    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this,R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText(getResources().getString(R.string.my_record));
        ivSearch.setVisibility(View.VISIBLE);

        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        // calendar still holds the current moment here, so the first range and label are for
        // today.
        startDate = DateUtils.getStartNowDate(calendar, sdf);
        endDate = DateUtils.getStartTomorrowDate(calendar, sdf);
        tvTime.setText(DateUtils.getStartNowDate(calendar, sdf2));

        // The presenter must exist before the myCheckRecord call at the end of this method.
        mvpPresenter = new CheckPresenterImpl(getApplicationContext(), this, this);

        final Observable<CharSequence> tvBeginTimeObservable = RxTextView.textChanges(tvBeginTime);
        final Observable<CharSequence> tvEndTimeObservable = RxTextView.textChanges(tvEndTime);

        // throttleFirst keeps the first tap and drops any further taps for 500 ms. The same guard
        // is on every button below.
        RxView.clicks(ivSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if(linSearch.getVisibility() == View.GONE){
                        linSearch.setVisibility(View.VISIBLE);

                        // Without this unsubscribe, each opening of the panel would add one more
                        // subscriber that sets btnSure and shows toasts.
                        if(mSearchValidSubscription != null){
                            mSearchValidSubscription.unsubscribe();
                        }
                        // combineLatest emits once both streams have a value.
                        // RxTextView.textChanges emits the current text on subscribe, so
                        // validation runs as soon as the panel opens and again on every later
                        // edit.
                        mSearchValidSubscription = Observable.combineLatest(tvBeginTimeObservable, tvEndTimeObservable
                                ,(CharSequence tvBeginTime, CharSequence tvEndTime) -> {

                                    // The first empty field wins. An empty begin time shows its
                                    // toast and returns false without checking the end time, so
                                    // btnSure is enabled only when both fields are non-empty.
                                    Boolean isBeginTimeValid = !StringFormatUtils.isEmpty(tvBeginTime.toString());
                                    if(!isBeginTimeValid){
                                        showToast(getResources().getString(R.string.input_begin_time));
                                        return false;
                                    }

                                    Boolean isEndTimeValid = !StringFormatUtils.isEmpty(tvEndTime.toString());
                                    if(!isEndTimeValid){
                                        showToast(getResources().getString(R.string.input_end_time));
                                        return false;
                                    }

                                    return isBeginTimeValid && isEndTimeValid;

                        }).subscribe(f -> {
                            btnSure.setEnabled(f);
                        });

                    }else {
                        linSearch.setVisibility(View.GONE);
                    }

                    // Visibility was already switched above. A panel that is now visible scales
                    // from 0 to 1, and one now gone scales from 1 to 0. Pivot 0,0 anchors the
                    // scaling at the top-left corner.
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animatorSet2.playTogether(
                            ObjectAnimator.ofFloat(linSearch, "pivotY", 0f),
                            ObjectAnimator.ofFloat(linSearch, "pivotX", 0f),
                            ObjectAnimator.ofFloat(linSearch, "scaleX", linSearch.getVisibility() == View.VISIBLE ? 0f:1f, linSearch.getVisibility() == View.VISIBLE ? 1f:0f),
                            ObjectAnimator.ofFloat(linSearch, "scaleY", linSearch.getVisibility() == View.VISIBLE ? 0f:1f, linSearch.getVisibility() == View.VISIBLE ? 1f:0f)
                    );
                    animatorSet2.setDuration(300).start();
                });

        RxView.clicks(tvBeginTime).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // A begin time is accepted only if the end field is empty or holds a strictly
                    // later time. For example, with an end time of 10:00, picking 10:00 on the
                    // same day gives equal millis, fails timeMillis>time, and only shows
                    // time_exception.
                    pvTime.setOnTimeSelectListener(date1 -> {

                        if(StringFormatUtils.isEmpty(tvEndTime.getText().toString())){
                            tvBeginTime.setText(DateUtils.formatDate(date1,"yyyy-MM-dd HH:mm"));
                        }else {
                            // The end text is parsed with the same yyyy-MM-dd HH:mm pattern it was
                            // written with, so its millis compare directly with date1.
                            long timeMillis = DateUtils.parseDate(tvEndTime.getText().toString(), "yyyy-MM-dd HH:mm").getTime();
                            long time = date1.getTime();
                            if(timeMillis>time){
                                tvBeginTime.setText(DateUtils.formatDate(date1,"yyyy-MM-dd HH:mm"));
                            }else {
                                showToast(getString(R.string.time_exception));
                            }
                        }
                    });
                    pvTime.setTitle(getResources().getString(R.string.visit_begin_time));
                    pvTime.show();
                });

        RxView.clicks(tvEndTime).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Mirrors the begin check: the end time must be strictly after a non-empty
                    // begin time.
                    pvTime.setOnTimeSelectListener(date1 -> {

                        if(StringFormatUtils.isEmpty(tvBeginTime.getText().toString())){
                            tvEndTime.setText(DateUtils.formatDate(date1, "yyyy-MM-dd HH:mm"));
                        }else {
                            long timeMillis = DateUtils.parseDate(tvBeginTime.getText().toString(), "yyyy-MM-dd HH:mm").getTime();
                            long time = date1.getTime();
                            if(timeMillis<time){
                                tvEndTime.setText(DateUtils.formatDate(date1,"yyyy-MM-dd HH:mm"));
                            }else {
                                showToast(getString(R.string.time_exception));
                            }
                        }
                    });
                    pvTime.setTitle(getResources().getString(R.string.visit_end_time));
                    pvTime.show();
                });

        RxView.clicks(btnClear).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // While a validation subscription is active, emptying the fields makes it emit
                    // false and disable btnSure.
                    tvBeginTime.setText("");
                    tvEndTime.setText("");
                });

        RxView.clicks(ivPrevious).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Moves calendar back one day. reload then rebuilds the label, range and list
                    // from it.
                    DateUtils.removeOneDay(calendar);
                    reload();
                });

        RxView.clicks(ivNext).throttleFirst(500 , TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    DateUtils.addOneDay(calendar);
                    reload();
                });

        RxView.clicks(btnSure).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    Bundle bundle = new Bundle();
                    // Converts the shown times to the seconds-bearing pattern and passes them to
                    // MySearchCheckActivity. This screen's day and list stay as they are; only the
                    // panel is hidden.
                    bundle.putString("startDate", DateUtils.formatSdfToSdf2(tvBeginTime.getText().toString(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
                    bundle.putString("endDate", DateUtils.formatSdfToSdf2(tvEndTime.getText().toString(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
                    readyGo(MySearchCheckActivity.class, bundle);

                    linSearch.setVisibility(View.GONE);
                });

        // Full loading view for the first request. reload uses showProgressBar instead, which is
        // why onError closes both.
        showLoading(getResources().getString(R.string.loading));
        mAdapter = new CheckAdapter(getApplicationContext(), R.layout.check_item, mDatas);
        lv.setAdapter(mAdapter);
        lv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.addItemDecoration(new RecycleViewDivider( mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor( getApplicationContext(), R.color.white ) ));
        myCheckRecord(startDate , endDate , pageNow, 10);
    }

    /**
     * Empties mDatas and refreshes the adapter before the request, so rows from the previous day
     * are not mixed into the new day's list.
     */
    private void reload(){
        tvTime.setText(DateUtils.getStringDate(calendar, sdf2));
        startDate = DateUtils.getStartNowDate(calendar , sdf);
        endDate = DateUtils.getStartTomorrowDate(calendar , sdf);

        showProgressBar(getResources().getString(R.string.loading) , false);
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        myCheckRecord(startDate , endDate , pageNow, 10);
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
    public void onCheckSuccess(Result<CheckInfo> data) {

    }

    @Override
    public void onError(Throwable th) {
        // Both indicators are closed because the failure may follow either the first load or a
        // reload.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(MyCheckRecordActivity.this, getLoadingTargetView(), th);
    }

    @Override
    public void checkIn(double longitude, double latitude, String address) {

    }

    @Override
    public void checkRecord(List<CheckInfo> checkInfoList) {

    }

    /**
     * Appends rather than replaces. Only reload clears the list before a new day.
     */
    @Override
    public void myCheckRecord(List<CheckInfo> checkInfoList) {
        hideLoading();
        closeProgressBar();
        mDatas.addAll(checkInfoList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSubordinates(List<PersonInfo> personInfoList) {

    }

    @Override
    public void loadUnderRecord(List<CheckInfo> checkInfoList) {

    }

    @Override
    public void checkRecord(String startDate, String endDate, int pageNow, int pageSize) {

    }

    /**
     * Forwards to the presenter, whose result returns through myCheckRecord(List) or onError.
     */
    @Override
    public void myCheckRecord(String startDate, String endDate, int pageNow, int pageSize) {
        mvpPresenter.myCheckRecord(startDate , endDate , pageNow , pageSize);
    }

    @Override
    public void getSubordinates() {

    }

    @Override
    public void loadUnderRecord(String startDate, String endDate, JSONArray jsonArray) {

    }
}
