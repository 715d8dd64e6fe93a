/*
 * Shows path summaries in a fixed list, with a caption taken from the caller and a button that
 * opens the record detail list. getBundleExtras must run before initViewsAndEvents, because the
 * latter hands the extras' time, summary list and records to the views. The summaries go to the
 * adapter. The records are passed on unchanged to PathLineActivity, which does its own filtering.
 * Apart from onError, the presenter callbacks do nothing here.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.PathSummaryAdapter;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.entity.PathSummaryInfo;
import com.mivito.mobileoa.listener.PathLoadedListener;
import com.mivito.mobileoa.presenter.impl.PathPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.PathView;
import com.jakewharton.rxbinding.view.RxView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PathTimeLineActivity extends BaseSwipeBackActivity<PathPresenterImpl> implements PathView, PathLoadedListener {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_distance)
    TextView tvDistance;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.lv)
    PullToRefreshListView lv;

    private PathSummaryAdapter mAdapter;
    /**
     * Summary rows from the "list" extra, handed straight to the adapter.
     */
    private List<PathSummaryInfo> list = new ArrayList<>();
    /**
     * Records kept only to forward to PathLineActivity, under the same "pathInfos" key it reads.
     */
    private List<PathRecordInfo> pathInfos = new ArrayList<>();
    /**
     * Text from the "time" extra. It is shown in tvDistance, so that view holds this string rather
     * than a computed distance.
     */
    private String time;

    @Override
    protected void getBundleExtras(Bundle extras) {
        time = extras.getString("time");
        list = (List<PathSummaryInfo>) extras.getSerializable("list");
        pathInfos = (List<PathRecordInfo>) extras.getSerializable("pathInfos");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_path_time_line;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // This screen has no loading target, so onError passes null to the exception handler.
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        mvpPresenter = new PathPresenterImpl(getApplicationContext(), this);
        tvDistance.setText(time);
        title.setText("工作总结");
        // The fix view is made visible here and serves as the button that opens the detail list.
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("明细");
        mAdapter = new PathSummaryAdapter(getApplicationContext(), list, R.layout.path_line_item);
        // Pull gestures are disabled, so the summary list stays as passed in and never reloads.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
        lv.setAdapter(mAdapter);

        // throttleFirst keeps the first click and drops further clicks for 500 ms, so a burst of
        // taps opens only one PathLineActivity.
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    Bundle bundle = new Bundle();
                    // The cast is needed because Bundle takes a Serializable; pathInfos is still
                    // the list read from the extras.
                    bundle.putSerializable("pathInfos", (Serializable) pathInfos);
                    readyGo(PathLineActivity.class, bundle);
                });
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
    public void getPathLastSuccess(List<PathInfo> list) {

    }

    @Override
    public void getNowTimeSuccess(JSONObject jo) {

    }

    @Override
    public void getTrackSuccess(JSONObject jsonObject) {

    }

    @Override
    public void getTrackSummarySuccess(List<PathSummaryInfo> list) {

    }

    @Override
    public void getTrackSummaryScaleSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onError(Throwable e) {
        // Closes the progress indicators first so they do not stay up after the failure.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    @Override
    public void getPathLast(JSONArray array) {

    }

    @Override
    public void getowTime() {

    }

    @Override
    public void getTrack(int i, String s) {

    }

    @Override
    public void getTrackSummary(int trackid, String activeAlias) {

    }

    @Override
    public void getTrackSummaryScale(String pathDate) {

    }
}
