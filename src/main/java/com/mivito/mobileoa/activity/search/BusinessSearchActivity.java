/*
 * A search form for business-trip records. The form is filled in from an optional BusinessInfo
 * passed in the extras. initViewsAndEvents sets up picker dialogs for place, travel mode, status
 * and time, each opened by a throttled click. Tapping tvFix turns the field texts back into a new
 * BusinessInfo with numeric codes and opens BusinessActivity with it. parseData can build a
 * separate province/city picker from the asset area.txt and attach it to the start and destination
 * fields.
 */
package com.mivito.mobileoa.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.BusinessActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.BusinessInfo;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.PrefsUtil;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.area.BottomDialog;
import com.mivito.mobileoa.view.area.City;
import com.mivito.mobileoa.view.area.County;
import com.mivito.mobileoa.view.area.Province;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出差申请查询.
 */
public class BusinessSearchActivity extends BaseSwipeBackActivity {

    /**
     * These fields are filled by BusinessSearchActivity$$ViewInjector.inject and nulled by its
     * reset, so they are only valid between those two calls.
     */
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.ed_start)
    MaterialEditText edStart;
    @InjectView(R.id.ed_dest)
    MaterialEditText edDest;
    @InjectView(R.id.ed_content)
    MaterialEditText edContent;
    @InjectView(R.id.ed_begin_time)
    MaterialEditText edBeginTime;
    @InjectView(R.id.ed_end_time)
    MaterialEditText edEndTime;
    @InjectView(R.id.ed_category)
    MaterialEditText edCategory;
    @InjectView(R.id.ed_status)
    MaterialEditText edStatus;

    /**
     * The begin-time and end-time fields share one time picker; each click replaces its select
     * listener, so a selection goes to whichever field opened it last.
     */
    TimePickerView pvTime;
    /**
     * pvProviceOptions is only created inside parseData.
     */
    OptionsPickerView pvWayOptions, pvStatueOptions, pvProviceOptions;
    /**
     * category is copied unchanged into the query built when the form is submitted.
     */
    private int category;

    private BusinessInfo businessInfo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // If "businessInfo" is absent, the field is null and the form starts empty. Bundle.getInt
        // yields 0 when "category" is absent.
        businessInfo = (BusinessInfo) extras.getSerializable("businessInfo");
        category = extras.getInt("category");
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_business_search;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText(getString(R.string.search));

        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("查询");

        if (businessInfo != null) {
            edStart.setText(businessInfo.getStart());
            edDest.setText(businessInfo.getDest());
            edContent.setText(businessInfo.getContent());
            edBeginTime.setText(businessInfo.getStartDate());
            edEndTime.setText(businessInfo.getEndDate());

            // Travel-mode codes 0, 1 and 2 become the same three labels that the submit handler
            // decodes back. Any other code leaves the field empty.
            switch (businessInfo.getTravelMode()) {
                case 0:
                    edCategory.setText("汽车");
                    break;
                case 1:
                    edCategory.setText("火车");
                    break;
                case 2:
                    edCategory.setText("飞机");
                    break;
                default:
                    break;
            }

            // Status codes 0, 90, 99 and -1 become four labels, which the submit handler maps back
            // to the same codes. Other codes leave the field empty.
            switch (businessInfo.getStatus()) {
                case 0:
                    edStatus.setText("待审核");
                    break;
                case 90:
                    edStatus.setText("审批中");
                    break;
                case 99:
                    edStatus.setText("已批准");
                    break;
                case -1:
                    edStatus.setText("已驳回");
                    break;
                default:
                    break;
            }
        }

        /** 时间选择空间初始化 **/
        pvTime = new TimePickerView(BusinessSearchActivity.this, TimePickerView.Type.ALL_15);
        // The picker opens at the current time whichever field uses it.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        /** 出行方式选择控件初始化 **/
        pvWayOptions = new OptionsPickerView(BusinessSearchActivity.this);
        pvWayOptions.setCancelable(true);
        pvWayOptions.setTitle("出行方式");
        ArrayList<String> list = new ArrayList<>();
        // The picker list keeps the order of the resource array, so options1 in the listener is an
        // index into the same list.
        for (int i = 0; i < getResources().getStringArray(R.array.business_category).length; i++) {
            list.add(getResources().getStringArray(R.array.business_category)[i]);
        }
        pvWayOptions.setPicker(list);
        // The chosen text is compared later against the three travel-mode labels. An array entry
        // that matches none of them is submitted as travel mode -99.
        pvWayOptions.setOnoptionsSelectListener((options1, options2, options3) -> edCategory.setText(list.get(options1 )));

        /** 审核状态选择控件初始化 **/
        pvStatueOptions = new OptionsPickerView(BusinessSearchActivity.this);
        pvStatueOptions.setCancelable(true);
        pvStatueOptions.setTitle("审核状态");
        ArrayList<String> list2 = new ArrayList<>();
        for (int i = 0; i < getResources().getStringArray(R.array.business_statue).length; i++) {
            list2.add(getResources().getStringArray(R.array.business_statue)[i]);
        }
        pvStatueOptions.setPicker(list2);
        // As with travel mode, an entry that matches none of the four status labels is submitted
        // as status -99.
        pvStatueOptions.setOnoptionsSelectListener((options1, options2, options3) -> edStatus.setText(list2.get(options1 )));

        // throttleFirst keeps the first click and drops others for 500 ms, so a quick double tap
        // opens only one dialog.
        RxView.clicks(edStart)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    DeviceUtil.hideSoftInput(edStart, getApplicationContext());
                    // The dialog opens at the province, city and county ids last chosen for the
                    // start field. These are stored under "startSearch..." keys, kept apart from
                    // the destination's "endSearch..." keys.
                    BottomDialog dialog = new BottomDialog(BusinessSearchActivity.this,
                            PrefsUtil.getInt(getApplicationContext(), "startSearchProvinceId"),
                            PrefsUtil.getInt(getApplicationContext(), "startSearchCityId"),
                            PrefsUtil.getInt(getApplicationContext(), "startSearchCountyId"));
                    dialog.setOnAddressSelectedListener((province, city, county) -> {
                        StringBuilder text = new StringBuilder();
                        // The province name leads the text only at depth 1 with a non-empty
                        // areacode. For example, province P, city C and county K give "P C K";
                        // without that prefix the text starts with the city.
                        if (province.depth == 1 && !province.areacode.equals("")) {
                            text.append(province.name).append(" ");
                        }
                        // Each non-null level's id is saved so the next opening starts there. A
                        // null city or county leaves its earlier stored id in place.
                        if (province != null) {
                            PrefsUtil.setInt(getApplicationContext(), "startSearchProvinceId", province.id);
                        }
                        if (city != null) {
                            PrefsUtil.setInt(getApplicationContext(), "startSearchCityId", city.id);
                        }
                        if (county != null) {
                            PrefsUtil.setInt(getApplicationContext(), "startSearchCountyId", county.id);
                        }
                        // The county is preceded by a space. With both city and county null, only
                        // the province part, if any, remains.
                        text.append(city == null ? "" : city.name)
                                .append(county == null ? "" : " " + county.name);
                        edStart.setText(text.toString());
                        dialog.dismiss();
                    });
                    dialog.show();
                });

        // Mirrors the start field but reads and writes the "endSearch..." preference keys and
        // fills edDest.
        RxView.clicks(edDest)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    DeviceUtil.hideSoftInput(edDest, getApplicationContext());
                    BottomDialog dialog = new BottomDialog(BusinessSearchActivity.this,
                            PrefsUtil.getInt(getApplicationContext(), "endSearchProvinceId"),
                            PrefsUtil.getInt(getApplicationContext(), "endSearchCityId"),
                            PrefsUtil.getInt(getApplicationContext(), "endSearchCountyId"));
                    dialog.setOnAddressSelectedListener((province, city, county) -> {
                        StringBuilder text = new StringBuilder();
                        if (province.depth == 1 && !province.areacode.equals("")) {
                            text.append(province.name).append(" ");
                        }
                        if (province != null) {
                            PrefsUtil.setInt(getApplicationContext(), "endSearchProvinceId", province.id);
                        }
                        if (city != null) {
                            PrefsUtil.setInt(getApplicationContext(), "endSearchCityId", city.id);
                        }
                        if (county != null) {
                            PrefsUtil.setInt(getApplicationContext(), "endSearchCountyId", county.id);
                        }
                        text.append(city == null ? "" : city.name)
                                .append(county == null ? "" : " " + county.name);
                        edDest.setText(text.toString());
                        dialog.dismiss();
                    });
                    dialog.show();
                });

        // The picker is shown first and then set to non-cyclic.
        RxView.clicks(edCategory)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    pvWayOptions.show();
                    pvWayOptions.setCyclic(false);
                });

        RxView.clicks(edStatus)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    pvStatueOptions.show();
                    pvStatueOptions.setCyclic(false);
                });

        /** 时间选择器 **/
        RxView.clicks(edBeginTime)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // The listener is set again on each click because pvTime is shared. When an
                    // end time exists, the begin time must be strictly earlier: picking the same
                    // minute as the end shows the time_exception toast and keeps the old text.
                    pvTime.setOnTimeSelectListener(date -> {
                        if (StringFormatUtils.isEmpty(edEndTime.getText().toString())) {
                            edBeginTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                        } else {
                            // The end text is parsed with the same pattern that formatDate writes,
                            // so values set by either picker round-trip.
                            Date endDate = DateUtils.parseDate(edEndTime.getText().toString(), "yyyy-MM-dd HH:mm");
                            if (endDate.getTime() > date.getTime()) {
                                edBeginTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                            } else {
                                showToast(getString(R.string.time_exception));
                            }
                        }
                    });
                    pvTime.setTitle(getResources().getString(R.string.visit_begin_time));
                    pvTime.show();
                });

        RxView.clicks(edEndTime)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Mirror of the begin handler: the end time must be strictly later than any
                    // begin time already set, so an equal minute is refused.
                    pvTime.setOnTimeSelectListener(date -> {
                        if (StringFormatUtils.isEmpty(edBeginTime.getText().toString())) {
                            edEndTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                        } else {
                            Date beginDate = DateUtils.parseDate(edBeginTime.getText().toString(), "yyyy-MM-dd HH:mm");
                            if (beginDate.getTime() < date.getTime()) {
                                edEndTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                            } else {
                                showToast(getString(R.string.time_exception));
                            }
                        }
                    });
                    pvTime.setTitle(getResources().getString(R.string.visit_end_time));
                    pvTime.show();
                });

        // The handler builds a new BusinessInfo. The local variable hides the field, so the object
        // passed in through the extras is left unchanged.
        RxView.clicks(tvFix)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    BusinessInfo businessInfo = new BusinessInfo();
                    businessInfo.setStart(edStart.getText().toString());
                    businessInfo.setDest(edDest.getText().toString());
                    businessInfo.setContent(edContent.getText().toString());
                    businessInfo.setStartDate(edBeginTime.getText().toString());
                    businessInfo.setEndDate(edEndTime.getText().toString());
                    // The label decides the code: the three travel-mode labels give 0, 1 and 2,
                    // and empty or any other text gives -99.
                    businessInfo.setTravelMode(edCategory.getText().toString().equals("汽车") ? 0
                            : edCategory.getText().toString().equals("火车") ? 1
                            : edCategory.getText().toString().equals("飞机") ? 2
                            : -99);

                    // The status label is first turned into an index and then into a code. For
                    // example, the approved label gives i = 3, which becomes 99; an empty field
                    // gives i = -1, which becomes -99. These are the same codes that the pre-fill
                    // switch turns back into labels.
                    int i;
                    switch (edStatus.getText().toString()) {
                        case "待审核":
                            i = 0;
                            break;
                        case "审批中":
                            i = 1;
                            break;
                        case "已批准":
                            i = 3;
                            break;
                        case "已驳回":
                            i = 2;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    switch (i) {
                        case 0:
                            businessInfo.setStatus(0);
                            break;
                        case 1:
                            businessInfo.setStatus(90);
                            break;
                        case 2:
                            businessInfo.setStatus(-1);
                            break;
                        case 3:
                            businessInfo.setStatus(99);
                            break;
                        default:
                            businessInfo.setStatus(-99);
                            break;
                    }

                    // The category from the extras is passed on unchanged; the form has no field
                    // for it.
                    businessInfo.setCategory(category);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessInfo", businessInfo);
                    // The query goes to BusinessActivity as a serialized extra under the same
                    // "businessInfo" key this screen reads.
                    readyGo(BusinessActivity.class, bundle);
                });

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    /**
     * jsonObject holds the parsed area.txt. updataProvice reads it, so parseData must set it
     * before getCities runs.
     */
    JSONObject jsonObject;

    /**
     * provice and cities run in parallel: cities.get(i) lists the cities of provice.get(i).
     */
    ArrayList<String> provice;
    ArrayList<ArrayList<String>> cities;

    /**
     * Reads the whole asset and joins its lines with no separator, so the JSON must not depend on
     * line breaks. The "name0" array supplies the province names.
     */
    public void parseData() {
        try {
            InputStream is = getAssets().open("area.txt");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer("");
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            jsonObject = new JSONObject(sb.toString());
            JSONArray jsonArray = jsonObject.optJSONArray("name0");

            provice = jsonArrayToStringArr(jsonArray);
            cities = getCities(provice);
            // setPicker receives the province list and the per-province city lists together with
            // the flag true.
            pvProviceOptions = new OptionsPickerView(this);
            pvProviceOptions.setPicker(provice, cities, true);
            pvProviceOptions.setTitle("选择城市");

            // Clicks on edStart open the province/city picker, and a new select listener is set on
            // each opening so the result goes to edStart.
            RxView.clicks(edStart)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        pvProviceOptions.show();
                        pvProviceOptions.setCyclic(true, true, false);
                        pvProviceOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
                            // For the four listed municipality names the field shows the province
                            // name. For any other province it shows the chosen city, so choosing a
                            // municipality gives its own name whatever city is picked.
                            String shen = provice.get(options1);
                            String tx = cities.get(options1).get(option2);
                            edStart.setText(((shen.equals("北京市")
                                    || shen.equals("上海市")
                                    || shen.equals("天津市")
                                    || shen.equals("重庆市")) ? shen : tx));
                        });
                    });


            // Same as the start field but writes the choice to edDest.
            RxView.clicks(edDest)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        pvProviceOptions.show();
                        pvProviceOptions.setCyclic(true, true, false);
                        pvProviceOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
                            String shen = provice.get(options1);
                            String tx = cities.get(options1).get(option2);
                            edDest.setText(((shen.equals("北京市")
                                    || shen.equals("上海市")
                                    || shen.equals("天津市")
                                    || shen.equals("重庆市")) ? shen : tx));
                        });
                    });

        } catch (IOException e) {
            // On a read or parse failure the stack trace is printed and parseData returns.
            // Whatever was set before the failure stays, and pvProviceOptions may still be null.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the "code0" array as an index of codes and reads the array stored under "name" plus the
     * code at position currentItem. For example, code0 [11, 12] with currentItem 1 reads "name12".
     * currentItem must be below the length of code0; a missing key makes optJSONArray return null.
     */
    private JSONArray updataProvice(int currentItem) {
        JSONArray jsonArray = jsonObject.optJSONArray("code0");
        Integer[] code0 = jsonArrayToIntArr(jsonArray);

        String name = "name" + code0[currentItem];
        jsonArray = jsonObject.optJSONArray(name);
        return jsonArray;
    }

    /**
     * Builds one city list per province, in province order, which keeps cities.get(i) matched with
     * provice.get(i).
     */
    private ArrayList<ArrayList<String>> getCities(List<String> provice) {
        ArrayList<ArrayList<String>> cities = new ArrayList<>();
        for (int i = 0; i < provice.size(); i++) {
            JSONArray items = updataProvice(i);
            cities.add(jsonArrayToStringArr(items));
        }
        return cities;
    }

    /**
     * Expects a non-null array. If an element cannot be read as a string, the loop stops and the
     * elements collected so far are returned.
     */
    public ArrayList<String> jsonArrayToStringArr(JSONArray jsonArray) {
        ArrayList<String> strings = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                strings.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * Like jsonArrayToStringArr, a failing element ends the loop and the integers read up to that
     * point are returned.
     */
    public Integer[] jsonArrayToIntArr(JSONArray jsonArray) {
        List<Integer> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing an empty array lets toArray allocate a result of exactly the list's size. For
        // example, a list of 3 codes gives an Integer[3].
        Integer[] result = {};
        result = list.toArray(result);
        return result;
    }
}
