/*
 * Shows today's attendance records and lets the user clock in with the current location. On setup
 * it loads up to three records through the presenter. The check-in button asks for fine-location
 * permission and starts a single location fix; if the fix has no address it is reverse-geocoded
 * first, and the coordinates and address then go to the presenter. A successful check-in animates
 * the new record in at the top of the list. A face-match result in onActivityResult can start the
 * same location flow after a remote similarity check, and both paths share mLocationClient and the
 * mDatas list behind the adapter.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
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
import com.mivito.mobileoa.utils.Constants;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.PrefsUtil;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.CheckView;
import com.jakewharton.rxbinding.view.RxView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 考勤管理
 */
public class CheckActivity extends BaseSwipeBackActivity<CheckPresenterImpl> implements CheckLoadedListener<Result<CheckInfo>>, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, CheckView {
    /**
     * Request code that onActivityResult matches before it runs the face-match check.
     */
    private static final int FACE_IDENTITY2 = 4;
    /**
     * Created on the thread that builds the activity, so the delayed list update posted here runs
     * on the UI thread's looper.
     */
    private Handler handler = new Handler();
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.btn_dot)
    Button btnDot;
    @InjectView(R.id.btn_track)
    Button btnTrack;
    @InjectView(R.id.lin_left)
    LinearLayout linLeft;
    @InjectView(R.id.lin_right)
    LinearLayout linRight;
    @InjectView(R.id.lv)
    RecyclerView lv;
    private CheckAdapter mAdapter;
    /**
     * List handed to the adapter. It holds the newest records first, and every change to it is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<CheckInfo> mDatas = new ArrayList<CheckInfo>();
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Turns coordinates into an address when a location fix arrives without one. Its results come
     * back in onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Passed to DateUtils to build the date range of the record query.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Starting Y positions of the three visible rows. They are saved before the check-in animation
     * so the rows can be put back before the data changes.
     */
    private float y1, y2, y3;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_check;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Sets up the list, the location and geocode clients, the presenter and the click handlers,
     * then loads the records. The handlers are wired even when the network check below returns
     * early.
     */
    @Override
    protected void initViewsAndEvents() {
        title.setText(getResources().getString(R.string.check_manager));
        mAdapter = new CheckAdapter(getApplicationContext(), R.layout.check_item, mDatas);
        lv.setAdapter(mAdapter);
        lv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        lv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getApplicationContext(), R.color.white)));
        // consume all touches on the list
        lv.setOnTouchListener((view, event) -> {
            return true;
        });
        // The null checks stop a second call from creating another client and registering another
        // listener.
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(getApplicationContext());
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            //该方法默认为false，true表示只定位一次
            mLocationOption.setOnceLocation(true);
            //设置是否强制刷新WIFI，默认为强制刷新
            mLocationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置，默认为false，不允许模拟位置
            mLocationOption.setMockEnable(false);
            mLocationClient.setLocationOption(mLocationOption);

        }
        // The activity is passed as both the load listener and the view, so results arrive in
        // onCheckSuccess, checkRecord(List) and onError.
        mvpPresenter = new CheckPresenterImpl(getApplicationContext(), this, this);
        //打卡
        RxView.clicks(btnDot).throttleFirst(1, TimeUnit.SECONDS).compose(RxPermissions.getInstance(this).ensure("android.permission.ACCESS_FINE_LOCATION")).subscribe((granted) -> {
            if (granted) {
                showProgressBar(getResources().getString(R.string.loading), false);
                mLocationClient.startLocation();
            } else {
                new MaterialDialog.Builder(CheckActivity.this).title("提示").content("请去您的手机设置页面里面打开医路行定位权限").positiveText("我知道了").onPositive((dialog, which) -> finish()).show();
            }
        });
        //打卡记录轨迹
        RxView.clicks(btnTrack).throttleFirst(1, TimeUnit.SECONDS).subscribe((aVoid) -> {
            readyGo(PathActivity.class);
        });
        // These two panels open MyCheckRecordActivity and CheckRecordUnderActivity; only the first
        // tap in each 500 ms gets through.
        RxView.clicks(linLeft).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((aVoid) -> {
            readyGo(MyCheckRecordActivity.class);
        });
        RxView.clicks(linRight).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((aVoid) -> {
            readyGo(CheckRecordUnderActivity.class);
        });
        // With no network, the error view's retry calls onNetworkDisConnected, which reloads only
        // once a connection exists.
        if (!NetUtils.isNetworkConnected(mContext)) {
            showNetError(view -> {
                onNetworkDisConnected();
            });
            return;
        }
        showProgressBar(getResources().getString(R.string.loading), false);
        // Requests page 1 with 3 rows between the two dates, both formatted as yyyy-MM-dd
        // HH:mm:ss. The reply lands in checkRecord(List).
        checkRecord(DateUtils.getStartNowDate(calendar, "yyyy-MM-dd HH:mm:ss"), DateUtils.getStartTomorrowDate(calendar, "yyyy-MM-dd HH:mm:ss"), 1, 3);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    /**
     * Serves as the retry action of the network error view. It does nothing while the device is
     * still offline; otherwise it shows the loading view and repeats the first record query.
     */
    @Override
    protected void onNetworkDisConnected() {
        if (!NetUtils.isNetworkConnected(mContext))
            return;
        showLoading(getString(R.string.loading));
        checkRecord(DateUtils.getStartNowDate(calendar, "yyyy-MM-dd HH:mm:ss"), DateUtils.getStartTomorrowDate(calendar, "yyyy-MM-dd HH:mm:ss"), 1, 3);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        // The home_view container is where loading and error views are drawn, including the ones
        // ExceptionUtils shows.
        return ButterKnife.findById(this, R.id.home_view);
    }

    /**
     * Puts a new check-in at the top of the list. With three rows shown, row three slides right by
     * its width while rows one and two move down by their own heights over 500 ms. At 600 ms,
     * after the animation ends, the last record is dropped, the new one is inserted at index 0,
     * the rows are moved back and the first row slides in from the left. With fewer rows the
     * record is only prepended, so the list grows until it reaches three.
     */
    @Override
    public void onCheckSuccess(Result<CheckInfo> data) {
        closeProgressBar();
        CheckInfo checkInfo = data.getData();
        // Relies on the list having child views at indices 0 to 2 whenever mDatas holds three
        // items.
        if (mDatas.size() == 3) {
            final View view1 = lv.getChildAt(0);
            final View view2 = lv.getChildAt(1);
            final View view3 = lv.getChildAt(2);
            y1 = view1.getY();
            y2 = view2.getY();
            y3 = view3.getY();
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(ObjectAnimator.ofFloat(view3, "x", 0, view3.getWidth()), ObjectAnimator.ofFloat(view1, "y", view1.getY(), view1.getY() + view1.getHeight()), ObjectAnimator.ofFloat(view2, "y", view2.getY(), view2.getY() + view2.getHeight()));
            animatorSet1.setDuration(500).start();
            handler.postDelayed(() -> {
                // Skips the update if the views were released before the delay ran.
                if (lv != null) {
                    mDatas.remove(2);
                    mDatas.add(0, checkInfo);
                    // Restoring the saved positions before notifyDataSetChanged lets the rebound
                    // rows show the shifted data in their normal places.
                    view1.setY(y1);
                    view2.setY(y2);
                    view3.setY(y3);
                    view3.setX(0);
                    lv.postInvalidate();
                    mAdapter.notifyDataSetChanged();
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animatorSet2.play(ObjectAnimator.ofFloat(view1, "x", -view1.getWidth(), 0));
                    animatorSet2.setDuration(500).start();
                }
            }, 600);
        } else {
            mDatas.add(0, checkInfo);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes both kinds of progress display, because the failed call may have been the first load
     * or a check-in.
     */
    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(CheckActivity.this, getLoadingTargetView(), e);
    }

    /**
     * Appends the loaded records to whatever mDatas already holds. An empty reply only shows a
     * toast.
     */
    @Override
    public void checkRecord(List<CheckInfo> data) {
        closeProgressBar();
        hideLoading();
        if (data.size() != 0) {
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        } else {
            showToast(getResources().getString(R.string.no_data));
        }
    }

    @Override
    public void myCheckRecord(List<CheckInfo> data) {

    }

    @Override
    public void getSubordinates(List<PersonInfo> data) {

    }

    @Override
    public void loadUnderRecord(List<CheckInfo> data) {

    }

    /**
     * Releases the location client created in initViewsAndEvents.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.onDestroy();
    }

    /**
     * Handles the single fix started by the check-in button or by the face match. Error code 0
     * with a non-empty address goes straight to checkIn, and an empty address starts reverse
     * geocoding. Any other code shows a toast and closes the progress bar. A null location does
     * nothing, so the progress bar stays up.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                if (!aMapLocation.getAddress().equals("")) {
                    checkIn(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getAddress());
                } else {
                    //坐标转地址
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);
                }
            } else {
                showToast("定位失败！请检查您的网络连接");
                closeProgressBar();
            }
        }
    }


    @Override
    public void checkIn(double longitude, double latitude, String address) {
        // The presenter reports back through onCheckSuccess or onError, and both of them close the
        // progress bar.
        mvpPresenter.checkIn(longitude, latitude, address);
    }

    @Override
    public void checkRecord(String start, String end, int page, int rows) {
        mvpPresenter.checkRecord(start, end, page, rows);
    }

    @Override
    public void myCheckRecord(String start, String end, int page, int rows) {

    }

    @Override
    public void getSubordinates() {

    }

    @Override
    public void loadUnderRecord(String start, String end, JSONArray ids) {

    }


    /**
     * Checks in only for result code 1000 with a formatted address, using the coordinates from the
     * original query. Every other outcome shows a toast and closes the progress bar.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                checkIn(regeocodeResult.getRegeocodeQuery().getPoint().getLongitude(), regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(), regeocodeResult.getRegeocodeAddress().getFormatAddress());
                return;
            }
        }
        // 坐标转地址失败
        showToast("定位失败！请检查您的网络连接");
        closeProgressBar();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * On a result with request code 4 and RESULT_OK, first fetches an access token. It then posts
     * two images for matching: the stored origin preference and the now extra, joined by a comma.
     * A score of at least 80 on the first result starts the same location fix as the check-in
     * button; for example, 85 proceeds while 79.9 shows a refusal toast. Network errors show the
     * exception's message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FACE_IDENTITY2 && resultCode == RESULT_OK) {
            String authHost = Constants.FACE_API_URL + "oauth/2.0/token?";
            final String getAccessTokenUrl = authHost + "grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
            RequestParams params = new RequestParams(getAccessTokenUrl);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String access_token = JSONObject.parseObject(result).getString("access_token");
                    // The match request is built only inside the token callback, because its URL
                    // needs the token.
                    final RequestParams params = new RequestParams(Constants.FACE_API_URL + "rest/2.0/face/v2/match?access_token=" + access_token);
                    String origin = PrefsUtil.getString(getApplicationContext(), "origin");
                    params.addBodyParameter("images", origin + "," + data.getStringExtra("now"));
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Reads score from the first element of the result array.
                            Double score = JSONObject.parseObject(result).getJSONArray("result").getJSONObject(0).getDouble("score");
                            if (score >= 80) {
                                showProgressBar(getResources().getString(R.string.loading), false);
                                mLocationClient.startLocation();
                            } else {
                                showToast("不是本人，不能打卡");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showToast(ex.getMessage());
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast(ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
