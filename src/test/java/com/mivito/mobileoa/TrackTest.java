/*
 * Exercises sign-in, the path-check chain and the drawer pages against the server's store, for the
 * seeded rep (user id 2) and a manager. Each plan test first writes today's plan times into the
 * rep's "pathPlans" rows and then signs in. It waits for the app to copy those times into local
 * PathRecordInfo slots. It then drives services or drawer taps and reads back the server's "paths"
 * rows or the texts on screen. Static service flags and the location properties are reset before
 * every test, because static state outlives a single test in the same JVM.
 */
package com.mivito.mobileoa;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.ControlActivity;
import com.mivito.mobileoa.activity.FlowActivity;
import com.mivito.mobileoa.activity.MainActivity;
import com.mivito.mobileoa.activity.PlanShowActivity;
import com.mivito.mobileoa.activity.UpdatInfoActivity;
import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.service.GjCheckService;
import com.mivito.mobileoa.service.KeepLiveService;
import com.mivito.mobileoa.service.MonitorService;
import com.mivito.mobileoa.service.PathService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The day's plan synced at sign-in, the timed path check reporting the due slot, and the drawer's plan,
 * flow, info and control pages.
 */
public class TrackTest extends AppTestCase {
    private static final String REP = "13800000002";
    private static final String MANAGER = "13800000001";

    @Before
    public void cleanState() {
        // These static flags survive from the previous test. Without clearing them, isRunning
        // could already be true before sign-in, and the running assertions would prove nothing.
        MonitorService.isCheck = false;
        MonitorService.isRunning = false;
        // The report assertions below compare the reported place name and latitude against these
        // values.
        System.setProperty("amap.latitude", "39.9087");
        System.setProperty("amap.longitude", "116.3975");
        System.setProperty("amap.address", "北京市东城区东长安街");
    }

    /** Gives the seeded rep a plan of the given times of day today. */
    private void planRep(String... times) {
        for (JSONObject p : server.store().table("pathPlans")) {
            // Only rows of user 2, the rep, get the times; other users' plans keep what the server
            // seeded.
            if (p.getIntValue("belongId") == 2) {
                p.put("times", Arrays.asList(times));
            }
        }
    }

    /** A time of day a few minutes from now (the plans are today's; the last minutes before midnight would wrap). */
    private static String minutesFromNow(int minutes) {
        // The offset is widened to long before multiplying, so 3 minutes gives 180000 ms. Only
        // hour and minute are kept, so 23:58 plus 3 minutes becomes 00:01, which is a slot at the
        // start of today.
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** Runs the services started so far away, so that the next started one is the one a test looks for. */
    private static void drainStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes one queued intent, so the empty loop ends once the queue is empty.
        while (shadowOf(app).getNextStartedService() != null) {
        }
    }

    private List<JSONObject> reports() {
        // Only user 2's reports are counted, so other users' rows in the table cannot change the
        // counts.
        return server.store().table("paths").stream().filter(p -> p.getIntValue("belongId") == 2).collect(Collectors.toList());
    }

