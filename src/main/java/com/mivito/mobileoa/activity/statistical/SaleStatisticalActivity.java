/*
 * Shows a monthly sales summary table for one of three categories chosen by the launching intent,
 * with buttons to step to the previous or next month. At setup and on each month change, the code
 * computes the first and last day of the shown month into beginDate and endDate, clears the table
 * and asks the presenter to count for that range. The presenter was given this activity as its
 * listener, and countSuccess or onError handles the outcome. countSuccess turns each returned
 * record into a three-column row, and tapping a row opens the search screen with that row's
 * entities and the current range. The calendar field carries the shown month between clicks, so
 * both handlers rely on it being left on a day inside that month.
 */
package com.mivito.mobileoa.activity.statistical;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.SaleStatisticalSearchActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.SaleInfo;
import com.mivito.mobileoa.listener.SaleLoadedListener;
import com.mivito.mobileoa.presenter.impl.SalePresenterImpl;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.SaleCountView;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SaleStatisticalActivity extends BaseSwipeBackActivity<SalePresenterImpl>
        implements SaleCountView,SaleLoadedListener{
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.tv_time) TextView tvTime;
    @InjectView(R.id.tv_type) TextView tvType;
    @InjectView(R.id.table) LinearLayout table;
    @InjectView(R.id.iv_previous) ImageView ivPrevious;
    @InjectView(R.id.iv_next) ImageView ivNext;
    /**
     * Holds 0, 1 or 2; it picks the title, the middle column's label and parsing, and it is passed
     * to the presenter and the search screen. Any other value leaves the title unset and builds
     * rows with only two columns.
     */
    private int category;
    /**
     * After every range computation this is left on the last day of the shown month, and the month
     * buttons step from there.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * sdf formats the month heading, while relSdf below formats the yyyy-MM-dd strings sent as the
     * range.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
    private SimpleDateFormat relSdf= new SimpleDateFormat("yyyy-MM-dd");
    private String beginDate;//开始日期
    private String endDate;
    /**
     * These hold the entities of the last parsed row; each click listener copies them before the
     * next row overwrites them.
     */
    ProductionInfo productionInfo = null;
    HospitalInfo hospitalInfo = null;
    DoctorInfo doctorInfo = null;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, so a missing extra behaves as category
        // 0.
        category = extras.getInt("category");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sale_statistical;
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
        // Category 0 rows pair a product with a hospital and categories 1 and 2 pair it with a
        // doctor, so tvType labels that middle column to match.
        if(category == 0){
            title.setText("购进汇总");
            tvType.setText("医院");
        }
        else if(category == 1){
            title.setText("纯销汇总");
            tvType.setText("医生");
        }
        else if(category == 2){
            title.setText("竞销汇总");
            tvType.setText("医生");
        }
        // The presenter must exist before the count call below, which only delegates to it.
        mvpPresenter = new SalePresenterImpl(getApplicationContext(), this, this);
        tvTime.setText(sdf.format(calendar.getTime()));
        // Month range: day 1 of the shown month gives beginDate; adding one month lands on day 1
        // of the next month, and stepping back a day gives the shown month's last day, for example
        // 30 for a 30-day month or 28 or 29 for February.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        beginDate = relSdf.format(calendar.getTime());
        calendar.add(Calendar.MONTH,1);
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        endDate = relSdf.format(calendar.getTime());
        count(category, beginDate, endDate);
        showLoading(getString(R.string.loading));
        // throttleFirst drops taps that come within 500 ms of an accepted one, so a burst of taps
        // moves only one month.
        RxView.clicks(ivPrevious)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The calendar sits on the last day of the current month, so subtracting a
                        // month stays inside the previous month, clamped to its length (day 31
                        // into a 30-day month gives day 30). Setting day 1 then repeats the range
                        // steps.
                        calendar.add(Calendar.MONTH,-1);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        beginDate = relSdf.format(calendar.getTime());
                        calendar.add(Calendar.MONTH, 1);
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        endDate = relSdf.format(calendar.getTime());
                        // countSuccess appends rows without clearing, so the old month's rows must
                        // be removed here before the new request.
                        table.removeAllViews();
                        tvTime.setText(sdf.format(calendar.getTime()));
                        count(category, beginDate, endDate);
                        showLoading(getString(R.string.loading));
                        showProgressBar(getString(R.string.loading), false);
                    }
                });

        RxView.clicks(ivNext)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // From the current month's last day, adding one month lands in the next
                        // month (clamped if that month is shorter), and day 1 then restarts the
                        // range computation.
                        calendar.add(Calendar.MONTH,1);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        beginDate = relSdf.format(calendar.getTime());
                        calendar.add(Calendar.MONTH, 1);
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        endDate = relSdf.format(calendar.getTime());
                        table.removeAllViews();
                        tvTime.setText(sdf.format(calendar.getTime()));
                        count(category, beginDate, endDate);
                        showLoading(getString(R.string.loading));
                        showProgressBar(getString(R.string.loading), false);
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

    @Override
    public void initialized() {

    }

    @Override
    public void loadData(int category, HospitalInfo hospital, ProductionInfo production, DoctorInfo doctor,String pss, String beginDate, String endDate, int page, int size) {

    }

    @Override
    public void create(int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName,String pss, String uploadDate, String price) {

    }

    @Override
    public void delete(int id) {

    }

    @Override
    public void modify(int id, int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {

    }

    @Override
    public void count(int category, String beginDate, String endDate) {
        mvpPresenter.count(category,beginDate,endDate);
    }

    @Override
    public void onError(Throwable error) {
        // After a month change, both the full-screen loading view and the progress bar may be
        // showing, so both are dismissed before the error is shown on the loading target view.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(SaleStatisticalActivity.this, getLoadingTargetView(),error);
    }

    @Override
    public void onLoadSuccess(Result<SaleInfo> result) {

    }

    @Override
    public void createSuccess(Result<SaleInfo> result) {

    }

    @Override
    public void deleteSucess(Result<SaleInfo> result) {

    }

    @Override
    public void editSuccess(Result<SaleInfo> result) {

    }

    @Override
    public void countSuccess(JSONArray jsonArray) {
        // Both indicators are dismissed first, whether or not any rows follow.
        hideLoading();
        closeProgressBar();
        // Each element is itself an array: index 0 holds the count, index 1 the product, and index
        // 2 a hospital (category 0) or a doctor (categories 1 and 2). An empty array shows the
        // no-data state instead of rows.
        if(jsonArray.size() != 0){
            for(int i = 0;i < jsonArray.size() ; i++){
                LinearLayout linearLayout = new LinearLayout(SaleStatisticalActivity.this);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each row is at least 60 dp tall, converted to pixels for this device.
                linearLayout.setMinimumHeight(DeviceUtil.dip2px(getApplicationContext(),60));
                linearLayout.setLayoutParams(lparams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                int value = jsonArray.getJSONArray(i).getInteger(0);
                 productionInfo = JSONObject.parseObject(jsonArray.getJSONArray(i).getJSONObject(1).toJSONString(), ProductionInfo.class);
                // The product cell shows the name and the specification on two lines.
                String strPrduction = productionInfo.getName() + "\n" + productionInfo.getSpecification();
                addTextView(i, linearLayout, strPrduction);
                if(category == 0){
                    hospitalInfo = JSONObject.parseObject(jsonArray.getJSONArray(i).getJSONObject(2).toJSONString(),HospitalInfo.class);
                    addTextView(i, linearLayout, hospitalInfo.getName());
                }
                else if(category == 1 || category == 2){
                    doctorInfo = JSONObject.parseObject(jsonArray.getJSONArray(i).getJSONObject(2).toJSONString(),DoctorInfo.class);
                    // The doctor cell puts the doctor's hospital name on a second line.
                    String strDoctor = doctorInfo.getName() + "\n" + doctorInfo.getHospital().getName();
                    addTextView(i, linearLayout, strDoctor);
                }
                // keep this row's entries; the fields are overwritten by later rows
                final ProductionInfo rowProduction = productionInfo;
                final DoctorInfo rowDoctor = doctorInfo;
                final HospitalInfo rowHospital = hospitalInfo;
                // The entity that the category does not use stays null here, because category
                // never changes and only the matching branch assigns its field.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putInt("category",category);
                        bundle.putSerializable("production",rowProduction);
                        bundle.putSerializable("doctor",rowDoctor);
                        bundle.putSerializable("hospital", rowHospital);
                        // beginDate and endDate are read at tap time, not when the row is built; a
                        // month change clears the table as it updates them, so they still match
                        // the rows on screen.
                        bundle.putString("beginDate",beginDate);
                        bundle.putString("endDate",endDate);
                        readyGo(SaleStatisticalSearchActivity.class, bundle);
                    }
                });
                // The count cell is added last, so the columns read product, then hospital or
                // doctor, then count.
                addTextView(i, linearLayout, value + "");
                table.addView(linearLayout);
            }
        }else {
            // The table is not cleared here; on a month change the click handler has already
            // emptied it.
            toggleShowEmpty(true, getString(R.string.no_data), null);
        }
    }

    /**
     * Parameter i is the row index, not the column, so all cells of one row share a background and
     * successive rows alternate between the two drawables.
     */
    private void addTextView(int i, LinearLayout linearLayout, String strPrduction) {
        TextView view = new TextView(SaleStatisticalActivity.this);
        // A width of zero with weight 1 makes every cell take an equal share of the row's width.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        view.setLayoutParams(params2);
        view.setTextColor(getResources().getColor(R.color.base_font));
        view.setTextSize(14);
        if (i % 2 == 0)
            view.setBackgroundResource(R.drawable.table_item_bg);
        else
            view.setBackgroundResource(R.drawable.table_item_bg2);
        view.setText(strPrduction);
        view.setPadding(2, 2, 2, 2);
        view.setGravity(Gravity.CENTER);
        linearLayout.addView(view);
    }
}
