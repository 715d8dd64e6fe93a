/*
 * Screen that lists menu entries and marks those whose names appear in a list handed over in the
 * launch extras. getBundleExtras stores that list. initViewsAndEvents sets the title and confirm
 * text and starts a HomeContainerPresenterImpl. initializeHome receives a full category list
 * through the CommonContainerView interface, flags the matching entries and binds them to a
 * MenuAllAdapter.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.MenuAllAdapter;
import com.mivito.mobileoa.entity.Meun;
import com.mivito.mobileoa.presenter.Presenter;
import com.mivito.mobileoa.presenter.impl.HomeContainerPresenterImpl;
import com.mivito.mobileoa.view.CommonContainerView;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseSwipeBackActivity implements CommonContainerView {
    public static final String INTENT_MENU_DATA_TAG = "INTENT_MENU_DATA_TAG";
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.lv)
    ListView lv;
    private MenuAllAdapter mAdapter;
    /**
     * Holds the menus passed in by the launching screen. initializeHome compares against them by
     * name.
     */
    private ArrayList<Meun> mDatas=new ArrayList<>();
    private Presenter mHomeContainerPresenter = null;
    @Override
    protected void getBundleExtras(Bundle extras) {
        // The cast is unchecked, so the caller must store an ArrayList<Meun> under
        // INTENT_MENU_DATA_TAG. getSerializable returns null when the key is absent.
        mDatas=(ArrayList<Meun>) extras.getSerializable(INTENT_MENU_DATA_TAG);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_menu;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText(getResources().getString(R.string.all_function));
        tvFix.setText(getResources().getString(R.string.sure));
        // The confirm text just closes the screen.
        tvFix.setOnClickListener(v -> finish());
        mHomeContainerPresenter = new HomeContainerPresenterImpl(mContext, this,false);
        mHomeContainerPresenter.initialized();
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
     * Opts into the base class's pending-transition override, using the RIGHT mode returned below.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public void initializeHome(List<Meun> categoryList) {
        // Each entry is reset to false before matching, so stale flags do not survive. Example:
        // mDatas names {A, C} and categoryList {A, B, C} leave A and C shown and B hidden.
        for(int i=0;i<categoryList.size();i++){
            categoryList.get(i).setShow(false);
            for (int j=0;j<mDatas.size();j++){
                if(mDatas.get(j).getName().equals(categoryList.get(i).getName())){
                    categoryList.get(i).setShow(true);
                }
            }
        }
        // A new adapter is built on each call, replacing whatever the list view held before.
        mAdapter=new MenuAllAdapter(this,categoryList,R.layout.menu_item,true);
        lv.setAdapter(mAdapter);
    }

    /**
     * Delete and add callbacks are ignored on this screen.
     */
    @Override
    public void deleteHome(int position) {

    }

    @Override
    public void addHome(Meun meun) {

    }
}
