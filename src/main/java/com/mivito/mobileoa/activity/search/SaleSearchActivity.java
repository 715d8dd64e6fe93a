/*
 * Collects sales search criteria (product, hospital or doctor, distributor and a date range) and
 * passes them as a SaleInfo bundle to SaleCountActivity. Starting values come from
 * getBundleExtras, chooser screens send new picks back through onNewIntent, and onResume writes
 * the current picks into the text fields. initViewsAndEvents uses category to choose the layout: 0
 * and 2 load distributors at once and 1 hides the distributor row. It then wires click streams to
 * chooser launches, date pickers and the query action. Distributor lists come back in
 * getDeliveriesWithConditions and are shown as a single-choice dialog that fills the vendor field.
 */
package com.mivito.mobileoa.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.SaleCountActivity;
import com.mivito.mobileoa.activity.choose.ChooseHosptialActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.DeliveryInfo;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.SaleInfo;
import com.mivito.mobileoa.listener.DeliveryLoadedListener;
import com.mivito.mobileoa.listener.SaleLoadedListener;
import com.mivito.mobileoa.presenter.DeliveryPresenter;
import com.mivito.mobileoa.presenter.SalePresenter;
import com.mivito.mobileoa.presenter.impl.DeliveryPresenterImpl;
import com.mivito.mobileoa.presenter.impl.SalePresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.DeliveryView;
import com.mivito.mobileoa.view.SaleCountView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 销售搜索界面
 */
public class SaleSearchActivity extends BaseSwipeBackActivity implements DeliveryView, SaleCountView, DeliveryLoadedListener<DeliveryInfo>, SaleLoadedListener {

