/*
 * Status screen that shows two lines of text taken from two static flags on MonitorService:
 * whether tracking runs and whether timed reporting is on. It does not watch them. It reads them
 * again each time it comes to the front, and takes no extras and no events.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.service.MonitorService;

/**
 * 轨迹控制: the state of the background tracking the main screen starts, read from
 * {@link MonitorService}: whether its service is running and whether the timed path check is on.
 */
public class ControlActivity extends BaseSwipeBackActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_control;
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) ButterKnife.findById(this, R.id.title)).setText(getResources().getString(R.string.control));
    }

    @Override
    protected void onResume() {
        // Reading the flags here rather than in initViewsAndEvents means returning to the screen,
        // such as after the service has been started or stopped elsewhere, shows the current
        // state.
        super.onResume();
        ((TextView) ButterKnife.findById(this, R.id.tv_running)).setText(MonitorService.isRunning ? "轨迹服务：运行中" : "轨迹服务：未运行");
        ((TextView) ButterKnife.findById(this, R.id.tv_check)).setText(MonitorService.isCheck ? "定时上报：已开启" : "定时上报：未开启");
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        // The base activity draws its loading and error states over this view.
        return ButterKnife.findById(this, R.id.home_view);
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
}
