/*
 * Exercises the organisation screen and the person and organisation pickers under Robolectric
 * against the signed-in test server. It also exports static helpers that MissionTest reuses to
 * pick people and hand a picker's result back. The helpers work on two kinds of list: ListView
 * people lists, read through their adapter's PersonInfo items, and tree views, where a row is
 * found by its visible text and clicked through its nearest clickable parent or its iv_check box.
 * Pickers are started by the screen under test and finish with a result, so each choice ends with
 * returnResult, which delivers that result to the caller as onActivityResult would receive it.
 */
package com.mivito.mobileoa;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivito.mobileoa.activity.MissionActivity;
import com.mivito.mobileoa.activity.OrganizationActivity;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.choose.ChoosePersonWithOrgActivity;
import com.mivito.mobileoa.activity.detail.DetailEmployeeActivity;
import com.mivito.mobileoa.activity.publish.PublishMissionActivity;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Organisation and people: the staff list, the org tree, the employee detail and the people and
 * organisation pickers.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class OrganizationTest extends AppTestCase {

    /** Taps the tree row showing this name: the nearest parent of its text that takes clicks. */
    static void tapRow(View tree, String name) {
        // A row may appear only after its parent's children load, so the test waits for the text
        // before searching for it.
        waitUntil(() -> find(tree, name) != null);
        View v = find(tree, name);
        // Climbs from the label toward the root until a view with a click listener is found,
        // normally the whole row.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the check box on the tree row showing this name. */
    static void tickRow(View tree, String name) {
        waitUntil(() -> find(tree, name) != null);
        // The check box is a sibling of the name text, so it is looked up from the text's parent
        // row.
        View row = (View) find(tree, name).getParent();
        row.findViewById(R.id.iv_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's items, not the visible children, so the result follows the current
        // filter and ignores scrolling.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((PersonInfo) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** Taps the person of that name in a people list (ListView rows). */
    static void tapPerson(ListView list, String name) {
        int at = names(list).indexOf(name);
        assertTrue(name, at >= 0);
        // performItemClick needs the row view; subtracting the first visible position turns the
        // adapter index into a child index, e.g. index 3 with first visible 0 is child 3.
        list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, at);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the people list has loaded. */
    static ListView people(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv);
        // Waits for a non-null adapter with at least one item, so this cannot serve a list
        // expected to stay empty; the empty-state test reads the adapter itself.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Hands a picker's result back to the screen that asked for it. */
    static void returnResult(Activity caller, Activity picker) {
        // The picker must already have finished with setResult; its code and intent are delivered
        // to the caller, with the picker's own starting intent as the request.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The whole staff in the order the list shows, grouped by the first letter of each name's
     * pinyin: L, Q, S, W, then three under Z.
     */
    private static final List<String> ALL = Arrays.asList("李红", "钱芳", "孙伟", "王小明", "张建国", "周丽", "赵强");

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void staffListIsSortedFilteredAndIndexedByLetter() {
        OrganizationActivity org = openTile(signedIn("13800000001"), "组织架构");
        ListView list = people(org);
        assertEquals(ALL, names(list));
        List<String> screen = texts(org);
        assertTrue(screen.containsAll(Arrays.asList("组织架构", "L", "Q", "W", "Z", "张建国", "华东大区", "赵强", "上海一组")));

        TextView filter = (TextView) org.findViewById(R.id.filter_edit);
        // Filtering matches pinyin initials: z keeps the three Z names, zq only the name whose
        // initials are z and q, a Chinese character matches the name itself, and empty text
        // restores all seven.
        filter.setText("z");
        assertEquals(Arrays.asList("张建国", "周丽", "赵强"), names(list));
        filter.setText("zq");
        assertEquals(Arrays.asList("赵强"), names(list));
        filter.setText("王");
        assertEquals(Arrays.asList("王小明"), names(list));
        filter.setText("");
        assertEquals(ALL, names(list));

        NestedScrollView nsv = (NestedScrollView) org.findViewById(R.id.nsv);
        View sideBar = org.findViewById(R.id.sidebar);
        // Rows are taken as 70dp tall; the content must exceed the viewport by more than two rows
        // for a scroll to the third letter group to fit.
        int rowPx = Math.round(70 * org.getResources().getDisplayMetrics().density);
        assertTrue(nsv.getChildAt(0).getHeight() - nsv.getHeight() > 2 * rowPx);
        assertEquals(0, nsv.getScrollY());
        // The side bar has 27 equal slots counted from A as slot 0, so 18.5/27 is the middle of S
        // and 11.5/27 the middle of L; with one person each under L and Q, S is two rows down.
        touch(sideBar, 18.5f / 27); // "S", the third row
        TextView letter = (TextView) org.findViewById(R.id.dialog);
        assertEquals("S", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals(2 * rowPx, nsv.getScrollY());
        touch(sideBar, 11.5f / 27); // "L", the first row
        assertEquals(0, nsv.getScrollY());
    }

    private static void touch(View sideBar, float fraction) {
        // y is the given fraction of the bar's height; x stays at 10px inside the bar.
        float y = sideBar.getHeight() * fraction;
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, and the assert that follows expects the letter popup and the
        // scroll to follow from it alone.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orgTreeLoadsTheStaffOfAnOrganisationWhenTapped() {
        OrganizationActivity org = openTile(signedIn("13800000001"), "组织架构");
        ((ViewPager) org.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View treeView = org.findViewById(R.id.home_view);
        // Tapping an organisation expands only its own level: the top one shows its three
        // sub-organisations and its one direct member, not the staff of those sub-organisations.
        tapRow(treeView, "医路行医药");
        waitUntil(() -> find(treeView, "张建国") != null);
        List<String> tree = texts(treeView);
        assertTrue(tree.toString(), tree.containsAll(Arrays.asList("医路行医药", "华东大区", "华南大区", "总部直属组", "张建国")));
        assertFalse(tree.contains("李红"));

        tapRow(treeView, "华东大区");
        waitUntil(() -> find(treeView, "李红") != null);
        assertTrue(texts(treeView).contains("上海一组"));
        assertFalse(texts(treeView).contains("赵强"));

        // Tapping a person row in the tree opens that employee's detail.
        tapRow(treeView, "李红");
        DetailEmployeeActivity detail = next(org);
        assertTrue(texts(detail).containsAll(Arrays.asList("员工详情", "李红", "华东大区", "13800000003")));
    }

    private static DetailEmployeeActivity employee(Activity from, String name) {
        // Calls come right after one another, so the pause clears the list's one-second tap guard.
        pause(1100); // the list takes one tap a second (DelayUtils)
        tapPerson(people(from), name);
        return next(from);
    }

    @Test
    public void employeeDetailCallsOrTextsWhenAllowedAndExplainsWhenRefused() {
        OrganizationActivity org = openTile(signedIn("13800000001"), "组织架构");
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted, the phone and message icons start their intents at once.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
        DetailEmployeeActivity detail = employee(org, "钱芳");
        assertTrue(texts(detail).containsAll(Arrays.asList("员工详情", "钱芳", "上海一组", "13800000005", "qianf",
                "qianf@yilx.example")));
        tap(detail.findViewById(R.id.iv_telephone));
        Intent call = shadowOf(detail).getNextStartedActivity();
        // Calling uses ACTION_CALL with a tel: URI, texting ACTION_VIEW with smsto:, both built
        // from the employee's telephone.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000005", call.getDataString());
        tap(detail.findViewById(R.id.iv_message));
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:13800000005", sms.getDataString());

        // Only the call permission is withdrawn, so the next tap must make a runtime request.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        DetailEmployeeActivity refused = employee(org, "钱芳");
        tap(refused.findViewById(R.id.iv_telephone));
        refusePermissionRequest(refused);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .containsAll(Arrays.asList("提示", "请去您的手机设置页面里面打开医路行电话权限", "我知道了")));
        // After the refusal no call is started; the explanation dialog is shown instead, and
        // closing it finishes the detail screen.
        assertEquals(null, shadowOf(refused).getNextStartedActivity());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());
    }

    /** The user answers "deny" to the runtime permission request the screen made. */
    private static void refusePermissionRequest(Activity activity) {
        // A one-element array lets the lambda keep the intent it polls for.
        Intent[] asked = new Intent[1];
        // Robolectric records a runtime permission request as a started activity carrying the
        // platform's request-permissions action and names.
        waitUntil(() -> (asked[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked[0].getAction());
        String[] names = asked[0].getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every requested permission is denied, in the order asked.
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent();
        answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names);
        answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        // Delivering the answer as the result of that request makes the activity treat it as the
        // permission result.
        shadowOf(activity).receiveResult(asked[0], Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the people picker with these extras, from the screen that would start it. */
    static ChoosePersonActivity chooser(Bundle extras) {
        // Builds the picker directly with the extras a calling screen would pass, skipping the
        // path that leads to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePersonActivity.class);
        intent.putExtras(extras);
        return Robolectric.buildActivity(ChoosePersonActivity.class, intent).setup().get();
    }

    private static List<String> chosen(ChoosePersonActivity chooser) {
        // lv_select shows one chip per current choice, read in order.
        RecyclerView chips = (RecyclerView) chooser.findViewById(R.id.lv_select);
        shadowOf(Looper.getMainLooper()).idle();
        return texts(chips);
    }

    @Test
    public void choosingPeopleTicksThePreselectedAndReturnsTheChosen() {
        MissionActivity tasks = openTile(signedIn("13800000001"), "任务交办");
        tap(tasks.findViewById(R.id.iv_add));
        PublishMissionActivity publish = next(tasks);
        tap(publish.findViewById(R.id.tv_recevicer));
        ChoosePersonActivity chooser = next(publish);
        ListView list = people(chooser);
        // Opened from publish, the list is the whole staff minus the signed-in user, and the
        // organisation row is hidden.
        assertEquals(Arrays.asList("李红", "钱芳", "孙伟", "王小明", "周丽", "赵强"), names(list));
        assertEquals(View.GONE, chooser.findViewById(R.id.rel_dept).getVisibility());
        tapPerson(list, "王小明");
        tapPerson(list, "李红");
        // Chips follow tap order, not list order, and the confirm button counts them.
        assertEquals(Arrays.asList("王小明", "李红"), chosen(chooser));
        TextView sure = (TextView) chooser.findViewById(R.id.tv_sure);
        assertEquals("确定(2)", sure.getText().toString());
        tap(sure);
        returnResult(publish, chooser);
        // The receiver field shows each chosen name followed by a space.
        assertEquals("王小明 李红 ", ((TextView) publish.findViewById(R.id.tv_recevicer)).getText().toString());

        tap(publish.findViewById(R.id.tv_recevicer));
        ChoosePersonActivity again = next(publish);
        ListView list2 = people(again);
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < list2.getAdapter().getCount(); i++) {
            PersonInfo p = (PersonInfo) list2.getAdapter().getItem(i);
            if (p.isSelected()) {
                ticked.add(p.getName());
            }
        }
        // Reopening ticks the earlier choices, read here in list order.
        assertEquals(Arrays.asList("李红", "王小明"), ticked);
        assertEquals("确定(2)", ((TextView) again.findViewById(R.id.tv_sure)).getText().toString());
        RecyclerView chips = (RecyclerView) again.findViewById(R.id.lv_select);
        // Tapping the first chip drops that person, leaving one, and the person ticked next joins
        // them in the result.
        chips.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("王小明"), chosen(again));
        tapPerson(list2, "周丽");
        tap(again.findViewById(R.id.tv_sure));
        returnResult(publish, again);
        assertEquals("王小明 周丽 ", ((TextView) publish.findViewById(R.id.tv_recevicer)).getText().toString());
    }

    @Test
    public void choosingOrganisationsFromTheTreeReturnsThem() {
        signedIn("13800000001");
        Bundle extras = new Bundle();
        // An empty persons list and isOrgShow show the organisation row, as a caller choosing both
        // people and organisations would.
        extras.putSerializable("persons", new ArrayList<PersonInfo>());
        extras.putBoolean("isOrgShow", true);
        ChoosePersonActivity chooser = chooser(extras) /* as PublishDailyActivity opens it */;
        tapPerson(people(chooser), "王小明");
        // with no tree loaded (the server away), 确定 does nothing and the screen can be left
        Store store = serverAway();
        tap(chooser.findViewById(R.id.rel_dept));
        ChoosePersonWithOrgActivity unloaded = next(chooser);
        tap(unloaded.findViewById(R.id.tv_fix));
        assertFalse(unloaded.isFinishing());
        leave(unloaded);
        serverBack(store);
        tap(chooser.findViewById(R.id.rel_dept));
        ChoosePersonWithOrgActivity tree = next(chooser);
        TextView sure = (TextView) tree.findViewById(R.id.tv_fix);
        View orgs = tree.findViewById(R.id.home_view);
        tapRow(orgs, "医路行医药");
        // Ticking toggles a row, and the confirm button counts the rows ticked: one, two, then
        // zero after both are unticked.
        tickRow(orgs, "华东大区");
        assertEquals("确定(1)", sure.getText().toString());
        tickRow(orgs, "华南大区");
        assertEquals("确定(2)", sure.getText().toString());
        tickRow(orgs, "华南大区");
        tickRow(orgs, "华东大区");
        assertEquals("确定(0)", sure.getText().toString());
        tickRow(orgs, "华南大区");
        tap(sure);
        returnResult(chooser, tree);
        // Back in the picker, the chosen organisation sits after the person among the chips, and
        // confirm counts both.
        assertEquals(Arrays.asList("王小明", "华南大区"), chosen(chooser));
        assertEquals("确定(2)", ((TextView) chooser.findViewById(R.id.tv_sure)).getText().toString());

        tap(chooser.findViewById(R.id.tv_sure));
        Intent result = shadowOf(chooser).getResultIntent();
        @SuppressWarnings("unchecked")
        List<OrgInfo.Org> chosenOrgs = (List<OrgInfo.Org>) result.getSerializableExtra("orgs");
        assertEquals(1, chosenOrgs.size());
        assertEquals(3, chosenOrgs.get(0).getId());
    }

    @Test
    public void choosingPeopleThroughTheTreeMergesThemWithoutDuplicates() {
        signedIn("13800000001");
        Bundle extras = new Bundle();
        extras.putSerializable("persons", new ArrayList<PersonInfo>());
        extras.putBoolean("isOrgShow", true);
        // isChoosePersonWithOrgs makes the tree tick people inside organisations rather than the
        // organisations themselves.
        extras.putBoolean("isChoosePersonWithOrgs", true);
        ChoosePersonActivity chooser = chooser(extras) /* as VisitSearchActivity opens it */;
        tapPerson(people(chooser), "王小明");
        tap(chooser.findViewById(R.id.rel_dept));
        ChoosePersonWithOrgActivity tree = next(chooser);
        View orgs = tree.findViewById(R.id.home_view);
        tapRow(orgs, "医路行医药");
        tapRow(orgs, "总部直属组");
        tickRow(orgs, "张建国");
        tap(tree.findViewById(R.id.tv_fix));
        returnResult(chooser, tree);
        // People ticked in the tree are appended after those already chosen in the list.
        assertEquals(Arrays.asList("王小明", "张建国"), chosen(chooser));
        tap(chooser.findViewById(R.id.tv_sure));
        @SuppressWarnings("unchecked")
        List<PersonInfo> persons = (List<PersonInfo>) shadowOf(chooser).getResultIntent().getSerializableExtra("persons");
        // The result holds exactly the two chosen people.
        assertEquals(2, persons.size());
    }

    @Test
    public void emptyPeopleListShowsItsEmptyState() {
        signedIn("13800000002");
        Bundle extras = new Bundle();
        // isUnder with an empty persons list and no organisation row, for the second user, gives
        // an empty list.
        extras.putBoolean("isUnder", true);
        extras.putBoolean("isOrgShow", false);
        extras.putSerializable("persons", (Serializable) new ArrayList<PersonInfo>());
        ChoosePersonActivity chooser = chooser(extras) /* as PublishMissionActivity opens it */;
        // The empty list shows 没有更多数据 instead of rows, and no 部门 row appears.
        waitUntil(() -> texts(chooser).contains("没有更多数据"));
        assertEquals(0, ((ListView) chooser.findViewById(R.id.lv)).getAdapter().getCount());
        assertFalse(texts(chooser).contains("部门"));
    }
}
