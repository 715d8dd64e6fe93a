/*
 * Builds a visit search form and opens VisitActivity with the chosen filters packed into a
 * VisitInfo. The product, hospital and doctor come from bundle extras, both at start-up
 * (getBundleExtras) and on a new intent (onNewIntent). The people come back from
 * ChoosePersonActivity through onActivityResult, and the dates and status come from two pickers on
 * this screen. onResume writes the held selections into the text fields. The search click includes
 * each selection only when its field shows text, and maps the status label back to a number.
 */
package com.mivito.mobileoa.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.VisitActivity;
import com.mivito.mobileoa.activity.choose.ChooseDoctorActivity;
import com.mivito.mobileoa.activity.choose.ChooseHosptialActivity;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

/**
 * 拜访搜索页面
 */
public class VisitSearchActivity extends BaseSwipeBackActivity {
    /**
     * Request code that ties the person-chooser launch to the result handled in onActivityResult.
     */
    private static final int REQUEST_AT = 3;
    @ViewInject(R.id.home_view)
    LinearLayout homeView;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_production)
    MaterialEditText tvProduction;

    @InjectView(R.id.tv_hosptial)
    MaterialEditText tvHosptial;

    @InjectView(R.id.tv_doctor)
    MaterialEditText tvDoctor;
    @InjectView(R.id.tv_person)
    MaterialEditText tvPeople;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.tv_begin_time)
    MaterialEditText tvBeginTime;
    @InjectView(R.id.tv_end_time)
    MaterialEditText tvEndTime;
    @InjectView(R.id.tv_category)
    MaterialEditText tvCategory;
    /**
     * A single date picker serves both date fields. Each click sets the picker's listener and
     * title before showing it, so a pick always goes to the field that opened it last.
     */
    TimePickerView pvTime;
    /**
     * Together with hospitalInfo, doctorInfo and personInfos below, this holds the current
     * selection that onResume displays and the search click sends.
     */
    private ProductionInfo productionInfo;
    private HospitalInfo hospitalInfo;
    private DoctorInfo doctorInfo;
    /**
     * Starts as an empty list so that the size checks in onResume and the search click have a list
     * to test before any people are chosen.
     */
    private List<PersonInfo> personInfos = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private VisitInfo visitInfo;

    /**
     * setIntent makes getIntent return this newer intent. Each extra replaces a field only when it
     * is present, so an intent carrying just "hospital" keeps the earlier product and doctor.
     * onResume follows and refreshes the fields.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            productionInfo = (bundle.getSerializable("production") == null) ? productionInfo
                    : (ProductionInfo) bundle.getSerializable("production");
            hospitalInfo = (bundle.getSerializable("hospital") == null) ? hospitalInfo
                    : (HospitalInfo) bundle.getSerializable("hospital");
            doctorInfo = (bundle.getSerializable("doctor") == null) ? doctorInfo
                    : (DoctorInfo) bundle.getSerializable("doctor");
        }
    }


    /**
     * The three separate keys are read first. A "visitInfo" extra then overrides them all and also
     * supplies the people, with a null list replaced by an empty one.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        productionInfo = (ProductionInfo) extras.getSerializable("production");
        hospitalInfo = (HospitalInfo) extras.getSerializable("hospital");
        doctorInfo = (DoctorInfo) extras.getSerializable("doctor");
        visitInfo = (VisitInfo) extras.getSerializable("visitInfo");
        if (visitInfo != null) {
            productionInfo = visitInfo.getProduction();
            hospitalInfo = visitInfo.getHospital();
            doctorInfo = visitInfo.getDoctor();
            personInfos = (visitInfo.getPersonInfos() == null) ? new ArrayList<PersonInfo>() : visitInfo.getPersonInfos();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (productionInfo != null) {
            // A product shows as name plus specification in brackets, for example "A(10mg)".
            tvProduction.setText(productionInfo.getName() + "(" + productionInfo.getSpecification() + ")");
        }
        if (hospitalInfo != null) {
            tvHosptial.setText(hospitalInfo.getName());
        }
        if (doctorInfo != null) {
            tvDoctor.setText(doctorInfo.getName());
        }
        // People summary: one person gives "A", two give "A、B", and three or more give "A、B等人". An
        // empty list leaves the field's text unchanged.
        if (personInfos != null) {
            if (personInfos.size() == 1) {
                tvPeople.setText(personInfos.get(0).getName());
            } else if (personInfos.size() == 2) {
                tvPeople.setText(personInfos.get(0).getName() + "、" + personInfos.get(1).getName());
            } else if (personInfos.size() > 2) {
                tvPeople.setText(personInfos.get(0).getName() + "、" + personInfos.get(1).getName() + "等人");
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_visit_search;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return tvHosptial;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText(getString(R.string.search));
        // tvFix is turned into the search button whose click handler is set at the end of this
        // method.
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("查询");
        // Prefills the dates and the status label from a passed VisitInfo. Status codes -1 to 3
        // map to the same five labels that the search click maps back to numbers, and any other
        // code leaves the category blank.
        if(visitInfo != null){
            tvBeginTime.setText(visitInfo.getBeginTime());
            tvEndTime.setText(visitInfo.getEndTime());
            switch (visitInfo.getStatus()) {
                case -1:
                    tvCategory.setText("已过期");
                    break;
                case 0:
                    tvCategory.setText("待拜访");
                    break;
                case 1:
                    tvCategory.setText("拜访中");
                    break;
                case 2:
                    tvCategory.setText("已拜访");
                    break;
                case 3:
                    tvCategory.setText("失访");
                    break;

            }
        }
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //默认选中当前日期
        pvTime.setTime(new Date());
        // The picker opens on today's date and does not wrap around its ranges.
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //选项选择器
        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);
        pvOptions.setTitle("类型");
        // The status options are copied from the visit_statue string array. The search click
        // matches the chosen label by text against five fixed labels, so any label outside those
        // becomes status -99.
        final ArrayList options1Items = new ArrayList();
        for (int i = 0; i < getResources().getStringArray(R.array.visit_statue).length; i++) {
            options1Items.add(getResources().getStringArray(R.array.visit_statue)[i]);
        }
        pvOptions.setPicker(options1Items);
        // options1 is the index of the picked row in options1Items, and only this first level is
        // used.
        pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
            //返回的分别是三个级别的选中位置
            String tx = (String) options1Items.get(options1);
            tvCategory.setText(tx);
        });

        // throttleFirst lets through only the first click in each 500 ms window, so a quick double
        // tap opens one chooser. The current people are passed only when the field shows a name,
        // and the chooser's answer arrives in onActivityResult under REQUEST_AT.
        RxView.clicks(tvPeople).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            Bundle bundle = new Bundle();
            if (!StringFormatUtils.isEmpty(tvPeople.getText().toString())) {
                bundle.putSerializable("persons", (Serializable) personInfos);

            }
            bundle.putBoolean("isOrgShow", true);
            bundle.putBoolean("isChoosePersonWithOrgs", true);
            readyGoForResult(ChoosePersonActivity.class, REQUEST_AT, bundle);
        });
        // The chooser is started without a request code and is given this class under "clazz". The
        // product is read here from the "production" extra in onNewIntent or getBundleExtras.
        RxView.clicks(tvProduction).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNormal", true);
            bundle.putSerializable("clazz", VisitSearchActivity.class);
            bundle.putBoolean("isSearch", true);
            bundle.putBoolean("isAll", true);
            readyGo(ChooseProductionActivity.class, bundle);
        });
        RxView.clicks(tvHosptial).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAll", true);
            bundle.putSerializable("clazz", VisitSearchActivity.class);
            readyGo(ChooseHosptialActivity.class, bundle);
        });
        // With no hospital text, this opens the hospital chooser instead of the doctor chooser.
        // Otherwise it passes the held hospitalInfo along to the doctor chooser.
        RxView.clicks(tvDoctor).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAll", true);
            bundle.putSerializable("clazz", VisitSearchActivity.class);
            if (StringFormatUtils.isEmpty(tvHosptial.getText().toString())) {
                readyGo(ChooseHosptialActivity.class, bundle);
            } else {
                bundle.putSerializable("hospital", hospitalInfo);
                readyGo(ChooseDoctorActivity.class, bundle);
            }

        });
        RxView.clicks(tvBeginTime).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            // The end date is parsed at midnight and the pick must be strictly later than nothing
            // but strictly earlier than that instant. A pick on the end date itself therefore
            // never passes and shows the time_exception toast. With no end date set, any pick is
            // accepted.
            pvTime.setOnTimeSelectListener(date -> {
                if (!StringFormatUtils.isEmpty(tvEndTime.getText().toString())) {
                    Date newDate = DateUtils.parseDate(tvEndTime.getText().toString(), "yyyy-MM-dd");
                    if (newDate.getTime() > date.getTime()) {
                        tvBeginTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                    } else {
                        showToast(getString(R.string.time_exception));
                    }
                } else {
                    tvBeginTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                }
            });
            pvTime.setTitle(getResources().getString(R.string.visit_begin_time));
            pvTime.show();
        });
        RxView.clicks(tvEndTime).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            // The pick must be strictly later than the begin date parsed at midnight, otherwise
            // the time_exception toast shows. With no begin date set, any pick is accepted.
            pvTime.setOnTimeSelectListener(date -> {
                if (!StringFormatUtils.isEmpty(tvBeginTime.getText().toString())) {
                    Date newDate = DateUtils.parseDate(tvBeginTime.getText().toString(), "yyyy-MM-dd");
                    if (newDate.getTime() < date.getTime()) {
                        tvEndTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                    } else {
                        showToast(getString(R.string.time_exception));
                    }
                } else {
                    tvEndTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                }

            });
            pvTime.setTitle(getResources().getString(R.string.visit_end_time));

            pvTime.show();
        });
        // Shows the status picker, whose listener writes the chosen label into tvCategory.
        RxView.clicks(tvCategory).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            pvOptions.show();
            pvOptions.setCyclic(false);
        });
        // This local VisitInfo shadows the field, so starting a search leaves the prefilled field
        // untouched. A selection held in memory is still dropped if its text field is empty. The
        // dates are always set, even as empty strings.
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            VisitInfo visitInfo = new VisitInfo();
            if (!StringFormatUtils.isEmpty(tvPeople.getText().toString())) {
                visitInfo.setPersonInfos(personInfos);
            }
            if (!StringFormatUtils.isEmpty(tvProduction.getText().toString())) {
                visitInfo.setProduction(productionInfo);
            }
            if (!StringFormatUtils.isEmpty(tvHosptial.getText().toString())) {
                visitInfo.setHospital(hospitalInfo);
            }
            if (!StringFormatUtils.isEmpty(tvDoctor.getText().toString())) {
                visitInfo.setDoctor(doctorInfo);
            }
            visitInfo.setBeginTime(tvBeginTime.getText().toString());
            visitInfo.setEndTime(tvEndTime.getText().toString());
            // An empty or unmatched label gives -99, for example when no status was picked.
            switch (tvCategory.getText().toString()) {
                case "已过期":
                    visitInfo.setStatus(-1);
                    break;
                case "待拜访":
                    visitInfo.setStatus(0);
                    break;
                case "拜访中":
                    visitInfo.setStatus(1);
                    break;
                case "已拜访":
                    visitInfo.setStatus(2);
                    break;
                case "失访":
                    visitInfo.setStatus(3);
                    break;
                default:
                    visitInfo.setStatus(-99);
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("visitInfo", visitInfo);
            readyGo(VisitActivity.class, bundle);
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
        // The status bar is not made translucent on this screen.
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // No event bus registration, so onEventComming is left empty.
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // The transition style used for this screen is RIGHT.
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the person chooser is handled. The list is replaced
        // wholesale from the "persons" extra and summarised with the same rules as onResume. An
        // empty list leaves the previous text in place even though personInfos is now empty.
        if (resultCode == RESULT_OK && requestCode == REQUEST_AT) {
            personInfos = (List<PersonInfo>) data.getSerializableExtra("persons");

            if (personInfos.size() == 1) {
                tvPeople.setText(personInfos.get(0).getName());
            } else if (personInfos.size() == 2) {
                tvPeople.setText(personInfos.get(0).getName() + "、" + personInfos.get(1).getName());
            } else if (personInfos.size() > 2) {
                tvPeople.setText(personInfos.get(0).getName() + "、" + personInfos.get(1).getName() + "等人");
            }
        }
    }
}
