/*
 * Drives the visit screens end to end under Robolectric: each test seeds visits into store()
 * through inherited helpers, signs in as the rep or the manager, taps through the real activities,
 * then checks both what the screens show and what the server stored. The helpers here build date
 * strings relative to the day of the run, so expectations hold on any day; they also find
 * fragments inside VisitActivity and open a visit's detail by id, waiting until it has loaded. Row
 * objects fetched from store() before an action are changed in place by the server, so waitUntil
 * can poll them for the action's result. Location properties set by a test are cleared after every
 * test.
 */
package com.mivito.mobileoa;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.MainActivity;
import com.mivito.mobileoa.activity.VisitActivity;
import com.mivito.mobileoa.activity.VisitManageActivity;
import com.mivito.mobileoa.activity.VisitManageResultActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionActivity;
import com.mivito.mobileoa.activity.detail.DetailVisitActivity;
import com.mivito.mobileoa.activity.detail.DetailVisitRecordActivity;
import com.mivito.mobileoa.activity.publish.PublishVisitActivity;
import com.mivito.mobileoa.activity.search.VisitSearchActivity;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.fragment.VisitMyFragment;
import com.mivito.mobileoa.fragment.VisitRecordFragment;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Visits: my day, planning, the visit detail with arrive / leave / miss / delete, the records with their
 * search, and the team statistics, driven through the real screens and the server stand-in.
 */
public class VisitTest extends CustomerTestCase {
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Runs after every test, so the address and coordinates set by the arrive/leave test cannot
     * reach a later test.
     */
    @After
    public void clearLocation() {
        System.clearProperty("amap.address");
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
    }

    /**
     * Today shifted by offset days, formatted as yyyy-MM-dd; Calendar.add rolls across month and
     * year ends, so day(-1) run on the first of a month gives the last day of the month before.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return DAY.format(c.getTime());
    }

    /** The day bar's name of a day near today ("昨天", "明天", or the date across a month's end). */
    private static String friendly(int offset) {
        // Computed through the app's own DateUtils.getFriend rather than hard-coded, because the
        // expected label depends on the day the test runs; the ImageView is a throwaway argument
        // built only to make the call.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return DateUtils.getFriend(c.getTime(), "yyyy-MM-dd", new ImageView(RuntimeEnvironment.getApplication()));
    }

    /**
     * Returns the first attached fragment of the requested type, so callers get a typed reference
     * without casting.
     */
    private static <F extends Fragment> F fragment(Activity visit, Class<F> type) {
        for (Fragment f : ((VisitActivity) visit).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test at once rather than returning null, so a missing fragment shows up here
        // instead of as a later NullPointerException.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Callers sign in first; the detail screen is opened directly with the visit id in the "id"
     * extra rather than reached by tapping through a list.
     */
    private DetailVisitActivity detail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailVisitActivity.class);
        intent.putExtra("id", id);
        DetailVisitActivity detail = (DetailVisitActivity) open(intent).get();
        // The receiver field stays empty until the visit has arrived from the server, so waiting
        // on it means every field and action button is filled before the caller taps anything.
        waitUntil(() -> !text(detail, R.id.tv_recevicer).isEmpty());
        return detail;
    }

