/*
 * Shows a doctor's profile fields for editing and sends the edited values to DoctorPresenterImpl.
 * initViewsAndEvents prefills the fields from the DoctorInfo passed as "doctor", wires a date
 * picker to the birthday field, and wires tvFix to check the input and submit it. The presenter
 * reports back through completeDoctor(Result) or onError, and both close the progress bar that the
 * submit opened. On success the updated DoctorInfo is posted on RxBus and the screen finishes.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.Dynmic;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.event.CompleteInformationEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.ChooseDoctorListener;
import com.mivito.mobileoa.presenter.impl.DoctorPresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.DoctorView;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CompleteInformationActivity extends BaseSwipeBackActivity<DoctorPresenterImpl> implements DoctorView, ChooseDoctorListener<DoctorInfo> {


    @InjectView(R.id.title)
    TextView tvTitle;//标题
    @InjectView(R.id.tv_fix)
    TextView tvFix;//修改
    /**
     * Each of the eleven MaterialEditText fields holds one editable profile value. They are
     * prefilled from doctorInfo and passed in this order to completeDoctor.
     */
    @InjectView(R.id.tv_birthday)
    MaterialEditText tv_birthday;
    @InjectView(R.id.tv_email)
    MaterialEditText tv_email;
    @InjectView(R.id.tv_address)
    MaterialEditText tv_address;
    @InjectView(R.id.tv_school)
    MaterialEditText tv_school;
    @InjectView(R.id.tv_card)
    MaterialEditText tv_card;
    @InjectView(R.id.tv_social)
    MaterialEditText tv_social;
    @InjectView(R.id.tv_researchField)
    MaterialEditText tv_researchField;

    @InjectView(R.id.tv_literature)
    MaterialEditText tv_literature;
    @InjectView(R.id.tv_specialty)
    MaterialEditText tv_specialty;
    @InjectView(R.id.tv_qualification)
    MaterialEditText tv_qualification;
    @InjectView(R.id.tv_position)
    MaterialEditText tv_position;


    /**
     * A single picker is shared by all birthday clicks. Its select listener is reassigned on every
     * click.
     */
    TimePickerView pvTime;

    /**
     * Supplies the id sent on submit and the prefill values. It must be non-null by the time
     * initViewsAndEvents runs, because that method dereferences it without a check.
     */
    private DoctorInfo doctorInfo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        doctorInfo = (DoctorInfo) extras.getSerializable("doctor");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_complete_information;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // home_view is the view passed to ExceptionUtils when a request fails.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is created before any click handler exists, so completeDoctor always has a
        // presenter to call.
        mvpPresenter = new DoctorPresenterImpl(getApplicationContext(), this);
        // Reads the extra again from the intent and overwrites whatever getBundleExtras stored.
        doctorInfo = (DoctorInfo) getIntent().getSerializableExtra("doctor");
        tvTitle.setText("信息完善");
        tvFix.setText("信息完善");
        tvFix.setVisibility(View.VISIBLE);
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        pvTime.setRange(1950, 2050);
        // Gives the picker an initial selection with the year set to 1970 instead of today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1970);
        calendar.set(Calendar.MONTH, 01);
        calendar.set(Calendar.DAY_OF_YEAR, 01);
        pvTime.setTime(calendar.getTime());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        // Only non-null values are copied, so a missing value leaves the field with the layout's
        // text.
        if (doctorInfo.getBirthday() != null) {
            tv_birthday.setText(doctorInfo.getBirthday());
        }
        if (doctorInfo.getEmail() != null) {
            tv_email.setText(doctorInfo.getEmail());
        }
        if (doctorInfo.getAddress() != null) {
            tv_address.setText(doctorInfo.getAddress());
        }
        if (doctorInfo.getSchool() != null) {
            tv_school.setText(doctorInfo.getSchool());
        }
        if (doctorInfo.getCard() != null) {
            tv_card.setText(doctorInfo.getCard());
        }
        if (doctorInfo.getSocial() != null) {
            tv_social.setText(doctorInfo.getSocial());
        }
        if (doctorInfo.getResearchField() != null) {
            tv_researchField.setText(doctorInfo.getResearchField());
        }
        if (doctorInfo.getLiterature() != null) {
            tv_literature.setText(doctorInfo.getLiterature());
        }
        if (doctorInfo.getSpecialty() != null) {
            tv_specialty.setText(doctorInfo.getSpecialty());
        }
        if (doctorInfo.getQualification() != null) {
            tv_qualification.setText(doctorInfo.getQualification());
        }
        if (doctorInfo.getPosition() != null) {
            tv_position.setText(doctorInfo.getPosition());
        }

        // throttleFirst lets only the first click in each 500 ms window through. A double tap
        // therefore opens the picker once.
        RxView.clicks(tv_birthday).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((r) -> {
            // The chosen date is written back as yyyy-MM-dd, for example 1985-03-07.
            pvTime.setOnTimeSelectListener((Date date) -> tv_birthday.setText(DateUtils.formatDate(date,"yyyy-MM-dd")));
            pvTime.setTitle("出生日期");
            pvTime.show();
        });

        // Throttling here keeps a double tap from sending two requests. Email is checked before
        // card, and each click shows at most one toast. An empty field skips its check and is sent
        // as an empty string.
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((r) -> {
            if (!StringFormatUtils.isEmpty(tv_email.getText().toString()) && !tv_email.getText().toString().matches("^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
                showToast("您输入的邮箱格式不正确");
            } else if (!StringFormatUtils.isEmpty(tv_card.getText().toString()) && !tv_card.getText().toString().matches("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$")) {
                showToast("您输入的身份证格式有误");
            } else {
                // The progress bar is shown before the request starts, and completeDoctor(Result)
                // or onError closes it.
                showProgressBar(getString(R.string.loading), false);
                completeDoctor(doctorInfo.getId(), tv_birthday.getText().toString(), tv_email.getText().toString(), tv_address.getText().toString(), tv_school.getText().toString(),
                        tv_card.getText().toString(), tv_social.getText().toString(), tv_researchField.getText().toString(), tv_literature.getText().toString(), tv_specialty.getText().toString(),
                        tv_qualification.getText().toString(), tv_position.getText().toString());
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
        return TransitionMode.RIGHT;
    }

    /**
     * The overrides below have empty bodies, so these requests and results do nothing on this
     * screen.
     */
    @Override
    public void getDoctors(List<DoctorInfo> data) {

    }

    @Override
    public void getAllDoctors(List<DoctorInfo> data) {

    }

    @Override
    public void getCompetitionDoctors(List<DoctorInfo> data) {

    }

    @Override
    public void getDoctorsWithPage(List<DoctorInfo> doctorsWithPage) {

    }

    @Override
    public void getDetialDoctors(JSONObject jsonObject) {

    }

    @Override
    public void loadDynmic(Result<Dynmic> dynmicResult) {

    }

    /**
     * Success path. It closes the progress bar and posts the DoctorInfo returned by the server,
     * not the edited text.
     */
    @Override
    public void completeDoctor(Result<DoctorInfo> doctorResult) {
        closeProgressBar();
        DoctorInfo doctorInfo = doctorResult.getData();
        CompleteInformationEvent completeInformationEvent = new CompleteInformationEvent();
        completeInformationEvent.doctorInfo = doctorInfo;
        // The event is sent only when RxBus has a subscriber. With none, the screen finishes
        // without posting anything.
        if (RxBus.hasObservers()) {
            RxBus.send(completeInformationEvent);
        }
        // Returns to the previous screen whether or not the event was sent.
        finish();
    }

    @Override
    public void onError(Throwable e) {
        // Both the progress bar and the loading view are hidden before the error is handled, so
        // neither stays on screen after a failure.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(CompleteInformationActivity.this, getLoadingTargetView(), e);
    }

    @Override
    public void getDoctors(int userId, int productionId, int HospitalId) {

    }

    @Override
    public void getAllDoctors(int id) {

    }

    @Override
    public void getCompetitionDoctors(int userId, int HospitalId) {

    }

    @Override
    public void getDoctorWithPage(String doctorName, String office, int page, int size) {

    }

    @Override
    public void getDetialDoctors(int id) {

    }

    @Override
    public void loadDynmic(int id, int page, int size) {

    }

    /**
     * Forwards the form values unchanged, in the same positional order, to the presenter. Swapping
     * two String arguments would still compile but would send the values to the wrong fields.
     */
    @Override
    public void completeDoctor(int id, String birthday, String email, String address, String school, String card, String social, String researchFiel, String literature, String specialty, String qualification, String position) {
        mvpPresenter.completeDoctor(id, birthday, email, address, school, card, social, researchFiel, literature, specialty, qualification, position);
    }
}
