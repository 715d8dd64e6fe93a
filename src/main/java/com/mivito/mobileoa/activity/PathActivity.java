package com.mivito.mobileoa.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.customview.CustomViewPager;
import com.mivito.mobileoa.customview.smartlayout.SmartTabLayout;
import com.mivito.mobileoa.fragment.PathDisttributeFragment;
import com.mivito.mobileoa.fragment.PathNowFragment;
import com.mivito.mobileoa.fragment.PathSummaryFragment;
import com.mivito.mobileoa.utils.IntentWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹管理: three tabs over the staff under the user (their state now, their last positions on the
 * map, the day's summary). The title bar action walks the phone's keep-alive settings screens
 * (IntentWrapper) that exist on this phone and offers each in a dialog, so the track service is
 * not killed in the background.
 */
public class PathActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.container)
    public CustomViewPager container;
    @InjectView(R.id.fragment_images_tab_smart)
    SmartTabLayout mSmartTabLayout;

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_path;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("轨迹管理");
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("白名单");
        tvFix.setOnClickListener(PathActivity$$Lambda$1.lambdaFactory$(this));

        fragmentList.add(new PathNowFragment());
        fragmentList.add(new PathDisttributeFragment());
        fragmentList.add(new PathSummaryFragment());
        titleList.add("实时状态");
        titleList.add("人员分布");
        titleList.add("定位总结");

        container.setOffscreenPageLimit(fragmentList.size());
        container.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        mSmartTabLayout.setViewPager(container);
    }

    /**
     * 白名单：逐个提示本机存在的保活设置页面，确定后打开该页面
     */
    void whiteListMatters(View view) {
        String appName = IntentWrapper.applicationName(this);
        int shown = 0;
        for (IntentWrapper intentWrapper : IntentWrapper.getIntentWrapperList(this)) {
            if (!intentWrapper.doesActivityExists()) {
                continue;
            }
            String message;
            DialogInterface.OnClickListener listener;
            switch (intentWrapper.type) {
                case IntentWrapper.DOZE:
                    message = "请允许" + appName + "忽略电池优化，以便在后台记录轨迹。";
                    listener = PathActivity$$Lambda$2.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.HUAWEI:
                    message = "请在受保护应用中打开" + appName + "，锁屏后仍可记录轨迹。";
                    listener = PathActivity$$Lambda$3.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.HUAWEI_GOD:
                    message = "请在启动管理中允许" + appName + "自动启动和后台活动。";
                    listener = PathActivity$$Lambda$4.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.XIAOMI:
                    message = "请在自启动管理中允许" + appName + "自动启动。";
                    listener = PathActivity$$Lambda$5.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.XIAOMI_GOD:
                    message = "请将" + appName + "的后台省电设为无限制。";
                    listener = PathActivity$$Lambda$6.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.SAMSUNG_L:
                    message = "请在电池设置中取消对" + appName + "的优化。";
                    listener = PathActivity$$Lambda$7.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.SAMSUNG_M:
                    message = "请将" + appName + "加入未监视的应用程序。";
                    listener = PathActivity$$Lambda$8.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.MEIZU:
                    message = "请在权限管理中允许" + appName + "后台运行。";
                    listener = PathActivity$$Lambda$9.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.MEIZU_GOD:
                    message = "请在待机耗电管理中允许" + appName + "待机时保持运行。";
                    listener = PathActivity$$Lambda$10.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.OPPO:
                    message = "请在自启动管理中允许" + appName + "自动启动。";
                    listener = PathActivity$$Lambda$11.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.OPPO_OLD:
                    message = "请在自启动管理中允许" + appName + "自动启动。";
                    listener = PathActivity$$Lambda$12.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.VIVO:
                    message = "请将" + appName + "加入后台高耗电白名单。";
                    listener = PathActivity$$Lambda$13.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.VIVO_GOD:
                    message = "请在后台自启动管理中允许" + appName + "自动启动。";
                    listener = PathActivity$$Lambda$14.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.GIONEE:
                    message = "请在系统管家中允许" + appName + "后台运行和自启动。";
                    listener = PathActivity$$Lambda$15.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.LETV:
                    message = "请在自启动管理中允许" + appName + "自动启动。";
                    listener = PathActivity$$Lambda$16.lambdaFactory$(this, intentWrapper);
                    break;
                case IntentWrapper.LETV_GOD:
                    message = "请在应用保护中允许" + appName + "后台运行。";
                    listener = PathActivity$$Lambda$17.lambdaFactory$(this, intentWrapper);
                    break;
                default:
                    continue;
            }
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(appName + "需要在后台记录轨迹")
                    .setMessage(message)
                    .setPositiveButton("去设置", listener)
                    .setNegativeButton("取消", null)
                    .show();
            shown++;
        }
        if (shown == 0) {
            showToast("本机没有需要设置的项目");
        }
    }

    void _lambda$whiteListMatters$0(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$1(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$2(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$3(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$4(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$5(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$6(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$7(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$8(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$9(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$10(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$11(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$12(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$13(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$14(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    void _lambda$whiteListMatters$15(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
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
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }
}
