/*
 * Exercises MainActivity and the screens it opens on a fixed 360x1000dp screen. At that size every
 * cell of the home grid is laid out and can be read. Tests act through views, drawer taps, started
 * intents and results handed back. They then compare the outcome with the server store, UserInfo's
 * current user, toasts and visible text. grid, cells and laidOut read the home RecyclerView after
 * forcing pending updates and layout. push calls the push SDK's click handler directly. Several
 * tests start a new MainActivity to confirm that a change to the grid persists.
 */
package com.mivito.mobileoa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.BaseWebActivity;
import com.mivito.mobileoa.activity.ChangePasswordActivity;
import com.mivito.mobileoa.activity.CheckActivity;
import com.mivito.mobileoa.activity.LoginActivity;
import com.mivito.mobileoa.activity.MainActivity;
import com.mivito.mobileoa.activity.MenuActivity;
import com.mivito.mobileoa.activity.MessageActivity;
import com.mivito.mobileoa.activity.detail.DetailBusinessActivity;
import com.mivito.mobileoa.activity.detail.DetailCostActivity;
import com.mivito.mobileoa.activity.detail.DetailDailyActivity;
import com.mivito.mobileoa.activity.detail.DetailDoctorActivity;
import com.mivito.mobileoa.activity.detail.DetailMissionActivity;
import com.mivito.mobileoa.activity.detail.DetailVisitActivity;
import com.mivito.mobileoa.customview.itemhelp.ItemTouchHelperForAdapter;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.server.Store;
import com.mivito.mobileoa.utils.QiNiuConfig;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs: the home grid, choosing functions, the avatar, the to-do count and notices,
 * About, the password change, sign-out and push taps.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class MainScreenTest extends AppTestCase {
    /**
     * The eleven functions on the home grid for a freshly signed-in user, in order. Every reorder
     * and delete expectation is built from a copy of this array.
     */
    private static final String[] DEFAULTS = {"考勤管理", "销售统计", "费用申报", "任务交办", "客户拜访", "销售日报",
            "组织架构", "客户通讯录", "轨迹管理", "销售分析", "出差管理"};

    private static RecyclerView grid(Activity main) {
        return (RecyclerView) main.findViewById(R.id.rv);
    }

    /** The names on the home grid's cells, in order. */
    private static List<String> cells(Activity main) {
        // Without the extra idle and layout pass, a holder for a position changed since the last
        // layout can be missing, and findViewHolderForAdapterPosition then returns null.
        RecyclerView rv = laidOut(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Every item must have a bound holder, so all cells must fit in the grid's laid-out
            // area; the class's tall screen qualifier gives them room.
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString());
        }
        return names;
    }

    /** The home grid after the layout pass that follows a data change. */
    private static RecyclerView laidOut(Activity main) {
        // Idling the main looper first runs any posted adapter updates, so the measure and layout
        // below see the current data.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = grid(main);
        // Measuring at the grid's current size with EXACTLY keeps its bounds unchanged but makes
        // the layout bind holders for the new data.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv;
    }

    @Test
    public void homeGridOpensReordersAndDeletesAndKeepsItAcrossARestart() {
        MainActivity main = signedIn("13800000001");
        assertEquals(Arrays.asList(DEFAULTS), cells(main));

        // Cell 0 is the first default, 考勤管理, and tapping it must start CheckActivity.
        grid(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckActivity.class.getName(), opened.getComponent().getClassName());

        ((ItemTouchHelperForAdapter) grid(main).getAdapter()).onItemMove(0, 1);
        // After the swap, position 2 still holds 费用申报. A long click shows that cell's delete
        // button.
        laidOut(main).findViewHolderForAdapterPosition(2).itemView.performLongClick();
        View delete = laidOut(main).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Worked example: start from DEFAULTS, swap the first two, then remove index 2. The grid
        // should read 销售统计, 考勤管理, 任务交办, and so on, with 费用申报 gone.
        List<String> expected = new ArrayList<>(Arrays.asList(DEFAULTS));
        expected.set(0, DEFAULTS[1]);
        expected.set(1, DEFAULTS[0]);
        expected.remove(2);
        assertEquals(expected, cells(main));

        // A fresh MainActivity, built without signing in again, must show the same list, so the
        // reorder and delete must have been saved, not just held in the adapter.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(expected, cells(again));
    }

    @Test
    public void aHeldTileIsDraggedToANewPlaceOrShowsItsDeleteButton() {
        MainActivity main = signedIn("13800000001");
        RecyclerView rv = laidOut(main);
        View from = rv.findViewHolderForAdapterPosition(0).itemView, to = rv.findViewHolderForAdapterPosition(2).itemView;
        // Drags from the centre of tile 0 to three quarters of the way across tile 2.
        drag(rv, from.getX() + from.getWidth() / 2f, from.getY() + from.getHeight() / 2f,
                to.getX() + to.getWidth() * 3 / 4f, to.getY() + to.getHeight() / 2f, 1000);
        List<String> expected = new ArrayList<>(Arrays.asList(DEFAULTS));
        // Worked example: 考勤管理 leaves index 0 and lands at index 2, giving 销售统计, 费用申报, 考勤管理, and
        // so on.
        expected.add(2, expected.remove(0));
        assertEquals(expected, cells(main));

        // held still and lifted, a tile shows its delete button and opens nothing
        View held = laidOut(main).findViewHolderForAdapterPosition(0).itemView;
        float x = held.getX() + held.getWidth() / 2f, y = held.getY() + held.getHeight() / 2f;
        // The start and end points are the same, so this is a hold with no movement.
        drag(rv, x, y, x, y, 1000);
        assertEquals(View.VISIBLE, laidOut(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(expected, cells(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void chooseFunctionsTicksTheShownOnesAndAddsOrRemovesThem() {
        MainActivity main = signedIn("13800000001");
        main.findViewById(R.id.btn_add).performClick();
        MenuActivity menu = next(main);
        assertTrue(texts(menu).containsAll(Arrays.asList("全部功能", "确定")));
        ListView lv = (ListView) menu.findViewById(R.id.lv);
        // The list holds exactly the default functions, and each box is ticked because each
        // function is shown.
        assertEquals(DEFAULTS.length, lv.getAdapter().getCount());
        for (int i = 0; i < DEFAULTS.length; i++) {
            assertTrue(((CheckBox) lv.getAdapter().getView(i, null, lv).findViewById(R.id.cb)).isChecked());
        }

        // getView builds a fresh row for position 2, 费用申报. Its box changes the home grid at once,
        // with no confirm needed.
        CheckBox check = (CheckBox) lv.getAdapter().getView(2, null, lv).findViewById(R.id.cb);
        check.performClick();
        List<String> without = new ArrayList<>(Arrays.asList(DEFAULTS));
        without.remove("费用申报");
        assertEquals(without, cells(main));

        check.performClick();
        // Ticking the box again appends 费用申报 to the end of the grid rather than returning it to
        // its old place.
        without.add("费用申报");
        assertEquals(without, cells(main));
    }

    @Test
    public void chooseFunctionsClosesOnConfirm() {
        MainActivity main = signedIn("13800000001");
        main.findViewById(R.id.btn_add).performClick();
        MenuActivity menu = next(main);
        find(menu.getWindow().getDecorView(), "确定").performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void avatarIsUploadedStoredOnTheServerAndShown() throws Exception {
        // PHOTO_HOST is a static field pointed at the test server. The avatar URL must then start
        // with it, and the rest of the URL names the file in the store.
        QiNiuConfig.PHOTO_HOST = server.baseUrl() + "qiniu/";
        MainActivity main = signedIn("13800000002");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes an 8x8 PNG into the cache. Its byte length is later compared with what the
            // server kept.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View avatar = ((NavigationView) main.findViewById(R.id.id_nv_menu)).getHeaderView(0).findViewById(R.id.iv_avatar);
        avatar.performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());

        // The gallery list is set only while the picker is built. The picker's own result code and
        // intent are then handed back to main.
        MultiImageSelectorActivity.setGalleryImages(Arrays.asList(picture.getAbsolutePath(), "/sdcard/other.png"));
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        MultiImageSelectorActivity.setGalleryImages(null);
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JSONObject staff = server.store().staffByPhone("13800000002");
        // Both conditions must hold: the store's avatar is no longer empty and the progress dialog
        // has closed.
        waitUntil(() -> !staff.getString("avatar").isEmpty() && progressClosed());

        String url = staff.getString("avatar");
        assertTrue(url, url.startsWith(QiNiuConfig.PHOTO_HOST));
        // The key is the URL with PHOTO_HOST removed. The stored bytes must match the PNG file's
        // length.
        byte[] kept = server.store().file(url.substring(QiNiuConfig.PHOTO_HOST.length()));
        assertEquals(picture.length(), kept.length);
        assertEquals(url, UserInfo.getUser().getAvatar());
        assertEquals("头像修改成功", toast());
    }

    @Test
    public void aFailedUploadKeepsTheOldAvatar() {
        MainActivity main = signedIn("13800000002");
        View avatar = ((NavigationView) main.findViewById(R.id.id_nv_menu)).getHeaderView(0).findViewById(R.id.iv_avatar);
        avatar.performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Hands back a result naming a file that does not exist, without opening the picker. The
        // upload then fails, and the avatar stays empty on the server and in UserInfo.
        Intent result = new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList("/sdcard/missing.png")));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
        waitUntil(() -> "头像上传失败".equals(toast()) && progressClosed());
        assertEquals("", server.store().staffByPhone("13800000002").getString("avatar"));
        assertEquals("", UserInfo.getUser().getAvatar());
    }

    @Test
    public void aLinkNoticeOpensItsPage() {
        MainActivity main = signedIn("13800000001");
        tapDrawer(main, R.id.nav_mishu);
        MessageActivity notices = next(main);
        // Waits for the guide notice to load and the progress dialog to close before tapping the
        // first row.
        waitUntil(() -> texts(notices).contains("医路行新版使用指南") && progressClosed());
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.home_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BaseWebActivity page = next(notices);
        assertTrue(texts(page).contains("医路行"));
        // A link notice opens BaseWebActivity, which loads the notice's URL into its WebView.
        assertEquals("http://127.0.0.1/guide.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void todoCountShowsAndSelectedNoticesAreDeleted() {
        // Adds two notices for user 2 before sign-in. The count of 3 means the user already had
        // one, the welcome notice listed below.
        server.store().notify(2, "请审批出差申请", "trip,1");
        server.store().notify(2, "费用申报已通过", "cost,2");
        MainActivity main = signedIn("13800000002");
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_num).getVisibility());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_num)).getText().toString());
        NavigationView nav = (NavigationView) main.findViewById(R.id.id_nv_menu);
        assertEquals("待办事宜(3)", nav.getMenu().getItem(1).getTitle().toString());

        tapDrawer(main, R.id.nav_shiyi);
        MessageActivity notices = next(main);
        waitUntil(() -> texts(notices).contains("费用申报已通过") && progressClosed());
        assertTrue(texts(notices).containsAll(Arrays.asList("请审批出差申请", "欢迎使用医路行，请先完善个人资料。")));
        // Opening the to-do list resets the user's msgNum on the server to zero.
        assertEquals(0, server.store().staffByPhone("13800000002").getIntValue("msgNum"));

        // tv_fix switches the list into edit mode and shows the delete controls. Deleting with
        // nothing ticked is refused with a toast.
        tap(notices.findViewById(R.id.tv_fix));
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.home_view);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.rel_controller).getVisibility());
        tap(notices.findViewById(R.id.lin_delete));
        assertEquals("删除的短信不能为空", toast());
        // Ticks the first two rows, which are the two notices added above; the welcome notice
        // stays.
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb).performClick();
        }
        tap(notices.findViewById(R.id.lin_delete));
        waitUntil(() -> progressClosed() && !texts(notices).contains("费用申报已通过"));
        assertFalse(texts(notices).contains("请审批出差申请"));
        assertTrue(texts(notices).contains("欢迎使用医路行，请先完善个人资料。"));
        assertEquals(View.GONE, notices.findViewById(R.id.rel_controller).getVisibility());
        List<String> left = server.store().table("notices").stream().filter(n -> n.getIntValue("userId") == 2)
                .map(n -> n.getString("content")).collect(Collectors.toList());
        // For user 2 the store keeps the welcome notice and the maintenance notice, in that order.
        // The maintenance notice appears on the secretary screen, not in the to-do list.
        assertEquals(Arrays.asList("欢迎使用医路行，请先完善个人资料。", "系统将于本周六凌晨2点维护，届时暂停服务。"), left);

        tapDrawer(main, R.id.nav_mishu);
        MessageActivity secretary = next(main);
        waitUntil(() -> texts(secretary).contains("系统将于本周六凌晨2点维护，届时暂停服务。"));
        // The secretary screen offers no edit button.
        assertEquals(View.GONE, secretary.findViewById(R.id.tv_fix).getVisibility());
    }

    @Test
    public void aboutShowsTheServersContent() {
        MainActivity main = signedIn("13800000001");
        tapDrawer(main, R.id.nav_about_us);
        BaseWebActivity about = next(main);
        assertTrue(texts(about).contains("关于我们"));
        WebView web = (WebView) about.findViewById(R.id.web_view);
        // The About page is loaded with loadDataWithBaseURL, and its HTML must contain the store's
        // "about" content.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(server.store().content("about").getString("value")));
    }

    @Test
    public void changePasswordChecksTheFormAndTheOldPasswordThenSignsInAgain() {
        MainActivity main = signedIn("13800000002");
        tapDrawer(main, R.id.nav_password);
        ChangePasswordActivity form = next(main);
        View change = form.findViewById(R.id.btn_change);
        TextView old = (TextView) form.findViewById(R.id.ed_old_password);
        TextView fresh = (TextView) form.findViewById(R.id.ed_password);
        TextView confirm = (TextView) form.findViewById(R.id.ed_confirm_password);
        // The form checks its fields in order: old password, new, confirm, then that the two new
        // entries match. Each tap fills one more field, so each toast shows the next check.
        tap(change);
        assertEquals("旧密码不能为空", toast());
        old.setText("wrong");
        tap(change);
        assertEquals("新密码不能空", toast());
        fresh.setText("newpass");
        tap(change);
        assertEquals("确认密码不能为空", toast());
        confirm.setText("newpas");
        tap(change);
        assertEquals("两次密码输入不一致", toast());

        confirm.setText("newpass");
        tap(change);
        // A wrong old password is reported on the form, and the server password stays "secret".
        waitUntil(() -> progressClosed() && texts(form).contains("旧密码错误"));
        assertEquals("secret", server.store().staffByPhone("13800000002").getString("password"));

        old.setText("secret");
        tap(change);
        // A successful change opens LoginActivity. The server keeps the new password and drops the
        // token, and the new password then signs in.
        LoginActivity login = next(form);
        assertEquals("密码修改成功，请重新登录", toast());
        assertEquals("newpass", server.store().staffByPhone("13800000002").getString("password"));
        assertNull(server.store().token("13800000002"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rel_login).getVisibility());
        signIn(login, "13800000002", "newpass");
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void signOutEndsTheSessionAndShowsTheLoginForm() {
        MainActivity main = signedIn("13800000001");
        assertNotNull(server.store().token("13800000001"));
        tapDrawer(main, R.id.id_signout);
        LoginActivity login = next(main);
        // Signing out removes the server token and clears UserInfo's name and token. The phone
        // number stays in the login field.
        assertNull(server.store().token("13800000001"));
        assertTrue(main.isFinishing());
        assertNull(UserInfo.getUser().getName());
        assertNull(UserInfo.getUser().getToken());
        assertEquals(View.VISIBLE, login.findViewById(R.id.rel_login).getVisibility());
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.ed_tel)).getText().toString());
    }

    @Test
    public void aFailedSignOutCanBeTriedAgain() {
        MainActivity main = signedIn("13800000001");
        // serverAway makes the server unreachable and returns its store, which serverBack restores
        // later.
        Store store = serverAway();
        tapDrawer(main, R.id.id_signout);
        // A failed sign-out shows a retry message, starts nothing and keeps the user signed in.
        waitUntil(() -> progressClosed() && texts(main).contains("网络不可用，点击重试"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(UserInfo.getUser().getName());

        serverBack(store);
        tapDrawer(main, R.id.id_signout);
        assertTrue(next(main) instanceof LoginActivity);
        assertNull(store.token("13800000001"));
    }

    @Test
    public void pushTapOpensTheMatchingDetailScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Each push type maps to its detail screen. The "content" value 7 must arrive as the int
        // extra "id".
        Object[][] cases = {{"saleCost", DetailCostActivity.class}, {"saleTask", DetailMissionActivity.class},
                {"trip", DetailBusinessActivity.class}, {"saleVisitPlan", DetailVisitActivity.class},
                {"report", DetailDailyActivity.class}, {"doctor", DetailDoctorActivity.class}};
        for (Object[] c : cases) {
            push(app, "{\"type\":\"" + c[0] + "\",\"content\":\"7\"}");
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            assertEquals(7, opened.getExtras().getInt("id"));
        }
        // A link push opens BaseWebActivity on the content URL with the title 客户部落.
        push(app, "{\"type\":\"link\",\"content\":\"http://127.0.0.1/guide.html\"}");
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), link.getComponent().getClassName());
        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, link).setup().get();
        assertTrue(texts(page).contains("客户部落"));
        assertEquals("http://127.0.0.1/guide.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // An unknown type, an empty payload and a payload with no type must all start nothing.
        push(app, "{\"type\":\"birthday\",\"content\":\"7\"}");
        push(app, "");
        push(app, "{\"content\":\"7\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Builds a UMessage carrying the payload as custom and passes it to the click handler's
     * dealWithCustomAction, as a notification tap would.
     */
    private static void push(Application app, String payload) {
        UMessage msg = new UMessage();
        msg.custom = payload;
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
    }
}
