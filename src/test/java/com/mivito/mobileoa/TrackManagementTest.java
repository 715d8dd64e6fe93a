/*
 * Tests the track screens against records seeded into the stub server's "paths" (position reports)
 * and "plans" tables. The tabs are live staff status with filter and letter bar, the staff map,
 * and the day summary with its per-category lists. One person's track is followed from map to
 * timeline to point list to a single point. The signed-in manager (staff 1) may post reports
 * through the app's own tracking, so expectations for that person are computed from the store at
 * assert time with reports() and managersPart(). Map internals are reached through reflection on
 * AMap.
 */
package com.mivito.mobileoa;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivito.mobileoa.activity.CheckActivity;
import com.mivito.mobileoa.activity.PathActivity;
import com.mivito.mobileoa.activity.PathLineActivity;
import com.mivito.mobileoa.activity.PathTimeLineActivity;
import com.mivito.mobileoa.activity.detail.DetailPathActivity;
import com.mivito.mobileoa.activity.detail.DetailPointMarkActivity;
import com.mivito.mobileoa.activity.search.PathSearchActivity;
import com.mivito.mobileoa.customview.SideBar;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.fragment.PathNowFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Track management: the track tabs and the keep-alive prompt, staff now, the staff map, the day summary and
 * one person's track.
 */
@Config(qualifiers = "w360dp-h480dp")
public class TrackManagementTest extends AppTestCase {
    /**
     * Component of the auto-start screen that the keep-alive prompt opens. It is registered with
     * the package manager only partway through a test.
     */
    private static final String XIAOMI_PKG = "com.miui.securitycenter";
    private static final String XIAOMI_CLS = "com.miui.permcenter.autostart.AutoStartManagementActivity";

    // ------------------------------------------------------------------ helpers

    private static long dayStart() {
        // Local midnight of the current day in milliseconds. It is the lower bound for "today"
        // reports and plans.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A moment the given minutes ago, kept within today (and in order) just after midnight. */
    private static long minutesAgo(int minutes) {
        // Never earlier than dayStart + (100 - minutes) seconds, so just after midnight larger
        // offsets still give earlier times. At 00:02, for example, minutesAgo(50) gives midnight +
        // 50 s and minutesAgo(5) gives midnight + 95 s. This holds for offsets under 100 minutes.
        return Math.max(System.currentTimeMillis() - minutes * 60000L, dayStart() + (100 - minutes) * 1000L);
    }

    /** Stores a position report of a staff member in the server stand-in. */
    private void storePoint(int staffId, long time, double latitude, double longitude, String place) {
        // Insertion-ordered JSON, with the place name carried inside the coordinate object. planId
        // 0 ties the report to no plan.
        JSONObject coordinate = new JSONObject(true);
        coordinate.put("longitude", longitude);
        coordinate.put("latitude", latitude);
        coordinate.put("name", place);
        JSONObject p = new JSONObject(true);
        p.put("belongId", staffId);
        p.put("planId", 0);
        p.put("createDate", time);
        p.put("coordinate", coordinate);
        server.store().add("paths", p);
    }

    private void storePlan(int staffId, long planDate) {
        // One plan entry due at planDate. Plans due between midnight and now are what a staff
        // member's reports are compared against.
        JSONObject p = new JSONObject(true);
        p.put("belongId", staffId);
        p.put("planDate", planDate);
        p.put("times", 1);
        server.store().add("plans", p);
    }

    /** Today's reports of a staff member held by the server stand-in (the signed-in user's tracking may add some). */
    private List<JSONObject> reports(int staffId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : server.store().table("paths")) {
            // Counts reports from midnight on, including any that the app's own tracking posted
            // for the signed-in user.
            if (p.getIntValue("belongId") == staffId && p.getLongValue("createDate") >= dayStart()) {
                out.add(p);
            }
        }
        return out;
    }

    /** Whether the signed-in manager counts as 正常 / 点不全 / 异常 today: [normal, unComplete, error] as 0 or 1. */
    private int[] managersPart() {
        // No reports today makes the person abnormal. Fewer reports than plans due so far makes
        // them incomplete, and otherwise they are normal. With no plans, for example, a single
        // report yields [1, 0, 0].
        int reports = reports(1).size();
        long due = server.store().table("plans").stream().filter(p -> p.getIntValue("belongId") == 1
                && p.getLongValue("planDate") >= dayStart() && p.getLongValue("planDate") <= System.currentTimeMillis()).count();
        return reports == 0 ? new int[]{0, 0, 1} : reports < due ? new int[]{0, 1, 0} : new int[]{1, 0, 0};
    }

