/*
 * Shows the last reported position of each person as a marker on an AMap map, grouping nearby
 * markers when zoomed out. When the fragment first becomes visible it asks the presenter for the
 * data, and the presenter answers through getPathLastSuccess or onError. getPathLastSuccess draws
 * one marker per entry that has a coordinate, keeps their MarkerOptions for later grouping and
 * moves the camera to fit them. When the camera stops, onCameraChangeFinish chooses between
 * grouped markers at zoom 15 or less and individual markers above it. The grouping runs through
 * timeHandler into resetMarks. The MapView lifecycle is forwarded from the fragment's own
 * lifecycle methods.
 */
package com.mivito.mobileoa.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.PathActivity;
import com.mivito.mobileoa.entity.MyMarkerCluster;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.entity.PathSummaryInfo;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.PathLoadedListener;
import com.mivito.mobileoa.presenter.impl.PathPresenterImpl;
import com.mivito.mobileoa.utils.AMapUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.PathView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's PathView and as the listener for the map's load, marker, info window and
 * camera events.
 */
public class PathDisttributeFragment extends BaseFragment<PathPresenterImpl> implements PathView,PathLoadedListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
        AMap.OnMapLoadedListener ,AMap.OnCameraChangeListener{



    @InjectView(R.id.map)
    MapView mapView;

    private AMap aMap;
    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone, for both
     * marker titles and info windows.
     */
    private SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Marker marker;
    private List<MarkerOptions> markers=new ArrayList<MarkerOptions>(); //列表添加标记点生成的markeroptions对象
    private List<LatLng> markers2=new ArrayList<LatLng>(); //列表添加标记点的坐标
    /**
     * Rebuilt from scratch on each resetMarks call and then used as the input to grouping.
     */
    private ArrayList<MarkerOptions> markerOptionsListInView = new ArrayList<MarkerOptions>();
    /**
     * Holds the zoom level truncated to an int, so a camera zoom of 12.6 is stored as 12. The
     * comparison in onCameraChangeFinish uses the float zoom, so 12.6 compared with a stored 12
     * still counts as a change.
     */
    private int zoom;
    /**
     * Holds the last list from the presenter and stays null until the first success. Above zoom 15
     * it is used to redraw one marker per person.
     */
    List<PathInfo> list;
    /**
     * Set while the grouped view is active, so that individual markers are redrawn only once after
     * zooming past 15, not on every camera stop.
     */
    private boolean isChange;

    @Override
    protected View getLoadingTargetView() {
        // The same view is handed to ExceptionUtils in onError.
        return ButterKnife.findById(getActivity(), R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_path_disttribute;
    }


    @Override
    protected void onFirstUserVisible() {
        showProgressBar("正在加载请稍后。。。", false);
        // An empty id array is sent to the presenter, and the result arrives later in
        // getPathLastSuccess or onError.
        getPathLast(new JSONArray());
        ((PathActivity) getActivity()).container.setScanScroll(false);
    }

    @Override
    protected void onUserVisible() {
        ((PathActivity) getActivity()).container.setScanScroll(false);
    }

    @Override
    protected void onUserInvisible() {

    }


    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwarded before init() so the MapView has been created before getMap() is called.
        mapView.onCreate(savedInstanceState);
        init();
        // getPathLast uses mvpPresenter, so the presenter must be set here before the first
        // visible callback sends the request.
        mvpPresenter=new PathPresenterImpl(getContext(),this);
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Keeps the first AMap instance, so listeners set below are not lost to a second lookup.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mapView may already be null once the injected view is reset.
        if (mapView != null) mapView.onDestroy();
    }
    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
    }

    /**
     * Fills the info window from the PathInfo stored as the marker's object. createDate must be a
     * numeric millisecond string, since Long.valueOf throws on anything else.
     */
    public void render(Marker marker, View view) {

        PathInfo pathInfo= (PathInfo) marker.getObject();
        TextView tvName= (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(pathInfo.getUserName());
        TextView tvAddress= (TextView) view.findViewById(R.id.tv_address);
        tvAddress.setText(pathInfo.getCoordinate().getName());
        TextView tvTime= (TextView) view.findViewById(R.id.tv_time);
        tvTime.setText(sdf.format(new Date(Long.valueOf(pathInfo.getCreateDate()))));
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Remembered so that onCameraChangeFinish can skip redrawing while this marker's info
        // window is open.
        this.marker=marker;
        if(marker.isInfoWindowShown()){
            marker.hideInfoWindow();
        }else{
            marker.showInfoWindow();
        }
        // Returning true marks the click as handled, so the map's default marker-click behaviour
        // does not also run.
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(
                R.layout.custom_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getActivity().getLayoutInflater().inflate(
                R.layout.custom_info_window, null);
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //等级不大于15的时候聚合标记点，否则显示全部标记点
        if(marker==null||marker!=null&&!marker.isInfoWindowShown()){
            // Example: after a fit at zoom 13, zooming out to 11.0 compares 11.0 with 13, stores
            // 11 and regroups. Zooming in to 16 shows individual markers instead.
            if(cameraPosition.zoom<=15){
                isChange=true;
                if(zoom!=cameraPosition.zoom){
                    zoom= (int) cameraPosition.zoom;
                    // The message is queued on the handler's looper, so resetMarks runs after this
                    // callback returns, not inside it.
                    timeHandler.sendEmptyMessage(0);//马上执行

                }
            }else{
                zoom= (int) cameraPosition.zoom;
                // A null list means no data has arrived yet. Clearing isChange stops later camera
                // stops above 15 from redrawing again.
                if(isChange && list != null){
                    isChange=false;
                    aMap.clear();
                    // New options are built from list here, not taken from markers, so each marker
                    // gets a freshly inflated icon.
                    for(PathInfo pathInfo:list){
                        if(pathInfo.getCoordinate()!=null){
                            MarkerOptions options=addMarks(pathInfo);
                            aMap.addMarker(options);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only what 0 is handled, and it triggers the regrouping.
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:

                    resetMarks();


                    break;
                default:
                    break;
            }
        }
    };
    //重新定位标记点，和大小
    private void  resetMarks(){
        //收集全部标记点
        markerOptionsListInView.clear();
        // Every stored option is copied whether or not it is on screen, because the computed
        // screen location is not used to filter.
        for(MarkerOptions mp : markers){
            LatLng latLng = mp.getPosition();
                aMap.getProjection().toScreenLocation(latLng);
                markerOptionsListInView.add(mp);
        }
        //最小聚合粒度
        int aggregation = 100;
        ArrayList<MyMarkerCluster> clustersMarker = new ArrayList<MyMarkerCluster>();
        // Grouping is greedy first-fit in list order: for markers A, B and C, where B lies inside
        // A's cluster bounds and C does not, the result is the two clusters {A,B} and {C}.
        for (MarkerOptions mp : markerOptionsListInView) {
            if (clustersMarker.size() == 0) { //没有聚合点时，初始化一个聚合点
                clustersMarker.add(new MyMarkerCluster(getActivity(), mp, aMap.getProjection(), aggregation));
            } else {
                boolean isIn = false;
                for (MyMarkerCluster cluster : clustersMarker) {
                    if (cluster.getBounds().contains(mp.getPosition())) { //已加入的Marker存在包含当前Marker的Bounds，则将当前Marker加入该MarkerCluster
                        cluster.addMarker(mp);
                        isIn = true;
                        break;
                    }
                }
                if (!isIn) { //当前Marker为分散点，重新设置一个MarkerCluster
                    clustersMarker.add(new MyMarkerCluster(getActivity(), mp, aMap.getProjection(), aggregation));
                }
            }
        }
        //更新每个聚合点的中心和坐标
        for (MyMarkerCluster mmc : clustersMarker) {
            // Each cluster's final position and icon are set before its options are read below.
            mmc.setpositionAndIcon();
        }
        // Removes every marker currently on the map, grouped or individual, before the clusters
        // are drawn.
        aMap.clear();
        for (MyMarkerCluster cluster : clustersMarker) {
            aMap.addMarker(cluster.getOptions()).hideInfoWindow();

        }
    }
    /**
     * Renders the person's name into the map_person layout and uses that view as the marker
     * bitmap. title and snippet are each set twice and the later calls win, so the title is the
     * name plus the last open time and the snippet is the place name. Latitude and longitude are
     * strings parsed with Double.valueOf.
     */
    private MarkerOptions addMarks(PathInfo pathInfo) {

        View infoWindow=getActivity().getLayoutInflater().inflate(R.layout.map_person,null);
        TextView tv_name= (TextView) infoWindow.findViewById(R.id.tv_name);
        tv_name.setText(pathInfo.getUserName());
         MarkerOptions options = new MarkerOptions()
                 .snippet(pathInfo.getUserName())
                 .title(pathInfo.getUserName())
                 .position(AMapUtil.convertToLatLng(new LatLonPoint(Double.valueOf(pathInfo.getCoordinate().getLatitude()), Double.valueOf(pathInfo.getCoordinate().getLongitude()))) )
                 .icon(BitmapDescriptorFactory.fromView(infoWindow))
                 .title(pathInfo.getUserName()+" 最后一次打开时间:"+sdf.format(new Date(Long.valueOf(pathInfo.getCreateDate()))))
                 .snippet(pathInfo.getCoordinate().getName());
        return  options;
    }


    @Override
    public void getPathLastSuccess(List<PathInfo> list) {
        // Stored even when empty, which lets later zoom-in redraws iterate over it.
        this.list=list;
        closeProgressBar();
        if(list.size()!=0){
            LatLngBounds.Builder builder=new LatLngBounds.Builder();

            for(PathInfo pathInfo:list){
                // Entries without a coordinate are skipped entirely, so they add no marker, bounds
                // point or count.
                if(pathInfo.getCoordinate()!=null) {
                    builder.include(new LatLng(Double.valueOf(pathInfo.getCoordinate().getLatitude()), Double.valueOf(pathInfo.getCoordinate().getLongitude())));
                MarkerOptions options=addMarks(pathInfo);
                aMap.addMarker(options);
                markers.add(options);
                    markers2.add(new LatLng(Double.valueOf(pathInfo.getCoordinate().getLatitude()),Double.valueOf(pathInfo.getCoordinate().getLongitude())));

                }
            }
            // With several markers the camera fits their bounds with 13 pixels of padding. With
            // exactly one it centres on it at zoom 10. If no entry had a coordinate, the camera is
            // not moved.
            if(markers.size()>1){
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 13));
                zoom=13;
            }else if(markers.size()==1){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers2.get(0),10));
                zoom=10;
            }

        }else{
            showToast("没有更多数据");
        }
    }

    @Override
    public void getPathLast(JSONArray ids) {
        mvpPresenter.getPathLast(ids);
    }

    @Override
    public void onError(Throwable throwable) {
        // Both progress indicators are dismissed before the error is reported against the loading
        // view, and the host activity must be a BaseAppCompatActivity.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), throwable);
    }

    /**
     * The remaining PathView callbacks for time and track data are empty, because this fragment
     * only uses getPathLastSuccess and onError.
     */
    @Override
    public void getowTime() {

    }

    @Override
    public void getNowTimeSuccess(JSONObject json) {

    }

    @Override
    public void getTrack(int id, String nowDate) {

    }

    @Override
    public void getTrackSuccess(JSONObject json) {

    }

    @Override
    public void getTrackSummary(int id, String nowDate) {

    }

    @Override
    public void getTrackSummarySuccess(List<PathSummaryInfo> list) {

    }

    @Override
    public void getTrackSummaryScale(String startDate) {

    }

    @Override
    public void getTrackSummaryScaleSuccess(JSONObject jsonObject) {

    }
}