    /** My day: "客户拜访" shows my visits of today; the day bar steps to yesterday. */
    @Test
    public void myDayListsTodaysVisitsAndStepsDays() {
        // Arguments: owner, then a second id, the doctor id, the date, category (0 planned, 1
        // unplanned) and status (0 waiting, 1 arrived, 2 visited, 3 missed, as the later tests
        // show). The rep gets two visits today and one yesterday; the manager's visit today must
        // not count for the rep.
        seedVisit(REP, 1, 1, day(0), 0, 0, "介绍新品");
        seedVisit(REP, 2, 2, day(0), 1, 0, null);
        seedVisit(REP, 3, 4, day(-1), 1, 2, "回访");
        seedVisit(MANAGER, 1, 3, day(0), 0, 0, "经理的拜访");
        VisitActivity visit = (VisitActivity) openFromHome("13800000002", "客户拜访").get();
        View my = fragment(visit, VisitMyFragment.class).getView();
        TextView num = my.findViewById(R.id.tv_num);
        // Two: only the rep's own visits of today; yesterday's and the manager's are left out.
        waitUntil(() -> "今天有2个拜访".equals(num.getText().toString()));
        RecyclerView list = my.findViewById(R.id.home_view);
        assertTrue(String.join(" ", texts(row(list, "陈志明"))).contains("上海市第一人民医院 计划拜访 陈志明 " + day(0) + " 介绍新品"));
        // Category 1 appears as 临时拜访, in contrast to 计划拜访 for category 0 in the row above.
        assertTrue(String.join(" ", texts(row(list, "刘静"))).contains("临时拜访"));
        assertEquals(View.GONE, my.findViewById(R.id.tv_today).getVisibility());

        tap(my.findViewById(R.id.iv_previous));
        // One visit yesterday, the seeded follow-up, under the bar's label for yesterday.
        waitUntil(() -> (friendly(-1) + "有1个拜访").equals(num.getText().toString()));
        row(list, "杨洋");
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_today).getVisibility());
    }

    /**
     * Planning: type, customer (with the doctor's visit count) and date are needed; the plan is stored and shown,
     * also when 客户拜访 was left and opened again.
     */
    @Test
    public void planVisitIsStoredAndShownAndMissingFieldsRefused() {
        // An earlier visit to doctor 2 three days back, so the form later shows that this doctor
        // has been visited once.
        seedVisit(REP, 1, 2, day(-3), 0, 2, "上次拜访");
        MainActivity main = signedIn("13800000002");
        leave(openTile(main, "客户拜访"));
        waitThrottle();
        ActivityController<VisitActivity> home = startedBy(tapTile(main, "客户拜访"));
        tap(home.get().findViewById(R.id.iv_add));
        ActivityController<PublishVisitActivity> publish = startedBy(home.get());
        PublishVisitActivity form = publish.get();
        // The confirm button stays disabled and a toast names the first missing field; each later
        // step moves the toast on to the next one: type, then customer, then time.
        assertFalse(form.findViewById(R.id.tv_fix).isEnabled());
        assertEquals("请选择拜访类型", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.ed_type));
        pick("计划拜访");
        assertEquals("请选择拜访客户", ShadowToast.getTextOfLatestToast());

        // Skips the picker screens by delivering their result, product, hospital and doctor,
        // straight to the open form.
        Intent picked = new Intent(RuntimeEnvironment.getApplication(), PublishVisitActivity.class);
        picked.putExtra("production", entity(store().production(1), ProductionInfo.class));
        picked.putExtra("hospital", entity(store().hospital(1), HospitalInfo.class));
        picked.putExtra("doctor", entity(store().doctor(2), DoctorInfo.class));
        deliver(publish, picked);
        assertEquals("刘静", text(form, R.id.ed_customer));
        // "1次" counts the single visit seeded at the start of this test.
        waitUntil(() -> "1次".equals(text(form, R.id.tv_times)));
        assertEquals("请选择拜访时间", ShadowToast.getTextOfLatestToast());
        assertFalse(form.findViewById(R.id.tv_fix).isEnabled());

        tap(form.findViewById(R.id.ed_time));
        // pick() with no labels accepts the picker's default, which lands on tomorrow, day(1).
        pick();
        assertEquals(day(1), text(form, R.id.ed_time));
        assertTrue(form.findViewById(R.id.tv_fix).isEnabled());
        ((EditText) form.findViewById(R.id.ed_content)).setText("介绍新品");
        tap(form.findViewById(R.id.tv_fix));
        waitUntil(form::isFinishing);
        // Index 1 because the visit seeded at the start occupies index 0.
        JSONObject stored = store().table("visits").get(1);
        // Category 0 is the 计划拜访 type picked above.
        assertEquals(0, stored.getIntValue("category"));
        assertEquals(day(1), stored.getString("visitDate"));
        assertEquals("刘静", stored.getJSONObject("doctor").getString("name"));
        assertEquals("介绍新品", stored.getString("content"));
        assertEquals(REP, stored.getJSONObject("belongTo").getIntValue("id"));

        TextView num = fragment(home.get(), VisitMyFragment.class).getView().findViewById(R.id.tv_num);
        // The my-day list of the reopened screen ends on tomorrow, the plan's day, with exactly
        // that one visit.
        waitUntil(() -> (friendly(1) + "有1个拜访").equals(num.getText().toString()));
    }

    /** Planning a visit: typing pinyin initials in the product picker finds 头孢克肟片 (孢 and 肟 are less common). */
    @Test
    public void productPickerFindsDrugByPinyinInitials() {
        ActivityController<VisitActivity> home = openFromHome("13800000002", "客户拜访");
        tap(home.get().findViewById(R.id.iv_add));
        PublishVisitActivity form = next(home.get());
        tap(form.findViewById(R.id.ed_type));
        pick("计划拜访");
        tap(form.findViewById(R.id.ed_customer));
        ChooseProductionActivity products = next(form);
        ListView lv = products.findViewById(R.id.lv);
        // Three products in the store before filtering.
        waitUntil(() -> lv.getAdapter().getCount() == 3);
        ((TextView) products.findViewById(R.id.filter_edit)).setText("tb");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("头孢克肟片", ((ProductionInfo) lv.getAdapter().getItem(0)).getName());
    }

    /** Viewing a visit from my day: its fields, and the actions a waiting visit of today offers. */
    @Test
    public void viewVisitShowsItsFields() {
        seedVisit(REP, 1, 1, day(0), 0, 0, "介绍新品");
        VisitActivity visit = (VisitActivity) openFromHome("13800000002", "客户拜访").get();
        RecyclerView list = fragment(visit, VisitMyFragment.class).getView().findViewById(R.id.home_view);
        tap(row(list, "陈志明"));
        DetailVisitActivity detail = next(visit);
        waitUntil(() -> texts(detail).contains("陈志明"));
        // The arrive button's label is two lines joined by a newline; 失访 is the miss action a
        // waiting visit offers.
        assertTrue(texts(detail).containsAll(Arrays.asList("计划拜访", "王小明", day(0), "阿莫西林胶囊(0.25g*24粒) / 上海市第一人民医院",
                "介绍新品", "到达\n签到", "失访")));
        // Delete is hidden for a visit of today; deleteWaitingVisit shows it is offered for a
        // later day.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_delete).getVisibility());
        // Leaving is disabled until the visit has been arrived at.
        assertFalse(detail.findViewById(R.id.tv_leave).isEnabled());
    }

    /** Arrive, then leave with a summary: place from the location stand-in, times on the server, the draft kept. */
    @Test
    public void arriveThenLeaveWithSummaryDraftKept() {
        int id = seedVisit(REP, 1, 1, day(0), 1, 0, null).getIntValue("id");
        signIn(launch(), "13800000002", "secret");
        System.setProperty("amap.address", "上海市浦东新区张江路1号");
        System.setProperty("amap.latitude", "31.2");
        System.setProperty("amap.longitude", "121.5");
        DetailVisitActivity detail = detail(id);
        tap(detail.findViewById(R.id.tv_arrive));
        JSONObject stored = store().find("visits", id);
        // The screen is awaited first, then the store checked, so the asserts below see the
        // server's write.
        waitUntil(() -> text(detail, R.id.tv_arrive).endsWith("已签到"));
        assertEquals(1, stored.getIntValue("status"));
        assertEquals("上海市浦东新区张江路1号", stored.getJSONObject("arrive").getString("name"));
        assertEquals(121.5, stored.getJSONObject("arrive").getDoubleValue("longitude"), 1e-9);
        assertTrue(stored.getLongValue("arriveDate") > 0);
        assertTrue(detail.findViewById(R.id.tv_leave).isEnabled());

        tap(detail.findViewById(R.id.tv_leave));
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        EditText summary = dialog.getCustomView().findViewById(R.id.tv_message);
        // Four characters counting the spaces, below the five that are required, so the confirm is
        // refused with a toast.
        summary.setText("好 的 ");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals("拜访总结不能少于5个字!", ShadowToast.getTextOfLatestToast());
        summary.setText("医生同意试用新品");
        tap(dialog.getActionButton(DialogAction.NEGATIVE));
        detail.finish();

        System.setProperty("amap.address", "");
        DetailVisitActivity again = detail(id);
        // The arrive time is shown as HH:mm of the stored arriveDate in the default time zone,
        // above 已签到.
        assertTrue(texts(again).contains(new SimpleDateFormat("HH:mm").format(stored.getLongValue("arriveDate")) + "\n已签到"));
        tap(again.findViewById(R.id.tv_leave));
        MaterialDialog leave = (MaterialDialog) latestDialog();
        assertEquals("医生同意试用新品", ((EditText) leave.getCustomView().findViewById(R.id.tv_message)).getText().toString());
        tap(leave.getActionButton(DialogAction.POSITIVE));
        waitUntil(() -> stored.getIntValue("status") == 2);
        assertEquals("医生同意试用新品", stored.getString("summary"));
        assertEquals("北纬31.200000度 东经121.500000度", stored.getJSONObject("leave").getString("name"));
        // Leaving can never be stamped before arriving.
        assertTrue(stored.getLongValue("leaveDate") >= stored.getLongValue("arriveDate"));
        waitUntil(() -> "医生同意试用新品".equals(text(again, R.id.tv_feedback)));
        // After a successful leave the preference under this key is gone.
        assertNull(PrefsUtil.getString(RuntimeEnvironment.getApplication(), id + "_null"));
    }

    /** A missed visit is reported with its reason. */
    @Test
    public void reportMissedVisitWithReason() {
        int id = seedVisit(REP, 1, 1, day(0), 0, 0, "介绍新品").getIntValue("id");
        signIn(launch(), "13800000002", "secret");
        DetailVisitActivity detail = detail(id);
        // On the detail screen tv_fix is the miss action, not a confirm button.
        tap(detail.findViewById(R.id.tv_fix));
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.tv_message)).setText("医生外出开会");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        JSONObject stored = store().find("visits", id);
        // Status 3 marks a missed visit; the reason is stored in the same summary field that a
        // leave uses.
        waitUntil(() -> stored.getIntValue("status") == 3);
        assertEquals("医生外出开会", stored.getString("summary"));
        waitUntil(() -> "医生外出开会".equals(text(detail, R.id.tv_feedback)));
        // The summary caption switches to 失访原因 for a missed visit.
        assertEquals("失访原因", text(detail, R.id.tv_summary));
        assertEquals(View.GONE, detail.findViewById(R.id.rel_agree).getVisibility());
    }

    /** A planned visit of a later day can be deleted while it waits. */
    @Test
    public void deleteWaitingVisit() {
        // Two days ahead, so the visit is still waiting on a later day and delete is offered.
        int id = seedVisit(REP, 1, 1, day(2), 0, 0, "介绍新品").getIntValue("id");
        signIn(launch(), "13800000002", "secret");
        DetailVisitActivity detail = detail(id);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rel_agree).getVisibility());
        tap(detail.findViewById(R.id.iv_delete));
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // find returns null once the row has been removed from the store.
        assertNull(store().find("visits", id));
    }

    /** Records: the team's visits paged; the search filters by person, product, hospital, doctor, dates and status. */
    @Test
    public void recordsPagedAndFilteredAndOpenReadOnly() {
        // Eleven unrelated February visits to fill the list beyond one page.
        for (int i = 1; i <= 11; i++) {
            seedVisit(REP, 2, 5, "2026-02-" + (10 + i), 1, 0, "拜访" + i);
        }
        // The only visit that passes every filter below: the rep, product, hospital and doctor 1,
        // within March, status 2 (已拜访). The one on the fifth is missed (3), the April one is out
        // of range and the manager's fails the person filter.
        JSONObject match = seedVisit(REP, 1, 1, "2026-03-02", 0, 2, "介绍新品");
        match.put("summary", "医生同意试用");
        seedVisit(REP, 1, 1, "2026-03-05", 0, 3, null).put("summary", "医生出诊");
        seedVisit(REP, 1, 1, "2026-04-02", 0, 2, null).put("summary", "范围外");
        seedVisit(MANAGER, 1, 1, "2026-03-03", 0, 2, null).put("summary", "经理的");
        // Logs in as the manager ("13800000001"), who sees the team's visits, fifteen in all here.
        ActivityController<VisitActivity> home = openFromHome("13800000001", "客户拜访");
        VisitActivity visit = home.get();
        ((ViewPager) visit.findViewById(R.id.viewpager)).setCurrentItem(1);
        VisitRecordFragment records = fragment(visit, VisitRecordFragment.class);
        RecyclerView list = records.getView().findViewById(R.id.home_view);
        // Pages hold ten rows: 10 after the first load, 15 after the second, and a third load
        // finds nothing more.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Calls the load-more callback directly instead of simulating a swipe.
        records.onBGARefreshLayoutBeginLoadingMore(records.getView().findViewById(R.id.rl_modulename_refresh));
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        records.onBGARefreshLayoutBeginLoadingMore(records.getView().findViewById(R.id.rl_modulename_refresh));
        waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        tap(visit.findViewById(R.id.iv_search));
        ActivityController<VisitSearchActivity> search = startedBy(visit);
        VisitSearchActivity form = search.get();
        tap(form.findViewById(R.id.tv_person));
        Intent chooser = started(form);
        Intent persons = new Intent();
        // The person chooser's result is a list of one PersonInfo; the cast picks the Serializable
        // overload of putExtra.
        persons.putExtra("persons", (Serializable) new ArrayList<>(Collections.singletonList(entity(store().person(REP), PersonInfo.class))));
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, persons);
        Intent picked = new Intent(RuntimeEnvironment.getApplication(), VisitSearchActivity.class);
        picked.putExtra("production", entity(store().production(1), ProductionInfo.class));
        picked.putExtra("hospital", entity(store().hospital(1), HospitalInfo.class));
        picked.putExtra("doctor", entity(store().doctor(1), DoctorInfo.class));
        deliver(search, picked);
        tap(form.findViewById(R.id.tv_begin_time));
        // Date pickers are driven by their year, month and day labels.
        pick("2026年", "03月", "01日");
        tap(form.findViewById(R.id.tv_end_time));
        pick("2026年", "03月", "31日");
        tap(form.findViewById(R.id.tv_category));
        pick("已拜访");
        assertTrue(texts(form).containsAll(Arrays.asList("王小明", "阿莫西林胶囊(0.25g*24粒)", "上海市第一人民医院", "陈志明",
                "2026-03-01", "2026-03-31", "已拜访")));
        tap(form.findViewById(R.id.tv_fix));
        // Confirming starts VisitActivity with the filter, which is then handed to the already
        // open screen.
        Intent back = started(form);
        assertEquals(VisitActivity.class.getName(), back.getComponent().getClassName());
        deliver(home, back);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        View only = row(list, "陈志明");
        // The row shows the summary under its 拜访总结 caption.
        assertTrue(texts(only).containsAll(Arrays.asList("2026-03-02", "王小明", "拜访总结", "医生同意试用")));

        tap(only);
        DetailVisitRecordActivity record = next(visit);
        waitUntil(() -> texts(record).contains("医生同意试用"));
        assertTrue(texts(record).containsAll(Arrays.asList("陈志明", "计划拜访", "2026-03-02", "王小明", "上海市第一人民医院",
                "阿莫西林胶囊(0.25g*24粒)", "介绍新品")));
        // Records open read-only: neither the action nor delete is shown.
        assertEquals(View.GONE, record.findViewById(R.id.tv_fix).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.iv_delete).getVisibility());
    }

    /** Team statistics: per person the day's planned and unplanned counts; a person opens only their visits. */
    @Test
    public void teamStatisticsPerPersonOpenThatPersonsDay() {
        // Today the rep has two planned visits (statuses 0 and 2) and one unplanned, plus one from
        // yesterday; the manager has one planned.
        seedVisit(REP, 1, 1, day(0), 0, 0, "计划一");
        seedVisit(REP, 1, 2, day(0), 0, 2, "计划二");
        seedVisit(REP, 2, 2, day(0), 1, 1, "临时");
        seedVisit(REP, 2, 2, day(-1), 1, 2, "昨天的");
        seedVisit(MANAGER, 1, 3, day(0), 0, 0, "经理的");
        VisitActivity visit = (VisitActivity) openFromHome("13800000001", "客户拜访").get();
        // In the manager's VisitActivity, tv_fix opens the team statistics.
        tap(visit.findViewById(R.id.tv_fix));
        VisitManageActivity stats = next(visit);
        RecyclerView list = stats.findViewById(R.id.home_view);
        View rep = row(list, "王小明");
        // Planned plus unplanned for today: the rep's 2 planned and 1 unplanned give "2+1条";
        // yesterday's visit is not counted.
        assertEquals(Arrays.asList("王小明", "2+1条"), texts(rep));
        assertEquals(Arrays.asList("张建国", "1+0条"), texts(row(list, "张建国")));
        assertEquals(Arrays.asList("李红", "0+0条"), texts(row(list, "李红")));

        tap(rep);
        VisitManageResultActivity day = next(stats);
        RecyclerView visits = day.findViewById(R.id.home_view);
        // Three rows, the rep's visits of today; none from yesterday and none of the manager's.
        waitUntil(() -> visits.getAdapter().getItemCount() == 3);
        row(visits, "临时拜访");
        for (String shown : rows(visits)) {
            assertTrue(shown, shown.contains("王小明") && shown.contains(day(0)));
        }
    }

    /** Error paths: an empty miss reason, a rejected miss followed by arrive, and a failed statistics request. */
    @Test
    public void rejectedMissThenArriveAndStatisticsErrorEndLoading() {
        int id = seedVisit(REP, 1, 1, day(0), 0, 0, "介绍新品").getIntValue("id");
        JSONObject stored = store().find("visits", id);
        signIn(launch(), "13800000002", "secret");
        DetailVisitActivity detail = detail(id);
        tap(detail.findViewById(R.id.tv_fix));
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        // An empty reason is refused with a toast before anything reaches the server.
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals("请输入失访原因", ShadowToast.getTextOfLatestToast());

        // Moving the row to the manager makes the server refuse the rep's miss request; the status
        // stays 0.
        stored.put("belongTo", store().person(MANAGER));
        ((EditText) dialog.getCustomView().findViewById(R.id.tv_message)).setText("医生外出");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        waitUntil(() -> texts(detail).contains("只能操作自己的拜访"));
        assertEquals(0, stored.getIntValue("status"));

        // The owner is restored, so arriving now succeeds on the same screen.
        stored.put("belongTo", store().person(REP));
        tap(detail.findViewById(R.id.tv_arrive));
        waitUntil(() -> stored.getIntValue("status") != 0);
        assertEquals(1, stored.getIntValue("status"));
        assertNotNull(stored.getJSONObject("arrive"));

        // Points the client at port 1, so the statistics request fails and the screen must show
        // the retry message with the loading text gone.
        pointAt(1);
        VisitManageActivity stats = (VisitManageActivity) open(new Intent(RuntimeEnvironment.getApplication(), VisitManageActivity.class)).get();
        waitUntil(() -> texts(stats).contains("网络不可用，点击重试"));
        assertFalse(texts(stats).contains("加载中…"));
        // Points the client back at the test server for whatever runs after this test.
        pointAt(server.port());
    }
}
