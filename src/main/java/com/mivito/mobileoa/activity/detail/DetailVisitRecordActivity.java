/*
 * Shows the detail of one visit record: the id taken from the launching bundle is passed to the
 * presenter, which answers through getVisitSuccess or onError. initViewsAndEvents creates the
 * presenter, shows the loading overlay and asks for the record. getVisitSuccess fills the screen:
 * the status icon, the category label and colour, and the arrival, departure and assist rows, each
 * shown or hidden by whether its data is present. It also fills the summary and goal sections and
 * makes the doctor name a link to the doctor detail screen. The callbacks for listing, counting,
 * creating, arriving, leaving, missing and deleting visits have empty bodies here.
 */
package com.mivito.mobileoa.activity.detail;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.entity.VisitInfo2;
import com.mivito.mobileoa.entity.VisitStatInfo;
import com.mivito.mobileoa.listener.VisitLoadedListener;
import com.mivito.mobileoa.presenter.impl.VisitPresenterImpImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.VisitView;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts both as the VisitView the presenter reports to and as the visit loaded listener.
 */
public class DetailVisitRecordActivity extends BaseSwipeBackActivity<VisitPresenterImpImpl> implements VisitView, VisitLoadedListener<VisitInfo>{

    //标题
    @InjectView(R.id.title)
    TextView title;
    //完成，修改
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    //拜访状态
    @InjectView(R.id.iv_status)
    ImageView ivStatus;
    //计划拜访
    @InjectView(R.id.tv_category)
    TextView tvCategory;
    //拜访时间
    @InjectView(R.id.tv_time)
    TextView tvTime;
    //负责代表
    @InjectView(R.id.tv_cost)
    TextView tvName;
    //到达拜访
    @InjectView(R.id.tv2)
    TextView tv2;
    //到达拜访时间
    @InjectView(R.id.tv_arrive)
    TextView tvArrive;
    //到达拜访地点
    @InjectView(R.id.tv_arrive2)
    TextView tvArrive2;
    //删除
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    //拜访医生
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    //离开拜访
    @InjectView(R.id.tv3)
    TextView tv3;
    //离开拜访时间
    @InjectView(R.id.tv_leave)
    TextView tvLeave;
    //离开拜访地点
    @InjectView(R.id.tv_leave2)
    TextView tvLeave2;
    //协访人员
    @InjectView(R.id.tv4)
    TextView tv4;
    //协访人员
    @InjectView(R.id.tv_assist)
    TextView tvAssist;
    //拜访医院
    @InjectView(R.id.tv_hosptial)
    TextView tvHosptial;
    //拜访产品
    @InjectView(R.id.tv_production)
    TextView tvProduction;
    //拜访目标
    @InjectView(R.id.tv_goal)
    TextView tvContent;
    //失访原因
    @InjectView(R.id.tv8)
    TextView tv8;
    //拜访总结
    @InjectView(R.id.tv_summary)
    TextView tvSummary;
    //拜访总结布局
    @InjectView(R.id.lin_summary)
    LinearLayout linSummary;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the "id" key is absent, and that 0 would then be the id
        // requested.
        id = extras.getInt("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_visit_record;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // home_view is the area covered by the loading overlay. onError passes the same view to
        // the exception handler.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter must exist before getVisit runs, because getVisit calls mvpPresenter
        // directly.
        mvpPresenter = new VisitPresenterImpImpl(getApplicationContext(), this);
        title.setText("拜访详情");
        // This overlay is removed either in getVisitSuccess or in onError.
        showLoading(getString(R.string.loading));
        getVisit(id);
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

    private int id;
    /**
     * Formats the arrival and departure times as year-month-day followed by 24-hour hour and
     * minute.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public void onError(Throwable e) {
        // Both the progress bar and the loading overlay are closed before the error is handled, so
        // neither stays on screen after a failed load.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);

    }

    @Override
    public void getVisitOwnSuccess(List<VisitInfo> visitInfos) {

    }

    @Override
    public void getListSuccess(Result<VisitInfo> content) {

    }

    @Override
    public void getNumSuccess(Size size) {

    }

    @Override
    public void visitCreateSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getVisitSuccess(final VisitInfo visitInfo) {
        hideLoading();
        // throttleFirst lets through only the first click in each 500 ms window, so a quick double
        // tap opens one doctor screen. The lambda captures this visitInfo, so the link opens the
        // doctor of the record just loaded.
        RxView.clicks(tvTitle).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(c -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("doctor", visitInfo.getDoctor());
            readyGo(DetailDoctorActivity.class, bundle);
        });

        // setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
        // switched back on afterwards. The two calls must stay in this order.
        tvTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvTitle.getPaint().setAntiAlias(true);//抗锯齿
        tvTitle.setText(visitInfo.getDoctor().getName());
        // Status -1 is checked on its own. Since -1 matches none of the branches that follow, its
        // icon is not overwritten, and any value outside -1 to 3 keeps the icon from the layout.
        if (visitInfo.getStatus() == -1) {
            ivStatus.setImageResource(R.mipmap.icon_past);
        }
        if (visitInfo.getStatus() == 0) {
            ivStatus.setImageResource(R.mipmap.icon_wait_visit);
        } else if (visitInfo.getStatus() == 1) {
            ivStatus.setImageResource(R.mipmap.icon_visiting);
        } else if (visitInfo.getStatus() == 2) {
            ivStatus.setImageResource(R.mipmap.icon_visited);
        } else if (visitInfo.getStatus() == 3) {
            ivStatus.setImageResource(R.mipmap.icon_visit_miss);

            // Only a missed visit (status 3) relabels tv8. For any other status, tv8 keeps its
            // label from the layout.
            tv8.setText("失访原因");
        }
        // Category 0 is shown in green and 1 in orange, both fully opaque because of the leading
        // 0xff alpha byte. Any other category leaves the layout's text and colour.
        if (visitInfo.getCategory() == 0) {
            tvCategory.setText("计划拜访");
            tvCategory.setTextColor(0xff77ce4a);
        } else if (visitInfo.getCategory() == 1) {
            tvCategory.setText("临时拜访");
            tvCategory.setTextColor(0xffff9960);
        }
        // The visit date is shown as the string received, without passing through sdf.
        tvTime.setText(visitInfo.getVisitDate());
        tvName.setText(visitInfo.getBelongTo().getName());
        // The label, time and place views of the arrival row appear only when an arrival place
        // exists. The time then comes from getArriveDate, so that date is expected to be set
        // whenever getArrive is.
        if (visitInfo.getArrive() != null) {
            tv2.setVisibility(View.VISIBLE);
            tvArrive.setVisibility(View.VISIBLE);
            tvArrive2.setVisibility(View.VISIBLE);
            tvArrive.setText(sdf.format(visitInfo.getArriveDate()));
            tvArrive2.setText(visitInfo.getArrive().getName());
        } else {
            // GONE also frees the row's space, so the rows below move up.
            tv2.setVisibility(View.GONE);
            tvArrive.setVisibility(View.GONE);
            tvArrive2.setVisibility(View.GONE);
        }
        // Works like the arrival block: all three departure views are shown or hidden together,
        // and the leave date is expected whenever a leave place exists.
        if (visitInfo.getLeave() != null) {
            tv3.setVisibility(View.VISIBLE);
            tvLeave.setVisibility(View.VISIBLE);
            tvLeave2.setVisibility(View.VISIBLE);
            tvLeave.setText(sdf.format(visitInfo.getLeaveDate()));
            tvLeave2.setText(visitInfo.getLeave().getName());
        } else {
            tv3.setVisibility(View.GONE);
            tvLeave.setVisibility(View.GONE);
            tvLeave2.setVisibility(View.GONE);
        }
        // The assist row has one label and one name. It is shown only when an assisting person is
        // set.
        if (visitInfo.getAssist() != null) {
            tv4.setVisibility(View.VISIBLE);
            tvAssist.setVisibility(View.VISIBLE);
            tvAssist.setText(visitInfo.getAssist().getName());
        } else {
            tv4.setVisibility(View.GONE);
            tvAssist.setVisibility(View.GONE);
        }
        // Hospital and production are read without null checks, so every record reaching this
        // point must carry both.
        tvHosptial.setText(visitInfo.getHospital().getName());
        // Gives "name(specification)"; for example, the name A with the specification 10mg shows
        // as "A(10mg)".
        tvProduction.setText(visitInfo.getProduction().getName() + "(" + visitInfo.getProduction().getSpecification() + ")");
        // A null summary hides both the summary text and the tv8 label, while an empty string
        // still shows both.
        if (visitInfo.getSummary() == null) {
            tvSummary.setVisibility(View.GONE);
            tv8.setVisibility(View.GONE);
        } else {
            tvSummary.setText(visitInfo.getSummary());
        }
        // A null content hides the whole linSummary layout. Otherwise the content goes into
        // tvContent, which is bound to the tv_goal view.
        if (visitInfo.getContent() == null) {
            linSummary.setVisibility(View.GONE);
        } else {
            tvContent.setText(visitInfo.getContent());
        }
    }

    @Override
    public void arriveSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void leaveSuccess(Result<VisitInfo2> data) {

    }

    @Override
    public void missVisitSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void deleteVisitSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getManageSuccess(List<VisitStatInfo> content) {

    }

    @Override
    public void getVisitOwn(String visitDate) {

    }

    @Override
    public void visitCreate(ProductionInfo production, HospitalInfo hospital, DoctorInfo doctor, String visitDate, String content, int category, PersonInfo assist) {

    }

    @Override
    public void getNum(DoctorInfo doctor) {

    }

    @Override
    public void getManage(String startDate) {

    }

    @Override
    public void getList(JSONArray ids, ProductionInfo production, HospitalInfo hospital, DoctorInfo doctor, String startDate, String endDate, int status, int page, int size) {

    }

    @Override
    public void missVisit(int id, String message, double longitude, double latitude, String name) {

    }

    @Override
    public void arrive(int id, double longitude, double latitude, String name) {

    }

    @Override
    public void leave(int id, String message, double longitude, double latitude, String name) {

    }

    @Override
    public void deleteVisit(int id) {

    }

    @Override
    public void getVisit(int id) {
        // The result comes back asynchronously through getVisitSuccess or onError, not as a return
        // value.
        mvpPresenter.getVisit(id);
    }
}
