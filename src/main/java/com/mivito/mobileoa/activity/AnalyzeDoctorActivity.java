/*
 * Collects doctor-report filters on a two-page snap layout, sends them to the analyze presenter
 * and draws the returned counts. Chooser screens fill the selection lists and their matching
 * JSONArray id arrays in onActivityResult. The report button validates the form for the chosen
 * type, then calls one of four doctorNumIn* requests. Each success callback closes the progress
 * bar, snaps to the chart page and draws either a pie chart with a grid legend (office, position)
 * or a bar chart (sales, visits). doBack steps from the chart page back to the form before it
 * finishes the activity.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.markushi.ui.RevealColorView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChooseAnalyzePersonActivity;
import com.mivito.mobileoa.activity.choose.ChooseHosptialAnalyzeActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionAnalyzeActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.LegendAdapter;
import com.mivito.mobileoa.analyzeutils.YPeopleValueFormatter;
import com.mivito.mobileoa.customview.snapscrollview.McoyProductContentPage;
import com.mivito.mobileoa.customview.snapscrollview.McoyProductDetailInfoPage;
import com.mivito.mobileoa.customview.snapscrollview.McoySnapPageLayout;
import com.mivito.mobileoa.entity.AnalyzeInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.LegendInfo;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.listener.AnalyzeLoadedListener;
import com.mivito.mobileoa.presenter.AnalyzePresenter;
import com.mivito.mobileoa.presenter.impl.AnalyzePresenterImpImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.AnalyzeView;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the analyze presenter's view: the request methods forward the collected filters to the
 * presenter, and results arrive through the *Success methods and onError. This screen validates
 * and draws only the four doctorNumIn* reports; invoicing is the only other request it sends.
 */
public class AnalyzeDoctorActivity extends BaseSwipeBackActivity implements AnalyzeView, AnalyzeLoadedListener<AnalyzeInfo>, OnChartValueSelectedListener {

