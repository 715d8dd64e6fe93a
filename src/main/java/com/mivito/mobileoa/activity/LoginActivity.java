/*
 * Login screen that first asks for runtime permissions, then wires a presenter and a throttled
 * login button, and reacts to the presenter's results. Once permissions are granted,
 * initViewsAndEvents creates the base directory and a LoginPresenterImpl that gets this activity
 * both as its LoginView and as its LoginLoadedListener. The button calls login, which forwards to
 * the presenter. Results come back through onSuccess, which opens MainActivity and finishes this
 * screen, or through onError, which maps HTTP and network failures to a toast and calls
 * showEditText. loginPresenter stays null until the grant, so the methods that forward to it
 * depend on that path having run first.
 */
package com.mivito.mobileoa.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseActivity;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.listener.LoginLoadedListener;
import com.mivito.mobileoa.presenter.LoginPresenter;
import com.mivito.mobileoa.presenter.impl.LoginPresenterImpl;
import com.mivito.mobileoa.utils.Constants;
import com.mivito.mobileoa.view.LoginView;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.HttpException;

public class LoginActivity extends BaseActivity implements LoginView, LoginLoadedListener<UserInfo> {
    /**
     * Fields are package-visible, not private, because LoginActivity$$ViewInjector assigns them
     * directly from the same package.
     */
    @InjectView(R.id.ed_tel)
    MaterialEditText edTelephone;
    @InjectView(R.id.home_view)
    RelativeLayout homeView;
    @InjectView(R.id.ed_password)
    MaterialEditText edPassword;
    @InjectView(R.id.btn_login)
    Button btnLogin;
    @InjectView(R.id.rel_login)
    RelativeLayout relLogin;
    @InjectView(R.id.lin_login)
    LinearLayout linLogin;
    private Animation appAnim;