    /**
     * Injected view fields are left package-private so SaleSearchActivity$$ViewInjector can assign
     * and clear them directly.
     */
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.tv_name)
    MaterialEditText tvName;
    @InjectView(R.id.tv_recevicer)
    MaterialEditText tvRecevicer;
    @InjectView(R.id.ed_vender)
    AutoCompleteTextView edVender;
    @InjectView(R.id.btn_choose)
    Button btnChoose;
    @InjectView(R.id.lin_vender)
    LinearLayout linVender;
    @InjectView(R.id.line_vender)
    View lineVender;
    @InjectView(R.id.tv_time)
    MaterialEditText tvTime;
    @InjectView(R.id.tv_time2)
    MaterialEditText tvTime2;

    /**
     * A previous search passed in through extras; initViewsAndEvents uses its pss and times to
     * prefill the fields. The query handler builds its own local SaleInfo and does not change this
     * field.
     */
    SaleInfo saleInfo;

    private SalePresenter salePresenter;
    private DeliveryPresenter deliveryPresenter;

    /**
     * Holds the screen mode from the extras, or -1 when the key is absent; with -1 none of the
     * branches in initViewsAndEvents runs, so the distributor row stays visible but nothing is
     * loaded.
     */
    private int category;
    //用于搜索的选择条件的变量
    ProductionInfo productionInfo;
    HospitalInfo hospitalInfo;
    DoctorInfo doctorInfo;
    /**
     * One picker serves both date fields; each field's click handler replaces its select listener
     * before showing it, so a picked date goes to whichever field opened it last.
     */
    TimePickerView pvTime;

    /**
     * Chooser screens return here with new extras; an absent key keeps the previous selection,
     * except that a new hospital without a doctor clears the doctor, so picking a product does not
     * clear an already chosen hospital or doctor.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            productionInfo = extras.getSerializable("production") == null ? productionInfo
                    : (ProductionInfo) extras.getSerializable("production");
            hospitalInfo = extras.getSerializable("hospital") == null ? hospitalInfo
                    : (HospitalInfo) extras.getSerializable("hospital");
            doctorInfo = extras.getSerializable("doctor") == null
                    ? (extras.getSerializable("hospital") == null ? doctorInfo : null)
                    : (DoctorInfo) extras.getSerializable("doctor");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the product as "name(specification)", which is the text the query handler checks
        // before it includes productionInfo.
        if (productionInfo != null) {
            tvName.setText(productionInfo.getName() + "(" + productionInfo.getSpecification() + ")");
        }
        // The receiver field shows the hospital name alone, or "doctor / hospital" when a doctor
        // is chosen; the hospital check runs last so that a null hospital always leaves the field
        // empty.
        if (hospitalInfo != null && doctorInfo == null) {
            tvRecevicer.setText(hospitalInfo.getName());
        }
        if (doctorInfo != null) {
            tvRecevicer.setText(doctorInfo.getName() + " / " + hospitalInfo.getName());
        }
        if (hospitalInfo == null) {
            tvRecevicer.setText("");
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt falls back to -1 when no category is passed.
        category = extras.getInt("category", -1);
        productionInfo = (ProductionInfo) extras.getSerializable("production");
        hospitalInfo = (HospitalInfo) extras.getSerializable("hospital");
        doctorInfo = (DoctorInfo) extras.getSerializable("doctor");

        // A passed SaleInfo wins over the separate production, hospital and doctor extras read
        // just above.
        saleInfo = (SaleInfo) extras.getSerializable("saleInfo");
        if (saleInfo != null) {
            productionInfo = saleInfo.getProduction();
            hospitalInfo = saleInfo.getHospital();
            doctorInfo = saleInfo.getDoctor();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sale_search;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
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
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected void initViewsAndEvents() {
        deliveryPresenter = new DeliveryPresenterImpl(getApplicationContext(),this);
        salePresenter = new SalePresenterImpl(getApplicationContext(),this,this);
        title.setText(getString(R.string.search));

        // Categories 0 and 2 fetch the full distributor list at start; category 1 hides both
        // distributor views, and the query handler then sends an empty pss.
        if(category == 0) {
            getDeliveries();
        } else if (category == 1) {
            lineVender.setVisibility(View.GONE);
            linVender.setVisibility(View.GONE);
        } else if (category == 2){
            //营销活动
            getDeliveries();
        }
        // tvFix is shown here and becomes the query button wired below.
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("查询");
        if(saleInfo != null) {
            edVender.setText(saleInfo.getPss());
            tvTime.setText(saleInfo.getBeginTime());
            tvTime2.setText(saleInfo.getEndTime());
        }

        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        // throttleFirst lets the first click through and drops any others within 500 ms, so the
        // chooser is not opened twice.
        RxView.clicks(tvName)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> btnTvName());
        // Gaining focus also opens the product chooser, so the field cannot be typed into
        // directly.
        RxView.focusChanges(tvName).subscribe(b -> {
            if(b) {
                btnTvName();
            }
        });
        RxView.clicks(tvRecevicer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> btnRecevicer());
        RxView.clicks(tvTime)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(v -> btnTvTime());
        RxView.clicks(tvTime2)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(v -> btnTvTime2());
        // Tapping the root layout hides the soft keyboard.
        RxView.clicks(ButterKnife.findById(this,R.id.home_view))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> DeviceUtil.hideSoftInput(ButterKnife.findById(this, R.id.home_view), this.getApplicationContext()));
        // Asks for distributors limited to the chosen hospital's province and city; the button is
        // only enabled while the receiver field has text, which the textChanges subscription below
        // controls.
        RxView.clicks(btnChoose)
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(v -> getDeliveries(hospitalInfo.getAddress().getProvincial(),hospitalInfo.getAddress().getCity()));
        RxView.clicks(tvFix)
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    // A local SaleInfo shadows the field, so every query is built only from what
                    // is shown now. Product, hospital and doctor are copied only when their text
                    // fields are not empty. Hospital and doctor both depend on the receiver
                    // field's text.
                    SaleInfo saleInfo = new SaleInfo();
                    if(!StringFormatUtils.isEmpty(tvName.getText().toString())) {
                        saleInfo.setProduction(productionInfo);
                    }
                    if (!StringFormatUtils.isEmpty(tvRecevicer.getText().toString())) {
                        saleInfo.setHospital(hospitalInfo);
                    }
                    if (!StringFormatUtils.isEmpty(tvRecevicer.getText().toString())) {
                        saleInfo.setDoctor(doctorInfo);
                    }
                    // Category 1 has no visible distributor field, so pss is forced to an empty
                    // string.
                    saleInfo.setPss(category == 1 ? "" : edVender.getText().toString());
                    saleInfo.setBeginTime(tvTime.getText().toString());
                    saleInfo.setEndTime(tvTime2.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("saleInfo",saleInfo);
                    readyGo(SaleCountActivity.class,bundle);
                });

        // Keeps btnChoose enabled exactly while the receiver field holds at least one character,
        // including text set in onResume.
        RxTextView.textChanges(tvRecevicer).subscribe(c -> {
            if (c.length() > 0) {
                btnChoose.setEnabled(true);
            } else {
                btnChoose.setEnabled(false);
            }
        });
    }

    /**
     * Flags tell the product chooser the mode: isNormal for category 0 and isCampagin for category
     * 2. isSearch and this class are passed in every case.
     */
    void btnTvName() {
        Bundle bundle = new Bundle();
        if(category == 0) {
            bundle.putBoolean("isNormal",true);
        }
        bundle.putSerializable("clazz",SaleSearchActivity.class);
        bundle.putBoolean("isSearch",true);
        if (category == 2) {
            bundle.putBoolean("isCampagin",true);
        }
        readyGo(ChooseProductionActivity.class,bundle);
    }

    /**
     * When no product is shown or held, category 2 goes straight to the hospital chooser and the
     * other categories go to the product chooser first. Otherwise the chosen product is passed to
     * the hospital chooser.
     */
    void btnRecevicer() {
        Bundle bundle = new Bundle();
        if(category == 0) {
            bundle.putBoolean("isNormal",true);
        }
        bundle.putBoolean("isSearch",true);
        bundle.putSerializable("clazz",SaleSearchActivity.class);
        if (category == 2) {
            bundle.putBoolean("isCampagin",true);
        }
        if(StringFormatUtils.isEmpty(tvName.getText().toString()) || productionInfo == null) {
            if (category == 2) {
                readyGo(ChooseHosptialActivity.class,bundle);
            } else {
                readyGo(ChooseProductionActivity.class,bundle);
            }
        } else {
            bundle.putSerializable("production",productionInfo);
            readyGo(ChooseHosptialActivity.class,bundle);
        }
    }

    /**
     * The picked begin date is accepted when no end date is set, or when the end date parsed at
     * day precision is later in milliseconds than the picked date; otherwise a time error toast is
     * shown and tvTime keeps its text.
     */
    void btnTvTime() {
        pvTime.setOnTimeSelectListener(date -> {
            if(StringFormatUtils.isEmpty(tvTime2.getText().toString())) {
                tvTime.setText(DateUtils.formatDate(date,"yyyy-MM-dd"));
            } else if (DateUtils.parseDate(tvTime2.getText().toString(),"yyyy-MM-dd").getTime() > date.getTime()) {
                tvTime.setText(DateUtils.formatDate(date,"yyyy-MM-dd"));
            } else {
                showToast(getString(R.string.time_exception));
            }
        });
        pvTime.setTitle(getResources().getString(R.string.visit_begin_time));
        pvTime.show();
    }
    /**
     * Mirror of btnTvTime: the picked end date must be later in milliseconds than the parsed begin
     * date, and an empty begin field accepts any date.
     */
    void btnTvTime2() {
        pvTime.setOnTimeSelectListener(date -> {
            if (StringFormatUtils.isEmpty(tvTime.getText().toString())) {
                tvTime2.setText(DateUtils.formatDate(date,"yyyy-MM-dd"));
            } else if (DateUtils.parseDate(tvTime.getText().toString(),"yyyy-MM-dd").getTime() < date.getTime()) {
                tvTime2.setText(DateUtils.formatDate(date,"yyyy-MM-dd"));
            } else {
                showToast(getString(R.string.time_exception));
            }
        });
        pvTime.setTitle(getResources().getString(R.string.visit_end_time));
        pvTime.show();
    }

    @Override
    public void getDeliveries(List<DeliveryInfo> results) {

    }

    /**
     * Each DeliveryInfo's vendor is copied into datas in order, so a dialog index maps straight
     * back to a vendor. For example, choosing the second row writes datas.get(1) into edVender.
     * The dialog preselects row 0, and an empty result shows a toast instead.
     */
    @Override
    public void getDeliveriesWithConditions(List<DeliveryInfo> results) {
        List<String> datas = new ArrayList<>();
        if(results.size() != 0 ) {
            Observable.from(results)
                    .map(result -> result.getVendor())
                    .subscribe(r -> datas.add(r));

            new MaterialDialog.Builder(this)
                    .title("配送商")
                    .items(datas)
                    .itemsCallbackSingleChoice(0, (dialog, view, which, text) -> {
                        edVender.setText(datas.get(which));
                        return true;
                    })
                    .positiveText(R.string.sure)
                    .show();
        } else {
            showToast("没有更多配送商");
        }
    }

    /**
     * Closes both the progress bar and the loading view before passing the error to
     * ExceptionUtils, which uses the loading target view.
     */
    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(),e);
    }

    @Override
    public void onLoadSuccess(Result<SaleInfo> results) {

    }

    @Override
    public void createSuccess(Result<SaleInfo> results) {

    }

    @Override
    public void deleteSucess(Result<SaleInfo> results) {

    }

    @Override
    public void editSuccess(Result<SaleInfo> results) {

    }

    @Override
    public void countSuccess(JSONArray data) {

    }

    /**
     * Loads distributors without a location filter; this runs at start for categories 0 and 2.
     */
    @Override
    public void getDeliveries() {
        deliveryPresenter.getDeliveries();
    }

    /**
     * Passes the hospital's province and city to the presenter to narrow the distributor list.
     */
    @Override
    public void getDeliveries(String provincial, String city) {
        deliveryPresenter.getDeliveries(provincial, city);
    }

    @Override
    public void initialized() {

    }

    @Override
    public void loadData(int category, HospitalInfo hospitalInfo, ProductionInfo productionInfo, DoctorInfo doctorInfo, String pss, String visitBeginDate, String visitEndDate, int begin, int end) {

    }

    @Override
    public void create(int category, int productionCount, int productionId, String productionName, String productionSpecification, String productionPackageUnit, int hospitalId, String hospitalName, int doctorId, String doctorName, String deliveryVender, String visitTime, String remark) {

    }

    @Override
    public void delete(int id) {

    }

    @Override
    public void modify(int id, int category, int productionCount, int productionId, String productionName, String productionSpecification, String productionPackageUnit, int hospitalId, String hospitalName, int doctorId, String doctorName, String deliveryVender, String visitTime, String remark) {

    }

    @Override
    public void count(int category, String visitBeginDate, String visitEndDate) {

    }
}
