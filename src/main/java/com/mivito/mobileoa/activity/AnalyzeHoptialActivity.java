/*
 * Runs a two-page sales analysis screen. The top page collects a report type, salespeople or
 * organisations, hospitals, products and a month range, and the bottom page draws the result as a
 * line chart or a pie chart. Choices made in chooser activities come back through
 * onActivityResult, which rebuilds the JSONArray id fields and the text of each field. The report
 * button checks the fields needed by the chosen type, copies the month range, shows a progress bar
 * and forwards the request to AnalyzePresenter. The matching *Success callback closes the progress
 * bar, snaps to the chart page and sets up the chart, and doBack snaps back to the form before
 * finishing.
 */
package com.mivito.mobileoa.activity;

import android.animation.Animator;
import android.app.Activity;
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
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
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
import com.mivito.mobileoa.analyzeutils.ValueFormatter;
import com.mivito.mobileoa.analyzeutils.XYMarkerView;
import com.mivito.mobileoa.analyzeutils.YValueFormatter;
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

import rx.functions.Action1;

/**
 * Implements AnalyzeView for the outgoing requests and AnalyzeLoadedListener for their results,
 * and acts as OnChartValueSelectedListener so that tapping a line point recentres the chart.
 * Several of the interface methods have empty bodies here.
 */
public class AnalyzeHoptialActivity extends BaseSwipeBackActivity implements AnalyzeView,AnalyzeLoadedListener<AnalyzeInfo>, OnChartValueSelectedListener {

    /**
     * The generated view injector fills these three fields from the activity layout. All the other
     * view fields below are looked up in initViewsAndEvents from the two inflated pages.
     */
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;

    @InjectView(R.id.flipLayout)
    McoySnapPageLayout pageLayout;
    /**
     * line is shown and hidden together with the hospital row, and line2 together with the
     * production row, whenever a report type is picked.
     */
    View line;
    View line2;
    TextView tvTitle;
    MaterialEditText edtype;
    MaterialEditText edProduction;
    MaterialEditText edPeople;
    MaterialEditText edHospital;
    MaterialEditText edStart;
    MaterialEditText edEnd;
    LinearLayout linProduction;
    LinearLayout linHospital;
    LinearLayout linStart;
    LinearLayout linEnd;
    Button btn1;
    Button btn2;
    Button btn3;
    /**
     * The three charts share the bottom page. Each success callback makes its own chart visible
     * and hides the others before drawing.
     */
    LineChart mChart;
    PieChart picChart;
    BarChart barChart;
    TextView chartTitle;
    GridView gv;

    /**
     * Length in milliseconds of both the reveal and the hide animation on revealColorView.
     */
    private long animationDuration = 420;
    private View selectedView;
    /**
     * The colour hide() animates revealColorView back to.
     */
    private int backgroundColor = 0xFF212121;
    /**
     * Reveal colour for each tab button, by index: 0 for btn1, 1 for btn2 and 2 for btn3.
     */
    private static final int[] COLORS = new int[]{
            0xFF8BC34A, 0xFF3F51B5, 0xFFE91E63
    };
    /**
     * Also returned as the loading target. initViewsAndEvents assigns it, so getLoadingTargetView
     * returns null before that method has run.
     */
    RevealColorView revealColorView;
    /**
     * pvOptions picks the report type. pvTime is a single month picker shared by the start and end
     * fields.
     */
    OptionsPickerView pvOptions;
    TimePickerView pvTime;

    private AnalyzePresenter analyzePresenter;

    /**
     * Request codes passed to readyGoForResult. onActivityResult compares against them to tell
     * which chooser has replied.
     */
    private int CHOOSEPERSON=1;
    private int CHOOSEHOSPITAL=2;
    private int CHOOSEPRODUCTION=3;

    /**
     * The last selection from each chooser. personInfos and orgs are sent back to the people
     * chooser, and hospitals to the hospital chooser, each time that chooser is opened again.
     */
    private ArrayList<PersonInfo> personInfos=new ArrayList<PersonInfo>();
    private ArrayList<OrgInfo.Org> orgs=new ArrayList<OrgInfo.Org>();
    private  List<HospitalInfo> hospitals=new ArrayList<HospitalInfo>();
    private  List<ProductionInfo> productions=new ArrayList<ProductionInfo>();

    /**
     * Ids sent with each request, rebuilt from the lists above in onActivityResult. An empty array
     * means that filter has nothing selected; for example, hospitalIds is cleared when the
     * hospital field is empty at submit time.
     */
    private JSONArray orgIds=new JSONArray();
    private JSONArray saleIds=new JSONArray();
    private JSONArray hospitalIds=new JSONArray();
    private JSONArray productionIds=new JSONArray();
    /**
     * The month range in yyyy-MM text. It is copied from edStart and edEnd just before a request
     * is sent.
     */
    private String startDate="";
    private String endDate="";

    private ProductionInfo productionInfo;

    McoyProductDetailInfoPage topPage;
    McoyProductContentPage bottomPage;

