/*
 * Lets the user change the login password: the button checks the three text fields, then passes
 * the old and new values to a UtilPresenterImpl that is given this activity. A success reply
 * clears the stored UserInfo and sends the user to LoginActivity, while an error closes the
 * progress bar and hands the throwable to ExceptionUtils. The presenter is created in
 * initViewsAndEvents, so changePassword must not run before that. Most UtilView and
 * UtilLoadedListener callbacks are left empty here.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.ResultForNew;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.listener.UtilLoadedListener;
import com.mivito.mobileoa.presenter.UtilPresenter;
import com.mivito.mobileoa.presenter.impl.UtilPresenterImpl;
import com.mivito.mobileoa.utils.DbUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.UtilView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.xutils.ex.DbException;
import org.xutils.x;

public class ChangePasswordActivity extends BaseSwipeBackActivity implements UtilView,UtilLoadedListener{
    @InjectView(R.id.ed_old_password)
    EditText ed_old_password;
    @InjectView(R.id.ed_password)
    EditText ed_password;
    @InjectView(R.id.ed_confirm_password)
    EditText ed_confirm_password;
    @InjectView(R.id.btn_change)
    Button btnChange;
    /**
     * Set once in initViewsAndEvents and null before it.
     */
    UtilPresenter presenter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        presenter=new UtilPresenterImpl(getApplicationContext(),this);
        // Clicks within 500 ms of an accepted one are dropped, so a double tap sends one request.
        // The checks run in order and stop at the first failure, each with its own toast: the old,
        // new and confirm fields as judged by StringFormatUtils.isEmpty, then a confirmation that
        // does not equal the new password. For example, old "a", new "b" and confirm "c" pass the
        // empty checks and stop at the mismatch.
        RxView.clicks(btnChange)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (StringFormatUtils.isEmpty(ed_old_password.getText().toString()))
                        showToast("旧密码不能为空");
                    else if (StringFormatUtils.isEmpty(ed_password.getText().toString()))
                        showToast("新密码不能空");
                    else if (StringFormatUtils.isEmpty(ed_confirm_password.getText().toString()))
                        showToast("确认密码不能为空");
                    else if (!ed_confirm_password.getText().toString().equals(ed_password.getText().toString()))
                        showToast("两次密码输入不一致");
                    else {
                        // The bar opens before the request, and changeSuccess and onError are the
                        // only methods here that close it.
                        showProgressBar("修改中...",false);
                        changePassword(ed_old_password.getText().toString(),ed_password.getText().toString());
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
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public void onError(Throwable error) {
        closeProgressBar();
        // Uses the same loading target view as getLoadingTargetView, so the error is handled
        // against the home_view area.
        ExceptionUtils.handException(this, getLoadingTargetView(), error);
    }

    @Override
    public void getToeknSuccess(String token, String key, String imagePath) {

    }

    @Override
    public void logoutSuccess(String msg) {

    }

    @Override
    public void changeSuccess(JSONObject json) {
        // If any database call throws DbException, the trace is printed and readyGo is skipped, so
        // the user stays on this screen. The toast and the progress bar close have already
        // happened by then.
        try {
            closeProgressBar();
            showToast(json.getString("msg"));
            // clear the stored login and send the user back to sign in
            UserInfo info= x.getDb(DbUtils.daoConfig).findFirst(UserInfo.class);
            UserInfo.clear(info);
            x.getDb(DbUtils.daoConfig).saveOrUpdate(info);
            readyGo(LoginActivity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void upAvatarSuccess(Result result) {

    }

    @Override
    public void getContent(JSONObject json) {

    }

    @Override
    public void getAreas(ResultForNew areas) {

    }

    @Override
    public void getToken(String key, String imagePath) {

    }

    @Override
    public void logout() {

    }

    /**
     * Only forwards to the presenter; the checks live in the click handler, so callers elsewhere
     * skip them.
     */
    @Override
    public void changePassword(String oldPassword, String newPassword) {
        presenter.changePassword(oldPassword,newPassword);
    }

    @Override
    public void upAvatar(String avatar) {

    }

    @Override
    public void getContent(String key) {

    }
}
