package com.mivito.mobileoa;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.CostActivity;
import com.mivito.mobileoa.activity.choose.ChooseHosptialActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionActivity;
import com.mivito.mobileoa.activity.detail.DetailCostActivity;
import com.mivito.mobileoa.activity.publish.PublishCostActivity;
import com.mivito.mobileoa.activity.search.CostSearchActivity;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cost claims: the list with its count, search on the current tab, claiming, the detail, edit and delete,
 * and the approval steps.
 */
public class CostTest extends ApprovalTestCase {

    int claim(String telephone, String name, String cost, int hospital, int doctor, int production) {
        JSONObject body = json("name", name, "cost", cost, "description", "餐费", "goal", name + "用途");
        if (hospital != 0) {
            body.put("hospital", json("id", hospital));
        }
        if (doctor != 0) {
            body.put("doctor", json("id", doctor));
        }
        if (production != 0) {
            body.put("production", json("id", production));
        }
        return call(telephone, "api/v1/sale/cost/create", body).getJSONObject("data").getIntValue("id");
    }

    JSONObject cost(int id) {
        return server.store().find("costs", id);
    }

    /** The intent a chooser sends back to the screen that opened it. */
    Intent chosen(Class<?> to, int production, int hospital, int doctor) {
        Intent back = new Intent().setClassName("com.mivito.mobileoa", to.getName());
        back.putExtra("production", JSON.parseObject(server.store().production(production).toJSONString(), ProductionInfo.class));
        back.putExtra("hospital", JSON.parseObject(server.store().hospital(hospital).toJSONString(), HospitalInfo.class));
        if (doctor != 0) {
            back.putExtra("doctor", JSON.parseObject(server.store().doctor(doctor).toJSONString(), DoctorInfo.class));
        }
        return back;
    }

    @Test
    public void tileListsMyClaimsAndClaimsToApproveWithCount() {
        claim(REP, "招待费", "300", 1, 2, 1);
        claim(MANAGER, "会议费", "1200", 0, 0, 0);
        CostActivity costs = openTile(signedIn(MANAGER), "费用申报", CostActivity.class).get();
        waitFor(() -> tab(costs, 0), "会议费", "1200元");
        assertFalse(tab(costs, 0).contains("招待费"));
        waitFor(() -> texts(costs), "我审批的(1)");
        ((ViewPager) costs.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> tab(costs, 1), "招待费", "300元", "招待费用途");
        assertFalse(tab(costs, 1).contains("会议费"));
    }

