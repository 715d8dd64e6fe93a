/*
 * Robolectric tests of the attendance screens: checking in, a user's own check records by day and
 * by date range, and a manager's team records by day and by range. Each test first writes check
 * records straight into the server's store with storeCheck, using times built relative to today by
 * at and date. It then opens the check screen from the home tile as a given phone number and
 * follows each next screen through the intent the last one started. Rows are read back as "time
 * place" strings, with a "[day]" prefix on rows that show a day header, and compared with what was
 * stored. In the check-in tests, the amap system properties set first give the point and address
 * the stored check carries.
 */
package com.mivito.mobileoa;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.mivito.mobileoa.activity.CheckActivity;
import com.mivito.mobileoa.activity.CheckRecordUnderActivity;
import com.mivito.mobileoa.activity.MyCheckRecordActivity;
import com.mivito.mobileoa.activity.MySearchCheckActivity;
import com.mivito.mobileoa.activity.SearchCheckUnderActivity;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.entity.PersonInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Attendance: checking in, my records by day and by range, my team's records by day and by range.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class AttendanceTest extends AppTestCase {

    // ------------------------------------------------------------------ helpers

    /** "yyyy-MM-dd HH:mm:ss" of a day relative to today at the given hour and minute. */
    private static String at(int dayOffset, int hour, int minute) {
        // For example, at(0, 0, 3) is today's date followed by " 00:03:00", and its substring(11,
        // 16) is "00:03", the time a row shows.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date(dayOffset, hour, minute));
    }

    private static Date date(int dayOffset, int hour, int minute) {
        // The offset is added in calendar days, so -1 crosses month ends correctly; seconds and
        // milliseconds are zeroed so stored times differ only by hour and minute.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Stores a check-in of a staff member in the server stand-in. */
    private void storeCheck(int staffId, String createDate, String place) {
        // The coordinate is the same for every record; only its name varies, and that name is the
        // place the rows show.
        JSONObject coordinate = new JSONObject(true);
        coordinate.put("longitude", 121.47);
        coordinate.put("latitude", 31.23);
        coordinate.put("name", place);
        JSONObject rec = new JSONObject(true);
        rec.put("createDate", createDate);
        rec.put("coordinate", coordinate);
        // belongTo holds the full person record; the check-in test reads the owner back from its
        // id.
        rec.put("belongTo", server.store().person(staffId));
        server.store().add("checks", rec);
    }

    private static CheckActivity checkScreen(String telephone) {
        // Waiting for the progress dialog to close means the first load of the screen's records
        // has finished.
        CheckActivity check = openTile(signedIn(telephone), "考勤管理");
        waitUntil(AppTestCase::progressClosed);
        return check;
    }

    /**
     * Waits out the click throttle first, then runs everything queued on the main looper so the
     * click's effects are in place on return.
     */
    private static void tap(View view, long throttleMillis) {
        pause(throttleMillis);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen's time picker from the field, turns the wheels to the date and confirms. */
    private static void pick(Activity screen, int fieldId, Date date) throws Exception {
        // Sets the date straight on the screen's private pvTime field rather than through the
        // wheels, so every screen passed in must declare pvTime, or getDeclaredField throws
        // NoSuchFieldException.
        tap(screen.findViewById(fieldId));
        Field field = screen.getClass().getDeclaredField("pvTime");
        field.setAccessible(true);
        ((TimePickerView) field.get(screen)).setTime(date);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Pressing confirm is what hands the date to the screen and runs its checks, such as
        // refusing an end that is not after the begin.
        find(picker.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The "time place" texts of a RecyclerView of check rows. */
    private static List<String> rows(Activity screen, int listId) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so every row
        // must fit on screen; the class runs at a height of 1000dp.
        RecyclerView lv = (RecyclerView) screen.findViewById(listId);
        // Idles first so pending adapter changes and layout are applied before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getItemCount(); i++) {
            View row = lv.findViewHolderForAdapterPosition(i).itemView;
            out.add(((TextView) row.findViewById(R.id.tv_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_location)).getText());
        }
        return out;
    }

    /** The rows of a pinned-header list: "[day header] time place". */
    private static List<String> pinnedRows(Activity screen) {
        ListView lv = (ListView) screen.findViewById(R.id.lv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Asks the adapter for a fresh view of each row, so rows off screen are read as well.
            View row = lv.getAdapter().getView(i, null, lv);
            TextView head = (TextView) row.findViewById(R.id.tv_head);
            out.add((head.getVisibility() == View.VISIBLE ? "[" + head.getText() + "] " : "")
                    + ((TextView) row.findViewById(R.id.tv_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_location)).getText());
        }
        return out;
    }

    private static String head(int dayOffset) {
        // E adds the short weekday name in the default locale after the date.
        return new SimpleDateFormat("yyyy.MM.dd E").format(date(dayOffset, 0, 0));
    }

    /** Opens the screen the activity started, its extras passed through a Parcel as between two activities. */
    private static <T extends Activity> T nextParcelled(Activity from) {
        return AppTestCase.<T>open(parceled(started(from))).get();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void checkInStoresTheLocationAndPutsItOnTopOfTheLatestThree() {
        // These properties set the point and address the check-in uses; the assertions below read
        // them back from the stored check.
        System.setProperty("amap.latitude", "31.1956");
        System.setProperty("amap.longitude", "121.4365");
        System.setProperty("amap.address", "上海市徐汇区漕溪北路88号");
        // Five earlier checks: yesterday's check and another staff member's check must not show,
        // and today's three show newest first.
        storeCheck(1, at(-1, 9, 0), "昨天的地点");
        storeCheck(1, at(0, 0, 1), "甲");
        storeCheck(1, at(0, 0, 2), "乙");
        storeCheck(1, at(0, 0, 3), "丙");
        storeCheck(2, at(0, 0, 4), "别人的地点");

        CheckActivity check = checkScreen("13800000001");
        waitUntil(() -> rows(check, R.id.lv).size() == 3);
        assertEquals(Arrays.asList("00:03 丙", "00:02 乙", "00:01 甲"), rows(check, R.id.lv));

        check.findViewById(R.id.btn_dot).performClick();
        // The new check is appended after the five stored above, so it sits at index 5.
        waitUntil(() -> server.store().table("checks").size() == 6);
        JSONObject stored = server.store().table("checks").get(5);
        assertEquals(1, stored.getJSONObject("belongTo").getIntValue("id"));
        assertEquals(31.1956, stored.getJSONObject("coordinate").getDoubleValue("latitude"), 1e-9);
        assertEquals(121.4365, stored.getJSONObject("coordinate").getDoubleValue("longitude"), 1e-9);
        assertEquals("上海市徐汇区漕溪北路88号", stored.getJSONObject("coordinate").getString("name"));

        // the oldest row slides out, the new one slides in on top
        waitUntil(AppTestCase::progressClosed);
        // Idling 700 ms on the main looper lets the slide animation finish before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are the HH:mm the row shows.
        String time = stored.getString("createDate").substring(11, 16);
        assertEquals(Arrays.asList(time + " 上海市徐汇区漕溪北路88号", "00:03 丙", "00:02 乙"), rows(check, R.id.lv));
    }

    @Test
    public void checkInWithoutAddressOrPermission() {
        // the location comes without an address: it is looked up from the point
        System.setProperty("amap.latitude", "30.5");
        System.setProperty("amap.longitude", "114.3");
        System.setProperty("amap.address", "");
        // The rep has no checks yet, so the first load reports that there is no data.
        CheckActivity check = checkScreen("13800000002");
        assertEquals("暂无数据", toast());
        check.findViewById(R.id.btn_dot).performClick();
        waitUntil(() -> rows(check, R.id.lv).size() == 1);
        // With an empty address, the stored name is built from the point: latitude, then
        // longitude, each to six decimals.
        assertEquals("北纬30.500000度 东经114.300000度",
                server.store().table("checks").get(0).getJSONObject("coordinate").getString("name"));

        // a failed lookup closes the progress dialog and says so
        check.showProgressBar("加载中…", false);
        // Calls the callback directly with a null result and the code 1802.
        check.onRegeocodeSearched(null, 1802);
        assertTrue(progressClosed());
        assertEquals("定位失败！请检查您的网络连接", toast());

        // permission refused: the dialog explains, and its button closes the screen
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Waits 1100 ms before clicking so the throttle from the earlier click on the same button
        // has passed.
        tap(check.findViewById(R.id.btn_dot), 1100);
        // RxPermissions asks through a fragment under this tag, and the test answers for the
        // system with a denial.
        Fragment asker = check.getFragmentManager().findFragmentByTag("com.tbruyelle.rxpermissions.RxPermissions");
        assertNotNull(asker);
        asker.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("请去您的手机设置页面里面打开医路行定位权限"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isFinishing());
        // The denial stored nothing new: the table still holds only the first check.
        assertEquals(1, server.store().table("checks").size());
    }

    @Test
    public void myRecordsDayByDay() {
        // Today's two checks are stored out of order; the day view lists them oldest first, unlike
        // the check screen.
        storeCheck(1, at(0, 0, 20), "今天二");
        storeCheck(1, at(0, 0, 10), "今天一");
        storeCheck(1, at(-1, 18, 30), "昨天");
        storeCheck(2, at(0, 0, 15), "别人的");

        CheckActivity check = checkScreen("13800000001");
        tap(check.findViewById(R.id.lin_left));
        MyCheckRecordActivity mine = next(check);
        waitUntil(() -> rows(mine, R.id.lv).size() == 2);
        assertEquals(Arrays.asList("00:10 今天一", "00:20 今天二"), rows(mine, R.id.lv));
        // The day field shows yyyy-MM-dd, which is the first 10 characters of at's format.
        assertEquals(at(0, 0, 0).substring(0, 10), ((TextView) mine.findViewById(R.id.tv_time)).getText().toString());

        // Each tap on previous moves back one day and reloads; two days back there is nothing.
        tap(mine.findViewById(R.id.iv_previous));
        waitUntil(() -> progressClosed() && rows(mine, R.id.lv).size() == 1);
        assertEquals(Arrays.asList("18:30 昨天"), rows(mine, R.id.lv));
        assertEquals(at(-1, 0, 0).substring(0, 10), ((TextView) mine.findViewById(R.id.tv_time)).getText().toString());

        tap(mine.findViewById(R.id.iv_previous));
        waitUntil(AppTestCase::progressClosed);
        assertEquals(0, rows(mine, R.id.lv).size());
    }

    @Test
    public void myRecordsForARangeAndItsChecks() throws Exception {
        storeCheck(1, at(-1, 9, 0), "昨天");
        storeCheck(1, at(0, 0, 30), "今天早");
        storeCheck(1, at(0, 23, 30), "今天晚");
        storeCheck(1, at(-3, 9, 0), "三天前");

        CheckActivity check = checkScreen("13800000001");
        tap(check.findViewById(R.id.lin_left));
        MyCheckRecordActivity mine = next(check);
        waitUntil(AppTestCase::progressClosed);

        // Opening the search bar prompts for a begin time and keeps search disabled until the
        // range is valid.
        tap(mine.findViewById(R.id.iv_search));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lin_search).getVisibility());
        assertEquals("选择开始时间", toast());
        assertFalse(mine.findViewById(R.id.btn_sure).isEnabled());

        pick(mine, R.id.tv_begin_time, date(-1, 0, 0));
        assertEquals("选择结束时间", toast());
        // an end that is not later than the begin is refused
        pick(mine, R.id.tv_end_time, date(-1, 0, 0));
        assertEquals("结束时间不能早于开始时间", toast());
        // The refused end is cleared from its field.
        assertEquals("", ((TextView) mine.findViewById(R.id.tv_end_time)).getText().toString());
        assertFalse(mine.findViewById(R.id.btn_sure).isEnabled());
        pick(mine, R.id.tv_end_time, date(0, 12, 0));
        // The field shows the time to the minute, which is the first 16 characters of at's format.
        assertEquals(at(0, 12, 0).substring(0, 16), ((TextView) mine.findViewById(R.id.tv_end_time)).getText().toString());
        // a begin that is not earlier than the end is refused too
        pick(mine, R.id.tv_begin_time, date(0, 13, 0));
        assertEquals("结束时间不能早于开始时间", toast());
        // The refused begin leaves the earlier valid range in place, so search stays enabled.
        assertTrue(mine.findViewById(R.id.btn_sure).isEnabled());

        tap(mine.findViewById(R.id.btn_sure));
        MySearchCheckActivity result = next(mine);
        waitUntil(() -> ((ListView) result.findViewById(R.id.lv)).getAdapter().getCount() == 2);
        // Only yesterday 09:00 and today 00:30 fall between yesterday 00:00 and today 12:00; each
        // starts a new day, so both rows carry a header.
        assertEquals(Arrays.asList("[" + head(-1) + "] 09:00 昨天", "[" + head(0) + "] 00:30 今天早"), pinnedRows(result));

        // a range without records
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), MySearchCheckActivity.class);
        // The search screen is built directly with the extras it reads, for a range from ten days
        // ago to nine days ago with no checks in it.
        empty.putExtra("startDate", at(-10, 0, 0));
        empty.putExtra("endDate", at(-9, 0, 0));
        MySearchCheckActivity none = Robolectric.buildActivity(MySearchCheckActivity.class, empty).setup().get();
        waitUntil(() -> "暂无数据".equals(toast()));
        assertEquals(0, ((ListView) none.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void myRecordsForARangeLoadTheirNextPageAtTheEndOfTheList() throws Exception {
        for (int i = 0; i < 16; i++) {
            // i / 3 - 5 puts three checks on each day starting five days ago, at 09:00 plus i
            // minutes: i = 0 to 2 fall on day -5, and i = 15 falls alone on today at 09:15.
            storeCheck(1, at(i / 3 - 5, 9, i), "第" + (i + 1) + "次");
        }
        CheckActivity check = checkScreen("13800000001");
        tap(check.findViewById(R.id.lin_left));
        MyCheckRecordActivity mine = next(check);
        waitUntil(AppTestCase::progressClosed);
        tap(mine.findViewById(R.id.iv_search));
        pick(mine, R.id.tv_begin_time, date(-6, 0, 0));
        pick(mine, R.id.tv_end_time, date(0, 23, 0));
        tap(mine.findViewById(R.id.btn_sure));
        MySearchCheckActivity result = next(mine);
        ListView lv = (ListView) result.findViewById(R.id.lv);
        // The first page holds ten of the sixteen rows.
        waitUntil(() -> lv.getAdapter().getCount() == 10);

        // the finger pushes the list up to its end: the next page follows the first
        float last = lv.getChildAt(lv.getChildCount() - 1).getTop() + 1;
        // Drags from just below the top of the last visible row up to y 10, so the list scrolls to
        // its end and loads the next page.
        drag(lv, lv.getWidth() / 2f, last, lv.getWidth() / 2f, 10, 0);
        waitUntil(() -> lv.getAdapter().getCount() == 16);
        List<String> rows = pinnedRows(result);
        assertEquals("[" + head(-5) + "] 09:00 第1次", rows.get(0));
        assertEquals("[" + head(0) + "] 09:15 第16次", rows.get(15));
    }

    @Test
    public void myTeamsRecordsDayByDay() {
        // The expected rows assume the screen lists the team in the store's order, with the first
        // person selected when it opens.
        JSONObject manager = server.store().find("staff", 1);
        List<JSONObject> team = server.store().subordinates(manager);
        int first = team.get(0).getIntValue("id"), second = team.get(1).getIntValue("id");
        storeCheck(first, at(0, 0, 5), "第一人早");
        storeCheck(first, at(0, 0, 6), "第一人晚");
        storeCheck(first, at(-1, 8, 0), "第一人昨天");
        storeCheck(second, at(0, 0, 7), "第二人");
        // The manager's own check must not appear among the team's records.
        storeCheck(1, at(0, 0, 8), "经理自己");

        CheckActivity check = checkScreen("13800000001");
        tap(check.findViewById(R.id.lin_right));
        CheckRecordUnderActivity under = next(check);
        RecyclerView people = (RecyclerView) under.findViewById(R.id.recyclerview_category);
        // On opening, only the first person's checks from today show, oldest first; yesterday's
        // check is left out.
        waitUntil(() -> people.getAdapter() != null && rows(under, R.id.lv).size() == 2);
        assertEquals(team.size(), people.getAdapter().getItemCount());
        assertEquals(Arrays.asList("00:05 第一人早", "00:06 第一人晚"), rows(under, R.id.lv));

        // Tapping the second person reloads the list with only that person's checks.
        people.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> progressClosed() && rows(under, R.id.lv).size() == 1);
        assertEquals(Arrays.asList("00:07 第二人"), rows(under, R.id.lv));

        // a sales rep has nobody under them
        CheckActivity rep = checkScreen("13800000002");
        tap(rep.findViewById(R.id.lin_right));
        CheckRecordUnderActivity none = next(rep);
        waitUntil(() -> texts(none).contains("没有下属数据"));
        // Without subordinates, the range search icon is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.iv_search).getVisibility());
    }

    @Test
    public void myTeamsRecordsForARange() throws Exception {
        JSONObject manager = server.store().find("staff", 1);
        List<JSONObject> team = server.store().subordinates(manager);
        JSONObject first = team.get(0), second = team.get(1), third = team.get(2);
        storeCheck(first.getIntValue("id"), at(-1, 9, 0), "一号昨天");
        storeCheck(first.getIntValue("id"), at(0, 0, 1), "一号今天");
        storeCheck(second.getIntValue("id"), at(-1, 10, 0), "二号昨天");
        storeCheck(third.getIntValue("id"), at(-1, 11, 0), "三号没选");
        // The check from five days ago lies outside the range searched below, and the third person
        // is never chosen.
        storeCheck(first.getIntValue("id"), at(-5, 9, 0), "一号太早");

        CheckActivity check = checkScreen("13800000001");
        tap(check.findViewById(R.id.lin_right));
        CheckRecordUnderActivity under = next(check);
        waitUntil(() -> ((RecyclerView) under.findViewById(R.id.recyclerview_category)).getAdapter() != null);
        waitUntil(AppTestCase::progressClosed);

        tap(under.findViewById(R.id.iv_search));
        pick(under, R.id.tv_begin_time, date(-2, 0, 0));
        pick(under, R.id.tv_end_time, date(0, 23, 0));
        // Dates alone are not enough: the screen asks for people and keeps search disabled.
        assertEquals("请选择人员", toast());
        assertFalse(under.findViewById(R.id.btn_sure).isEnabled());

        // the people come back from the person chooser
        tap(under.findViewById(R.id.tv_choose_people));
        // The chooser is started with isUnder set; the test hands back a result itself instead of
        // running the chooser.
        Intent chooser = shadowOf(under).getNextStartedActivity();
        assertEquals(ChoosePersonActivity.class.getName(), chooser.getComponent().getClassName());
        assertTrue(chooser.getBooleanExtra("isUnder", false));
        ArrayList<PersonInfo> chosen = new ArrayList<>();
        // Records from the store are converted to the app's PersonInfo, the type the screen
        // expects in the persons extra.
        chosen.add(JSON.toJavaObject(server.store().person(first.getIntValue("id")), PersonInfo.class));
        chosen.add(JSON.toJavaObject(server.store().person(second.getIntValue("id")), PersonInfo.class));
        shadowOf(under).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("persons", chosen));
        shadowOf(Looper.getMainLooper()).idle();
        // The field lists each chosen name followed by a space.
        assertEquals(first.getString("name") + " " + second.getString("name") + " ",
                ((TextView) under.findViewById(R.id.tv_choose_people)).getText().toString());
        assertTrue(under.findViewById(R.id.btn_sure).isEnabled());

        tap(under.findViewById(R.id.btn_sure));
        // The chosen PersonInfo list travels in the extras, so the screen is opened through a
        // Parcel.
        SearchCheckUnderActivity result = nextParcelled(under);
        RecyclerView people = (RecyclerView) result.findViewById(R.id.recyclerview_category);
        waitUntil(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2);
        // The result opens on the first chosen person and shows only their checks within the
        // range: yesterday's and today's, but not the one from five days ago.
        assertEquals(Arrays.asList("[" + head(-1) + "] 09:00 一号昨天", "[" + head(0) + "] 00:01 一号今天"), pinnedRows(result));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the second chosen person shows only that person's one check in the range.
        people.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[" + head(-1) + "] 10:00 二号昨天"), pinnedRows(result));
    }
}
