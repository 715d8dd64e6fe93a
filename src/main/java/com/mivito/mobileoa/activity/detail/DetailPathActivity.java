package com.mivito.mobileoa.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.PathTimeLineActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.entity.PathSummaryInfo;
import com.mivito.mobileoa.listener.PathLoadedListener;
import com.mivito.mobileoa.presenter.impl.PathPresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.PathView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One salesperson's track for today: loads the day's position records and its summary for the
 * person whose id the caller passes ("id"), marks the records on the map with the distance walked,
 * and opens the work summary (PathTimeLineActivity) with both.
 */
public class DetailPathActivity extends BaseSwipeBackActivity<PathPresenterImpl> implements PathView, PathLoadedListener {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_distance)
    TextView tvDistance;
    @InjectView(R.id.map)
    MapView mapView;

    private AMap aMap;
    private int id;
    private Calendar calendar = Calendar.getInstance();
    private ArrayList<PathRecordInfo> pathInfos = new ArrayList<>();
    private ArrayList<PathSummaryInfo> summaryInfos = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = extras.getInt("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        mvpPresenter = new PathPresenterImpl(getApplicationContext(), this);
        aMap = mapView.getMap();
        title.setText("轨迹详情");
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("工作总结");
        tvTime.setText(DateUtils.getStringDate(calendar, "yyyy-MM-dd"));

        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("time", tvTime.getText().toString());
                    bundle.putSerializable("list", summaryInfos);
                    bundle.putSerializable("pathInfos", pathInfos);
                    readyGo(PathTimeLineActivity.class, bundle);
                });

        showProgressBar(getResources().getString(R.string.loading), false);
        String startDate = DateUtils.getStringDate(calendar, "yyyy-MM-dd HH:mm:ss");
        getTrack(id, startDate);
        getTrackSummary(id, startDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) mapView.onDestroy();
        super.onDestroy();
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
    public void getTrackSuccess(JSONObject jsonObject) {
        closeProgressBar();
        if (tvDistance == null) {
            return;
        }
        tvDistance.setText(String.format("%.1f", jsonObject.getDoubleValue("distance") / 1000) + "km");
        JSONArray array = jsonObject.getJSONArray("pathInfos");
        pathInfos.clear();
        if (array != null) {
            pathInfos.addAll(JSONArray.parseArray(array.toJSONString(), PathRecordInfo.class));
        }
        // 在地图上标出当天的每个位置
        aMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> points = new ArrayList<>();
        for (PathRecordInfo pathRecordInfo : pathInfos) {
            if (pathRecordInfo.getCoordinate() != null) {
                LatLng latLng = new LatLng(pathRecordInfo.getCoordinate().getLatitude(), pathRecordInfo.getCoordinate().getLongitude());
                aMap.addMarker(new MarkerOptions().position(latLng)
                        .title(pathRecordInfo.getCreateDate())
                        .snippet(pathRecordInfo.getCoordinate().getName()));
                builder.include(latLng);
                points.add(latLng);
            }
        }
        if (points.size() > 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 13));
        } else if (points.size() == 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
        } else {
            showToast("没有轨迹记录");
        }
    }

    @Override
    public void getTrackSummarySuccess(List<PathSummaryInfo> list) {
        summaryInfos.clear();
        summaryInfos.addAll(list);
    }

    @Override
    public void getPathLastSuccess(List<PathInfo> list) {

    }

    @Override
    public void getNowTimeSuccess(JSONObject jo) {

    }

    @Override
    public void getTrackSummaryScaleSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    @Override
    public void getPathLast(JSONArray ids) {

    }

    @Override
    public void getowTime() {

    }

    @Override
    public void getTrack(int id, String time) {
        mvpPresenter.getTrack(id, time);
    }

    @Override
    public void getTrackSummary(int id, String date) {
        mvpPresenter.getTrackSummary(id, date);
    }

    @Override
    public void getTrackSummaryScale(String time) {

    }
}
