/*
 * Shows one cost record fetched by id and lets the user delete, edit, reject or approve it.
 * initViewsAndEvents creates the presenter, wires throttled click handlers and requests the
 * record. The presenter answers through the CostView callbacks: getCost fills the screen and
 * stores the record that the edit and approve handlers read later. Each action opens a dialog,
 * shows a progress bar and calls a one-line method that forwards to the presenter. The matching
 * result callback closes the progress bar, publishes a CostEvent on RxBus when it has observers,
 * and closes the screen; for delete, the screen closes only after a confirmation dialog.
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
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.publish.PublishCostActivity;
import com.mivito.mobileoa.adapter.ProcessAdapter;
import com.mivito.mobileoa.customview.NoScrollListView;
import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.event.CostEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.CostLoadedListener;
import com.mivito.mobileoa.presenter.impl.CostPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.CostView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DetailCostActivity extends BaseSwipeBackActivity<CostPresenterImpl> implements CostView, CostLoadedListener<CostInfo> {
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    @InjectView(R.id.iv_edit)
    ImageView ivEdit;
    @InjectView(R.id.iv_status)
    ImageView ivStatus;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_first)
    TextView tvFirst;
    @InjectView(R.id.tv_recevicer)
    TextView tvRecevicer;
    @InjectView(R.id.tv_goal)
    TextView tvGoal;
    @InjectView(R.id.tv_production_name)
    TextView tvProductionName;
    @InjectView(R.id.tv_status)
    TextView tvStatus;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.lin_remark)
    LinearLayout linRemark;
    @InjectView(R.id.tv_remark)
    TextView tvRemark;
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
    @InjectView(R.id.processlv)
    NoScrollListView processlv;
    @InjectView(R.id.lin_examine)
    LinearLayout linExamine;


    /**
     * A new adapter is built each time getCost delivers a record.
     */
    private ProcessAdapter mAdapter;
    /**
     * The current user is read once, when the activity is constructed; getCost compares its id and
     * org id with the record to decide which buttons appear.
     */
    private UserInfo userInfo;
    /**
     * This is the record id from the launching bundle, and every presenter call and the delete
     * event use it.
     */
    private int id;
    /**
     * Holds the last record delivered to getCost and stays null until then; the edit handler
     * passes it on and the approve dialog reads its cost.
     */
    private CostInfo costInfo;
    EditText editText;
    EditText edPrice;

    public DetailCostActivity() {
        userInfo = UserInfo.getUser();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt yields 0 when the key is absent, so a launch without "id" requests record
        // 0.
        id = extras.getInt("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_cost;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The same view is handed to ExceptionUtils.handException in onError.
        return ButterKnife.findById(this, R.id.home_view);
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter must exist before getCost at the end of this method; it receives the
        // application context and this activity as its callback target.
        mvpPresenter = new CostPresenterImpl(getApplicationContext(), this);
        // throttleFirst passes the first click and drops further clicks for 500 ms, so a double
        // tap opens only one dialog; each button below uses the same throttle.
        RxView.clicks(ivDelete).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            SweetAlertDialog pDialog = new SweetAlertDialog(DetailCostActivity.this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("确定删除吗?")
                    .setConfirmText("确定")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismissWithAnimation();

                        // The progress bar stays up until a result or error callback closes it.
                        showProgressBar("正在删除请稍后", false);
                        deleteCost(id);
                    })
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(sDialog -> sDialog.cancel())
                    .show();
        });
        RxView.clicks(ivEdit).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            // type 1 together with the stored record is what this screen hands to
            // PublishCostActivity; the record is whatever getCost stored last.
            bundle.putInt("type", 1);
            bundle.putSerializable("costInfo", costInfo);
            readyGo(PublishCostActivity.class, bundle);
        });
        // The reject dialog's text box starts with the R.string.disagree text, and whatever the
        // user leaves there goes to backCost. canceledOnTouchOutside(false) keeps a stray tap from
        // discarding the typed opinion.
        RxView.clicks(ivDisagree).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
            EditText opinion = (EditText) view.findViewById(R.id.tv_message);
            opinion.setText(getString(R.string.disagree));
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.cost_spyj))
                    .customView(view, true)
                    .canceledOnTouchOutside(false)
                    .positiveText(getString(R.string.sure))
                    .negativeText(getString(R.string.cancal))
                    .onPositive((dialog1, which) -> {
                        showProgressBar(getString(R.string.loading), false);
                        backCost(id, opinion.getText().toString());
                    })
                    .show();
        });
        // The approve dialog reuses the same layout, but it reveals the lin_cost section and
        // prefills the price box with the string form of the loaded record's cost.
        RxView.clicks(ivAgree).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
            EditText opinion = (EditText) view.findViewById(R.id.tv_message);
            opinion.setText(getString(R.string.agree));
            view.findViewById(R.id.lin_cost).setVisibility(View.VISIBLE);
            EditText edPrice = (EditText) view.findViewById(R.id.ed_price);
            edPrice.setText(String.valueOf(costInfo.getCost()));
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.cost_spyj))
                    .customView(view, true)
                    .positiveText(getString(R.string.cost_tg))
                    .negativeText(getString(R.string.cost_sb))
                    .onPositive((dialog1, which) -> {
                        // Both buttons require a non-empty price; with an empty box only a toast
                        // appears and no request is sent. The positive button calls completeCost
                        // and the negative calls successCost, each with the opinion and price text
                        // as typed.
                        if (!StringFormatUtils.isEmpty(edPrice.getText().toString())) {
                            showProgressBar(getString(R.string.loading), false);
                            completeCost(id, opinion.getText().toString(), edPrice.getText().toString());
                        } else {
                            showToast("费用金额不能为空");
                        }
                    })
                    .onNegative((dialog1, which) -> {
                        if (!StringFormatUtils.isEmpty(edPrice.getText().toString())) {
                            showProgressBar(getString(R.string.loading), false);
                            successCost(id, opinion.getText().toString(), edPrice.getText().toString());
                        } else {
                            showToast("费用金额不能为空");
                        }
                    })
                    .show();
        });
        // The loading view stays up until getCost or onError hides it.
        showLoading(getString(R.string.loading));
        getCost(id);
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
    public void getCostOwn(List<CostInfo> costInfos) {

    }

    @Override
    public void getCostOpreate(List<CostInfo> costInfos) {

    }

    @Override
    public void createCost(Result<CostInfo> costInfo) {

    }

    @Override
    public void editCost(Result<CostInfo> costInfo) {

    }

    @Override
    public void getCost(CostInfo costInfo) {
        // The record is stored first so the edit and approve handlers see it.
        this.costInfo = costInfo;
        hideLoading();
        mAdapter = new ProcessAdapter(getApplicationContext(), costInfo.getCostInfos(), R.layout.process_item);
        processlv.setAdapter(mAdapter);
        // consume all touches so the embedded process list never scrolls on its own
        processlv.setOnTouchListener((v, event) -> true);
        // linExamine is only ever made visible here, never hidden, so a null process list leaves
        // it as the layout defines.
        if (costInfo.getCostInfos() != null)
            linExamine.setVisibility(View.VISIBLE);
        tvTime.setText(costInfo.getCreateDate());
        tvFirst.setText(costInfo.getBelongTo().getName());
        tvStatus.setText(costInfo.getName());
        // Shows the cost followed directly by the 元 unit.
        tvRecevicer.setText(costInfo.getCost() + "元");
        // The remark row is only revealed when a remark exists; a null remark leaves the row as
        // laid out.
        if (costInfo.getRemark() != null) {
            linRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(costInfo.getRemark());
        }
        // The status picks the icon and decides whether the approve/reject panel relAgree shows.
        // Statuses other than 0, -1, 99 and 90 change neither.
        if (costInfo.getStatus() == 0) {
            ivStatus.setImageResource(R.mipmap.icon_wait_approval);
            // At status 0 the owner, meaning a record whose belongTo id equals the current user's
            // id, gets delete and edit but no panel. Anyone else gets the panel. The second test
            // is the exact negation of the first, so one branch always runs.
            if (costInfo.getBelongTo().getId() == userInfo.getId()) {
                ivDelete.setVisibility(View.VISIBLE);
                ivEdit.setVisibility(View.VISIBLE);
                relAgree.setVisibility(View.GONE);
            } else if (costInfo.getBelongTo().getId() != userInfo.getId()) {
                relAgree.setVisibility(View.VISIBLE);
            }
        } else if (costInfo.getStatus() == -1) {
            ivStatus.setImageResource(R.mipmap.icon_no_pass);
            relAgree.setVisibility(View.GONE);
        } else if (costInfo.getStatus() == 99) {
            ivStatus.setImageResource(R.mipmap.icon_approval);
            relAgree.setVisibility(View.GONE);
        } else if (costInfo.getStatus() == 90) {
            ivStatus.setImageResource(R.mipmap.icon_approving);
            relAgree.setVisibility(View.VISIBLE);
            // At status 90 the panel ends up visible only when the record's organization id equals
            // the user's org id and the user is not the owner. The owner check runs last, so it
            // overrides a matching organization: with the org matching and the user owning the
            // record, the panel ends GONE.
            if (costInfo.getOrganization().getId() == userInfo.getOrgId()) {
                relAgree.setVisibility(View.VISIBLE);
            } else {
                relAgree.setVisibility(View.GONE);
            }
            if (costInfo.getBelongTo().getId() == userInfo.getId())
                relAgree.setVisibility(View.GONE);
        }
        tvGoal.setText(costInfo.getGoal());
        // Joins product, hospital and doctor with " / ". The whole text is empty whenever
        // production is null, even if a hospital or doctor exists. Example: production A, no
        // hospital, doctor D gives "A / D".
        tvProductionName.setText(costInfo.getProduction() == null ? "" : costInfo.getProduction().getName() + (costInfo.getHospital() == null ? "" : " / " + costInfo.getHospital().getName()) + (costInfo.getDoctor() == null ? "" : " / " + costInfo.getDoctor().getName()));
        tvContent.setText(costInfo.getDescription());
    }

    @Override
    public void onError(Throwable throwable) {
        // Both the progress bar, used by the actions, and the loading view, used by the first
        // fetch, are closed, because either kind of request may be the one that failed.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void successTask(Result<CostInfo> costInfo) {
        closeProgressBar();
        showToast(costInfo.getMsg());
        // A type 1 event carries the record returned in the result. It is sent only when RxBus has
        // observers, and the screen closes either way.
        CostEvent costEvent = new CostEvent();
        costEvent.type = 1;
        costEvent.costInfo = costInfo.getData();
        if (RxBus.hasObservers())
            RxBus.send(costEvent);
        finish();
    }

    @Override
    public void getCostCount(Size size) {
    }

    @Override
    public void deleteCost(Result<CostInfo> costInfoResult) {
        closeProgressBar();
        showToast(costInfoResult.getMsg());
        // The delete event carries a fresh CostInfo holding only the id, with type 3, so receivers
        // can match the removed record by id.
        CostInfo costInfo = new CostInfo();
        costInfo.setId(id);
        CostEvent costEvent = new CostEvent();
        costEvent.costInfo = costInfo;
        costEvent.type = 3;
        if (RxBus.hasObservers())
            RxBus.send(costEvent);
        // The screen closes only once the user confirms this success dialog.
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("删除成功!")
                .setConfirmText("确定")
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    finish();
                })
                .show();
    }

    @Override
    public void completeTask(Result<CostInfo> costInfo) {
        closeProgressBar();
        showToast(costInfo.getMsg());
        CostEvent costEvent = new CostEvent();
        costEvent.type = 1;
        costEvent.costInfo = costInfo.getData();
        if (RxBus.hasObservers())
            RxBus.send(costEvent);
        finish();
    }

    @Override
    public void rejectTask(Result<CostInfo> costInfo) {
        // A rejection is published as type 1 too, so receivers cannot tell it apart from approval
        // by type alone.
        closeProgressBar();
        showToast(costInfo.getMsg());
        CostEvent costEvent = new CostEvent();
        costEvent.type = 1;
        costEvent.costInfo = costInfo.getData();
        if (RxBus.hasObservers())
            RxBus.send(costEvent);
        finish();
    }

    @Override
    public void getCostOwn(String name, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, ProductionInfo productionInfo, String description, String goal, int status, String remark, int page, int size) {

    }

    @Override
    public void createCost(String name, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, ProductionInfo productionInfo, String cost, String description, String goal, String remark) {

    }

    @Override
    public void editCost(int id, String name, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, ProductionInfo productionInfo, String cost, String description, String goal, String remark) {

    }

    @Override
    public void getCostOpreate(String name, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, ProductionInfo productionInfo, String description, String goal, int status, String remark, int page, int size) {

    }

    @Override
    public void getCostCount() {

    }

    /**
     * These five methods forward straight to the presenter, and their results come back through
     * the callbacks above.
     */
    @Override
    public void deleteCost(int id) {
        mvpPresenter.deleteCost(id);
    }

    @Override
    public void getCost(int id) {
        mvpPresenter.getCost(id);
    }

    @Override
    public void backCost(int id, String content) {
        mvpPresenter.backCost(id, content);
    }

    /**
     * Backs the approve dialog's positive button, while successCost backs its negative button;
     * both pass the price as unparsed text.
     */
    @Override
    public void completeCost(int id, String opinion, String cost) {
        mvpPresenter.completeCost(id, opinion, cost);
    }

    @Override
    public void successCost(int id, String opinion, String cost) {
        mvpPresenter.successCost(id, opinion, cost);
    }
}
