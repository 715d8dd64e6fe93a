/*
 * Shows a weekly table of comment counts, one row per person id with a column per weekday and a
 * total. initViewsAndEvents sets the displayed week to the current Monday–Sunday and wires the
 * previous, next and search buttons. Each of these, and a person choice returned in
 * onActivityResult, sends the week's start date and the chosen ids through getCommentCount to the
 * presenter. The presenter answers through the list overload of getCommentCount or through
 * onError, and setView rebuilds the rows from mDatas. The start and end texts hold the week's
 * state, so the button handlers parse them back instead of keeping a date.
 */
package com.mivito.mobileoa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.entity.CommentInfo;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.StatisticalInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.DailyLoadedListener;
import com.mivito.mobileoa.presenter.impl.DailyPresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.DailyView;
import com.jakewharton.rxbinding.view.RxView;
import com.nineoldandroids.animation.AnimatorSet;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StatisticsFragment extends BaseFragment<DailyPresenterImpl> implements DailyView, DailyLoadedListener<DailyInfo> {

    @InjectView(R.id.home_view)
    ScrollView scrollView;
    @InjectView(R.id.iv_search)
    ImageView   ivSearch;
    @InjectView(R.id.tv_time_start)
    TextView    tvStart;
    @InjectView(R.id.tv_time_end)
    TextView    tvEnd;
    @InjectView(R.id.iv_previous)
    ImageView   ivProvious;
    @InjectView(R.id.iv_next)
    ImageView   ivNext;
    @InjectView(R.id.lin_parent)
    LinearLayout linParent;
    /**
     * Request code for the person picker; onActivityResult acts only on results that carry it
     * together with RESULT_OK.
     */
    private static final int REQUEST_AT = 3;
    /**
     * Scratch calendar for the week buttons; each handler resets it from the displayed text, so
     * its value between clicks does not matter.
     */
    private                             Calendar         calendar;
    /**
     * Row that setView is currently filling; as a field it still points at the last row built
     * after a render ends.
     */
    private                             View             view;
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
    protected View getLoadingTargetView() {
        // Also handed to ExceptionUtils in onError as the view to report errors against.
        return scrollView;
    }

    /**
     * sdf matches the dotted text written into tvStart and tvEnd, so the week buttons can parse it
     * back; sdf2 matches the dashed day strings of StatisticalInfo parsed in setView.
     */
    private SimpleDateFormat     sdf  = new SimpleDateFormat("yyyy.MM.dd");
    private SimpleDateFormat     sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both are sent with every request; ids holds the chosen people's ids after a picker result,
     * while oids is only ever cleared in this class.
     */
    JSONArray                       oids                 = new JSONArray();
    JSONArray                       ids                  = new JSONArray();



    @Override
    protected void initViewsAndEvents() {
        mvpPresenter = new DailyPresenterImpl(getContext(), this);
        // Weeks run Monday to Sunday whatever the locale's first day of the week, so on a Sunday
        // the shown week is the one ending today.
        calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        //设置为本周的周一
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        //给视图赋值
        tvStart.setText(DateUtils.formatDate(calendar.getTime(), "yyyy.MM.dd"));
        // Monday plus 6 days is the same week's Sunday, giving a seven-day span.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        tvEnd.setText(DateUtils.formatDate(calendar.getTime(), "yyyy.MM.dd"));

        // throttleFirst passes the first click and drops further clicks for 500 ms, so a quick
        // double tap moves one week, not two.
        RxView.clicks(ivProvious)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    try {
                        // Each bound is parsed from its own text and moved back 7 days, so a
                        // Monday–Sunday week becomes the previous Monday–Sunday; a parse failure
                        // ends the handler before any request is sent.
                        calendar.setTime(sdf.parse(tvStart.getText().toString()));
                        calendar.add(Calendar.DAY_OF_MONTH, -7);
                        tvStart.setText(sdf.format(calendar.getTime()));
                        calendar.setTime(sdf.parse(tvEnd.getText().toString()));
                        calendar.add(Calendar.DAY_OF_MONTH, -7);
                        tvEnd.setText(sdf.format(calendar.getTime()));
                        showProgressBar("正在加载请稍后。。。", false);
                        // Only the week's start goes out, converted from dotted yyyy.MM.dd to
                        // dashed yyyy-MM-dd, together with the current id lists.
                        getCommentCount(DateUtils.formatSdfToSdf2(tvStart.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd"), oids, ids);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                });
        RxView.clicks(ivNext)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    try {
                        calendar.setTime(sdf.parse(tvStart.getText().toString()));
                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                        tvStart.setText(sdf.format(calendar.getTime()));
                        AnimatorSet as = new AnimatorSet();
                        calendar.setTime(sdf.parse(tvEnd.getText().toString()));
                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                        tvEnd.setText(sdf.format(calendar.getTime()));
                        showProgressBar("正在加载请稍后。。。", false);
                        getCommentCount(DateUtils.formatSdfToSdf2(tvStart.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd"), oids, ids);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                });
        RxView.clicks(ivSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    Bundle bundle = new Bundle();
                    // The current selection goes to the picker under the "persons" key, the same
                    // key onActivityResult reads back.
                    bundle.putSerializable("persons", (Serializable) persons);
                    bundle.putBoolean("isUnder", true);
                    bundle.putBoolean("isOrgShow", false);
                    readyGoForResult(ChoosePersonActivity.class, REQUEST_AT, bundle);
                });
        // The first load uses the full loading state and later reloads use a progress bar; both
        // result callbacks close both kinds.
        showLoading("正在加载请稍后");
        getCommentCount(DateUtils.formatSdfToSdf2(tvStart.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd"), oids, ids);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AT && resultCode == Activity.RESULT_OK) {
            // Both lists are emptied before refilling so the request carries only the newly chosen
            // people; an empty selection sends empty lists.
            ids.clear();
            oids.clear();
            // The returned list replaces persons, which the search button sends along the next
            // time the picker opens.
            persons = (List<PersonInfo>) data.getSerializableExtra("persons");
            for (int i = 0; i < persons.size(); i++) {
                ids.add(persons.get(i).getId());
            }
            showProgressBar("正在加载请稍后。。。", false);
            getCommentCount(DateUtils.formatSdfToSdf2(tvStart.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd"), oids, ids);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_statistics;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Left empty, so any data delivered to these callbacks is ignored by this screen.
     */
    @Override
    public void getReportOwnSuccess(List<DailyInfo> data) {

    }

    @Override
    public void reportCreateSuccess(Result<DailyInfo> data) {

    }

    @Override
    public void getReportAtMe(Result<DailyInfo> data) {

    }

    @Override
    public void getCommenting(Result<CommentInfo> data) {

    }

    @Override
    public void getCommented(Result<CommentInfo> data) {

    }

    @Override
    public void CommentCreate(Result<CommentInfo> data) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Both indicators are closed because the failed request may have been started under either
        // showLoading or showProgressBar.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), throwable);
    }

    @Override
    public void getLeaders(List<UserInfo> list) {

    }

    /**
     * mDatas holds the last non-empty result that setView renders; persons holds the people last
     * chosen in the picker.
     */
    private List<StatisticalInfo> mDatas                  = new ArrayList<>();
    private List<PersonInfo>      persons                 = new ArrayList<>();


    @Override
    public void getCommentCount(List<StatisticalInfo> list) {
        //评论条数加载成功
        closeProgressBar();
        hideLoading();
        // An empty result touches neither mDatas nor linParent and only switches to the empty
        // state.
        if (list.size() != 0) {
            mDatas.clear();
            mDatas.addAll(list);
            setView();
        } else {
            toggleShowEmpty(true, "没有更多数据", null);
        }
    }

    @Override
    public void getDetailReport(DailyInfo result) {

    }

    /**
     * Rebuilds the table, starting a new row each time an entry's id differs from the previous
     * one, so entries for one person must be adjacent. Example: (id 5, Monday, 2), (5, Wednesday,
     * 1), (7, Monday, 4) give a row for 5 with 2 in tv1 and 1 in tv3, closed with 共3条 when id 7
     * arrives, then a row for 7 with 4 in tv1, closed with 共4条 at the last index.
     */
    private void setView() {
        linParent.removeAllViews();
        // id starts at 0, so the first entry opens a row whenever its id is non-zero.
        int id = 0;
        int sum = 0;
        try {
            for (int i = 0; i < mDatas.size(); i++) {
                StatisticalInfo statisticalInfo = mDatas.get(i);
                if (id != statisticalInfo.getId()) {
                    // Before a new row takes its place, the finished row gets its total; the final
                    // row gets its total at the last index instead.
                    if (view != null)
                        ((TextView) view.findViewById(R.id.tv_num)).setText("共"+sum+"条");
                    view = LayoutInflater.from(getContext()).inflate(R.layout.visit_manage_item, null);
                    linParent.addView(view);
                    sum = 0;
                    id = statisticalInfo.getId();
                }

                ((TextView) view.findViewById(R.id.tv_name)).setText(statisticalInfo.getName());
                Calendar calendar = Calendar.getInstance();
                // The parsed day's weekday picks the column, Monday to tv1 through Sunday to tv7;
                // two entries on the same weekday leave the later count shown while both add to
                // the total.
                calendar.setTime(sdf2.parse(statisticalInfo.getDay()));
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                switch (week) {
                    case Calendar.MONDAY:
                        ((TextView) view.findViewById(R.id.tv1)).setText("" + statisticalInfo.getCount());
                        break;
                    case Calendar.TUESDAY:
                        ((TextView) view.findViewById(R.id.tv2)).setText("" + statisticalInfo.getCount());
                        break;
                    case Calendar.WEDNESDAY:
                        ((TextView) view.findViewById(R.id.tv3)).setText("" + statisticalInfo.getCount());
                        break;
                    case Calendar.THURSDAY:
                        ((TextView) view.findViewById(R.id.tv4)).setText("" + statisticalInfo.getCount());
                        break;
                    case Calendar.FRIDAY:
                        ((TextView) view.findViewById(R.id.tv5)).setText("" + statisticalInfo.getCount());
                        break;
                    case Calendar.SATURDAY:
                        ((TextView) view.findViewById(R.id.tv6)).setText("" + statisticalInfo.getCount());
                        break;
                    case Calendar.SUNDAY:
                        ((TextView) view.findViewById(R.id.tv7)).setText("" + statisticalInfo.getCount());
                        break;

                }
                sum += statisticalInfo.getCount();
                // The last entry has no following id change, so its row's total is written here.
                if(i == mDatas.size()-1)
                    ((TextView) view.findViewById(R.id.tv_num)).setText("共"+sum+"条");

            }
        } catch (ParseException e) {
            // A bad day string stops the loop: rows already built stay, and the current row gets
            // no total.
            e.printStackTrace();
        }

    }

    @Override
    public void deleteReport(Result<DailyInfo> result, int id) {

    }


    /**
     * Request methods of the view interface left empty; the fragment itself only calls
     * mvpPresenter.getCommentCount.
     */
    @Override
    public void getReportOwn(int category, JSONArray oids, JSONArray ids, String content, String beginTime, String endTime, int page, int size) {

    }

    @Override
    public void reportCreate(int category, String content, String deviceName, String sendingPlace, boolean open, JSONArray pics) {

    }

    @Override
    public void getLeader() {

    }

    @Override
    public void getReportAtMe(int page, int size) {

    }

    @Override
    public void getCommenting(int page, int size) {

    }

    @Override
    public void getCommented(int page, int size) {

    }

    @Override
    public void commentCreate(int sid, String sname, String avatar, int tid, String tname, int reportId, String content) {

    }

    @Override
    public void getReportDetial(int id) {

    }

    @Override
    public void getCommentCount(String beginDate, JSONArray oids, JSONArray ids) {
        // The result comes back through the list overload of getCommentCount or through onError.
        mvpPresenter.getCommentCount(beginDate,oids,ids);
    }

    @Override
    public void deleteReport(int id) {

    }
}
