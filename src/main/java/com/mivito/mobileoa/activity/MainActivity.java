/*
 * Runs the home screen that follows login: a draggable three-column grid of menu entries and a
 * navigation drawer whose header shows the user's name, role, phone and avatar. initViewsAndEvents
 * builds the presenters, the trace client settings and the RxBus subscriptions, then calls
 * initUser. initUser fills the header and calls checkAndstartService, which either asks the track
 * presenter to initialise (initSuccess then calls openService) or calls openService directly to
 * start the monitoring services, trace collection and a five-minute keep-alive. Presenter replies
 * come back through the view callbacks, for example getToken → getToeknSuccess → upAvatar →
 * upAvatarSuccess for a new avatar, or getContent → getContent(JSONObject) for the about page and
 * the update check. Static fields (wakeLock, pm, isRegister, trackSubscription and the trace
 * listeners) are shared by every instance of this activity in the process.
 */
package com.mivito.mobileoa.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.TraceLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseActivity;
import com.mivito.mobileoa.adapter.DragAdapter;
import com.mivito.mobileoa.application.MyApplication;
import com.mivito.mobileoa.customview.itemhelp.OnStartDragListener;
import com.mivito.mobileoa.customview.itemhelp.SimpleItemTouchHelperCallback;
import com.mivito.mobileoa.customview.itemhelp.divider.DividerGridItemDecoration;
import com.mivito.mobileoa.entity.Meun;
import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.ResultForNew;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.event.MenuEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.TrackLoadedListener;
import com.mivito.mobileoa.listener.UtilLoadedListener;
import com.mivito.mobileoa.presenter.HomeContainerPresenter;
import com.mivito.mobileoa.presenter.TrackPresenter;
import com.mivito.mobileoa.presenter.impl.HomeContainerPresenterImpl;
import com.mivito.mobileoa.presenter.impl.TrackPresenterImpl;
import com.mivito.mobileoa.presenter.impl.UtilPresenterImpl;
import com.mivito.mobileoa.service.DaemonService;
import com.mivito.mobileoa.service.GjCheckService;
import com.mivito.mobileoa.service.KeepLiveReceiver;
import com.mivito.mobileoa.service.KeepLiveService;
import com.mivito.mobileoa.service.MonitorService;
import com.mivito.mobileoa.service.PathService;
import com.mivito.mobileoa.service.PollingUtils;
import com.mivito.mobileoa.service.TrackReceiver;
import com.mivito.mobileoa.utils.Config;
import com.mivito.mobileoa.utils.Constants;
import com.mivito.mobileoa.utils.DbUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.PathUtils;
import com.mivito.mobileoa.utils.PrefsUtil;
import com.mivito.mobileoa.utils.QiNiuConfig;
import com.mivito.mobileoa.utils.VersionUtils;
import com.mivito.mobileoa.utils.glide.CircleTransform;
import com.mivito.mobileoa.view.CommonContainerView;
import com.mivito.mobileoa.view.TrackView;
import com.mivito.mobileoa.view.UtilView;
import com.jakewharton.rxbinding.view.RxView;
import com.kyleduo.switchbutton.SwitchButton;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.StringUtils;
import com.tencent.bugly.crashreport.inner.InnerAPI;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * NavigationView遵循Material Design设计指南来实现导航菜单的创建。Menu采用XML实现
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity<UtilPresenterImpl> implements TrackView, TrackLoadedListener<PathRecordInfo>, CommonContainerView, OnStartDragListener, UtilView, UtilLoadedListener {
    //时间间隔
    static final int INTERVAL_WAKE_UP = 300000;
    /**
     * Inflated once in initViewsAndEvents; initUser looks up the header widgets inside it, so it
     * must be set before initUser runs, including the extra initUser call from onNewIntent.
     */
    private View headerView;
    /**
     * userName and Link are looked up again from headerView on every initUser call and receive the
     * name-plus-role text and the telephone number.
     */
    TextView userName, Link, normal;
    ImageView avatar;
    /**
     * initUser resets this to unchecked on every call.
     */
    SwitchButton switchButton;
    /**
     * Obtained in initViewsAndEvents; onResume and onDestroy call into it, so both rely on
     * initViewsAndEvents having run.
     */
    TMSelfUpdateManager selfUpdateManager;
    /**
     * Bound from activity_main by ButterKnife; ivMenu and ivMenu2 both open the drawer and reload
     * the avatar when clicked.
     */
    @InjectView(R.id.iv_meun)
    ImageView ivMenu;
    @InjectView(R.id.iv_meun2)
    ImageView ivMenu2;
    @InjectView(R.id.id_drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.id_nv_menu)
    NavigationView mNavigationView;
    @InjectView(R.id.btn_add)
    FloatingActionButton btnAdd;
    @InjectView(R.id.rv)
    RecyclerView mRecycle;
    @InjectView(R.id.btn_save_flow)
    Button btnSaveFlow;
    @InjectView(R.id.tv_normal)
    TextView tvNormal;
    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.tv_fix)
    TextView tvfix;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.tv_num)
    TextView tvNum;
    /**
     * Badge container that onResume shows only while the user's unread count is non-zero, with the
     * count in tvNum.
     */
    @InjectView(R.id.rel_num)
    RelativeLayout relNum;
    @InjectView(R.id.lin_update)
    RelativeLayout linUpdate;
    /**
     * Set by initializeHome and shared by reference with the adapter and the presenter's add and
     * delete calls; it is also cast to Serializable and passed to MenuActivity, so the list the
     * presenter supplies must be serializable.
     */
    private List<Meun> mDatas;
    private DragAdapter mAdapter;
    /**
     * Created in initializeHome; onStartDrag uses it, so a drag must not begin before the grid has
     * been built.
     */
    private ItemTouchHelper mItenHelper;
    private HomeContainerPresenter mHomeContainerPresenter = null;
    /**
     * Written by getContent(JSONObject) on the update branch and read later by the download thread
     * in downLoadApk.
     */
    String downloadUrl;
    private long oldTime;
    private long nowTime;
    Handler handler = new Handler();
    private int mJobId = 0;
    /**
     * Static, so every instance shares one partial wake lock; initViewsAndEvents creates it only
     * while it is still null.
     */
    public static PowerManager.WakeLock wakeLock = null;

    /**
     * Back sends the user to the launcher instead of finishing, so this activity and its
     * subscriptions and services stay alive.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initUser();
    }

    @Override
    public void initSuccess(JSONArray jsonArray) {
        openService();

    }

    /**
     * 获取token，接口成功后执行上传操作
     */
    @Override
    public void getToeknSuccess(String token, String keys, String imagePath) {
        // Uploads the file at imagePath under the given key with the token; on success the public
        // URL is PHOTO_HOST followed by the key and goes to upAvatar, which leaves the progress
        // bar open until upAvatarSuccess or onError closes it.
        UploadManager uploadManager = new UploadManager(QiNiuConfig.uploadConfiguration());
        File file = new File(imagePath);
        uploadManager.put(file, keys, token, (key, info, res) -> {
            if (info.isOK()) {
                upAvatar(QiNiuConfig.PHOTO_HOST + key);
            } else {
                closeProgressBar();
                showToast("头像上传失败");
            }
        }, null);
    }

    @Override
    public void logoutSuccess(String s) {
        closeProgressBar();
        // The reply body must be a JSON object; its "msg" field is shown as the toast.
        showToast(com.alibaba.fastjson.JSONObject.parseObject(s).getString("msg"));
        UserInfo.clear(UserInfo.getUser());


        //停止轮询服务
        PollingUtils.stopPollingService(getApplicationContext());
        Intent intent2 = new Intent(MainActivity.this, GjCheckService.class);
        stopService(intent2);
        Intent intent3 = new Intent(MainActivity.this, DaemonService.class);
        stopService(intent3);


        //5.0和5.1上关闭保活服务
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            //保活措施
            Intent i = new Intent(this, KeepLiveService.class);
            stopService(i);
        }
        readyGo(LoginActivity.class);
        finish();
    }

    @Override
    public void changeSuccess(com.alibaba.fastjson.JSONObject s) {
    }

    @Override
    public void upAvatarSuccess(Result result) {
        closeProgressBar();
        showToast(result.getMsg());
        UserInfo user = UserInfo.getUser();
        user.setAvatar(((UserInfo) result.getData()).getAvatar());
        //设置头像
        Glide.with(this).load(user.getAvatar()).centerCrop().
                diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(this)).crossFade().into(avatar);
        try {
            // Every UserInfo row is deleted before the save, so the table keeps just this one
            // user.
            x.getDb(DbUtils.daoConfig).delete(UserInfo.class);
            x.getDb(DbUtils.daoConfig).saveOrUpdate(user);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getContent(com.alibaba.fastjson.JSONObject json) {
        closeProgressBar();
        if (menuItemId == R.id.nav_about_us) {
            // Wraps the server's "value" HTML fragment in a full page before BaseWebActivity shows
            // it.
            String content = "<!DOCTYPE html><html><head lang=\"en\"><meta charset=\"UTF-8\"><title>医路行</title>" +
                    "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">" +
                    "<meta name=\"format-detection\" content=\"telephone=no\"><meta name=\"renderer\" content=\"webkit\"><meta http-equiv=\"Cache-Control\" content=\"no-siteapp\" />" +
                    "<link rel=\"alternate icon\" type=\"image/png\" href=\"/i/favicon.png\"><link rel=\"stylesheet\" " +
                    "href=\"http://cdn.amazeui.org/amazeui/2.5.0/css/amazeui.min.css\"/></head><body><div class=\"am-g\">"
                    + json.getString("value") + "</div></body></html>";
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_TITLE", "关于我们");
            bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", true);
            bundle.putString("BUNDLE_CONTENT", content);
            readyGo(BaseWebActivity.class, bundle);

        } else {
            //检查版本更新
            downloadUrl = "http://www.oa-update.example:8081/oa/" + json.getString("url");
            try {
                int code = VersionUtils.getVersionCode(getApplicationContext());
                // Example: installed code 5 and server "version" "6" show the update dialog; "5"
                // shows the up-to-date toast only when menuItemId is not 0. A non-numeric version
                // throws and is caught below.
                if (code < Integer.parseInt(json.getString("version"))) {
                    showUpdataDialog(json.getString("description"));
                } else if (menuItemId != 0) {
                    showToast("已是最新版本");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getAreas(ResultForNew areas) {

    }

    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        isLogout = false;
        ExceptionUtils.handException(MainActivity.this, getLoadingTargetView(), e);
    }


    /**
     * The server holds the position of plan record {@code id}: the record is marked done, so the
     * timed check does not report it again.
     */
    @Override
    public void checkInSuccess(com.alibaba.fastjson.JSONObject s, long id) {
        // A missing row is skipped; otherwise createDate is set to the current time as "yyyy-MM-dd
        // HH:mm:ss" and the row is saved.
        try {
            PathRecordInfo pathRecordInfo = x.getDb(DbUtils.daoConfig).findById(PathRecordInfo.class, id);
            if (pathRecordInfo != null) {
                pathRecordInfo.setCreateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                x.getDb(DbUtils.daoConfig).saveOrUpdate(pathRecordInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        //请求初始化
        trackPresenter.init();
    }

    @Override
    public void checkIn(long id, double longitude, double latitude, String name) {
        trackPresenter.checkIn(id, longitude, latitude, name);
    }

    /**
     * Static so the alarm's PendingIntent survives this instance; request code HASH_CODE with
     * FLAG_UPDATE_CURRENT matches the earlier one, and AlarmManager replaces an earlier alarm for
     * a matching PendingIntent, so repeated openService calls keep one repeating alarm.
     */
    static PendingIntent sPendingIntent;
    static final int HASH_CODE = 2;

    //检查并开启服务，没有就初始化
    private void checkAndstartService() {
        //判断是否初始化了数据
        if (PathUtils.isNeedInit()) {
            // PathUtils.isNeedInit decides the branch; init ends in initSuccess, which also calls
            // openService, so both branches start the same services.
            init();
        } else {
            openService();
        }
    }


    /**
     * Uses the gap between the first two plan records as the polling period, so at least two
     * records must exist. Example: records at 9:00 and 9:30 give 1800 s; at about 9:12 the 9:00
     * record is in the past and the 9:30 one lies 1080 s ahead, under 1800 s, so polling starts at
     * 9:30 every 1800 s.
     */
    private void startAlarm() {
        List<PathRecordInfo> pathRecordInfoList = PathRecordInfo.findAll();
        //间隔秒数
        long spaceTime = (pathRecordInfoList.get(1).getPlanDate() - pathRecordInfoList.get(0).getPlanDate()) / 1000L;
        Calendar calendar = Calendar.getInstance();
        //为控制闹钟的准确性，将秒置为0
        calendar.set(Calendar.SECOND, 0);
        long current = calendar.getTime().getTime();
        for (int i = 0; i < pathRecordInfoList.size(); i++) {
            PathRecordInfo pathRecordInfo = pathRecordInfoList.get(i);
            long temp = pathRecordInfo.getPlanDate();
            if (current == temp) {
                //开启轮询服务
                PollingUtils.startPollingService(getApplicationContext(), current, (int) spaceTime);
                break;
            } else if (temp - current < 1000L * spaceTime && temp - current > 0) {
                //开启轮询服务
                PollingUtils.startPollingService(getApplicationContext(), pathRecordInfo.getPlanDate(), (int) spaceTime);
                break;
            }
        }
    }

    /**
     * Sets MonitorService's static isCheck and isRunning to true before starting it, then starts
     * trace collection with startTraceListener, which initViewsAndEvents assigns before initUser
     * can reach this method.
     */
    private void openService() {
        MonitorService.isCheck = true;
        MonitorService.isRunning = true;
        Intent intent = new Intent(this,MonitorService.class);
        startService(intent);
        //开启轨迹追踪
        ((MyApplication) getApplication()).getClient().startTrace(((MyApplication) getApplication()).getTrace(), startTraceListener);
        Intent serviceIntent = new Intent(MainActivity.this, PathService.class);
        startService(serviceIntent);
        Intent intent2 = new Intent(MainActivity.this, GjCheckService.class);
        startService(intent2);
        Intent intent3 = new Intent(MainActivity.this, DaemonService.class);
        startService(intent3);
        //5.0以上用JobScheduler保活，以下用闹钟
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Job id 2; scheduling a job with the same id replaces the earlier one, so repeated
            // calls keep a single periodic job.
            JobInfo.Builder builder = new JobInfo.Builder(2, new ComponentName(MyApplication.myApplication, KeepLiveService.class));
            //设置JobScheduler间隔时间 也就是闹铃
            builder.setPeriodic(INTERVAL_WAKE_UP);
            //兼容7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above, the five-minute period set above is replaced by the
                // platform's minimum period and flex.
                builder.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
            }
            //设置设备重启时，执行的任务,一直执行
            builder.setPersisted(true);
            //设置执行的网络状态
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
            //设置是否充电的条件
            builder.setRequiresCharging(false);
            //设置手机是否空闲的条件
            builder.setRequiresDeviceIdle(false);
            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        } else {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent i = new Intent(MyApplication.myApplication, GjCheckService.class);
            sPendingIntent = PendingIntent.getService(MyApplication.myApplication, HASH_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);
            // Fires at once, then every INTERVAL_WAKE_UP (300000 ms, five minutes), and wakes the
            // device each time.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), INTERVAL_WAKE_UP, sPendingIntent);
        }
        //定时轮询
        if (wakeUpSubscription != null) {
            wakeUpSubscription.unsubscribe();
        }
        // Observable.interval emits first after 300000 ms and then every 300000 ms; each tick
        // starts GjCheckService again, and errors are swallowed by the empty handler.
        wakeUpSubscription = Observable.interval(INTERVAL_WAKE_UP, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            //开启守护服务
            Intent startServices = new Intent(MyApplication.myApplication, GjCheckService.class);
            startService(startServices);
        }, throwable -> {
        });
    }

    /**
     * This activity reads no extras.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        return mDrawerLayout;
    }

    /**
     * Order matters: presenters and trace listeners are created before initUser, because initUser
     * can reach trackPresenter.init or openService straight away.
     */
    @Override
    protected void initViewsAndEvents() {
        selfUpdateManager = TMSelfUpdateManager.getInstance();
        //初始化人脸识别
        FaceSDKManager.getInstance().initialize(InnerAPI.context, Config.licenseID, Config.licenseFileName);
        //查询历史轨迹
        queryHistoryTrack(1);
        //注册手机的唤醒和休眠
        if (!isRegister) {
            if (pm == null) {
                pm = (PowerManager) getApplication().getSystemService(
                        Context.POWER_SERVICE);
            }
            if (wakeLock == null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "track upload");
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            getApplication().registerReceiver(trackReceiver, filter);
            isRegister = true;
        }

        headerView = mNavigationView.inflateHeaderView(R.layout.header_just_username);
        // Both presenters report back to this activity through its view interfaces.
        trackPresenter = new TrackPresenterImpl(getApplicationContext(), this);
        mvpPresenter = new UtilPresenterImpl(getApplicationContext(), this);
        setupDrawerContent(mNavigationView);
        mHomeContainerPresenter = new HomeContainerPresenterImpl(mContext, this, true);
        mHomeContainerPresenter.initialized();
        //轨迹服务需要的条件
        setInterval();
        setRequestType();
        initOnEntityListener();
        initOnStartTraceListener();
        //定时检查发来的计划位置，上报（只由最新的主界面上报）
        if (trackSubscription != null) {
            trackSubscription.unsubscribe();
        }
        // Only plan records that carry a coordinate trigger a check-in with its longitude,
        // latitude and name; other RxBus events are ignored here.
        trackSubscription = RxBus.getRxBusSingleton().subscribe(o -> {
            if (o instanceof PathRecordInfo && ((PathRecordInfo) o).getCoordinate() != null) {
                PathRecordInfo record = (PathRecordInfo) o;
                checkIn(record.getId(), record.getCoordinate().getLongitude(), record.getCoordinate().getLatitude(), record.getCoordinate().getName());
            }
        });
        initUser();

    }

    /**
     * Static so that a newer instance can unsubscribe the previous instance's subscription before
     * making its own; onDestroy leaves it in place.
     */
    private static Subscription trackSubscription;

    /**
     * 初始化实体状态监听器
     */
    private void initOnEntityListener() {

        // Failures and add-entity results are forwarded as message what=0 to the application's
        // handler. For an entity-list reply with status 0 and size above 0,
        // entities[0].realtime_point.location is read as [longitude, latitude], e.g. [116.3,
        // 39.9]; a parse failure sends a what=0 message as well.
        entityListener = new OnEntityListener() {


            // 请求失败回调接口
            @Override
            public void onRequestFailedCallback(String message) {
                ((MyApplication) getApplication()).getmHandler().
                        obtainMessage(0, "entity请求失败回调接口消息 : " + message).sendToTarget();
            }

            // 添加entity回调接口
            @Override
            public void onAddEntityCallback(String message) {
                ((MyApplication) getApplication()).getmHandler().
                        obtainMessage(0, "添加entity回调接口消息 : " + message).sendToTarget();
            }

            @Override
            public void onQueryEntityListCallback(String message) {

                TraceLocation entityLocation = new TraceLocation();
                try {
                    JSONObject dataJson = new JSONObject(message);
                    // Requires "status" equal to 0 and a "size" key; any other reply leaves the
                    // location at its defaults.
                    if (null != dataJson && dataJson.has("status")
                            && dataJson.getInt("status") == 0 && dataJson.has("size")) {
                        // size > 0 时才有 entities 的值
                        if (dataJson.getInt("size") > 0) {
                            org.json.JSONArray entitiesArray = dataJson.getJSONArray("entities");
                            JSONObject entitiesJson = entitiesArray.getJSONObject(0);
                            JSONObject realtimePointJson = entitiesJson.getJSONObject("realtime_point");
                            org.json.JSONArray locationArray = realtimePointJson.getJSONArray("location");
                            entityLocation.setLongitude(locationArray.getDouble(0));
                            entityLocation.setLatitude(locationArray.getDouble(1));
                        }

                    }
                } catch (JSONException e) {
                    ((MyApplication) getApplication()).getmHandler().
                            obtainMessage(0, "解析entityList回调消息失败").sendToTarget();
                }

            }

            @Override
            public void onReceiveLocation(TraceLocation location) {
            }

        };
    }

    /**
     * Both callbacks show the same toast, whatever status code or message the trace client sends.
     */
    private void initOnStartTraceListener() {
        // 初始化开启轨迹服务监听器
        startTraceListener = new OnStartTraceListener() {

            // 开启轨迹服务回调接口（status : 消息编码，message : 消息内容，详情查看类参考）
            @Override
            public void onTraceCallback(int status, String message) {
                Toast.makeText(MainActivity.this, "开启轨迹服务成功", Toast.LENGTH_LONG).show();

            }

            // 轨迹服务推送接口（用于接收服务端推送消息，messageType : 消息类型，message : 消息内容，详情查看类参考）
            @Override
            public void onTracePushCallback(byte messageType, String message) {
                Toast.makeText(MainActivity.this, "开启轨迹服务成功", Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * 设置轨迹记录和采集周期
     */
    private void setInterval() {
        ((MyApplication) getApplication()).getClient().setInterval(gatherInterval, packInterval);
    }

    /**
     * 设置协议类型
     */
    protected void setRequestType() {
        // Protocol type 0 is passed to the trace client.
        int type = 0;
        ((MyApplication) getApplication()).getClient().setProtocolType(type);
    }

    /**
     * Not assigned in this class; downLoadApk builds its own local ProgressDialog.
     */
    ProgressDialog progressDialog;

    /**
     * 初始化用户信息
     */
    private void initUser() {
        //head数据填充
        userName = (TextView) headerView.findViewById(R.id.id_username);
        // headerView must already be inflated; each call looks up the header widgets again, so the
        // fields always point at the current header.
        Link = (TextView) headerView.findViewById(R.id.id_link);
        avatar = (ImageView) headerView.findViewById(R.id.iv_avatar);
        switchButton = (SwitchButton) headerView.findViewById(R.id.switchButton);
        switchButton.setChecked(false);
        //开启轨迹追踪
        checkAndstartService();
        String zw;
        // Role mapping: position 0 to 3 each pick their own title, and any other value, e.g. 4 or
        // -1, falls to the last title; position 2 gives the name, a dash and the third title.
        int position = UserInfo.getUser().getPosition();
        if (position == 0) {
            zw = "代表";
        } else if (position == 1) {
            zw = "主管";
        } else if (position == 2) {
            zw = "经理";
        } else if (position == 3) {
            zw = "总监";
        } else {
            zw = "总经理";
        }
        userName.setText(UserInfo.getUser().getName() + "—" + zw);
        Link.setText(UserInfo.getUser().getTelephone());
        //设置头像
        if (!StringUtils.isNullOrEmpty(UserInfo.getUser().getAvatar())) {
            // Glide loads the avatar URL as a circle; a null or empty URL shows the launcher icon
            // instead.
            Glide.with(this).load(UserInfo.getUser().getAvatar()).centerCrop().
                    diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(this)).crossFade().into(avatar);
        } else {
            Glide.with(this).load(R.mipmap.ic_launcher).centerCrop().
                    diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(this)).crossFade().into(avatar);
        }
        // throttleFirst drops further taps within one second of the first, so one tap opens
        // MenuActivity once; each initUser call adds another subscription on these views.
        RxView.clicks(btnAdd)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ignored -> {
                    Bundle b = new Bundle();
                    b.putSerializable("INTENT_MENU_DATA_TAG", (Serializable) mDatas);
                    readyGo(MenuActivity.class, b);
                });

        // Opens the picker for a single image with the camera offered; the choice comes back as
        // REQUEST_IMAGE in onActivityResult.
        RxView.clicks(avatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ignored -> {
                    // 启动图片选择器
                    int selectedMode = MultiImageSelectorActivity.MODE_SINGLE;
                    Intent intent = new Intent(MainActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示相机
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    // 最大图片选择数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                    // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, selectedMode);
                    startActivityForResult(intent, REQUEST_IMAGE);
                });

        // 500 ms throttle; the avatar is reloaded from the current user each time, so a change
        // made by upAvatarSuccess shows up.
        RxView.clicks(ivMenu)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    mDrawerLayout.openDrawer(Gravity.START);
                    //设置头像
                    Glide.with(this).load(UserInfo.getUser().getAvatar()).centerCrop().
                            diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(this)).crossFade().into(avatar);
                });
        RxView.clicks(ivMenu2)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    mDrawerLayout.openDrawer(Gravity.START);
                    //设置头像
                    Glide.with(this).load(UserInfo.getUser().getAvatar()).centerCrop().
                            diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(this)).crossFade().into(avatar);

                });
        // Same action as the add button: opens MenuActivity with the current grid entries.
        RxView.clicks(tvfix)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    Bundle b = new Bundle();
                    b.putSerializable("INTENT_MENU_DATA_TAG", (Serializable) mDatas);
                    readyGo(MenuActivity.class, b);
                });
        // A fresh CompositeSubscription replaces the field on each call, and the earlier one is
        // unsubscribed first.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
        // MenuEvent from RxBus: isAdd adds its meun to the grid, otherwise the entry at position
        // is removed.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(o -> {
            if (o instanceof MenuEvent) {
                if (((MenuEvent) o).isAdd) {
                    addHome(((MenuEvent) o).meun);
                } else {
                    deleteHome(((MenuEvent) o).position);
                }
            }
        }));

        //监听解锁和灭屏
        KeepLiveReceiver sOnBroadcastReciver = new KeepLiveReceiver();
        // Watches unlock and screen-off; this receiver is registered on the activity context,
        // unlike trackReceiver.
        IntentFilter recevierFilter = new IntentFilter();
        recevierFilter.addAction(Intent.ACTION_USER_PRESENT);
        recevierFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(sOnBroadcastReciver, recevierFilter);
    }

    /**
     * Rebuilt by initUser; onDestroy unsubscribes it and relies on initUser having run at least
     * once.
     */
    private CompositeSubscription subscriptions;

    /**
     * Owned by openService, which replaces it; onDestroy unsubscribes it when set.
     */
    private Subscription wakeUpSubscription;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    private JobScheduler scheduler;

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Set while a sign-out request is on its way, so it is sent once; a failed request clears it.
     */
    private boolean isLogout = false;

    /**
     * Closes the drawer and saves menuItemId before acting, so getContent(JSONObject) can later
     * tell which item asked for content.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();
                        menuItemId = menuItem.getItemId();
                        switch (menuItemId) {
                            case R.id.nav_shiyi:
                                Bundle bundle3 = new Bundle();
                                // MessageActivity gets category 0 here and category 2 for the
                                // secretary item.
                                bundle3.putInt("category", 0);
                                readyGo(MessageActivity.class, bundle3);
                                break;
                            case R.id.nav_mishu:
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("category", 2);
                                readyGo(MessageActivity.class, bundle2);
                                break;
                            case R.id.nav_plan:
                                // The plan screen opens only when PathRecordInfo.findNow finds a
                                // record for the current time; otherwise a toast is shown.
                                PathRecordInfo pathRecordInfo = PathRecordInfo.findNow(System.currentTimeMillis());
                                if (pathRecordInfo != null) {
                                    readyGo(PlanShowActivity.class);
                                } else {
                                    showToast("没有行程");
                                }
                                break;
                            case R.id.nav_password:
                                readyGo(ChangePasswordActivity.class);
                                break;
                            case R.id.nav_name_updat:
                                readyGo(UpdatInfoActivity.class);
                                break;
                            case R.id.nav_about_us:
                                // The progress bar stays up until getContent(JSONObject) or
                                // onError closes it.
                                showProgressBar("加载中", false);
                                getContent("about");
                                break;
                            case R.id.id_signout:
                                // isLogout stops a second sign-out request while the first is on
                                // its way.
                                if (!isLogout) {
                                    showProgressBar(getString(R.string.loading), false);
                                    isLogout = true;
                                    logout();
                                }
                                break;
                            case R.id.nav_control:
                                readyGo(ControlActivity.class);
                                break;
                            case R.id.nav_people_control:
                                //人脸识别初始化
                                Intent faceIntent = new Intent(MainActivity.this, PeopleSignActivity.class);
                                // Result FACE_IDENTITY stores the captured "origin" in
                                // preferences.
                                startActivityForResult(faceIntent, FACE_IDENTITY);
                                break;
                            case R.id.nav_facecode_control:
                                // No stored "origin" means no face has been enrolled yet:
                                // enrolment starts with flag 0 and returns as FACE_IDENTITY2;
                                // otherwise FacePeople2Activity opens.
                                if (StringUtils.isNullOrEmpty(PrefsUtil.getString(getApplicationContext(), "origin", ""))) {
                                    //直接进入人脸识别
                                    showToast("请根据提示，录入人脸");
                                    Intent intent = new Intent(MainActivity.this, FaceDetectExpActivity.class);
                                    intent.putExtra("flag", 0);
                                    startActivityForResult(intent, FACE_IDENTITY2);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, FacePeople2Activity.class);
                                    startActivity(intent);
                                }
                                break;
                            case R.id.nav_flow:
                                //流程图
                                PathRecordInfo currentPath = PathRecordInfo.findNow(System.currentTimeMillis());
                                if (currentPath != null) {
                                    readyGo(FlowActivity.class);
                                } else {
                                    showToast("当前时段无流程");
                                }
                                break;
                        }
                        return true;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selfUpdateManager.destroy();
        // Releases the grid and MenuEvent subscriptions made in initUser; the static
        // trackSubscription stays until a later instance replaces it.
        subscriptions.unsubscribe();
        if (wakeUpSubscription != null) {
            wakeUpSubscription.unsubscribe();
        }
    }

    /**
     * Refreshes the unread badge on every resume. Example: a count of 3 shows "3" in the badge and
     * "(3)" after the drawer item title; 0 hides the badge and restores the plain title.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserInfo.getUser().getMsgNum() != 0) {
            relNum.setVisibility(View.VISIBLE);
            tvNum.setText(String.valueOf(UserInfo.getUser().getMsgNum()));
            mNavigationView.getMenu().getItem(1).setTitle("待办事宜(" + UserInfo.getUser().getMsgNum() + ")");
        } else {
            relNum.setVisibility(View.GONE);
            mNavigationView.getMenu().getItem(1).setTitle("待办事宜");
        }
        try {
            // Any Throwable from the self-update manager is caught, so it cannot break onResume.
            selfUpdateManager.onActivityResume();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(Gravity.START);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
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

    /**
     * Called by the presenter's initialized(); builds the three-column grid, gives the adapter
     * this activity as its drag listener, and attaches the ItemTouchHelper that carries out moves.
     */
    @Override
    public void initializeHome(List<Meun> categoryList) {
        this.mDatas = categoryList;
        this.mAdapter = new DragAdapter(this, mDatas, this);
        mRecycle.setAdapter(mAdapter);
        mRecycle.setItemAnimator(new DefaultItemAnimator());
        mRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mRecycle.addItemDecoration(new DividerGridItemDecoration(this));
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItenHelper = new ItemTouchHelper(callback);
        mItenHelper.attachToRecyclerView(mRecycle);
    }

    @Override
    public void deleteHome(int position) {
        // The presenter gets the list and adapter that the grid shows, so a change there reaches
        // the screen.
        mHomeContainerPresenter.deleteHome(getApplicationContext(), mDatas, position, mAdapter);
    }

    @Override
    public void addHome(Meun meun) {
        mHomeContainerPresenter.addHome(getApplicationContext(), mDatas, meun, mAdapter);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The adapter calls this to start a drag through the helper made in initializeHome.
        mItenHelper.startDrag(viewHolder);
    }

    @Override
    public void getToken(String key, String imagePath) {
        // The reply comes back to getToeknSuccess with the same key and imagePath.
        mvpPresenter.getToken(key, imagePath);
    }

    @Override
    public void logout() {
        // The reply comes back to logoutSuccess, or to onError, which clears isLogout.
        mvpPresenter.logout();
    }

    @Override
    public void changePassword(String oldPsw, String newPsw) {

    }

    @Override
    public void upAvatar(String url) {
        // url is the full public address built in getToeknSuccess; the reply arrives at
        // upAvatarSuccess.
        mvpPresenter.upAvatar(url);
    }

    @Override
    public void getContent(String key) {
        mvpPresenter.getContent(key);
    }

    /**
     * Filled from the picker result; only its first entry is used.
     */
    private List<String> mSelectPath;
    /**
     * Request codes are all different, so onActivityResult can tell the four flows apart.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int FACE_IDENTITY = 3;
    private static final int FACE_IDENTITY2 = 4;
    private static final int PHOTO_REQUEST_CUT = 2;

    /**
     * 跳转后返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK; any other result does nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                // Single mode with a count of 1 makes index 0 the picked file; an empty list here
                // would throw.
                String imagePath = mSelectPath.get(0);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Upload key: the date as yyyy-MM-dd, an underscore, then a UUID with its hyphens
                // removed, which leaves 32 hex characters.
                String key = dateFormat.format(new Date()) + "_" + UUID.randomUUID().toString().replace("-", "");
                //显示加载框
                showProgressBar(getString(R.string.loading), false);
                getToken(key, imagePath);
                Log.e("imagepath", imagePath);
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (resultCode == RESULT_OK) {
                // Same upload flow as the picker branch, but from tempFile, which is first shown
                // as the avatar preview.
                Glide.with(getApplicationContext()).load(tempFile).into(avatar);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String imagePath = tempFile.getAbsolutePath();
                String key = dateFormat.format(new Date()) + "_" + UUID.randomUUID().toString().replace("-", "");
                showProgressBar(getString(R.string.loading), false);
                getToken(key, imagePath);
            }
        } else if (requestCode == FACE_IDENTITY) {
            if (resultCode == RESULT_OK) {
                // Saved under "origin", the key that the face-code drawer item checks to decide
                // whether enrolment is needed.
                PrefsUtil.setString(getApplicationContext(), "origin", data.getStringExtra("origin"));
                showToast("人脸采集成功");
            }
        } else if (requestCode == FACE_IDENTITY2) {
            if (resultCode == RESULT_OK) {
                String authHost = Constants.FACE_API_URL + "oauth/2.0/token?";
                // OAuth token URL with grant_type=client_credentials and the client id and secret
                // as query parameters.
                String getAccessTokenUrl = authHost
                        // 1. grant_type为固定参数
                        + "grant_type=client_credentials"
                        // 2. 官网获取的 API Key
                        + "&client_id=" + "YOUR_API_KEY"
                        // 3. 官网获取的 Secret Key
                        + "&client_secret=" + "YOUR_SECRET_KEY";
                //2.获取access_token
                RequestParams p = new RequestParams(getAccessTokenUrl);
                // 服务器返回结果
                x.http().get(p, new Callback.CommonCallback<String>() {
                    // Runs after the async GET; the reply must hold "access_token", and a JSON
                    // error is only printed.
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result + "");
                            String access_token = object.getString("access_token");
                            // data is captured from onActivityResult; "origin" is the face image
                            // string from the enrolment screen.
                            String origin = data.getStringExtra("origin");
                            String person_id = UserInfo.getUser().getWork_id() + "";
                            // getSign waits on the face API, so it runs off the main thread.
                            new Thread(() -> {
                                int group = 1;
                                // Concatenating with "" turns a null from getSign into "null",
                                // which is not "0" and so selects group 3.
                                String signResult = FaceDetectUtil.getSign() + "";//获取用户当前是否已经登记的人脸
                                // Example: "0" selects group 1; any other result, such as "1" or
                                // "null", selects group 3.
                                if (signResult.equals("0")) {
                                    group = 1;
                                } else {
                                    group = 3;
                                }
                                // Registers the face under the user's work id as person id, in the
                                // chosen group, with the access token.
                                FaceDetectUtil.addUser(origin, group + "", person_id + "", access_token, MainActivity.this);
                            }).start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Request errors, cancellation and completion are ignored; the user gets no
                    // message.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * Last drawer item picked, 0 until one is chosen; getContent(JSONObject) uses it to choose the
     * about page or the update check.
     */
    int menuItemId;

    protected void showUpdataDialog(final String content) {
        // setCancelable(false) means only the two buttons can close the dialog.
        AlertDialog.Builder builer = new AlertDialog.Builder(this)
                .setTitle("版本更新")
                //android系统内置的图标
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm starts the download to downloadUrl; cancel only closes the
                        // dialog.
                        downLoadApk();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                })
                .setCancelable(false);//返回键不能关闭对话框
        builer.show();
    }

    /**
     * 从服务器下载最新更新文件
     */
    protected void downLoadApk() {
        // Horizontal progress dialog that is handed to the download helper and dismissed after the
        // install intent starts.
        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        // The download runs on a background thread to keep network I/O off the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = VersionUtils
                            .getFileFromServer(downloadUrl, pd);
                    // Waits 3000 ms after the download before starting the install.
                    sleep(3000);
                    installApk(file);
                    // Reached only when no exception was thrown; on failure the trace is printed
                    // and the dialog stays shown.
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 安装新版本app
     *
     * @param file
     */
    protected void installApk(File file) {
        // A file that fails the package and signature check is dropped without any message.
        if (!isSignedLikeThisApp(file)) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is added, and the data type is set to the package-archive MIME
        // type so the system installer handles the file.
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * True only when the file exists, parses as a package with the same name as this app, and has
     * a non-empty signature array equal, element by element and in order, to the installed app's.
     */
    private boolean isSignedLikeThisApp(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            PackageManager packageManager = getPackageManager();
            // GET_SIGNATURES fills the signatures array; getPackageArchiveInfo returns null for a
            // file that is not a readable package.
            PackageInfo archive = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Reads the signatures of the running app for comparison; a NameNotFoundException
            // leads to false below.
            PackageInfo installed = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only a non-zero count changes the title of item index 1; a zero count leaves the
        // existing title.
        if (UserInfo.getUser().getMsgNum() != 0) {
            //通知条目数量
            menu.getItem(1).setTitle("待办事宜(" + UserInfo.getUser().getMsgNum() + ")");
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu uses the same menu_drawer resource as the drawer, so item index 1 is
        // the same to-do entry.
        getMenuInflater().inflate(R.menu.menu_drawer, menu);
        return true;
    }


    public RecyclerView getmRecycle() {
        return mRecycle;
    }

    public void setmRecycle(RecyclerView mRecycle) {
        this.mRecycle = mRecycle;
    }


    /**
     * Shared by all instances so that trackReceiver is registered once per process.
     */
    private static boolean isRegister = false;
    /**
     * Static PowerManager, fetched lazily from the application context in initViewsAndEvents.
     */
    protected static PowerManager pm = null;
    /**
     * Only the instance that sees isRegister false registers its receiver.
     */
    private TrackReceiver trackReceiver = new TrackReceiver();

    /**
     * Passed to the trace client by setInterval as the gather and pack intervals.
     */
    private int gatherInterval = 10;
    private int packInterval = 15;

    /**
     * 统一查询代理
     */
    private TrackPresenter trackPresenter;
    // 轨迹服务监听器
    protected static OnStartTraceListener startTraceListener = null;
    // 实体监听器
    private static OnEntityListener entityListener = null;

    /**
     * Schedules KeepLiveService under job id 1, separate from openService's job id 2, so the two
     * jobs do not replace each other.
     */
    private void pollServer() {
        //使用Jobscheduler进行任务的执行
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        int jobId = 1;
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(jobId,
                new ComponentName(MainActivity.this, KeepLiveService.class));
        //设置执行的网络状态
        jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        //设置设备重启时，执行的任务
        jobInfoBuilder.setPersisted(true);
        //设置是否充电的条件
        jobInfoBuilder.setRequiresCharging(false);
        //设置手机是否空闲的条件
        jobInfoBuilder.setRequiresDeviceIdle(false);
        //设置JobScheduler间隔时间
        jobInfoBuilder.setPeriodic(1);
        // Scheduling under an existing id replaces that job.
        scheduler.schedule(jobInfoBuilder.build());
    }


    /**
     * 查询历史轨迹
     */
    final void queryHistoryTrack(int pageIndex) {
        ((MyApplication) getApplication()).getClient().queryHistoryTrack(serviceId, entityName, simpleReturn, isProcessed, processOption, startTime, endTime, pageSize, pageIndex, trackListener);
    }


    // 鹰眼服务ID
    long serviceId = 0L;
    /**
     * History query parameters, all passed unchanged by queryHistoryTrack; only the page index
     * comes from its argument.
     */
    String entityName = "myTrace";
    int simpleReturn = 0;
    int isProcessed = 0;
    String processOption = null;
    /**
     * startTime and endTime are Unix seconds 86399 apart, a span of one day minus one second.
     */
    int startTime = 1486569600;
    int endTime = 1486655999;
    /**
     * Up to 5000 points per page.
     */
    int pageSize = 5000;
    /**
     * queryHistoryTrack takes its page as a parameter instead of reading this field;
     * initViewsAndEvents passes 1, and both callbacks of trackListener are empty.
     */
    int pageIndex = 1;

    /**
     * 历史轨迹查询监听器
     */
    OnTrackListener trackListener = new OnTrackListener() {

        // 请求失败回调接口
        @Override
        public void onRequestFailedCallback(String message) {

        }

        // 查询历史轨迹回调接口
        @Override
        public void onQueryHistoryTrackCallback(String message) {

        }
    };
}
