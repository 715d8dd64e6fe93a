/*
 * Tests the business-trip screens against the server's "trips" rows, with the rep (user 2)
 * applying and the manager (user 1) approving. Trips of users who are not driving the screen are
 * made through submitTrip, which posts to the server's create path as their phones would. Results
 * are read back either from the screens, through tab and texts, or straight from the store,
 * through trip. The flows run from listing and search, through applying, viewing, editing and
 * deleting, to completing, forwarding and rejecting. The last test checks that a screen abandoned
 * before sign-out does not disturb the next user's session.
 */
package com.mivito.mobileoa;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.BusinessActivity;
import com.mivito.mobileoa.activity.LoginActivity;
import com.mivito.mobileoa.activity.MainActivity;
import com.mivito.mobileoa.activity.detail.DetailBusinessActivity;
import com.mivito.mobileoa.activity.publish.PublishBusinessActivity;
import com.mivito.mobileoa.activity.search.BusinessSearchActivity;
import com.mivito.mobileoa.entity.UserInfo;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Business trips: the list with its count, search, applying, the detail, edit and delete, and the
 * approval steps. Records of other users are put in through the server's own paths, as their phones would.
 */
public class TripTest extends ApprovalTestCase {
    /**
     * Dates and area ids are the same for every trip made here: the start path is "1,11,111" and
     * the end path is "2,21,211". Only the names, mode and content vary. The new record's id is
     * read from the response's data object.
     */
    int submitTrip(String telephone, String start, String dest, int travelMode, String content) {
        JSONObject r = call(telephone, "api/v2/sale/trip/create", json("start", start, "dest", dest, "content", content,
                "startDate", "2026-12-20 08:00", "endDate", "2026-12-22 18:00", "travelMode", travelMode,
                "startAreaId", "1,11,111", "endAreaId", "2,21,211"));
        return r.getJSONObject("data").getIntValue("id");
    }

    JSONObject trip(int id) {
        // This returns null once the record is gone, which the delete test waits for.
        return server.store().find("trips", id);
    }

    @Test
    public void tileListsMyTripsAndTripsToApproveWithCount() {
        submitTrip(REP, "上海市", "广州市", 2, "拜访广州客户");
        submitTrip(MANAGER, "上海市", "北京市", 1, "总部会议");
        // Tab 0 lists trips the signed-in user applied for, and tab 1 lists trips waiting on that
        // user.
        BusinessActivity trips = openTile(signedIn(MANAGER), "出差管理", BusinessActivity.class).get();
        waitFor(() -> tab(trips, 0), "北京市", "总部会议");
        // Another user's trip never shows in one's own tab.
        assertFalse(tab(trips, 0).contains("拜访广州客户"));
        // Only the rep's trip waits on the manager, so the count reads 1.
        waitFor(() -> texts(trips), "我审批的(1)");
        ((ViewPager) trips.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> tab(trips, 1), "广州市", "拜访广州客户");
        assertFalse(tab(trips, 1).contains("总部会议"));
    }

    @Test
    public void searchFiltersBothListsAndRefusesBeginAfterEnd() {
        submitTrip(MANAGER, "上海市", "北京市", 1, "总部会议");
        submitTrip(MANAGER, "上海市", "深圳市", 2, "展会");
        submitTrip(REP, "上海市", "广州市", 2, "拜访广州客户");
        ActivityController<BusinessActivity> c = openTile(signedIn(MANAGER), "出差管理", BusinessActivity.class);
        BusinessActivity trips = c.get();
        ((ViewPager) trips.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Both tabs are filled before searching, so any later shrinking can only come from the
        // filter.
        waitFor(() -> tab(trips, 1), "拜访广州客户");
        waitFor(() -> tab(trips, 0), "总部会议", "展会");

        trips.findViewById(R.id.iv_search).performClick();
        BusinessSearchActivity search = next(trips);
        search.findViewById(R.id.ed_end_time).performClick();
        pick(null, null, 9, 8, 0);
        search.findViewById(R.id.ed_begin_time).performClick();
        // The begin time picked here lies after the end time already set. The choice is refused
        // with a toast and the field is left empty; an earlier begin is then accepted.
        pick(null, null, 9, 9, 0);
        assertEquals(search.getString(R.string.time_exception), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) search.findViewById(R.id.ed_begin_time)).getText().toString());
        click(search.findViewById(R.id.ed_begin_time));
        pick(null, null, 9, 7, 0);
        assertTrue(((TextView) search.findViewById(R.id.ed_begin_time)).getText().toString().endsWith("07:00"));

