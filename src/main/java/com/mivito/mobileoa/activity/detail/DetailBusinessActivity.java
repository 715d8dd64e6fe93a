/*
 * Shows one business trip record, loaded by id, and lets the user delete, edit, reject or approve
 * it. getBundleExtras reads the id, and initViewsAndEvents then creates the presenter, wires
 * throttled click handlers, shows the loading view and requests the record. The presenter answers
 * through getTripSuccess, which fills the views and picks the visible controls from the record's
 * status and the current user. Each action's success callback closes the progress bar, shows the
 * server message, posts a BusinessEvent on RxBus and finishes the screen. onError clears both
 * loading indicators and hands the failure to ExceptionUtils.
 */
package com.mivito.mobileoa.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.publish.PublishBusinessActivity;
import com.mivito.mobileoa.adapter.ProcessAdapter;
import com.mivito.mobileoa.customview.NoScrollListView;
import com.mivito.mobileoa.entity.BusinessInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.event.BusinessEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.BusinessLoadedListener;
import com.mivito.mobileoa.presenter.impl.BusinessPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.BusinessView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class DetailBusinessActivity extends BaseSwipeBackActivity<BusinessPresenterImpl> implements BusinessView, BusinessLoadedListener<BusinessInfo> {
    @InjectView(R.id.iv_agree)
    ImageView ivAgree;
    @InjectView(R.id.iv_disagree)
    ImageView ivDisagree;
    @InjectView(R.id.iv_status)
    ImageView ivStatus;
    @InjectView(R.id.tv_create)
    TextView tvCreate;
    @InjectView(R.id.iv_traffic)
    ImageView ivTraffic;
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    @InjectView(R.id.iv_edit)
    ImageView ivEdit;
    @InjectView(R.id.tv_first)
    TextView tvFirst;
    @InjectView(R.id.tv_start)
    TextView tvStart;
    @InjectView(R.id.tv_dest)
    TextView tvDest;
    @InjectView(R.id.tv_time1)
    TextView tvTime1;
    @InjectView(R.id.tv_time2)
    TextView tvTime2;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.lin_examine)
    LinearLayout linExamine;
    @InjectView(R.id.processlv)
    NoScrollListView processlv;
    @InjectView(R.id.rel_agree)
    RelativeLayout relAgree;
    /**
     * Current user, compared with the record's owner id and organization id to decide which
     * controls are shown.
     */
    private UserInfo userInfo;
    /**
     * Record id from the extras; every presenter call and the delete event use it.
     */
    private int id;
    /**
     * Stays null until getTripSuccess runs, so an edit tap before the load completes puts null
     * into the bundle.
     */
    private BusinessInfo businessInfo;
    private ProcessAdapter mAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, so a missing id becomes a request for id
        // 0.
        id = extras.getInt("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_business;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The same view is the loading target and the area onError passes to ExceptionUtils.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is built here, before getTrip and the click handlers use it, so this line
        // must stay ahead of them.
        mvpPresenter = new BusinessPresenterImpl(getApplicationContext(), this);
        userInfo = UserInfo.getUser();
        // throttleFirst keeps the first tap and drops any further taps for 500 ms, so a double tap
        // opens only one dialog; the other three buttons work the same way.
        RxView.clicks(ivDelete)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("确定删除吗?")
                            .setConfirmText("确定")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // No progress bar is shown before the delete request; the outcome
                                // arrives in deleteTripSuccess or onError.
                                deleteTrip(id);
                            })
                            .setCancelText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> sDialog.cancel())
                            .show();
                });
        RxView.clicks(ivEdit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    Bundle bundle = new Bundle();
                    // Passes the loaded record and the int 1 under "type" to the publish screen.
                    bundle.putSerializable("businessInfo", businessInfo);
                    bundle.putInt("type", 1);
                    readyGo(PublishBusinessActivity.class, bundle);
                });
        RxView.clicks(ivDisagree)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    // A fresh dialog view is inflated on each tap, so the opinion field always
                    // starts with the default disagree text.
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
                    EditText opinion = (EditText) view.findViewById(R.id.tv_message);
                    opinion.setText(getString(R.string.disagree));
                    new MaterialDialog.Builder(this).title(getString(R.string.cost_spyj))
                            .customView(view, true)
                            .canceledOnTouchOutside(false)
                            .positiveText(getString(R.string.sure))
                            .negativeText(getString(R.string.cancal))
                            .onPositive((dialog, which) -> {
                                // The progress bar shown here is closed in backTripSuccess or
                                // onError.
                                showProgressBar(getString(R.string.loading), false);
                                backTrip(id, opinion.getText().toString());
                            })
                            .show();
                });
        RxView.clicks(ivAgree)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
                    EditText opinion = (EditText) view.findViewById(R.id.tv_message);
                    opinion.setText(getString(R.string.agree));
                    new MaterialDialog.Builder(this).title(getString(R.string.cost_spyj))
                            .customView(view, true)
                            .canceledOnTouchOutside(false)
                            .positiveText(getString(R.string.cost_tg))
                            .negativeText(getString(R.string.cost_sb))
                            .onPositive((dialog, which) -> {
                                showProgressBar(getString(R.string.loading), false);
                                completeTrip(id, opinion.getText().toString());
                            })
                            .onNegative((dialog, which) -> {
                                showProgressBar(getString(R.string.loading), false);
                                successTrip(id, opinion.getText().toString());
                            })
                            .show();
                });
        // The loading view stays up until getTripSuccess or onError hides it.
        showLoading(getString(R.string.loading));
        getTrip(id);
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

    /**
     * This screen only requests a single record and acts on it, so the list, count, create and
     * modify callbacks have no work to do.
     */
    @Override
    public void getTripOwnSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void getTripCountSuccess(JSONObject jsonObject) {

    }

    /**
     * Any of the six requests can end here, so both the progress bar and the loading view are
     * closed whichever one was showing.
     */
    @Override
    public void onError(Throwable throwable) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void tripCreateSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void tripModifySuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void getTripOperateSuccess(Result<BusinessInfo> data) {

    }

    @Override
    public void getTripSuccess(BusinessInfo businessInfo) {
        hideLoading();
        this.businessInfo = businessInfo;
        // The process list shows the record's audit entries, one process_item row each.
        mAdapter = new ProcessAdapter(getApplicationContext(), businessInfo.getAuditInfos(), R.layout.process_item);
        processlv.setAdapter(mAdapter);
        // Returning true consumes every touch, so the list takes no scroll or click input.
        processlv.setOnTouchListener((v, event) -> true);
        tvCreate.setText(businessInfo.getCreateDate());
        tvStart.setText(businessInfo.getStart());
        tvDest.setText(businessInfo.getDest());
        tvContent.setText(businessInfo.getContent());
        // Splits the date at spaces and puts the second part on a new line: "x y" becomes "x\ny",
        // "x y z" also gives "x\ny", and text with no space is shown unchanged.
        tvTime1.setText(businessInfo.getStartDate().split(" ").length > 1 ? businessInfo.getStartDate().split(" ")[0] + "\n" + businessInfo.getStartDate().split(" ")[1] : businessInfo.getStartDate());
        tvTime2.setText(businessInfo.getEndDate().split(" ").length > 1 ? businessInfo.getEndDate().split(" ")[0] + "\n" + businessInfo.getEndDate().split(" ")[1] : businessInfo.getEndDate());
        tvFirst.setText(businessInfo.getBelongTo().getName());
        // Status 0 shows the waiting icon. The owner then sees delete and edit with the approval
        // bar hidden, and other users see the approval bar.
        if (businessInfo.getStatus() == 0) {
            ivStatus.setImageResource(R.mipmap.icon_wait_approval);
            if (businessInfo.getBelongTo().getId() == userInfo.getId()) {
                ivDelete.setVisibility(View.VISIBLE);
                ivEdit.setVisibility(View.VISIBLE);
                relAgree.setVisibility(View.GONE);
            } else {
                relAgree.setVisibility(View.VISIBLE);
            }
        } else if (businessInfo.getStatus() == -1) {
            ivStatus.setImageResource(R.mipmap.icon_no_pass);
            linExamine.setVisibility(View.VISIBLE);
        } else if (businessInfo.getStatus() == 90) {
            ivStatus.setImageResource(R.mipmap.icon_approving);
            linExamine.setVisibility(View.VISIBLE);
            // For status 90, the approval bar appears only when the record's organization id
            // equals the user's org id.
            if (businessInfo.getOrganization().getId() == userInfo.getOrgId()) {
                relAgree.setVisibility(View.VISIBLE);
            } else {
                relAgree.setVisibility(View.GONE);
            }
            // This owner check runs after the organization check, so an owner never sees the
            // approval bar even inside the same organization.
            if (businessInfo.getBelongTo().getId() == userInfo.getId()) {
                relAgree.setVisibility(View.GONE);
            }
        } else if (businessInfo.getStatus() == 99) {
            ivStatus.setImageResource(R.mipmap.icon_approval);
            linExamine.setVisibility(View.VISIBLE);
        }
        // Travel modes 0, 1 and 2 map to the car, train and plane icons; any other value leaves
        // the layout's default image. The third check is separate, but the values cannot overlap,
        // so the result is the same.
        if (businessInfo.getTravelMode() == 0) {
            ivTraffic.setImageResource(R.mipmap.icon_car);
        } else if (businessInfo.getTravelMode() == 1) {
            ivTraffic.setImageResource(R.mipmap.icon_train);
        }
        if (businessInfo.getTravelMode() == 2) {
            ivTraffic.setImageResource(R.mipmap.icon_plane);
        }
    }

    @Override
    public void backTripSuccess(Result<BusinessInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        // The event carries the updated record the server returned, with type 1. It is posted only
        // when RxBus has observers, and the screen finishes either way.
        BusinessEvent event = new BusinessEvent();
        event.businessInfo = data.getData();
        event.type = 1;
        if (RxBus.hasObservers()) {
            RxBus.send(event);
        }
        finish();
    }

    @Override
    public void completeTripSuccess(Result<BusinessInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        // Same event handling as backTripSuccess: type 1 with the returned record.
        BusinessEvent event = new BusinessEvent();
        event.businessInfo = data.getData();
        event.type = 1;
        if (RxBus.hasObservers()) {
            RxBus.send(event);
        }
        finish();
    }

    @Override
    public void successTripSuccess(Result<BusinessInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        // Same event handling as backTripSuccess: type 1 with the returned record.
        BusinessEvent event = new BusinessEvent();
        event.businessInfo = data.getData();
        event.type = 1;
        if (RxBus.hasObservers()) {
            RxBus.send(event);
        }
        finish();
    }

    @Override
    public void deleteTripSuccess(Result<BusinessInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        // The event is sent and the screen finishes only after the user confirms this success
        // dialog.
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("删除成功!")
                .setConfirmText("确定")
                .setConfirmClickListener(sweetAlertDialog -> {
                    // Type 2 carries a new BusinessInfo with only the id set, since the deleted
                    // record itself is not returned here.
                    BusinessEvent event = new BusinessEvent();
                    event.type = 2;
                    BusinessInfo businessInfo = new BusinessInfo();
                    businessInfo.setId(id);
                    event.businessInfo = businessInfo;
                    if (RxBus.hasObservers()) {
                        RxBus.send(event);
                    }
                    finish();
                })
                .show();
    }

    /**
     * These request methods are part of BusinessView but are not used by this screen, so they do
     * nothing.
     */
    @Override
    public void tripCreate(String start, String dest, String content, String startDate, String endDate, int travelMode, String startAreaId, String endAreaId) {

    }

    @Override
    public void tripModify(int id, String start, String dest, String content, String startDate, String endDate, int travelMode, String startAreaId, String endAreaId) {

    }

    @Override
    public void getTripOperate(String start, String dest, String content, String startDate, String endDate, int travelMode, int status, int page, int size) {

    }

    @Override
    public void getTripCount() {

    }

    @Override
    public void getTripOwn(String start, String dest, String content, String startDate, String endDate, int travelMode, int status, int page, int size) {

    }

    @Override
    public void backTrip(int id, String message) {
        // Each action method only forwards to the presenter, and the result returns through the
        // matching success callback or onError.
        mvpPresenter.backTrip(id, message);
    }

    @Override
    public void completeTrip(int id, String message) {
        mvpPresenter.completeTrip(id, message);
    }

    @Override
    public void successTrip(int id, String message) {
        mvpPresenter.successTrip(id, message);
    }

    @Override
    public void deleteTrip(int id) {
        mvpPresenter.deleteTrip(id);
    }

    @Override
    public void getTrip(int id) {
        mvpPresenter.getTrip(id);
    }
}
