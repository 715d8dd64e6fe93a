package com.mivito.mobileoa.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.PathRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One point of a track on the map: marks every point of the list the caller passes ("list"), centres
 * the map on the chosen one ("point") and opens its info window (time and place).
 */
public class DetailPointMarkActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.map)
    MapView mapView;

    private List<PathRecordInfo> list = new ArrayList<>();
    private PathRecordInfo point;

    @Override
    protected void getBundleExtras(Bundle extras) {
        list = (List<PathRecordInfo>) extras.getSerializable("list");
        point = (PathRecordInfo) extras.getSerializable("point");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_point_mark;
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
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("位置详情");
        AMap aMap = mapView.getMap();
        Marker chosen = null;
        for (PathRecordInfo pathRecordInfo : list) {
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(pathRecordInfo.getCoordinate().getLatitude(), pathRecordInfo.getCoordinate().getLongitude()))
                    .title(pathRecordInfo.getCreateDate())
                    .snippet(pathRecordInfo.getCoordinate().getName()));
            if (point != null && pathRecordInfo.getId() == point.getId()) {
                chosen = marker;
            }
        }
        if (chosen != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(chosen.getPosition(), 16));
            chosen.showInfoWindow();
        }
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
}
