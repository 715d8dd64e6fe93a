/*
 * Screen for creating a business-trip request (type 0) or editing one (other types, prefilled from
 * the BusinessInfo extra). initViewsAndEvents wires throttled click handlers that open an address
 * dialog, a shared time picker or a travel-mode picker, and each writes its choice into a form
 * field. A combineLatest over the six fields enables the submit view only while all of them are
 * non-empty. Submitting maps the mode label to 0, 1 or 2 and passes it, with the form text and the
 * comma-joined area ids, to BusinessPresenterImpl through tripCreate or tripModify. Results come
 * back through tripCreateSuccess, tripModifySuccess or onError, and on success a BusinessEvent
 * goes out on RxBus before the screen is left.
 */
package com.mivito.mobileoa.activity.publish;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.event.BusinessEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.BusinessLoadedListener;
import com.mivito.mobileoa.presenter.impl.BusinessPresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.PrefsUtil;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.BusinessView;
import com.mivito.mobileoa.view.area.BottomDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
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

import rx.Observable;

/**
 * 出差申请
 */
public class PublishBusinessActivity extends BaseSwipeBackActivity<BusinessPresenterImpl> implements BusinessView, BusinessLoadedListener<BusinessInfo> {

    /**
     * Bound from the layout ids by the generated view injector, and set to null again by its
     * reset.
     */
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.ed_begin_address)
    MaterialEditText edBeginAddress;
    @InjectView(R.id.ed_end_address)
    MaterialEditText edEndAddress;
    @InjectView(R.id.tv_begin_time)
    MaterialEditText tvBeginTime;
    @InjectView(R.id.tv_end_time)
    MaterialEditText tvEndTime;
    @InjectView(R.id.ed_way)
    MaterialEditText edWay;
    @InjectView(R.id.ed_content)
    EditText edContent;

    /**
     * One picker serves both time fields. Each click replaces its select listener before showing
     * it, so the chosen date goes to whichever field opened it.
     */
    TimePickerView pvTime;
    OptionsPickerView pvOptions;
    /**
     * Built only by parseData, together with provice and cities. provice holds province names, and
     * cities holds each province's city names at the same index.
     */
    OptionsPickerView pvProviceOptions;
    ArrayList<String> provice;
    ArrayList<ArrayList<String>> cities;
    /**
     * Trip being edited. It is read to prefill the form when type is not 0, and its id is read on
     * submit when type is 1, so the extras must carry it in those cases.
     */
    private BusinessInfo businessInfo;

    /**
     * 0 means create. initViewsAndEvents treats every other value as edit, while submit sends a
     * request only for 0 or 1.
     */
    private int type;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt returns 0 when the key is absent, which selects create mode.
        type = extras.getInt("type");
        businessInfo = (BusinessInfo) extras.getSerializable("businessInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publish_business;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The view with id home_view is where the loading state and onError's exception display
        // are shown.
        return ButterKnife.findById(this, R.id.home_view);
    }

    /**
     * Each dialog is created on the first click of its address field and then reused, so later
     * opens show the same dialog instance. Its starting selection comes from ids saved in
     * PrefsUtil.
     */
    BottomDialog dialog = null;
    BottomDialog dialog2 = null;
    /**
     * Comma-joined ids of the last start or end selection; for example province 11, city 1101,
     * county 110105 gives "11,1101,110105". They stay empty until a selection is made in a dialog,
     * in edit mode too, and are sent as they are on submit.
     */
    private StringBuilder startAreaId = new StringBuilder();
    private StringBuilder endAreaId = new StringBuilder();

    @Override
    protected void initViewsAndEvents() {
        // The presenter has to exist before any handler below can submit.
        mvpPresenter = new BusinessPresenterImpl(getApplicationContext(), this);

        tvFix.setVisibility(View.VISIBLE);
        if (type == 0) {
            tvFix.setText("提交");
            title.setText("新建出差");
        } else {
            tvFix.setText("修改");
            title.setText("出差修改");
            // Prefills all six inputs from the trip. The area id builders are not filled here.
            edBeginAddress.setText(businessInfo.getStart());
            edEndAddress.setText(businessInfo.getDest());
            tvBeginTime.setText(businessInfo.getStartDate());
            tvEndTime.setText(businessInfo.getEndDate());
            // Turns the stored mode code back into its label. A code outside 0 to 2 leaves edWay
            // empty, which keeps submit disabled until a mode is picked.
            if (businessInfo.getTravelMode() == 0) {
                edWay.setText("汽车");
            } else if (businessInfo.getTravelMode() == 1) {
                edWay.setText("火车");
            } else if (businessInfo.getTravelMode() == 2) {
                edWay.setText("飞机");
            }
            edContent.setText(businessInfo.getContent());
        }

        pvTime = new TimePickerView(this, TimePickerView.Type.ALL_15);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);
        pvOptions.setTitle("出行方式");
        // Labels come from the business_category resource, but submit compares edWay's text with
        // fixed strings. Those entries must use the same text for the mode codes to come out as
        // intended.
        final ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < getResources().getStringArray(R.array.business_category).length; i++) {
            list.add(getResources().getStringArray(R.array.business_category)[i]);
        }
        pvOptions.setPicker(list);
        //点击确定
        pvOptions.setOnoptionsSelectListener((options1, options2, options3) -> {
            // options1 is the chosen index in list; the other two indices carry nothing for this
            // single-column picker.
            edWay.setText(list.get(options1));
        });

        //出行方式
        RxView.clicks(edWay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // throttleFirst lets at most one click through per 500 ms. The keyboard is hidden
            // first so that it does not cover the picker.
            DeviceUtil.hideSoftInput(edWay, getApplicationContext());
            pvOptions.show();
            pvOptions.setCyclic(false);
        });

        //出发点
        RxView.clicks(edBeginAddress).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            DeviceUtil.hideSoftInput(edBeginAddress, getApplicationContext());

            if (dialog == null) {
                // The dialog opens at the last saved start province, city and county ids. Before
                // any start choice has been saved, PrefsUtil.getInt's default is used.
                dialog = new BottomDialog(this,PrefsUtil.getInt(getApplicationContext(),"startProvinceId"),
                        PrefsUtil.getInt(getApplicationContext(),"startCityId"),
                        PrefsUtil.getInt(getApplicationContext(),"startCountyId"));
            }
            // The listener is attached again on every click, before show.
            dialog.setOnAddressSelectedListener((province, city, county) -> {

                StringBuilder sb = new StringBuilder();
                // Clearing first makes each selection replace the previous ids instead of adding
                // to them.
                startAreaId.setLength(0);
                // Only a depth-1 province with a non-empty areacode adds its name. For example,
                // province P, city C and county D give "P C D", and a null county gives "P C".
                if (province.depth == 1) {
                    if (!province.areacode.equals("")) {//排除清空的特殊值
                        sb.append(province.name).append(" ");
                    }
                }
                sb.append(city == null ? "" : city.name).append(county == null ? "" : " " + county.name);
                // Each non-null level is saved to prefs, so the next dialog opens there, and its
                // id is appended. The id string therefore has one, two or three parts.
                if (province != null) {
                    PrefsUtil.setInt(getApplicationContext(),"startProvinceId",province.id);
                    startAreaId.append(province.id);
                }
                if (city != null) {
                    PrefsUtil.setInt(getApplicationContext(),"startCityId",city.id);
                    startAreaId.append(",").append(city.id);
                }
                if (county != null) {
                    PrefsUtil.setInt(getApplicationContext(),"startCountyId",county.id);
                    startAreaId.append(",").append(county.id);
                }
                edBeginAddress.setText(sb.toString());
                dialog.dismiss();
            });
            dialog.show();

        });

        //目的地
        RxView.clicks(edEndAddress).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            DeviceUtil.hideSoftInput(edEndAddress, getApplicationContext());

            // Same steps as the start dialog, using the end-prefixed preference keys, endAreaId
            // and edEndAddress.
            if (dialog2 == null) {
                dialog2 = new BottomDialog(this,PrefsUtil.getInt(getApplicationContext(),"endProvinceId"),
                        PrefsUtil.getInt(getApplicationContext(),"endCityId"),
                        PrefsUtil.getInt(getApplicationContext(),"endCountyId"));
            }
            dialog2.setOnAddressSelectedListener((province, city, county) -> {

                // Cleared before appending, as with startAreaId.
                endAreaId.setLength(0);
                StringBuilder sb = new StringBuilder();
                if (province.depth == 1) {
                    if (!province.areacode.equals("")) {//排除清空的特殊值
                        sb.append(province.name).append(" ");
                    }
                }
                sb.append(city == null ? "" : city.name).append(county == null ? "" : " " + county.name);
                if (province != null) {
                    PrefsUtil.setInt(getApplicationContext(),"endProvinceId",province.id);
                    endAreaId.append(province.id);
                }
                if (city != null) {
                    PrefsUtil.setInt(getApplicationContext(),"endCityId",city.id);
                    endAreaId.append(",").append(city.id);
                }
                if (county != null) {
                    PrefsUtil.setInt(getApplicationContext(),"endCountyId",county.id);
                    endAreaId.append(",").append(county.id);
                }
                edEndAddress.setText(sb.toString());
                dialog2.dismiss();

            });
            dialog2.show();

        });

        //开始时间
        RxView.clicks(tvBeginTime).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            DeviceUtil.hideSoftInput(tvBeginTime, getApplicationContext());

            // A new begin time is accepted only when the end time is empty or strictly later. For
            // example, with the end at 18:00 on the same day, 09:00 is set, while 18:00 shows
            // time_exception.
            pvTime.setOnTimeSelectListener(date -> {

                if (StringFormatUtils.isEmpty(tvEndTime.getText().toString())) {
                    tvBeginTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                } else if (DateUtils.parseDate(tvEndTime.getText().toString(), "yyyy-MM-dd HH:mm").getTime() > date.getTime()) {
                    tvBeginTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                } else {
                    showToast(getString(R.string.time_exception));
                }

            });
            // The title is set on every open because the picker is shared with the end-time field.
            pvTime.setTitle(getResources().getString(R.string.visit_begin_time));
            pvTime.show();

        });

        //结束时间
        RxView.clicks(tvEndTime).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            DeviceUtil.hideSoftInput(tvEndTime, getApplicationContext());

            // Mirror rule: an end time is taken only when the begin time is empty or strictly
            // earlier, so an equal time is refused as well.
            pvTime.setOnTimeSelectListener(date -> {

                if (StringFormatUtils.isEmpty(tvBeginTime.getText().toString())) {
                    tvEndTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                } else if (DateUtils.parseDate(tvBeginTime.getText().toString(), "yyyy-MM-dd HH:mm").getTime() < date.getTime()) {
                    tvEndTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                } else {
                    showToast(getString(R.string.time_exception));
                }

            });
            pvTime.setTitle(getResources().getString(R.string.visit_end_time));
            pvTime.show();

        });

        //提交
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // The progress bar stays up until tripCreateSuccess, tripModifySuccess or onError
            // closes it.
            showProgressBar(getString(R.string.loading), false);
            // Mode code: "汽车" gives 0, "火车" gives 1, and any other text, including "飞机", gives 2.
            if (type == 0) {
                tripCreate(edBeginAddress.getText().toString(), edEndAddress.getText().toString(), edContent.getText().toString(),
                        tvBeginTime.getText().toString(), tvEndTime.getText().toString(),
                        edWay.getText().toString().equals("汽车") ? 0 : edWay.getText().toString().equals("火车") ? 1 : 2, startAreaId.toString(),endAreaId.toString());
            }
            // Edit mode sends the existing trip's id along with the same fields.
            if (type == 1) {
                //出差修改
                tripModify(businessInfo.getId(), edBeginAddress.getText().toString(), edEndAddress.getText().toString(), edContent.getText().toString(),
                        tvBeginTime.getText().toString(), tvEndTime.getText().toString(),
                        edWay.getText().toString().equals("汽车") ? 0 : edWay.getText().toString().equals("火车") ? 1 : 2, startAreaId.toString(),endAreaId.toString());
            }

        });

        // textChanges emits the current text as soon as it is subscribed, so the combineLatest
        // below yields a result at once and again after every edit to any of the six fields.
        Observable<CharSequence> edBeginAddressObservable = RxTextView.textChanges(edBeginAddress);
        Observable<CharSequence> edEndAddressObservable = RxTextView.textChanges(edEndAddress);
        Observable<CharSequence> tvBeginTimeObservable = RxTextView.textChanges(tvBeginTime);
        Observable<CharSequence> tvEndTimeObservable = RxTextView.textChanges(tvEndTime);
        Observable<CharSequence> edWayObservable = RxTextView.textChanges(edWay);
        Observable<CharSequence> edContentObservable = RxTextView.textChanges(edContent);

        // Fields are checked in form order, and the first empty one returns false. In create mode
        // that field's hint toast also shows, on every change while it stays empty, starting when
        // the screen opens. Edit mode checks the same fields without toasts.
        Observable.combineLatest(edBeginAddressObservable, edEndAddressObservable, tvBeginTimeObservable, tvEndTimeObservable, edWayObservable,
                edContentObservable, (edBeginAddress, edEndAddress, tvBeginTime, tvEndTime, edWay, edContent) -> {
                    boolean edBeginAddressValid;
                    edBeginAddressValid = !StringFormatUtils.isEmpty(edBeginAddress.toString());
                    if (!edBeginAddressValid) {
                        if (type == 0) showToast(getResources().getString(R.string.input_business_start));
                        return false;
                    }

                    boolean edEndAddressValid;
                    edEndAddressValid = !StringFormatUtils.isEmpty(edEndAddress.toString());
                    if (!edEndAddressValid) {
                        if (type == 0) showToast(getResources().getString(R.string.input_business_dest));
                        return false;
                    }

                    boolean tvBeginTimeValid;
                    tvBeginTimeValid = !StringFormatUtils.isEmpty(tvBeginTime.toString());
                    if (!tvBeginTimeValid) {
                        if (type == 0) showToast(getResources().getString(R.string.input_business_begin_time));
                        return false;
                    }

                    boolean tvEndTimeValid;
                    tvEndTimeValid = !StringFormatUtils.isEmpty(tvEndTime.toString());
                    if (!tvEndTimeValid) {
                        if (type == 0) showToast(getResources().getString(R.string.input_business_end_time));
                        return false;
                    }

                    boolean edWayValid;
                    edWayValid = !StringFormatUtils.isEmpty(edWay.toString());
                    if (!edWayValid) {
                        if (type == 0) showToast(getResources().getString(R.string.input_business_way));
                        return false;
                    }

                    boolean edContentValid;
                    edContentValid = !StringFormatUtils.isEmpty(edContent.toString());
                    if (!edContentValid) {
                        if (type == 0) showToast(getResources().getString(R.string.input_business_content));
                        return false;
                    }

                    // Reached only when every check above has passed, so the value here is true.
                    return edBeginAddressValid && edEndAddressValid && tvBeginTimeValid && tvEndTimeValid && edWayValid && edContentValid;
                }).subscribe(aBoolean -> {
            // Submit is clickable only while the latest result is true.
            tvFix.setEnabled(aBoolean);
        });


    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }


    /**
     * Reads the area.txt asset into one string and parses it as JSON. "name0" gives the province
     * names, and getCities gives each province's city list. It then builds a two-level picker and
     * attaches click handlers to both address fields. For the four names listed, the field gets
     * the province name; otherwise it gets the chosen city. An IOException or JSONException is
     * printed and stops the setup at that point.
     */
    public void parseData() {

        AssetManager assets = getAssets();
        try {
            InputStream is = assets.open("area.txt");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bf = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer("");
            String line = "";
            // Lines are appended with their line breaks dropped.
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            // Kept in a field because updataProvice reads it once for each province.
            jsonObject = new JSONObject(sb.toString());
            JSONArray jsonArray = jsonObject.optJSONArray("name0");
            provice = jsonArrayToStringArr(jsonArray);

            cities = getCities(provice);

            pvProviceOptions = new OptionsPickerView(this);
            pvProviceOptions.setPicker(provice, cities, true);
            pvProviceOptions.setTitle("选择城市");

            RxView.clicks(edBeginAddress).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                DeviceUtil.hideSoftInput(edBeginAddress, getApplicationContext());
                pvProviceOptions.show();
                pvProviceOptions.setCyclic(true, true, false);
                pvProviceOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
                    String shen = provice.get(options1);
                    String tx = cities.get(options1).get(option2);
                    edBeginAddress.setText(shen.equals("北京市") || shen.equals("上海市") || shen.equals("天津市") || shen.equals("重庆市") ? shen : tx);

                });
            });
            RxView.clicks(edEndAddress).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                DeviceUtil.hideSoftInput(edEndAddress, getApplicationContext());
                pvProviceOptions.show();
                pvProviceOptions.setCyclic(true, true, false);
                pvProviceOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
                    String shen = provice.get(options1);
                    String tx = cities.get(options1).get(option2);
                    edEndAddress.setText(shen.equals("北京市") || shen.equals("上海市") || shen.equals("天津市") || shen.equals("重庆市") ? shen : tx);

                });
            });

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by parseData; updataProvice and getCities need it set before they run.
     */
    private JSONObject jsonObject;

    /**
     * Finds the city array for province index currentItem. "code0" lists province codes in the
     * same order as "name0", and the code at that index names the key, so a code of 13 reads
     * "name13". optJSONArray returns null when that key is absent.
     */
    private JSONArray updataProvice(int currentItem) {
        JSONArray array = jsonObject.optJSONArray("code0");
        Integer[] code0 = jsonArrayToIntArr(array);
        String name = "name" + code0[currentItem];
        JSONArray jsonArray = jsonObject.optJSONArray(name);

        return jsonArray;
    }

    /**
     * One city list per province, in province order, so cities.get(i) belongs to provice.get(i) as
     * the two-level picker expects.
     */
    private ArrayList<ArrayList<String>> getCities(List<String> provice) {

        ArrayList<ArrayList<String>> list = new ArrayList<>();
        for (int i = 0; i < provice.size(); i++) {
            list.add(jsonArrayToStringArr(updataProvice(i)));
        }
        return list;
    }

    /**
     * If a JSONException occurs, the entries copied so far are returned.
     */
    public ArrayList<String> jsonArrayToStringArr(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();

        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Each entry must be readable as an int. One that is not stops the copy there, and the values
     * read before it are returned.
     */
    public Integer[] jsonArrayToIntArr(JSONArray array) {
        List<Integer> list = new ArrayList<>();

        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list.toArray(new Integer[0]);
    }

    @Override
    public void getTripOwnSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void tripCreate(String start, String dest, String content, String startDate, String endDate, int travelMode,
                           String startAreaId, String endAreaId) {
        // tripCreate and tripModify are BusinessView methods, implemented here by passing the same
        // arguments to the presenter.
        mvpPresenter.tripCreate(start, dest, content, startDate, endDate, travelMode, startAreaId, endAreaId);
    }

    @Override
    public void tripModify(int id, String start, String dest, String content, String startDate, String endDate,
                           int travelMode, String startAreaId, String endAreaId) {
        mvpPresenter.tripModify(id, start, dest, content, startDate, endDate, travelMode, startAreaId, endAreaId);
    }

    @Override
    public void getTripOperateSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void getTripSuccess(BusinessInfo businessInfo) {

    }

    @Override
    public void backTripSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void completeTripSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void successTripSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void deleteTripSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void getTripCountSuccess(com.alibaba.fastjson.JSONObject jsonObject) {

    }

    @Override
    public void getTripOwn(String start, String dest, String content, String startDate, String endDate, int travelMode, int status, int page, int size) {

    }

    @Override
    public void getTripOperate(String start, String dest, String content, String startDate, String endDate, int travelMode, int status, int page, int size) {

    }

    @Override
    public void backTrip(int id, String message) {

    }

    @Override
    public void completeTrip(int id, String message) {

    }

    @Override
    public void successTrip(int id, String message) {

    }

    @Override
    public void deleteTrip(int id) {

    }

    @Override
    public void getTrip(int id) {

    }

    @Override
    public void getTripCount() {

    }


    @Override
    public void onError(Throwable throwable) {
        // The submit progress bar and any loading view are both cleared before the error is
        // handled over home_view.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }


    @Override
    public void tripCreateSuccess(Result<BusinessInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        // The event carries type 0 and the created trip. It is sent only when RxBus has observers,
        // and the screen finishes in either case.
        BusinessEvent event = new BusinessEvent();
        event.type = 0;
        event.businessInfo = data.getData();
        if (RxBus.hasObservers()) {
            RxBus.send(event);
        }
        finish();
    }

    @Override
    public void tripModifySuccess(Result<BusinessInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        BusinessEvent event = new BusinessEvent();
        // Type 1 marks a modification. Instead of finishing, this path opens BusinessActivity with
        // readyGo.
        event.type = 1;
        event.businessInfo = data.getData();
        if (RxBus.hasObservers()) {
            RxBus.send(event);
        }
        readyGo(BusinessActivity.class);
    }
}