    @Test
    public void searchFiltersOnlyTheCurrentTab() {
        claim(REP, "招待费", "300", 1, 2, 1);
        claim(REP, "会议费", "800", 2, 0, 3);
        claim(MANAGER, "交通费", "50", 1, 0, 1);
        ActivityController<CostActivity> c = openTile(signedIn(MANAGER), "费用申报", CostActivity.class);
        CostActivity costs = c.get();
        ((ViewPager) costs.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> tab(costs, 1), "招待费", "会议费");
        waitFor(() -> tab(costs, 0), "交通费");

        costs.findViewById(R.id.iv_search).performClick();
        ActivityController<CostSearchActivity> sc = Robolectric.buildActivity(CostSearchActivity.class,
                shadowOf(costs).getNextStartedActivity()).setup();
        CostSearchActivity search = sc.get();
        search.findViewById(R.id.ed_people).performClick();
        assertEquals(ChooseHosptialActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // a hospital picked on its own replaces a doctor picked before
        Intent doctor = chosen(CostSearchActivity.class, 1, 2, 3);
        doctor.removeExtra("production");
        sc.newIntent(doctor).resume();
        assertEquals("黄文", ((TextView) search.findViewById(R.id.ed_people)).getText().toString());
        Intent back = chosen(CostSearchActivity.class, 1, 1, 0);
        back.removeExtra("production");
        sc.newIntent(back).resume();
        assertEquals("上海市第一人民医院", ((TextView) search.findViewById(R.id.ed_people)).getText().toString());
        search.findViewById(R.id.ed_status).performClick();
        pick(0);
        assertEquals("待审核", ((TextView) search.findViewById(R.id.ed_status)).getText().toString());
        search.findViewById(R.id.tv_fix).performClick();
        c.newIntent(shadowOf(search).getNextStartedActivity());
        waitUntil(() -> tab(costs, 1).contains("招待费") && !tab(costs, 1).contains("会议费"));
        assertTrue(tab(costs, 0).contains("交通费"));

        // On the first tab the filter by project name finds nothing of mine.
        ((ViewPager) costs.findViewById(R.id.viewpager)).setCurrentItem(0);
        click(costs.findViewById(R.id.iv_search));
        CostSearchActivity search2 = next(costs);
        search2.findViewById(R.id.ed_name).performClick();
        MaterialDialog names = (MaterialDialog) ShadowDialog.getLatestDialog();
        names.setSelectedIndex(1);
        names.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("招待费", ((TextView) search2.findViewById(R.id.ed_name)).getText().toString());
        search2.findViewById(R.id.tv_fix).performClick();
        c.newIntent(shadowOf(search2).getNextStartedActivity());
        waitUntil(() -> !tab(costs, 0).contains("交通费"));
        assertTrue(tab(costs, 1).contains("招待费"));
    }

    @Test
    public void claimIsStoredAndListedAndAWrongAmountIsRefused() {
        CostActivity costs = openTile(signedIn(REP), "费用申报", CostActivity.class).get();
        costs.findViewById(R.id.iv_add).performClick();
        ActivityController<PublishCostActivity> fc = Robolectric.buildActivity(PublishCostActivity.class,
                shadowOf(costs).getNextStartedActivity()).setup();
        PublishCostActivity form = fc.get();
        View submit = form.findViewById(R.id.tv_fix);
        assertFalse(submit.isEnabled());
        assertEquals(form.getString(R.string.input_cost_project), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ed_name).performClick();
        MaterialDialog names = (MaterialDialog) ShadowDialog.getLatestDialog();
        names.setSelectedIndex(1);
        names.getActionButton(DialogAction.POSITIVE).performClick();
        form.findViewById(R.id.ed_production_name).performClick();
        assertEquals(ChooseProductionActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        fc.newIntent(chosen(PublishCostActivity.class, 1, 1, 2)).resume();
        assertEquals("刘静", ((TextView) form.findViewById(R.id.ed_customer)).getText().toString());
        ((EditText) form.findViewById(R.id.ed_way)).setText("宴请");
        ((EditText) form.findViewById(R.id.ed_cost)).setText(".");
        assertFalse(submit.isEnabled());
        assertEquals(form.getString(R.string.input_cost_attempt), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_attempt)).setText("学术交流");
        ((EditText) form.findViewById(R.id.ed_remark)).setText("三人");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(form.getString(R.string.input_cost_money), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_cost)).setText("0");
        click(submit);
        assertEquals(form.getString(R.string.input_cost_zero), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("costs").isEmpty());
        ((EditText) form.findViewById(R.id.ed_cost)).setText("256.5");
        click(submit);
        waitUntil(form::isFinishing);

        JSONObject stored = server.store().table("costs").get(0);
        assertEquals("招待费", stored.getString("name"));
        assertEquals("256.5", stored.getString("cost"));
        assertEquals("宴请", stored.getString("description"));
        assertEquals("学术交流", stored.getString("goal"));
        assertEquals("三人", stored.getString("remark"));
        assertEquals(1, stored.getJSONObject("hospital").getIntValue("id"));
        assertEquals(2, stored.getJSONObject("doctor").getIntValue("id"));
        assertEquals(1, stored.getJSONObject("production").getIntValue("id"));
        assertEquals(0, stored.getIntValue("status"));
        waitFor(() -> tab(costs, 0), "招待费", "256.5元");
    }

    @Test
    public void detailShowsClaimWithAuditSteps() {
        int id = claim(REP, "招待费", "300", 1, 2, 1);
        call(MANAGER, "api/v1/sale/cost/back/" + id, json("message", "发票不全"));
        CostActivity costs = openTile(signedIn(REP), "费用申报", CostActivity.class).get();
        waitFor(() -> tab(costs, 0), "招待费");
        tapRow(costs, "招待费");
        DetailCostActivity detail = next(costs);
        waitFor(() -> texts(detail), "招待费", "300元", "王小明", "阿莫西林胶囊 / 上海市第一人民医院 / 刘静",
                "餐费", "招待费用途", "张建国", "审批驳回", "发票不全");
        assertEquals(View.GONE, detail.findViewById(R.id.rel_agree).getVisibility());
    }

