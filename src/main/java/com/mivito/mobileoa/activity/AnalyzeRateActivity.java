/*
 * A two-page screen for a rate report: the top page collects a report type, people or
 * organisations, products, optional hospitals and a year, and the bottom page shows the result.
 * initViewsAndEvents looks up the views of both pages, builds the two pickers and wires throttled
 * click handlers. The people, product and hospital fields open chooser activities for a result.
 * onActivityResult stores each returned selection and rebuilds the matching JSONArray of ids. The
 * report button checks the fields, then calls rate, which hands off to the presenter; the
 * presenter answers through rateSuccess, which fills the bottom page and snaps to it, or through
 * onError. doBack returns from the result page to the conditions page before it closes the screen.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.markushi.ui.RevealColorView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChooseAnalyzePersonActivity;
import com.mivito.mobileoa.activity.choose.ChooseHosptialAnalyzeActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionAnalyzeActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.customview.snapscrollview.McoyProductContentPage;
import com.mivito.mobileoa.customview.snapscrollview.McoyProductDetailInfoPage;
import com.mivito.mobileoa.customview.snapscrollview.McoySnapPageLayout;
import com.mivito.mobileoa.customview.water.WaterWaveProgress;
import com.mivito.mobileoa.entity.AnalyzeInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.listener.AnalyzeLoadedListener;
import com.mivito.mobileoa.presenter.AnalyzePresenter;
import com.mivito.mobileoa.presenter.impl.AnalyzePresenterImpImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.AnalyzeView;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 达成率分析
 */
