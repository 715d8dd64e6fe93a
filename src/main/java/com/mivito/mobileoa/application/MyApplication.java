/*
 * Process-wide setup for crash reporting, Umeng push, Baidu trace and swipe-back lifecycle
 * tracking, all done in onCreate. The application publishes itself through a static instance and
 * exposes the trace client, the trace and the toast handler through getters and setters. Push
 * registration results arrive through UmengRegisterCallback, which posts updateStatus to the
 * main-thread handler. Tapped notifications with a custom action are routed by their JSON type to
 * a detail screen or a web page. MultiDex is installed in attachBaseContext, which runs before
 * onCreate.
 */
package com.mivito.mobileoa.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.alibaba.fastjson.JSONObject;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.Trace;
import com.mivito.mobileoa.activity.BaseWebActivity;
import com.mivito.mobileoa.activity.detail.DetailBusinessActivity;
import com.mivito.mobileoa.activity.detail.DetailCostActivity;
import com.mivito.mobileoa.activity.detail.DetailDailyActivity;
import com.mivito.mobileoa.activity.detail.DetailDoctorActivity;
import com.mivito.mobileoa.activity.detail.DetailMissionActivity;
import com.mivito.mobileoa.activity.detail.DetailVisitActivity;
import com.mivito.mobileoa.utils.PrefsUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.lang.ref.WeakReference;

import org.xutils.x;

public class MyApplication extends Application{
    /**
     * Assigned at the start of onCreate; until then getInstance returns null.
     */
    public static MyApplication myApplication;
    /**
     * Created during construction on the process main thread, so runnables posted here, such as
     * the one from UmengRegisterCallback, run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Built during field initialization around this application, so registration callbacks can
     * reach its handler and updateStatus.
     */
    public IUmengRegisterCallback mRegisterCallback = new UmengRegisterCallback(this);
    private PushAgent mPushAgent;

    /**
     * Stays null until onCreate assigns the application context; TrackHandler reads it when
     * showing toasts.
     */
    private Context mContext = null;
    // 轨迹服务
    private Trace trace = null;
    // 轨迹服务客户端
    private LBSTraceClient client = null;

    // 设置服务ID
    private int serviceId = 0;
    /**
     * Overwritten in onCreate before the Trace is built, so this initial value never reaches the
     * trace service.
     */
    private String entityName = "myTrace";
    // 轨迹服务类型（0 : 不上传位置数据，也不接收报警信息； 1 : 不上传位置数据，但接收报警信息；2 : 上传位置数据，且接收报警信息）
    private int traceType = 2;

    /**
     * Assigned in onCreate and used to show message strings as toasts.
     */
    private TrackHandler mHandler = null;