    private String name(int staffId) {
        return server.store().find("staff", staffId).getString("name");
    }

    private static PathActivity tracks(String telephone) {
        // Uses the openTile overload that takes the already signed-in main screen.
        return openTile(signedIn(telephone), "轨迹管理");
    }

    /** Taps the tab with the given title. */
    private static void tab(PathActivity tracks, String title) {
        // The title text sits inside the tab view, so the code climbs parents to the first
        // clickable view. Idling the looper lets the fragment switch run before the caller reads
        // it.
        View view = find(tracks.findViewById(R.id.fragment_images_tab_smart), title);
        assertNotNull(title, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rowTexts(ListView lv, int... ids) {
        // Unwraps a header-wrapped adapter so that the header and footer rows are not counted as
        // staff.
        ListAdapter adapter = lv.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflates each row fresh, with no convert view, so rows that are off screen are read
            // too.
            View row = adapter.getView(i, null, lv);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                TextView tv = (TextView) row.findViewById(id);
                // Hidden fields are skipped and the visible ones are joined with "|". A name with
                // a status gives "name|正常", and a row whose letter header is hidden gives "" for
                // R.id.catalog.
                if (tv.getVisibility() == View.VISIBLE) {
                    sb.append(sb.length() > 0 ? "|" : "").append(tv.getText());
                }
            }
            out.add(sb.toString());
        }
        return out;
    }

    /** Name and status of each row of a staff list. */
    private static List<String> staff(ListView lv) {
        return rowTexts(lv, R.id.tv_name, R.id.tv_exception);
    }

