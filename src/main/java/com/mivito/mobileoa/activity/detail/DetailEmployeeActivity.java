/*
 * Shows one employee's details from the PersonInfo passed in the launching extras under the key
 * "person". Its message and phone icons open an SMS editor or place a call to that person's
 * telephone. initViewsAndEvents reads personInfo without null checks, so getBundleExtras must have
 * stored it before the views are filled. The views themselves are filled in by the generated
 * injector.
 */
package com.mivito.mobileoa.activity.detail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.PersonInfo;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

public class DetailEmployeeActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_department)
    TextView tvDepartment;
    @InjectView(R.id.tv_weixin)
    TextView tvWeixin;
    @InjectView(R.id.tv_email)
    TextView tvEmail;
    @InjectView(R.id.tv_telephone)
    TextView tvTelephone;
    @InjectView(R.id.iv_message)
    ImageView ivMessage;
    @InjectView(R.id.iv_telephone)
    ImageView ivTelephone;
    /**
     * Set only in getBundleExtras; the text fields and both click handlers read it.
     */
    private PersonInfo personInfo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        //获取传递过来的数据
        personInfo = (PersonInfo) extras.getSerializable("person");
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false, and onEventComming below is left empty to match.
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_employee;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Looks up home_view directly rather than through an injected field, since no field is
        // declared for it.
        return butterknife.ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("员工详情");
        tvName.setText(personInfo.getName());
        // Needs a non-null organization as well as a non-null personInfo.
        tvDepartment.setText(personInfo.getOrganization().getName());
        tvTelephone.setText(personInfo.getTelephone());
        tvWeixin.setText(personInfo.getWeixin());
        tvEmail.setText(personInfo.getEmail());
        //发送短信
        RxView.clicks(ivMessage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(RxPermissions.getInstance(this).ensure(Manifest.permission.SEND_SMS))
                .subscribe(granted -> {
                    // throttleFirst lets one click through and drops further clicks for the next
                    // second, so a double tap raises one request. ensure then asks for SEND_SMS
                    // and emits true or false. ACTION_VIEW with an smsto: URI only opens an
                    // editor, so nothing is sent without the user.
                    if(granted) {
                        //打开短信编辑页面
                        Uri uri = Uri.parse("smsto:" + (personInfo.getTelephone()));
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(sendIntent);
                    } else {
                        // Confirming this dialog calls finish, which closes the whole detail
                        // screen, not just the dialog.
                        new MaterialDialog.Builder(this).title("提示")
                                .content("请去您的手机设置页面里面打开医路行短信权限")
                                .positiveText("我知道了")
                                .onPositive((dialog, which) -> {
                                    finish();
                                }).show();

                    }
                });

        RxView.clicks(ivTelephone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(RxPermissions.getInstance(this).ensure(Manifest.permission.CALL_PHONE))
                .subscribe(granted -> {
                    // Runs through the same throttle and permission pipeline, with CALL_PHONE
                    // instead of SEND_SMS. ACTION_CALL with a tel: URI dials at once, without a
                    // dialer confirmation step.
                    if(granted) {
                        //手机拨号
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + personInfo.getTelephone() ));
                        startActivity(intent);
                    } else {
                        // Denial ends the same way as for SMS: confirming the dialog closes the
                        // activity.
                        new MaterialDialog.Builder(this).title("提示")
                                .content("请去您的手机设置页面里面打开医路行电话权限")
                                .positiveText("我知道了")
                                .onPositive((dialog, which) -> {
                                    finish();
                                }).show();

                    }
                });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    // 开启Activity切换动画
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    // 切换动画从右侧进入
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }
}
