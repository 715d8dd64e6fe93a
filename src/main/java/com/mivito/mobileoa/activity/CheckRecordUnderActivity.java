/*
 * Shows subordinates' check records one day at a time and offers a filter panel for a date range
 * and a set of people. On start it asks the presenter for the subordinates; getSubordinates(List)
 * selects the first one, fills mRecyclerView and queries that person's records for the calendar
 * day, which loadUnderRecord(List) appends to mDatas. The arrow clicks move calendar, and a click
 * in the subordinate list replaces ids; both then call reload, which clears the shown records
 * before querying again. The filter panel validates start time, end time and people together and
 * passes the range and ids to SearchCheckUnderActivity. The ids array is shared by the list
 * selection, the people picker and every query, so whichever changed it last decides who is
 * queried.
 */
package com.mivito.mobileoa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.CheckAdapter;
import com.mivito.mobileoa.adapter.PersonUnderAdaper;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * Acts as both the CheckView the presenter drives and the CheckLoadedListener it reports to. Only
 * the subordinate and under-record methods and onError do work. checkIn, the checkRecord and
 * myCheckRecord overloads, and onCheckSuccess are empty.
 */
public class CheckRecordUnderActivity extends BaseSwipeBackActivity<CheckPresenterImpl> implements CheckView, CheckLoadedListener<Result<CheckInfo>> {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.recyclerview_category)
    RecyclerView mRecyclerView;
    @InjectView(R.id.head)
    RelativeLayout head;
    @InjectView(R.id.iv_previous)
    ImageView ivPrevious;
    @InjectView(R.id.iv_next)
    ImageView ivNext;
    /**
     * Bound to the same view as tvTime; this class writes the date label only through tvTime.
     */
    @InjectView(R.id.tv_time)
    TextView tvToday;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.lv)
    RecyclerView lv;
    /**
     * Adapter for lv, built over mDatas; this class only mutates mDatas in place and then calls
     * notifyDataSetChanged.
     */
    private CheckAdapter checkAdapter;
    @InjectView(R.id.lin_search)
    LinearLayout linSearch;
    @InjectView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @InjectView(R.id.tv_end_time)
    TextView tvEndTime;
    @InjectView(R.id.tv_choose_people)
    TextView tvChoosePeople;
    @InjectView(R.id.btn_clear)
    Button btnClear;
    @InjectView(R.id.btn_sure)
    Button btnSure;
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    /**
     * One picker serves both the start and end fields; each field's click installs a fresh select
     * listener before showing it, and that listener decides which field the picked date goes to.
     */
    TimePickerView pvTime;
    /**
     * Kept so that reopening the filter panel unsubscribes the previous validator instead of
     * stacking another one.
     */
    private Subscription mSearchValidSubscription;
    /**
     * Query bounds for the current day, recomputed from calendar in reload and
     * getSubordinates(List).
     */
    private String startDate;
    private String endDate;
    private PersonUnderAdaper userAdapter;
    /**
     * Request code for ChoosePersonActivity; onActivityResult acts only on results carrying it.
     */
    private int REQUEST_AT_QUERY = 4;
    /**
     * Ids of the people whose records are queried. It holds one id after a list click, or every
     * picked id after the picker returns, and it is also sent to the search screen.
     */
    private JSONArray ids = new JSONArray();
    /**
     * Sent to the picker as the current selection and replaced by the list it returns.
     */
    private List<PersonInfo> persons = new ArrayList<>();
    /**
     * Day cursor, starting at now and moved one day per arrow click.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Pattern strings rather than formatters: sdf shapes the query bounds, sdf2 the shown date.
     */
    private String sdf = "yyyy-MM-dd HH:mm:ss";
    private String sdf2 = "yyyy-MM-dd";
    private ArrayList<CheckInfo> mDatas = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading, no-data and error states are drawn over home_view; onError passes the same view
        // to the exception handler.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_check_record_under;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("下属记录");


        ivSearch.setVisibility(View.VISIBLE);
        checkAdapter = new CheckAdapter(getApplicationContext(), R.layout.check_search_item, mDatas);
        lv.setAdapter(checkAdapter);
        lv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        lv.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getApplicationContext(), R.color.white)
        ));
        // The activity is passed as both view and listener, so results come back through
        // getSubordinates(List), loadUnderRecord(List) and onError.
        mvpPresenter = new CheckPresenterImpl(getApplicationContext(), this, this);


        // Non-cyclic, cancelable and preset to the current time.
        pvTime = new TimePickerView(CheckRecordUnderActivity.this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        // Created once and reused each time the panel opens. RxTextView.textChanges emits the
        // current text on subscribe, so combineLatest validates right away when the panel appears.
        Observable<CharSequence> tvBeginTimeObservable = RxTextView.textChanges(tvBeginTime);
        Observable<CharSequence> tvEndTimeObservable = RxTextView.textChanges(tvEndTime);
        Observable<CharSequence> tvChoosePeopleObservable = RxTextView.textChanges(tvChoosePeople);
        // throttleFirst drops repeat clicks within 500 ms. Each click toggles the panel between
        // shown and hidden.
        RxView.clicks(ivSearch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Void) -> {
            if (linSearch.getVisibility() == View.GONE) {
                linSearch.setVisibility(View.VISIBLE);
                linSearch.setEnabled(false);
                if (mSearchValidSubscription != null) {
                    mSearchValidSubscription.unsubscribe();
                }
                // The checks run in order: start time, end time, then people. The first empty
                // field shows its toast and yields false. For example, with a start time but no
                // end time, the end-time toast appears and btnSure is disabled.
                mSearchValidSubscription = Observable.combineLatest(tvBeginTimeObservable, tvEndTimeObservable, tvChoosePeopleObservable,
                        (tvBeginTime, tvEndTime, tvChoosePeople) -> {
                            Boolean validateBeginTime = !StringFormatUtils.isEmpty(tvBeginTime.toString());
                            if (!validateBeginTime) {
                                showToast(getResources().getString(R.string.input_begin_time));
                                return false;
                            }
                            Boolean validateEndTime = !StringFormatUtils.isEmpty(tvEndTime.toString());
                            if (!validateEndTime) {
                                showToast(getResources().getString(R.string.input_end_time));
                                return false;
                            }
                            Boolean validatePeople = !StringFormatUtils.isEmpty(tvChoosePeople.toString());
                            if (!validatePeople) {
                                showToast(getResources().getString(R.string.input_choose_people));
                                return false;
                            }
                            return validateBeginTime && validateEndTime && validatePeople;
                        }).subscribe(enabled -> {
                    btnSure.setEnabled(enabled);
                });
            } else {
                linSearch.setVisibility(View.GONE);
                linSearch.setEnabled(true);
            }
            // Runs after the visibility toggle, so a panel that is now VISIBLE scales from 0 to 1
            // and one that is now GONE scales from 1 to 0, both about pivot (0,0).
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(linSearch, "pivotY", 0),
                    ObjectAnimator.ofFloat(linSearch, "pivotX", 0),
                    ObjectAnimator.ofFloat(linSearch, "scaleX", linSearch.getVisibility() == View.VISIBLE ? 0 : 1, linSearch.getVisibility() == View.VISIBLE ? 1 : 0),
                    ObjectAnimator.ofFloat(linSearch, "scaleY", linSearch.getVisibility() == View.VISIBLE ? 0 : 1, linSearch.getVisibility() == View.VISIBLE ? 1 : 0)
            );
            animatorSet.setDuration(300).start();
        });

        // With no end time, any pick is taken. Otherwise a pick is taken only if it is strictly
        // earlier than the end time: with an end of 10:00, a pick of 09:30 is kept, while 10:00
        // gives the time_exception toast. Both fields hold "yyyy-MM-dd HH:mm", the same pattern
        // the comparison parses.
        RxView.clicks(tvBeginTime).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Void) -> {
            pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    if (StringFormatUtils.isEmpty(tvEndTime.getText().toString())) {
                        tvBeginTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                    } else {
                        long beginTime = DateUtils.parseDate(tvEndTime.getText().toString(), "yyyy-MM-dd HH:mm").getTime();
                        long endTime = date.getTime();
                        if (beginTime > endTime) {
                            tvBeginTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                        } else {
                            showToast(getString(R.string.time_exception));
                        }
                    }

                }
            });
            pvTime.setTitle(getResources().getString(R.string.visit_begin_time));
            pvTime.show();
        });
        // Mirror of the start-time rule: a pick is taken only if it is strictly after the chosen
        // start time, or if no start time is set.
        RxView.clicks(tvEndTime).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Void) -> {

            pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {

                    if (StringFormatUtils.isEmpty(tvBeginTime.getText().toString())) {
                        tvEndTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                    } else {

                        long beginTime = DateUtils.parseDate(tvBeginTime.getText().toString(), "yyyy-MM-dd HH:mm").getTime();
                        long endTime = date.getTime();
                        if (beginTime < endTime) {
                            tvEndTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                        } else {
                            showToast(getString(R.string.time_exception));
                        }
                    }

                }
            });
            pvTime.setTitle(getResources().getString(R.string.visit_end_time));
            pvTime.show();
        });

        // While the validator is subscribed, emptying these fields makes it emit false, so btnSure
        // becomes disabled.
        RxView.clicks(btnClear).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Void) -> {
            tvBeginTime.setText("");
            tvEndTime.setText("");
            tvChoosePeople.setText("");
            persons.clear();
        });


        // Passes the fields' "yyyy-MM-dd HH:mm" text as startDate and endDate, together with the
        // shared ids.
        RxView.clicks(btnSure).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Void) -> {
            Bundle bundle = new Bundle();
            bundle.putString("startDate", tvBeginTime.getText().toString());
            bundle.putString("endDate", tvEndTime.getText().toString());
            bundle.putSerializable("ids", ids);
            readyGo(SearchCheckUnderActivity.class,bundle);

        });


        // Opens the picker in subordinate mode with the organisation view off; the result arrives
        // in onActivityResult under REQUEST_AT_QUERY.
        RxView.clicks(tvChoosePeople).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Void) -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOrgShow", false);
            bundle.putBoolean("isUnder", true);
            bundle.putSerializable("persons", (Serializable) persons);
            readyGoForResult(ChoosePersonActivity.class, REQUEST_AT_QUERY, bundle);
        });

        //下一天
        RxView.clicks(ivNext).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Void) -> {
            // reload keeps ids, so the same people are queried for the new day.
            DateUtils.addOneDay(calendar);
            reload();
        });

        //前一天
        RxView.clicks(ivPrevious).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Void) -> {
            DateUtils.removeOneDay(calendar);
            reload();
        });

        //获取下属
        getSubordinates();
        showLoading(getResources().getString(R.string.loading));

    }


    /**
     * Re-queries calendar's day for the current ids. It updates the label, recomputes the bounds
     * and shows the progress bar, which loadUnderRecord(List) or onError closes. mDatas is cleared
     * before the request because results are appended, not replaced.
     */
    private void reload() {
        tvTime.setText(DateUtils.getStringDate(calendar, sdf2));
        startDate = DateUtils.getStartNowDate(calendar, sdf);
        endDate = DateUtils.getStartTomorrowDate(calendar, sdf);
        showProgressBar(getResources().getString(R.string.loading), false);
        mDatas.clear();
        checkAdapter.notifyDataSetChanged();
        loadUnderRecord(startDate, endDate, ids);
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


    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result leaves ids, persons and the label unchanged.
        if (requestCode == REQUEST_AT_QUERY && resultCode == Activity.RESULT_OK) {
            // ids is rebuilt in the returned order, and the label joins names each followed by a
            // space; two people named A and B give "A B ".
            ids.clear();
            persons = (List<PersonInfo>) data.getSerializableExtra("persons");
            StringBuilder accountNames = new StringBuilder();
            for (int i = 0; i < persons.size(); i++) {
                ids.add(persons.get(i).getId());
                accountNames.append(persons.get(i).getName() + " ");
            }
            tvChoosePeople.setText(accountNames.toString());
        }
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


    @Override
    public void checkIn(double longitude, double latitude, String address) {

    }

    @Override
    public void checkRecord(String startDate, String endDate, int page, int size) {

    }

    @Override
    public void myCheckRecord(String startDate, String endDate, int page, int size) {

    }

    @Override
    public void getSubordinates() {
        // The presenter answers through getSubordinates(List) or onError.
        mvpPresenter.getSubordinates();
    }

    @Override
    public void loadUnderRecord(String startDate, String endDate, JSONArray ids) {
        // The presenter answers through loadUnderRecord(List) or onError.
        mvpPresenter.loadUnderRecord(startDate, endDate, ids);
    }

    @Override
    public void onCheckSuccess(Result<CheckInfo> data) {

    }

    @Override
    public void onError(Throwable error) {
        // Closes both indicators, because the failed request may be the subordinate load, which
        // uses the loading view, or a record load, which uses the progress bar.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(CheckRecordUnderActivity.this, getLoadingTargetView(), error);
    }

    @Override
    public void checkRecord(List<CheckInfo> datas) {

    }

    @Override
    public void myCheckRecord(List<CheckInfo> datas) {

    }

    @Override
    public void getSubordinates(List<PersonInfo> datas) {
        hideLoading();
        // With no subordinates, it shows the no-data view and hides the search icon, so the filter
        // panel cannot be opened.
        if (datas.size() != 0) {
            //默认选择第一个
            datas.get(0).setIsSelected(true);
            userAdapter = new PersonUnderAdaper(getApplicationContext(), R.layout.user_across_item, datas);
            // Keeps a single selection: it clears every flag, marks the clicked person, replaces
            // ids with that one id and reloads the current day.
            userAdapter.setOnItemClickListener((view, pos) -> {
                for (PersonInfo personInfo : datas) {
                    personInfo.setIsSelected(false);
                }
                datas.get(pos).setIsSelected(true);
                userAdapter.notifyDataSetChanged();
                ids.clear();
                ids.add(datas.get(pos).getId());
                reload();
            });
            mRecyclerView.setAdapter(userAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            mRecyclerView.addItemDecoration(new RecycleViewDivider(
                    mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getApplicationContext(), R.color.white)
            ));

            // The first query does not clear mDatas, which is still empty at this point.
            startDate = DateUtils.getStartNowDate(calendar, sdf);
            endDate = DateUtils.getStartTomorrowDate(calendar, sdf);
            tvTime.setText(DateUtils.getStartNowDate(calendar, sdf2));
            //默认查询第一个下属
            ids.add(datas.get(0).getId());
            loadUnderRecord(startDate, endDate, ids);
        } else {
            showNoData("没有下属数据", null);
            ivSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadUnderRecord(List<CheckInfo> datas) {
        // Results are appended to mDatas; an empty reply only shows a toast, leaving the list
        // empty after reload has cleared it.
        closeProgressBar();
        if (datas.size() != 0) {
            mDatas.addAll(datas);
        } else {
            showToast("没有更多考勤记录");
        }
        checkAdapter.notifyDataSetChanged();
    }
}
