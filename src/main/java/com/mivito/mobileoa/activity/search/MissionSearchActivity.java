/*
 * Collects mission search criteria (title, content, one person, a begin and end date and a status)
 * and starts MissionActivity with them packed into a new MissionInfo. Extras read in
 * getBundleExtras choose the person label and can prefill every field from an earlier MissionInfo.
 * initViewsAndEvents then fills the views and wires throttled click streams to a shared date
 * picker, a status picker, the person chooser and the query button. The chosen person is kept in
 * personInfo, which a later intent can replace and onResume writes into tvPublish. The same six
 * label and status-code pairs are used in both directions.
 */
package com.mivito.mobileoa.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.MissionActivity;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.MissionInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MissionSearchActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.ed_title)
    MaterialEditText edTitle;
    @InjectView(R.id.ed_content)
    MaterialEditText edContent;
    @InjectView(R.id.tv_people)
    TextView tvPeople;//接收人或发布人标签
    @InjectView(R.id.tv_publish)
    MaterialEditText tvPublish;//所选人员
    @InjectView(R.id.tv_begin_time)
    MaterialEditText tvBeginTime;
    @InjectView(R.id.tv_end_time)
    MaterialEditText tvEndTime;
    @InjectView(R.id.tv_category)
    MaterialEditText tvCategory;//类型

    /**
     * One picker serves both date fields; each field's click handler installs its own select
     * listener before showing it, so the most recent click decides which field receives the picked
     * date.
     */
    TimePickerView pvTime;
    OptionsPickerView pvStatueOptions;
    /**
     * Seeded from the incoming MissionInfo, replaced by a "person" extra on a new intent, and
     * attached to the query only while tvPublish shows text.
     */
    PersonInfo personInfo;
    /**
     * Bundle.getInt yields 0 when "type" is absent, so the receiver label is the default.
     */
    private int type = 0;
    private MissionInfo missionInfo;

    /**
     * A new intent without a "person" extra keeps the current personInfo rather than clearing it;
     * setIntent makes getIntent return this intent afterwards.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle data = intent.getExtras();
        if (data != null) {
            personInfo = data.getSerializable("person") == null?personInfo:(PersonInfo) data.getSerializable("person");
        }
    }

    /**
     * Android calls onResume after onNewIntent, so a person delivered with the new intent is shown
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(personInfo != null){
            tvPublish.setText(personInfo.getName());
        }
    }

    /**
     * missionInfo may be null, in which case personInfo stays unset and no fields are prefilled
     * later.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        missionInfo = (MissionInfo) extras.getSerializable("missionInfo");
        if(missionInfo != null){
            personInfo = missionInfo.getPersonInfo();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mission_search;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this,R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText(getString(R.string.search));
        tvFix.setText("查询");
        tvFix.setVisibility(View.VISIBLE);
        // Any type other than 0 shows the publisher label instead.
        if(type == 0){
            tvPeople.setText("接收人");
        }else{
            tvPeople.setText("发布人");
        }

        if(missionInfo != null){
            edTitle.setText(missionInfo.getTitle());
            edContent.setText(missionInfo.getContent());
            tvPublish.setText(missionInfo.getPersonInfo()==null?"":missionInfo.getPersonInfo().getName());
            tvBeginTime.setText(missionInfo.getStartDate());
            tvEndTime.setText(missionInfo.getEndDate());
            // Status codes without a case here (for example 2) leave tvCategory empty, which the
            // query later maps to -99.
            switch (missionInfo.getStatus()){
                case 99:
                    tvCategory.setText("已完成");
                    break;
                case 3:
                    tvCategory.setText("已拒绝");
                    break;
                case 1:
                    tvCategory.setText("已接收");
                    break;
                case 0:
                    tvCategory.setText("待接收");
                    break;
                case -1:
                    tvCategory.setText("已过期");
                    break;
                case -2:
                    tvCategory.setText("已取消");
                    break;
            }
        }

        pvTime = new TimePickerView(this,TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        //任务种类
        pvStatueOptions = new OptionsPickerView(this);
        pvStatueOptions.setCancelable(true);
        pvStatueOptions.setTitle("类型");

        // The picker lists the mission_status array in order, so option index i is the i-th string
        // of that array.
        ArrayList<String> options = new ArrayList<>();
        for(int i=0;i<getResources().getStringArray(R.array.mission_status).length;i++){
            options.add(getResources().getStringArray(R.array.mission_status)[i]);
        }
        pvStatueOptions.setPicker(options);


        // Only the first wheel index is used, since a single list was given to setPicker.
        pvStatueOptions.setOnoptionsSelectListener((i, i2, i3) -> tvCategory.setText(options.get(i)));


        // throttleFirst passes the first click in each 500 ms window and drops the rest, so a
        // double tap opens the picker only once.
        RxView.clicks(tvCategory)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    pvStatueOptions.show();
                    pvStatueOptions.setCyclic(false);
                });

        RxView.clicks(tvBeginTime)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // A begin date is accepted only if it is strictly earlier than the end date
                    // already shown; picking the same day as the end date shows the time_exception
                    // toast and leaves the field unchanged.
                    pvTime.setOnTimeSelectListener(date -> {
                        if(!StringFormatUtils.isEmpty(tvEndTime.getText().toString())){
                            if((DateUtils.parseDate(tvEndTime.getText().toString(),"yyyy-MM-dd")).getTime() > date.getTime()){
                                tvBeginTime.setText(DateUtils.formatDate(date,"yyyy-MM-dd"));
                            }else{
                                showToast(getString(R.string.time_exception));
                            }
                        }else{
                            tvBeginTime.setText(DateUtils.formatDate(date,"yyyy-MM-dd"));
                        }
                    });
                    pvTime.setTitle(getResources().getString(R.string.visit_begin_time));
                    pvTime.show();
                });

        RxView.clicks(tvEndTime)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    pvTime.setOnTimeSelectListener(date -> {
                        if(!StringFormatUtils.isEmpty(tvBeginTime.getText().toString())){
                            // The mirror of the begin rule: the end date must be strictly later
                            // than the shown begin date, and with no begin date any end date is
                            // accepted.
                            if((DateUtils.parseDate(tvBeginTime.getText().toString(),"yyyy-MM-dd")).getTime() < date.getTime()){
                                tvEndTime.setText(DateUtils.formatDate(date,"yyyy-MM-dd"));
                            }else{
                                showToast(getString(R.string.time_exception));
                            }
                        }else{
                            tvEndTime.setText(DateUtils.formatDate(date,"yyyy-MM-dd"));
                        }
                    });
                    pvTime.setTitle(getResources().getString(R.string.visit_end_time));
                    pvTime.show();
                });

        RxView.clicks(tvPublish)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    Bundle bundle = new Bundle();
                    // These flags configure ChoosePersonActivity for a single choice, and "clazz"
                    // names this activity as the one to return to with the chosen person.
                    bundle.putBoolean("isPoolShow",true);
                    bundle.putBoolean("isOrgShow",true);
                    bundle.putSerializable("clazz",MissionSearchActivity.class);
                    bundle.putBoolean("isSingleChoose",true);
                    readyGo(ChoosePersonActivity.class,bundle);
                });

        RxView.clicks(tvFix)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    MissionInfo missionInfo = new MissionInfo();
                    missionInfo.setTitle(edTitle.getText().toString());
                    missionInfo.setContent(edContent.getText().toString());
                    // personInfo is attached only while tvPublish shows a name, so an empty person
                    // field sends no person even if one was chosen earlier.
                    if(!StringFormatUtils.isEmpty(tvPublish.getText().toString())){
                        missionInfo.setPersonInfo(personInfo);
                    }
                    missionInfo.setStartDate(tvBeginTime.getText().toString());
                    missionInfo.setEndDate(tvEndTime.getText().toString());

                    // Reverses the prefill mapping in initViewsAndEvents; any label outside the
                    // six, including an empty field, becomes -99.
                    switch (tvCategory.getText().toString()){
                        case "已拒绝":
                            missionInfo.setStatus(3);
                            break;
                        case "已完成":
                            missionInfo.setStatus(99);
                            break;
                        case "已接收":
                            missionInfo.setStatus(1);
                            break;
                        case "待接收":
                            missionInfo.setStatus(0);
                            break;
                        case "已过期":
                            missionInfo.setStatus(-1);
                            break;
                        case "已取消":
                            missionInfo.setStatus(-2);
                            break;
                        default:
                            missionInfo.setStatus(-99);
                    }

                    // The query travels as a Serializable MissionInfo under "missionInfo", the
                    // same key getBundleExtras reads.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("missionInfo",missionInfo);
                    readyGo(MissionActivity.class,bundle);
                });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Enables the base class's custom activity transition, using the RIGHT mode returned below.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
}
