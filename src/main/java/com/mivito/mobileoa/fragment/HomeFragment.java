/*
 * Shows the home menu as a draggable three-column grid and keeps it in step with menu changes.
 * initViewsAndEvents creates the presenter and asks it for data. initializeHome receives the list
 * and builds the adapter and drag helper. The same list and adapter are then passed back to the
 * presenter for each add or delete. Add and delete requests arrive as MenuEvents on the RxBus
 * while the fragment is started, and the add button opens MenuActivity with the current list.
 */
package com.mivito.mobileoa.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.MenuActivity;
import com.mivito.mobileoa.adapter.DragAdapter;
import com.mivito.mobileoa.customview.itemhelp.OnStartDragListener;
import com.mivito.mobileoa.customview.itemhelp.SimpleItemTouchHelperCallback;
import com.mivito.mobileoa.customview.itemhelp.divider.DividerGridItemDecoration;
import com.mivito.mobileoa.entity.Meun;
import com.mivito.mobileoa.event.MenuEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.presenter.HomeContainerPresenter;
import com.mivito.mobileoa.presenter.impl.HomeContainerPresenterImpl;
import com.mivito.mobileoa.view.CommonContainerView;
import com.jakewharton.rxbinding.view.RxView;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class HomeFragment extends BaseFragment implements CommonContainerView,OnStartDragListener{

    @InjectView(R.id.rv)
    RecyclerView mRecycle;
    @InjectView(R.id.btn_add)
    FloatingActionButton btnAdd;
    private List<Meun> mDatas;
    private DragAdapter mAdapter;
    private ItemTouchHelper mItenHelper;
    /**
     * 首页的Presenter
     */
    private HomeContainerPresenter mHomeContainerPresenter = null;

    /**
     * 事件订阅
     */
    private CompositeSubscription subscriptions;

    @Override
    public void onStart() {
        super.onStart();
        //打开所有注册的订阅
        subscriptions = new CompositeSubscription();

        // The bus listener lives from onStart to onStop. A new CompositeSubscription is made on
        // each start because an unsubscribed one cannot be reused.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Other event types on the shared bus are ignored. isAdd chooses between adding
                // the carried meun and deleting at the carried position.
                if (event instanceof MenuEvent){
                    if (((MenuEvent)event).isAdd){
                        //添加首页Home
                        addHome(((MenuEvent) event).meun);
                    }else {
                        //删除首页Home
                        deleteHome(((MenuEvent) event).position);
                    }

                }
            }
        }));
    }

    /**
     * 关闭自身的订阅
     */
    @Override
    public void onStop() {
        super.onStop();
        // Drops every listener added in onStart, so menu events are not handled while the fragment
        // is stopped.
        subscriptions.unsubscribe();
    }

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
        // Looked up from the activity, not from this fragment's own view.
        return ButterKnife.findById(getActivity(), R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {

        /**
         * 依赖注入
         */
        mHomeContainerPresenter = new HomeContainerPresenterImpl(mContext, this, true);
        /**
         * 请求数据
         */
        mHomeContainerPresenter.initialized();

        // throttleFirst lets through only the first click in each one-second window, so a quick
        // double tap opens MenuActivity once.
        RxView.clicks(btnAdd).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Bundle bundle = new Bundle();
                        // MenuActivity gets the list under this key. The cast is needed because
                        // the List type itself is not Serializable.
                        bundle.putSerializable("INTENT_MENU_DATA_TAG",(Serializable)mDatas);
                        readyGo(MenuActivity.class,bundle);
                    }
                });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }


    @Override
    protected boolean isBindEventBusHere() {
        // Events come through RxBus in onStart rather than through the base class's event bus.
        return false;
    }


    /**
     * 初始化Home(首页的MainContainer)
     * @param categoryList
     */
    @Override
    public void initializeHome(List<Meun> categoryList) {

        // The list is kept by reference, so the adapter, the presenter calls and the menu launch
        // all share one list.
        this.mDatas = categoryList;
        mAdapter = new DragAdapter(getActivity(),mDatas,this);
        mRecycle.setAdapter(mAdapter);
        mRecycle.setItemAnimator(new DefaultItemAnimator());
        mRecycle.setLayoutManager(new GridLayoutManager(getActivity(),3));
        mRecycle.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        // The callback gets the adapter so that moves and swipes reach it. onStartDrag uses
        // mItenHelper, so dragging works only after this has run.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItenHelper = new ItemTouchHelper(callback);
        mItenHelper.attachToRecyclerView(mRecycle);
    }

    @Override

    public void deleteHome(int position) {
        // Delete and add both hand the presenter the shared list and adapter to update, so both
        // need initializeHome to have run first.
        mHomeContainerPresenter.deleteHome(getContext(), mDatas, position, mAdapter);
    }

    @Override
    public void addHome(Meun meun) {
        mHomeContainerPresenter.addHome(getContext(),mDatas,meun,mAdapter);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by DragAdapter, which was given this fragment as its OnStartDragListener, to
        // begin dragging the touched item.
        mItenHelper.startDrag(viewHolder);
    }
}