    private LoginPresenter loginPresenter = null;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Looked up by id on each call rather than read from the injected homeView field, though
        // both refer to R.id.home_view.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        // request emits a single boolean that is true only when every one of the listed
        // permissions is granted.
        final RxPermissions rxPermissions = RxPermissions.getInstance(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION,//获取位置信息
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写外存
                        Manifest.permission.ACCESS_COARSE_LOCATION,//获取网络位置信息
                        Manifest.permission.READ_PHONE_STATE,//读取手机状态的权限
                        Manifest.permission.CAMERA)//相机权限
                .subscribe(granted -> {
                    if (granted) {

                        // mkdirs also creates any missing parent directories of
                        // Constants.Paths.BASE_PATH.
                        File temp = new File(Constants.Paths.BASE_PATH);
                        if (!temp.exists()) {
                            temp.mkdirs();
                        }

                        // The activity is passed twice, once as the LoginView and once as the
                        // LoginLoadedListener, and the application context is passed as the
                        // context.
                        loginPresenter = new LoginPresenterImpl(getApplicationContext(), this, this);
                        // The login containers and phone field go to the presenter before the
                        // click subscription below is set up, so this runs before any login tap
                        // can be handled.
                        loginPresenter.initialized(relLogin, linLogin, edTelephone);

                        // 监听登录事件
                        RxView.clicks(btnLogin)
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .compose(rxPermissions.ensure(Manifest.permission.READ_PHONE_STATE))//读取手机状态的权限
                                .subscribe(isPermit -> {
                                    // throttleFirst(500 ms) passes only the first tap in each
                                    // half-second window, so taps at 0 ms and 300 ms start one
                                    // login. ensure re-checks READ_PHONE_STATE on each passed tap
                                    // and delivers the result as isPermit.
                                    if (isPermit) {
                                        // The progress bar opened here is closed again in
                                        // onSuccess or onError.
                                        showProgressBar(getResources().getString(R.string.loading), false);
                                        // The field text is passed as typed, with no trimming or
                                        // empty check at this point.
                                        login(edTelephone.getText().toString(), edPassword.getText().toString());
                                    } else {
                                        // Confirming this dialog finishes the activity, so no
                                        // login happens without the phone-state permission.
                                        new MaterialDialog.Builder(this)
                                                .title("提示")
                                                .content("请允许" + getString(R.string.app_name) + "读取手机状态的权限")
                                                .positiveText("我知道了")
                                                .onPositive((dialog, which) -> finish())
                                                .show();
                                    }
                                });
                    } else {
                        // Reached when any of the five requested permissions is refused.
                        // Confirming the dialog finishes the activity.
                        new MaterialDialog.Builder(this)
                                .title("提示")
                                .content("请去您的手机设置页面里面打开医路行文件读写权限")
                                .positiveText("我知道了")
                                .onPositive((dialog, which) -> finish())
                                .show();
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
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void login(String username, String password) {
        // Requires the presenter created in the permission-granted path.
        loginPresenter.login(username, password);
    }

    @Override
    public void showEditText(RelativeLayout relLogin, LinearLayout linLogin, EditText username) {
        // Called from onError to bring the input fields back after a failed attempt. The view work
        // is left to the presenter.
        loginPresenter.showEditText(relLogin, linLogin, username);
    }

    @Override
    public void animateBackgroundImage(RelativeLayout relLogin, LinearLayout linLogin, EditText username) {
        loginPresenter.animateBackgroundImage(relLogin, linLogin, username);
    }

    /**
     * Reached through onRefreshListen. It shows the loading bar when a presenter exists and asks
     * the presenter to reload the user.
     */
    @Override
    public void refreshUser() {
        if (loginPresenter != null) {
            showProgressBar(getResources().getString(R.string.loading), false);
        }
        loginPresenter.refreshUser();
    }

    /**
     * Company list results are ignored on this screen.
     */
    @Override
    public void onComponySuccess(List<UserInfo> componies) {
    }

    @Override
    public void onSuccess(UserInfo item) {
        Intent intent = new Intent(this, MainActivity.class);
        // This screen is finished after the start, so Back from MainActivity does not return to
        // login.
        startActivity(intent);
        // overridePendingTransition applies to the transition just started, so it must follow
        // startActivity directly.
        overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
        finish();
        closeProgressBar();
    }

    @Override
    public void onError(Throwable throwable) {
        // The progress bar is closed first so it disappears for every error, including types that
        // no branch below handles.
        closeProgressBar();
        try {
            // Example: 401 calls showEditText and toasts the server body. 500 only toasts the
            // body. Any other HTTP code, or any throwable outside the four checked types, shows no
            // message.
            if (throwable instanceof HttpException) {
                // 包含http状态码的异常
                if (((HttpException) throwable).code() == 500) {
                    //服务器异常
                    showToast(((HttpException) throwable).response().errorBody().string());
                } else if (((HttpException) throwable).code() == 401) {
                    //用户名或密码错误
                    showEditText(relLogin, linLogin, edTelephone);
                    // errorBody().string() consumes the body and can throw IOException, which the
                    // catch below handles.
                    showToast(((HttpException) throwable).response().errorBody().string());
                }
            } else if (throwable instanceof UnknownHostException) {//没有网络
                showEditText(relLogin, linLogin, edTelephone);
                showToast(getResources().getString(R.string.net_exception));
            } else if (throwable instanceof SocketTimeoutException) {//超时
                showEditText(relLogin, linLogin, edTelephone);
                showToast(getResources().getString(R.string.net_time_out));
            } else if (throwable instanceof ConnectException) {//服务器未开启新的异常
                showEditText(relLogin, linLogin, edTelephone);
                showToast(getResources().getString(R.string.net_exception));
            }
        } catch (IOException e) {
            // When reading the error body fails, the trace is printed and no toast appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshListen() {
        // Refresh requests from the listener reuse refreshUser, so the progress-bar handling lives
        // in one place.
        refreshUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress bar in case the activity is destroyed while a request is still
        // pending.
        closeProgressBar();
    }
}
