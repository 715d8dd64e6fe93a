/*
 * Fills a read-only profile screen from the locally stored user once, when the views are built.
 * The numeric position code is turned into a title word, and the other fields are printed as
 * stored with a Chinese label in front. Nothing is edited or sent, and no event or network
 * callback changes the screen later.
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
import com.mivito.mobileoa.entity.UserInfo;

/**
 * 个人信息: the signed-in user's details as stored at sign-in (name, position, telephone,
 * organisation, work number).
 */
public class UpdatInfoActivity extends BaseSwipeBackActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_updat_info;
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) ButterKnife.findById(this, R.id.title)).setText(getResources().getString(R.string.updat_info));
        UserInfo user = UserInfo.getUser();
        // Without a stored user only the title is set, and the fields keep their layout text.
        if (user == null) {
            return;
        }
        String zw;
        int position = user.getPosition();
        // Codes 0 to 3 map to fixed titles, and every other value, negative ones included, falls
        // through to 总经理; for instance, a position of 7 shows 总经理.
        if (position == 0) {
            zw = "代表";
        } else if (position == 1) {
            zw = "主管";
        } else if (position == 2) {
            zw = "经理";
        } else if (position == 3) {
            zw = "总监";
        } else {
            zw = "总经理";
        }
        ((TextView) ButterKnife.findById(this, R.id.tv_name)).setText("姓名：" + user.getName());
        ((TextView) ButterKnife.findById(this, R.id.tv_position)).setText("职位：" + zw);
        ((TextView) ButterKnife.findById(this, R.id.tv_telephone)).setText("电话：" + user.getTelephone());
        ((TextView) ButterKnife.findById(this, R.id.tv_org)).setText("部门：" + user.getOrgName());
        ((TextView) ButterKnife.findById(this, R.id.tv_work_id)).setText("工号：" + user.getWork_id());
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        // home_view is the area the base class uses for loading and empty states.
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
        // Together with the RIGHT mode below, this asks the base class for a slide transition on
        // entry and exit.
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
}
