/*
 * Drives the sales-analysis hub and its three analysis screens end to end against the stub server,
 * seeding sales and visits in its store and checking the charts, toasts and field texts the
 * screens show. The seeding helpers sale and visit embed the store's own production, hospital,
 * doctor and person records, so the screens' requests are answered from the same data the
 * assertions count. Option and month dialogs are driven through their visible NumberPicker columns
 * and 确定. Chooser screens are either answered with a made-up result intent (choose) or opened for
 * real, with their result handed back through receiveResult. Every check that follows a request
 * waits with waitUntil, because answers arrive on other threads and reach the views only when the
 * main looper runs.
 */
package com.mivito.mobileoa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.mivito.mobileoa.activity.AnalyzeActivity;
import com.mivito.mobileoa.activity.AnalyzeDoctorActivity;
import com.mivito.mobileoa.activity.AnalyzeHoptialActivity;
import com.mivito.mobileoa.activity.AnalyzeRateActivity;
import com.mivito.mobileoa.activity.choose.ChooseAnalyzePersonActivity;
import com.mivito.mobileoa.activity.choose.ChooseHosptialAnalyzeActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionAnalyzeActivity;
import com.mivito.mobileoa.activity.search.AnalyzeProductionSearchActivity;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.server.Store;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sales analysis (销售分析): the hub, hospital analysis, doctor analysis, achievement rate and their pickers.
 */
public class AnalyzeTest extends AppTestCase {

    // ------------------------------------------------------------------ helpers

