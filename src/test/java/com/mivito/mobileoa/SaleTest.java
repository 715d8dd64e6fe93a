/*
 * Robolectric tests drive the sales-figures screens from start to finish against the in-memory
 * store of the stub server. Each test seeds "sales" records with sale(), signs in and opens the
 * 销售统计 tile, then reads the lists by binding every adapter row through rows(). It asserts both on
 * the shown texts and on the stored records. A screen hands over to the next through the intent it
 * started, which nextController turns into a controller. A picker's result is simulated by pushing
 * the intent built by picked() through pause, newIntent and resume on the form's controller.
 */
package com.mivito.mobileoa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.MainActivity;
import com.mivito.mobileoa.activity.SaleCountActivity;
import com.mivito.mobileoa.activity.SaleStatisticalSearchActivity;
import com.mivito.mobileoa.activity.publish.PublishSaleActivity;
import com.mivito.mobileoa.activity.search.SaleSearchActivity;
import com.mivito.mobileoa.activity.statistical.SaleStatisticalActivity;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.fragment.SaleCxFragment;
import com.mivito.mobileoa.fragment.SaleGjFragment;
import com.mivito.mobileoa.fragment.SaleJxFragment;
import com.mivito.mobileoa.server.Lists;
import com.mivito.mobileoa.server.Store;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sales figures (销售统计): the three lists, add, edit, delete, search, the monthly summary and its drill-down.
 */
