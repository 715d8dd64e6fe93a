/*
 * Lists the plan records, one generated TextView each, inside the lin_flow container. Each row
 * shows the planned time as HH:mm, the record's times count and a state. The state depends on
 * whether the record has a creation date and whether its plan time has passed. The record that
 * findNow returns for the current moment is marked with an arrow. The list is built once during
 * view setup and is not refreshed while the screen stays open.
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
import android.widget.LinearLayout;

import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.utils.StringFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 流程图: the day's plan records in time order, one line each, telling which are done (their
 * position reported), which one is now, and which are still to come or were missed.
 */
public class FlowActivity extends BaseSwipeBackActivity {
    /**
     * Formats hours and minutes only, so two records at the same clock time on different days read
     * alike.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_flow;
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) ButterKnife.findById(this, R.id.title)).setText(getResources().getString(R.string.flow));
        LinearLayout linFlow = ButterKnife.findById(this, R.id.lin_flow);
        // One instant serves both findNow and the state checks below, so the arrow and the states
        // agree.
        long now = System.currentTimeMillis();
        PathRecordInfo current = PathRecordInfo.findNow(now);
        List<PathRecordInfo> list = PathRecordInfo.findAll();
        for (PathRecordInfo pathRecordInfo : list) {
            String state;
            // A non-empty creation date counts as done, whatever the plan time. Otherwise, a plan
            // time after now means not started, and one at or before now means not done. Example:
            // planned 09:00 with now at 10:00 and no creation date gives "未完成".
            if (!StringFormatUtils.isEmpty(pathRecordInfo.getCreateDate())) {
                state = "已完成";
            } else if (pathRecordInfo.getPlanDate() > now) {
                state = "未开始";
            } else {
                state = "未完成";
            }
            // Only the record that findNow returned gets the arrow; when it returns null, no row
            // is marked.
            if (current != null && current.getId() == pathRecordInfo.getId()) {
                state = state + "  ← 当前";
            }
            TextView item = new TextView(this);
            // Adds 16 pixels above and below each row; left and right stay at 0.
            item.setPadding(0, 16, 0, 16);
            item.setText(sdf.format(new Date(pathRecordInfo.getPlanDate())) + "  第" + pathRecordInfo.getTimes() + "次  " + state);
            linFlow.addView(item);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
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
