/*
 * Lets a user fill in a cost request and either create a new one (type 0) or change an existing
 * one passed in as costInfo (type 1). The production, hospital and doctor picks come in as
 * serializable extras, either at launch or later through onNewIntent, and onResume copies them
 * into the product and customer fields. The submit label is enabled only while four required
 * fields have text. A click checks the amount, shows a progress bar and sends the form to the
 * presenter. The presenter's createCost, editCost or onError callback then closes the bar, shows
 * the result and posts a CostEvent on RxBus.
 */
package com.mivito.mobileoa.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.CostActivity;
import com.mivito.mobileoa.activity.choose.ChooseHosptialActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.event.CostEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.CostLoadedListener;
import com.mivito.mobileoa.presenter.impl.CostPresenterImpl;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.CostView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Serves as the CostView the presenter reports to and as a CostLoadedListener. Only the create and
 * edit requests, their result callbacks and onError have bodies here; every other callback is
 * empty.
 */
public class PublishCostActivity extends BaseSwipeBackActivity<CostPresenterImpl> implements CostView,CostLoadedListener<CostInfo> {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.ed_name)
    MaterialEditText edName;
    @InjectView(R.id.ed_production_name)
    MaterialEditText edProductionName;
    @InjectView(R.id.ed_customer)
    MaterialEditText edCustomer;
    @InjectView(R.id.ed_way)
    MaterialEditText edWay;
    @InjectView(R.id.ed_cost)
    MaterialEditText edCost;
    @InjectView(R.id.ed_attempt)
    MaterialEditText edAttempt;
    @InjectView(R.id.ed_remark)
    EditText edRemark;

    /**
     * 0 creates a new request and 1 edits costInfo. Any other value shows the edit label and fills
     * the fields from costInfo, but submitting sends nothing.
     */
    private int type;

    private int category;

    /**
     * The current selection that is sent with the request. getBundleExtras and onNewIntent replace
     * it from extras, and in edit mode it is taken from costInfo.
     */
    ProductionInfo productionInfo;

    HospitalInfo hospitalInfo;

    /**
     * When it is non-null, onResume shows the doctor as the customer instead of the hospital.
     */
    DoctorInfo doctorInfo;

    /**
     * The request being edited. When present, its production, hospital and doctor overwrite any
     * separate extras with those keys.
     */
    CostInfo costInfo;

    /**
     * setIntent makes getIntent return this latest intent. Each key is read on its own and a
     * missing key yields null, so a returned bundle without "doctor" clears doctorInfo and moves
     * onResume to the hospital branch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            productionInfo = (ProductionInfo) bundle.getSerializable("production");
            hospitalInfo = (HospitalInfo) bundle.getSerializable("hospital");
            doctorInfo = (DoctorInfo) bundle.getSerializable("doctor");
        }
    }

    /**
     * Android calls this after onNewIntent when the activity is brought back, so new picks reach
     * the fields here. The product text is the name followed by the specification in parentheses:
     * name X with specification 10ml shows X(10ml). If production or hospital is null, neither
     * field is touched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (productionInfo != null && hospitalInfo != null && doctorInfo == null) {
            edProductionName.setText(productionInfo.getName() + "(" + productionInfo.getSpecification() + ")");
            edCustomer.setText(hospitalInfo.getName());
        }
        else if (productionInfo != null && hospitalInfo != null && doctorInfo != null) {
            edProductionName.setText(productionInfo.getName() + "(" + productionInfo.getSpecification() + ")");
            edCustomer.setText(doctorInfo.getName());
        }
    }

    /**
     * A missing "type" key reads as 0, which means create mode.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        category = extras.getInt("category",-1);
        productionInfo = (ProductionInfo) extras.getSerializable("production");
        hospitalInfo = (HospitalInfo) extras.getSerializable("hospital");
        doctorInfo = (DoctorInfo) extras.getSerializable("doctor");
        costInfo = (CostInfo) extras.getSerializable("costInfo");
        // The links stored on the request take precedence over the separate extras, so an edit
        // starts from the request's own production, hospital and doctor.
        if (costInfo != null) {
            productionInfo = costInfo.getProduction();
            hospitalInfo = costInfo.getHospital();
            doctorInfo = costInfo.getDoctor();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publish_cost;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * The same home view also hides the keyboard when tapped and is the target passed to
     * ExceptionUtils in onError.
     */
    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }


    @Override
    protected void initViewsAndEvents() {
        // createCost and editCost below forward to this presenter, so it has to exist before the
        // submit label is clicked.
        mvpPresenter = new CostPresenterImpl(getApplicationContext(),this);
        title.setText(getString(R.string.cost_sq));
        tvFix.setVisibility(View.VISIBLE);
        // Create mode leaves the inputs empty. Every other type fills them from costInfo, so
        // costInfo must be present then.
        if (type == 0) {
            tvFix.setText("提交");
        }
        else {
            tvFix.setText("修改");
            edName.setText(String.valueOf(costInfo.getName()));
            // This prefill shows only the product name, without the specification. The customer
            // field shows the doctor first, then the hospital, and is empty when neither is set.
            edProductionName.setText(costInfo.getProduction() != null ? costInfo.getProduction().getName() : "");
            edCustomer.setText(
                    costInfo.getDoctor() != null ? costInfo.getDoctor().getName() : costInfo.getHospital() != null ?
                            costInfo.getHospital().getName() : "");
            edWay.setText(costInfo.getDescription());
            edAttempt.setText(costInfo.getGoal());
            edCost.setText(String.valueOf(costInfo.getCost()));
            edRemark.setText(costInfo.getRemark() != null ? costInfo.getRemark() : "");
        }

        // throttleFirst keeps only the first tap in each 500 ms window, so a quick burst of taps
        // opens a single dialog. The list comes from the cost_project array with the first item
        // preselected.
        RxView.clicks(edName)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    new MaterialDialog.Builder(this)
                            .title("项目名称")
                            .items(getResources().getStringArray(R.array.cost_project))
                            .itemsCallbackSingleChoice(0, (dialog, view, which, text) -> {
                                // which is the index of the chosen row, so the label is read again
                                // from the same array at that index. Returning true lets the
                                // dialog accept the choice.
                                edName.setText(getResources().getStringArray(R.array.cost_project)[which]);
                                return true;
                            })
                            .positiveText(R.string.sure)
                            .show();
                });

        // The product chooser opens in single-choice mode and receives this class under "clazz".
        RxView.clicks(edProductionName)
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("clazz",PublishCostActivity.class);
                    bundle.putBoolean("isSingleChoose",true);
                    readyGo(ChooseProductionActivity.class,bundle);
                });

        RxView.clicks(edCustomer)
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSingleChoose",true);
                    bundle.putSerializable("clazz",PublishCostActivity.class);
                    // Hospitals are chosen for a product. The hospital chooser opens with that
                    // product only when the product field has text and productionInfo is set;
                    // otherwise the user is sent to pick a product first.
                    if (!StringFormatUtils.isEmpty(edProductionName.getText().toString()) && productionInfo != null) {
                        bundle.putSerializable("production",productionInfo);
                        readyGo(ChooseHosptialActivity.class,bundle);
                    }else {
                        readyGo(ChooseProductionActivity.class,bundle);
                    }
                });

        RxView.clicks(ButterKnife.findById(this,R.id.home_view))
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    DeviceUtil.hideSoftInput(ButterKnife.findById(this,R.id.home_view), getApplicationContext());
                });

        // Validation order: a format that is not money is rejected first, then a zero amount. The
        // progress bar appears only once both checks pass.
        RxView.clicks(tvFix)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // The amount is checked here on click, because the combined text check below
                    // only tests that the field is not empty.
                    if (!StringFormatUtils.isMoney(edCost.getText().toString())) {
                        DeviceUtil.hideSoftInput(edCost, getApplicationContext());
                        showToast(getResources().getString(R.string.input_cost_money));
                        return;
                    }
                    // A text that passed the money check but parses to zero, such as 0.00 which
                    // gives 0.0, is rejected here.
                    if (Double.valueOf(edCost.getText().toString()) == 0) {
                        DeviceUtil.hideSoftInput(tvFix, getApplicationContext());
                        showToast(getResources().getString(R.string.input_cost_zero));
                        return;
                    }
                    // The bar stays up until createCost, editCost or onError closes it.
                    showProgressBar(getString(R.string.loading),false);
                    // The amount goes out as the raw field text, not as the parsed double. The
                    // three selection fields are null when nothing was picked.
                    if (type == 0) {
                        createCost(edName.getText().toString(),hospitalInfo,doctorInfo,productionInfo,edCost.getText().toString(),edWay.getText().toString(),edAttempt.getText().toString(),edRemark.getText().toString());
                    }
                    if (type == 1) {
                        editCost(costInfo.getId(),edName.getText().toString(),hospitalInfo,doctorInfo,productionInfo,edCost.getText().toString(),edWay.getText().toString(),edAttempt.getText().toString(),edRemark.getText().toString());
                    }
                });


        // textChanges emits the current text as soon as it is subscribed, so combineLatest has all
        // four values at once and sets the label's enabled state right away.
        Observable<CharSequence> edNameObservable = RxTextView.textChanges(edName);
        Observable<CharSequence> edWayObservable = RxTextView.textChanges(edWay);
        Observable<CharSequence> edCostObservable = RxTextView.textChanges(edCost);
        Observable<CharSequence> edAttemptObservable = RxTextView.textChanges(edAttempt);

        // 四项必填内容都不为空时才允许提交
        Observable.combineLatest(edNameObservable, edWayObservable, edCostObservable, edAttemptObservable, (edName, edWay, edCost, edAttempt) -> {
            boolean tvNameValid;
            if (!StringFormatUtils.isEmpty(edName.toString())) {
                tvNameValid = true;
            }
            else tvNameValid = false;
            if (!tvNameValid) {
                if (type == 0) {
                    showToast(getResources().getString(R.string.input_cost_project));
                }
                return false;
            }else {
                boolean tvRecevicerValid;
                if (!StringFormatUtils.isEmpty(edWay.toString())) {
                    tvRecevicerValid = true;
                }
                else tvRecevicerValid = false;
                if (!tvRecevicerValid) {
                    if (type == 0) {
                        showToast(getResources().getString(R.string.input_cost_way));
                    }
                    return false;
                }else {
                    boolean edNumValid;
                    if (!StringFormatUtils.isEmpty(edCost.toString())) {
                        edNumValid = true;
                    }
                    else edNumValid = false;
                    if (!edNumValid) {
                        if (type == 0) {
                            showToast(getResources().getString(R.string.input_cost_cost));
                        }
                        return false;
                    }else {
                        boolean tvTimeValid;
                        if (!StringFormatUtils.isEmpty(edAttempt.toString())) {
                            tvTimeValid = true;
                        }
                        else tvTimeValid = false;
                        if (!tvTimeValid) {
                            if (type == 0) {
                                showToast(getResources().getString(R.string.input_cost_attempt));
                            }
                            return false;
                        }
                        // Every earlier branch has already returned false, so reaching this line
                        // means all four flags are true.
                        return (tvNameValid && tvRecevicerValid && edNumValid && tvTimeValid);
                    }
                }
            }
        }).subscribe(this::setViewEnable);
    }

    /**
     * Only the submit label is enabled or disabled here; the amount checks in its click handler
     * still run on each click.
     */
    private void setViewEnable(Boolean canClick) {
        tvFix.setEnabled(canClick);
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

    /**
     * Activity间跳转动画效果
     *
     * @return TransitionMode
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    /**
     * 获得自己申请的费用明细列表
     *
     * @param costInfos
     */
    @Override
    public void getCostOwn(List<CostInfo> costInfos) {

    }

    /**
     * 获得审批的费用明细列表
     *
     * @param costInfos
     */
    @Override
    public void getCostOpreate(List<CostInfo> costInfos) {

    }

    /**
     * 描述：创建费用申请
     *
     * @param costInfoResult
     */
    @Override
    public void createCost(Result<CostInfo> costInfoResult) {
        closeProgressBar();
        showToast(costInfoResult.getMsg());
        CostEvent costEvent = new CostEvent();
        costEvent.type = 0;
        costEvent.costInfo = costInfoResult.getData();
        // When RxBus has no observers, the event is never sent and is not kept for later.
        if (RxBus.hasObservers())
            RxBus.send(costEvent);
        finish();
    }

    /**
     * 描述：修改费用申请
     *
     * @param costInfoResult
     */
    @Override
    public void editCost(Result<CostInfo> costInfoResult) {
        closeProgressBar();
        showToast(costInfoResult.getMsg());
        CostEvent costEvent = new CostEvent();
        costEvent.type = 1;
        costEvent.costInfo = costInfoResult.getData();
        if (RxBus.hasObservers())
            RxBus.send(costEvent);
        readyGo(CostActivity.class);
    }

    @Override
    public void successTask(Result<CostInfo> costInfoResult) {

    }

    /**
     * 完成
     *
     * @param costInfoResult
     */
    @Override
    public void completeTask(Result<CostInfo> costInfoResult) {

    }

    /**
     * 拒绝审批
     *
     * @param costInfoResult
     */
    @Override
    public void rejectTask(Result<CostInfo> costInfoResult) {

    }

    /**
     * 条数
     *
     * @param size 条数
     */
    @Override
    public void getCostCount(Size size) {

    }

    @Override
    public void deleteCost(Result<CostInfo> costInfoResult) {

    }

    @Override
    public void getCostOwn(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String description, String goal, int status, String remark, int page, int size) {

    }

    /**
     * 创建
     */
    @Override
    public void createCost(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String cost, String description, String goal, String remark) {
        // The cost is passed on as the text the user typed.
        mvpPresenter.createCost(name, hospital, doctor, production, cost, description, goal, remark);
    }

    /**
     * 修改
     */
    @Override
    public void editCost(int id, String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String cost, String description, String goal, String remark) {
        // id comes from costInfo, so this is reached only in edit mode.
        mvpPresenter.editCost(id, name, hospital, doctor, production, cost, description, goal, remark);
    }

    /**
     * 审批列表
     */
    @Override
    public void getCostOpreate(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String description, String goal, int status, String remark, int page, int size) {

    }

    @Override
    public void backCost(int id, String message) {

    }

    @Override
    public void completeCost(int id, String message, String cost) {

    }

    /**
     * 审批同意
     */
    @Override
    public void successCost(int id, String message, String cost) {

    }

    @Override
    public void deleteCost(int id) {

    }

    @Override
    public void getCost(int id) {

    }

    /**
     * 统计各状态条数
     */
    @Override
    public void getCostCount() {

    }

    /**
     * 获得费用申请
     *
     * @param costInfo
     */
    @Override
    public void getCost(CostInfo costInfo) {

    }

    /**
     * Clears both the submit progress bar and the base class loading state, so neither stays on
     * screen after a failed request. The error is then handed to ExceptionUtils with the home view
     * as its target.
     */
    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this,getLoadingTargetView(),e);
    }
}