    private static String day(int monthsAgo, int day) {
        // Moves to the first of the month before stepping back, so the month step starts from a
        // day every month has; the day is set last. E.g. day(1, 10) run in March gives the tenth
        // of February as yyyy-MM-dd, and day(0, 1) gives the first of the current month.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -monthsAgo);
        c.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Adds one sale to the store's sales list, embedding the store's production, hospital, doctor
     * and owner records whole; doctor is stored as null when none is given, as the category 0
     * sales here do.
     */
    private void sale(int owner, int category, int count, int production, int hospital, Integer doctor, String date) {
        // An ordered fastjson object keeps the keys in insertion order.
        JSONObject r = new JSONObject(true);
        r.put("category", category);
        r.put("count", count);
        r.put("pss", "");
        r.put("uploadDate", date);
        r.put("production", server.store().production(production));
        r.put("hospital", server.store().hospital(hospital));
        r.put("doctor", doctor == null ? null : server.store().doctor(doctor));
        r.put("belongTo", server.store().person(owner));
        server.store().add("sales", r);
    }

    /**
     * Adds one visit with status 2 on the given date; its hospital is read from the doctor's
     * record, so a visit always counts at that doctor's own hospital.
     */
    private void visit(int owner, int doctor, int production, String date) {
        JSONObject v = new JSONObject(true);
        v.put("status", 2);
        v.put("visitDate", date);
        v.put("production", server.store().production(production));
        v.put("doctor", server.store().doctor(doctor));
        v.put("hospital", server.store().doctor(doctor).get("hospital"));
        v.put("belongTo", server.store().person(owner));
        server.store().add("visits", v);
    }

    /** Opens one analysis screen from the hub. */
    private static Activity fromHub(int entry) {
        // entry is the id of a hub row: lin_01 opens doctor analysis, lin_02 hospital analysis,
        // lin_03 achievement rate, as hubOffersTheThreeAnalyses checks.
        AnalyzeActivity hub = (AnalyzeActivity) SaleTest.openTile("13800000001", "销售分析");
        hub.findViewById(entry).performClick();
        return SaleTest.nextController(hub).get();
    }

    /** The row of a tree node: the nearest parent of the label that holds the node's check box. */
    private static View nodeOf(View label) {
        // Climbs one parent at a time until a view has an iv_check descendant, so the label must
        // sit inside such a row.
        View row = label;
        while (row.findViewById(R.id.iv_check) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Round-trips a store record through its JSON text into the app's entity class, so made-up
     * chooser results carry the same types the choosers return.
     */
    private static <T> T parse(JSONObject json, Class<T> type) {
        return JSON.parseObject(json.toJSONString(), type);
    }

    /**
     * Collects the visible NumberPickers under v depth first, in layout order, without looking
     * inside them; a hidden picker adds nothing, so index 0 is the first column the user sees.
     */
    private static List<NumberPicker> columns(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                columns(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Opens a picker field and confirms the option at the index. */
    private static void pickOption(Activity screen, int field, int index) {
        // tap waits out the click throttle first; the dialog is taken as the latest one shown, so
        // no other dialog may open between the tap and the pick.
        SaleTest.tap(screen.findViewById(field));
        Dialog picker = ShadowDialog.getLatestDialog();
        columns(picker.getWindow().getDecorView(), new ArrayList<>()).get(0).setValue(index);
        // 确定 reads the column's current value, so the value is set before the click.
        find(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /** Opens a month field and confirms the month that many months back. */
    private static void pickMonth(Activity screen, int field, int monthsAgo) {
        SaleTest.tap(screen.findViewById(field));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> cols = columns(picker.getWindow().getDecorView(), new ArrayList<>());
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MONTH, -monthsAgo);
        // Takes the year column's current value as this year and moves it back only by the year
        // difference; the month column gets Calendar's zero-based month. E.g. monthsAgo 1 run in
        // January moves the year back by one and sets the month to 11.
        cols.get(0).setValue(cols.get(0).getValue() - (now.get(Calendar.YEAR) - at.get(Calendar.YEAR)));
        cols.get(1).setValue(at.get(Calendar.MONTH));
        find(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /** Taps a chooser field and answers for the chooser screen it opened. */
    private static void choose(Activity screen, int field, String key, ArrayList<?> chosen, String key2, ArrayList<?> chosen2) {
        // The chooser is never launched: started waits for the intent it would be started with,
        // and a made-up result is delivered for that intent.
        SaleTest.tap(screen.findViewById(field));
        Intent started = started(screen);
        Intent result = new Intent();
        result.putExtra(key, (Serializable) chosen);
        // A null key2 sends the first list alone.
        if (key2 != null) {
            result.putExtra(key2, (Serializable) chosen2);
        }
        // receiveResult calls the screen's onActivityResult for the intent it started, with
        // RESULT_OK.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, result);
    }

    /**
     * Each staff id becomes a PersonInfo parsed from the store's record; an empty org list goes
     * along under orgs, so only people are chosen.
     */
    private void choosePeople(Activity screen, int... staffIds) {
        ArrayList<PersonInfo> persons = new ArrayList<>();
        for (int id : staffIds) {
            persons.add(parse(server.store().person(id), PersonInfo.class));
        }
        choose(screen, R.id.ed_people, "persons", persons, "orgs", new ArrayList<OrgInfo.Org>());
    }

    /**
     * Answers the product chooser with one ProductionInfo built from the store's product and no
     * second extra.
     */
    private void chooseProduct(Activity screen, int id) {
        choose(screen, R.id.ed_production_name, "productions",
                new ArrayList<>(Arrays.asList(parse(server.store().production(id), ProductionInfo.class))), null, null);
    }

    /**
     * The y of each entry in the data set's order, for comparing whole series at once.
     */
    private static List<Float> ys(DataSet<?> set) {
        return set.getValues().stream().map(Entry::getY).collect(Collectors.toList());
    }

    /** The result page's title (the title bar has the same id). */
    private static String chartTitle(Activity a) {
        // Searches from the pie chart's parent so the result page's title view is found, not the
        // title bar's, which shares the id.
        return ((TextView) ((View) a.findViewById(R.id.pie_chart).getParent()).findViewById(R.id.title)).getText().toString();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void hubOffersTheThreeAnalyses() {
        // Each row click must start its own screen, so swapped rows fail here before the analysis
        // tests run.
        AnalyzeActivity hub = (AnalyzeActivity) SaleTest.openTile("13800000001", "销售分析");
        assertTrue(texts(hub).containsAll(Arrays.asList("销售分析", "医生分析", "医院分析", "达成率分析")));
        hub.findViewById(R.id.lin_01).performClick();
        assertTrue(SaleTest.nextController(hub).get() instanceof AnalyzeDoctorActivity);
        hub.findViewById(R.id.lin_02).performClick();
        assertTrue(SaleTest.nextController(hub).get() instanceof AnalyzeHoptialActivity);
        hub.findViewById(R.id.lin_03).performClick();
        assertTrue(SaleTest.nextController(hub).get() instanceof AnalyzeRateActivity);
    }

    @Test
    public void hospitalAnalysisChartsHoldTheServersSums() {
        // Owner 2 sells product 1 in both months: category 0 at hospital 1 only, category 1 at
        // hospital 1 and once (50) at hospital 2. Owner 3's 900 must drop out once only owner 2 is
        // chosen.
        sale(2, 0, 3000, 1, 1, null, day(1, 10));
        sale(2, 0, 1000, 1, 1, null, day(0, 1));
        sale(2, 1, 1000, 1, 1, 2, day(1, 12));
        sale(2, 1, 300, 1, 1, 2, day(0, 1));
        sale(2, 1, 50, 1, 2, 4, day(0, 1));
        sale(3, 1, 900, 1, 1, 2, day(0, 1));
        AnalyzeHoptialActivity screen = (AnalyzeHoptialActivity) fromHub(R.id.lin_02);
        // Confirming with nothing chosen warns about the first missing field: the type, then, once
        // the type is set, the people.
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        assertEquals(screen.getString(R.string.analyze_input_type), ShadowToast.getTextOfLatestToast());
        pickOption(screen, R.id.ed_type, 0);
        assertEquals("进销存", text(screen, R.id.ed_type));
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        assertEquals(screen.getString(R.string.analyze_input_people), ShadowToast.getTextOfLatestToast());
        choosePeople(screen, 2);
        assertEquals("王小明 ", text(screen, R.id.ed_people));
        chooseProduct(screen, 1);
        // The end month is picked before the start: this month, then last month, so the report
        // covers two months and each series has two points.
        pickMonth(screen, R.id.ed_end, 0);
        pickMonth(screen, R.id.ed_start, 1);
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        LineChart line = screen.findViewById(R.id.line_chart);
        waitUntil(() -> line.getData() != null);
        // Counts show in thousands: the category 0 totals are 3000 last month and 1000 this month,
        // hence 3 and 1, with owner 3's sale left out.
        assertEquals(Arrays.asList(3f, 1f), ys((DataSet<?>) line.getData().getDataSetByIndex(0)));
        // Category 1 totals: 1000 last month, then 300 + 50 this month over both hospitals, hence
        // 1 and 0.35.
        assertEquals(Arrays.asList(1f, 0.35f), ys((DataSet<?>) line.getData().getDataSetByIndex(1)));
        // The third series carries over: 3 − 1 = 2 for last month, then 2 + 1 − 0.35 = 2.65.
        assertEquals(Arrays.asList(2f, 2.65f), ys((DataSet<?>) line.getData().getDataSetByIndex(2)));
        // the 进销存 button sends the same report and keeps the chosen people
        screen.doBack(null);
        // Clearing the line data lets the wait below see the btn_1 report arrive instead of the
        // earlier one.
        line.setData(null);
        SaleTest.tap(screen.findViewById(R.id.btn_1));
        waitUntil(() -> line.getData() != null);
        assertEquals(Arrays.asList(1f, 0.35f), ys((DataSet<?>) line.getData().getDataSetByIndex(1)));

        screen.doBack(null);
        pickOption(screen, R.id.ed_type, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.lin_03).getVisibility());
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        PieChart pie = screen.findViewById(R.id.pie_chart);
        waitUntil(() -> pie.getData() != null && pie.getVisibility() == View.VISIBLE);
        List<PieEntry> slices = ((DataSet<PieEntry>) pie.getData().getDataSet()).getValues();
        // Two slices of one hospital each, matching owner 2's sales at hospitals 1 and 2.
        assertEquals(Arrays.asList("1家", "1家"), slices.stream().map(PieEntry::getLabel).collect(Collectors.toList()));
        assertEquals(5, ((GridView) screen.findViewById(R.id.gv)).getAdapter().getCount());

        screen.doBack(null);
        pickOption(screen, R.id.ed_type, 2);
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        // The pie from option 1 still holds two slices, so the wait is on the count dropping to
        // one rather than on data being set.
        waitUntil(() -> ((DataSet<?>) pie.getData().getDataSet()).getEntryCount() == 1);
        PieEntry product = ((DataSet<PieEntry>) pie.getData().getDataSet()).getValues().get(0);
        assertEquals("阿莫西林胶囊", product.getLabel());
        // The product slice sums owner 2's category 1 sales of product 1 over both months: 1000 +
        // 300 + 50 = 1350; the category 0 sales are not in it.
        assertEquals(1350f, product.getY(), 0.01);
        // someone with no sales: nothing to show
        screen.doBack(null);
        // Person 5 has no seeded sales, so the report comes back empty and the no_data toast
        // shows.
        choosePeople(screen, 5);
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        waitUntil(() -> screen.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doctorAnalysisCountsByDepartmentOutputAndVisits() {
        // Owner 2 sold to doctors 2 and 4 at different hospitals, visiting doctor 2 twice and
        // doctor 4 once, all this month.
        sale(2, 1, 300, 1, 1, 2, day(0, 1));
        sale(2, 1, 50, 1, 2, 4, day(0, 1));
        visit(2, 2, 1, day(0, 1));
        visit(2, 2, 1, day(0, 2));
        visit(2, 4, 1, day(0, 2));
        AnalyzeDoctorActivity screen = (AnalyzeDoctorActivity) fromHub(R.id.lin_01);
        // The department report takes no months, so the time row is hidden and no month is picked
        // before confirming.
        pickOption(screen, R.id.ed_type, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.lin_time).getVisibility());
        choosePeople(screen, 2);
        chooseProduct(screen, 1);
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        PieChart pie = screen.findViewById(R.id.pie_chart);
        waitUntil(() -> pie.getData() != null);
        // Each label gives a department and its head count; doctors 2 and 4 fall into separate
        // slices.
        assertEquals(Arrays.asList("呼吸科(1人)", "心内科(1人)"), ((DataSet<PieEntry>) pie.getData().getDataSet())
                .getValues().stream().map(PieEntry::getLabel).collect(Collectors.toList()));

        screen.doBack(null);
        pickOption(screen, R.id.ed_type, 2);
        pickMonth(screen, R.id.ed_start, 1);
        pickMonth(screen, R.id.ed_end, 0);
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        BarChart bar = screen.findViewById(R.id.bar_chart);
        // The bar view is reused by the next report, so later waits cannot rely on getData()
        // turning non-null.
        waitUntil(() -> bar.getData() != null);
        assertEquals("医生产出", chartTitle(screen));
        assertEquals(Arrays.asList(1f, 1f, 0f, 0f, 0f), ys((DataSet<?>) bar.getData().getDataSetByIndex(0)));

        screen.doBack(null);
        pickOption(screen, R.id.ed_type, 3);
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        // Waits on the page title instead, because the output report's bar data is still set when
        // this report is requested.
        waitUntil(() -> "医生拜访次数".equals(chartTitle(screen)));
        assertEquals(Arrays.asList(1f, 1f, 0f, 0f, 0f), ys((DataSet<?>) bar.getData().getDataSetByIndex(0)));
    }

    @Test
    public void achievementRateAgainstTargets() {
        // Owner 2 has a category 0 sale of 600 and a category 1 sale of 300 of product 1, both
        // this month.
        sale(2, 0, 600, 1, 1, null, day(0, 1));
        sale(2, 1, 300, 1, 1, 2, day(0, 1));
        AnalyzeRateActivity screen = (AnalyzeRateActivity) fromHub(R.id.lin_03);
        // With nothing filled in, confirming first asks for the type.
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        assertEquals(screen.getString(R.string.analyze_input_xs), ShadowToast.getTextOfLatestToast());
        pickOption(screen, R.id.ed_type, 0);
        choosePeople(screen, 2);
        chooseProduct(screen, 1);
        // columnsNow gives the index of the current year, which the year field must then show.
        pickOption(screen, R.id.ed_year, columnsNow(screen));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), text(screen, R.id.ed_year));
        SaleTest.tap(screen.findViewById(R.id.tv_fix));
        // The rate text stays empty until the report arrives, so its length is the wait condition.
        waitUntil(() -> text(screen, R.id.tv_rate).length() > 0);
        assertEquals("购进达成率分析", ((TextView) screen.findViewById(R.id.lin_view).findViewById(R.id.title)).getText().toString());
        assertEquals("达成率为:50.00%", text(screen, R.id.tv_rate));
        assertEquals("600片", text(screen, R.id.tv_tongbi_num));
    }

    /** The year picker opens on the current year; keep it. */
    private static int columnsNow(Activity screen) {
        // Picker index of the current year in a list that begins at 1950: 1950 is index 0 and each
        // later year is one more.
        return Calendar.getInstance().get(Calendar.YEAR) - 1950;
    }

    @Test
    public void pickersReturnTheirChoiceToTheAnalysisScreen() {
        // Exercises the hospital analysis screen's three real choosers: people and orgs,
        // hospitals, and products.
        AnalyzeHoptialActivity screen = (AnalyzeHoptialActivity) fromHub(R.id.lin_02);
        // with no org tree loaded (the server away), 确定 does nothing
        Store store = serverAway();
        SaleTest.tap(screen.findViewById(R.id.ed_people));
        ChooseAnalyzePersonActivity unloaded = SaleTest.<ChooseAnalyzePersonActivity>nextController(screen).get();
        // With no tree loaded, 确定 leaves the picker open. It is then left, and the server
        // restarted with the same store.
        SaleTest.tap(unloaded.findViewById(R.id.tv_fix));
        assertFalse(unloaded.isFinishing());
        leave(unloaded);
        serverBack(store);
        // people chosen earlier stay chosen when their org is not opened again
        choosePeople(screen, 7);
        SaleTest.tap(screen.findViewById(R.id.ed_people));
        ActivityController<ChooseAnalyzePersonActivity> picker = SaleTest.nextController(screen);
        ChooseAnalyzePersonActivity again = picker.get();
        // The top org's name appearing means the tree has loaded; confirming at once must keep the
        // earlier choice.
        waitUntil(() -> texts(again).contains("医路行医药"));
        SaleTest.tap(again.findViewById(R.id.tv_fix));
        // The picker's own result code and intent are handed to the analysis screen, as the system
        // does when a screen finishes.
        shadowOf(screen).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        picker.pause().stop().destroy();
        assertEquals("周丽 ", text(screen, R.id.ed_people));
        // people and organisations: the tree of my org
        SaleTest.tap(screen.findViewById(R.id.ed_people));
        ChooseAnalyzePersonActivity people = SaleTest.<ChooseAnalyzePersonActivity>nextController(screen).get();
        waitUntil(() -> texts(people).contains("医路行医药"));
        View top = find(people.getWindow().getDecorView(), "医路行医药");
        // Climbs from the label to the first ancestor with a click listener, whose click opens the
        // top org's children.
        while (!top.hasOnClickListeners()) {
            top = (View) top.getParent();
        }
        top.performClick();
        waitUntil(() -> texts(people).contains("华东大区"));
        assertTrue(texts(people).containsAll(Arrays.asList("医路行医药", "华南大区", "总部直属组")));
        // Ticks the region's own box, found through its row, so the whole org is chosen rather
        // than a person.
        nodeOf(find(people.getWindow().getDecorView(), "华东大区")).findViewById(R.id.iv_check).performClick();
        SaleTest.tap(people.findViewById(R.id.tv_fix));
        shadowOf(screen).receiveResult(people.getIntent(), shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        // The field lists the earlier person and then the org, each followed by a space.
        assertEquals("周丽 华东大区 ", text(screen, R.id.ed_people));
        // hospitals of the chosen people
        SaleTest.tap(screen.findViewById(R.id.ed_hosptial));
        ChooseHosptialAnalyzeActivity hospitals = SaleTest.<ChooseHosptialAnalyzeActivity>nextController(screen).get();
        RecyclerView rv = hospitals.findViewById(R.id.rv);
        // Four hospitals for the chosen person and org arrive from the server, so the wait watches
        // the count.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        List<List<String>> rows = SaleTest.rows(rv);
        assertEquals("上海市第一人民医院", rows.get(0).get(0));
        ((TextView) hospitals.findViewById(R.id.ed_key)).setText("华山");
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // RecyclerView makes view holders only during layout, so it is measured and laid out at a
        // fixed size before the first row is clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The sure button counts the selected hospitals.
        assertEquals("确定(1)", text(hospitals, R.id.tv_sure));
        SaleTest.tap(hospitals.findViewById(R.id.tv_sure));
        shadowOf(screen).receiveResult(hospitals.getIntent(), shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
        assertEquals("复旦大学附属华山医院 ", text(screen, R.id.ed_hosptial));
        // products, narrowed on the search-conditions screen
        SaleTest.tap(screen.findViewById(R.id.ed_production_name));
        ChooseProductionAnalyzeActivity products = SaleTest.<ChooseProductionAnalyzeActivity>nextController(screen).get();
        RecyclerView prv = products.findViewById(R.id.rv);
        waitUntil(() -> prv.getAdapter() != null && prv.getAdapter().getItemCount() == 5);
        SaleTest.tap(products.findViewById(R.id.iv_search));
        AnalyzeProductionSearchActivity search = SaleTest.<AnalyzeProductionSearchActivity>nextController(products).get();
        ((TextView) search.findViewById(R.id.tv_name)).setText("头孢");
        SaleTest.tap(search.findViewById(R.id.tv_fix));
        shadowOf(products).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitUntil(() -> prv.getAdapter().getItemCount() == 1);
        prv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        prv.layout(0, 0, 1080, 1920);
        // Clicking the row sets the chooser's result, which is then handed to the analysis screen.
        prv.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(screen).receiveResult(products.getIntent(), shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        assertEquals("头孢克肟片(100mg*6片) ", text(screen, R.id.ed_production_name));
    }
}