    @Test
    public void ownerEditsThenDeletesWaitingClaim() {
        int id = claim(REP, "招待费", "300", 1, 2, 1);
        signedIn(REP);
        Intent open = new Intent().setClassName("com.mivito.mobileoa", DetailCostActivity.class.getName()).putExtra("id", id);
        DetailCostActivity detail = Robolectric.buildActivity(DetailCostActivity.class, open).setup().get();
        waitFor(() -> texts(detail), "招待费");
        assertEquals(View.GONE, detail.findViewById(R.id.rel_agree).getVisibility());
        detail.findViewById(R.id.iv_edit).performClick();
        PublishCostActivity form = next(detail);
        assertEquals("修改", ((TextView) form.findViewById(R.id.tv_fix)).getText().toString());
        assertEquals("300", ((TextView) form.findViewById(R.id.ed_cost)).getText().toString());
        ((EditText) form.findViewById(R.id.ed_cost)).setText("280");
        form.findViewById(R.id.tv_fix).performClick();
        waitUntil(() -> "280".equals(cost(id).getString("cost")) && shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(2, cost(id).getJSONObject("doctor").getIntValue("id"));
        assertEquals(CostActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        DetailCostActivity again = Robolectric.buildActivity(DetailCostActivity.class, open).setup().get();
        waitFor(() -> texts(again), "280元");
        again.findViewById(R.id.iv_delete).performClick();
        confirm();
        waitUntil(() -> cost(id) == null);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "删除成功!");
        // The deleting progress has closed under the success dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d instanceof android.app.ProgressDialog));
        confirm();
        assertTrue(again.isFinishing());
    }

    @Test
    public void approverCompletesWithAmountForwardsOrRejects() {
        int done = claim(REP, "一", "300", 1, 0, 1);
        int up = claim(REP, "二", "400", 1, 0, 1);
        int back = claim(REP, "三", "500", 1, 0, 1);
        signedIn(MANAGER);
        Intent open = new Intent().setClassName("com.mivito.mobileoa", DetailCostActivity.class.getName());

        DetailCostActivity d1 = Robolectric.buildActivity(DetailCostActivity.class, new Intent(open).putExtra("id", done)).setup().get();
        waitFor(() -> texts(d1), "一");
        assertEquals(View.VISIBLE, d1.findViewById(R.id.rel_agree).getVisibility());
        d1.findViewById(R.id.iv_agree).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText price = dialog.getCustomView().findViewById(R.id.ed_price);
        assertEquals("300", price.getText().toString());
        price.setText("");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("费用金额不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cost(done).getIntValue("status"));
        click(d1.findViewById(R.id.iv_agree));
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.ed_price)).setText("250");
        decide("核减后同意", DialogAction.POSITIVE);
        waitUntil(d1::isFinishing);
        assertEquals(99, cost(done).getIntValue("status"));
        assertEquals("250", cost(done).getString("cost"));
        assertEquals("核减后同意", cost(done).getJSONArray("costInfos").getJSONObject(0).getString("message"));

        DetailCostActivity d2 = Robolectric.buildActivity(DetailCostActivity.class, new Intent(open).putExtra("id", up)).setup().get();
        waitFor(() -> texts(d2), "二");
        d2.findViewById(R.id.iv_agree).performClick();
        decide("上报", DialogAction.NEGATIVE);
        waitUntil(d2::isFinishing);
        assertEquals(90, cost(up).getIntValue("status"));

        DetailCostActivity d3 = Robolectric.buildActivity(DetailCostActivity.class, new Intent(open).putExtra("id", back)).setup().get();
        waitFor(() -> texts(d3), "三");
        d3.findViewById(R.id.iv_disagree).performClick();
        decide("不合规", DialogAction.POSITIVE);
        waitUntil(d3::isFinishing);
        assertEquals(-1, cost(back).getIntValue("status"));

        List<Object> own = call(REP, "api/v1/sale/cost/own", json("status", -1, "page", 1, "size", 10)).getJSONArray("content");
        assertEquals(1, own.size());
        assertTrue(server.store().table("notices").stream().anyMatch(n -> n.getIntValue("userId") == 2
                && n.getString("content").contains("被驳回") && ("cost," + back).equals(n.getString("data"))));
        assertEquals(1, call(MANAGER, "api/v1/sale/cost/count", null).getIntValue("size"));
    }
}
