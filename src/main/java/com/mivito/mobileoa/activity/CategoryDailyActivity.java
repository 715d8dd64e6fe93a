/*
 * Shows four rows and turns a tap on any of them into a launch of PublishDailyActivity, passing a
 * category index in the bundle. The base activity inflates the layout named by
 * getContentViewLayoutID, the rows are injected into the annotated fields, and initViewsAndEvents
 * wires the click streams. The remaining hooks are empty or return fixed flags for transitions and
 * event-bus binding.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.publish.PublishDailyActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class CategoryDailyActivity extends BaseSwipeBackActivity{
    /**
     * Each of these fields is filled by the view injector and stays null before injection and
     * after reset.
     */
    @InjectView(R.id.rel_day)
    RelativeLayout relDay;
    @InjectView(R.id.rel_week)
    RelativeLayout relWeek;
    @InjectView(R.id.rel_month)
    RelativeLayout relMonth;
    @InjectView(R.id.rel_share)
    RelativeLayout relShare;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_category_daily;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    /**
     * Each stream keeps only the first click in a 500 ms window, so taps at 0 ms and 300 ms open
     * one editor, while a third tap at 600 ms opens another. The indexes 0, 1, 2 and 3 follow the
     * order relDay, relWeek, relMonth, relShare and are stored under the key "category".
     */
    @Override
    protected void initViewsAndEvents() {
        // each entry opens the daily editor with its category index
        RxView.clicks(relDay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {Bundle bundle=new Bundle();bundle.putInt("category",0);readyGo(PublishDailyActivity.class,bundle);});
        RxView.clicks(relWeek)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid ->  {Bundle bundle=new Bundle();bundle.putInt("category",1);readyGo(PublishDailyActivity.class,bundle);});
        RxView.clicks(relMonth)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid ->  {Bundle bundle=new Bundle();bundle.putInt("category",2);readyGo(PublishDailyActivity.class,bundle);});
        RxView.clicks(relShare)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid ->  {Bundle bundle=new Bundle();bundle.putInt("category",3);readyGo(PublishDailyActivity.class,bundle);});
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

    /**
     * Together with the true returned by toggleOverridePendingTransition, this picks the RIGHT
     * mode for the base class's screen transitions.
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

}
