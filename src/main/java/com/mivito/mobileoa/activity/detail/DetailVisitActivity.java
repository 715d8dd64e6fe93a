/*
 * Shows one visit's details and records its arrival, departure or missed-visit report with the
 * phone's location. getBundleExtras reads the visit id, initViewsAndEvents builds the presenter,
 * location client and reverse geocoder, wires the buttons and requests the visit, and
 * getVisitSuccess stores it and sets up the screen by status and category. Arrive, miss and leave
 * taps start the location client. Each usable fix, or a reverse-geocoded address when the fix has
 * none, is sent to the presenter according to the visit status and temp. The success callbacks
 * update the screen, change the visit's status locally and post a VisitEvent on RxBus.
 */
package com.mivito.mobileoa.activity.detail;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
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
import com.mivito.mobileoa.event.VisitEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.VisitLoadedListener;
import com.mivito.mobileoa.presenter.impl.VisitPresenterImpImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.PrefsUtil;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.VisitView;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * 功  能:拜访详情
 */
public class DetailVisitActivity extends BaseSwipeBackActivity<VisitPresenterImpImpl> implements VisitView, VisitLoadedListener<VisitInfo>, GeocodeSearch.OnGeocodeSearchListener {

    @InjectView(R.id.iv_delete)
    ImageView ivDelete;//删除拜访
    @InjectView(R.id.tv_fix)
    TextView tvFix;//修改拜访
    @InjectView(R.id.iv_status)
    ImageView ivStatus;//拜访状态图标
    @InjectView(R.id.tv_time)
    TextView tvTime;//拜访类型标记
    @InjectView(R.id.tv_first)
    TextView tvFirst;//拜访主负责人
    @InjectView(R.id.tv_plan_time)
    TextView tvPlantime;//拜访计划时间
    @InjectView(R.id.tv_recevicer)
    TextView tvRecevicer;//负责医生
    @InjectView(R.id.tv_hosptial_name)
    TextView tvHosptialName;//医院
    @InjectView(R.id.tv_content)
    TextView tvContent;//拜访话术
    @InjectView(R.id.rel_agree)
    LinearLayout relAgree;//同意  修订
    @InjectView(R.id.tv_arrive)
    TextView tvArrive;//拜访到达
    /**
     * The tick listener rewrites this text from miss on every tick, so the shown duration comes
     * from miss and not from the chronometer's own base time.
     */
    @InjectView(R.id.tv_time_counter)
    Chronometer tvTimeCounter;//拜访时长计时器
    @InjectView(R.id.tv_leave)
    TextView tvLeave;//拜访结束
    @InjectView(R.id.lin_examine)
    LinearLayout linExamine;//拜访完成状态
    @InjectView(R.id.tv_summary)
    TextView tvSummary;//点评或失访
    @InjectView(R.id.tv_feedback)
    TextView tvFeedBack;//拜访反馈


    /**
     * Null until getVisitSuccess runs. The location and geocode callbacks and the leave dialog
     * read it, and the success callbacks change its status locally so that later fixes pick the
     * matching submission.
     */
    private VisitInfo visitInfo;//选择的拜访
    /**
     * Read from the extras and used for every presenter call on this screen.
     */
    private int id;//拜访id
    /**
     * Set by the miss or leave dialog just before startLocation and read by the location callbacks
     * when the fix arrives.
     */
    private String message;// 失访原因或拜访总结
    /**
     * Seeded in getVisitSuccess from the server's arrival and leave times, then raised by one on
     * each chronometer tick.
     */
    private int miss = 0;  //拜访时长(秒)

