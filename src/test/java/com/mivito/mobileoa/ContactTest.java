/*
 * Drives the customer-contact screens end to end under Robolectric, checking both the rendered
 * texts and the stored JSON. Each test seeds or reads the server store, opens a screen through
 * helpers inherited from CustomerTestCase, taps views, and then checks the texts shown and the
 * intents each screen starts. Screens are chained by taking the intent one activity started (via
 * next or started) and opening it, so the order of taps matters. Loads are asynchronous, so
 * assertions are preceded by waitUntil polls. waitThrottle separates taps that would otherwise
 * follow one another closely.
 */
package com.mivito.mobileoa;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.CompleteInformationActivity;
import com.mivito.mobileoa.activity.ContactActivity;
import com.mivito.mobileoa.activity.ContactResultActivity;
import com.mivito.mobileoa.activity.choose.ChooseDoctorActivity;
import com.mivito.mobileoa.activity.choose.ChooseHosptialActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionActivity;
import com.mivito.mobileoa.activity.choose.SearchHospitalActivity;
import com.mivito.mobileoa.activity.detail.DetailDoctorActivity;
import com.mivito.mobileoa.activity.publish.PublishVisitActivity;
import com.mivito.mobileoa.activity.search.ContactSearchActivity;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer contacts: the address book, the contact search, the doctor detail and profile, and the
 * product, hospital and doctor pickers, driven through the real screens and the server stand-in.
 */
public class ContactTest extends CustomerTestCase {

    /** Address book: hospitals paged from the server; a hospital opens its doctors, a doctor its detail. */
    @Test
    public void addressBookPagesHospitalsAndOpensDoctors() {
        // Seven extra hospitals are linked to the manager's staff record through hospitalIds, so
        // the manager's address book runs past one page. The JSON literal carries no id, so
        // h.getIntValue("id") reads the id that store().add put on it; that is why the id is read
        // only after the add.
        for (int i = 1; i <= 7; i++) {
            JSONObject h = JSONObject.parseObject("{\"name\":\"测试医院" + i + "\",\"level\":\"二甲\",\"address\":{\"address\":\"测试路" + i
                    + "号\",\"provincial\":\"北京市\",\"city\":\"北京市\"},\"productionIds\":[1]}");
            store().add("hospitals", h);
            store().find("staff", MANAGER).getJSONArray("hospitalIds").add(h.getIntValue("id"));
        }
        // openFromHome signs in with the given phone number and opens the home tile with that
        // label; the returned controller's get gives the contact screen.
        ContactActivity contact = (ContactActivity) openFromHome("13800000001", "客户通讯录").get();
        RecyclerView list = contact.findViewById(R.id.rv);
        row(list, "上海市第一人民医院");
        assertTrue(texts(list).contains("上海市虹口区武进路85号"));
        // The first page holds 10 rows. The seeded data brings the list to 12 in all, so the
        // second page adds 2.
        assertEquals(10, list.getAdapter().getItemCount());

        // Calls the refresh layout's load-more callback directly instead of simulating a swipe;
        // the second page takes the count from 10 to 12.
        contact.onBGARefreshLayoutBeginLoadingMore(contact.findViewById(R.id.rl_modulename_refresh));
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // A further load-more finds nothing left: the screen shows the no-data toast and the count
        // stays at 12.
        contact.onBGARefreshLayoutBeginLoadingMore(contact.findViewById(R.id.rl_modulename_refresh));
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // Tapping a hospital row opens its doctor picker; next returns the activity that the
        // contact screen started.
        tap(row(list, "上海市第一人民医院"));
        ChooseDoctorActivity doctors = next(contact);
        ListView lv = doctors.findViewById(R.id.lv);
        // This hospital has two doctors; the item at index 1 is the one whose detail is opened
        // below.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("刘静", ((DoctorInfo) lv.getAdapter().getItem(1)).getName());
        waitThrottle();
        // Both position and id are 1 here, and a null view is passed because only the adapter
        // position is needed.
        lv.performItemClick(null, 1, 1);
        DetailDoctorActivity detail = next(doctors);
        // The detail fills in asynchronously, so the test waits for the doctor's name before
        // checking the hospital, department and title.
        waitUntil(() -> texts(detail).contains("刘静"));
        assertTrue(texts(detail).containsAll(Arrays.asList("上海市第一人民医院", "呼吸科", "副主任医师")));
    }