public class SaleTest extends AppTestCase {
    /**
     * Computed once when the class loads, so every test and every seeded record share the same
     * yyyy-MM-dd string that the forms and list rows show.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());

    /** Taps a view after the 500 ms in which the screens ignore repeated taps. */
    static void tap(View view) {
        // 550 ms clears the 500 ms tap guard with a 50 ms margin. Callers use this for a second
        // click on the same screen; a plain performClick would be ignored.
        pause(550);
        view.performClick();
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in and taps a tile of the main screen's grid. */
    static Activity openTile(String phone, String label) {
        // Callers that must later pause a screen and deliver a new intent to it use
        // openTileController instead of this unwrapped activity.
        return openTileController(phone, label).get();
    }

    static <T extends Activity> ActivityController<T> openTileController(String phone, String label) {
        // Every tile test signs in through the login form with the fixed password "secret", then
        // waits for the main screen it starts.
        com.mivito.mobileoa.activity.LoginActivity login = launch();
        signIn(login, phone, "secret");
        MainActivity main = next(login);
        RecyclerView grid = main.findViewById(R.id.rv);
        // The grid only has views for laid-out items, so a tile lower in the grid is not yet a
        // child. Each poll scrolls to the last item until a child carrying the label appears, but
        // only once the adapter has items.
        waitUntil(() -> {
            if (tile(grid, label) == null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            }
            return tile(grid, label) != null;
        });
        tile(grid, label).performClick();
        return nextController(main);
    }

    /**
     * Matches the label against every text inside each attached child. It returns null while the
     * tile is not laid out, which the caller's wait loop relies on.
     */
    private static View tile(RecyclerView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(label)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the activity to start another screen and returns its controller. */
    static <T extends Activity> ActivityController<T> nextController(Activity from) {
        // The intent that the activity started passes through parceled before open builds a
        // controller for the target screen. The caller still has to drive its lifecycle.
        return open(parceled(started(from)));
    }

    /**
     * Each tab shows one category: 0 in 购进, 1 in 纯销, 2 in 竞销. Price stays null and the distributor
     * empty unless a test sets them. Production, hospital, doctor and owner are embedded as the
     * store's rows for those ids, and a null doctor leaves that key null. Tests keep the returned
     * record to look up its "id" later.
     */
    private JSONObject sale(int owner, int category, int count, int production, int hospital, Integer doctor, String date) {
        JSONObject r = new JSONObject(true);
        r.put("category", category);
        r.put("count", count);
        r.put("price", null);
        r.put("pss", "");
        r.put("uploadDate", date);
        r.put("production", server.store().production(production));
        r.put("hospital", server.store().hospital(hospital));
        r.put("doctor", doctor == null ? null : server.store().doctor(doctor));
        r.put("belongTo", server.store().person(owner));
        return server.store().add("sales", r);
    }

    /**
     * Stepping back whole months from day 1 and only then setting the day gives that day of a
     * month earlier. For example, monthsAgo(1, 1) is the first of last month, the oldest date the
     * list may delete. Callers pass days of 28 or less, which exist in every month.
     */
    private static String monthsAgo(int months, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -months);
        c.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static Fragment tab(SaleCountActivity screen, Class<?> type) {
        // Searches the screen's fragment manager. A tab that is missing fails the test with an
        // AssertionError rather than a null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type);
    }

    private static RecyclerView list(Fragment f) {
        // Needs the fragment's view to exist, so call it only after the sales screen has been set
        // up.
        return f.getView().findViewById(R.id.home_view);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.home_view);
    }

    /** The texts of every row of a sales list, bound as the adapter binds them. */
    static List<List<String>> rows(RecyclerView rv) {
        // Creates and binds a fresh holder of view type 0 for every position. This reads rows that
        // are off screen and never laid out, and it assumes the sales adapters use a single view
        // type. Each row's texts come in view-hierarchy order.
        List<List<String>> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, i);
            out.add(texts(holder.itemView));
        }
        return out;
    }

    private static <T> T parse(JSONObject json, Class<T> type) {
        // Round-trips the store row through a JSON string so fastjson maps it onto the entity
        // class that the screens expect as a Serializable extra.
        return JSON.parseObject(json.toJSONString(), type);
    }

    /** What a picker hands back to the form it was opened from (readyGo to a singleTask screen). */
    private Intent picked(Activity form, int production, Integer hospital, Integer doctor) {
        // The intent targets the form's own class, as a picker returning to a singleTask screen
        // does. Hospital and doctor are left out entirely when null, so the form sees those extras
        // as absent.
        Intent i = new Intent(form, form.getClass());
        Bundle b = new Bundle();
        b.putSerializable("production", parse(server.store().production(production), ProductionInfo.class));
        if (hospital != null) {
            b.putSerializable("hospital", parse(server.store().hospital(hospital), HospitalInfo.class));
        }
        if (doctor != null) {
            b.putSerializable("doctor", parse(server.store().doctor(doctor), DoctorInfo.class));
        }
        i.putExtras(b);
        return i;
    }

    /** Swipes a row of a sales list as the user does, through the list's touch helper callback. */
    private static void swipe(RecyclerView rv, int position, int direction) {
        // Uses the last ItemTouchHelper registered as an item decoration and reads its private
        // mCallback by reflection, because there is no public getter.
        try {
            ItemTouchHelper helper = null;
            for (int i = 0; i < rv.getItemDecorationCount(); i++) {
                if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                    helper = (ItemTouchHelper) rv.getItemDecorationAt(i);
                }
            }
            Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
            f.setAccessible(true);
            ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
            // Measures and lays out the list at 1080x1920 first. Without a layout,
            // findViewHolderForAdapterPosition finds no holder for the position.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            // Calls onSwiped directly, so the screen reacts exactly as after a full swipe, with no
            // gesture simulated.
            callback.onSwiped(rv.findViewHolderForAdapterPosition(position), direction);
        } catch (ReflectiveOperationException e) {
            // Turns any reflection failure into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private List<JSONObject> stored(int category) {
        // Returns the records in the store's table order, filtered by category only, whatever
        // their owner.
        return server.store().table("sales").stream().filter(r -> r.getIntValue("category") == category)
                .collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void tabsListOwnRecordsOfTheirCategoryPaged() {
        // Twelve own purchase records with counts 10 to 21, one record each in the other two tabs,
        // and one purchase record of owner 2 that must never be listed.
        for (int i = 0; i < 12; i++) {
            sale(1, 0, 10 + i, 1, 1, null, TODAY);
        }
        sale(1, 1, 7, 3, 1, 1, TODAY);
        sale(1, 2, 8, 6, 1, 1, TODAY);
        sale(2, 0, 99, 1, 1, null, TODAY);
        SaleCountActivity screen = (SaleCountActivity) openTile("13800000001", "销售统计");
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("购进", "纯销", "竞销")));
        Fragment gj = tab(screen, SaleGjFragment.class);
        Fragment cx = tab(screen, SaleCxFragment.class);
        Fragment jx = tab(screen, SaleJxFragment.class);
        // The first page holds 10 of the 12 own records. Row 0 has count 21 (10 + 11), the last
        // one added, so the newest comes first.
        waitUntil(() -> list(gj).getAdapter().getItemCount() == 10 && list(cx).getAdapter().getItemCount() == 1
                && list(jx).getAdapter().getItemCount() == 1);
        assertEquals(java.util.Arrays.asList("阿莫西林胶囊(0.25g*24粒)", "21 / 盒", "上海市第一人民医院", TODAY),
                rows(list(gj)).get(0));
        assertEquals("陈志明 / 上海市第一人民医院", rows(list(cx)).get(0).get(2));
        BGARefreshLayout refresh = gj.getView().findViewById(R.id.rl_modulename_refresh);
        // a load-more that fails ends its footer, and the next one asks for the same page again
        Store store = serverAway();
        // With the server away, the load-more request fails. Idling the main looper in 100 ms
        // steps lets the failure callback run and end the footer.
        refresh.beginLoadingMore();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !refresh.isLoadingMore();
        });
        // Once the server is back, load-more must ask for the second page again: 10 + 2 = 12 rows.
        // A third call gets nothing and toasts 没有更多数据, with the count still 12. Owner 2's record
        // would have made it 13.
        serverBack(store);
        ((BGARefreshLayout.BGARefreshLayoutDelegate) gj).onBGARefreshLayoutBeginLoadingMore(refresh);
        waitUntil(() -> list(gj).getAdapter().getItemCount() == 12);
        ((BGARefreshLayout.BGARefreshLayoutDelegate) gj).onBGARefreshLayoutBeginLoadingMore(refresh);
        waitUntil(() -> "没有更多数据".equals(toast()));
        assertEquals(12, list(gj).getAdapter().getItemCount());
    }

    @Test
    public void addRecordInCurrentTabWithDistributorOfHospitalRegion() {
        SaleCountActivity screen = (SaleCountActivity) openTile("13800000001", "销售统计");
        Fragment gj = tab(screen, SaleGjFragment.class);
        // The tab's adapter must exist before the add button is tapped, so that the new record can
        // land in the visible list.
        waitUntil(() -> list(gj).getAdapter() != null);
        screen.findViewById(R.id.iv_add).performClick();
        ActivityController<PublishSaleActivity> form = nextController(screen);
        PublishSaleActivity publish = form.get();
        assertEquals("购进", ((TextView) publish.findViewById(R.id.title)).getText().toString());
        AutoCompleteTextView vender = publish.findViewById(R.id.ed_vender);
        // The distributor field's suggestions, five of them, arrive from the server before any
        // product is picked.
        waitUntil(() -> vender.getAdapter() != null && vender.getAdapter().getCount() == 5);
        // Pausing, delivering the picker's intent and resuming mimics a return to the form; the
        // product, hospital and unit are filled from the extras.
        form.pause().newIntent(picked(publish, 1, 1, null)).resume();
        assertEquals("阿莫西林胶囊(0.25g*24粒)", ((TextView) publish.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上海市第一人民医院", ((TextView) publish.findViewById(R.id.tv_recevicer)).getText().toString());
        assertEquals("盒", ((TextView) publish.findViewById(R.id.tv_package_unit)).getText().toString());
        ((TextView) publish.findViewById(R.id.ed_num)).setText("30");
        ((TextView) publish.findViewById(R.id.tv_price)).setText("12.5");
        ((TextView) publish.findViewById(R.id.tv_time)).setText(TODAY);
        // The dialog offers the distributors that match the picked hospital, two here. Confirming
        // with the default selection fills the first of them into the field.
        publish.findViewById(R.id.btn_choose).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getItems().size());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("国药控股上海有限公司", vender.getText().toString());
        publish.findViewById(R.id.tv_fix).performClick();
        waitUntil(publish::isFinishing);
        assertEquals("上报成功", toast());
        // The store held no sales before this form, so the only category-0 record is the one just
        // posted.
        JSONObject rec = stored(0).get(0);
        assertEquals(30, rec.getIntValue("count"));
        assertEquals(12.5, rec.getDoubleValue("price"), 0.001);
        assertEquals("国药控股上海有限公司", rec.getString("pss"));
        assertEquals(1, Lists.getInt(rec, "belongTo.id"));
        // The tab shows the new record as soon as the form finishes, without a pull to refresh. A
        // record with a price and a distributor has five texts, where a bare record has four.
        assertEquals(1, list(gj).getAdapter().getItemCount());
        assertEquals(java.util.Arrays.asList("阿莫西林胶囊(0.25g*24粒)", "30 / 盒   12.5元", "上海市第一人民医院",
                "配送商:国药控股上海有限公司", TODAY), rows(list(gj)).get(0));
    }

    @Test
    public void formRefusesZeroCountBadPriceAndMissingDate() {
        SaleCountActivity screen = (SaleCountActivity) openTile("13800000001", "销售统计");
        screen.findViewById(R.id.iv_add).performClick();
        ActivityController<PublishSaleActivity> form = nextController(screen);
        PublishSaleActivity publish = form.get();
        // Opening the form with no product picked toasts input_name at once.
        assertEquals(publish.getString(R.string.input_name), toast());
        form.pause().newIntent(picked(publish, 1, 1, null)).resume();
        TextView fix = publish.findViewById(R.id.tv_fix);
        ((TextView) publish.findViewById(R.id.ed_num)).setText("3");
        // With a count but no date, input_time is toasted and the submit button stays disabled.
        // Setting a date enables it.
        assertEquals(publish.getString(R.string.input_time), toast());
        assertFalse(fix.isEnabled());
        ((TextView) publish.findViewById(R.id.tv_time)).setText(TODAY);
        assertTrue(fix.isEnabled());
        ((TextView) publish.findViewById(R.id.ed_num)).setText("0");
        // Clicks within 500 ms of each other are ignored, so each submit attempt goes through
        // tap().
        tap(fix);
        assertEquals(publish.getString(R.string.input_num_zero), toast());
        ((TextView) publish.findViewById(R.id.ed_num)).setText("3");
        ((TextView) publish.findViewById(R.id.tv_price)).setText("0");
        tap(fix);
        assertEquals(publish.getString(R.string.input_sale_zero), toast());
        ((TextView) publish.findViewById(R.id.tv_price)).setText(".");
        tap(fix);
        // A lone "." and a price with three decimals, 1.234, are both refused with
        // input_sale_money.
        assertEquals(publish.getString(R.string.input_sale_money), toast());
        ((TextView) publish.findViewById(R.id.tv_price)).setText("1.234");
        tap(fix);
        assertEquals(publish.getString(R.string.input_sale_money), toast());
        // After every refused submit the form stays open and the "sales" table stays empty.
        assertFalse(publish.isFinishing());
        assertTrue(server.store().table("sales").isEmpty());
    }

    @Test
    public void swipeRightEditsRecordOnServerAndInList() {
        // A 纯销 record with a doctor, so the edit form shows doctor and hospital together.
        JSONObject rec = sale(1, 1, 7, 3, 1, 1, TODAY);
        SaleCountActivity screen = (SaleCountActivity) openTile("13800000001", "销售统计");
        Fragment cx = tab(screen, SaleCxFragment.class);
        waitUntil(() -> list(cx).getAdapter().getItemCount() == 1);
        // Swiping right opens the form in edit mode: the title gains 修改, the button reads 修改, the
        // fields are prefilled and the price row is hidden for this category.
        swipe(list(cx), 0, ItemTouchHelper.RIGHT);
        ActivityController<PublishSaleActivity> form = nextController(screen);
        PublishSaleActivity publish = form.get();
        assertEquals("修改纯销", ((TextView) publish.findViewById(R.id.title)).getText().toString());
        assertEquals("修改", ((TextView) publish.findViewById(R.id.tv_fix)).getText().toString());
        assertEquals("7", ((TextView) publish.findViewById(R.id.ed_num)).getText().toString());
        assertEquals("陈志明 / 上海市第一人民医院", ((TextView) publish.findViewById(R.id.tv_recevicer)).getText().toString());
        assertEquals(View.GONE, publish.findViewById(R.id.lin_price).getVisibility());
        ((TextView) publish.findViewById(R.id.ed_num)).setText("45");
        publish.findViewById(R.id.tv_fix).performClick();
        waitUntil(publish::isFinishing);
        assertEquals("修改成功", toast());
        // The change is saved under the same id, and the list row is updated in place rather than
        // added.
        assertEquals(45, server.store().find("sales", rec.getIntValue("id")).getIntValue("count"));
        assertEquals(1, list(cx).getAdapter().getItemCount());
        assertEquals("45 / 盒", rows(list(cx)).get(0).get(1));
    }

    @Test
    public void swipeLeftDeletesOnlyFromLastMonthOn() {
        // One record on the 28th two months back, just outside the deletable range, and one on the
        // first of last month, its first deletable day.
        JSONObject old = sale(1, 0, 5, 1, 1, null, monthsAgo(2, 28));
        JSONObject firstOfLastMonth = sale(1, 0, 6, 1, 1, null, monthsAgo(1, 1));
        SaleCountActivity screen = (SaleCountActivity) openTile("13800000001", "销售统计");
        Fragment gj = tab(screen, SaleGjFragment.class);
        // Newest first, so position 1 is the older record.
        waitUntil(() -> list(gj).getAdapter().getItemCount() == 2);
        swipe(list(gj), 1, ItemTouchHelper.LEFT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the delete on the older record only toasts the range rule. The dialog stays
        // open and the record stays stored, so the dialog is cancelled by hand.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("删除的有效期是上月至本月数据！", toast());
        assertTrue(dialog.isShowing());
        assertNotNull(server.store().find("sales", old.getIntValue("id")));
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // The record on the first of last month is at position 0, and confirming deletes it from
        // the store and from the list. The remaining row's fourth text is the older date.
        swipe(list(gj), 0, ItemTouchHelper.LEFT);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitUntil(() -> list(gj).getAdapter().getItemCount() == 1);
        assertEquals(null, server.store().find("sales", firstOfLastMonth.getIntValue("id")));
        assertEquals(monthsAgo(2, 28), rows(list(gj)).get(0).get(3));
    }

    @Test
    public void searchNarrowsTheTabsList() {
        sale(1, 0, 5, 1, 1, null, TODAY);
        // Only this record gets a distributor, set after it is stored. The third record matches
        // the same product and hospital, but its date lies outside the range searched below.
        JSONObject wanted = sale(1, 0, 6, 2, 2, null, TODAY);
        wanted.put("pss", "上海医药分销有限公司");
        sale(1, 0, 7, 2, 2, null, monthsAgo(3, 10));
        ActivityController<SaleCountActivity> count = openTileController("13800000001", "销售统计");
        SaleCountActivity screen = count.get();
        Fragment gj = tab(screen, SaleGjFragment.class);
        waitUntil(() -> list(gj).getAdapter().getItemCount() == 3);
        screen.findViewById(R.id.iv_search).performClick();
        ActivityController<SaleSearchActivity> form = nextController(screen);
        SaleSearchActivity search = form.get();
        form.pause().newIntent(picked(search, 2, 2, null)).resume();
        assertEquals("复旦大学附属华山医院", ((TextView) search.findViewById(R.id.tv_recevicer)).getText().toString());
        search.findViewById(R.id.btn_choose).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 1 selects the second distributor the dialog offers, which is the one set on the
        // wanted record.
        dialog.setSelectedIndex(1);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("上海医药分销有限公司", ((TextView) search.findViewById(R.id.ed_vender)).getText().toString());
        ((TextView) search.findViewById(R.id.tv_time)).setText(monthsAgo(1, 1));
        ((TextView) search.findViewById(R.id.tv_time2)).setText(TODAY);
        // The search screen starts the count screen with its criteria. Delivering that intent to
        // the running controller as a new intent filters the tab: product, hospital, distributor
        // and the range from the first of last month to today leave count 6.
        search.findViewById(R.id.tv_fix).performClick();
        count.pause().newIntent(started(search)).resume();
        waitUntil(() -> list(gj).getAdapter().getItemCount() == 1);
        assertEquals("6 / 盒", rows(list(gj)).get(0).get(1));
    }

    @Test
    public void aSalesSearchAfterAPurchaseSearchWithADistributorFindsTheRecord() {
        sale(1, 1, 9, 1, 1, 2, TODAY);
        sale(1, 1, 4, 2, 2, null, TODAY);
        ActivityController<SaleCountActivity> count = openTileController("13800000001", "销售统计");
        SaleCountActivity screen = count.get();
        Fragment cx = tab(screen, SaleCxFragment.class);
        waitUntil(() -> list(cx).getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.iv_search).performClick();
        // A first search on the purchase tab that sets only a distributor.
        SaleSearchActivity purchase = SaleTest.<SaleSearchActivity>nextController(screen).get();
        ((TextView) purchase.findViewById(R.id.ed_vender)).setText("上海医药分销有限公司");
        purchase.findViewById(R.id.tv_fix).performClick();
        count.pause().newIntent(started(purchase)).resume();

        ((View) find(screen.findViewById(R.id.tabs), "纯销").getParent()).performClick();
        // tap() because the search button was clicked less than 500 ms before.
        tap(screen.findViewById(R.id.iv_search));
        ActivityController<SaleSearchActivity> form = nextController(screen);
        SaleSearchActivity search = form.get();
        // Both 纯销 records have an empty distributor. A single matching row with count 9 shows that
        // the earlier distributor criterion is not carried into this search.
        form.pause().newIntent(picked(search, 1, 1, 2)).resume();
        assertEquals("刘静 / 上海市第一人民医院", ((TextView) search.findViewById(R.id.tv_recevicer)).getText().toString());
        search.findViewById(R.id.tv_fix).performClick();
        count.pause().newIntent(started(search)).resume();
        waitUntil(() -> list(cx).getAdapter().getItemCount() == 1);
        assertEquals("9 / 盒", rows(list(cx)).get(0).get(1));
    }

    @Test
    public void monthlySummaryAndItsDrillDown() {
        // Eleven records of 10 today for product 1 at hospital 1 sum to 110. The record of 7 for
        // product 2 gives a second row. Last month's 100 and owner 2's 50 must not count this
        // month.
        for (int i = 0; i < 11; i++) {
            sale(1, 0, 10, 1, 1, null, TODAY);
        }
        sale(1, 0, 7, 2, 2, null, TODAY);
        sale(1, 0, 100, 1, 1, null, monthsAgo(1, 15));
        sale(2, 0, 50, 1, 1, null, TODAY);
        SaleCountActivity screen = (SaleCountActivity) openTile("13800000001", "销售统计");
        screen.findViewById(R.id.statistical).performClick();
        SaleStatisticalActivity summary = SaleTest.<SaleStatisticalActivity>nextController(screen).get();
        LinearLayout table = summary.findViewById(R.id.table);
        // One summary row per product and hospital pair, so 2 rows. The third text of each row is
        // the summed count.
        waitUntil(() -> table.getChildCount() == 2);
        assertEquals("购进汇总", ((TextView) summary.findViewById(R.id.title)).getText().toString());
        assertEquals("医院", ((TextView) summary.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(java.util.Arrays.asList("阿莫西林胶囊\n0.25g*24粒", "上海市第一人民医院", "110"), texts(table.getChildAt(0)));
        assertEquals("7", texts(table.getChildAt(1)).get(2));
        // Drilling into the 110 row lists its 11 records paged by 10, and loading more brings in
        // the last one.
        table.getChildAt(0).performClick();
        SaleStatisticalSearchActivity drill = SaleTest.<SaleStatisticalSearchActivity>nextController(summary).get();
        waitUntil(() -> list(drill).getAdapter().getItemCount() == 10);
        ((BGARefreshLayout.BGARefreshLayoutDelegate) drill).onBGARefreshLayoutBeginLoadingMore(
                drill.findViewById(R.id.rl_modulename_refresh));
        waitUntil(() -> list(drill).getAdapter().getItemCount() == 11);
        // The previous-month button rebuilds the table with last month's single row of 100.
        summary.findViewById(R.id.iv_previous).performClick();
        waitUntil(() -> table.getChildCount() == 1);
        assertEquals("100", texts(table.getChildAt(0)).get(2));
    }
}
