package com.mivito.mobileoa;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.DailyActivity;
import com.mivito.mobileoa.activity.GalleryActivity;
import com.mivito.mobileoa.activity.LoginActivity;
import com.mivito.mobileoa.activity.MainActivity;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.detail.DetailDailyActivity;
import com.mivito.mobileoa.activity.publish.PublishDailyActivity;
import com.mivito.mobileoa.activity.search.DailySearchActivity;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.fragment.CommentForMeFragment;
import com.mivito.mobileoa.fragment.CommentFragment;
import com.mivito.mobileoa.fragment.HallFragment;
import com.mivito.mobileoa.fragment.MeFragment;
import com.mivito.mobileoa.fragment.MyCommentFragment;
import com.mivito.mobileoa.fragment.StatisticsFragment;
import com.mivito.mobileoa.utils.QiNiuConfig;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Daily reports (issue 9): the hall and its search, publishing, comments and replies, deleting, @me, the detail,
 * the comment tabs and the weekly statistics. Seeded people: 1 张建国 (manager), 2 王小明 (rep), 3 李红.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class DailyTest extends AppTestCase {
    private static final String REP = "13800000002";
    private static final String LI = "13800000003";

    @After
    public void clearLocation() {
        System.clearProperty("amap.address");
    }

    // ------------------------------------------------------------------ server side

    /** Calls the server stand-in as the person with this telephone (another phone) and returns the JSON answer. */
    private Object call(String telephone, String method, String path, Object body) {
        try {
            String token = server.store().token(telephone);
            if (token == null) {
                token = server.store().issueToken(server.store().staffByPhone(telephone));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("username", telephone);
            c.setRequestProperty("token", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            assertEquals(path, 200, c.getResponseCode());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return JSON.parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Publishes a report as someone else and returns its id. */
    private int report(String telephone, int category, String content, boolean open) {
        JSONObject b = new JSONObject();
        b.put("category", category);
        b.put("content", content);
        b.put("deviceName", "Android");
        b.put("sendingPlace", "上海");
        b.put("open", open);
        return ((JSONObject) call(telephone, "POST", "api/v1/report/create", b)).getJSONObject("data").getIntValue("id");
    }

    /** Comments on a report as someone else, replying to a person when tid is not null. */
    private void comment(String telephone, int reportId, Integer tid, String tname, String content) {
        JSONObject b = new JSONObject();
        JSONObject r = new JSONObject();
        r.put("id", reportId);
        b.put("report", r);
        b.put("content", content);
        if (tid != null) {
            b.put("tid", tid);
            b.put("tname", tname);
        }
        call(telephone, "POST", "api/v1/report/comment/create", b);
    }

    private JSONObject stored(int id) {
        return server.store().find("reports", id);
    }

    // ------------------------------------------------------------------ screens

    private static DailyActivity daily(String telephone) {
        LoginActivity login = launch();
        signIn(login, telephone, "secret");
        MainActivity main = next(login);
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View cell = rv.findViewHolderForAdapterPosition(i).itemView;
            if ("销售日报".equals(((TextView) cell.findViewById(R.id.tv_content)).getText().toString())) {
                cell.performClick();
                return next(main);
            }
        }
        throw new AssertionError("no 销售日报 tile");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(DailyActivity daily, Class<T> type) {
        T[] found = (T[]) new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : daily.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = (T) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.home_view);
    }

    /** The reports a list holds, waiting until it holds the given number. */
    @SuppressWarnings("unchecked")
    private static List<DailyInfo> reports(Fragment f, int count) {
        BaseAdapter<DailyInfo, ?> adapter = (BaseAdapter<DailyInfo, ?>) list(f).getAdapter();
        waitUntil(() -> adapter.getItemCount() == count && progressClosed());
        List<DailyInfo> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(adapter.getItem(i));
        }
        return out;
    }

    private static List<String> contents(List<DailyInfo> reports) {
        List<String> out = new ArrayList<>();
        for (DailyInfo r : reports) {
            out.add(r.getContent().split(" \\{")[0]);
        }
        return out;
    }

    /** The row of a list at a position, laid out. */
    private static View row(Fragment f, int position) {
        RecyclerView rv = list(f);
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }


    private static boolean progressClosed() {
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    /** Taps a view behind a click throttle (500 ms throttleFirst, 1 s DelayUtils). */
    private static void tap(View view) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The popup on screen (comment box or save menu). */
    private static View popup() {
        PopupWindow window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static PersonInfo person(int id, String name) {
        PersonInfo p = new PersonInfo();
        p.setId(id);
        p.setName(name);
        return p;
    }

    /** Answers the person chooser the screen opened, as if these people were ticked. */
    private static void choose(Activity screen, PersonInfo... people) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChoosePersonActivity.class.getName(), asked.intent.getComponent().getClassName());
        ArrayList<PersonInfo> persons = new ArrayList<>();
        for (PersonInfo p : people) {
            persons.add(p);
        }
        Intent result = new Intent();
        result.putExtra("persons", persons);
        result.putExtra("orgs", new ArrayList<OrgInfo.Org>());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a comment from the popup a row or the detail opened. */
    private static void send(String text) {
        ((EditText) popup().findViewById(R.id.ed_comment)).setText(text);
        tap(popup().findViewById(R.id.btn_publish));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void hallShowsTheVisibleReportsNewestFirstPageByPageUntilNoMore() {
        for (int i = 1; i <= 11; i++) {
            report(REP, 0, "日报" + i + " {@王小明:2} ", false);
        }
        report(LI, 0, "李红的私密日报", false);
        report(LI, 3, "李红的公开分享", true);

        HallFragment hall = page(daily(REP), HallFragment.class);
        List<String> first = contents(reports(hall, 10));
        assertEquals("李红的公开分享", first.get(0));
        assertEquals("日报11", first.get(1));
        assertEquals("日报3", first.get(9));
        shows(row(hall, 0), "李红", "分享", "李红的公开分享", "来自Android", "上海");
        assertEquals("0", text(row(hall, 0), R.id.tv_comments));
        shows(row(hall, 1), "日报11");
        assertFalse(has(row(hall, 1), "{@"));

        list(hall).scrollBy(0, 100000);
        List<String> all = contents(reports(hall, 12));
        assertEquals("日报1", all.get(11));
        assertFalse(all.contains("李红的私密日报"));

        list(hall).scrollBy(0, 100000);
        waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list(hall).getAdapter().getItemCount());
    }

    @Test
    public void commentAndReplyFromTheHallCountUpAndAnEmptyCommentIsRefused() {
        int id = report(LI, 3, "分享一个好消息", true);
        comment(LI, id, null, null, "大家看看");
        HallFragment hall = page(daily(REP), HallFragment.class);
        reports(hall, 1);
        shows(row(hall, 0), "李红:", "大家看看");
        assertEquals("1", text(row(hall, 0), R.id.tv_comments));

        tap(row(hall, 0).findViewById(R.id.iv_comment));
        ((EditText) popup().findViewById(R.id.ed_comment)).setText("   ");
        tap(popup().findViewById(R.id.btn_publish));
        assertTrue(has(popup().getRootView(), "请填写评论"));
        // mentions picked twice appear once each
        tap(popup().findViewById(R.id.iv_at));
        choose(hall.getActivity(), person(3, "李红"));
        tap(popup().findViewById(R.id.iv_at));
        choose(hall.getActivity(), person(3, "李红"), person(4, "赵强"));
        assertEquals("   @李红 @赵强 ", ((EditText) popup().findViewById(R.id.ed_comment)).getText().toString());
        send("收到");
        waitUntil(() -> reports(hall, 1).get(0).getComments().size() == 2 && progressClosed());
        assertFalse(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shows(row(hall, 0), "王小明:", "收到");
        assertEquals("2", text(row(hall, 0), R.id.tv_comments));
        assertEquals("收到 {@李红:3} {@赵强:4} ", server.store().table("comments").get(1).getString("content"));

        // a reply to 李红's comment, which is now the second in the row
        ListView comments = (ListView) row(hall, 0).findViewById(R.id.commet_lv);
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        comments.performItemClick(comments.getAdapter().getView(1, null, comments), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("回复李红", ((EditText) popup().findViewById(R.id.ed_comment)).getHint().toString());
        send("马上办");
        waitUntil(() -> reports(hall, 1).get(0).getComments().size() == 3 && progressClosed());
        shows(row(hall, 0), "王小明", "回复", "李红:", "马上办");
        assertEquals("3", text(row(hall, 0), R.id.tv_comments));
        JSONObject reply = server.store().table("comments").get(2);
        assertEquals(2, reply.getIntValue("sid"));
        assertEquals(3, reply.getIntValue("tid"));
        assertEquals("马上办", reply.getString("content").trim());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myOwnReportCanBeDeletedOthersOfferNoDelete() {
        int others = report(LI, 3, "李红的分享", true);
        int mine = report(REP, 0, "要删掉的日报", false);
        HallFragment hall = page(daily(REP), HallFragment.class);
        assertEquals("要删掉的日报", contents(reports(hall, 2)).get(0));
        assertEquals(View.GONE, row(hall, 1).findViewById(R.id.tv_delete).getVisibility());
        View delete = row(hall, 0).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        tap(delete);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitUntil(() -> list(hall).getAdapter().getItemCount() == 1);
        assertEquals("李红的分享", ((BaseAdapter<DailyInfo, ?>) list(hall).getAdapter()).getItem(0).getContent());
        assertNull(stored(mine));
        assertNotNull(stored(others));
        assertTrue(has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除成功!"));
    }

    @Test
    public void atMeListsTheReportsThatMentionMe() {
        report(LI, 0, "请王小明跟进 {@王小明:2} ", false);
        report(LI, 0, "没有提到别人", false);
        report(REP, 0, "我自己的日报", false);
        DailyActivity daily = daily(REP);
        ((ViewPager) daily.findViewById(R.id.viewpager)).setCurrentItem(1);
        MeFragment me = page(daily, MeFragment.class);
        assertEquals(java.util.Collections.singletonList("请王小明跟进"), contents(reports(me, 1)));
        shows(me.getView(), "@我", "李红", "请王小明跟进");
    }

    @Test
    public void detailShowsTheReportAndItsCommentsAndTakesNewOnes() {
        int id = report(LI, 1, "本周拜访十家医院#ylx#下周跟进三家 {@王小明:2} ", false);
        daily(REP);
        // the notice the mention left, as the notices screen and the push open it
        JSONObject notice = server.store().table("notices").stream()
                .filter(n -> n.getIntValue("userId") == 2 && ("report," + id).equals(n.getString("data")))
                .findFirst().orElse(null);
        assertNotNull(notice);
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DetailDailyActivity.class);
        open.putExtra("id", Integer.parseInt(notice.getString("data").split(",")[1]));
        DetailDailyActivity detail = Robolectric.buildActivity(DetailDailyActivity.class, open).setup().get();
        waitUntil(() -> has(detail, "本周拜访十家医院"));
        shows(detail, "日报详细", "李红", "周报", "本周工作总结",
                "下周工作计划", "下周跟进三家", "来自Android", "上海");
        assertEquals("0", text(detail.getWindow().getDecorView(), R.id.tv_comments));

        tap(detail.findViewById(R.id.iv_comment));
        assertNull(shadowOf(detail).getNextStartedActivity());
        send("辛苦了");
        waitUntil(() -> has(detail, "辛苦了"));
        shows(detail, "王小明:");
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.tv_comments));

        // the first comment made the list here; a tap on it replies
        ListView comments = (ListView) detail.findViewById(R.id.commet_lv);
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        send("再补充一句");
        waitUntil(() -> has(detail, "再补充一句"));
        shows(detail, "回复");
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.tv_comments));

        server.store().remove("reports", id);
        DetailDailyActivity gone = Robolectric.buildActivity(DetailDailyActivity.class, open).setup().get();
        waitUntil(() -> has(gone, "当前日报不存在"));
    }

    @Test
    public void commentTabsListCommentsOnMeAndMyCommentsAndOpenTheReport() {
        int mine = report(REP, 0, "我的日报", false);
        int hers = report(LI, 3, "李红的分享", true);
        comment(LI, mine, null, null, "写得好");
        comment(REP, hers, null, null, "学习了");
        comment(LI, hers, 2, "王小明", "谢谢");
        DailyActivity daily = daily(REP);
        ((ViewPager) daily.findViewById(R.id.viewpager)).setCurrentItem(2);
        CommentFragment tabs = page(daily, CommentFragment.class);
        shows(tabs.getView(), "评论我的", "我评论的");

        CommentForMeFragment onMe = child(tabs, CommentForMeFragment.class);
        waitUntil(() -> list(onMe).getAdapter().getItemCount() == 2 && progressClosed());
        shows(row(onMe, 0), "李红", "回复", "王小明", "的评论", "谢谢");
        shows(row(onMe, 1), "李红", "评论", "王小明", "的日报", "写得好", "我的日报");

        ((ViewPager) tabs.getView().findViewById(R.id.container)).setCurrentItem(1);
        MyCommentFragment byMe = child(tabs, MyCommentFragment.class);
        waitUntil(() -> list(byMe).getAdapter().getItemCount() == 1 && progressClosed());
        shows(row(byMe, 0), "王小明", "评论", "李红", "的分享", "学习了");

        row(byMe, 0).performClick();
        Intent opened = shadowOf(daily).getNextStartedActivity();
        assertEquals(DetailDailyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(hers, opened.getIntExtra("id", 0));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        T[] found = (T[]) new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = (T) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void weeklyStatisticsCountEachPersonsReportsAndCommentsPerDay() {
        int id = report(REP, 0, "今天的日报", false);
        comment(REP, id, null, null, "补充");
        report(LI, 0, "李红今天的日报", false);
        DailyActivity daily = daily("13800000001");
        ((ViewPager) daily.findViewById(R.id.viewpager)).setCurrentItem(3);
        StatisticsFragment stats = page(daily, StatisticsFragment.class);

        java.util.Calendar monday = java.util.Calendar.getInstance();
        int today = (monday.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;   // 0 = Monday
        monday.add(java.util.Calendar.DAY_OF_MONTH, -today);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy.MM.dd");
        assertEquals(f.format(monday.getTime()), text(stats.getView(), R.id.tv_time_start));
        monday.add(java.util.Calendar.DAY_OF_MONTH, 6);
        assertEquals(f.format(monday.getTime()), text(stats.getView(), R.id.tv_time_end));

        android.widget.LinearLayout rows = (android.widget.LinearLayout) stats.getView().findViewById(R.id.lin_parent);
        waitUntil(() -> rows.getChildCount() > 1 && progressClosed());
        int[] dayIds = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7};
        View wang = null;
        View li = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            String name = text(rows.getChildAt(i), R.id.tv_name);
            wang = "王小明".equals(name) ? rows.getChildAt(i) : wang;
            li = "李红".equals(name) ? rows.getChildAt(i) : li;
        }
        assertEquals("2", text(wang, dayIds[today]));
        assertEquals("共2条", text(wang, R.id.tv_num));
        assertEquals("共1条", text(li, R.id.tv_num));

        tap(stats.getView().findViewById(R.id.iv_search));
        choose(daily, person(2, "王小明"));
        waitUntil(() -> rows.getChildCount() == 1 && progressClosed());
        assertEquals("王小明", text(rows.getChildAt(0), R.id.tv_name));

        tap(stats.getView().findViewById(R.id.iv_previous));
        waitUntil(() -> progressClosed() && "共0条".equals(text(rows.getChildAt(0), R.id.tv_num)));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Asserts the view shows each of the texts (as part of what it shows). */
    private static void shows(View view, String... parts) {
        for (String part : parts) {
            assertTrue(part + " not in " + texts(view), has(view, part));
        }
    }

    private static boolean has(View view, String part) {
        return String.join("|", texts(view)).contains(part);
    }

    private static boolean has(Activity activity, String part) {
        return has(activity.getWindow().getDecorView(), part);
    }

    private static void shows(Activity activity, String... parts) {
        shows(activity.getWindow().getDecorView(), parts);
    }

    /** A small picture in the phone's storage, as the gallery picker returns it. */
    private static String picture() {
        try {
            java.io.File file = java.io.File.createTempFile("photo", ".png");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(android.graphics.Color.BLUE);
            try (OutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** From the hall's add button, the type screen and its row: the editor of that type. */
    private static PublishDailyActivity editor(DailyActivity daily, int row) {
        HallFragment hall = page(daily, HallFragment.class);
        tap(hall.getView().findViewById(R.id.iv_add));
        Activity types = next(daily);
        tap(types.findViewById(row));
        return next(types);
    }

    /** Taps the address and waits for the location to fill it. */
    private static void locate(PublishDailyActivity editor, int addressId) {
        tap(editor.findViewById(addressId));
        waitUntil(() -> !"我的位置".equals(text(editor.getWindow().getDecorView(), addressId)) && progressClosed());
    }

    @Test
    public void publishADailyReportWithAPictureTheAddressAMentionAndAScope() throws Exception {
        QiNiuConfig.PHOTO_HOST = server.baseUrl() + "qiniu/";
        DailyActivity daily = daily(REP);
        HallFragment hall = page(daily, HallFragment.class);
        PublishDailyActivity editor = editor(daily, R.id.rel_day);
        View publish = editor.findViewById(R.id.tv_fix);
        shows(editor, "发布", "我的位置", "仅领导可见");
        ((EditText) editor.findViewById(R.id.ed_content)).setText("今天拜访了仁济医院");
        assertFalse(publish.isEnabled());

        // a picture from the phone's gallery
        MultiImageSelectorActivity.setGalleryImages(java.util.Collections.singletonList(picture()));
        android.widget.GridView grid = (android.widget.GridView) editor.findViewById(R.id.gv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        shadowOf(editor).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());

        locate(editor, R.id.tv_address);
        assertEquals("上海市黄浦区人民大道200号", text(editor.getWindow().getDecorView(), R.id.tv_address));
        assertTrue(publish.isEnabled());

        tap(editor.findViewById(R.id.rel_at));
        choose(editor, person(3, "李红"));
        tap(editor.findViewById(R.id.rel_at));
        choose(editor, person(3, "李红"), person(4, "赵强"));
        assertEquals("今天拜访了仁济医院@李红 @赵强 ", text(editor.getWindow().getDecorView(), R.id.ed_content));

        tap(publish);
        waitUntil(() -> !server.store().table("reports").isEmpty() && progressClosed());
        assertEquals(DailyActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        JSONObject stored = server.store().table("reports").get(0);
        assertEquals(0, stored.getIntValue("category"));
        assertEquals("上海市黄浦区人民大道200号", stored.getString("sendingPlace"));
        assertFalse(stored.getBooleanValue("open"));
        // 李红 and 赵强 as chosen, 张建国 as the leader who sees it; each once
        String content = stored.getString("content");
        assertTrue(content, content.startsWith("今天拜访了仁济医院@李红 @赵强  @张建国  {@李红:3} {@赵强:4} {@张建国:1} "));
        String url = stored.getJSONArray("pics").getString(0);
        assertTrue(url, url.startsWith(QiNiuConfig.PHOTO_HOST));
        assertNotNull(server.store().file(url.substring(QiNiuConfig.PHOTO_HOST.length())));
        assertNull(com.mivito.mobileoa.utils.PrefsUtil.getString(editor, "day"));

        // the hall shows it at the top, and its picture opens in the gallery
        List<DailyInfo> rows = reports(hall, 1);
        assertEquals("今天拜访了仁济医院@李红 @赵强  @张建国 ", rows.get(0).getContent().split(" \\{")[0]);
        android.widget.GridView pictures = (android.widget.GridView) row(hall, 0).findViewById(R.id.gv_image);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.image).performClick();
        Intent shown = shadowOf(daily).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), shown.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shown).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // a long press offers to save it to the phone's pictures
        View photo = gallery.findViewById(R.id.smoothImageView);
        waitUntil(() -> ((android.widget.ImageView) photo).getDrawable() != null);
        long down = android.os.SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 20, 20, 0));
        popup().findViewById(R.id.lin_save).performClick();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return "保存成功".equals(ShadowToast.getTextOfLatestToast());
        });
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "mobileoa/" + url.substring(url.lastIndexOf('/') + 1) + ".jpg");
        assertTrue(java.util.Arrays.equals(server.store().file(url.substring(QiNiuConfig.PHOTO_HOST.length())),
                java.nio.file.Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void aWeeklyReportNeedsBothPartsTakesTheGeocodedAddressAndKeepsItsDraft() {
        System.setProperty("amap.address", "");
        DailyActivity daily = daily(REP);
        PublishDailyActivity editor = editor(daily, R.id.rel_week);
        shows(editor, "本周工作总结", "下周工作计划");
        View publish = editor.findViewById(R.id.tv_fix);
        ((EditText) editor.findViewById(R.id.ed_content2)).setText("本周拜访五家医院");
        locate(editor, R.id.tv_address2);
        assertFalse(publish.isEnabled());
        ((EditText) editor.findViewById(R.id.ed_content3)).setText("下周跟进两家");
        assertTrue(publish.isEnabled());

        // left unpublished, it comes back
        editor.finish();
        PublishDailyActivity again = editor(daily, R.id.rel_week);
        assertEquals("本周拜访五家医院", text(again.getWindow().getDecorView(), R.id.ed_content2));
        assertEquals("下周跟进两家", text(again.getWindow().getDecorView(), R.id.ed_content3));

        // made public through the scope picker, and published
        locate(again, R.id.tv_address2);
        tap(again.findViewById(R.id.rel_scope));
        pickOption("公开");
        tap(again.findViewById(R.id.tv_fix));
        waitUntil(() -> !server.store().table("reports").isEmpty() && progressClosed());
        JSONObject stored = server.store().table("reports").get(0);
        assertEquals(1, stored.getIntValue("category"));
        assertTrue(stored.getBooleanValue("open"));
        assertEquals("本周拜访五家医院#ylx#下周跟进两家", stored.getString("content").trim());
        assertFalse(stored.getString("sendingPlace").isEmpty());
        assertFalse("我的位置".equals(stored.getString("sendingPlace")));
    }

    /** Runs a search from the hall's search button and returns the rows it leaves. */
    private static DailySearchActivity search(DailyActivity daily) {
        tap(page(daily, HallFragment.class).getView().findViewById(R.id.iv_search));
        ShadowActivity.IntentForResult asked = shadowOf(daily).peekNextStartedActivityForResult();
        return Robolectric.buildActivity(DailySearchActivity.class, asked.intent).setup().get();
    }

    private static void query(DailyActivity daily, DailySearchActivity search) {
        tap(search.findViewById(R.id.tv_fix));
        assertTrue(search.isFinishing());
        ShadowActivity.IntentForResult asked = shadowOf(daily).getNextStartedActivityForResult();
        shadowOf(daily).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static java.util.Date daysAgo(int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    @Test
    public void searchNarrowsTheHallByPersonTypeAndDatesAndRefusesABeginAfterTheEnd() {
        report(REP, 0, "拜访仁济医院", false);
        report(REP, 1, "周总结#ylx#周计划", false);
        report(LI, 3, "李红的分享", true);
        stored(report(REP, 0, "上个月的日报", false)).put("publishedDate", daysAgo(40).getTime());
        DailyActivity daily = daily(REP);
        HallFragment hall = page(daily, HallFragment.class);
        reports(hall, 4);

        DailySearchActivity search = search(daily);
        shows(search, "高级搜索", "查询");
        tap(search.findViewById(R.id.tv_publish));
        choose(search, person(3, "李红"));
        assertEquals("李红", text(search.getWindow().getDecorView(), R.id.tv_publish));
        query(daily, search);
        assertEquals(java.util.Collections.singletonList("李红的分享"), contents(reports(hall, 1)));

        // the last filter comes back; now my daily reports of the last ten days
        search = search(daily);
        assertEquals("李红", text(search.getWindow().getDecorView(), R.id.tv_publish));
        tap(search.findViewById(R.id.tv_publish));
        choose(search, person(2, "王小明"));
        tap(search.findViewById(R.id.tv_category));
        pickOption("日报");
        tap(search.findViewById(R.id.tv_end_time));
        pickDate(daysAgo(20));
        tap(search.findViewById(R.id.tv_begin_time));
        pickDate(daysAgo(10));
        // a begin after the end is refused, and the other way round
        assertEquals("", text(search.getWindow().getDecorView(), R.id.tv_begin_time));
        assertEquals(search.getString(R.string.time_exception), ShadowToast.getTextOfLatestToast());
        tap(search.findViewById(R.id.tv_end_time));
        pickDate(new java.util.Date());
        tap(search.findViewById(R.id.tv_begin_time));
        pickDate(daysAgo(10));
        tap(search.findViewById(R.id.tv_end_time));
        pickDate(daysAgo(12));
        assertEquals(search.getString(R.string.time_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                text(search.getWindow().getDecorView(), R.id.tv_end_time));
        query(daily, search);
        assertEquals(java.util.Collections.singletonList("拜访仁济医院"), contents(reports(hall, 1)));
    }

    private static List<View> views(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((android.view.ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Turns the picker column on screen to the entry with this label. */
    private static void turn(android.widget.NumberPicker column, String label) {
        int at = java.util.Arrays.asList(column.getDisplayedValues()).indexOf(label);
        assertTrue(label, at >= 0);
        column.setValue(at);
    }

    /** Confirms the picker on screen. */
    private static void confirm(View picker) {
        for (View v : views(picker, TextView.class)) {
            if ("确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no 确定");
    }

    private static void pickOption(String label) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        turn((android.widget.NumberPicker) views(picker, android.widget.NumberPicker.class).get(0), label);
        confirm(picker);
    }

    private static void pickDate(java.util.Date date) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> columns = views(picker, android.widget.NumberPicker.class);
        String[] labels = new java.text.SimpleDateFormat("yyyy年|MM月|dd日").format(date).split("\\|");
        for (int i = 0; i < 3; i++) {
            turn((android.widget.NumberPicker) columns.get(i), labels[i]);
        }
        confirm(picker);
    }
}