    /**
     * Used only when a location fix arrives without an address; its answer comes back in
     * onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;//逆地理编码

    private UserInfo user;
    /**
     * Static, so every instance of the activity shares it; each client built in initViewsAndEvents
     * replaces it.
     */
    public static AMapLocationClientOption mLocationOption = null;
    /**
     * Pattern used to compare a planned visit's date string with today's date.
     */
    private String sdformat = "yyyy-MM-dd";


    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    /**
     * Selects what the next location fix submits while the visit status is 0: 0 sends a
     * missed-visit report with the typed reason, any other value sends an arrival check-in. It is
     * set to 0 by the miss dialog and back to -1 by an arrive tap.
     */
    private int temp = -1;//0是失访
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Fixes with a null result are dropped without a message; a nonzero error code stops
            // the client and reports the error. The client is not one-shot, so it keeps delivering
            // fixes until a submission path or an error below calls stopLocation.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //解析定位结果
                    if (!amapLocation.getAddress().equals("")) {
                        // Status 0 is a visit still waiting, so the fix files either a
                        // missed-visit report or an arrival, depending on temp. Status 1 has
                        // arrived, so the fix files the departure with the summary in message. For
                        // any other status nothing is sent and the client is not stopped here.
                        if (visitInfo.getStatus() == 0) {
                            if (temp == 0) {
                                missVisit(id, message, amapLocation.getLongitude(), amapLocation.getLatitude(), amapLocation.getAddress());
                                // Stopping right after a submission keeps later fixes from sending
                                // the same report again.
                                mLocationClient.stopLocation();
                            } else {
                                arrive(id, amapLocation.getLongitude(), amapLocation.getLatitude(), amapLocation.getAddress());
                                mLocationClient.stopLocation();

                            }

                        } else if (visitInfo.getStatus() == 1) {
                            leave(id, message, amapLocation.getLongitude(), amapLocation.getLatitude(), amapLocation.getAddress());
                            mLocationClient.stopLocation();
                        }

                    } else {
                        //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
                        LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                        // The query asks for the address within a 200 metre radius of the fix, in
                        // the map service's own coordinate system. LatLonPoint takes latitude
                        // first.
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
                        //异步查询
                        geocoderSearch.getFromLocationAsyn(query);
                    }
                } else {
                    // Goes through locateFailed, which also stops the client and closes the
                    // progress dialog.
                    locateFailed("定位失败！请检查您的网络连接");
                }
            }
        }
    };


    /**
     * This method will be invoked when the activity is created.
     *
     * @param bundle activity created with this bundle.
     */
    protected void getBundleExtras(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, so the visit is then requested with id
        // 0.
        id = bundle.getInt("id");
    }

    /**
     * Set the content layout Id.
     *
     * @return layout id.
     */
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_visit;
    }

    /**
     * on event comming.
     *
     * @param eventCenter the center of the event.
     */
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * get loading target view
     *
     * @return the view used for loading view.
     */
    protected View getLoadingTargetView() {
        // The same view receives error displays from onError.
        return ButterKnife.findById(this, R.id.home_view);
    }

    /**
     * Init all of view need to do.
     */
    protected void initViewsAndEvents() {
        // Every network call goes through this presenter, and its results come back through the
        // VisitView callbacks below.
        mvpPresenter = new VisitPresenterImpImpl(getApplicationContext(), this);

        //初始化定位
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            // Continuous locating, so each submission path and locateFailed must call stopLocation
            // explicitly.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            // Mock locations are refused, so check-ins use real positions only.
            mLocationOption.setMockEnable(false);
            mLocationClient.setLocationOption(mLocationOption);

        }

        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(getApplicationContext());
            geocoderSearch.setOnGeocodeSearchListener(this);
        }


        tvTimeCounter.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                //每秒走一次

                miss += 1;               //累加拜访时长
                chronometer.setText(FormatMiss(miss)); // 更新拜访时长


            }
        });

        // The loading view stays up until getVisitSuccess or onError hides it.
        showLoading(getString(R.string.loading));
        getVisit(id);

        // throttleFirst lets only the first click in any 500 ms window through, so a double tap
        // sends one request. The delete request is sent at once, and deleteVisitSuccess closes the
        // screen.
        RxView.clicks(ivDelete).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                showProgressBar(getString(R.string.loading), false);
                deleteVisit(id);
            }
        });

        // ensure requests fine location on each click that passes the throttle and emits whether
        // it was granted. A tap on tvFix opens the missed-visit reason dialog.
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(RxPermissions.getInstance(this).ensure(Manifest.permission.ACCESS_FINE_LOCATION))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Boolean granted = (Boolean) o;
                        if (granted) {

                            View view = LayoutInflater.from(DetailVisitActivity.this).inflate(R.layout.dialog_message, null);
                            final EditText opinion = (EditText) view.findViewById(R.id.tv_message);
                            new MaterialDialog.Builder(DetailVisitActivity.this)
                                    .title(getString(R.string.visit_miss))
                                    .customView(view, true)
                                    .canceledOnTouchOutside(false)
                                    .positiveText(getString(R.string.sure))
                                    .negativeText(getString(R.string.cancal))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // An empty reason is refused with a toast and no
                                            // location is requested.
                                            if (!StringFormatUtils.isEmpty(opinion.getText().toString())) {
                                                showProgressBar(getString(R.string.loading), false);

                                                // temp must be 0 before startLocation so that the
                                                // first fix takes the missed-visit branch.
                                                temp = 0;
                                                message = opinion.getText().toString();

                                                mLocationClient.startLocation();

                                            } else {
                                                showToast(getString(R.string.visit_input_miss));
                                            }
                                        }
                                    })
                                    .show();

                        } else {
                            showToast(getResources().getString(R.string.permission_access_fine_location));
                        }
                    }
                });
        // The arrive button submits with no dialog. Without the permission, the notice dialog
        // below closes the whole screen.
        RxView.clicks(tvArrive).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(RxPermissions.getInstance(this).ensure(Manifest.permission.ACCESS_FINE_LOCATION))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Boolean granted = (Boolean) o;
                        if (granted) {
                            showProgressBar(getString(R.string.loading), false);
                            // Resets temp so that an earlier miss attempt cannot turn this fix
                            // into a missed-visit report.
                            temp = -1;
                            mLocationClient.startLocation();


                        } else {

                            new MaterialDialog.Builder(DetailVisitActivity.this)
                                    .title("提示")
                                    .content("请去您的手机设置页面里面打开医路行定位权限")
                                    .positiveText("我知道了")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            finish();
                                        }
                                    })
                                    .show();


                        }
                    }
                });
        // The leave button asks for a visit summary, then locates the phone. Its submission is
        // chosen by status 1 in the callbacks, not by temp.
        RxView.clicks(tvLeave).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(RxPermissions.getInstance(this).ensure(Manifest.permission.ACCESS_FINE_LOCATION))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Boolean granted = (Boolean) o;
                        if (granted) {
                            View view1 = LayoutInflater.from(DetailVisitActivity.this).inflate(R.layout.dialog_message, null);
                            final EditText opinion = (EditText) view1.findViewById(R.id.tv_message);
                            // Pre-fills a draft saved earlier by the temporary-save button under
                            // the key visit id, underscore, begin time. leaveSuccess removes it.
                            opinion.setText(PrefsUtil.getString(getApplicationContext(), visitInfo.getId() + "_" + visitInfo.getBeginTime()));
                            new MaterialDialog.Builder(DetailVisitActivity.this)
                                    .title(getString(R.string.visit_summary))
                                    .customView(view1, true)
                                    .canceledOnTouchOutside(false)
                                    .positiveText(getString(R.string.sure))
                                    .negativeText("临时保存")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            String s = opinion.getText().toString();

                                            // The \s* alternative already matches every whitespace
                                            // run, tabs and newlines included, so replaceAll
                                            // strips all whitespace. For example "a b\nc d e"
                                            // becomes "abcde".
                                            Pattern p = Pattern.compile("\\s*|\t|\r|\n"); // 去除空白字符
                                            String strNoBlank = p.matcher(s).replaceAll("").toString();

                                            // The summary needs at least 5 non-whitespace
                                            // characters. "abcde" passes, while "ab c" (3
                                            // characters once stripped) gets the toast.
                                            if (strNoBlank.length() >= 5) {

                                                showProgressBar(getString(R.string.loading), false);
                                                // The submitted message keeps the original spacing;
                                                // only the length check uses the stripped copy.
                                                message = opinion.getText().toString();
                                                mLocationClient.startLocation();
                                            } else {
                                                showToast("拜访总结不能少于5个字!");
                                            }
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // Saves the typed text as a draft under the same key
                                            // that pre-fills this dialog, without submitting
                                            // anything.
                                            PrefsUtil.setString(getApplicationContext(), visitInfo.getId() + "_" + visitInfo.getBeginTime(), opinion.getText().toString());
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            new MaterialDialog.Builder(DetailVisitActivity.this)
                                    .title("提示")
                                    .content("请去您的手机设置页面里面打开医路行定位权限")
                                    .positiveText("我知道了")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            finish();
                                        }
                                    })
                                    .show();


                        }
                    }
                });

    }

    /**
     * The callback when the network is connected.
     *
     * @param netType {@link NetUtils.NetType}
     */
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    /**
     * The callback when the network is disconnected.
     */
    protected void onNetworkDisConnected() {

    }


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * if it should bind eventBus.
     *
     * @return true or false
     */
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * if you want to override the pending transition of opening and
     * closing activities,call this method in {@link #onCreate(Bundle)}
     *
     * @return true or false
     */
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * Use this function to change the transition animation when opening and
     * closing activities.
     *
     * @return Type.LEFT, Type.RIGHT, Type.TOP or Type.BOTTOM
     */
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        // Stops the client first, then releases it, so no fix is delivered to this activity after
        // it is destroyed.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Shared by the location error path and both geocoder failure paths. It stops the client so
     * that no further fix submits anything.
     */
    private void locateFailed(String msg) {
        mLocationClient.stopLocation();
        closeProgressBar();
        showToast(msg);
    }

    /**
     * Splits the seconds into hours, minutes and seconds and pads each below 10 with a leading
     * zero. For 3725: 3725/3600=1, 125/60=2, 125%60=5, giving "01:02:05". Hours are not capped, so
     * 360000 seconds gives "100:00:00".
     */
    public String FormatMiss(int miss) {
        String hh = miss / 3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
        String mm = (miss % 3600) / 60 > 9 ? (miss % 3600) / 60 + "" : "0" + (miss % 3600) / 60;
        String ss = (miss % 3600) % 60 > 9 ? (miss % 3600) % 60 + "" : "0" + (miss % 3600) % 60;
        return hh + ":" + mm + ":" + ss;
    }

    @Override
    public void onError(Throwable throwable) {
        // Closes both the progress dialog and the loading view, since an error can come from a
        // load or from a submission.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void getVisitOwnSuccess(List<VisitInfo> data) {

    }

    @Override
    public void getListSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getNumSuccess(Size data) {

    }

    @Override
    public void visitCreateSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getVisitSuccess(VisitInfo data) {
        // Screen setup follows the status: -1 past, 0 waiting, 1 in progress, 2 visited, 3 missed.
        // The category block at the end then overrides the button visibility for planned visits.
        hideLoading();
        this.visitInfo = data;
        user = UserInfo.getUser();
        tvFirst.setText(user.getName());
        tvPlantime.setText(visitInfo.getVisitDate());
        tvRecevicer.setText(visitInfo.getDoctor().getName());
        tvHosptialName.setText(visitInfo.getProduction().getName() + "(" + visitInfo.getProduction().getSpecification() + ")" + " / " + visitInfo.getHospital().getName());
        tvContent.setText(visitInfo.getContent());
        tvTime.setText(visitInfo.getCategory() == 0 ? "计划拜访" : "临时拜访");
        tvTime.setTextColor(visitInfo.getCategory() == 0 ? 0xff77ce4a : 0xffff9960);
        if (visitInfo.getStatus() == -1) {
            ivStatus.setImageResource(R.mipmap.icon_past);
            relAgree.setVisibility(View.GONE);
        } else if (visitInfo.getStatus() == 0) {
            ivStatus.setImageResource(R.mipmap.icon_wait_visit);
            // Delete and the miss button are shown only when the visit belongs to the logged-in
            // user.
            if (visitInfo.getBelongTo().getId() == user.getId()) {
                ivDelete.setVisibility(View.VISIBLE);
                tvFix.setVisibility(View.VISIBLE);
            }
            tvArrive.setText("到达\n签到");
            tvLeave.setText("离开\n签到");
            tvLeave.setBackgroundResource(R.drawable.circle_grey_bg);
            // While waiting, leaving is disabled until arriveSuccess enables it.
            tvLeave.setEnabled(false);
        } else if (visitInfo.getStatus() == 1) {
            ivStatus.setImageResource(R.mipmap.icon_visiting);
            tvArrive.setBackgroundResource(R.drawable.circle_grey_bg);
            tvArrive.setEnabled(false);
            // The arrival time is formatted as HH:mm in the device's default time zone.
            tvArrive.setText(new SimpleDateFormat("HH:mm").format(new Date(visitInfo.getArriveDate())) + "\n已签到");

            long now = System.currentTimeMillis();
            long pass = visitInfo.getArriveDate();
            // Whole seconds since arrival.
            miss = (int) ((now - pass) / 1000);
            // Counting resumes from the elapsed time. Arriving 90 seconds ago shows "00:01:30",
            // and each tick then adds one.
            tvTimeCounter.start();

        } else if (visitInfo.getStatus() == 2) {
            linExamine.setVisibility(View.VISIBLE);
            tvFeedBack.setText(visitInfo.getSummary());
            ivStatus.setImageResource(R.mipmap.icon_visited);
            tvArrive.setBackgroundResource(R.drawable.circle_grey_bg);
            tvArrive.setEnabled(false);
            tvArrive.setText(new SimpleDateFormat("HH:mm").format(new Date(visitInfo.getArriveDate())) + "\n已签到");
            tvLeave.setBackgroundResource(R.drawable.circle_grey_bg);
            tvLeave.setEnabled(false);
            tvLeave.setText(new SimpleDateFormat("HH:mm").format(new Date(visitInfo.getLeaveDate())) + "\n已离开");
            long now = visitInfo.getLeaveDate();
            long pass = visitInfo.getArriveDate();
            // Completed visits show a fixed duration, with no ticking. An arrival at 09:00:00 and
            // a leave at 10:30:15 give 5415 seconds, shown as "01:30:15".
            miss = (int) ((now - pass) / 1000);
            tvTimeCounter.setText(FormatMiss(miss));


        } else if (visitInfo.getStatus() == 3) {
            linExamine.setVisibility(View.VISIBLE);
            tvFeedBack.setText(visitInfo.getSummary());
            ivStatus.setImageResource(R.mipmap.icon_visit_miss);
            relAgree.setVisibility(View.GONE);
            tvSummary.setText("失访原因");
        }
        // For planned visits (category 0) not dated today, the agree area, miss button and delete
        // are hidden. Delete comes back only for a waiting visit whose parsed date is later than
        // now. For today's waiting visits, the miss button is shown and delete hidden, whatever
        // the owner check above set.
        if (visitInfo.getCategory() == 0) {
            Calendar calendar = Calendar.getInstance();
            if (!visitInfo.getVisitDate().equals(DateUtils.formatDate(calendar.getTime(), sdformat))) {
                relAgree.setVisibility(View.GONE);
                tvFix.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                if (DateUtils.parseDate(visitInfo.getVisitDate(), sdformat).getTime() > calendar.getTime().getTime()) {
                    if (visitInfo.getStatus() == 0) {
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (visitInfo.getStatus() == 0) {
                    tvFix.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        }

    }

    //到达拜访成功
    @Override
    public void arriveSuccess(Result<VisitInfo> data) {
        // The arrival time comes from the device clock, not from the response. Setting status 1
        // locally makes the next leave fix take the departure branch.
        closeProgressBar();
        showToast(data.getMsg());
        tvArrive.setBackgroundResource(R.drawable.circle_grey_bg);
        tvArrive.setEnabled(false);
        tvArrive.setText(new SimpleDateFormat("HH:mm").format(new Date()) + "\n已签到");
        tvLeave.setBackgroundResource(R.drawable.circle_bg);
        tvLeave.setEnabled(true);
        tvFix.setVisibility(View.GONE);
        ivStatus.setImageResource(R.mipmap.icon_visiting);
        // The counter starts from the current miss, which is 0 when the visit was loaded as
        // waiting.
        tvTimeCounter.start();
        ivDelete.setVisibility(View.GONE);
        visitInfo.setStatus(1);

        VisitEvent visitEvent = new VisitEvent();
        visitEvent.type = 1;
        visitEvent.visitInfo = visitInfo;
        // The event is sent only when something is subscribed to RxBus; otherwise it is dropped.
        if (RxBus.hasObservers()) {
            RxBus.send(visitEvent);
        }

    }

    @Override
    public void leaveSuccess(Result<VisitInfo2> data) {
        closeProgressBar();
        // Clears the saved summary draft, since the departure has been accepted.
        PrefsUtil.remove(getApplicationContext(), visitInfo.getId() + "_" + visitInfo.getBeginTime());
        tvLeave.setBackgroundResource(R.drawable.circle_grey_bg);
        tvLeave.setEnabled(false);
        showToast(data.getMsg());
        linExamine.setVisibility(View.VISIBLE);
        tvFeedBack.setText(data.getData().getMessage());
        tvLeave.setBackgroundResource(R.drawable.circle_grey_bg);
        tvLeave.setEnabled(false);
        tvLeave.setText(new SimpleDateFormat("HH:mm").format(new Date()) + "\n已签到");
        ivStatus.setImageResource(R.mipmap.icon_visited);
        tvTimeCounter.stop();
        // With status 2, any later fix matches neither branch, so nothing more is submitted.
        visitInfo.setStatus(2);

        VisitEvent visitEvent = new VisitEvent();
        visitEvent.type = 1;
        visitEvent.visitInfo = visitInfo;
        if (RxBus.hasObservers()) {
            RxBus.send(visitEvent);
        }
    }

    @Override
    public void missVisitSuccess(Result<VisitInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        ivStatus.setImageResource(R.mipmap.icon_visit_miss);
        tvArrive.setEnabled(false);
        tvArrive.setBackgroundResource(R.drawable.circle_grey_bg);
        tvLeave.setEnabled(false);
        tvLeave.setBackgroundResource(R.drawable.circle_grey_bg);
        // Status 3 likewise stops later fixes from submitting anything, and the arrive and leave
        // buttons are disabled.
        visitInfo.setStatus(3);
        ivDelete.setVisibility(View.GONE);
        tvFix.setVisibility(View.GONE);
        relAgree.setVisibility(View.GONE);
        linExamine.setVisibility(View.VISIBLE);
        tvFeedBack.setText(data.getData().getMessage());
        tvSummary.setText("失访原因");

        VisitEvent visitEvent = new VisitEvent();
        visitEvent.type = 1;
        visitEvent.visitInfo = visitInfo;
        if (RxBus.hasObservers()) {
            RxBus.send(visitEvent);
        }
    }

    @Override
    public void deleteVisitSuccess(Result<VisitInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());

        VisitEvent visitEvent = new VisitEvent();
        // Type 2 marks a deletion, while the status updates above post type 1.
        visitEvent.type = 2;
        visitEvent.visitInfo = visitInfo;
        if (RxBus.hasObservers()) {
            RxBus.send(visitEvent);
        }
        // The event is sent before finish, so subscribers still receive the visitInfo that was
        // shown.
        finish();
    }

    @Override
    public void getManageSuccess(List<VisitStatInfo> data) {

    }

    @Override
    public void getVisitOwn(String visitDate) {

    }

    @Override
    public void visitCreate(ProductionInfo production, HospitalInfo hospital, DoctorInfo doctor, String visitDate, String content, int category, PersonInfo assist) {

    }

    @Override
    public void getNum(DoctorInfo doctor) {

    }

    @Override
    public void getManage(String startDate) {

    }

    @Override
    public void getList(JSONArray ids, ProductionInfo production, HospitalInfo hosiptial, DoctorInfo doctor, String startDate, String endDate, int status, int page, int size) {

    }

    /**
     * These VisitView request methods hand their arguments straight to the presenter, and the
     * answers arrive in the success callbacks above or in onError.
     */
    @Override
    public void missVisit(int id, String message, double longitude, double latitude, String name) {
        mvpPresenter.missVisit(id, message, longitude, latitude, name);
    }

    @Override
    public void arrive(int id, double longitude, double latitude, String name) {
        mvpPresenter.arrive(id, longitude, latitude, name);
    }

    @Override
    public void leave(int id, String message, double longitude, double latitude, String name) {
        mvpPresenter.leave(id, message, longitude, latitude, name);
    }

    @Override
    public void deleteVisit(int id) {
        mvpPresenter.deleteVisit(id);
    }

    @Override
    public void getVisit(int id) {
        mvpPresenter.getVisit(id);
    }

    // 逆地理编码查询回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the success code the geocoder reports. Any other code, or a result with no
        // formatted address, stops the location client and closes the progress dialog.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Repeats the status and temp choice of the location listener.
                if (visitInfo.getStatus() == 0) {
                    if (temp == 0) {
                        // The coordinates submitted are those of the original fix, taken from the
                        // query point, paired with the geocoded address.
                        missVisit(id, message, result.getRegeocodeQuery().getPoint().getLongitude(), result.getRegeocodeQuery().getPoint().getLatitude(), result.getRegeocodeAddress().getFormatAddress());
                        mLocationClient.stopLocation();
                    } else {
                        arrive(id, result.getRegeocodeQuery().getPoint().getLongitude(), result.getRegeocodeQuery().getPoint().getLatitude(), result.getRegeocodeAddress().getFormatAddress());
                        mLocationClient.stopLocation();

                    }

                } else if (visitInfo.getStatus() == 1) {
                    leave(id, message, result.getRegeocodeQuery().getPoint().getLongitude(), result.getRegeocodeQuery().getPoint().getLatitude(), result.getRegeocodeAddress().getFormatAddress());
                    mLocationClient.stopLocation();
                }

            } else {
                // Success code with no usable address is treated like a failed lookup.
                locateFailed("获取地址失败");
            }
        } else {
            locateFailed("获取地址失败");
        }
    }

    // 地理编码查询回调
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }
}
