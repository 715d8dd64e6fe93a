/*
 * Opens a full-screen pager of pictures at the one that was tapped. getBundleExtras reads the URL
 * list, turns the tapped URL into a page index and stores the thumbnail's bounds.
 * initViewsAndEvents hands all of them to GalleryAdapter and moves the pager to that index.
 * Base-class screen transitions are switched off.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.GalleryAdapter;

import java.util.Arrays;

/**
 * Full-screen pictures of a report, one page each, opened on the picture that was tapped. The
 * extras carry all picture URLs ("PHOTO_SOURCE_ID"), the tapped URL ("PHOTO_SELECT_POSITION") and
 * the tapped thumbnail's bounds on screen. A tap on a picture closes the gallery; a long press
 * offers to save it.
 */
public class GalleryActivity extends BaseSwipeBackActivity {
    @InjectView(R.id.viewpager)
    ViewPager viewPager;

    private String[] urls;
    private int position;
    private int locationX;
    private int locationY;
    private int locationW;
    private int locationH;

    @Override
    protected void getBundleExtras(Bundle extras) {
        urls = extras.getStringArray("PHOTO_SOURCE_ID");
        // A missing URL array becomes an empty one, so the lookup below and the adapter never get
        // null.
        if (urls == null) {
            urls = new String[0];
        }
        // the tapped picture comes as its URL; the pager wants its index
        position = Math.max(0, Arrays.asList(urls).indexOf(extras.getString("PHOTO_SELECT_POSITION")));
        // Missing bounds read as 0, the default of Bundle.getInt.
        locationX = extras.getInt("PHOTO_SELECT_X_TAG");
        locationY = extras.getInt("PHOTO_SELECT_Y_TAG");
        locationW = extras.getInt("PHOTO_SELECT_W_TAG");
        locationH = extras.getInt("PHOTO_SELECT_H_TAG");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_gallery;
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
        // The bounds go to the adapter in width, height, x, y order, not the order they were read
        // in.
        viewPager.setAdapter(new GalleryAdapter(this, urls, locationW, locationH, locationX, locationY, position));
        // Without this the pager would always open on the first picture, whichever one was tapped.
        viewPager.setCurrentItem(position);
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

    /**
     * The thumbnail and the pages fade in and out themselves.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.FADE;
    }
}