    /** The content of the filter popup that the staff-now tab shows. */
    private static View popup(PathActivity tracks) {
        try {
            for (Fragment f : tracks.getSupportFragmentManager().getFragments()) {
                if (f instanceof PathNowFragment) {
                    // The popup window is private to the fragment, so it is read by reflection. It
                    // only exists after the filter button has been tapped.
                    Field field = PathNowFragment.class.getDeclaredField("popupWindow");
                    field.setAccessible(true);
                    return ((PopupWindow) field.get(f)).getContentView();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no staff-now tab");
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(MapView map) throws Exception {
        // getMarkers is not public on AMap; the result is copied so that later map changes do not
        // alter the caller's list.
        Method m = AMap.class.getDeclaredMethod("getMarkers");
        m.setAccessible(true);
        return new ArrayList<>((List<Marker>) m.invoke(map.getMap()));
    }

    private static CameraPosition camera(MapView map) throws Exception {
        Method m = AMap.class.getDeclaredMethod("getCameraPositionInternal");
        m.setAccessible(true);
        return (CameraPosition) m.invoke(map.getMap());
    }

    private static void tapMarker(MapView map, Marker marker) throws Exception {
        // Dispatches the click as a tap on the marker would, then idles so the info window is
        // shown.
        Method m = AMap.class.getDeclaredMethod("dispatchMarkerClick", Marker.class);
        m.setAccessible(true);
        m.invoke(map.getMap(), marker);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String hhmmss(long ms) {
        // The same pattern and Locale.US as the point list rows, so the texts compare directly.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(ms);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void trackTabsOpenFromBothEntriesAndTheKeepAlivePromptOpensTheChosenScreen() {
        PathActivity tracks = tracks("13800000001");
        assertTrue(texts(tracks).containsAll(Arrays.asList("轨迹管理", "实时状态", "人员分布", "定位总结")));

        // no keep-alive screen on this phone
        tracks.findViewById(R.id.tv_fix).performClick();
        // With no keep-alive screen installed, the button only toasts 本机没有需要设置的项目.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本机没有需要设置的项目", ShadowToast.getTextOfLatestToast());

        // a phone with the Xiaomi auto-start screen: one prompt, and its button opens that screen
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(XIAOMI_PKG, XIAOMI_CLS));
        // Once that component exists, a click must show exactly one new dialog. Its positive
        // button starts that component.
        int before = ShadowDialog.getShownDialogs().size();
        tracks.findViewById(R.id.tv_fix).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(String.join(" ", texts(prompt.getWindow().getDecorView())).contains("自启动管理"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(tracks).getNextStartedActivity();
        assertEquals(new ComponentName(XIAOMI_PKG, XIAOMI_CLS), opened.getComponent());

        // the 打卡 screen's track button opens the same tabs
        CheckActivity check = openTile(signedIn("13800000001"), "考勤管理");
        // The attendance screen may show a loading dialog first; the track button is clicked only
        // once it is gone.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        check.findViewById(R.id.btn_track).performClick();
        PathActivity fromCheck = next(check);
        assertTrue(texts(fromCheck).containsAll(Arrays.asList("实时状态", "人员分布", "定位总结")));
    }

    @Test
    public void staffNowListsTheTeamWithTheirStateFiltersAndJumpsByLetter() {
        // Staff 4 reported 5 minutes ago and is normal. Staff 6's report is 45 minutes old, past
        // the 30-minute limit, and is stored only if that time is still today. Staff 7 never
        // reports and shows the no-position message.
        storePoint(4, minutesAgo(5), 31.23, 121.47, "上海市人民广场");
        long stale = System.currentTimeMillis() - 45 * 60000L;
        if (stale > dayStart()) {
            storePoint(6, stale, 23.13, 113.26, "广州市天河区");
        }
        PathActivity tracks = tracks("13800000001");
        ListView lv = (ListView) tracks.findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter() != null);
        // The team size comes from the store, and both the header count and the row count must
        // match it.
        int team = server.store().team(server.store().find("staff", 1)).size();
        assertEquals(team + "人", ((TextView) tracks.findViewById(R.id.tv_person_num)).getText().toString());

        List<String> rows = staff(lv);
        assertEquals(team, rows.size());
        assertTrue(rows.contains(name(4) + "|正常"));
        assertTrue(rows.contains(name(7) + "|异常:没有获取到最后一次位置"));
        assertEquals("上海市人民广场", rowTexts(lv, R.id.tv_last).get(rows.indexOf(name(4) + "|正常")));
        // sorted by pinyin initial, with the letter shown on each group's first row
        List<String> letters = rowTexts(lv, R.id.catalog);
        List<String> shown = new ArrayList<>();
        // Only the first row of each pinyin group shows its letter. The shown letters must already
        // be in sorted order.
        letters.stream().filter(s -> !s.isEmpty()).forEach(shown::add);
        List<String> sorted = new ArrayList<>(shown);
        Collections.sort(sorted);
        assertEquals(sorted, shown);

        // the filter: only the one who reported within 30 minutes is normal
        tracks.findViewById(R.id.tv_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(popup(tracks), "正常").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> normal = new ArrayList<>();
        for (String row : staff(lv)) {
            normal.add(row.substring(0, row.indexOf('|')));
        }
        boolean managerNormal = !reports(1).isEmpty()
                && System.currentTimeMillis() - reports(1).get(reports(1).size() - 1).getLongValue("createDate") <= 30 * 60000L;
        // Besides staff 4, the manager counts as normal only if their own tracking reported within
        // the last 30 minutes, so the expected count is 1 or 2.
        assertEquals(managerNormal ? 2 : 1, normal.size());
        assertTrue(normal.contains(name(4)));
        assertEquals(normal.size() + "人", ((TextView) tracks.findViewById(R.id.tv_person_num)).getText().toString());
        // The filter button guards against repeated taps, hence the 600 ms wait before reopening
        // it.
        pause(600);
        tracks.findViewById(R.id.tv_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(popup(tracks), "异常").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 异常 filter shows everyone except the normal ones, and 全部 restores the whole team.
        assertEquals(team - normal.size(), staff(lv).size());
        assertTrue(!staff(lv).contains(name(4) + "|正常"));
        pause(600);
        tracks.findViewById(R.id.tv_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(popup(tracks), "全部").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(team, staff(lv).size());

        // the side bar jumps to the first person of a letter
        int expected = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if ("S".equals(((PathInfo) lv.getAdapter().getItem(i)).getSortLetters())) {
                expected = i;
                break;
            }
        }
        // Only checks for a row later than the first, so that the jump actually scrolls the list.
        assertTrue(expected > 0);
        SideBar bar = (SideBar) tracks.findViewById(R.id.sidebar);
        // Touches the middle of S's slot. With n letters and S at index k, y = height * (k + 0.5)
        // / n.
        float y = bar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("S") + 0.5f) / SideBar.LETTERS.length;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("S", ((TextView) tracks.findViewById(R.id.dialog)).getText().toString());
        assertEquals(expected, lv.getFirstVisiblePosition());
    }

    @Test
    public void staffMapHasOneMarkerPerLocatedPerson() throws Exception {
        // Three staff with reports in three cities. The manager's own tracking may add a fourth
        // marker, hence the ≥ 3 in the wait below.
        storePoint(3, minutesAgo(10), 31.23, 121.47, "上海市人民广场");
        storePoint(4, minutesAgo(12), 39.91, 116.40, "北京市天安门");
        storePoint(5, minutesAgo(14), 23.13, 113.26, "广州市天河区");
        PathActivity tracks = tracks("13800000001");
        tab(tracks, "人员分布");
        MapView map = (MapView) tracks.findViewById(R.id.map);
        waitUntil(() -> markers(map).size() >= 3 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers(map)) {
            // A marker's title starts with the person's name followed by a space, so the name is
            // the text before the first space.
            titles.add(marker.getTitle().substring(0, marker.getTitle().indexOf(' ')));
        }
        Collections.sort(titles);
        List<String> expected = new ArrayList<>(Arrays.asList(name(3), name(4), name(5)));
        Collections.sort(expected);
        assertEquals(expected, titles);

        // tapping a marker shows who it is, where and when
        Marker beijing = null;
        // Markers are matched by snippet, which holds the report's place name.
        for (Marker marker : markers(map)) {
            if ("北京市天安门".equals(marker.getSnippet())) {
                beijing = marker;
            }
        }
        assertNotNull(beijing);
        assertEquals(39.91, beijing.getPosition().latitude, 1e-6);
        tapMarker(map, beijing);
        assertTrue(beijing.isInfoWindowShown());
        assertTrue(beijing.getTitle().startsWith(name(4) + " 最后一次打开时间:"));
    }

    @Test
    public void daySummaryCountsNormalIncompleteAndAbnormalStaffAndListsThem() {
        // Two plans due since midnight against one report make staff 3 incomplete. Staff 4 and 6
        // have a report and no plans, which makes them normal. The remaining team members count as
        // abnormal.
        storePlan(3, dayStart() + 1000);
        storePlan(3, dayStart() + 2000);
        storePoint(3, minutesAgo(3), 31.23, 121.47, "上海市人民广场");
        storePoint(4, minutesAgo(4), 31.24, 121.48, "上海市南京东路");
        storePoint(6, minutesAgo(5), 23.13, 113.26, "广州市天河区");
        PathActivity tracks = tracks("13800000001");
        tab(tracks, "定位总结");
        PieChart chart = (PieChart) tracks.findViewById(R.id.chart1);
        waitUntil(() -> chart.getData() != null);
        int[] manager = managersPart();
        // The entries come in the order abnormal, incomplete, normal. Each count is the seeded
        // expectation plus the manager's own part.
        PieDataSet parts = (PieDataSet) chart.getData().getDataSet();
        assertEquals("定位总结", parts.getLabel());
        assertEquals(3, parts.getEntryCount());
        assertEquals("异常", parts.getEntryForIndex(0).getLabel());
        assertEquals(3 + manager[2], parts.getEntryForIndex(0).getY(), 0);
        assertEquals("点不全", parts.getEntryForIndex(1).getLabel());
        assertEquals(1 + manager[1], parts.getEntryForIndex(1).getY(), 0);
        assertEquals("正常", parts.getEntryForIndex(2).getLabel());
        assertEquals(2 + manager[0], parts.getEntryForIndex(2).getY(), 0);
        assertEquals(String.valueOf(2 + manager[0]), ((TextView) tracks.findViewById(R.id.tv_normal)).getText().toString());
        assertEquals(String.valueOf(1 + manager[1]), ((TextView) tracks.findViewById(R.id.tv_uncomplete)).getText().toString());
        assertEquals(String.valueOf(3 + manager[2]), ((TextView) tracks.findViewById(R.id.tv_abnormal)).getText().toString());

        tracks.findViewById(R.id.tv_uncomplete1).performClick();
        PathSearchActivity incomplete = next(tracks);
        ListView lv = (ListView) incomplete.findViewById(R.id.lv);
        // The status column still reads 正常 for staff 3, because the last report is recent. Being
        // incomplete is only a matter of the plans.
        assertTrue(staff(lv).contains(name(3) + "|正常"));
        assertEquals(1 + manager[1], staff(lv).size());

        // Waits out the tap guard before the summary's next count is clicked.
        pause(1100);
        tracks.findViewById(R.id.tv_normal).performClick();
        PathSearchActivity normal = next(tracks);
        ListView normalList = (ListView) normal.findViewById(R.id.lv);
        // The filter field matches pinyin initials or a name's first character. Each filter here
        // leaves exactly one row.
        assertEquals(2 + manager[0], staff(normalList).size());
        ((TextView) normal.findViewById(R.id.filter_edit)).setText("zq");
        assertEquals(Arrays.asList(name(4) + "|正常"), staff(normalList));
        ((TextView) normal.findViewById(R.id.filter_edit)).setText(name(6).substring(0, 1));
        assertEquals(Arrays.asList(name(6) + "|正常"), staff(normalList));
    }

    @Test
    public void onePersonsTrackTimeLinePointsAndOnePointOnTheMap() throws Exception {
        // Three reports 50, 45 and 40 minutes ago. The last two share a place, so the track covers
        // a non-zero distance in km.
        long a = minutesAgo(50), b = minutesAgo(45), c = minutesAgo(40);
        storePoint(4, a, 31.2000, 121.4000, "徐家汇");
        storePoint(4, b, 31.2400, 121.4900, "外滩");
        storePoint(4, c, 31.2400, 121.4900, "外滩");
        PathActivity tracks = tracks("13800000001");
        ListView lv = (ListView) tracks.findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter() != null);
        int row = rowTexts(lv, R.id.tv_name).indexOf(name(4));
        pause(1100);
        // Waits out the tap guard, then clicks the row found by the person's name.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        DetailPathActivity detail = next(tracks);
        MapView map = (MapView) detail.findViewById(R.id.map);
        waitUntil(() -> markers(map).size() == 3);
        assertTrue(((TextView) detail.findViewById(R.id.tv_distance)).getText().toString().endsWith("km"));
        assertTrue(!"0.0km".equals(((TextView) detail.findViewById(R.id.tv_distance)).getText().toString()));

        // the day's summary
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Waits for the loading dialog to close and for the tap guard before opening the day's
        // summary.
        pause(600);
        detail.findViewById(R.id.tv_fix).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PathTimeLineActivity timeLine = next(detail);
        ListView summary = ((PullToRefreshListView) timeLine.findViewById(R.id.lv)).getRefreshableView();
        List<String> segments = rowTexts(summary, R.id.tsdli_tv_time, R.id.tsdli_tv_title, R.id.tsdli_tv_content);
        // The first segment is a stay that starts at time a at the first place. The second, a
        // movement, also starts at a. Both are shown in HH:mm in the default locale.
        assertTrue(segments.get(0).startsWith(new SimpleDateFormat("HH:mm").format(a) + "|停留时间: "));
        assertTrue(segments.get(0).endsWith("|徐家汇"));
        assertTrue(segments.get(1).startsWith(new SimpleDateFormat("HH:mm").format(a) + "|移动时间: "));

        // the points in time order with their places
        pause(600);
        timeLine.findViewById(R.id.tv_fix).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PathLineActivity points = next(timeLine);
        ListView pointList = ((PullToRefreshListView) points.findViewById(R.id.lv)).getRefreshableView();
        // The points are listed in time order with their place names, in yyyy-MM-dd HH:mm:ss.
        assertEquals(Arrays.asList(hhmmss(a) + "|徐家汇", hhmmss(b) + "|外滩", hhmmss(c) + "|外滩"),
                rowTexts(pointList, R.id.tv_name, R.id.tv_address));

        // one point on the map, among the others
        pause(1100);
        // Positions passed to performItemClick include the list's header row, so position 2 is the
        // second point, b.
        pointList.performItemClick(null, 2, 2);
        DetailPointMarkActivity point = next(points);
        MapView pointMap = (MapView) point.findViewById(R.id.map);
        // The point screen draws all three points, opens the chosen one's info window and centers
        // the camera on its latitude.
        assertEquals(3, markers(pointMap).size());
        Marker shown = null;
        for (Marker marker : markers(pointMap)) {
            if (marker.isInfoWindowShown()) {
                shown = marker;
            }
        }
        assertNotNull(shown);
        assertEquals(hhmmss(b), shown.getTitle());
        assertEquals("外滩", shown.getSnippet());
        assertEquals(31.24, camera(pointMap).target.latitude, 1e-6);
    }
}