    /**
     * Light typeface loaded from assets in initViewsAndEvents. It is applied to the legends and
     * axis labels of the line chart.
     */
    protected Typeface mTfLight;

    /**
     * Line colours for the purchase, sale and stock series, in that order. The same RGB values are
     * reused as each series' highlight colour.
     */
    private int[] mColors = new int[] {
            Color.rgb(160, 207, 185),
            Color.rgb(219, 150, 125),
            Color.rgb(91, 108, 120)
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
        return revealColorView;
    }

    /**
     * Wires the fixed header, builds both pages and looks up their views, then installs the
     * pickers and the click handlers. Every click handler uses throttleFirst, so only the first
     * click in each 500 ms window is handled. This stops a quick double tap from opening a picker
     * or sending a request twice.
     */
    @Override
    protected void initViewsAndEvents() {
        title.setText("医院分析");
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("生成报表");
        mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        // The presenter is built with the application context and this activity. invoicing,
        // hospitalPercent and productionPercent send their requests through it.
        analyzePresenter=new AnalyzePresenterImpImpl(getApplicationContext(),this);

        // The top page inflates the condition form and the bottom page inflates the chart area.
        // Each lookup below must search the root of the page whose layout holds that view.
        topPage = new McoyProductDetailInfoPage(getApplicationContext(),getLayoutInflater().inflate(R.layout.analyze_conditions_view,null));
        bottomPage=new McoyProductContentPage(getApplicationContext(),getLayoutInflater().inflate(R.layout.analyze_conditions_table,null));
        mChart= (LineChart) bottomPage.getRootView().findViewById(R.id.line_chart);
        barChart= (BarChart) bottomPage.getRootView().findViewById(R.id.bar_chart);
        picChart= (PieChart) bottomPage.getRootView().findViewById(R.id.pie_chart);
        chartTitle= (TextView) bottomPage.getRootView().findViewById(R.id.title);
        gv= (GridView) bottomPage.getRootView().findViewById(R.id.gv);

        btn1= (Button) topPage.getRootView().findViewById(R.id.btn_1);
        btn2= (Button) topPage.getRootView().findViewById(R.id.btn_2);
        btn3= (Button) topPage.getRootView().findViewById(R.id.btn_3);
        tvTitle= (TextView) topPage.getRootView().findViewById(R.id.tv_title);
        revealColorView=(RevealColorView) topPage.getRootView().findViewById(R.id.reveal);

        edtype= (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_type);
        edProduction =(MaterialEditText) topPage.getRootView().findViewById(R.id.ed_production_name);
        edPeople = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_people);
        edHospital = (MaterialEditText) topPage.getRootView().findViewById(R.id.ed_hosptial);
        edStart=(MaterialEditText) topPage.getRootView().findViewById(R.id.ed_start);
        edEnd=(MaterialEditText) topPage.getRootView().findViewById(R.id.ed_end);
        linProduction=(LinearLayout) topPage.getRootView().findViewById(R.id.lin_02);
        linHospital=(LinearLayout) topPage.getRootView().findViewById(R.id.lin_03);
        line=topPage.getRootView().findViewById(R.id.line);
        line2=topPage.getRootView().findViewById(R.id.line2);
        linStart= (LinearLayout) topPage.getRootView().findViewById(R.id.lin_start);
        linEnd=(LinearLayout) topPage.getRootView().findViewById(R.id.lin_end);
        // Hands both pages to the snap layout. The success callbacks call snapToNext to go from
        // the form to the charts, and doBack tests getCurrentScreen() == 1 to choose between
        // snapping back and finishing.
        pageLayout.setSnapPages(topPage,bottomPage);


        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        // The start and end click handlers each install their own select listener and title on
        // this shared picker before show(). The field clicked last therefore decides which field
        // receives the chosen month.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);


        //报表类型
        pvOptions = new OptionsPickerView<String>(this);
        pvOptions.setCancelable(true);
        pvOptions.setTitle("报表类型");