        search.findViewById(R.id.ed_category).performClick();
        // Index 1 of the category list shows as 火车.
        pick(1);
        assertEquals("火车", ((TextView) search.findViewById(R.id.ed_category)).getText().toString());
        ((TextView) search.findViewById(R.id.ed_begin_time)).setText("");
        ((TextView) search.findViewById(R.id.ed_end_time)).setText("");
        // With both times cleared, only the category filters. Of the manager's own trips, 总部会议
        // (mode 1) stays and 展会 (mode 2) goes, and the rep's mode-2 trip leaves the approval tab.
        search.findViewById(R.id.tv_fix).performClick();
        Intent back = shadowOf(search).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), back.getComponent().getClassName());
        // The result intent is delivered to the existing list activity as a new intent, instead of
        // starting a second list.
        c.newIntent(back);
        waitUntil(() -> !tab(trips, 0).contains("展会") && tab(trips, 0).contains("总部会议"));
        waitUntil(() -> !tab(trips, 1).contains("拜访广州客户"));
    }

    @Test
    public void applyStoresWaitingTripAtTopOfMyList() {
        submitTrip(REP, "上海市", "北京市", 1, "旧的出差");
        BusinessActivity trips = openTile(signedIn(REP), "出差管理", BusinessActivity.class).get();
        waitFor(() -> tab(trips, 0), "旧的出差");
        trips.findViewById(R.id.iv_add).performClick();
        PublishBusinessActivity form = next(trips);
        View submit = form.findViewById(R.id.tv_fix);
        // An empty form keeps submit disabled and names the first missing field. Once every field
        // but the content is set, the prompt moves to the content, and typing it enables submit.
        assertFalse(submit.isEnabled());
        assertEquals(form.getString(R.string.input_business_start), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ed_begin_address).performClick();
        pickArea("上海市", "上海市", "黄浦区");
        form.findViewById(R.id.ed_end_address).performClick();
        pickArea("广东省", "广州市", "天河区");
        form.findViewById(R.id.tv_begin_time).performClick();
        // This begin time is stored ending in 08:30, as the store check below confirms.
        pick(null, null, 9, 8, 2);
        form.findViewById(R.id.tv_end_time).performClick();
        pick(null, null, 11, 18, 0);
        form.findViewById(R.id.ed_way).performClick();
        pick(2);
        assertFalse(submit.isEnabled());
        assertEquals(form.getString(R.string.input_business_content), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_content)).setText("拜访天河客户");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Waiting for the form to finish makes sure the save is done before the store is read.
        waitUntil(form::isFinishing);

        JSONObject stored = server.store().table("trips").stream()
                .filter(t -> "拜访天河客户".equals(t.getString("content"))).findFirst().get();
        // A new trip is stored with status 0, waiting. The approval test shows 99, 90 and -1 for
        // completed, forwarded and rejected.
        assertEquals(0, stored.getIntValue("status"));
        // Place names are stored as the three picked levels joined by spaces. Area ids are stored
        // as the matching comma-joined path.
        assertEquals("上海市 上海市 黄浦区", stored.getString("start"));
        assertEquals("广东省 广州市 天河区", stored.getString("dest"));
        assertEquals("1,11,111", stored.getString("startAreaId"));
        assertEquals("2,21,212", stored.getString("endAreaId"));
        assertEquals(2, stored.getIntValue("travelMode"));
        assertTrue(stored.getString("startDate").endsWith("08:30"));
        List<String> mine = tab(trips, 0);
        // Both trips must be found, and the new one must come before the older one.
        assertTrue(mine.indexOf("拜访天河客户") >= 0 && mine.indexOf("拜访天河客户") < mine.indexOf("旧的出差"));
    }

    @Test
    public void detailShowsTripApplicantAndAuditSteps() {
        int id = submitTrip(REP, "上海市", "广州市", 2, "拜访广州客户");
        // The manager's decision is posted directly, so the rep's detail page shows an audit step
        // with its message.
        call(MANAGER, "api/v1/sale/trip/success/" + id, json("message", "同意，请总部审批"));
        BusinessActivity trips = openTile(signedIn(REP), "出差管理", BusinessActivity.class).get();
        waitFor(() -> tab(trips, 0), "拜访广州客户");
        tapRow(trips, "拜访广州客户");
        DetailBusinessActivity detail = next(trips);
        waitFor(() -> texts(detail), "上海市", "广州市", "拜访广州客户", "王小明", "2026-12-20\n08:00",
                "张建国", "上报审批", "同意，请总部审批", "医路行医药", "等待审批");
        // Once an audit step exists, the owner sees neither the approve bar nor the edit button.
        assertEquals(View.GONE, detail.findViewById(R.id.rel_agree).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_edit).getVisibility());
    }

    @Test
    public void ownerEditsThenDeletesWaitingTrip() {
        int id = submitTrip(REP, "上海市", "广州市", 2, "拜访广州客户");
        signedIn(REP);
        // setClassName changes this same intent, so rebuilding the detail later reuses it with
        // both the id and the class set.
        Intent open = new Intent().putExtra("id", id);
        DetailBusinessActivity detail = Robolectric.buildActivity(DetailBusinessActivity.class,
                open.setClassName("com.mivito.mobileoa", DetailBusinessActivity.class.getName())).setup().get();
        waitFor(() -> texts(detail), "拜访广州客户");
        assertEquals(View.GONE, detail.findViewById(R.id.rel_agree).getVisibility());
        detail.findViewById(R.id.iv_edit).performClick();
        PublishBusinessActivity form = next(detail);
        assertEquals("出差修改", ((TextView) form.findViewById(R.id.title)).getText().toString());
        // The stored mode 2 is shown as 飞机 when editing.
        assertEquals("飞机", ((TextView) form.findViewById(R.id.ed_way)).getText().toString());
        form.findViewById(R.id.ed_end_address).performClick();
        pickArea("北京市", "北京市", "海淀区");
        ((EditText) form.findViewById(R.id.ed_content)).setText("改去北京");
        form.findViewById(R.id.tv_fix).performClick();
        // Only the end area was picked again. The destination and its id path change, while the
        // start id path stays as submitted.
        waitUntil(() -> "改去北京".equals(trip(id).getString("content")));
        assertEquals("北京市 北京市 海淀区", trip(id).getString("dest"));
        assertEquals("3,31,312", trip(id).getString("endAreaId"));
        assertEquals("1,11,111", trip(id).getString("startAreaId"));

        // A new detail is built so the edited content is loaded again from the server.
        DetailBusinessActivity again = Robolectric.buildActivity(DetailBusinessActivity.class, open).setup().get();
        waitFor(() -> texts(again), "改去北京");
        again.findViewById(R.id.iv_delete).performClick();
        // The first confirm answers the delete question. After deletion, a success dialog appears,
        // and confirming it closes the detail.
        confirm();
        waitUntil(() -> trip(id) == null);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "删除成功!");
        confirm();
        assertTrue(again.isFinishing());
    }

    @Test
    public void approverCompletesForwardsOrRejects() {
        int done = submitTrip(REP, "上海市", "广州市", 2, "一");
        int up = submitTrip(REP, "上海市", "深圳市", 2, "二");
        int back = submitTrip(REP, "上海市", "北京市", 1, "三");
        signedIn(MANAGER);
        // Each detail gets its own copy of this base intent, so one trip's id extra never carries
        // over to another.
        Intent open = new Intent().setClassName("com.mivito.mobileoa", DetailBusinessActivity.class.getName());

        DetailBusinessActivity d1 = Robolectric.buildActivity(DetailBusinessActivity.class, new Intent(open).putExtra("id", done)).setup().get();
        waitFor(() -> texts(d1), "一");
        // An approver sees the approve bar on a waiting trip.
        assertEquals(View.VISIBLE, d1.findViewById(R.id.rel_agree).getVisibility());
        d1.findViewById(R.id.iv_agree).performClick();
        // Agreeing with the positive choice completes the trip with status 99. The stored step
        // records the message and the approving user, id 1.
        decide("同意出差", DialogAction.POSITIVE);
        waitUntil(d1::isFinishing);
        assertEquals(99, trip(done).getIntValue("status"));
        JSONObject step = trip(done).getJSONArray("auditInfos").getJSONObject(0);
        assertEquals("同意出差", step.getString("message"));
        assertEquals(1, step.getJSONObject("auditSale").getIntValue("id"));

        DetailBusinessActivity d2 = Robolectric.buildActivity(DetailBusinessActivity.class, new Intent(open).putExtra("id", up)).setup().get();
        waitFor(() -> texts(d2), "二");
        d2.findViewById(R.id.iv_agree).performClick();
        // Agreeing with the negative choice forwards the trip upward, with status 90.
        decide("请上级审批", DialogAction.NEGATIVE);
        waitUntil(d2::isFinishing);
        assertEquals(90, trip(up).getIntValue("status"));

        DetailBusinessActivity d3 = Robolectric.buildActivity(DetailBusinessActivity.class, new Intent(open).putExtra("id", back)).setup().get();
        waitFor(() -> texts(d3), "三");
        d3.findViewById(R.id.iv_disagree).performClick();
        // Confirming a disagreement rejects the trip, with status -1.
        decide("时间不合适", DialogAction.POSITIVE);
        waitUntil(d3::isFinishing);
        assertEquals(-1, trip(back).getIntValue("status"));

        // The applicant's list and notices, and the approver's list, tell the outcome.
        List<Object> own = call(REP, "api/v2/sale/trip/own", json("page", 1, "size", 10)).getJSONArray("content");
        // The applicant's list still holds all three trips, whatever their outcome.
        assertEquals(3, own.size());
        // The completion notice goes to user 2, and its data is "trip," followed by the id, e.g.
        // "trip,5" for trip 5.
        assertTrue(server.store().table("notices").stream().anyMatch(n -> n.getIntValue("userId") == 2
                && n.getString("content").contains("已批准") && ("trip," + done).equals(n.getString("data"))));
        // The approver's operated list holds all three trips.
        assertEquals(3, call(MANAGER, "api/v2/sale/trip/operate", json("page", 1, "size", 10)).getJSONArray("content").size());
        assertEquals(1, call(MANAGER, "api/v1/sale/trip/count", null).getIntValue("size"));
    }

    /** A trips screen left by the user before signing out no longer answers: the next user's approval keeps them in. */
    @Test
    public void approvalAfterAnotherUserLeftTripsKeepsTheApproverSignedIn() {
        int id = submitTrip(REP, "上海市", "广州市", 2, "拜访广州客户");
        MainActivity rep = signedIn(REP);
        // The trips screen is opened and then left before signing out.
        leave(openTile(rep, "出差管理", BusinessActivity.class).get());
        tapDrawer(rep, R.id.id_signout);
        LoginActivity login = next(rep);
        signIn(login, MANAGER, "secret");
        next(login);
        DetailBusinessActivity detail = AppTestCase.<DetailBusinessActivity>open(new Intent().putExtra("id", id)
                .setClassName("com.mivito.mobileoa", DetailBusinessActivity.class.getName())).get();
        waitFor(() -> texts(detail), "拜访广州客户");
        detail.findViewById(R.id.iv_agree).performClick();
        decide("同意出差", DialogAction.POSITIVE);
        waitUntil(detail::isFinishing);
        assertEquals(99, trip(id).getIntValue("status"));
        // A real pause followed by one pass gives any late answer from the abandoned screen a
        // chance to land.
        pause(500);
        waitUntil(() -> true);
        // The stored user still holds the manager's token from the server store, so nothing from
        // the rep's old screen replaced it.
        assertEquals(server.store().token(MANAGER), UserInfo.getUser().getToken());
        // The token is also checked to be non-null, so the equality above cannot pass on two
        // nulls.
        assertNotNull(UserInfo.getUser().getToken());
    }
}