    /** Contact search in hospital and doctor mode; the last search comes back filled in. */
    @Test
    public void contactSearchByHospitalAndDoctorRemembersLastSearch() {
        ContactActivity contact = (ContactActivity) openFromHome("13800000001", "客户通讯录").get();
        tap(contact.findViewById(R.id.iv_search));
        ContactSearchActivity search = next(contact);
        // Before any search mode is picked, the confirm button is disabled.
        assertFalse(search.findViewById(R.id.tv_fix).isEnabled());
        // tv_type opens a choice dialog, and pick selects the item with the given text. Hospital
        // mode shows the province and city row.
        tap(search.findViewById(R.id.tv_type));
        pick("医院");
        assertEquals(View.VISIBLE, search.findViewById(R.id.lin_hosptial).getVisibility());
        ((TextView) search.findViewById(R.id.tv_name)).setText("医院");
        tap(search.findViewById(R.id.tv_provice));
        pick("广东省");
        tap(search.findViewById(R.id.tv_city));
        pick("广州市");
        // Confirming starts the result screen instead of searching in place. The query travels as
        // intent extras, with the province under the key "provice".
        tap(search.findViewById(R.id.tv_fix));
        Intent query = started(search);
        assertEquals("广东省", query.getStringExtra("provice"));
        // started only returns the intent, so the result screen is opened by hand from it.
        ContactResultActivity result = (ContactResultActivity) open(query).get();
        RecyclerView list = result.findViewById(R.id.rv);
        row(list, "中山大学附属第三医院");
        // Exactly two hospitals match the name, province and city, and the row for the first
        // hospital comes first.
        List<String> hospitals = rows(list);
        assertEquals(2, hospitals.size());
        assertTrue(hospitals.get(0).startsWith("广州市第一人民医院"));

        // A brand-new search activity shows the previous type, province and city, so the last
        // search outlives the activity that made it.
        ContactSearchActivity again = (ContactSearchActivity) open(new Intent(RuntimeEnvironment.getApplication(), ContactSearchActivity.class)).get();
        assertTrue(texts(again).containsAll(Arrays.asList("医院", "广东省", "广州市")));
        tap(again.findViewById(R.id.tv_type));
        pick("医生");
        // Switching to doctor mode hides the province and city row.
        assertEquals(View.GONE, again.findViewById(R.id.lin_hosptial).getVisibility());
        ((TextView) again.findViewById(R.id.tv_name)).setText("");
        ((TextView) again.findViewById(R.id.tv_ks)).setText("内分泌");
        // This doctor search uses only the department text, because the name field was cleared
        // above.
        tap(again.findViewById(R.id.tv_fix));
        ContactResultActivity doctors = (ContactResultActivity) open(started(again)).get();
        RecyclerView doctorList = doctors.findViewById(R.id.rv);
        row(doctorList, "徐磊");
        // Each doctor row reads as name, department, " / " and hospital. Two doctors match.
        assertTrue(rows(doctorList).contains("黄文 内分泌科 / 复旦大学附属华山医院"));
        assertEquals(2, rows(doctorList).size());
        tap(row(doctorList, "黄文"));
        // Tapping a doctor result starts the doctor detail screen.
        assertEquals(DetailDoctorActivity.class.getName(), started(doctors).getComponent().getClassName());
    }

