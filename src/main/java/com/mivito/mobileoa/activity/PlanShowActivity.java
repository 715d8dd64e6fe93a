/*
 * Shows the plan slot that contains the current moment, read once when the views are built: its
 * planned time, its index among the day's checks, and whether a report has been stored for it. No
 * event, bus or network callback refreshes it afterwards, so the screen only changes when it is
 * opened again.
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
import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.utils.StringFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前行程: the day's plan record whose slot covers now (from the local plan table), with its
 * planned date and time, which check of the day it is, and whether its position has been
 * reported.
 */
public class PlanShowActivity extends BaseSwipeBackActivity {
    /**
     * Gives minute precision in the device's default time zone; getPlanDate is treated as epoch
     * milliseconds because it is wrapped in a Date.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_plan_show;
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) ButterKnife.findById(this, R.id.title)).setText(getResources().getString(R.string.plan_show));
        // The lookup uses the device clock, so a wrong system time selects the wrong slot or none
        // at all.
        PathRecordInfo pathRecordInfo = PathRecordInfo.findNow(System.currentTimeMillis());
        // findNow yields null when no slot covers the given time; a record's non-empty createDate
        // is what later counts as reported.
        if (pathRecordInfo == null) {
            // Returning here leaves the date, count and state views with whatever text the layout
            // gives them.
            showToast("没有行程");
            return;
        }
        ((TextView) ButterKnife.findById(this, R.id.tv_plan_date)).setText("计划时间：" + sdf.format(new Date(pathRecordInfo.getPlanDate())));
        ((TextView) ButterKnife.findById(this, R.id.tv_times)).setText("今日第" + pathRecordInfo.getTimes() + "次");
        ((TextView) ButterKnife.findById(this, R.id.tv_state)).setText(StringFormatUtils.isEmpty(pathRecordInfo.getCreateDate())
                ? "未上报" : "已上报：" + pathRecordInfo.getCreateDate());
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        // home_view is looked up by id here, not injected, and is the area the base class uses for
        // its loading states.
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
        // Together with the true returned above, this asks the base class for a slide from the
        // right when the screen opens and closes.
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
}
