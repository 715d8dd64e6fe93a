/*
 * Drives the task screens end to end under Robolectric against the test server's store. Each test
 * seeds rows in the tasks table through task(), signs a user in by telephone, and opens
 * MissionActivity or DetailMissionActivity. It then taps through the UI and checks both what the
 * lists show and what the store holds afterwards. The list helpers find the RecyclerView of one
 * fragment page and keep only row texts starting with T-, which is why every seeded title carries
 * that prefix. Status codes are checked as the screens leave them: new tasks hold 0, accepting
 * gives 1, completing 99, refusing 3 and revoking -2.
 */
package com.mivito.mobileoa;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.MissionActivity;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.detail.DetailMissionActivity;
import com.mivito.mobileoa.activity.publish.PublishMissionActivity;
import com.mivito.mobileoa.activity.search.MissionSearchActivity;
import com.mivito.mobileoa.fragment.MissionDBFragment;
import com.mivito.mobileoa.fragment.MissionFPFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.mivito.mobileoa.OrganizationTest.people;
import static com.mivito.mobileoa.OrganizationTest.returnResult;
import static com.mivito.mobileoa.OrganizationTest.tapPerson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tasks: the two lists with the to-do count, search, publish, the detail, and the owner's and the
 * receiver's steps.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class MissionTest extends AppTestCase {
    /**
     * Serves both as every seeded task's completion deadline and as the deadline typed into the
     * publish form, so list and detail asserts can look for this same string.
     */
    private static final String FUTURE = "2099-06-30 18:00:00";

    /** Stores a task from one person to another, as api/v1/sale/task/create would. */
    private JSONObject task(int from, int to, String title, int status, String createDate) {
        // The true flag makes fastjson keep keys in insertion order.
        JSONObject t = new JSONObject(true);
        t.put("title", title);
        // Content is derived from the title, so a task titled T-x has content 关于T-x, which the
        // list and detail asserts look for.
        t.put("content", "关于" + title);
        // Priority 0 is what the list and detail show as 普通; the publish test's 紧急 is stored as 1.
        t.put("priority", 0);
        t.put("planCompleteDate", FUTURE);
        t.put("createDate", createDate);
        t.put("status", status);
        // belongTo is the publisher and to is the receiver; personInfo repeats the receiver.
        t.put("belongTo", server.store().person(from));
        t.put("to", server.store().person(to));
        t.put("personInfo", server.store().person(to));
        // Callers keep the returned object, and stored() and detail() look the task up again by
        // its id.
        return server.store().add("tasks", t);
    }

    private JSONObject stored(JSONObject task) {
        // Reads the row back by id, so asserts see what the store holds after a screen has changed
        // status or feedback.
        return server.store().find("tasks", task.getIntValue("id"));
    }

    /** Opens 任务交办 from the home grid, keeping the screen's controller to hand it new intents. */
    private static ActivityController<MissionActivity> openTasks(String telephone) {
        // The controller is returned rather than the activity so the search test can deliver the
        // intents the search form sends back to this same screen.
        return startedBy(tapTile(signedIn(telephone), "任务交办"));
    }

    private static <T extends Fragment> RecyclerView list(MissionActivity tasks, Class<T> page) {
        // Takes the first fragment of the wanted class and its home_view list; if no such page is
        // among the fragments, the test fails with an AssertionError naming it.
        for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.home_view);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** The titles of the task rows shown. */
    private static List<String> titles(RecyclerView list) {
        // Runs queued main-looper work first, so rows from posted adapter updates are bound before
        // their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps only texts starting with T-, dropping names, priority, dates and content shown in
        // the same rows.
        return texts(list).stream().filter(t -> t.startsWith("T-")).collect(Collectors.toList());
    }

    private static void showPage(MissionActivity tasks, int page) {
        ((ViewPager) tasks.findViewById(R.id.viewpager)).setCurrentItem(page);
        // Idling lets the page switch and its fragment work run before the list on that page is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsShowTasksIAssignedAndTasksForMeWithTheToDoCount() {
        // The first user publishes one task and receives two (statuses 0 and 1); the fourth task
        // involves neither side and must not appear.
        task(1, 2, "T-巡查", 0, "2026-03-01 09:00:00");
        task(3, 1, "T-季度汇报", 0, "2026-03-02 09:00:00");
        task(3, 1, "T-会议纪要", 1, "2026-03-03 09:00:00");
        task(3, 4, "T-别人的", 0, "2026-03-03 09:00:00");
        MissionActivity tasks = openTasks("13800000001").get();
        RecyclerView mine = list(tasks, MissionFPFragment.class);
        waitUntil(() -> !titles(mine).isEmpty());
        // The assigned page shows only the task this user published, with its priority, receiver,
        // deadline and content.
        assertEquals(Arrays.asList("T-巡查"), titles(mine));
        assertTrue(texts(mine).containsAll(Arrays.asList("普通", "王小明", FUTURE, "关于T-巡查")));
        TabLayout tabs = (TabLayout) tasks.findViewById(R.id.tabs);
        // Two tasks are addressed to this user, one at status 0 and one at 1, yet the tab reads
        // (1).
        waitUntil(() -> "我待办的(1)".equals(String.valueOf(tabs.getTabAt(1).getText())));

        showPage(tasks, 1);
        RecyclerView forMe = list(tasks, MissionDBFragment.class);
        waitUntil(() -> !titles(forMe).isEmpty());
        // The to-do page lists the two received tasks with the later createDate first.
        assertEquals(Arrays.asList("T-会议纪要", "T-季度汇报"), titles(forMe));
        assertTrue(texts(forMe).contains("李红"));
    }

    @Test
    public void searchFiltersTheListByTitleStatusPersonAndDates() {
        // All four are published by the first user; three titles contain 拜访 and their statuses and
        // createDates differ, so each filter below removes a known set.
        task(1, 2, "T-拜访一院", 99, "2026-03-01 09:00:00");
        task(1, 2, "T-拜访二院", 0, "2026-03-05 09:00:00");
        task(1, 3, "T-拜访三院", 0, "2026-03-10 09:00:00");
        task(1, 3, "T-整理报表", 1, "2026-03-20 09:00:00");
        ActivityController<MissionActivity> controller = openTasks("13800000001");
        MissionActivity tasks = controller.get();
        RecyclerView mine = list(tasks, MissionFPFragment.class);
        waitUntil(() -> titles(mine).size() == 4);

        tap(tasks.findViewById(R.id.iv_search));
        ActivityController<MissionSearchActivity> search = startedBy(tasks);
        assertTrue(texts(search.get()).contains("接收人"));
        ((TextView) search.get().findViewById(R.id.ed_title)).setText("拜访");
        ((TextView) search.get().findViewById(R.id.tv_category)).setText("待接收");
        tap(search.get().findViewById(R.id.tv_fix));
        // The search form starts MissionActivity again with its criteria; handing that intent to
        // the same controller delivers it as a new intent to the open list instead of building a
        // new screen.
        controller.newIntent(shadowOf(search.get()).getNextStartedActivity());
        waitUntil(() -> titles(mine).equals(Arrays.asList("T-拜访三院", "T-拜访二院")));

        tap(tasks.findViewById(R.id.iv_search));
        ActivityController<MissionSearchActivity> search2 = startedBy(tasks);
        MissionSearchActivity form = search2.get();
        // The reopened form still holds the last title, so criteria persist between searches; both
        // fields are cleared so only person and dates narrow the next search.
        assertEquals("拜访", ((TextView) form.findViewById(R.id.ed_title)).getText().toString());
        ((TextView) form.findViewById(R.id.ed_title)).setText("");
        ((TextView) form.findViewById(R.id.tv_category)).setText("");
        tap(form.findViewById(R.id.tv_publish));
        ChoosePersonActivity chooser = next(form);
        // Here the picker hides its confirm button; tapping one person makes it start the form
        // again, and that intent goes to the form's controller, with pause and resume so the form
        // shows the chosen name.
        assertEquals(View.GONE, chooser.findViewById(R.id.tv_sure).getVisibility());
        tapPerson(people(chooser), "李红");
        search2.newIntent(shadowOf(chooser).getNextStartedActivity()).pause().resume();
        assertEquals("李红", ((TextView) form.findViewById(R.id.tv_publish)).getText().toString());
        ((TextView) form.findViewById(R.id.tv_begin_time)).setText("2026-03-15");
        ((TextView) form.findViewById(R.id.tv_end_time)).setText("2026-03-31");
        tap(form.findViewById(R.id.tv_fix));
        controller.newIntent(shadowOf(form).getNextStartedActivity());
        // Only T-整理报表 was sent to that person with a createDate between the typed begin and end
        // dates.
        waitUntil(() -> titles(mine).equals(Arrays.asList("T-整理报表")));

        tap(tasks.findViewById(R.id.iv_search));
        MissionSearchActivity form3 = AppTestCase.<MissionSearchActivity>startedBy(tasks).get();
        ((TextView) form3.findViewById(R.id.ed_title)).setText("不存在的任务");
        tap(form3.findViewById(R.id.tv_fix));
        controller.newIntent(shadowOf(form3).getNextStartedActivity());
        // A title that matches nothing leaves the list with no task rows.
        waitUntil(() -> titles(mine).isEmpty());
    }

    @Test
    public void publishSendsTheTaskToEachReceiverAndRefusesMissingFields() {
        MissionActivity tasks = openTasks("13800000001").get();
        tap(tasks.findViewById(R.id.iv_add));
        PublishMissionActivity publish = next(tasks);
        View send = publish.findViewById(R.id.tv_fix);
        // The form toasts the first missing field after each change, in the order name, priority,
        // receiver, deadline, content, and keeps send disabled until all five are set.
        assertEquals("请输入任务名称", toast());
        assertFalse(send.isEnabled());
        ((TextView) publish.findViewById(R.id.ed_mission_name)).setText("T-新品推广");
        assertEquals("请选择优先级", toast());
        ((TextView) publish.findViewById(R.id.ed_priority)).setText("紧急");
        assertEquals("请选择接收人", toast());
        tap(publish.findViewById(R.id.tv_recevicer));
        ChoosePersonActivity chooser = next(publish);
        tapPerson(people(chooser), "王小明");
        tapPerson(people(chooser), "李红");
        tap(chooser.findViewById(R.id.tv_sure));
        // Two receivers are chosen, so a single publish creates two rows.
        returnResult(publish, chooser);
        assertEquals("请选择完成期限", toast());
        ((TextView) publish.findViewById(R.id.tv_end_time)).setText(FUTURE);
        assertEquals("请输入任务内容", toast());
        assertFalse(send.isEnabled());
        ((TextView) publish.findViewById(R.id.ed_content)).setText("向三家医院介绍新品");
        assertTrue(send.isEnabled());

        tap(send);
        waitUntil(publish::isFinishing);
        assertEquals("发布成功", toast());
        List<JSONObject> made = server.store().table("tasks");
        assertEquals(2, made.size());
        for (JSONObject t : made) {
            assertEquals("T-新品推广", t.getString("title"));
            // 紧急 from the form is stored as priority 1, and every new task starts at status 0 with
            // the first user as publisher.
            assertEquals(1, t.getIntValue("priority"));
            assertEquals(0, t.getIntValue("status"));
            assertEquals(1, t.getJSONObject("belongTo").getIntValue("id"));
        }
        // Rows are created in receiver order, ids 2 then 3.
        assertEquals(Arrays.asList(2, 3), made.stream().map(t -> t.getJSONObject("to").getIntValue("id"))
                .collect(Collectors.toList()));
        for (int receiver : new int[]{2, 3}) {
            // Each receiver gets a notice whose content names the task.
            assertTrue(server.store().table("notices").stream().anyMatch(n -> n.getIntValue("userId") == receiver
                    && n.getString("content").contains("T-新品推广")));
        }
        // The publisher's assigned list shows both rows once the publish screen has finished.
        assertEquals(Arrays.asList("T-新品推广", "T-新品推广"), titles(list(tasks, MissionFPFragment.class)));

        // Signing in as the second user, the new task appears on that user's to-do page.
        MissionActivity receiver = openTasks("13800000002").get();
        showPage(receiver, 1);
        RecyclerView forMe = list(receiver, MissionDBFragment.class);
        waitUntil(() -> titles(forMe).equals(Arrays.asList("T-新品推广")));
    }

    @Test
    public void detailShowsTheTaskWithItsFeedback() {
        // Status 99 marks the task finished, so the detail offers no action bar.
        JSONObject t = task(1, 2, "T-拜访汇总", 99, "2026-03-01 09:00:00");
        // Set after task() returns; the detail assert below relies on the store seeing this
        // change.
        t.put("feedback", "已完成三家医院拜访");
        MissionActivity tasks = openTasks("13800000001").get();
        RecyclerView mine = list(tasks, MissionFPFragment.class);
        waitUntil(() -> !titles(mine).isEmpty());
        mine.findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailMissionActivity detail = next(tasks);
        waitUntil(() -> texts(detail).contains("T-拜访汇总"));
        // The deadline is shown with 前 appended, and content and feedback come with their labels.
        assertTrue(texts(detail).containsAll(Arrays.asList("任务内容: 关于T-拜访汇总", "王小明", "普通",
                FUTURE + " 前", "2026-03-01 09:00:00", "反馈结果: 已完成三家医院拜访")));
        assertEquals(View.GONE, detail.findViewById(R.id.rel_agree).getVisibility());
    }

    @Test
    public void ownersDetailNamesThePublisher() {
        task(1, 2, "T-我发布的", 0, "2026-03-01 09:00:00");
        MissionActivity tasks = openTasks("13800000001").get();
        RecyclerView mine = list(tasks, MissionFPFragment.class);
        waitUntil(() -> !titles(mine).isEmpty());
        mine.findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailMissionActivity detail = next(tasks);
        waitUntil(() -> texts(detail).contains("T-我发布的"));
        // When the publisher opens a task, tv_first holds the publisher's own name.
        assertEquals("张建国", text(detail, R.id.tv_first));
    }

    /**
     * Opens the detail screen directly with the id extra, skipping the list; the signed-in user
     * decides which actions it offers, so callers sign in first.
     */
    private static DetailMissionActivity detail(JSONObject task) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailMissionActivity.class);
        intent.putExtra("id", task.getIntValue("id"));
        DetailMissionActivity detail = Robolectric.buildActivity(DetailMissionActivity.class, intent).setup().get();
        // Waiting for the title makes sure the task has loaded before anything is tapped.
        waitUntil(() -> texts(detail).contains(task.getString("title")));
        return detail;
    }

    @Test
    public void ownerRemindsTheReceiverOrRevokesTheTask() {
        JSONObject t = task(1, 2, "T-催办", 0, "2026-03-01 09:00:00");
        signedIn("13800000001");
        DetailMissionActivity detail = detail(t);
        assertTrue(texts(detail).containsAll(Arrays.asList("提醒", "撤销")));
        // For the publisher of a status-0 task, lin_agree is 提醒: it notifies the receiver with
        // data task,<id>, finishes the screen and leaves the status unchanged.
        tap(detail.findViewById(R.id.lin_agree));
        waitUntil(detail::isFinishing);
        assertEquals("已提醒", toast());
        assertTrue(server.store().table("notices").stream().anyMatch(n -> n.getIntValue("userId") == 2
                && n.getString("content").contains("提醒") && ("task," + t.getIntValue("id")).equals(n.getString("data"))));
        assertEquals(0, stored(t).getIntValue("status"));

        DetailMissionActivity again = detail(t);
        // lin_disagree is 撤销 and asks for confirmation in a dialog before the status becomes -2.
        tap(again.findViewById(R.id.lin_disagree));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定撤销吗?"));
        confirm.findViewById(R.id.confirm_button).performClick();
        waitUntil(again::isFinishing);
        assertEquals("任务已撤销", toast());
        assertEquals(-2, stored(t).getIntValue("status"));
    }

    /** Types the text into the reply dialog and confirms it. */
    private static void reply(String text) {
        // The reply dialog is the latest one shown; its custom view holds the message field.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.tv_message)).setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling lets the positive action's toast or server request run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiverAcceptsRejectsWithAReasonAndCompletesWithANote() {
        JSONObject first = task(1, 2, "T-第一项", 0, "2026-03-01 09:00:00");
        JSONObject second = task(1, 2, "T-第二项", 0, "2026-03-02 09:00:00");
        signedIn("13800000002");
        DetailMissionActivity detail = detail(first);
        // The receiver sees the publisher's name, 我 for themselves, and accept and refuse buttons.
        assertTrue(texts(detail).containsAll(Arrays.asList("张建国", "我", "接受", "拒绝")));
        // For the receiver of a status-0 task, lin_agree accepts, setting status 1.
        tap(detail.findViewById(R.id.lin_agree));
        waitUntil(detail::isFinishing);
        assertEquals(1, stored(first).getIntValue("status"));

        DetailMissionActivity accepted = detail(first);
        assertTrue(texts(accepted).contains("完成"));
        // Once a task is accepted, lin_agree becomes 完成 and the refuse button is hidden.
        assertEquals(View.GONE, accepted.findViewById(R.id.lin_disagree).getVisibility());
        tap(accepted.findViewById(R.id.lin_agree));
        // An empty note is refused with a toast, and the status stays at 1.
        reply("");
        assertEquals("请填写备注", toast());
        assertEquals(1, stored(first).getIntValue("status"));
        tap(accepted.findViewById(R.id.lin_agree));
        reply("三家医院已拜访");
        waitUntil(accepted::isFinishing);
        // Completing stores status 99 and keeps the note as feedback.
        assertEquals(99, stored(first).getIntValue("status"));
        assertEquals("三家医院已拜访", stored(first).getString("feedback"));

        DetailMissionActivity other = detail(second);
        tap(other.findViewById(R.id.lin_disagree));
        // Refusing needs a reason; an empty one is turned down and the status stays at 0.
        reply("");
        assertEquals("请填写拒绝理由", toast());
        assertEquals(0, stored(second).getIntValue("status"));
        tap(other.findViewById(R.id.lin_disagree));
        reply("时间冲突");
        waitUntil(other::isFinishing);
        // A refusal stores status 3 with the reason as feedback and notifies the publisher, user
        // 1.
        assertEquals(3, stored(second).getIntValue("status"));
        assertEquals("时间冲突", stored(second).getString("feedback"));
        assertTrue(server.store().table("notices").stream().anyMatch(n -> n.getIntValue("userId") == 1
                && n.getString("content").contains("拒绝")));
    }
}
