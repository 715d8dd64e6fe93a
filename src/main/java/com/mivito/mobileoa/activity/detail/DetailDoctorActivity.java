/*
 * Shows one doctor's profile and a paged list of Dynmic entries, and offers message, call and edit
 * actions. initViewsAndEvents uses the id set by getBundleExtras to create the presenter and
 * request the details and the first page of ten entries. Results come back through
 * getDetialDoctors(JSONObject), loadDynmic(Result) or onError. pageNow is shared by the pull
 * handlers, the list callback and onError. doctorInfo is filled from the detail response or a
 * CompleteInformationEvent, and initView copies it into the views.
 */
package com.mivito.mobileoa.activity.detail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.CompleteInformationActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.SummaryAdapter;
import com.mivito.mobileoa.customview.NoScrollListView;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.Dynmic;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.event.CompleteInformationEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.ChooseDoctorListener;
import com.mivito.mobileoa.presenter.impl.DoctorPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.DoctorView;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 医生详情
 */
public class DetailDoctorActivity extends BaseSwipeBackActivity<DoctorPresenterImpl> implements DoctorView, ChooseDoctorListener<DoctorInfo> , PullToRefreshBase.OnRefreshListener2 {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.sv)
    PullToRefreshScrollView sv;
    @InjectView(R.id.lin_statue)
    LinearLayout linStatue;
    @InjectView(R.id.lin_more)
    LinearLayout linMore;
    @InjectView(R.id.tv_statue)
    TextView tvStatue;
    @InjectView(R.id.iv_statue)
    ImageView iVstatue;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.tv_ks)
    TextView tv_ks;
    @InjectView(R.id.tv_job)
    TextView tv_job;
    @InjectView(R.id.tv_telephone)
    TextView tv_telephone;
    @InjectView(R.id.tv_birthday)
    TextView tv_birthday;
    @InjectView(R.id.tv_gender)
    TextView tv_gender;
    @InjectView(R.id.tv_marking)
    TextView tv_marking;
    @InjectView(R.id.tv_email)
    TextView tv_email;
    @InjectView(R.id.tv_address)
    TextView tv_address;
    @InjectView(R.id.tv_school)
    TextView tv_school;
    @InjectView(R.id.tv_card)
    TextView tv_card;
    @InjectView(R.id.tv_social)
    TextView tv_social;
    @InjectView(R.id.tv_researchField)
    TextView tv_researchField;
    @InjectView(R.id.tv_literature)
    TextView tv_literature;
    @InjectView(R.id.tv_specialty)
    TextView tv_specialty;
    @InjectView(R.id.tv_qualification)
    TextView tv_qualification;
    @InjectView(R.id.tv_position)
    TextView tv_position;
    @InjectView(R.id.tv_dynmic)
    TextView tvDynmic;
    @InjectView(R.id.lv)
   NoScrollListView lv;
    @InjectView(R.id.view2)
    View view2;
    @InjectView(R.id.iv_message)
    ImageView ivMessage;
    @InjectView(R.id.iv_telephone)
    View ivTelephone;
    /**
     * Page number of the entries shown, starting at 1. Page 1 replaces the list, and higher pages
     * append to it.
     */
    private int pageNow=1;
    /**
     * The same list instance is handed to mAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Dynmic> mDatas=new ArrayList<>();
    private SummaryAdapter mAdapter;
    /**
     * Set from the extras, then overwritten with the id in the detail response. Every list request
     * uses it.
     */
    private int id ;
    /**
     * Set by the detail response or by a CompleteInformationEvent, and passed on to
     * CompleteInformationActivity when tvFix is tapped.
     */
    private DoctorInfo doctorInfo;
    /**
     * Only set when the detail response has a telphone value. Both contact buttons check it for
     * emptiness before using it.
     */
    private String telephone;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity. It is
     * used only to delay onRefreshComplete.
     */
    private Handler handler = new Handler() ;
    /**
     * Created in initViewsAndEvents and unsubscribed in onDestroy. It holds the RxBus
     * subscription.
     */
    CompositeSubscription subscriptions;
    @Override
    protected void getBundleExtras(Bundle extras) {
        // A serialized DoctorInfo under the doctor key takes precedence, and only its id is kept.
        // Otherwise the int extra id is used, which Bundle returns as 0 when it is absent.
        if(((DoctorInfo)extras.getSerializable("doctor"))!=null){
            id = ((DoctorInfo)extras.getSerializable("doctor")).getId();
        }else{
            id=extras.getInt("id");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RxBus events from reaching initView once the activity is gone. subscriptions must
        // already have been set in initViewsAndEvents.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_doctor;
    }
    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and error states are drawn over the same view that is bound to sv.
        return ButterKnife.findById(this, R.id.sv);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("医生详情");
        tvFix.setText("信息完善") ;
        tvFix.setVisibility(View.VISIBLE);
        // The presenter must exist before the two requests below, because both call through
        // mvpPresenter.
        mvpPresenter = new DoctorPresenterImpl(getApplicationContext(),this);
        mAdapter=new SummaryAdapter(getApplicationContext(), mDatas,R.layout.xsuser_item);
        lv.setAdapter(mAdapter);
        // Mode BOTH enables both pull-down and pull-up. With this activity as listener, they reach
        // onPullDownToRefresh and onPullUpToRefresh.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this) ;
        // The loading view is cleared by the detail callback or by onError, not by the list
        // callback.
        showLoading(getString(R.string.loading));
        getDetialDoctors(id);
        // The first list page is fetched with page 1 and size 10, the same size both pull handlers
        // use.
        loadDynmic(id,pageNow,10);

        // throttleFirst lets one tap through per 500 ms and drops the rest. The toggle reads
        // linMore's current visibility: GONE opens the section with the up arrow, and any other
        // state, including INVISIBLE, collapses it.
        RxView.clicks(linStatue).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (linMore.getVisibility() == View.GONE) {
                    linMore.setVisibility(View.VISIBLE);
                    tvStatue.setText("收回");
                    iVstatue.setImageResource(R.mipmap.customer_arrow_up);
                } else {
                    linMore.setVisibility(View.GONE);
                    tvStatue.setText("查看更多");
                    iVstatue.setImageResource(R.mipmap.customer_arrow_down);
                }
            }
        }) ;
        RxView.clicks(ivMessage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (! StringFormatUtils.isEmpty(telephone)) {
                    // A smsto URI with ACTION_VIEW opens a messaging screen addressed to the
                    // number without sending anything.
                    Uri uri = Uri.parse("smsto:" + telephone);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(sendIntent);
                } else {
                    showToast("电话号码不存在");
                }
            }
        });
        // For each tap let through, at most one per second, RxPermissions asks for CALL_PHONE and
        // emits whether it is granted. ACTION_CALL places the call directly, which is why the
        // permission is needed. If it is refused, the dialog's positive button finishes the
        // activity.
        RxView.clicks(ivTelephone).throttleFirst(1,TimeUnit.SECONDS).compose(RxPermissions.getInstance(this).ensure(Manifest.permission.CALL_PHONE)).subscribe(granted -> {
            if (granted) {
                if (! StringFormatUtils.isEmpty(telephone)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                    startActivity(intent);
                } else {
                    showToast("电话号码不存在");
                }
            } else {
                new MaterialDialog.Builder(this).title("提示").content("请去您的手机设置页面里面打开医路行电话权限").positiveText("我知道了").onPositive((dialog, which) -> {
                    finish();
                }).show();
            }
        });
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
            // The doctor key matches the one getBundleExtras reads, so the edit screen receives
            // the current doctorInfo.
            Bundle bundle=new Bundle();
                bundle.putSerializable("doctor",doctorInfo);
                readyGo(CompleteInformationActivity.class,bundle);
            }
        }) ;
        subscriptions = new CompositeSubscription();
        // On a CompleteInformationEvent, the edited DoctorInfo replaces doctorInfo and initView
        // redraws the fields it covers. Name, office, hospital, job title, phone, marking and
        // gender keep the values from the detail response.
        Subscription subscription = RxBus.getRxBusSingleton().subscribe(event -> {
            if(event instanceof CompleteInformationEvent){
                doctorInfo = ((CompleteInformationEvent) event).doctorInfo ;
                initView() ;
            }
        }) ;
        subscriptions.add(subscription);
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
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes the list callback clear mDatas before it adds the fresh page.
        pageNow=1;
        loadDynmic(id,pageNow,10);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageNow is incremented before the request and rolled back on error, so a failed pull-up
        // asks for that page again next time.
        pageNow++;
        loadDynmic(id,pageNow,10);
    }

    @Override
    public void getDoctors(List<DoctorInfo> doctors) {

    }

    @Override
    public void getAllDoctors(List<DoctorInfo> doctors) {


    }

    @Override
    public void getCompetitionDoctors(List<DoctorInfo> doctors) {

    }
    @Override
    public void getDoctorsWithPage(List<DoctorInfo> doctors) {

    }
    /**
     * Fills the header from the raw JSON and keeps a DoctorInfo copy for initView and the edit
     * screen. The response must contain a hospital object, whose name goes into tv_title.
     */
    @Override
    public void getDetialDoctors(JSONObject jsonObject) {
        hideLoading();
        doctorInfo = JSONObject.parseObject(jsonObject.toJSONString(),DoctorInfo.class);
        // Later list requests, including pull refreshes, use the id the server returned rather
        // than the one from the extras.
        id = jsonObject.getInteger("id") ;
        HospitalInfo contactInfo = JSONObject.parseObject(jsonObject.getJSONObject("hospital").toJSONString(), HospitalInfo.class);
        tv_title.setText(contactInfo.getName());
        tv_name.setText(jsonObject.getString("name"));
        tv_ks.setText(jsonObject.getString("office"));
        // Absent keys leave the view's existing text. Only the telphone branch below also sets the
        // telephone field.
        if(jsonObject.getString("title")!=null) {
           tv_job.setText(jsonObject.getString("title"));
        }
        if(jsonObject.getString("telphone")!=null) {
           tv_telephone.setText(jsonObject.getString("telphone"));
           telephone= jsonObject.getString("telphone");
        }
        if(jsonObject.getString("marking")!=null) {
            tv_marking.setText(jsonObject.getString("marking"));
        }
        // Gender 0 shows 男, and any other value shows 女.
        if(jsonObject.getInteger("gender")==0){
            tv_gender.setText("男");
        }else{
            tv_gender.setText("女");
        }
        initView();
    }
    /**
     * Shared by the detail callback and the RxBus handler. Each null field is skipped, so its view
     * keeps whatever text it already had.
     */
    private void initView(){
        if(doctorInfo.getBirthday()!=null){
            tv_birthday.setText(doctorInfo.getBirthday());
        }
        if(doctorInfo.getEmail() != null){
            tv_email.setText(doctorInfo.getEmail());
        }
        if(doctorInfo.getAddress()!=null){
            tv_address.setText(doctorInfo.getAddress());
        }
        if(doctorInfo.getSchool()!=null){
            tv_school.setText(doctorInfo.getSchool());
        }
        if(doctorInfo.getCard()!=null){
            tv_card.setText(doctorInfo.getCard());
        }
        if(doctorInfo.getSocial()!=null){
            tv_social.setText(doctorInfo.getSocial());
        }
        if(doctorInfo.getResearchField()!=null){
            tv_researchField.setText(doctorInfo.getResearchField());
        }
        if(doctorInfo.getLiterature()!=null){
            tv_literature.setText(doctorInfo.getLiterature());
        }
        if(doctorInfo.getSpecialty()!=null){
            tv_specialty.setText(doctorInfo.getSpecialty());
        }
        if(doctorInfo.getQualification()!=null){
            tv_qualification.setText(doctorInfo.getQualification());
        }
        if(doctorInfo.getPosition()!=null){
            tv_position.setText(doctorInfo.getPosition());
        }

    }
    /**
     * Ends the pull animation one second later through handler, and the delayed run checks sv for
     * null before using it. Example: a pull-down sets pageNow to 1 and returns ten entries, so
     * mDatas holds 10. A pull-up to page 2 that returns 4 entries brings it to 14.
     */
    @Override
    public void loadDynmic(Result<Dynmic> result) {
        handler.postDelayed(() -> {
            if (sv != null) {
                sv.onRefreshComplete();
            }
        }, 1000);
        if(pageNow==1){
            mDatas.clear();
        }
        List<Dynmic> list=result.getContent();
        // An empty first page hides the section heading and view2. An empty later page leaves them
        // as they are.
        if(list.size()!=0){
                mDatas.addAll(list);
                tvDynmic.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
        }else{
            if(pageNow==1) {
                tvDynmic.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void completeDoctor(Result<DoctorInfo> result) {

    }

    /**
     * Shared failure path for the detail and list requests. It clears every loading indicator,
     * ends the pull animation at once, and lets ExceptionUtils report the error over the loading
     * target. The guard keeps pageNow at 1 or higher.
     */
    @Override
    public void onError(Throwable throwable) {
        this.closeProgressBar();
        hideLoading();
        if (sv != null) {
            sv.onRefreshComplete();
        }
        if (pageNow > 1) {
            pageNow--;
        }
        ExceptionUtils.handException(this,getLoadingTargetView(),throwable) ;
    }

    /**
     * The remaining request methods of DoctorView are left empty, because this screen only asks
     * for one doctor and its entries.
     */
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

    /**
     * Request methods on the view side only forward to the presenter. Their results return through
     * the overloads that take a JSONObject or a Result.
     */
    @Override
    public void getDetialDoctors(int id) {
        mvpPresenter.getDetialDoctors(id) ;
    }

    @Override
    public void loadDynmic(int id, int page, int size) {
        mvpPresenter.loadDynmic(id, page, size);
    }

    @Override
    public void completeDoctor(int id, String birthday, String email, String address, String school, String card, String social, String researchFiel, String literature, String specialty, String qualification, String position) {

    }
}
