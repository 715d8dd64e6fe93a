/*
 * Shows how many people's tracks fall into the normal, incomplete-points and abnormal groups as a
 * pie chart and three counts. Tapping a group's label opens a search screen with that group's
 * list. On first visibility it shows a progress bar and asks the presenter for the summary as of
 * the current time. The presenter answers through getTrackSummaryScaleSuccess or onError. On
 * success the three parsed lists are kept in fields for later taps, and getPieData turns them into
 * chart data that showChart renders. Most of the other PathView callbacks do nothing here.
 */
package com.mivito.mobileoa.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.PathActivity;
import com.mivito.mobileoa.activity.search.PathSearchActivity;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.entity.PathSummaryInfo;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.PathLoadedListener;
import com.mivito.mobileoa.presenter.impl.PathPresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.PathView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 路线汇总
 */

public class PathSummaryFragment extends BaseFragment<PathPresenterImpl> implements PathView,PathLoadedListener {
    @InjectView(R.id.chart1)
    PieChart mChart;
    @InjectView(R.id.tv_abnormal)
    TextView tvAbnormal;//异常
    @InjectView(R.id.tv_uncomplete)
    TextView tvUncomplete;//点不全
    @InjectView(R.id.tv_normal)
    TextView tvNormal;//正常
    protected String[] mParties = new String[]{
            "正常", "点不全", "异常"
    };
    /**
     * These three lists stay null until the first successful response, so a tap before then puts
     * null into the bundle.
     */
    List<PathInfo> normal;//正常
    List<PathInfo> unComplete;//点不全
    List<PathInfo> error;//异常

