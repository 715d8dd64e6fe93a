package com.mivito.mobileoa.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.presenter.CostPresenter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

/**
 * 销售分析
 */
public class AnalyzeActivity extends BaseSwipeBackActivity {
    private Activity activity;

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.lin_02)
    ImageView linHosptial;
    @InjectView(R.id.lin_01)
    ImageView linDoctor;
    @InjectView(R.id.lin_03)
    ImageView linYield;
    @InjectView(R.id.pop_root_layout)
    FrameLayout mainContent;

    CompositeSubscription subscriptions;

    CostInfo costInfo;
    CostPresenter costPresenter;
    /**
     * Background image for the root layout, taken from the "bitmap" extra of the starting intent;
     * it stays null if that extra is absent.
     */
    private Bitmap localBit;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads from getIntent() rather than the extras argument, so the bitmap comes from
        // whichever intent started this activity.
        localBit = getIntent().getParcelableExtra("bitmap");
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_analyze;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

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
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Sets the title, paints the passed-in bitmap behind the content, and wires the three entry
     * images to their analysis screens.
     */
    @Override
    protected void initViewsAndEvents() {
        title.setText("销售分析");
        // The drawable wraps localBit as is, so a missing extra leaves localBit null here.
        mainContent.setBackground(new BitmapDrawable(localBit));
        // throttleFirst keeps only the first click in each 500 ms window, so a quick double tap
        // opens the target screen once, not twice.
        RxView.clicks(linHosptial).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> readyGo(AnalyzeHoptialActivity.class));
        RxView.clicks(linDoctor).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> readyGo(AnalyzeDoctorActivity.class));
        RxView.clicks(linYield).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> readyGo(AnalyzeRateActivity.class));
    }

}
