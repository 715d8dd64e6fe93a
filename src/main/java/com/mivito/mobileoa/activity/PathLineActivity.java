/*
 * Shows path records passed in by the caller, after dropping records that lack a named coordinate,
 * and opens a detail screen for the tapped record. getBundleExtras stores the incoming records in
 * list, and initViewsAndEvents filters them into mDatas, which the adapter displays.
 * initViewsAndEvents reads list, so it must run after getBundleExtras has filled it; otherwise it
 * filters the empty default. A presenter is created, but onError is the only view or listener
 * callback here with a body: it closes the progress indicators and hands the error on for display
 * against the list view.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.detail.DetailPointMarkActivity;
import com.mivito.mobileoa.adapter.PathDetialLineAdapter;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.entity.PathSummaryInfo;
import com.mivito.mobileoa.listener.PathLoadedListener;
import com.mivito.mobileoa.presenter.impl.PathPresenterImpl;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.PathView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PathLineActivity extends BaseSwipeBackActivity<PathPresenterImpl> implements PathView, PathLoadedListener {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.lv)
    PullToRefreshListView lv;
    private PathDetialLineAdapter mAdapter;
    /**
     * Filtered records that are actually shown. The adapter and the click handler both index into
     * this list, so a click position maps onto the same record the row displays.
     */
    private List<PathRecordInfo> mDatas = new ArrayList<>();
    /**
     * Unfiltered records read from the "pathInfos" extra.
     */
    private List<PathRecordInfo> list = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Unchecked cast of the serialized extra. PathTimeLineActivity sends a List of
        // PathRecordInfo under this key.
        list = (List<PathRecordInfo>) extras.getSerializable("pathInfos");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_path_line;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and error states are drawn over the list view. onError also passes this view to
        // the exception handler.
        return ButterKnife.findById(this, R.id.lv);
    }

    @Override
    protected void initViewsAndEvents() {
        mvpPresenter = new PathPresenterImpl(getApplicationContext(), this);
        title.setText("出行情况");
        // Keeps only records whose coordinate has a non-empty name. A coordinate whose name is
        // null is skipped.
        for (PathRecordInfo pathRecordInfo : list) {
            if (pathRecordInfo.getCoordinate() != null && pathRecordInfo.getCoordinate().getName() != null
                    && !pathRecordInfo.getCoordinate().getName().equals("")) {
                mDatas.add(pathRecordInfo);
            }
        }

        mAdapter = new PathDetialLineAdapter(getApplicationContext(), mDatas, R.layout.path_detial_line_item);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // Continues only when DelayUtils reports that the click is not a fast repeat of an
            // earlier one.
            if (DelayUtils.isNotFastClick()) {
                Bundle bundle = new Bundle();
                // The detail screen receives the whole filtered list as well as the tapped record.
                // The cast is needed because Bundle takes a Serializable, and mDatas is an
                // ArrayList.
                bundle.putSerializable("list", (Serializable) mDatas);
                // The click position runs one higher than the data index because the
                // pull-to-refresh list counts its header row. For example, tapping the first
                // record gives position 1, which maps to index 0.
                bundle.putSerializable("point", mDatas.get(position - 1));
                readyGo(DetailPointMarkActivity.class, bundle);
            }
        });
        lv.setAdapter(mAdapter);
        // Pull gestures are turned off, so this list never refreshes and only shows the records it
        // was given.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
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
        // Dismisses both the progress bar and the loading view before reporting, so neither stays
        // on screen after a failed request.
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
    public void getTrack(int trackId, String time) {

    }

    @Override
    public void getTrackSummary(int trackId, String time) {

    }

    @Override
    public void getTrackSummaryScale(String date) {

    }
}