    /**
     * The nine ids map three per group. Each group sends its whole list to PathSearchActivity
     * under the key "list", so that screen only sees what the last response held.
     */
    @OnClick({R.id.tv_normal, R.id.tv_normal1, R.id.tv_normal2, R.id.tv_abnormal1, R.id.tv_abnormal2, R.id.tv_abnormal, R.id.tv_uncomplete1, R.id.tv_uncomplete2, R.id.tv_uncomplete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_normal:
            case R.id.tv_normal1:
            case R.id.tv_normal2:
                Bundle bNormal = new Bundle();
                bNormal.putSerializable("list", (Serializable) normal);
                readyGo(PathSearchActivity.class, bNormal);
                break;
            case R.id.tv_abnormal1:
            case R.id.tv_abnormal2:
            case R.id.tv_abnormal:
                Bundle bAbnormal = new Bundle();
                bAbnormal.putSerializable("list", (Serializable) error);
                readyGo(PathSearchActivity.class, bAbnormal);
                break;
            case R.id.tv_uncomplete1:
            case R.id.tv_uncomplete2:
            case R.id.tv_uncomplete:
                Bundle bunComplete = new Bundle();
                bunComplete.putSerializable("list", (Serializable) unComplete);
                readyGo(PathSearchActivity.class, bunComplete);
                break;
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // The progress bar stays up until getTrackSummaryScaleSuccess or onError closes it.
        showProgressBar("正在加载请稍后",false);
        //获取系统日期,格式为：yyyy-MM-dd HH:mm:ss
        String top=DateUtils.getStringDate(Calendar.getInstance(),"yyyy-MM-dd HH:mm:ss");
        getTrackSummaryScale(top);
        ((PathActivity) getActivity()).container.setScanScroll(true);
    }

    @Override
    protected void onUserVisible() {
        ((PathActivity) getActivity()).container.setScanScroll(true);
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading view is looked up in the activity rather than in this fragment's own layout.
        return ButterKnife.findById(getActivity(), R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter receives this fragment as its view, which is how the responses come back
        // to the callbacks below.
        mvpPresenter = new PathPresenterImpl(getContext(), this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_path_summary;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning false leaves onEventComming unused, since no bus events are delivered here.
        return false;
    }

    @Override
    public void getPathLastSuccess(List<PathInfo> list) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Both progress indicators are cleared before ExceptionUtils handles the error against the
        // same loading view.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), throwable);
    }

    @Override
    public void getNowTimeSuccess(JSONObject json) {

    }

    @Override
    public void getTrackSuccess(JSONObject json) {

    }

    @Override
    public void getTrackSummarySuccess(List<PathSummaryInfo> list) {

    }

    @Override
    public void getTrackSummaryScaleSuccess(JSONObject jsonObject) {
        closeProgressBar();
        // The response must hold the arrays "normal", "unComplete" and "error", each made of
        // PathInfo objects. Each array is re-serialized and parsed into a typed list.
        normal = JSONArray.parseArray(jsonObject.getJSONArray("normal").toJSONString(), PathInfo.class);
        unComplete = JSONArray.parseArray(jsonObject.getJSONArray("unComplete").toJSONString(), PathInfo.class);
        error = JSONArray.parseArray(jsonObject.getJSONArray("error").toJSONString(), PathInfo.class);

        // Besides building slices, getPieData also writes the three counts into the labels.
        PieData mPieData = getPieData(normal,unComplete,error,100);
        showChart(mChart, mPieData);
    }

    @Override
    public void getPathLast(JSONArray jsonArray) {

    }

    @Override
    public void getowTime() {

    }

    @Override
    public void getTrack(int userId, String nowTime) {

    }

    @Override
    public void getTrackSummary(int userId, String date) {

    }

    @Override
    public void getTrackSummaryScale(String top) {
        // Only forwards the request; the result comes back through getTrackSummaryScaleSuccess or
        // onError.
        mvpPresenter.getTrackSummaryScale(top);
    }
    /**
     * 饼状图
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        // A zero hole radius and zero translucent ring draw a solid pie instead of a donut.
        pieChart.setHoleRadius(0);  //半径
        pieChart.setTransparentCircleRadius(0); //半透明圈
        pieChart.setDescription("");
        // Starting at 90 degrees places the first slice, abnormal when present, from the bottom of
        // the circle.
        pieChart.setRotationAngle(90); // 初始旋转角度
        pieChart.setRotationEnabled(true); // 可以手动旋转
        pieChart.setDrawSliceText(true);
        pieChart.setCenterText("打卡比例");
        pieChart.setDrawCenterText(true);
        //设置数据
        pieChart.setData(pieData);
        // 比例图标 设置
        Legend mLegend = pieChart.getLegend();  //设置比例图
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        mLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        //设置动画
        pieChart.animateXY(1000, 1000);

    }

    /**
     * A slice is made only for a non-empty group, always in the order abnormal, incomplete,
     * normal, and the colors list is built in that same order so each color matches its slice. For
     * example, with abnormal 0, incomplete 2 and normal 5, there are two slices, 2 and 5, colored
     * with the incomplete and normal colors.
     */
    private PieData getPieData(List<PathInfo> normal, List<PathInfo> unComplete, List<PathInfo> error, float range) {
        ArrayList<String> xValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容

        ArrayList<Integer> colors = new ArrayList<>();
        // These checks (non-null and non-empty) match the size-not-zero checks before each
        // PieEntry, which keeps colors and entries the same length.
        if(error!=null && error.size()!=0){
            xValues.add("异常");
            colors.add(Color.rgb(247, 210, 62));
        }
        if(unComplete!=null && unComplete.size()!=0){
            xValues.add("点不全");
            colors.add(Color.rgb(255, 103, 103));
        }
        if(normal!=null && normal.size()!=0){
            xValues.add("正常");
            colors.add(Color.rgb(52, 163, 80));
        }
        ArrayList<PieEntry> yValues = new ArrayList<>();  //yVals用来表示封装每个饼块的实际数据
        int erroSize=0;
        int unCompleteSize=0;
        int normalSize=0;
        // A null list leaves its label untouched and its count at 0, while an empty list shows
        // "0".
        if(error!=null){
            erroSize=error.size();
            tvAbnormal.setText(erroSize+"");
        }
        if(unComplete!=null){
            unCompleteSize=unComplete.size();
            tvUncomplete.setText(unCompleteSize+"");
        }
        if(normal!=null){
            normalSize=normal.size();
            tvNormal.setText(normalSize+"");
        }

        // A zero count adds no entry, so if all three groups are empty the data set holds no
        // slices.
        if(erroSize!=0)
        yValues.add(new PieEntry(erroSize, "异常"));
        if(unCompleteSize!=0)
        yValues.add(new PieEntry(unCompleteSize, "点不全"));
        if(normalSize!=0)
        yValues.add(new PieEntry(normalSize, "正常"));


        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "定位总结");
        pieDataSet.setSliceSpace(0f); //设置个饼状图之间的距离

        pieDataSet.setColors(colors);
        // 饼图上显示人数

        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler
                                                    viewPortHandler) {
                // Values are truncated to whole people, so 5.0 shows as "5人".
                return (int)value+"人";
            }
        });
        pieDataSet.setValueTextColor(Color.WHITE);
        pieDataSet.setValueTextSize(14f);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The integer division drops fractions before multiplying. At 480 dpi the result is 3*5 =
        // 15 px, while at 240 dpi 240/160 gives 1, so the result is 5 px.
        int fiveDP = (metrics.densityDpi / 160) * 5;
        pieDataSet.setSelectionShift(fiveDP);

       //最终数据
        PieData pieData = new PieData();
        //格式
        pieData.setValueFormatter(new DefaultValueFormatter(1));
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        // The chart only sees this data once showChart passes it to setData.
        pieData.setDataSet(pieDataSet);
        //让图标重新加载
        mChart.invalidate();

        return pieData;
    }

}