    private static void runGjCheck(Intent intent) {
        Robolectric.buildService(GjCheckService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void signInSyncsPlanAndTimedCheckReportsDueSlotOnce() {
        planRep(minutesFromNow(0));
        MainActivity main = signedIn(REP);
        // Sign-in syncs the plan in the background, and each time in the plan becomes one local
        // slot.
        waitUntil(() -> PathRecordInfo.findAll().size() == 1);
        PathRecordInfo slot = PathRecordInfo.findAll().get(0);
        assertEquals(2, slot.getBelongId());
        assertTrue(MonitorService.isRunning);
        assertTrue(ShadowToast.showedToast("开启轨迹服务成功"));

        // the keep-alive job fires the path check service, as the interval and the alarm do
        JobScheduler jobs = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The keep-alive job is picked out by its id among all pending jobs; null means it was
        // never scheduled.
        JobInfo job = jobs.getAllPendingJobs().stream().filter(j -> j.getId() == 2).findFirst().orElse(null);
        assertNotNull(job);
        assertEquals(KeepLiveService.class.getName(), job.getService().getClassName());
        // Services queued during sign-in are discarded first, so the next started service is the
        // one onStartJob launches.
        drainStartedServices();
        // The job parameters are passed as null. The test relies on onStartJob starting the check
        // service without reading them.
        Robolectric.buildService(KeepLiveService.class).create().get().onStartJob(null);
        Intent fired = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GjCheckService.class.getName(), fired.getComponent().getClassName());

        // The check runs with the very intent the job produced.
        runGjCheck(fired);
        waitUntil(() -> reports().size() == 1);
        JSONObject report = reports().get(0);
        assertEquals(slot.getId(), report.getLongValue("planId"));
        assertEquals("北京市东城区东长安街", report.getJSONObject("coordinate").getString("name"));
        assertEquals(39.9087, report.getJSONObject("coordinate").getDoubleValue("latitude"), 1e-6);
        // The local slot is awaited until it carries a create date, the mark the next round treats
        // as done.
        waitUntil(() -> PathRecordInfo.findAll().get(0).getCreateDate() != null);

        // the next round finds the slot done and reports nothing
        runGjCheck(new Intent(main, GjCheckService.class));
        // The condition is already true, so this only gives waitUntil one pass before the count is
        // read again.
        waitUntil(() -> true);
        assertEquals(1, reports().size());
    }

    @Test
    public void slotNotYetDueIsNotReportedAndAlarmIsSetForIt() throws Exception {
        // The two slots lie two and three minutes ahead, so neither is due when the check runs.
        planRep(minutesFromNow(2), minutesFromNow(3));
        MainActivity main = signedIn(REP);
        waitUntil(() -> PathRecordInfo.findAll().size() == 2);
        runGjCheck(new Intent(main, GjCheckService.class));
        waitUntil(() -> true);
        // A short real pause, with a pass before and after it, lets any late report arrive before
        // the list is checked for emptiness.
        Thread.sleep(200);
        waitUntil(() -> true);
        assertTrue(reports().isEmpty());

        // Starting the path service is what sets the repeating alarm for the check service.
        Robolectric.buildService(PathService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm is due at the first slot's planned time and then repeats every 60 * 1000 =
        // 60000 ms, one minute.
        assertEquals(PathRecordInfo.findAll().get(0).getPlanDate(), alarm.triggerAtTime);
        assertEquals(60 * 1000L, alarm.interval);
        assertEquals(GjCheckService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void drawerPlanAndFlowShowTheCurrentPlan() {
        planRep(minutesFromNow(0));
        MainActivity main = signedIn(REP);
        waitUntil(() -> PathRecordInfo.findAll().size() == 1);
        PathRecordInfo slot = PathRecordInfo.findAll().get(0);
        // This is the same pattern the plan page shows. The flow page shows only the time-of-day
        // part of it.
        String planned = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(slot.getPlanDate()));

        tapDrawer(main, R.id.nav_plan);
        PlanShowActivity plan = next(main);
        List<String> texts = texts(plan);
        assertTrue(texts.toString(), texts.contains("计划时间：" + planned));
        assertTrue(texts.toString(), texts.contains("今日第1次"));
        assertTrue(texts.toString(), texts.contains("未上报"));

        tapDrawer(main, R.id.nav_flow);
        FlowActivity flow = next(main);
        texts = texts(flow);
        // The date part is ten characters and is followed by a space, so substring(11) leaves just
        // HH:mm.
        assertTrue(texts.toString(), texts.contains(planned.substring(11) + "  第1次  未完成  ← 当前"));
    }

    @Test
    public void drawerPlanAndFlowSayWhenThereIsNoPlan() {
        // No plan is seeded for the manager, so both drawer entries fall back to a toast.
        MainActivity main = signedIn(MANAGER);
        waitUntil(() -> MonitorService.isRunning);
        tapDrawer(main, R.id.nav_plan);
        assertEquals("没有行程", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the page is refused rather than opened empty.
        assertNull(shadowOf(main).getNextStartedActivity());
        tapDrawer(main, R.id.nav_flow);
        assertEquals("当前时段无流程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void infoPageShowsUserAndControlPageShowsTracking() {
        MainActivity main = signedIn(REP);
        waitUntil(() -> MonitorService.isRunning);
        tapDrawer(main, R.id.nav_name_updat);
        UpdatInfoActivity info = next(main);
        List<String> texts = texts(info);
        // containsAll ignores order; the four lines are the seeded rep's name, role, phone and
        // staff number.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("姓名：王小明", "职位：代表", "电话：" + REP, "工号：1002")));

        tapDrawer(main, R.id.nav_control);
        ControlActivity control = next(main);
        // The control page reads the tracking state that sign-in switched on.
        assertTrue(texts(control).toString(), texts(control).contains("轨迹服务：运行中"));
    }
}