    public static MyApplication getInstance() {
        return myApplication;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reached from the rest of onCreate can already call getInstance.
        myApplication = this;
        // 初始化xUtils3
        x.Ext.init(this);
        x.Ext.setDebug(false); // 关闭debug日志

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The agent is kept in a field because updateStatus later reads its enabled state,
        // registered state and registration id.
        mPushAgent = PushAgent.getInstance(getApplicationContext());
        //注册推送服务，注册结果回调mRegisterCallback
        mPushAgent.setDebugMode(false);
        mPushAgent.enable();
        // This overload takes the callback that is told when registration completes.
        mPushAgent.enable(mRegisterCallback);
        // Stores whatever registration id the registrar holds at this moment under the
        // device_token preference key.
        String device_token = UmengRegistrar.getRegistrationId(getApplicationContext());
        PrefsUtil.setString(getApplicationContext(), "device_token", device_token);

        mContext = getApplicationContext();

        // 设置定位服务的客户端
        entityName="heh";
        // Both the client and the Trace are built from mContext, so mContext must be assigned
        // before this line.
        client = new LBSTraceClient(mContext);
        // 设置轨迹服务类型（0 : 不上传位置数据，也不接收报警信息； 1 : 不上传位置数据，但接收报警信息；2 : 上传位置数据，且接收报警信息）
        trace = new Trace(mContext, serviceId, entityName, traceType);

        // 设置定位模式
         client.setLocationMode(LocationMode.High_Accuracy);   // 高精度模式

        // The handler holds this application only through a weak reference.
        mHandler = new TrackHandler(this);

        // Handles notification taps that carry a custom action: the JSON type picks the target
        // screen, and content supplies either the record id or a URL.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A missing or empty msg.custom gives a null object, and a payload without "type"
                // gives a null type; both are ignored. A non-JSON msg.custom gives a parse error.
                JSONObject jsonObject = JSONObject.parseObject(msg.custom);
                String type = jsonObject == null ? null : jsonObject.getString("type");
                if (type == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                // Types not listed here match no case, so no screen is started; a single bundle is
                // filled for the chosen case.
                switch (type) {
                    case "saleCost":// 报销审批
                        Intent it0 = new Intent();
                        // Starting an activity from the application context rather than from an
                        // activity requires FLAG_ACTIVITY_NEW_TASK.
                        it0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it0.setClass(context, DetailCostActivity.class);
                        // getIntValue yields 0 when content is absent, so the detail screen would
                        // then receive id 0.
                        bundle.putInt("id", jsonObject.getIntValue("content"));
                        it0.putExtras(bundle);
                        startActivity(it0);
                        break;
                    case "saleTask":// 销售任务
                        Intent it1 = new Intent();
                        it1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it1.setClass(context, DetailMissionActivity.class);
                        bundle.putInt("id", jsonObject.getIntValue("content"));
                        it1.putExtras(bundle);
                        startActivity(it1);
                        break;
                    case "trip":// 出差审批
                        Intent it2 = new Intent();
                        it2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it2.setClass(context, DetailBusinessActivity.class);
                        bundle.putInt("id", jsonObject.getIntValue("content"));
                        it2.putExtras(bundle);
                        startActivity(it2);
                        break;
                    case "saleVisitPlan":// 销售拜访计划
                        Intent it3 = new Intent();
                        it3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it3.setClass(context, DetailVisitActivity.class);
                        bundle.putInt("id", jsonObject.getIntValue("content"));
                        it3.putExtras(bundle);
                        startActivity(it3);
                        break;
                    case "report":// 日报 周报 月报
                        Intent it4 = new Intent();
                        it4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it4.setClass(context, DetailDailyActivity.class);
                        bundle.putInt("id", jsonObject.getIntValue("content"));
                        it4.putExtras(bundle);
                        startActivity(it4);
                        break;
                    case "doctor":// 新增客户
                        Intent it5 = new Intent();
                        it5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it5.setClass(context, DetailDoctorActivity.class);
                        bundle.putInt("id", jsonObject.getIntValue("content"));
                        it5.putExtras(bundle);
                        startActivity(it5);
                        break;
                    case "link":// 链接转接

                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, BaseWebActivity.class);

                        // The URL is passed twice, as the url extra and as BUNDLE_KEY_URL inside
                        // the bundle, together with a fixed title and a flag that shows the bottom
                        // bar.
                        intent.putExtra("url",jsonObject.getString("content"));
                        bundle.putString("BUNDLE_KEY_TITLE", "客户部落");
                        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", true);
                        bundle.putString("BUNDLE_KEY_URL", jsonObject.getString("content"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        };

        //使用自定义的NotificationHandler处理消息通知
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // Registers lifecycle callbacks so that activity lifecycle events reach the swipe-back
        // helper.
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate initializes the libraries.
        MultiDex.install(this);
    }

    /**
     * 生成推送状态信息
     */
    final void updateStatus() {
        String pkgName = getApplicationContext().getPackageName();
        // Builds one line of status text from the agent's enabled and registered flags, its
        // registration id, and the app's version code and name.
        String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s SdkVersion:%s AppVersionCode:%s AppVersionName:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered(), mPushAgent.getRegistrationId(), "2.8.0", UmengMessageDeviceConfig.getAppVersionCode(this),
                UmengMessageDeviceConfig.getAppVersionName(this));
    }

    public LBSTraceClient getClient() {
        return client;
    }

    /**
     * Replaces the client returned by later getClient calls; the Trace is not rebuilt to match.
     */
    public void setClient(LBSTraceClient client) {
        this.client = client;
    }

    public Trace getTrace() {
        return trace;
    }

    public void setTrace(Trace trace) {
        this.trace = trace;
    }


    /**
     * Returns the TrackHandler typed as a plain Handler; messages sent to it must carry a String
     * in obj.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(TrackHandler mHandler) {
        this.mHandler = mHandler;
    }

    // 监听返回的提示信息
    static class TrackHandler extends Handler {

        /**
         * Held weakly so that a pending message does not keep the application reachable.
         */
        WeakReference<MyApplication> traceApp;

        TrackHandler(MyApplication traceApplication) {
            traceApp = new WeakReference<MyApplication>(traceApplication);
        }

        @Override
        public void handleMessage(Message msg) {
            // Casts msg.obj to String and shows it as a short toast using the application's stored
            // context.
            Toast.makeText(traceApp.get().mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