    /**
     * The companion injector class assigns these three fields directly by view id, so they must
     * stay non-private.
     */
    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.tv_fix) TextView tvFix;

    @InjectView(R.id.flipLayout)
    McoySnapPageLayout pageLayout;

    /**
     * topPage holds the condition form and reveal buttons, and bottomPage holds the charts and
     * legend grid. Every view below is looked up inside one of their inflated roots, not in the
     * activity layout.
     */
    McoyProductDetailInfoPage topPage;
    McoyProductContentPage bottomPage;
    Button btn1, btn2, btn3;
    TextView tvTitle;
    RevealColorView revealColorView;
    /**
     * The text of these fields also serves as the "already chosen" check in the report button's
     * validation, so clearing a field's text counts as clearing that filter.
     */
    MaterialEditText edtype, edProduction, edPeople, edHospital, edStart, edEnd;
    TimePickerView pvTime;
    OptionsPickerView pvOptions;
    LineChart mChart;
    BarChart barChart;
    PieChart picChart;
    TextView chartTitle;
    GridView gv;
    protected Typeface mTfLight;
    private AnalyzePresenter analyzePresenter;
    private ProductionInfo productionInfo;
    /**
     * Duration in milliseconds of both the reveal and the hide circle animations.
     */
    private long animationDuration = 420;
    /**
     * Color the circle shrinks to in hide.
     */
    private int backgroundColor = 0xFF212121;
    /**
     * Reveal colors for btn1, btn2 and btn3, in that order.
     */
    private static final int[] COLORS = new int[]{0xFF8BC34A, 0xFF3F51B5, 0xFFE91E63};
    // 选择人员activity标识位
    private int CHOOSEPERSON = 1;
    /**
     * Request codes passed to readyGoForResult; onActivityResult matches them to decide which
     * selection came back, so the three must stay distinct.
     */
    private int CHOOSEHOSPITAL = 2;
    private int CHOOSEPRODUCTION = 3;
    /**
     * Last person and org selections. They are sent to the person chooser each time it opens, and
     * its result replaces both lists wholesale.
     */
    private ArrayList<PersonInfo> personInfos = new ArrayList<>();
    private ArrayList<OrgInfo.Org> orgs = new ArrayList<>();
    // 已选医院集合
    private List<HospitalInfo> hospitals = new ArrayList<>();
    // 已选产品集合
    private List<ProductionInfo> productions = new ArrayList<>();
    /**
     * Id arrays sent with every request. onActivityResult clears each one and refills it from its
     * matching selection list, which keeps ids and lists in step. productionIds is also trimmed
     * together with productions when a single-product report type is picked.
     */
    private JSONArray orgIds = new JSONArray();
    private JSONArray saleIds = new JSONArray();
    private JSONArray hospitalIds = new JSONArray();
    private JSONArray productionIds = new JSONArray();
    LinearLayout linHospital, linProduction,linStart, linEnd,linTime;
    View line, line2;
    /**
     * Copied from the month fields just before each request and empty until then.
     */
    private String startDate = "";
    private String endDate = "";
    private int[] mColors = new int[]{ColorTemplate.VORDIPLOM_COLORS[0], ColorTemplate.VORDIPLOM_COLORS[1],
            ColorTemplate.VORDIPLOM_COLORS[2]};

    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain the title, tv_fix and flipLayout ids, since the injector
        // requires all three.
        return R.layout.activity_analyze_hoptial;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * The returned view is also what onError hands to the exception handler. It stays null until
     * initViewsAndEvents finds the reveal view.
     */
    @Override
    protected View getLoadingTargetView() {
        return revealColorView;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("医生分析");
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("生成报表");
        // Loaded once and reused for chart value, legend and axis text.
        mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        analyzePresenter = new AnalyzePresenterImpImpl(getApplicationContext(), this);
        // Both pages must be inflated before the lookups below, because every control lives inside
        // one of their roots.
        topPage = new McoyProductDetailInfoPage(getApplicationContext(), getLayoutInflater().inflate(R.layout.analyze_conditions_view, null));
        bottomPage = new McoyProductContentPage(getApplicationContext(), getLayoutInflater().inflate(R.layout.analyze_conditions_table, null));
        mChart = (LineChart) bottomPage.getRootView().findViewById(R.id.line_chart);
        barChart = (BarChart) bottomPage.getRootView().findViewById(R.id.bar_chart);
        picChart = (PieChart) bottomPage.getRootView().findViewById(R.id.pie_chart);
        chartTitle = (TextView) bottomPage.getRootView().findViewById(R.id.title);
        gv = (GridView) bottomPage.getRootView().findViewById(R.id.gv);
        btn1 = (Button) topPage.getRootView().findViewById(R.id.btn_1);
        btn2 = (Button) topPage.getRootView().findViewById(R.id.btn_2);
        btn3 = (Button) topPage.getRootView().findViewById(R.id.btn_3);
        tvTitle = (TextView) topPage.getRootView().findViewById(R.id.tv_title);
        revealColorView = (RevealColorView) topPage.getRootView().findViewById(R.id.reveal);
        edtype = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_type);
        edProduction = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_production_name);
        edPeople = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_people);
        edHospital = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_hosptial);
        edStart = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_start);
        edEnd = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_end);
        linProduction = (LinearLayout) topPage.getRootView().findViewById(R.id.lin_02);
        linHospital = (LinearLayout) topPage.getRootView().findViewById(R.id.lin_03);
        line =  topPage.getRootView().findViewById(R.id.line);
        line2 =  topPage.getRootView().findViewById(R.id.line2);
        linStart =  (LinearLayout) topPage.getRootView().findViewById(R.id.lin_start);
        linEnd =  (LinearLayout) topPage.getRootView().findViewById(R.id.lin_end);
        linTime = (LinearLayout) topPage.getRootView().findViewById(R.id.lin_time);
        // Hidden until a report type at index 2 or later is chosen, since the first two types send
        // no dates.
        linTime.setVisibility(View.GONE);

        // The form becomes screen 0 and the charts screen 1; doBack depends on index 1 being the
        // chart page.
        pageLayout.setSnapPages(topPage,bottomPage);

        // 时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        // Year-month mode that opens on the current month. The start and end fields share this one
        // picker, so each installs its own listener before showing it.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        // 类别选择器
        pvOptions = new OptionsPickerView<>(this);
        pvOptions.setCancelable(true);
        pvOptions.setTitle("报表类型");
        // Copies the category array into the list that the selection callback indexes by options1.
        // List positions therefore match the array positions the report button compares against.
        final ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < getResources().getStringArray(R.array.analyze_doctor_category).length; i++) {
            list.add(getResources().getStringArray(R.array.analyze_doctor_category)[i]);
        }
        pvOptions.setPicker(list);
        pvOptions.setOnoptionsSelectListener((options1, options2, options3) -> {
            edtype.setText(list.get(options1));

            // Types 0 and 1 allow several products and use no dates. Any other type needs a month
            // range and a single product, so a multi-product selection is cut to its first item in
            // both productions and productionIds. Example: with three products chosen, picking
            // type 2 keeps only the first one and rewrites the field as "name(spec)".
            if (options1 == 0 || options1 == 1){
                // 产品可多选，隐藏时间
                linTime.setVisibility(View.GONE);
            }else {
                linTime.setVisibility(View.VISIBLE);
                if (productions.size() > 1){
                    ProductionInfo info = productions.get(0);
                    productions.clear();
                    productionIds.clear();
                    productions.add(info);
                    productionIds.add(info.getId());
                    edProduction.setText(info.getName() + "(" + info.getSpecification() + ")");
                }
            }

        });

        // throttleFirst lets the first click through and drops further clicks for 500 ms, so rapid
        // taps cannot open a picker or chooser twice. The same guard wraps every clickable control
        // below.
        RxView.clicks(edtype).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            pvOptions.show();
            pvOptions.setCyclic(false);
        });

        // 生成报表按钮
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                // Checks run in a fixed order and only the first failing message is shown: type,
                // people and product, then for types 2 and 3 the start and end months. The type is
                // matched by comparing the field text with the category array entries, so the
                // array order decides which request runs.
                if (StringFormatUtils.isEmpty(edtype.getText().toString())) {
                    showToast(getString(R.string.analyze_input_type));
                } else if (getResources().getStringArray(R.array.analyze_doctor_category)[0].equals(edtype.getText().toString())) {
                    // 科室 不需要选择时间，产品可多选
                    if (StringFormatUtils.isEmpty(edPeople.getText().toString())) {
                        showToast(getString(R.string.analyze_input_people));
                    } else if (StringFormatUtils.isEmpty(edProduction.getText().toString())){
                        showToast(getString(R.string.analyze_input_production));
                    }else {
                        // An empty hospital field means no hospital filter, so old ids and
                        // selections are dropped before sending.
                        if (StringFormatUtils.isEmpty(edHospital.getText().toString())){
                            hospitalIds.clear();
                            hospitals.clear();
                        }
                        // Dates are read here, but doctorNumInOffice sends empty strings to the
                        // presenter whatever these hold.
                        startDate = edStart.getText().toString();
                        endDate = edEnd.getText().toString();
                        showProgressBar(getString(R.string.loading),false);
                        doctorNumInOffice(orgIds, saleIds, hospitalIds, productionIds,startDate, endDate);
                    }

                } else if (getResources().getStringArray(R.array.analyze_doctor_category)[1].equals(edtype.getText().toString())){
                    // 职称 不需要选择时间，产品可多选
                    if (StringFormatUtils.isEmpty(edPeople.getText().toString())) {
                        showToast(getString(R.string.analyze_input_people));
                    } else if (StringFormatUtils.isEmpty(edProduction.getText().toString())){
                        showToast(getString(R.string.analyze_input_production));
                    }else {
                        startDate = edStart.getText().toString();
                        endDate = edEnd.getText().toString();
                        showProgressBar(getString(R.string.loading),false);
                        doctorNumInPosition(orgIds, saleIds, hospitalIds, productionIds, startDate, endDate);
                    }
                } else if (getResources().getStringArray(R.array.analyze_doctor_category)[2].equals(edtype.getText().toString())){
                    // 销售 需要选择时间，产品不可多选
                    if (StringFormatUtils.isEmpty(edPeople.getText().toString())) {
                        showToast(getString(R.string.analyze_input_people));
                    } else if (StringFormatUtils.isEmpty(edProduction.getText().toString())){
                        showToast(getString(R.string.analyze_input_production));
                    }else {
                        if (StringFormatUtils.isEmpty(edHospital.getText().toString())){
                            hospitalIds.clear();
                            hospitals.clear();
                        }
                        // Unlike types 0 and 1, this type sends nothing until both months are
                        // filled.
                        if (StringFormatUtils.isEmpty(edStart.getText().toString())){
                            showToast(getString(R.string.analyze_input_start_time));
                        } else if (StringFormatUtils.isEmpty(edEnd.getText().toString())){
                            showToast(getString(R.string.analyze_input_end_time));
                        } else {
                            startDate = edStart.getText().toString();
                            endDate = edEnd.getText().toString();
                            showProgressBar(getString(R.string.loading),false);
                            doctorNumInSale(orgIds, saleIds, hospitalIds, productionIds, startDate, endDate);
                        }
                    }
                }else if (getResources().getStringArray(R.array.analyze_doctor_category)[3].equals(edtype.getText().toString())){
                    // 拜访 需要选择时间，产品不可多选
                    if (StringFormatUtils.isEmpty(edPeople.getText().toString())) {
                        showToast(getString(R.string.analyze_input_people));
                    } else if (StringFormatUtils.isEmpty(edProduction.getText().toString())){
                        showToast(getString(R.string.analyze_input_production));
                    }else {
                        if (StringFormatUtils.isEmpty(edHospital.getText().toString())){
                            hospitalIds.clear();
                            hospitals.clear();
                        }
                        if (StringFormatUtils.isEmpty(edStart.getText().toString())){
                            showToast(getString(R.string.analyze_input_start_time));
                        } else if (StringFormatUtils.isEmpty(edEnd.getText().toString())){
                            showToast(getString(R.string.analyze_input_end_time));
                        } else {
                            startDate = edStart.getText().toString();
                            endDate = edEnd.getText().toString();
                            showProgressBar(getString(R.string.loading),false);
                            doctorNumInVisit(orgIds, saleIds, hospitalIds, productionIds,startDate, endDate);
                        }
                    }
                }

        });

        // 进销存
        RxView.clicks(btn1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // Sets the panel title and grows a colored circle from the button's center. It then
            // requests invoicing with the current filters; btn2 and btn3 only change the title and
            // color.
            tvTitle.setText(getString(R.string.analyze_jxc));
            reveal(btn1, COLORS[0]);
            startDate = edStart.getText().toString();
            endDate = edEnd.getText().toString();
            invoicing(orgIds, saleIds, hospitalIds, productionIds, startDate, endDate);
        });
        RxView.clicks(btn2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            tvTitle.setText(getString(R.string.analyze_sl));
            reveal(btn2, COLORS[1]);
        });
        RxView.clicks(btn3).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            tvTitle.setText(getString(R.string.analyze_xs));
            reveal(btn3, COLORS[2]);
        });
        // Sends the current hospital list to the chooser. orgIds and saleIds are added only when
        // the people field has text, so without a person selection the chooser gets no org or sale
        // ids.
        RxView.clicks(edHospital).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hospitals", (Serializable) hospitals);
            if (!StringFormatUtils.isEmpty(edPeople.getText().toString())){
                bundle.putSerializable("orgIds",orgIds);
                bundle.putSerializable("saleIds",saleIds);
            }
            readyGoForResult(ChooseHosptialAnalyzeActivity.class, CHOOSEHOSPITAL, bundle);
        });
        RxView.clicks(edProduction).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            // Multi-select, together with the current product list, is offered only for categories
            // 0 and 1. For any other type the chooser receives neither the flag nor the list.
            if (edtype.getText().toString().equals(getResources().getStringArray(R.array.analyze_doctor_category)[0]) || edtype.getText().toString().equals(getResources().getStringArray(R.array.analyze_doctor_category)[1])){
                bundle.putBoolean("isChooseMore", true);
                bundle.putSerializable("productions", (Serializable) productions);
            }
            if (!StringFormatUtils.isEmpty(edPeople.getText().toString())){
                bundle.putSerializable("orgIds",orgIds);
                bundle.putSerializable("saleIds",saleIds);
            }
            readyGoForResult(ChooseProductionAnalyzeActivity.class, CHOOSEPRODUCTION, bundle);
        });
        RxView.clicks(edPeople).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            // The current person and org selections go out on each open; the result replaces both
            // lists in onActivityResult.
            bundle.putSerializable("orgs", orgs);
            bundle.putSerializable("persons", personInfos);
            readyGoForResult(ChooseAnalyzePersonActivity.class, CHOOSEPERSON, bundle);
        });

        RxView.clicks(edStart).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // The listener is replaced on every open because the end field uses the same picker. A
            // start month is accepted when no end is set, or when it is not after the end month.
            // The picked date is formatted and reparsed as yyyy-MM, so it drops to the first of
            // its month, and a start in the same month as the end compares equal and passes.
            pvTime.setOnTimeSelectListener(date -> {
                if (StringFormatUtils.isEmpty(edEnd.getText().toString())){
                    edStart.setText(DateUtils.formatDate(date, "yyyy-MM"));
                } else {
                    if (DateUtils.parseDate(edEnd.getText().toString(), "yyyy-MM").getTime() >= DateUtils.parseDate(DateUtils.formatDate(date, "yyyy-MM"), "yyyy-MM").getTime()){
                        edStart.setText(DateUtils.formatDate(date, "yyyy-MM"));
                    } else {
                        showToast(getString(R.string.time_exception));
                    }
                }
            });
            pvTime.setTitle(getResources().getString(R.string.input_begin_time));
            pvTime.show();
        });
        RxView.clicks(edEnd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // Here the raw picked date is compared with the start month parsed to its first day.
            // Any date in the start month or later passes; an earlier month shows the time error
            // and leaves the field unchanged.
            pvTime.setOnTimeSelectListener(date -> {
                if (StringFormatUtils.isEmpty(edStart.getText().toString())){
                    edEnd.setText(DateUtils.formatDate(date, "yyyy-MM"));
                }else {
                    if (DateUtils.parseDate(edStart.getText().toString(), "yyyy-MM").getTime() <= date.getTime()){
                        edEnd.setText(DateUtils.formatDate(date, "yyyy-MM"));
                    } else {
                        showToast(getString(R.string.time_exception));
                    }
                }
            });
            pvTime.setTitle(getResources().getString(R.string.input_end_time));
            pvTime.show();
        });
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
     * Gets the location of the targetView relative in the originView.
     *
     * @param originView the origin view on which to calculate the location.
     * @param targetView the target view to get the location from, must be a child of originView.
     * @return the location.
     */
    private Point getLocationInView(View originView, View targetView) {
        final int[] originLocation = new int[2];
        originView.getLocationOnScreen(originLocation);
        final int[] viewLocation = new int[2];
        targetView.getLocationOnScreen(viewLocation);
        // Converts the target's screen position into the origin's coordinates, then moves to the
        // target's center. Example: origin at screen (0,100) and target at (40,300) sized 80×60
        // give (40−0+40, 300−100+30) = (80,230).
        viewLocation[0] = viewLocation[0] - originLocation[0] + targetView.getWidth() / 2;
        viewLocation[1] = viewLocation[1] - originLocation[1] + targetView.getHeight() / 2;
        return new Point(viewLocation[0], viewLocation[1]);
    }

    // 覆盖动画
    private void hide(View targetView) {
        // A null target does nothing. Otherwise the circle shrinks toward the target's center into
        // backgroundColor, and selectedView is cleared.
        if (targetView != null) {
            final Point from = getLocationInView(revealColorView, targetView);
            revealColorView.hide(from.x /*center X*/, from.y /*center Y*/,
                    backgroundColor /*dst color*/, 0,
                    animationDuration /*duration*/, null /*animator listener*/);
            selectedView = null;
        }
    }

    /**
     * Last view passed to reveal; hide sets it back to null.
     */
    private View selectedView;

    private void reveal(View targetView, int revealColor) {
        // The circle starts at the target's center measured inside revealColorView, so the target
        // must be on screen for the position to match.
        final Point from = getLocationInView(revealColorView, targetView);
        revealColorView.reveal(from.x /*center X*/, from.y /*center Y*/,
                revealColor /*dst color*/, 0,
                animationDuration /*duration*/, null /*animator listener*/);
        selectedView = targetView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes state; a cancelled chooser keeps the previous selection and ids.
        if (resultCode == RESULT_OK) {
            // Rebuilds both id arrays from scratch and joins names for display, persons first and
            // then orgs, each followed by a space. Example: persons A and B plus org X give the
            // text "A B X ", saleIds [idA, idB] and orgIds [idX].
            if (requestCode == CHOOSEPERSON) {
                personInfos = (ArrayList<PersonInfo>) data.getSerializableExtra("persons");
                orgs = (ArrayList<OrgInfo.Org>) data.getSerializableExtra("orgs");
                orgIds.clear();
                saleIds.clear();
                StringBuilder stringBuilder = new StringBuilder();
                for (PersonInfo p : personInfos) {
                    stringBuilder.append(p.getName()).append(" ");
                    saleIds.add(p.getId());
                }
                for (OrgInfo.Org o : orgs) {
                    stringBuilder.append(o.getName()).append(" ");
                    orgIds.add(o.getId());
                }
                edPeople.setText(stringBuilder.toString());
            } else if (requestCode == CHOOSEHOSPITAL) {
                // The returned list replaces hospitals outright, so it is what the next chooser
                // open receives.
                hospitals = (List<HospitalInfo>) data.getSerializableExtra("hospitals");
                hospitalIds.clear();
                StringBuilder stringBuilder = new StringBuilder();
                for (HospitalInfo h : hospitals) {
                    stringBuilder.append(h.getName()).append(" ");
                    hospitalIds.add(h.getId());
                }
                edHospital.setText(stringBuilder.toString());
            } else if (requestCode == CHOOSEPRODUCTION) {
                // Each product is shown as "name(spec)" plus a space, the same format the type
                // selector uses when it trims to one product.
                productions = (List<ProductionInfo>) data.getSerializableExtra("productions");
                productionIds.clear();
                StringBuilder stringBuilder = new StringBuilder();
                for (ProductionInfo p : productions) {
                    stringBuilder.append(p.getName() + "(" +  p.getSpecification() + ")").append(" ");
                    productionIds.add(p.getId());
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

    /**
     * Closes the progress bar first in every case. labels from getX() and counts from getNum() are
     * read by the same index, so getNum must be at least as long as getX. With no labels it only
     * toasts and stays on the form page.
     */
    @Override
    public void doctorNumInOfficeSuccess(AnalyzeInfo data) {
        closeProgressBar();
        if (data.getX().size() != 0){
            pageLayout.snapToNext();
            mChart.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            picChart.setVisibility(View.VISIBLE);
            gv.setVisibility(View.VISIBLE);
            picChart.setUsePercentValues(true);
            picChart.setDescription("");
            chartTitle.setText("医生数量（科室）");
            picChart.setDescriptionTextSize(40f);


            picChart.setDragDecelerationFrictionCoef(0.95f);

            picChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));

            picChart.setExtraOffsets(5, 0, 5, 0);

            // The hole flag is on, but a hole radius and transparent circle of 0 leave a full pie.
            picChart.setDrawHoleEnabled(true);
            picChart.setHoleRadius(0);
            picChart.setCenterTextSize(20);
            picChart.setTransparentCircleRadius(0);

            picChart.setRotationAngle(0);
            // enable rotation of the chart by touch
            picChart.setRotationEnabled(true);
            picChart.setHighlightPerTapEnabled(true);


            ArrayList<PieEntry> entries = new ArrayList<>();
            for (int i = 0; i < data.getX().size(); i++) {
                // 过滤掉数量为0的数据
                if (Integer.valueOf(data.getNum().get(i)) != 0){
                    entries.add(new PieEntry( ((float) Integer.parseInt(data.getNum().get(i))*2), data.getX().get(i) + "(" + Integer.parseInt(data.getNum().get(i)) + "人)"));
                }
            }

            PieDataSet dataSet = new PieDataSet(entries, "");

            dataSet.setValueFormatter(new PercentFormatter());
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(5f);

            // add a lot of colors

            ArrayList<Integer> colors = new ArrayList<>();

            // The data set colors slices by index and reuses the list cyclically, and the legend
            // loop below relies on that.
            for (int c : ColorTemplate.COLORFUL_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.PASTEL_COLORS)
                colors.add(c);

            colors.add(ColorTemplate.getHoloBlue());

            dataSet.setColors(colors);


            picChart.setUsePercentValues(true);
            PieData d = new PieData(dataSet);
            d.setValueTextSize(15f);
            d.setValueTextColor(Color.WHITE);
            d.setValueTypeface(mTfLight);
            picChart.setData(d);

            // undo all highlights
            picChart.highlightValues(null);

            picChart.invalidate();

            picChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


            Legend l = picChart.getLegend();
            l.setTextSize(16f);
            l.setPosition(Legend.LegendPosition.PIECHART_CENTER);
            // The chart's own legend is switched off; the GridView adapter built below takes its
            // place.
            l.setEnabled(false);
            ArrayList<LegendInfo> legendInfos = new ArrayList<>();
            for (int i = 0; i < data.getX().size(); i ++) {
                // 只为实际绘制的扇区生成图例，颜色与扇区一致
                if (Integer.valueOf(data.getNum().get(i)) == 0){
                    continue;
                }
                LegendInfo legendInfo = new LegendInfo();
                // Example: counts [4,0,2] draw two slices at indices 0 and 1. legendInfos.size()
                // is 0 for the first label and 1 for the third, so taking it modulo the color
                // count gives both the same colors as their slices.
                legendInfo.setColor(colors.get(legendInfos.size() % colors.size()));
                legendInfo.setName(data.getX().get(i));
                legendInfos.add(legendInfo);
            }
            LegendAdapter adapter = new LegendAdapter(getApplicationContext(),legendInfos,R.layout.legend_view);
            gv.setAdapter(adapter);
        }else {
            showToast(getString(R.string.no_data));
        }
    }

    /**
     * Same pie flow as the office report, with its own title and a 1-pixel slice gap. With no
     * labels it also hides all three charts, and the form page stays.
     */
    @Override
    public void doctorNumInPositionSuccess(AnalyzeInfo data) {
        closeProgressBar();
        if (data.getX().size() != 0){
            pageLayout.snapToNext();
            mChart.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            picChart.setVisibility(View.VISIBLE);
            gv.setVisibility(View.VISIBLE);
            picChart.setUsePercentValues(true);
            picChart.setDragDecelerationFrictionCoef(0.95f);
            picChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
            picChart.setExtraOffsets(5, 0, 5, 0);
            picChart.setDrawHoleEnabled(true);
            picChart.setHoleRadius(0);
            picChart.setCenterText("");
            picChart.setDescription("");
            chartTitle.setText("医生数量（职称）");
            picChart.setDescriptionTextSize(40f);
            picChart.setCenterTextSize(20);
            picChart.setTransparentCircleRadius(0);
            picChart.setRotationAngle(0);
            picChart.setRotationEnabled(true);
            picChart.setHighlightPerTapEnabled(true);
            ArrayList<PieEntry> entries = new ArrayList<>();
            for (int i = 0; i < data.getX().size(); i++) {
                // 过滤掉数量为0的数据
                if (Integer.valueOf(data.getNum().get(i)) != 0){
                    entries.add(new PieEntry( ((float) Integer.parseInt(data.getNum().get(i))*2), data.getX().get(i) + "(" + Integer.parseInt(data.getNum().get(i)) + "人)"));
                }
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(1f);
            dataSet.setSelectionShift(5f);
            ArrayList<Integer> colors = new ArrayList<>();
            for (int c : ColorTemplate.COLORFUL_COLORS)
                colors.add(c);
            for (int c : ColorTemplate.PASTEL_COLORS)
                colors.add(c);
            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);
            PieData d = new PieData(dataSet);
            // Set on the whole PieData, the percent formatter applies to every data set it holds,
            // here the single one.
            d.setValueFormatter(new PercentFormatter());
            d.setValueTextSize(15f);
            d.setValueTextColor(Color.WHITE);
            d.setValueTypeface(mTfLight);
            picChart.setData(d);
            picChart.highlightValues(null);
            picChart.invalidate();
            picChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            Legend l = picChart.getLegend();
            l.setTextSize(16f);
            l.setPosition(Legend.LegendPosition.PIECHART_CENTER);
            l.setEnabled(false);
            ArrayList<LegendInfo> legendInfos = new ArrayList<>();
            for (int i = 0; i < data.getX().size(); i ++) {
                // 只为实际绘制的扇区生成图例，颜色与扇区一致
                if (Integer.valueOf(data.getNum().get(i)) == 0){
                    continue;
                }
                LegendInfo legendInfo = new LegendInfo();
                legendInfo.setColor(colors.get(legendInfos.size() % colors.size()));
                legendInfo.setName(data.getX().get(i));
                legendInfos.add(legendInfo);
            }
            LegendAdapter adapter = new LegendAdapter(getApplicationContext(),legendInfos,R.layout.legend_view);
            gv.setAdapter(adapter);
        }else {
            showToast(getString(R.string.no_data));
            mChart.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            picChart.setVisibility(View.GONE);
        }
    }

    /**
     * Draws one bar per label at x equal to its index, and hides the pie and legend grid. With no
     * labels it toasts and hides all three charts without leaving the form page.
     */
    @Override
    public void doctorNumInSaleSuccess(AnalyzeInfo data) {
        closeProgressBar();
        if (data.getX().size() != 0){
            mChart.setVisibility(View.GONE);
            pageLayout.snapToNext();
            barChart.setVisibility(View.VISIBLE);
            // Resets any zoom left from a previous bar report before the new data is set.
            barChart.fitScreen();
            picChart.setVisibility(View.GONE);
            gv.setVisibility(View.GONE);
            barChart.removeAllViews();
            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);
            barChart.setDescription("");
            chartTitle.setText("医生产出");
            barChart.setDescriptionTextSize(12f);
            Legend l = barChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setTypeface(mTfLight);
            l.setTextSize(15f);
            l.setTextColor(Color.BLACK);
            l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);


            // Value labels are drawn only while fewer than 60 entries are visible.
            barChart.setMaxVisibleValueCount(60);
            barChart.setPinchZoom(false);
            barChart.setDrawValueAboveBar(true);
            barChart.setDrawGridBackground(false);
            barChart.animateY(2500);


            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTypeface(mTfLight);
            xAxis.setDrawGridLines(false);
            // Vertical labels at granularity 1 give one label per whole-number x, which matches
            // one bar per index.
            xAxis.setLabelRotationAngle(90);
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(7);
            xAxis.setTextSize(9f);
            // A one-character first label means the buckets are plain piece counts. For example,
            // ["1","2","3"] become 1片, 2片 and 3片及以上, with the last bucket taking the open-ended
            // suffix.
            if (data.getX().get(0).length() == 1){
                List<String> list = new ArrayList<>();
                for (int i = 0; i < data.getX().size(); i ++) {
                    if (i != data.getX().size() - 1){
                        list.add(data.getX().get(i)+ "片" );
                    }else {
                        list.add(data.getX().get(i)+ "片及以上" );
                    }
                }
                xAxis.setValueFormatter(new AxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // value is the bar's x position. The modulo keeps any position the axis
                        // asks about inside the list.
                        return list.get((int) value % list.size());
                    }

                    @Override
                    public int getDecimalDigits() {
                        return 0;
                    }
                });
            }else {
                xAxis.setValueFormatter(new AxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Each label here is either a "low~high" range or a lone lower bound for
                        // the open top bucket. Bounds of 1000 or more become thousands with two
                        // decimals and a k: "1500~3000" gives 1.50k~3.00k片, "200~500" gives
                        // 200~500片, and "5000" gives 5.00k片及以上. Bounds under 1000 go through
                        // Integer.valueOf, so they must be whole numbers.
                        String s = data.getX().get((int)value % data.getX().size());
                        StringBuilder stringBuilder = new StringBuilder();
                        DecimalFormat decimalFormat = new DecimalFormat("###########0.00");
                        if (s.split("~").length == 1){
                            if (Float.valueOf(s) >= 1000){
                                stringBuilder.append(decimalFormat.format(Float.valueOf(s) / 1000)).append("k").append("片及以上");
                            } else {
                                stringBuilder.append(Integer.valueOf(s)).append("片及以上");
                            }

                        }else {
                            if (Float.valueOf(s.split("~")[0]) >= 1000){
                                stringBuilder.append(decimalFormat.format(Float.valueOf(s.split("~")[0]) / 1000)).append("k");
                            }else {
                                stringBuilder.append(Integer.valueOf(s.split("~")[0]));
                            }
                            stringBuilder.append("~");
                            if (Float.valueOf(s.split("~")[1]) >= 1000){
                                stringBuilder.append(decimalFormat.format(Float.valueOf(s.split("~")[1]) / 1000)).append("k");
                            }else {
                                stringBuilder.append(Integer.valueOf(s.split("~")[1]));
                            }
                            stringBuilder.append("片");
                        }

                        return stringBuilder.toString();
                    }

                    @Override
                    public int getDecimalDigits() {
                        return 0;
                    }
                });
            }

            // The left axis starts at zero with dashed grid lines and the people formatter, and
            // the right axis is off so only one scale shows.
            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setAxisMinValue(0f); // this replaces setStartAtZero(true)
            leftAxis.setTypeface(mTfLight);
            leftAxis.setTextColor(ColorTemplate.getHoloBlue());
            leftAxis.setDrawGridLines(true);
            leftAxis.setGranularityEnabled(false);
            leftAxis.enableGridDashedLine(10f,10f,0);
            leftAxis.setValueFormatter(new YPeopleValueFormatter());
            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);

            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

            for (int i = 0; i < data.getX().size(); i++) {
                // Bar height is the count from getNum() at the same index as its label, parsed as
                // an integer.
                yVals1.add(new BarEntry(i, Integer.valueOf(data.getNum().get(i))));
            }

            // On later loads the chart's first data set is reused and only its values are swapped,
            // so colors and settings from the first build carry over. The two notify calls make
            // the chart recompute its ranges. The first load builds a new data set and fits bars
            // to the axis.
            if (barChart.getData() != null &&
                    barChart.getData().getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                barChart.getData().notifyDataChanged();
                barChart.notifyDataSetChanged();
            } else {

                BarDataSet set1 = new BarDataSet(yVals1, "");
                set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
                set1.setDrawValues(true);

                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(set1);

                BarData d = new BarData(dataSets);
                barChart.setData(d);
                barChart.setFitBars(true);
            }

            // Runs on both paths, so each load reapplies the value size and the whole-number 人
            // label. For example, 1234 shows as 1,234人.
            for (IDataSet set : barChart.getData().getDataSets()) {
                set.setValueTextSize(14f);
                set.setValueFormatter(new ValueFormatter() {
                    DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return mFormat.format(value) + "人";
                    }
                });
            }

            Legend l2 = barChart.getLegend();
            // Disables the legend configured above, so the single unnamed data set gets no legend
            // entry.
            l2.setEnabled(false);
            barChart.invalidate();
        }else {
            showToast("没有更多数据");
            mChart.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            picChart.setVisibility(View.GONE);
        }
    }

    /**
     * Same bar flow as the sales report, sharing the same bar chart. A data set built by whichever
     * report loaded first is reused by the other.
     */
    @Override
    public void doctorNumInVisitSuccess(AnalyzeInfo data) {
        closeProgressBar();
        if (data.getX().size() != 0){
            pageLayout.snapToNext();
            mChart.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
            barChart.fitScreen();
            barChart.removeAllViews();
            picChart.setVisibility(View.GONE);
            gv.setVisibility(View.GONE);
            barChart.setDescription("");
            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);
            chartTitle.setText("医生拜访次数");
            barChart.setDescriptionTextSize(12f);
            Legend l = barChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setTypeface(mTfLight);
            l.setTextSize(15f);
            l.setTextColor(Color.BLACK);
            l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

            barChart.setMaxVisibleValueCount(60);
            barChart.setPinchZoom(false);
            barChart.setDrawValueAboveBar(true);
            barChart.setDrawGridBackground(false);
            barChart.animateY(2500);
            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTypeface(mTfLight);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(7);
            xAxis.setTextSize(10f);
            // Each label gets 次 and the last gets 次及以上. For example, ["1","2","3"] become 1次, 2次
            // and 3次及以上.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < data.getX().size(); i ++) {
                if (i == data.getX().size() - 1){
                    list.add(data.getX().get(i)+ "次及以上" );
                }else {
                    list.add(data.getX().get(i)+ "次" );
                }
            }
            xAxis.setValueFormatter(new AxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Same modulo lookup as the sales axis, keeping any axis position inside the
                    // list.
                    return list.get((int) value % list.size());
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });
            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setAxisMinValue(0f); // this replaces setStartAtZero(true)
            leftAxis.setTypeface(mTfLight);
            leftAxis.setTextColor(ColorTemplate.getHoloBlue());
            leftAxis.setDrawGridLines(true);
            leftAxis.setGranularityEnabled(false);
            leftAxis.enableGridDashedLine(10f,10f,0);
            leftAxis.setValueFormatter(new YPeopleValueFormatter());

            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);

            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

            for (int i = 0; i < data.getX().size(); i++) {
                yVals1.add(new BarEntry(i, Integer.valueOf(data.getNum().get(i))));
            }

            if (barChart.getData() != null &&
                    barChart.getData().getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                barChart.getData().notifyDataChanged();
                barChart.notifyDataSetChanged();
            } else {

                BarDataSet set1 = new BarDataSet(yVals1, "");
                set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
                set1.setDrawValues(true);

                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(set1);

                BarData d = new BarData(dataSets);
                barChart.setData(d);
                barChart.setFitBars(true);
            }

            for (IDataSet set : barChart.getData().getDataSets()) {
                set.setValueTextSize(14f);
                set.setValueFormatter(new ValueFormatter() {
                    DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return mFormat.format(value) + "人";
                    }
                });
            }

            Legend l2 = barChart.getLegend();
            l2.setEnabled(false);
            barChart.invalidate();
        }else {
            showToast("没有更多数据");
            mChart.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            picChart.setVisibility(View.GONE);
        }
    }

    @Override
    public void rateSuccess(AnalyzeInfo data) {

    }

    @Override
    public void yearAndMonthRateSuccess(AnalyzeInfo data) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Closes the progress bar opened by the report button, then passes the error and
        // revealColorView to the shared exception handler.
        closeProgressBar();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    /**
     * 进销存
     *
     * @param orgIds
     * @param saleIds
     * @param productionIds
     * @param hospitalIds
     * @param startDate
     * @param endDate
     */
    @Override
    public void invoicing(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        // Forwards every filter unchanged.
        analyzePresenter.invoicing(orgIds, saleIds, hospitalIds, productionIds, startDate, endDate);
    }

    /**
     * 市场份额
     */
    @Override
    public void hospitalPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        // Forwards the filters but sends null in place of hospitalIds.
        analyzePresenter.hospitalPercent(orgIds, saleIds, null, productionIds, startDate, endDate);
    }

    /**
     * 销售排名
     *
     * @param orgIds
     * @param saleIds
     * @param productionIds
     * @param startDate
     * @param endDate
     */
    @Override
    public void productionPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

        // Sends null in place of productionIds and keeps the hospital filter.
        analyzePresenter.productionPercent(orgIds, saleIds, hospitalIds, null, startDate, endDate);
    }

    /**
     * 获取医院
     *
     * @param orgIds
     * @param saleIds
     * @param query
     * @param page
     * @param size
     */
    @Override
    public void getHospital(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {

    }

    /**
     * 获取产品列表
     *
     * @param orgIds
     * @param saleIds
     * @param page
     * @param size
     */
    @Override
    public void getProductions(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {
    }

    @Override
    public void doctorNumInOffice(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        // Ignores its date arguments and sends empty strings, so this report is never limited by
        // month.
        analyzePresenter.doctorNumInOffice(orgIds,saleIds,hospitalIds,productionIds,"","");
    }

    @Override
    public void doctorNumInPosition(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        // Also sends empty strings for both dates, whatever the arguments hold.
        analyzePresenter.doctorNumInPosition(orgIds,saleIds,hospitalIds,productionIds,"","");
    }

    @Override
    public void doctorNumInSale(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        // Dates pass through unchanged; the report button only calls this once both months are
        // filled.
        analyzePresenter.doctorNumInSale(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    @Override
    public void doctorNumInVisit(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzePresenter.doctorNumInVisit(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    /**
     * 点击率
     */
    @Override
    public void rate(int saleType, JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    /**
     * 点击率 年月
     *
     * @param orgIds
     * @param saleIds
     * @param productionIds
     * @param startDate
     * @param endDate
     */
    @Override
    public void yearAndMonthRate(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Centers the line chart on the selected entry over 500 ms, using the axis its data set
        // depends on.
        mChart.centerViewToAnimated(e.getX(), e.getY(), mChart.getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void doBack(View view) {
        // Index 1 is the chart page, so back first returns to the form and only finishes the
        // activity from the form.
        if (pageLayout.getCurrentScreen() == 1){
            pageLayout.snapToPrev();
        }else {
            finish();
        }
    }
}