    /** Doctor detail: fields, visit summaries, message and call (and the call refused without permission). */
    @Test
    public void doctorDetailShowsFieldsSummariesAndContactButtons() {
        // The summary and leaveDate are set on the stored visit after seeding, so the detail lists
        // it among the visit summaries.
        JSONObject visit = seedVisit(REP, 1, 1, "2026-01-05", 0, 2, "介绍新品");
        visit.put("summary", "医生对新品有兴趣");
        visit.put("leaveDate", 1767600000000L);
        // Signs in with the second account, then opens the detail directly with the doctor id as
        // the "id" extra.
        signIn(launch(), "13800000002", "secret");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDoctorActivity.class);
        intent.putExtra("id", 1);
        DetailDoctorActivity detail = (DetailDoctorActivity) open(intent).get();
        waitUntil(() -> texts(detail).containsAll(Arrays.asList("陈志明", "拜访动态")));
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("上海市第一人民医院", "心内科", "主任医师", "13900000001", "男")));
        ListView summaries = detail.findViewById(R.id.lv);
        assertEquals(1, summaries.getAdapter().getCount());
        // A summary row is a single text that joins the date, the visitor's name and the summary,
        // separated by two spaces.
        assertEquals(Arrays.asList("2026-01-05  王小明  拜访总结:医生对新品有兴趣"), texts(summaries.getAdapter().getView(0, null, summaries)));

        // The message button starts ACTION_VIEW with an smsto URI for the doctor's phone number.
        tap(detail.findViewById(R.id.iv_message));
        Intent sms = started(detail);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:13900000001", sms.getDataString());

        // The call button requests CALL_PHONE through the RxPermissions fragment. The test answers
        // that request as denied by calling the fragment's onRequestPermissionsResult, then idles
        // the main looper so the denial reaches the screen.
        tap(detail.findViewById(R.id.iv_telephone));
        ((android.app.Fragment) detail.getFragmentManager().findFragmentByTag("com.tbruyelle.rxpermissions.RxPermissions"))
                .onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A denial shows a MaterialDialog that points the user to the phone's settings.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("请去您的手机设置页面里面打开医路行电话权限"));
        latestDialog().dismiss();

        // Once the permission is granted on the shadow application, the next tap places the call
        // directly with ACTION_CALL and shows no dialog.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        waitThrottle();
        tap(detail.findViewById(R.id.iv_telephone));
        Intent call = started(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    /** Completing a profile stores the fields on the server and shows them on the detail; bad input is refused. */
    @Test
    public void completeProfileIsStoredAndShownWithFormatChecks() {
        signIn(launch(), "13800000002", "secret");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDoctorActivity.class);
        intent.putExtra("id", 2);
        DetailDoctorActivity detail = (DetailDoctorActivity) open(intent).get();
        waitUntil(() -> texts(detail).contains("刘静"));
        // tv_fix on the detail opens the profile completion form for this doctor.
        tap(detail.findViewById(R.id.tv_fix));
        CompleteInformationActivity form = next(detail);
        TextView email = form.findViewById(R.id.tv_email);
        TextView card = form.findViewById(R.id.tv_card);
        // The checks run in order, email format first and ID card second. Each refusal shows a
        // toast and stores nothing.
        email.setText("liujing#example");
        tap(form.findViewById(R.id.tv_fix));
        assertEquals("您输入的邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        email.setText("liujing@example.com");
        card.setText("12345");
        waitThrottle();
        tap(form.findViewById(R.id.tv_fix));
        assertEquals("您输入的身份证格式有误", ShadowToast.getTextOfLatestToast());
        // Neither refusal has reached the store, so the doctor still has no email.
        assertNull(store().find("doctors", 2).getString("email"));

        // An 18-character card ending in X passes the check; with a valid email as well, the form
        // saves and finishes.
        card.setText("11010519800101123X");
        ((TextView) form.findViewById(R.id.tv_school)).setText("复旦大学医学院");
        waitThrottle();
        tap(form.findViewById(R.id.tv_fix));
        waitUntil(form::isFinishing);
        JSONObject stored = store().find("doctors", 2);
        assertEquals("liujing@example.com", stored.getString("email"));
        assertEquals("11010519800101123X", stored.getString("card"));
        assertEquals("复旦大学医学院", stored.getString("school"));
        // The extra fields sit in a collapsed section that stays empty until lin_statue is tapped.
        assertTrue(texts(detail.findViewById(R.id.lin_more)).isEmpty());
        tap(detail.findViewById(R.id.lin_statue));
        assertTrue(texts(detail.findViewById(R.id.lin_more)).containsAll(Arrays.asList("liujing@example.com", "复旦大学医学院")));
    }

    /** Product (pinyin-sorted, filtered), hospital (with its search) and doctor picks arrive in the caller's field. */
    @Test
    public void pickProductHospitalAndDoctorIntoCallersField() {
        signIn(launch(), "13800000002", "secret");
        ActivityController<PublishVisitActivity> publish = open(new Intent(RuntimeEnvironment.getApplication(), PublishVisitActivity.class));
        // Tapping the customer field starts a chain of choosers: product, then hospital, then
        // doctor. The caller's class is passed along in "clazz" so the last chooser can return
        // there.
        tap(publish.get().findViewById(R.id.ed_customer));
        ChooseProductionActivity products = next(publish.get());
        ListView lv = products.findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter().getCount() == 3);
        // The three products are listed in pinyin order.
        assertEquals(Arrays.asList("阿莫西林胶囊", "头孢克肟片", "硝苯地平缓释片"), Arrays.asList(
                name(lv, 0), name(lv, 1), name(lv, 2)));
        ((TextView) products.findViewById(R.id.filter_edit)).setText("xb");
        // The filter matches pinyin initials, so "xb" leaves a single product.
        assertEquals(1, lv.getAdapter().getCount());
        ((TextView) products.findViewById(R.id.filter_edit)).setText("阿莫");
        // Filtering by Chinese text works as well.
        assertEquals("阿莫西林胶囊", name(lv, 0));
        waitThrottle();
        lv.performItemClick(null, 0, 0);
        Intent toHospital = started(products);
        assertEquals(ChooseHosptialActivity.class.getName(), toHospital.getComponent().getClassName());
        assertEquals(PublishVisitActivity.class, toHospital.getSerializableExtra("clazz"));

        // The hospital chooser is opened from the intent the product chooser started, and it lists
        // two hospitals for the chosen product.
        ChooseHosptialActivity hospitals = (ChooseHosptialActivity) open(toHospital).get();
        RecyclerView list = hospitals.findViewById(R.id.rv);
        row(list, "复旦大学附属华山医院");
        assertEquals(2, rows(list).size());
        tap(hospitals.findViewById(R.id.iv_search));
        Intent searchIntent = started(hospitals);
        // The search screen returns its query as an activity result. Robolectric does not route
        // results between separately built activities, so the test feeds the result back by hand
        // with receiveResult.
        SearchHospitalActivity search = (SearchHospitalActivity) open(searchIntent).get();
        ((TextView) search.findViewById(R.id.tv_name)).setText("华山");
        tap(search.findViewById(R.id.tv_fix));
        assertTrue(search.isFinishing());
        shadowOf(hospitals).receiveResult(searchIntent, android.app.Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The hospital list reloads with the search applied and keeps only the matching row.
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("复旦大学附属华山医院"));
        tap(row(list, "复旦大学附属华山医院"));

        // Picking the hospital opens the doctor picker for that hospital.
        ChooseDoctorActivity doctors = (ChooseDoctorActivity) open(started(hospitals)).get();
        ListView doctorList = doctors.findViewById(R.id.lv);
        waitUntil(() -> doctorList.getAdapter().getCount() == 1);
        waitThrottle();
        doctorList.performItemClick(null, 0, 0);
        // The doctor pick returns to the class from "clazz" and carries the product and hospital
        // chosen earlier along with the doctor.
        Intent back = started(doctors);
        assertEquals(PublishVisitActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("阿莫西林胶囊", ((ProductionInfo) back.getSerializableExtra("production")).getName());
        assertEquals("复旦大学附属华山医院", ((HospitalInfo) back.getSerializableExtra("hospital")).getName());
        // deliver hands the intent to the publish screen. The customer field then shows the
        // doctor's name, and the visit-count row appears once its load finishes, reading zero
        // visits.
        deliver(publish, back);
        assertEquals("杨洋", ((TextView) publish.get().findViewById(R.id.ed_customer)).getText().toString());
        waitUntil(() -> publish.get().findViewById(R.id.lin_times).getVisibility() == View.VISIBLE);
        assertEquals("0次", ((TextView) publish.get().findViewById(R.id.tv_times)).getText().toString());

        // In campaign mode the first page is filtered by the chosen competing product too.
        Intent campaign = new Intent(RuntimeEnvironment.getApplication(), ChooseHosptialActivity.class);
        // Product 6 is passed with isCampagin set, and the first page then shows a single
        // hospital.
        campaign.putExtra("production", entity(store().production(6), ProductionInfo.class));
        campaign.putExtra("isCampagin", true);
        campaign.putExtra("clazz", PublishVisitActivity.class);
        ChooseHosptialActivity competing = (ChooseHosptialActivity) open(campaign).get();
        RecyclerView competingList = competing.findViewById(R.id.rv);
        row(competingList, "上海市第一人民医院");
        assertEquals(1, rows(competingList).size());
    }

    /**
     * Returns the product name at the given adapter position; the cast assumes the adapter holds
     * ProductionInfo items.
     */
    private static String name(ListView lv, int position) {
        return ((ProductionInfo) lv.getAdapter().getItem(position)).getName();
    }
}
