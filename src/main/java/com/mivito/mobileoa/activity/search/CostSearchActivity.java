/*
 * Collects search criteria for cost records and opens the cost list with them. Fields can be
 * prefilled from a CostInfo in the launch bundle. Product and customer are picked on separate
 * chooser screens that come back here through onNewIntent, and onResume then writes the chosen
 * items into the fields. Project name and status are chosen from a dialog and a wheel picker
 * filled from string arrays. The search button builds a new CostInfo from what the fields show and
 * hands it to CostActivity.
 */
package com.mivito.mobileoa.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.OptionsPickerView;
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
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CostSearchActivity extends BaseSwipeBackActivity {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.ed_name)
    MaterialEditText edName;
    @InjectView(R.id.ed_production)
    MaterialEditText edProductionName;
    @InjectView(R.id.ed_people)
    MaterialEditText edCustomer;
    @InjectView(R.id.ed_way)
    MaterialEditText edWay;
    @InjectView(R.id.ed_attempt)
    TextView edAttempt;
    @InjectView(R.id.ed_status)
    MaterialEditText edStatus;
    /**
     * Status wheel picker, built once in initViewsAndEvents and shown each time the status field
     * is tapped.
     */
    private OptionsPickerView pvOptions;
    private int category;
    /**
     * The product, hospital and doctor selections are shared by the bundle and intent handlers, by
     * onResume, which displays them, and by the search handler, which copies them into the query.
     */
    private ProductionInfo productionInfo;
    private HospitalInfo hospitalInfo;
    private CostInfo costInfo;
    private DoctorInfo doctorInfo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Falls back to -1 when the launcher passed no category.
        category = extras.getInt("category", -1);
        productionInfo = (ProductionInfo) extras.getSerializable("production");
        hospitalInfo = (HospitalInfo) extras.getSerializable("hospital");
        doctorInfo = (DoctorInfo) extras.getSerializable("doctor");
        costInfo = (CostInfo) extras.getSerializable("costInfo");
        // A passed costInfo takes priority, replacing any product, hospital or doctor that was
        // passed separately.
        if (costInfo != null) {
            productionInfo = costInfo.getProduction();
            hospitalInfo = costInfo.getHospital();
            doctorInfo = costInfo.getDoctor();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, a later getIntent would still return the launch intent instead of the
        // chooser's result.
        setIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Each extra replaces the current value only when present, so returning from the
            // product picker does not clear the chosen hospital or doctor, and the reverse. A new
            // hospital also replaces the doctor, clearing it when none was picked with it.
            productionInfo = extras.getSerializable("production") == null ? productionInfo : (ProductionInfo) extras.getSerializable("production");
            hospitalInfo = extras.getSerializable("hospital") == null ? hospitalInfo : (HospitalInfo) extras.getSerializable("hospital");
            doctorInfo = extras.getSerializable("hospital") == null && extras.getSerializable("doctor") == null ? doctorInfo : (DoctorInfo) extras.getSerializable("doctor");
        }
    }

    /**
     * onResume runs after onNewIntent, so a choice returned from a chooser is already in the
     * fields below. For example, product "A" with specification "10mg" shows as "A(10mg)".
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (productionInfo != null)
            edProductionName.setText(productionInfo.getName() + "(" + productionInfo.getSpecification() + ")");
        // The doctor's name is shown when both a hospital and a doctor are set, and the hospital's
        // name when only the hospital is set. With no hospital the field keeps its text, even if a
        // doctor is set.
        if (hospitalInfo != null && doctorInfo==null) {
            edCustomer.setText(hospitalInfo.getName());
        }else if (hospitalInfo != null&& doctorInfo!=null) {
            edCustomer.setText(doctorInfo.getName());
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        // Keeps the status bar opaque on this screen.
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // This screen does not register on the event bus.
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cost_search;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // home_view, the root that is tapped to hide the keyboard, is also where loading states
        // are drawn.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText(getString(R.string.search));
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("查询");
        // Maps the stored status codes -1, 0, 90 and 99 to their labels. Any other code leaves the
        // field as it is. This mapping must stay in step with the reverse switch in the search
        // handler.
        if (costInfo != null) {
            edName.setText(costInfo.getName());
            edWay.setText(costInfo.getDescription());
            edAttempt.setText(costInfo.getGoal());
            switch (costInfo.getStatus()) {
                case -1:
                    edStatus.setText("未通过");
                    break;

                case 0:
                    edStatus.setText("待审核");
                    break;

                case 90:
                    edStatus.setText("审批中");
                    break;

                case 99:
                    edStatus.setText("已批准");
                    break;
            }
        }

        //选项选择器
        pvOptions = new OptionsPickerView(this);
        //设置可以手动取消
        pvOptions.setCancelable(true);
        //设置标题
        pvOptions.setTitle("状态");
        ArrayList<String> list = new ArrayList<>();
        // Copies the cost_statue entries in order, so the index the picker reports is also the
        // index into list.
        for (int i = 0; i < getResources().getStringArray(R.array.cost_statue).length; i++) {
            list.add(getResources().getStringArray(R.array.cost_statue)[i]);
        }
        pvOptions.setPicker(list);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                edStatus.setText(list.get(options1));
            }
        });

        // throttleFirst passes the first click and drops any further clicks in the next 500 ms, so
        // a double tap opens a single dialog. The same guard is used on every clickable view
        // below.
        RxView.clicks(edName).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        new MaterialDialog.Builder(CostSearchActivity.this)
                                .title("项目名称")
                                .items(getResources().getStringArray(R.array.cost_project))
                                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        edName.setText(getResources().getStringArray(R.array.cost_project)[which]);
                                        return true;
                                    }
                                })
                                .positiveText(R.string.sure)
                                .show();
                    }
                });

        RxView.clicks(edProductionName).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The chooser receives this class as its return target, which is how its
                        // result arrives back through onNewIntent.
                        Bundle bundle = new Bundle();
                        // 把回调的界面告诉选择页面
                        bundle.putBoolean("isNormal", true);
                        bundle.putSerializable("clazz", CostSearchActivity.class);
                        bundle.putBoolean("isSearch", true);
                        bundle.putBoolean("isAll",true);
                        readyGo(ChooseProductionActivity.class, bundle);
                    }
                });


        RxView.clicks(edCustomer).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Opens the hospital chooser in single-choice mode. Its result can carry a
                        // hospital and, optionally, a doctor.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSingleChoose", true);
                        bundle.putBoolean("isAll",true);
                        bundle.putSerializable("clazz", CostSearchActivity.class);
                        readyGo(ChooseHosptialActivity.class, bundle);
                    }
                });

        RxView.clicks(ButterKnife.findById(this, R.id.home_view)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //隐藏键盘
                        DeviceUtil.hideSoftInput(ButterKnife.findById(CostSearchActivity.this, R.id.home_view), getApplicationContext());
                    }
                });

        // This is the same view as edStatus, looked up again by its id.
        RxView.clicks(ButterKnife.findById(this, R.id.ed_status)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        pvOptions.show();
                        // Turns off wrap-around so the wheel stops at the first and last status.
                        pvOptions.setCyclic(false);
                    }
                });

        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // This local shadows the costInfo field, so each search starts from an
                        // empty object and any prefilled values reach it only through the fields
                        // on screen.
                        CostInfo costInfo = new CostInfo();
                        // The product is sent only while its field shows text, even if
                        // productionInfo still holds an earlier choice.
                        if (!StringFormatUtils.isEmpty(edProductionName.getText().toString())) {
                            costInfo.setProduction(productionInfo);
                        }
                        if (!StringFormatUtils.isEmpty(edCustomer.getText().toString())) {
                            costInfo.setHospital(hospitalInfo);
                        }
                        // The doctor also depends on the customer field, so the hospital and the
                        // doctor (which may be null) are sent together or not at all.
                        if (!StringFormatUtils.isEmpty(edCustomer.getText().toString())) {
                            costInfo.setDoctor(doctorInfo);
                        }
                       costInfo.setName(edName.getText().toString());
                        costInfo.setDescription(edWay.getText().toString());
                        costInfo.setGoal(edAttempt.getText().toString());
                        // Turns the status label back into its code. Any other text, including an
                        // empty field, gives -99.
                        switch (edStatus.getText().toString()) {
                            case "已批准":
                                costInfo.setStatus(99);
                                break;
                            case "待审核":
                                costInfo.setStatus(0);
                                break;
                            case "未通过":
                                costInfo.setStatus(-1);
                                break;
                            case "审批中":
                                costInfo.setStatus(90);
                                break;
                            default:
                                costInfo.setStatus(-99);
                                break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("costInfo", costInfo);
                        // CostActivity receives the criteria under the same "costInfo" key this
                        // screen reads in getBundleExtras.
                        readyGo(CostActivity.class, bundle);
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
    protected boolean toggleOverridePendingTransition() {
        // Opts in to a custom enter and exit animation, whose direction is set by the next method.
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
}