        // Option labels come from R.array.analyze_category. Their positions are the indexes tested
        // in the select listener, and their text is compared with edtype when a report is
        // generated.
        final ArrayList<String> list=new ArrayList<>();
        for(int i=0;i<getResources().getStringArray(R.array.analyze_category).length;i++){
            list.add(getResources().getStringArray(R.array.analyze_category)[i]);
        }
        pvOptions.setPicker(list);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = list.get(options1);
                edtype.setText(tx);
                // Index 1 hides the hospital row and its divider and keeps the production row.
                // Index 2 does the reverse, and any other index shows both rows. This matches the
                // submit rules: the index 1 report sends null hospital ids, and the other share
                // report sends null product ids.
                if (options1==1){
                    linHospital.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    linProduction.setVisibility(View.VISIBLE);
                }else if(options1==2){
                    linHospital.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                    linProduction.setVisibility(View.GONE);
                }else{
                    linHospital.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    linProduction.setVisibility(View.VISIBLE);
                }
            }
        });


        RxView.clicks(edtype).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // setCyclic is applied after show(), so it is set again on every open.
                pvOptions.show();
                pvOptions.setCyclic(false);
            }
        });

        // Finds the report type by comparing edtype's text with the category entries, so any text
        // that matches neither entry 0 nor entry 1 takes the product-share branch. For each type,
        // the required fields are checked in a fixed order, and a toast names the first one that
        // is empty. Only when every check passes are the dates copied, the progress bar shown and
        // the request sent.
        RxView.clicks(tvFix).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(StringFormatUtils.isEmpty(edtype.getText().toString())){
                    showToast(getString(R.string.analyze_input_type));
                }else{
                    // Purchase-sale-stock report: people, production, start and end are required,
                    // and the hospital field is optional.
                    if(getResources().getStringArray(R.array.analyze_category)[0].equals(edtype.getText().toString())){ //进销存
                        if(StringFormatUtils.isEmpty(edPeople.getText().toString())){
                            showToast(getString(R.string.analyze_input_people));
                        }else if(StringFormatUtils.isEmpty(edProduction.getText().toString())){
                            showToast(getString(R.string.analyze_input_production));
                        }else if(StringFormatUtils.isEmpty(edStart.getText().toString())){
                            showToast(getString(R.string.analyze_input_start_time));
                        }else if(StringFormatUtils.isEmpty(edEnd.getText().toString())){
                            showToast(getString(R.string.analyze_input_end_time));
                        }else{
                            // An empty hospital field means no hospital filter. Ids and the stored
                            // list from an earlier selection are dropped here, so they cannot
                            // filter this request or be offered again in the chooser.
                            if(StringFormatUtils.isEmpty(edHospital.getText().toString())){
                                hospitalIds.clear();
                                hospitals.clear();
                            }
                            startDate=edStart.getText().toString();
                            endDate=edEnd.getText().toString();
                            showProgressBar(getString(R.string.loading),false);
                            invoicing(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
                        }
                    }else if(getResources().getStringArray(R.array.analyze_category)[1].equals(edtype.getText().toString())){ //医院销量占比
                        if(StringFormatUtils.isEmpty(edPeople.getText().toString())){
                            showToast(getString(R.string.analyze_input_people));
                        }else if(StringFormatUtils.isEmpty(edProduction.getText().toString())){
                            showToast(getString(R.string.analyze_input_production));
                        }else if(StringFormatUtils.isEmpty(edStart.getText().toString())){
                            showToast(getString(R.string.analyze_input_start_time));
                        }else if(StringFormatUtils.isEmpty(edEnd.getText().toString())){
                            showToast(getString(R.string.analyze_input_end_time));
                        }else{
                            startDate=edStart.getText().toString();
                            endDate=edEnd.getText().toString();
                            showProgressBar(getString(R.string.loading),false);
                            hospitalPercent(orgIds, saleIds, null, productionIds, startDate, endDate);
                        }
                    }else{ //产品销量占比
                            // Product share report: the production field is not checked, and null
                            // is passed for product ids. The hospital field is optional and is
                            // cleared in the same way as for the purchase-sale-stock report.
                            if(StringFormatUtils.isEmpty(edPeople.getText().toString())){
                                showToast(getString(R.string.analyze_input_people));
                            }else if(StringFormatUtils.isEmpty(edStart.getText().toString())){
                                showToast(getString(R.string.analyze_input_start_time));
                            }else if(StringFormatUtils.isEmpty(edEnd.getText().toString())){
                                showToast(getString(R.string.analyze_input_end_time));
                            }else{
                                if(StringFormatUtils.isEmpty(edHospital.getText().toString())){
                                    hospitalIds.clear();
                                    hospitals.clear();
                                }
                                startDate=edStart.getText().toString();
                                endDate=edEnd.getText().toString();
                                showProgressBar(getString(R.string.loading),false);
                                productionPercent(orgIds, saleIds, hospitalIds, null, startDate, endDate);
                            }
                    }
                }

            }
        });

        // Each tab button sets the page title and reveals its colour from COLORS, spreading out
        // from its own centre. btn1 also sends the purchase-sale-stock request again with the
        // current filters.
        RxView.clicks(btn1).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                tvTitle.setText(getString(R.string.analyze_jxc));
                reveal(btn1, COLORS[0]);
                // This request shows no progress bar and skips the field checks.
                startDate=edStart.getText().toString();
                endDate=edEnd.getText().toString();
                invoicing(orgIds, saleIds, hospitalIds, productionIds, startDate, endDate);

            }
        });

        RxView.clicks(btn2).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                tvTitle.setText(getString(R.string.analyze_sl));
                reveal(btn2, COLORS[1]);
            }
        });

        RxView.clicks(btn3).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                tvTitle.setText(getString(R.string.analyze_xs));
                reveal(btn3, COLORS[2]);
            }
        });

        // The current hospital list always goes to the chooser. Org and sales ids are added only
        // when the people field has text; otherwise the bundle has no such keys.
        RxView.clicks(edHospital).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("hospitals", (Serializable) AnalyzeHoptialActivity.this.hospitals);
                if(!StringFormatUtils.isEmpty(edPeople.getText().toString())){
                    bundle.putSerializable("orgIds",AnalyzeHoptialActivity.this.orgIds);
                    bundle.putSerializable("saleIds",AnalyzeHoptialActivity.this.saleIds);
                }
                readyGoForResult(ChooseHosptialAnalyzeActivity.class, CHOOSEHOSPITAL, bundle);
            }
        });

        // Same rule as the hospital chooser, but no earlier product list is included in the
        // bundle.
        RxView.clicks(edProduction).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Bundle bundle=new Bundle();
                if(!StringFormatUtils.isEmpty(edPeople.getText().toString())){
                    bundle.putSerializable("orgIds",AnalyzeHoptialActivity.this.orgIds);
                    bundle.putSerializable("saleIds",AnalyzeHoptialActivity.this.saleIds);
                }
                readyGoForResult(ChooseProductionAnalyzeActivity.class, CHOOSEPRODUCTION, bundle);
            }
        });

        // Sends the previous organisation and person selections so the chooser receives them when
        // it opens.
        RxView.clicks(edPeople).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("orgs", orgs);
                bundle.putSerializable("persons", personInfos);

                readyGoForResult(ChooseAnalyzePersonActivity.class, CHOOSEPERSON, bundle);
            }
        });

        RxView.clicks(edStart).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        if(StringFormatUtils.isEmpty(edEnd.getText().toString())){
                            edStart.setText(DateUtils.formatDate(date, "yyyy-MM"));
                        }else{
                            // The picked date is formatted as yyyy-MM and parsed back, so it
                            // stands for the first instant of its month, just as the parsed edEnd
                            // does. The start is accepted when it is not later than the end, so
                            // equal months pass. Otherwise a toast is shown and edStart keeps its
                            // old value.
                            if(DateUtils.parseDate(edEnd.getText().toString(),"yyyy-MM").getTime()>=DateUtils.parseDate(DateUtils.formatDate(date, "yyyy-MM"),"yyyy-MM").getTime()){
                                edStart.setText(DateUtils.formatDate(date, "yyyy-MM"));
                            }else{
                                showToast(getString(R.string.time_exception));
                            }
                        }

                    }
                });
                pvTime.setTitle(getResources().getString(R.string.input_begin_time));
                pvTime.show();
            }
        });

        RxView.clicks(edEnd).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        if(StringFormatUtils.isEmpty(edStart.getText().toString())){
                            edEnd.setText(DateUtils.formatDate(date, "yyyy-MM"));
                        }else{
                            // Here the raw picked date is compared, not a month start. A parsed
                            // edStart is the first instant of its month, so a pick in the start's
                            // own month passes. A pick in any earlier month fails with a toast and
                            // leaves edEnd unchanged.
                            if(DateUtils.parseDate(edStart.getText().toString(),"yyyy-MM").getTime()<=date.getTime()){
                                edEnd.setText(DateUtils.formatDate(date, "yyyy-MM"));
                            }else{
                                showToast(getString(R.string.time_exception));
                            }
                        }

                    }
                });
                pvTime.setTitle(getResources().getString(R.string.input_end_time));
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
     * Returns the centre of target in src's coordinate space. Both on-screen origins are read,
     * src's origin is subtracted from target's, and half of target's width and height is added.
     * Example: src at (0, 200) and a 100 x 50 target at (40, 260) give (40 + 50, 60 + 25) = (90,
     * 85).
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

    private void hide(View target) {

        if (target != null) {
            Point targetPoint = getLocationInView(revealColorView, target);
            revealColorView.hide(targetPoint.x, targetPoint.y, backgroundColor, 0, animationDuration, (Animator.AnimatorListener) null);
            selectedView = null;
        }

    }

    /**
     * Starts the colour reveal at the target's centre, measured against revealColorView, so the
     * colour spreads out from the pressed button. The target is recorded as selectedView.
     */
    private void reveal(View target, int revealColor) {
        Point targetPoint = getLocationInView(revealColorView, target);
        revealColorView.reveal(targetPoint.x, targetPoint.y, revealColor, 0, animationDuration, (Animator.AnimatorListener) null);
        selectedView = target;
    }

    /**
     * Handles only RESULT_OK replies; any other result keeps the previous selection. For each
     * chooser, the id array is cleared first and refilled from the returned list, so a new
     * selection replaces the old one instead of adding to it. The field text is each name followed
     * by a space.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode==Activity.RESULT_OK) {
            if(requestCode==CHOOSEPERSON){
                personInfos= (ArrayList<PersonInfo>) data.getSerializableExtra("persons");
                orgs=(ArrayList<OrgInfo.Org>)data.getSerializableExtra("orgs");
                orgIds.clear();
                saleIds.clear();

                // The people text lists persons first and then organisations. Persons supply
                // saleIds and organisations supply orgIds.
                StringBuilder sb = new StringBuilder();

                for (PersonInfo item : personInfos) {
                    sb.append(item.getName()).append(" ");
                    saleIds.add(item.getId());
                }

                for (OrgInfo.Org org : orgs) {
                    sb.append(org.getName()).append(" ");
                    orgIds.add(org.getId());
                }

                edPeople.setText(sb.toString());
            }else if(requestCode==CHOOSEHOSPITAL){
                hospitals= (List<HospitalInfo>) data.getSerializableExtra("hospitals");
                hospitalIds.clear();
                StringBuilder sb=new StringBuilder();
                for(HospitalInfo item:hospitals){
                    sb.append(item.getName()).append(" ");
                    hospitalIds.add(item.getId());
                }

                edHospital.setText(sb.toString());
           }else if(requestCode==CHOOSEPRODUCTION){
                productions= (List<ProductionInfo>) data.getSerializableExtra("productions");
                productionIds.clear();
                StringBuilder sb=new StringBuilder();
                for(ProductionInfo item:productions){
                    // Each product is shown as name(specification); for example, name A with
                    // specification 10mg gives "A(10mg) ".
                    sb.append(item.getName()+"("+item.getSpecification()+")").append(" ");
                    productionIds.add(item.getId());
                 }

                edProduction.setText(sb.toString());
           }
        }

    } 

    /**
     * Draws the purchase-sale-stock result as three lines over the shared labels in data.getX().
     * Each series places entry i at x = i, so label i, purchase i, sale i and stock i line up by
     * index.
     */
    @Override
    public void invoicingSuccess(AnalyzeInfo data) {
        closeProgressBar();
        // Clears child views and, through fitScreen, any zoom left from an earlier result before
        // the new data is set on the same chart.
        mChart.removeAllViews();
        pageLayout.snapToNext();
        mChart.setVisibility(View.VISIBLE);
        barChart.setVisibility(View.GONE);
        picChart.setVisibility(View.GONE);
        gv.setVisibility(View.GONE);
        mChart.fitScreen();
        mChart.setDescription("");
        chartTitle.setText("进销存");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        mChart.setOnChartValueSelectedListener(this);
        mChart.setTouchEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);


        // Formatter handed to the marker view. It reads data.getX() directly, using the
        // highlighted entry's x value as the index.
        AxisValueFormatter custom = new AxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
               return data.getX().get((int)value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        };

        // The marker view receives the formatter and the result, and is shown on the chart when a
        // point is highlighted.
        XYMarkerView mv = new XYMarkerView(getApplicationContext(), custom, data);
        mChart.setMarkerView(mv);

        mChart.animateX(2500);

        // Legend above the chart on the right, drawn as line samples in the light typeface.
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(mTfLight);
        l.setTextSize(20f);
        l.setTextColor(Color.BLACK);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

        //模拟一条限制线
        LimitLine llXAxis = new LimitLine(10f, "Index 10");
        llXAxis.setLineWidth(4f);
        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis.setTextSize(10f);
        // Clears any limit lines left on the x axis of the reused chart.
        XAxis xAxis = mChart.getXAxis();
        xAxis.removeAllLimitLines();

        xAxis.setTypeface(mTfLight);
        xAxis.setTextSize(9f);
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // Granularity 1 keeps labels at whole x values, which are the indexes into data.getX().
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The modulo wraps any index past the end back into range. Example: with 12
                // labels, value 13 shows label 1. An empty label list gives an empty label.
                if (data.getX().size() == 0) {
                    return "";
                }
                return data.getX().get((int)value % data.getX().size());
            }

            @Override
            public int getDecimalDigits() {
                return -1;
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        // Pins the y axis at 0 unless some stock value is negative; purchase and sale values are
        // not checked. Example: stock values 5000, -2000 and 8000 are plotted as 5, -2 and 8, so
        // the minimum is left to the chart and -2 stays visible.
        boolean isMinus=false;
        for(int i=0;i<data.getStock().size();i++){
            if(Integer.valueOf(data.getStock().get(i))<0){
                isMinus=true;
                break;
            }
        }

        if(!isMinus){
            leftAxis.setAxisMinValue(0f);
        }
        leftAxis.setTypeface(mTfLight);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setValueFormatter(new YValueFormatter());

        mChart.getAxisRight().setEnabled(false);

        mChart.resetTracking();

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        ArrayList<Entry> values1 = new ArrayList<Entry>();


        // Values are plotted in thousands, so a purchase value of "2500" is drawn at 2.5.
        // Integer.valueOf throws NumberFormatException for any string that is not a whole number.
        for (int i = 0; i < data.getPurchase().size(); i++) {
            float val = (float) (Integer.valueOf(data.getPurchase().get(i)));
            values1.add(new Entry(i, val/1000));
        }

        // Legend label for the purchase series; the sale and stock series follow with 销 and 存.
        LineDataSet d1 = new LineDataSet(values1, "进");
        d1.setLineWidth(2.5f);
        d1.setCircleRadius(4f);

        int color=mColors[0];
        d1.setColor(color);
        d1.setCircleColor(color);
        d1.setCircleColorHole(color);
        d1.setValueFormatter(new ValueFormatter());
        d1.setHighLightColor(Color.rgb(160, 207, 185));

        dataSets.add(d1);
        ArrayList<Entry> values2 = new ArrayList<Entry>();

        for (int i = 0; i < data.getSale().size(); i++) {
            float val = (float) (Integer.valueOf(data.getSale().get(i)));
            values2.add(new Entry(i, val/1000));
        }

        LineDataSet d2 = new LineDataSet(values2, "销");
        d2.setLineWidth(2.5f);
        d2.setCircleRadius(4f);

        color=mColors[1];
        d2.setColor(color);
        d2.setCircleColor(color);
        d2.setCircleColorHole(color);
        d2.setHighLightColor(Color.rgb(219, 150, 125));
        d2.setValueFormatter(new ValueFormatter());

        dataSets.add(d2);

        ArrayList<Entry> values3 = new ArrayList<Entry>();

        for (int i = 0; i < data.getStock().size(); i++) {
            float val = (float) (Integer.valueOf(data.getStock().get(i)));
            values3.add(new Entry(i, val/1000));
        }

        LineDataSet d3 = new LineDataSet(values3, "存");
        d3.setLineWidth(2.5f);
        d3.setCircleRadius(4f);

        color=mColors[2];
        d3.setColor(color);
        d3.setCircleColor(color);
        d3.setCircleColorHole(color);
        d3.setHighLightColor(Color.rgb(91,108,120));
        d3.setValueFormatter(new ValueFormatter());

        dataSets.add(d3);

        // create a data object with the data sets
        LineData d = new LineData(dataSets);


        // setData replaces the previous line data on the chart, and invalidate redraws it with the
        // three new series.
        mChart.setData(d);
        mChart.invalidate();
    }

    /**
     * Shows how many hospitals fall in each sales band as a pie, with a grid of legend cells under
     * it. data.getX() holds the band bounds and data.getNum() holds the count for each band,
     * matched by index. When there are no bands, it only shows a toast, hides the charts and stays
     * on the form page.
     */
    @Override
    public void hospitalPercentSuccess(AnalyzeInfo data) {
        closeProgressBar();
        if(data.getX().size()!=0){
            pageLayout.snapToNext();
            mChart.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            picChart.setVisibility(View.VISIBLE);
            gv.setVisibility(View.VISIBLE);
            picChart.setUsePercentValues(true);
            picChart.setDescription("");
            chartTitle.setText("医院销量占比(纯销)");
            picChart.setExtraOffsets(5f, 10f, 5f, 5f);
            picChart.setDragDecelerationFrictionCoef(0.95f);
            picChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
            picChart.setExtraOffsets(5, 0, 5, 0);

            picChart.setDrawHoleEnabled(true);
            picChart.setHoleRadius(0f); //设置圆孔半径

            picChart.setDescription("");
            picChart.setCenterText("");
            picChart.setDescriptionTextSize(40f);
            picChart.setCenterTextSize(20f);
            picChart.setTransparentCircleRadius(0f);
            picChart.setRotationAngle(0);
            // enable touch gestures
            picChart.setRotationEnabled(true);
            picChart.setHighlightPerTapEnabled(true);


            ArrayList<String> strList = new ArrayList<>();

            // Each band string becomes a label in thousands with two decimals. Example: "5000" has
            // no "~" and becomes "5.00k片以上", while "1000~5000" becomes "1.00k~5.00k片".
            // Float.valueOf throws for text that is not a number.
            for (int i = 0; i < data.getX().size(); i++) {
                StringBuilder sb = new StringBuilder();
                DecimalFormat format = new DecimalFormat("###,###,###,##0.00");
                String str = data.getX().get(i);
                if (str.split("~").length == 1) {
                    sb.append(format.format(Float.valueOf(str) / 1000)).append("k").append("片以上");
                } else {
                    sb.append(format.format(Float.valueOf(str.split("~")[0]) / 1000)).append("k").append("~").append(format.format(Float.valueOf(str.split("~")[1]) / 1000)).append("k片");
                }
                strList.add(sb.toString());
            }


            // Bands with a zero count get no slice. Each slice value is twice the count, but
            // percent values are on, so the shares shown do not change: counts 3 and 1 give values
            // 6 and 2, which still show 75% and 25%. Each slice is labelled with the raw count
            // followed by 家.
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            for (int i = 0; i < data.getX().size(); i++) {
                if (Integer.valueOf(data.getNum().get(i)) != 0) {
                    entries.add(new PieEntry(Integer.parseInt(data.getNum().get(i)) * 2, data.getNum().get(i) + "家"));
                }
            }

            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(5f);

            ArrayList<Integer> colors = new ArrayList<Integer>();

            // The palette holds 16 colours: three templates of 5 each plus holo blue; labels
            // past the 16th reuse them.
            for (int c : ColorTemplate.COLORFUL_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.PASTEL_COLORS)
                colors.add(c);

            colors.add(ColorTemplate.getHoloBlue());

            // colors2 uses the same index i and the same zero-count skip as the slices. Each slice
            // therefore takes the colour at i % colors.size() for its band, which is the colour
            // that band gets in the legend grid, even when earlier bands were skipped.
            ArrayList<Integer> colors2 = new ArrayList<Integer>();
            //让颜色映射上去
            for (int i = 0; i < data.getX().size(); i++) {
                if (Integer.valueOf(data.getNum().get(i)) != 0) {
                    colors2.add(colors.get(i % colors.size()));
                }
            }

            dataSet.setColors(colors2);


            PieData d = new PieData(dataSet);
            // PercentFormatter prints each slice's share as a percentage in white 15-point text.
            d.setValueFormatter(new PercentFormatter());
            d.setValueTextSize(15f);
            d.setValueTextColor(Color.WHITE);
            picChart.setData(d);

            // undo all highlights
            picChart.highlightValues(null);

            picChart.invalidate();

            // Slices grow in over 1400 ms with ease-in-out easing.
            picChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

            // get the legend (only possible after setting data)
            Legend l = picChart.getLegend();
            // The chart's own legend gets one entry per band, including zero-count bands, and is
            // then disabled. The legend the user sees is the grid below, built from the same
            // labels and colours through LegendAdapter.
            ArrayList<String> strings = new ArrayList<>();
            ArrayList<Integer> formColor = new ArrayList<>();
            for (int i = 0; i < data.getX().size(); i++) {
                strings.add(strList.get(i));
                formColor.add(colors.get(i % colors.size()));
            }
            l.setCustom(formColor, strings);
            l.setTextSize(18f);
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
            l.setEnabled(false);
            ArrayList<LegendInfo> legendInfos = new ArrayList<>();
            for (int i = 0; i < data.getX().size(); i++) {
                LegendInfo legendInfo = new LegendInfo();
                legendInfo.setColor(colors.get(i % colors.size()));
                legendInfo.setName(strList.get(i));
                legendInfos.add(legendInfo);
            }

            LegendAdapter adapter = new LegendAdapter(getApplicationContext(), legendInfos, R.layout.legend_view);
            gv.setAdapter(adapter);
        }else{
            showToast(getString(R.string.no_data));
            mChart.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            picChart.setVisibility(View.GONE);

        }
    }

    /**
     * Draws the same kind of pie as hospitalPercentSuccess, but data.getX() holds product names
     * that are used directly as slice labels and legend names. When there are no products, it only
     * shows a toast and hides the charts.
     */
    @Override
    public void productionPercentSuccess(AnalyzeInfo data) {
        closeProgressBar();
        if(data.getX().size()!=0){
            pageLayout.snapToNext();
            mChart.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            picChart.setVisibility(View.VISIBLE);
            gv.setVisibility(View.VISIBLE);
            picChart.setUsePercentValues(true);
            picChart.setDescription("");
            chartTitle.setText("产品销量占比(纯销)");
            picChart.setDragDecelerationFrictionCoef(0.95f);
            picChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
            picChart.setExtraOffsets(5, 0, 5, 0);

            picChart.setDrawHoleEnabled(true);
            picChart.setHoleRadius(0f); //设置圆孔半径

            picChart.setDescription("");
            picChart.setCenterTextSize(20f);
            picChart.setTransparentCircleRadius(0f);
            picChart.setRotationAngle(0);
            // enable touch gestures
            picChart.setRotationEnabled(true);
            picChart.setHighlightPerTapEnabled(true);

            // Slice values are the raw counts with no scaling, and products with a zero count get
            // no slice. Colours follow the same index mapping as the hospital pie.
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            for (int i = 0; i < data.getX().size(); i++) {
                if (Integer.valueOf(data.getNum().get(i)) != 0) {
                    entries.add(new PieEntry(Float.parseFloat(data.getNum().get(i)), data.getX().get(i)));
                }
            }

            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(5f);

            ArrayList<Integer> colors = new ArrayList<Integer>();

            for (int c : ColorTemplate.COLORFUL_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.PASTEL_COLORS)
                colors.add(c);

            colors.add(ColorTemplate.getHoloBlue());

            ArrayList<Integer> colors2 = new ArrayList<Integer>();
            //让颜色映射上去
            for (int i = 0; i < data.getX().size(); i++) {
                if (Integer.valueOf(data.getNum().get(i)) != 0) {
                    colors2.add(colors.get(i % colors.size()));
                }
            }

            dataSet.setColors(colors2);

            PieData d = new PieData(dataSet);
            d.setValueFormatter(new PercentFormatter());
            d.setValueTextSize(15f);
            d.setValueTextColor(Color.WHITE);
            picChart.setData(d);

            // undo all highlights
            picChart.highlightValues(null);

            picChart.invalidate();

            picChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

            // get the legend (only possible after setting data)
            Legend l = picChart.getLegend();
            // The legend strings are the product names themselves, one per entry of data.getX().
            ArrayList<String> strings = new ArrayList<>();
            ArrayList<Integer> formColor = new ArrayList<>();
            for (int i = 0; i < data.getX().size(); i++) {
                strings.add(data.getX().get(i));
                formColor.add(colors.get(i % colors.size()));
            }
            l.setCustom(formColor, strings);
            l.setTextSize(18f);
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
            l.setEnabled(false);
            ArrayList<LegendInfo> legendInfos = new ArrayList<>();
            for (int i = 0; i < data.getX().size(); i++) {
                LegendInfo legendInfo = new LegendInfo();
                legendInfo.setColor(colors.get(i % colors.size()));
                legendInfo.setName(data.getX().get(i));
                legendInfos.add(legendInfo);
            }

            LegendAdapter adapter = new LegendAdapter(getApplicationContext(), legendInfos, R.layout.legend_view);
            gv.setAdapter(adapter);
        }else{
            showToast(getString(R.string.no_data));
            mChart.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            picChart.setVisibility(View.GONE);
        }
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

    }

    @Override
    public void yearAndMonthRateSuccess(AnalyzeInfo data) {

    }

    /**
     * Closes the progress bar first so a failed request does not leave it showing. The error and
     * the loading target view are then passed to ExceptionUtils.
     */
    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    /**
     * Passes every filter unchanged to the presenter.
     */
    @Override
    public void invoicing(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzePresenter.invoicing(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    /**
     * The hospital ids argument is not forwarded; null is always sent to the presenter in its
     * place.
     */
    @Override
    public void hospitalPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzePresenter.hospitalPercent(orgIds, saleIds, null, productionIds, startDate, endDate);
    }

    /**
     * The product ids argument is not forwarded; null is sent to the presenter in its place.
     */
    @Override
    public void productionPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzePresenter.productionPercent(orgIds, saleIds, hospitalIds, null, startDate, endDate);
    }

    @Override
    public void getHospital(JSONArray orgIds, JSONArray saleIds, String query, int pageNumber, int pagesize) {

    }

    @Override
    public void getProductions(JSONArray orgIds, JSONArray saleIds, String query, int pageNumber, int pagesize) {

    }

    @Override
    public void doctorNumInOffice(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void doctorNumInPosition(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void doctorNumInSale(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void doctorNumInVisit(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void rate(int type, JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    @Override
    public void yearAndMonthRate(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {

    }

    /**
     * Pans the line chart over 500 ms to centre the tapped point. It uses the axis dependency of
     * the data set named by the highlight, so the y value is read against the correct axis.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        mChart.centerViewToAnimated(e.getX(), e.getY(), mChart.getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500);
    }


    @Override
    public void onNothingSelected() {

    }

    private void barChart(){
        AnalyzeInfo data=new AnalyzeInfo();
        closeProgressBar();
        pageLayout.snapToNext();
        mChart.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        picChart.setVisibility(View.GONE);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);

        barChart.setDescription("单位:片");
        barChart.setDescriptionTextSize(12f);

        Legend l = barChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(mTfLight);
        l.setTextSize(15f);
        l.setTextColor(Color.BLACK);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);


        barChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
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
        xAxis.setTextSize(9f);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                StringBuilder sb=new StringBuilder();
                DecimalFormat format=new DecimalFormat("###,###,###,##0.0");
                String str=data.getX().get((int)value);
                if(str.split("~").length==1){
                    sb.append(format.format(Float.valueOf(str)/1000)).append("k").append("片以上");
                }else{
                    sb.append(format.format(Float.valueOf(str.split("~")[0])/1000)).append("k").append("~").append(format.format(Float.valueOf(str.split("~")[1])/1000)).append("k");
                }

                return sb.toString();
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis leftAxis = barChart.getAxisLeft();

        leftAxis.setAxisMinValue(0f);
        leftAxis.setTypeface(mTfLight);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        barChart.getAxisRight().setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < data.getX().size(); i++) {
            yVals1.add(new BarEntry(
                    i,
                    Integer.valueOf(data.getNum().get(i))));
        }

        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            set1.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return (int)value+"";
                }
            });
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "医院销量占比");
            set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
            set1.setDrawValues(true);


            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData d = new BarData(dataSets);
            barChart.setData(d);
            barChart.setFitBars(true);
        }
        barChart.getLegend().setEnabled(true);

        barChart.invalidate();
    }


    /**
     * On the chart page (screen 1) this returns to the form; on any other screen it finishes the
     * activity.
     */
    @Override
    public void doBack(View view) {
        if(pageLayout.getCurrentScreen()==1){
            pageLayout.snapToPrev();
        }else{
            finish();
        }

    }


}
