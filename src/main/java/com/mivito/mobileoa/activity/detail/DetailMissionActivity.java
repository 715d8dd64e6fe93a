/*
 * Shows the details of one task, loaded by an id passed in the extras, and lets the current user
 * act on it. initViewsAndEvents creates the presenter, reads the current user, wires throttled
 * click handlers on the two action areas and then requests the task. getTaskSuccess stores the
 * task and chooses the owner or the receiver layout by comparing the task's belongTo id with the
 * user's id. Each action goes from a click through this class's MissionView methods to the
 * presenter. Its success callback closes the progress bar, toasts the server message, posts a
 * MissionEvent of type 1 on RxBus when it has observers, and finishes the activity. The click
 * handlers read missionInfo, so they rely on getTaskSuccess having stored it.
 */
package com.mivito.mobileoa.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.MissionInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.event.MissionEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.MissionLoadedListener;
import com.mivito.mobileoa.presenter.impl.MissionPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.MissionView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * Many of the listener and view methods are left empty here; this screen uses only getTask and the
 * five task actions together with their success callbacks and onError.
 */
public class DetailMissionActivity extends BaseSwipeBackActivity<MissionPresenterImpl> implements MissionView,
        MissionLoadedListener<MissionInfo> {

    @InjectView(R.id.iv_status)
    ImageView ivStatus;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_first)
    TextView tvFirst;
    @InjectView(R.id.tv_recevicer)
    TextView tvRecevicer;
    @InjectView(R.id.tv_end_time)
    TextView tvEndTime;
    @InjectView(R.id.tv_status)
    TextView tvStatus;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.rel_agree)
    RelativeLayout relAgree;
    @InjectView(R.id.iv_agree)
    ImageView ivAgree;
    @InjectView(R.id.iv_disagree)
    ImageView ivDisagree;
    @InjectView(R.id.tv_agree)
    TextView tvAgree;
    @InjectView(R.id.tv_disagress)
    TextView tvDisagree;
    @InjectView(R.id.lin_agree)
    LinearLayout linAgree;
    @InjectView(R.id.lin_disagree)
    LinearLayout linDisAgree;
    @InjectView(R.id.lin_examine)
    LinearLayout linExamine;
    @InjectView(R.id.tv_feedback)
    TextView tvFeedback;

    /**
     * The task id read from the extras; it is passed unchanged to every presenter call.
     */
    private int id;
    /**
     * Stays null until getTaskSuccess assigns the loaded task.
     */
    private MissionInfo missionInfo;
    /**
     * Set in initViewsAndEvents. Its id decides whether the user is the task's owner or its
     * receiver.
     */
    private UserInfo userInfo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the "id" key is absent, so a caller that sends no id loads
        // task 0.
        id= extras.getInt("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_mission;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The loading view and error handling are placed over the home_view container.
        return ButterKnife.findById(this,R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is built with this activity as its view before any click or load can reach
        // it, so its results come back to the callbacks below.
        mvpPresenter = new MissionPresenterImpl(getApplicationContext(),this);
        userInfo= UserInfo.getUser();
        //反对
        RxView.clicks(linDisAgree).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {

            // The owner sees this area as revoke and must confirm in a warning dialog before
            // cancelTask runs.
            if (missionInfo.getBelongTo().getId()==userInfo.getId()){
                new  SweetAlertDialog(DetailMissionActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定撤销吗?")
                        .setConfirmText("确定")
                        .setConfirmClickListener(sDialog -> {
                            sDialog.dismissWithAnimation();
                            showProgressBar("正在撤销请稍后",false);
                            // The progress bar stays up until cancelTaskSuccess or onError closes
                            // it.
                            cancelTask(id);
                        })
                        .setCancelText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> sDialog.cancel())
                        .show();
            }else {
                // The receiver sees this area as reject. The reason is typed into the tv_message
                // field of the dialog_message layout and sent as the feedback.
                View view= LayoutInflater.from(this).inflate(R.layout.dialog_message,null);
                EditText editText= (EditText) view.findViewById(R.id.tv_message);
                new MaterialDialog.Builder(this).title(getString(R.string.mission_bz))
                        .customView(view,true)
                        .canceledOnTouchOutside(false)
                        .positiveText(getString(R.string.sure))
                        .negativeText(getString(R.string.cancal))
                        .onPositive((MaterialDialog dialog, DialogAction which) -> {
                            // An empty reason sends no request and only shows a toast.
                            if (!StringFormatUtils.isEmpty(editText.getText().toString())){
                                showProgressBar(getString(R.string.loading),false);
                                rejectTask(id,editText.getText().toString());
                            }else {
                                showToast("请填写拒绝理由");
                            }
                        })
                        .show();
            }
        });

        // 同意
        RxView.clicks(linAgree).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {

            // Owner: this area sends a reminder. Receiver with status 0: it accepts the task.
            // Receiver with status 1: it completes the task with a note. Any other case does
            // nothing on click.
            if (missionInfo.getBelongTo().getId()==userInfo.getId()){
                showProgressBar(getString(R.string.loading),false);
                remindTask(id);
            }else if (missionInfo.getStatus()==0){
                showProgressBar(getString(R.string.loading),false);
                acceptTask(id);
            }else if (missionInfo.getStatus()==1){
                // Completing requires a note, which is sent as the feedback. An empty note only
                // shows a toast.
                View view= LayoutInflater.from(this).inflate(R.layout.dialog_message,null);
                EditText editText= (EditText) view.findViewById(R.id.tv_message);
                new MaterialDialog.Builder(this).title(getString(R.string.mission_bz))
                        .customView(view,true)
                        .canceledOnTouchOutside(false)
                        .positiveText(getString(R.string.sure))
                        .negativeText(getString(R.string.cancal))
                        .onPositive((MaterialDialog dialog, DialogAction which) -> {
                            if (!StringFormatUtils.isEmpty(editText.getText().toString())){
                                showProgressBar(getString(R.string.loading),false);
                                completeTask(id,editText.getText().toString());
                            }else {
                                showToast("请填写备注");
                            }
                        })
                        .show();
            }
        });
        // The task is requested after the handlers are wired. The loading overlay stays until
        // getTaskSuccess or onError hides it.
        mvpPresenter.getTask(id);
        showLoading(getString(R.string.loading));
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void getTaskAssignSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Both indicators are closed because an error can come from the initial load, which showed
        // the loading view, or from an action, which showed the progress bar.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void getTaskCountSuccess(Size size) {

    }

    @Override
    public void getTaskTo2Success(Result<MissionInfo> data) {

    }

    @Override
    public void createTaskSuccess(JSONObject data) {

    }

    /**
     * For example, if belongTo has id 5 and the user has id 5, initView builds the owner layout;
     * if the user has id 7, initView2 builds the receiver layout.
     */
    @Override
    public void getTaskSuccess(MissionInfo data) {
        hideLoading();
        missionInfo=data;
        if (missionInfo.getBelongTo().getId()==userInfo.getId()){
            initView();
        }else {
            initView2();
        }
    }

    @Override
    public void remindTaskSuccess(Result<MissionInfo> data) {
        // The five action success callbacks are identical: each sends type 1 with the returned
        // task, whichever action ran.
        closeProgressBar();
        showToast(data.getMsg());
        MissionEvent missionEvent= new MissionEvent();
        missionEvent.missionInfo=data.getData();
        missionEvent.type=1;
        // With no RxBus observers, the event is dropped rather than sent; the activity finishes
        // either way.
        if (RxBus.hasObservers()) {
            RxBus.send(missionEvent);
        }
        finish();
    }

    @Override
    public void acceptTaskSuccess(Result<MissionInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        MissionEvent missionEvent= new MissionEvent();
        missionEvent.missionInfo=data.getData();
        missionEvent.type=1;
        if (RxBus.hasObservers()) {
            RxBus.send(missionEvent);
        }
        finish();
    }

    @Override
    public void completeTaskSuccess(Result<MissionInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        MissionEvent missionEvent= new MissionEvent();
        missionEvent.missionInfo=data.getData();
        missionEvent.type=1;
        if (RxBus.hasObservers()) {
            RxBus.send(missionEvent);
        }
        finish();
    }

    @Override
    public void rejectTaskSuccess(Result<MissionInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        MissionEvent missionEvent= new MissionEvent();
        missionEvent.missionInfo=data.getData();
        missionEvent.type=1;
        if (RxBus.hasObservers()) {
            RxBus.send(missionEvent);
        }
        finish();
    }

    @Override
    public void cancelTaskSuccess(Result<MissionInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        MissionEvent missionEvent= new MissionEvent();
        missionEvent.missionInfo=data.getData();
        missionEvent.type=1;
        if (RxBus.hasObservers()) {
            RxBus.send(missionEvent);
        }
        finish();
    }

    @Override
    public void getTaskAssign(String title, String content, PersonInfo to, String beginDate, String endDate, int status, int page, int size) {

    }

    @Override
    public void getTaskCount() {

    }

    @Override
    public void getTaskTo2(String title, String content, PersonInfo belongTo, String beginDate, String endDate, int status, int page, int size) {

    }

    @Override
    public void createTask(int priority, String title, String content, String planCompleteDate, JSONArray tos) {

    }

    /**
     * The view-side methods the click handlers call; each one forwards its arguments to the
     * presenter of the same name.
     */
    @Override
    public void getTask(int id) {
        mvpPresenter.getTask(id);
    }

    @Override
    public void remindTask(int id) {
        mvpPresenter.remindTask(id);
    }

    @Override
    public void acceptTask(int id) {
        mvpPresenter.acceptTask(id);
    }

    @Override
    public void completeTask(int id, String feedback) {
        mvpPresenter.completeTask(id,feedback);
    }

    @Override
    public void rejectTask(int id, String feedback) {
        mvpPresenter.rejectTask(id,feedback);
    }

    @Override
    public void cancelTask(int id) {
        mvpPresenter.cancelTask(id);
    }

    /**
     * Owner layout. The publisher's and the receiver's names are shown, and the buttons read "提醒" and "撤销". The action
     * bar is visible only for status 0 and 1. Statuses 99, 3, -1 and -2 hide it. Any other status
     * leaves its visibility as the layout file sets it.
     */
    private void initView() {
        tvFirst.setText(missionInfo.getBelongTo().getName());
        tvTime.setText(missionInfo.getCreateDate());
        // The planned completion date is shown with " 前" appended, as returned by the model and
        // without any formatting.
        tvEndTime.setText(missionInfo.getPlanCompleteDate()+" 前");
        tvRecevicer.setText(missionInfo.getTo().getName());
        // A priority of 1 shows "紧急"; 0 and any other value, for example 2, show "普通".
        tvStatus.setText(missionInfo.getPriority()==0? "普通":missionInfo.getPriority()==1?"紧急":"普通");
        if (missionInfo.getStatus()==0){
            ivStatus.setImageResource(R.mipmap.icon_wait_receive);
            relAgree.setVisibility(View.VISIBLE);
        }else if (missionInfo.getStatus()==1){
            ivStatus.setImageResource(R.mipmap.icon_received);
            relAgree.setVisibility(View.VISIBLE);
        }else if (missionInfo.getStatus()==99){
            ivStatus.setImageResource(R.mipmap.icon_complete);
            relAgree.setVisibility(View.GONE);
        }else if (missionInfo.getStatus()==3){
            ivStatus.setImageResource(R.mipmap.icon_no_receive);
            relAgree.setVisibility(View.GONE);
        }else if (missionInfo.getStatus()==-1){
            ivStatus.setImageResource(R.mipmap.icon_past);
            relAgree.setVisibility(View.GONE);
        }else if (missionInfo.getStatus()==-2){
            ivStatus.setImageResource(R.mipmap.icon_cancel);
            relAgree.setVisibility(View.GONE);
        }

        tvTitle.setText(missionInfo.getTitle());
        tvContent.setText("任务内容: "+missionInfo.getContent());

        tvAgree.setText("提醒");
        tvDisagree.setText("撤销");



        // linExamine is only ever made visible here. A null feedback leaves it as the layout sets
        // it. Status 3 labels the feedback as the rejection reason; any other status labels it as
        // the feedback result.
        if (missionInfo.getFeedback() != null){
            linExamine.setVisibility(View.VISIBLE);
            if (missionInfo.getStatus()==3){
                tvFeedback.setText("拒绝原因: "+missionInfo.getFeedback());
            }else {
                tvFeedback.setText("反馈结果: "+missionInfo.getFeedback());
            }
        }
    }

    /**
     * Receiver layout: the receiver is shown as "我", and the buttons start as "接受" and "拒绝".
     * Unlike initView, it never sets tvRecevicer from getTo.
     */
    private void initView2(){
        tvFirst.setText(missionInfo.getBelongTo().getName());
        tvTime.setText(missionInfo.getCreateDate());
        tvEndTime.setText(missionInfo.getPlanCompleteDate()+" 前");
        tvStatus.setText(missionInfo.getPriority()==0? "普通":missionInfo.getPriority()==1?"紧急":"普通");
        tvRecevicer.setText("我");

        tvAgree.setText("接受");
        tvDisagree.setText("拒绝");
        // Status 0 keeps both buttons, so the receiver can accept or reject.
        if (missionInfo.getStatus()==0){
            ivStatus.setImageResource(R.mipmap.icon_wait_receive);
            relAgree.setVisibility(View.VISIBLE);
        }else if (missionInfo.getStatus()==1){
            ivStatus.setImageResource(R.mipmap.icon_received);
            // At status 1 only completion remains: the agree button is relabelled "完成" and the
            // reject button is hidden.
            tvAgree.setText("完成");
            linDisAgree.setVisibility(View.GONE);
            // Replacing linAgree's params with new WRAP_CONTENT ones drops any rules and margins
            // from the layout file, so with no rules it sits at its parent's top-left corner.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(0,0, 0, 0);
            linAgree.setLayoutParams(layoutParams);

            relAgree.setVisibility(View.VISIBLE);
        }else if (missionInfo.getStatus()==99){
            ivStatus.setImageResource(R.mipmap.icon_complete);
            relAgree.setVisibility(View.GONE);
        }else if (missionInfo.getStatus()==3){
            ivStatus.setImageResource(R.mipmap.icon_no_receive);
            relAgree.setVisibility(View.GONE);
        }else if (missionInfo.getStatus()==-1){
            ivStatus.setImageResource(R.mipmap.icon_past);
            relAgree.setVisibility(View.GONE);
        }else if (missionInfo.getStatus()==-2){
            ivStatus.setImageResource(R.mipmap.icon_cancel);
            relAgree.setVisibility(View.GONE);
        }



        tvTitle.setText(missionInfo.getTitle());
        tvContent.setText("任务内容: "+missionInfo.getContent());

        // Same feedback display as in initView, including the different label for status 3.
        if (missionInfo.getFeedback() != null){
            linExamine.setVisibility(View.VISIBLE);
            if (missionInfo.getStatus()==3){
                tvFeedback.setText("拒绝原因: "+missionInfo.getFeedback());
            }else {
                tvFeedback.setText("反馈结果: "+missionInfo.getFeedback());
            }
        }
    }
}
