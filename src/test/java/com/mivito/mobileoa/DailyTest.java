package com.mivito.mobileoa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.DailyActivity;
import com.mivito.mobileoa.activity.GalleryActivity;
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
import com.mivito.mobileoa.server.Store;
import com.mivito.mobileoa.utils.PrefsUtil;
import com.mivito.mobileoa.utils.QiNiuConfig;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Daily reports: the hall and its search, publishing, comments and replies, deleting, @me, the detail,
 * the comment tabs and the weekly statistics. People: 1 张建国 (manager), 2 王小明 (rep), 3 李红, 4 赵强.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class DailyTest extends AppTestCase {
    private static final String REP = "13800000002";
    private static final String LI = "13800000003";

    // ------------------------------------------------------------------ other phones, through the server

    /** Posts to the server stand-in as the person with this telephone and returns the JSON answer. */
    private JSONObject post(String telephone, String path, JSONObject body) {
        try {
            String token = server.store().token(telephone);
            token = token != null ? token : server.store().issueToken(server.store().staffByPhone(telephone));
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestProperty("username", telephone);
            c.setRequestProperty("token", token);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(path, 200, c.getResponseCode());
            return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Publishes a report as someone and returns its id. */
    private int report(String telephone, int category, String content, boolean open) {
        JSONObject b = new JSONObject();
        b.put("category", category);
        b.put("content", content);
        b.put("deviceName", "Android");
        b.put("sendingPlace", "上海");
        b.put("open", open);
        return post(telephone, "api/v1/report/create", b).getJSONObject("data").getIntValue("id");
    }

    /** Comments on a report as someone, as a reply to person tid when it is not null. */
    private void comment(String telephone, int reportId, Integer tid, String tname, String content) {
        JSONObject b = new JSONObject();
        b.put("report", JSON.parseObject("{\"id\":" + reportId + "}"));
        b.put("content", content);
        if (tid != null) {
            b.put("tid", tid);
            b.put("tname", tname);
        }
        post(telephone, "api/v1/report/comment/create", b);
    }

    private JSONObject stored(int id) {
        return server.store().find("reports", id);
    }

    // ------------------------------------------------------------------ screens

    /** Signs in and taps the home grid's 销售日报. */
    private static DailyActivity daily(String telephone) {
        return openTile(signedIn(telephone), "销售日报");
    }

    /** The fragment of this type among the given ones, once its view is made. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(android.support.v4.app.FragmentManager fm, Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Fragment f : fm.getFragments()) {
                found[0] = type.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    private static <T extends Fragment> T page(DailyActivity daily, int index, Class<T> type) {
        ((ViewPager) daily.findViewById(R.id.viewpager)).setCurrentItem(index);
        return page(daily.getSupportFragmentManager(), type);
    }

    private static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.home_view);
    }

    /** The report contents a list shows (tags cut off), once it holds count of them. */
    @SuppressWarnings("unchecked")
    private static List<String> reports(Fragment f, int count) {
        BaseAdapter<DailyInfo, ?> adapter = (BaseAdapter<DailyInfo, ?>) list(f).getAdapter();
        waitUntil(() -> adapter.getItemCount() == count && progressClosed());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(adapter.getItem(i).getContent().split(" \\{")[0]);
        }
        return out;
    }

    private static int comments(Fragment f) {
        return ((DailyInfo) ((BaseAdapter<?, ?>) list(f).getAdapter()).getItem(0)).getComments().size();
    }

    /** The row of a list at a position, laid out. */
    private static View row(Fragment f, int position) {
        RecyclerView rv = list(f);
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the comment popup, which DelayUtils guards. */
    private static void press(int id) {
        pause(1100);
        popup().findViewById(id).performClick();
        idle();
    }

    private static void tapItem(ListView list, int position) {
        pause(1100);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The popup on screen (comment box or save menu). */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window != null && window.isShowing());
        return window.getContentView();
    }

    private static EditText commentBox() {
        return (EditText) popup().findViewById(R.id.ed_comment);
    }

    /** Sends a comment from the popup a row or the detail opened. */
    private static void send(String text) {
        commentBox().setText(text);
        press(R.id.btn_publish);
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
        Intent result = new Intent().putExtra("persons", new ArrayList<>(Arrays.asList(people)))
                .putExtra("orgs", new ArrayList<OrgInfo.Org>());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean has(View view, String part) {
        return String.join("|", texts(view)).contains(part);
    }

    private static boolean has(Activity activity, String part) {
        return has(activity.getWindow().getDecorView(), part);
    }

    /** Asserts the view shows each of the texts (as part of what it shows). */
    private static void shows(View view, String... parts) {
        for (String part : parts) {
            assertTrue(part + " not in " + texts(view), has(view, part));
        }
    }

    private static void shows(Activity activity, String... parts) {
        shows(activity.getWindow().getDecorView(), parts);
    }

    private static List<View> views(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** Turns the columns of the picker on screen to these labels and confirms. */
    private static void pick(String... labels) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> columns = views(picker, NumberPicker.class);
        for (int i = 0; i < labels.length; i++) {
            NumberPicker column = (NumberPicker) columns.get(i);
            column.setValue(Arrays.asList(column.getDisplayedValues()).indexOf(labels[i]));
        }
        for (View v : views(picker, TextView.class)) {
            if ("确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        idle();
    }

    private static void pickDate(Date date) {
        pick(new SimpleDateFormat("yyyy年|MM月|dd日").format(date).split("\\|"));
    }

    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void hallShowsTheVisibleReportsNewestFirstPageByPageUntilNoMore() {
        for (int i = 1; i <= 11; i++) {
            report(REP, 0, "日报" + i + " {@王小明:2} ", false);
        }
        report(LI, 0, "李红的私密日报", false);
        report(LI, 3, "李红的公开分享", true);

        DailyActivity daily = daily(REP);
        HallFragment hall = page(daily, 0, HallFragment.class);
        List<String> first = reports(hall, 10);
        assertEquals(Arrays.asList("李红的公开分享", "日报11"), first.subList(0, 2));
        assertEquals("日报3", first.get(9));
        shows(row(hall, 0), "李红", "分享", "李红的公开分享", "来自Android", "上海");
        assertEquals("0", text(row(hall, 0), R.id.tv_comments));
        assertFalse(has(row(hall, 1), "{@"));

        list(hall).scrollBy(0, 100000);
        List<String> all = reports(hall, 12);
        assertEquals("日报1", all.get(11));
        assertFalse(all.contains("李红的私密日报"));
        list(hall).scrollBy(0, 100000);
        waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list(hall).getAdapter().getItemCount());
    }

    @Test
    public void searchNarrowsTheHallByPersonTypeAndDatesAndRefusesABeginAfterTheEnd() {
        report(REP, 0, "拜访仁济医院", false);
        report(REP, 1, "周总结#ylx#周计划", false);
        report(LI, 3, "李红的分享", true);
        stored(report(REP, 0, "上个月的日报", false)).put("publishedDate", daysAgo(40).getTime());
        DailyActivity daily = daily(REP);
        HallFragment hall = page(daily, 0, HallFragment.class);
        reports(hall, 4);

        DailySearchActivity search = search(daily);
        shows(search, "高级搜索", "查询");
        tap(search.findViewById(R.id.tv_publish));
        choose(search, person(3, "李红"));
        assertEquals("李红", text(search, R.id.tv_publish));
        query(daily, search);
        assertEquals(Collections.singletonList("李红的分享"), reports(hall, 1));

        // the last filter comes back; now my daily reports of the last ten days
        search = search(daily);
        assertEquals("李红", text(search, R.id.tv_publish));
        tap(search.findViewById(R.id.tv_publish));
        choose(search, person(2, "王小明"));
        tap(search.findViewById(R.id.tv_category));
        pick("日报");
        tap(search.findViewById(R.id.tv_end_time));
        pickDate(daysAgo(20));
        tap(search.findViewById(R.id.tv_begin_time));
        pickDate(daysAgo(10));
        // a begin after the end is refused, and the other way round
        assertEquals("", text(search, R.id.tv_begin_time));
        assertEquals(search.getString(R.string.time_exception), ShadowToast.getTextOfLatestToast());
        tap(search.findViewById(R.id.tv_end_time));
        pickDate(new Date());
        tap(search.findViewById(R.id.tv_begin_time));
        pickDate(daysAgo(10));
        ShadowToast.reset();
        tap(search.findViewById(R.id.tv_end_time));
        pickDate(daysAgo(12));
        assertEquals(search.getString(R.string.time_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(search, R.id.tv_end_time));
        query(daily, search);
        assertEquals(Collections.singletonList("拜访仁济医院"), reports(hall, 1));
    }

    private static DailySearchActivity search(DailyActivity daily) {
        tap(page(daily, 0, HallFragment.class).getView().findViewById(R.id.iv_search));
        Intent asked = shadowOf(daily).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DailySearchActivity.class, asked).setup().get();
    }

    /** Taps 查询 and hands its answer to the hall. */
    private static void query(DailyActivity daily, DailySearchActivity search) {
        tap(search.findViewById(R.id.tv_fix));
        assertTrue(search.isFinishing());
        Intent asked = shadowOf(daily).getNextStartedActivityForResult().intent;
        shadowOf(daily).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
    }

    /** From the hall's add button and a row of the type screen: the editor of that type. */
    private static PublishDailyActivity editor(DailyActivity daily, int row) {
        tap(page(daily, 0, HallFragment.class).getView().findViewById(R.id.iv_add));
        Activity types = next(daily);
        tap(types.findViewById(row));
        return next(types);
    }

    /** Taps the address and waits for the location to fill it. */
    private static void locate(PublishDailyActivity editor, int addressId) {
        tap(editor.findViewById(addressId));
        waitUntil(() -> !"我的位置".equals(text(editor, addressId)) && progressClosed());
    }

    /** A small picture in the phone's storage, as the gallery picker returns it. */
    private static String picture() throws Exception {
        File file = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void publishADailyReportWithAPictureTheAddressAMentionAndAScope() throws Exception {
        QiNiuConfig.PHOTO_HOST = server.baseUrl() + "qiniu/";
        DailyActivity daily = daily(REP);
        HallFragment hall = page(daily, 0, HallFragment.class);
        PublishDailyActivity editor = editor(daily, R.id.rel_day);
        View publish = editor.findViewById(R.id.tv_fix);
        shows(editor, "发布", "我的位置", "仅领导可见");
        ((EditText) editor.findViewById(R.id.ed_content)).setText("今天拜访了仁济医院");
        assertFalse(publish.isEnabled());

        MultiImageSelectorActivity.setGalleryImages(Collections.singletonList(picture()));
        GridView grid = (GridView) editor.findViewById(R.id.gv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        shadowOf(editor).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());

        locate(editor, R.id.tv_address);
        assertEquals("上海市黄浦区人民大道200号", text(editor, R.id.tv_address));
        assertTrue(publish.isEnabled());
        tap(editor.findViewById(R.id.rel_at));
        choose(editor, person(3, "李红"));
        tap(editor.findViewById(R.id.rel_at));
        choose(editor, person(3, "李红"), person(4, "赵强"));
        assertEquals("今天拜访了仁济医院@李红 @赵强 ", text(editor, R.id.ed_content));

        tap(publish);
        waitUntil(() -> !server.store().table("reports").isEmpty() && progressClosed());
        assertEquals(DailyActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        JSONObject stored = server.store().table("reports").get(0);
        assertEquals(0, stored.getIntValue("category"));
        assertEquals("上海市黄浦区人民大道200号", stored.getString("sendingPlace"));
        assertFalse(stored.getBooleanValue("open"));
        // 李红 and 赵强 as chosen, each once, and 张建国 as the leader who is to see it
        assertEquals("今天拜访了仁济医院@李红 @赵强  @张建国  {@李红:3} {@赵强:4} {@张建国:1} ", stored.getString("content"));
        String url = stored.getJSONArray("pics").getString(0);
        assertTrue(url, url.startsWith(QiNiuConfig.PHOTO_HOST));
        byte[] uploaded = server.store().file(url.substring(QiNiuConfig.PHOTO_HOST.length()));
        assertNotNull(uploaded);
        assertNull(PrefsUtil.getString(editor, "day"));

        // on top of the hall; its picture opens in the gallery, where a long press saves it
        assertEquals("今天拜访了仁济医院@李红 @赵强  @张建国 ", reports(hall, 1).get(0));
        GridView pictures = (GridView) row(hall, 0).findViewById(R.id.gv_image);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.image).performClick();
        Intent shown = shadowOf(daily).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shown).setup().get();
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.viewpager)).getAdapter().getCount());
        View photo = gallery.findViewById(R.id.smoothImageView);
        waitUntil(() -> ((ImageView) photo).getDrawable() != null);
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        popup().findViewById(R.id.lin_save).performClick();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "保存成功".equals(ShadowToast.getTextOfLatestToast());
        });
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "mobileoa/" + url.substring(url.lastIndexOf('/') + 1) + ".jpg");
        assertArrayEquals(uploaded, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aWeeklyReportNeedsBothPartsTakesTheGeocodedAddressAndKeepsItsDraft() {
        System.setProperty("amap.address", "");
        DailyActivity daily = daily(REP);
        PublishDailyActivity editor = editor(daily, R.id.rel_week);
        shows(editor, "本周工作总结", "下周工作计划");
        ((EditText) editor.findViewById(R.id.ed_content2)).setText("本周拜访五家医院");
        locate(editor, R.id.tv_address2);
        assertFalse(editor.findViewById(R.id.tv_fix).isEnabled());
        ((EditText) editor.findViewById(R.id.ed_content3)).setText("下周跟进两家");
        assertTrue(editor.findViewById(R.id.tv_fix).isEnabled());

        // left unpublished, it comes back
        editor.finish();
        PublishDailyActivity again = editor(daily, R.id.rel_week);
        assertEquals("本周拜访五家医院", text(again, R.id.ed_content2));
        assertEquals("下周跟进两家", text(again, R.id.ed_content3));

        locate(again, R.id.tv_address2);
        tap(again.findViewById(R.id.rel_scope));
        pick("公开");
        tap(again.findViewById(R.id.tv_fix));
        waitUntil(() -> !server.store().table("reports").isEmpty() && progressClosed());
        JSONObject stored = server.store().table("reports").get(0);
        assertEquals(1, stored.getIntValue("category"));
        assertTrue(stored.getBooleanValue("open"));
        assertEquals("本周拜访五家医院#ylx#下周跟进两家", stored.getString("content").trim());
        assertEquals(text(again, R.id.tv_address2), stored.getString("sendingPlace"));
        assertFalse("我的位置".equals(stored.getString("sendingPlace")));
    }

    @Test
    public void commentAndReplyFromTheHallCountUpAndAnEmptyCommentIsRefused() {
        int id = report(LI, 3, "分享一个好消息", true);
        comment(LI, id, null, null, "大家看看");
        HallFragment hall = page(daily(REP), 0, HallFragment.class);
        reports(hall, 1);
        shows(row(hall, 0), "李红:", "大家看看");
        assertEquals("1", text(row(hall, 0), R.id.tv_comments));

        tap(row(hall, 0).findViewById(R.id.iv_comment));
        send("   ");
        assertTrue(has(popup().getRootView(), "请填写评论"));
        // mentions picked twice appear once each
        press(R.id.iv_at);
        choose(hall.getActivity(), person(3, "李红"));
        press(R.id.iv_at);
        choose(hall.getActivity(), person(3, "李红"), person(4, "赵强"));
        assertEquals("   @李红 @赵强 ", commentBox().getText().toString());
        send("收到");
        waitUntil(() -> comments(hall) == 2 && progressClosed());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shows(row(hall, 0), "王小明:", "收到");
        assertEquals("2", text(row(hall, 0), R.id.tv_comments));
        assertEquals("收到 {@李红:3} {@赵强:4} ", server.store().table("comments").get(1).getString("content"));

        // a reply to 李红's comment, now the second of the row
        tapItem((ListView) row(hall, 0).findViewById(R.id.commet_lv), 1);
        assertEquals("回复李红", commentBox().getHint().toString());
        send("马上办");
        waitUntil(() -> comments(hall) == 3 && progressClosed());
        shows(row(hall, 0), "王小明", "回复", "李红:", "马上办");
        assertEquals("3", text(row(hall, 0), R.id.tv_comments));
        JSONObject reply = server.store().table("comments").get(2);
        assertEquals(Arrays.asList(2, 3, "马上办"),
                Arrays.asList(reply.getIntValue("sid"), reply.getIntValue("tid"), reply.getString("content").trim()));
    }

    @Test
    public void myOwnReportCanBeDeletedOthersOfferNoDelete() {
        int others = report(LI, 3, "李红的分享", true);
        int mine = report(REP, 0, "要删掉的日报", false);
        HallFragment hall = page(daily(REP), 0, HallFragment.class);
        assertEquals("要删掉的日报", reports(hall, 2).get(0));
        assertEquals(View.GONE, row(hall, 1).findViewById(R.id.tv_delete).getVisibility());
        View delete = row(hall, 0).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        tap(delete);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitUntil(() -> list(hall).getAdapter().getItemCount() == 1);
        assertTrue(has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除成功!"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Collections.singletonList("李红的分享"), reports(hall, 1));
        assertNull(stored(mine));
        assertNotNull(stored(others));
    }

    @Test
    public void atMeListsTheReportsThatMentionMe() {
        report(LI, 0, "请王小明跟进 {@王小明:2} ", false);
        report(LI, 0, "没有提到别人", false);
        report(REP, 0, "我自己的日报", false);
        MeFragment me = page(daily(REP), 1, MeFragment.class);
        assertEquals(Collections.singletonList("请王小明跟进"), reports(me, 1));
        shows(me.getView(), "@我", "李红", "请王小明跟进");
        // in the comment box, typing after a mention keeps it
        tap(row(me, 0).findViewById(R.id.iv_comment));
        press(R.id.iv_at);
        choose(me.getActivity(), person(3, "李红"));
        commentBox().setSelection(commentBox().length());
        commentBox().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("@李红 a", commentBox().getText().toString());
    }

    @Test
    public void detailShowsTheReportAndItsCommentsAndTakesNewOnes() {
        int id = report(LI, 1, "本周拜访十家医院#ylx#下周跟进三家 {@王小明:2} ", false);
        daily(REP);
        // opened as the notice the mention left opens it
        assertTrue(server.store().table("notices").stream()
                .anyMatch(n -> n.getIntValue("userId") == 2 && ("report," + id).equals(n.getString("data"))));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailDailyActivity.class).putExtra("id", id);
        DetailDailyActivity detail = Robolectric.buildActivity(DetailDailyActivity.class, open).setup().get();
        waitUntil(() -> has(detail, "本周拜访十家医院"));
        shows(detail, "日报详细", "李红", "周报", "本周工作总结", "下周工作计划", "下周跟进三家", "来自Android", "上海");
        assertEquals("0", text(detail, R.id.tv_comments));

        tap(detail.findViewById(R.id.iv_comment));
        assertNull(shadowOf(detail).getNextStartedActivity());
        send("辛苦了");
        waitUntil(() -> has(detail, "辛苦了"));
        shows(detail, "王小明:");
        assertEquals("1", text(detail, R.id.tv_comments));
        // the first comment made the list here; a tap on it replies
        tapItem((ListView) detail.findViewById(R.id.commet_lv), 0);
        send("再补充一句");
        waitUntil(() -> has(detail, "再补充一句"));
        shows(detail, "回复");
        assertEquals("2", text(detail, R.id.tv_comments));

        server.store().remove("reports", id);
        DetailDailyActivity gone = Robolectric.buildActivity(DetailDailyActivity.class, open).setup().get();
        waitUntil(() -> has(gone, "当前日报不存在"));
        // with no report, the comment icon opens nothing
        tap(gone.findViewById(R.id.iv_comment));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // with the server away the detail says so
        Store store = serverAway();
        DetailDailyActivity away = Robolectric.buildActivity(DetailDailyActivity.class, open).setup().get();
        waitUntil(() -> has(away, "网络不可用，点击重试"));
        serverBack(store);
    }

    @Test
    public void commentTabsListCommentsOnMeAndMyCommentsAndOpenTheReport() {
        int mine = report(REP, 0, "我的日报", false);
        int hers = report(LI, 3, "李红的分享", true);
        comment(LI, mine, null, null, "写得好");
        comment(REP, hers, null, null, "学习了");
        comment(LI, hers, 2, "王小明", "谢谢");
        DailyActivity daily = daily(REP);
        CommentFragment tabs = page(daily, 2, CommentFragment.class);
        shows(tabs.getView(), "评论我的", "我评论的");

        CommentForMeFragment onMe = page(tabs.getChildFragmentManager(), CommentForMeFragment.class);
        waitUntil(() -> list(onMe).getAdapter().getItemCount() == 2 && progressClosed());
        shows(row(onMe, 0), "李红", "回复", "王小明", "的评论", "谢谢");
        shows(row(onMe, 1), "李红", "评论", "王小明", "的日报", "写得好", "我的日报");

        ((ViewPager) tabs.getView().findViewById(R.id.container)).setCurrentItem(1);
        MyCommentFragment byMe = page(tabs.getChildFragmentManager(), MyCommentFragment.class);
        waitUntil(() -> list(byMe).getAdapter().getItemCount() == 1 && progressClosed());
        shows(row(byMe, 0), "王小明", "评论", "李红", "的分享", "学习了");
        row(byMe, 0).performClick();
        Intent opened = shadowOf(daily).getNextStartedActivity();
        assertEquals(DetailDailyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(hers, opened.getIntExtra("id", 0));
    }

    @Test
    public void weeklyStatisticsCountEachPersonsReportsAndCommentsPerDay() {
        comment(REP, report(REP, 0, "今天的日报", false), null, null, "补充");
        report(LI, 0, "李红今天的日报", false);
        DailyActivity daily = daily("13800000001");
        StatisticsFragment stats = page(daily, 3, StatisticsFragment.class);
        Calendar monday = Calendar.getInstance();
        int today = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        monday.add(Calendar.DAY_OF_MONTH, -today);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        assertEquals(format.format(monday.getTime()), text(stats.getView(), R.id.tv_time_start));
        monday.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(format.format(monday.getTime()), text(stats.getView(), R.id.tv_time_end));

        LinearLayout rows = (LinearLayout) stats.getView().findViewById(R.id.lin_parent);
        waitUntil(() -> rows.getChildCount() > 1 && progressClosed());
        int[] days = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7};
        List<String> people = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            people.add(text(rows.getChildAt(i), R.id.tv_name));
        }
        View wang = rows.getChildAt(people.indexOf("王小明"));
        assertEquals("2", text(wang, days[today]));
        assertEquals("共2条", text(wang, R.id.tv_num));
        assertEquals("共1条", text(rows.getChildAt(people.indexOf("李红")), R.id.tv_num));

        tap(stats.getView().findViewById(R.id.iv_search));
        choose(daily, person(2, "王小明"));
        waitUntil(() -> rows.getChildCount() == 1 && progressClosed());
        assertEquals("王小明", text(rows.getChildAt(0), R.id.tv_name));
        tap(stats.getView().findViewById(R.id.iv_previous));
        waitUntil(() -> progressClosed() && "共0条".equals(text(rows.getChildAt(0), R.id.tv_num)));
    }
}