public class AnalyzeRateActivity extends BaseSwipeBackActivity implements AnalyzeView,
        AnalyzeLoadedListener<AnalyzeInfo>, OnChartValueSelectedListener {
    private final static int[] COLORS = {
            -7617718, -12627531, -1499549
    };
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.flipLayout)
    McoySnapPageLayout pageLayout;
    /**
     * Result page: the wave progress, the rate text, and the year and month figures with their
     * arrows; given to pageLayout as the second page.
     */
    McoyProductContentPage bottomPage;
    /**
     * Conditions page: the input fields, the buttons and revealColorView; given to pageLayout as
     * the first page.
     */
    McoyProductDetailInfoPage topPage;
    WaterWaveProgress waterWaveProgress;
    RevealColorView revealColorView;
    ImageView ivHuan, ivTong;
    TextView tvTongNum, tvTongRate, tvHuanRate, tvHuanNum, tvRate ,chartTitle,tvTitle;
    Button btn1, btn2, btn3;
    OptionsPickerView pvOptions;
    OptionsPickerView pvTime;
    protected Typeface mTfLight;
    MaterialEditText edtype, edProduction, edPeople, edHospital, edYear;
    LinearLayout linProduction, linHospital, linStart, linEnd, linTime,linHuanTong,linView;
    View line, line2;
    private AnalyzePresenter analyzePresenter;
    /**
     * Duration passed to revealColorView in both reveal and hide.
     */
    private long animationDuration = 420;
    /**
     * Colour passed to revealColorView.hide; reveal takes its colour as a parameter instead.
     */
    private int backgroundColor = 0xFF212121;
    private ProductionInfo productionInfo;
    /**
     * Set by reveal and cleared by hide, so it holds the view of the last reveal that was not
     * followed by a hide.
     */
    private View selectedView;
    /**
     * Request codes passed to readyGoForResult and matched in onActivityResult; they must stay
     * distinct, or a result would be read as the wrong kind of selection.
     */
    private int CHOOSEPERSON = 1, CHOOSEHOSPITAL = 2, CHOOSEPRODUCTION = 3;
    /**
     * The last people and organisations returned by the person chooser; they are put back into the
     * bundle each time that chooser is opened again.
     */
    private ArrayList<PersonInfo> personInfos = new ArrayList<>();
    private ArrayList<OrgInfo.Org> orgs = new ArrayList<>();
    /**
     * Replaced as a whole by each chooser result. hospitals is also cleared when the hospital
     * field is empty at report time.
     */
    private List<HospitalInfo> hospitals = new ArrayList<>();
    private List<ProductionInfo> productions = new ArrayList<>();
    /**
     * Ids taken from the current selections and sent with the report request; onActivityResult
     * clears each array before it refills it, so only the latest pick is kept.
     */
    private JSONArray orgIds = new JSONArray(),
            saleIds = new JSONArray(),
            hospitalIds = new JSONArray(), productionIds = new JSONArray();
    private String startDate = "", endDate = "";
    private int[] mColors = new int[]{
            ColorTemplate.VORDIPLOM_COLORS[0],
            ColorTemplate.VORDIPLOM_COLORS[1],
            ColorTemplate.VORDIPLOM_COLORS[2]
    };

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_analyze_hoptial;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Null until initViewsAndEvents assigns revealColorView; onError passes this view to
        // ExceptionUtils.
        return revealColorView;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("达成率分析");
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("生成报表");
        mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        // The presenter receives this activity as its view, so results come back through
        // rateSuccess and onError.
        analyzePresenter = new AnalyzePresenterImpImpl(getApplicationContext(), this);
        // Each page inflates its own layout with no parent, so its child views must be found
        // through that page's root view, as the lookups below do.
        topPage = new McoyProductDetailInfoPage(getApplicationContext(),
                getLayoutInflater().inflate(R.layout.analyze_conditions_rate_view, null));
        bottomPage = new McoyProductContentPage(getApplicationContext(),
                getLayoutInflater().inflate(R.layout.analyze_conditions_rate, null));
        // Result-page views: the figures that rateSuccess fills in.
        linHuanTong = (LinearLayout) bottomPage.getRootView().findViewById(R.id.lin_tong_huan);
        linView  = (LinearLayout) bottomPage.getRootView().findViewById(R.id.lin_view);
        waterWaveProgress = (WaterWaveProgress) bottomPage.getRootView().findViewById(R.id.waterWaveProgress);
        waterWaveProgress.setShowProgress(true);
        ivHuan = (ImageView) bottomPage.getRootView().findViewById(R.id.iv_huanbi);
        ivTong = (ImageView) bottomPage.getRootView().findViewById(R.id.iv_tongbi);
        tvTongNum = (TextView) bottomPage.getRootView().findViewById(R.id.tv_tongbi_num);
        tvTongRate = (TextView) bottomPage.getRootView().findViewById(R.id.tv_tongbi_rate);
        tvHuanNum = (TextView) bottomPage.getRootView().findViewById(R.id.tv_huanbi_num);
        tvHuanRate = (TextView) bottomPage.getRootView().findViewById(R.id.tv_huanbi_rate);
        tvRate = (TextView) bottomPage.getRootView().findViewById(R.id.tv_rate);
        chartTitle = (TextView) bottomPage.getRootView().findViewById(R.id.title);
        // Condition-page views: the inputs that the click handlers below read and fill.
        btn1 = (Button) topPage.getRootView().findViewById(R.id.btn_1);
        btn2 = (Button) topPage.getRootView().findViewById(R.id.btn_2);
        btn3 = (Button) topPage.getRootView().findViewById(R.id.btn_3);
        tvTitle = (TextView) topPage.getRootView().findViewById(R.id.tv_title);
        revealColorView = (RevealColorView) topPage.getRootView().findViewById(R.id.reveal);
        edtype = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_type);
        edProduction = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_production_name);
        edPeople = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_people);
        edHospital = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_hosptial);
        edYear = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_year);
        linProduction = (LinearLayout) topPage.getRootView().findViewById(R.id.lin_02);
        linHospital = (LinearLayout) topPage.getRootView().findViewById(R.id.lin_03);
        line = topPage.getRootView().findViewById(R.id.line);
        line2 = topPage.getRootView().findViewById(R.id.line2);
        linStart = (LinearLayout) topPage.getRootView().findViewById(R.id.lin_start);
        linEnd = (LinearLayout) topPage.getRootView().findViewById(R.id.lin_end);
        linTime = (LinearLayout) topPage.getRootView().findViewById(R.id.lin_time);
        // Top page first and bottom page second; doBack relies on screen index 1 being the result
        // page.
        pageLayout.setSnapPages(topPage, bottomPage);
        pvTime = new OptionsPickerView(this);
        pvTime.setCancelable(true);
        pvTime.setTitle("选择年份");
        // The loop bound is exclusive, so the list runs from 1950 through 2098 and a year Y sits
        // at index Y - 1950.
        final ArrayList<String> years = new ArrayList<>();
        for (int i = 1950; i < 2099; i++) {
            years.add(String.valueOf(i));
        }
        pvTime.setPicker(years);
        pvTime.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes years directly, so the chosen index becomes the year string
                // itself.
                edYear.setText(years.get(options1));
            }
        });
        // Starts the wheel on the current year by the same offset: for a current year Y, index Y -
        // 1950 holds String.valueOf(Y).
        pvTime.setSelectOptions(Calendar.getInstance().get(Calendar.YEAR) - 1950);
        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);
        pvOptions.setTitle("报表类型");
        final ArrayList<String> list = new ArrayList<String>();
        // Copies every entry of R.array.analyze_rate in order; entries 0 and 1 are compared
        // against the field text later to choose saleType and the chart title.
        for (int i = 0; i < AnalyzeRateActivity.this.getResources().getStringArray(R.array.analyze_rate).length; i++) {
            list.add(getResources().getStringArray(R.array.analyze_rate)[i]);
        }
        pvOptions.setPicker(list);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                edtype.setText(list.get(options1));
            }
        });
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap opens the picker only once; every field below uses the same throttle.
        RxView.clicks(edtype).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        pvOptions.show();
                        pvOptions.setCyclic(false);
                    }
                });
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Required fields are checked in this order: type, people, product, year.
                        // The first empty one shows its toast and nothing is sent. The hospital
                        // field is optional.
                        if (StringFormatUtils.isEmpty(edtype.getText().toString())) {
                            showToast(getString(R.string.analyze_input_xs));
                        } else if (StringFormatUtils.isEmpty(edPeople.getText().toString())) {
                            showToast(getString(R.string.analyze_input_people));
                        } else if (StringFormatUtils.isEmpty(edProduction.getText().toString())) {
                            showToast(getString(R.string.analyze_input_production));
                        } else if (StringFormatUtils.isEmpty(edYear.getText().toString())) {
                            showToast(getString(R.string.analyze_input_year));
                        } else {
                            // An empty hospital field means no hospital filter, so any ids and
                            // list left from an earlier pick are dropped before the request.
                            if (StringFormatUtils.isEmpty(edHospital.getText().toString())) {
                                hospitalIds.clear();
                                hospitals.clear();
                            }
                            // Shown here and closed in rateSuccess or onError.
                            showProgressBar(getString(R.string.loading), false);
                            // 0 for the first report type and 1 for the second; any other text
                            // keeps the default of 0.
                            int saleType = 0;
                            if (edtype.getText().toString().equals(getResources().getStringArray(R.array.analyze_rate)[0])) {
                                saleType = 0;
                            } else if (edtype.getText().toString().equals(getResources().getStringArray(R.array.analyze_rate)[1])) {
                                saleType = 1;
                            }

                            // The chosen year is sent as the start time and the end time is an
                            // empty string.
                            rate(saleType, orgIds, saleIds, hospitalIds, productionIds, edYear.getText().toString(), "");
                        }
                    }
                });
        RxView.clicks(edHospital).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The current hospital list is always sent; the org and sales ids are
                        // added only when the people field has text.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("hospitals", (Serializable) hospitals);
                        if (!StringFormatUtils.isEmpty(edPeople.getText().toString())) {
                            bundle.putSerializable("orgIds", orgIds);
                            bundle.putSerializable("saleIds", saleIds);
                        }
                        // The chooser's answer arrives in onActivityResult under CHOOSEHOSPITAL.
                        AnalyzeRateActivity.this.readyGoForResult(ChooseHosptialAnalyzeActivity.class, CHOOSEHOSPITAL, bundle);
                    }
                });
        RxView.clicks(edProduction).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Bundle bundle = new Bundle();
                        if (!StringFormatUtils.isEmpty(edPeople.getText().toString())) {
                            bundle.putSerializable("orgIds", orgIds);
                            bundle.putSerializable("saleIds", saleIds);
                        }
                        // The product list is not put in the bundle; the answer arrives under
                        // CHOOSEPRODUCTION.
                        AnalyzeRateActivity.this.readyGoForResult(ChooseProductionAnalyzeActivity.class,
                                CHOOSEPRODUCTION, bundle);
                    }
                });
        RxView.clicks(edPeople).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Bundle bundle = new Bundle();
                        // Both lists are sent, even when they are empty.
                        bundle.putSerializable("orgs", orgs);
                        bundle.putSerializable("persons", personInfos);
                        AnalyzeRateActivity.this.readyGoForResult(ChooseAnalyzePersonActivity.class, CHOOSEPERSON, bundle);
                    }
                });
        RxView.clicks(edYear).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        pvTime.show();
                    }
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
     * Gives the centre of target in src's coordinates by subtracting the two screen positions. For
     * example, src at (0, 100) and an 80×60 target at (40, 300) give (40 - 0 + 40, 300 - 100 + 30)
     * = (80, 230).
     */
    private Point getLocationInView(View src, View target) {
        final int[] l0 = new int[2];
        src.getLocationOnScreen(l0);

        final int[] l1 = new int[2];
        target.getLocationOnScreen(l1);

        l1[0] = l1[0] - l0[0] + target.getWidth() / 2;
        l1[1] = l1[1] - l0[1] + target.getHeight() / 2;

        return new Point(l1[0], l1[1]);
    }

    /**
     * A null view returns at once and leaves selectedView as it was; otherwise the colour shrinks
     * back toward the view's centre and selectedView is cleared.
     */
    private void hide(View view) {
        if (view == null) {
            return;
        }

        final Point revealCenter = getLocationInView(revealColorView, view);
        revealColorView.hide(revealCenter.x, revealCenter.y, backgroundColor, 0, animationDuration, null);

        selectedView = null;
    }

    /**
     * Expands backgroundColor out from the centre of view across revealColorView and records view
     * as selectedView.
     */
    private void reveal(View view, int backgroundColor) {
        final Point revealCenter = getLocationInView(revealColorView, view);
        revealColorView.reveal(revealCenter.x, revealCenter.y, backgroundColor, 0, animationDuration, null);

        this.selectedView = view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled chooser leaves the fields and
        // ids as they were. With RESULT_OK, data and its extras are read without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSEPERSON) {
                // The returned lists replace the stored ones, so the next opening of the chooser
                // gets this selection.
                personInfos = (ArrayList<PersonInfo>) data.getSerializableExtra("persons");
                orgs = (ArrayList<OrgInfo.Org>) data.getSerializableExtra("orgs");
                orgIds.clear();
                saleIds.clear();
                // The display text joins names with a trailing space each: people first, then
                // organisations, for example "A B Org ".
                StringBuilder stringBuilder = new StringBuilder();
                for (PersonInfo personInfo : personInfos) {
                    stringBuilder.append(personInfo.getName() + " ");
                    // Person ids go to saleIds and organisation ids go to orgIds; both arrays were
                    // cleared just above, so they mirror this result exactly.
                    saleIds.add(personInfo.getId());
                }
                for (OrgInfo.Org org : orgs) {
                    stringBuilder.append(org.getName() + " ");
                    orgIds.add(org.getId());
                }
                edPeople.setText(stringBuilder.toString());
            } else if (requestCode == CHOOSEHOSPITAL) {
                hospitals = (List<HospitalInfo>) data.getSerializableExtra("hospitals");
                hospitalIds.clear();
                StringBuilder stringBuilder = new StringBuilder();
                for (HospitalInfo hospitalInfo : hospitals) {
                    stringBuilder.append(hospitalInfo.getName() + " ");
                    hospitalIds.add(hospitalInfo.getId());
                }
                edHospital.setText(stringBuilder.toString());
            } else if (requestCode == CHOOSEPRODUCTION) {
                productions = (List<ProductionInfo>) data.getSerializableExtra("productions");
                productionIds.clear();
                StringBuilder stringBuilder = new StringBuilder();
                for (ProductionInfo productionInfo : productions) {
                    // Each product is shown as name(specification) followed by a space; only its
                    // id goes into productionIds.
                    stringBuilder.append(productionInfo.getName() + "(" + productionInfo.getSpecification() + ")" + " ");
                    productionIds.add(productionInfo.getId());
                }
                edProduction.setText(stringBuilder.toString());
            }
        }
    }

    @Override
    public void invoicingSuccess(AnalyzeInfo data) {

    }

    @Override
    public void hospitalPercentSuccess(AnalyzeInfo data) {

    }

    @Override
    public void productionPercentSuccess(AnalyzeInfo data) {

    }

    @Override
    public void getHospitalsSuccess(Result<HospitalInfo> data) {

    }

    @Override
    public void getProductionsSuccess(Result<ProductionInfo> data) {

    }

    @Override
    public void doctorNumInOfficeSuccess(AnalyzeInfo data) {

    }

    @Override
    public void doctorNumInPositionSuccess(AnalyzeInfo data) {

    }

    @Override
    public void doctorNumInSaleSuccess(AnalyzeInfo data) {

    }

    @Override
    public void doctorNumInVisitSuccess(AnalyzeInfo data) {

    }

    @Override
    public void rateSuccess(AnalyzeInfo data) {
        // Closes the progress shown by the report click before the result page is filled.
        closeProgressBar();
        // The first report type gets the first chart title; any other type gets the second.
        if(edtype.getText().toString().equals(getResources().getStringArray(R.array.analyze_rate)[0])){
            chartTitle.setText("购进达成率分析");
        }else {
            chartTitle.setText("纯销达成率分析");
        }
        linView.setVisibility(View.VISIBLE);
        // Moves to the result page, the state that doBack checks for.
        pageLayout.snapToNext();
        // getRate must parse as a float; text such as an empty string makes Float.valueOf throw
        // NumberFormatException.
        float rate = Float.valueOf(data.getRate());
        // The pattern keeps at least one integer digit and exactly two decimals: 85.456 shows as
        // "85.46" and 0.5 as "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        tvRate.setText("达成率为:" + df.format(rate) + "%");
        // The wave gets the unrounded value; only the text is rounded.
        waterWaveProgress.setProgress(rate);
        waterWaveProgress.animateWave();
        tvTongNum.setText(data.getYear() + "片");
        tvTongRate.setText(data.getYearRate() + "%");
        tvHuanNum.setText(data.getMonth() + "片");
        tvHuanRate.setText(data.getMonthRate() + "%");
        // Zero counts as a rise, so the up arrow shows for 0 and above and the down arrow only for
        // negative values; getYear and getMonth must also parse as floats.
        if (Float.valueOf(data.getYear()) >= 0) {
            ivTong.setImageResource(R.mipmap.stockup);
        } else {
            ivTong.setImageResource(R.mipmap.stockdown);
        }
        if (Float.valueOf(data.getMonth()) >= 0) {
            ivHuan.setImageResource(R.mipmap.stockup);
        } else {
            ivHuan.setImageResource(R.mipmap.stockdown);
        }
    }

    @Override
    public void yearAndMonthRateSuccess(AnalyzeInfo data) {

    }

    @Override
    public void onError(Throwable t) {
        // Closes the progress bar so a failed request does not leave it open, then hands the error
        // to ExceptionUtils with revealColorView as the target view.
        closeProgressBar();
        ExceptionUtils.handException(this, getLoadingTargetView(), t);
    }

    @Override
    public void invoicing(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startTime, String endTime) {
        analyzePresenter.invoicing(orgIds, saleIds, hospitalIds, productionIds, startTime, endTime);
    }

    @Override
    public void hospitalPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startTime, String endTime) {
        // Whatever hospitalIds the caller passes, the presenter gets null in its place.
        analyzePresenter.hospitalPercent(orgIds, saleIds, null, productionIds, startTime, endTime);
    }

    @Override
    public void productionPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startTime, String endTime) {
        // Whatever productionIds the caller passes, the presenter gets null in its place.
        analyzePresenter.productionPercent(orgIds, saleIds, hospitalIds, null, startTime, endTime);
    }

    @Override
    public void getHospital(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {

    }

    @Override
    public void getProductions(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {

    }

    @Override
    public void doctorNumInOffice(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startTime, String endTime) {
        analyzePresenter.doctorNumInOffice(orgIds, saleIds, hospitalIds, productionIds, "", "");
    }

    @Override
    public void doctorNumInPosition(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startTime, String endTime) {
        analyzePresenter.doctorNumInPosition(orgIds, saleIds, hospitalIds, productionIds, "", "");
    }

    @Override
    public void doctorNumInSale(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startTime, String endTime) {
        analyzePresenter.doctorNumInSale(orgIds, saleIds, hospitalIds, productionIds, startTime, endTime);
    }

    @Override
    public void doctorNumInVisit(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startTime, String endTime) {
        analyzePresenter.doctorNumInVisit(orgIds, saleIds, hospitalIds, productionIds, startTime, endTime);
    }

    /**
     * The only request started from this screen's own controls; it is answered through rateSuccess
     * or onError.
     */
    @Override
    public void rate(int saleType, JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startTime, String endTime) {
        analyzePresenter.rate(saleType, orgIds, saleIds, hospitalIds, productionIds, startTime, endTime);
    }


    @Override
    public void yearAndMonthRate(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startTime, String endTime) {
        analyzePresenter.yearAndMonthRate(orgIds, saleIds, hospitalIds, productionIds, startTime, endTime);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * From the result page, index 1, back snaps to the conditions page so the inputs are kept;
     * from any other page it closes the activity.
     */
    @Override
    public void doBack(View view) {
        if (pageLayout.getCurrentScreen() == 1) {
            pageLayout.snapToPrev();
        } else {
            finish();
        }
    }
}
