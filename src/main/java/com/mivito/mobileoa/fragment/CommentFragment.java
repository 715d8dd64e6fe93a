/*
 * Hosts two comment lists, one per tab, inside a swipeable pager with a tab strip above it. Once
 * views are bound, initViewsAndEvents fills parallel lists of child fragments and tab titles. It
 * then gives the pager an inner adapter that reads both lists by position, and links the tab strip
 * to the pager so the tabs follow paging. The visibility and event hooks are left empty.
 */
package com.mivito.mobileoa.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.InjectView;

import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.CustomViewPager;
import com.mivito.mobileoa.customview.smartlayout.SmartTabLayout;
import com.mivito.mobileoa.fragment.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment {

    private List<Fragment> fragmentList = new ArrayList<>();

    @InjectView(R.id.container)
    public CustomViewPager container;

    @InjectView(R.id.fragment_images_tab_smart)
    SmartTabLayout mSmartTabLayout;

    CommentForMeFragment commentForMeFragment = new CommentForMeFragment();
    MyCommentFragment myCommentFragment = new MyCommentFragment();

    /**
     * Holds the tab titles in the same order as fragmentList. getPageTitle indexes this list with
     * the pager position, so the two lists must stay equal in length.
     */
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        fragmentList.add(commentForMeFragment);
        fragmentList.add(myCommentFragment);

        titleList.add("评论我的");
        titleList.add("我评论的");

        // The limit equals the page count (2), so both child fragments stay alive while the other
        // tab is shown.
        container.setOffscreenPageLimit(fragmentList.size());
        container.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));

        // Done after setAdapter because the tab strip takes its tabs from the pager's adapter.
        mSmartTabLayout.setViewPager(container);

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
    protected int getContentViewLayoutID() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
