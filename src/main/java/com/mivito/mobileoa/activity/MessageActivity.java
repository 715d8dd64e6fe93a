/*
 * Shows a paged, pull-to-refresh list of messages for one category and lets the user mark and
 * delete them. A presenter fetches pages of ten and deletes by id. It answers through
 * getMessageSuccess, deleteMessageSuccess or onError, which end the refresh or load-more state and
 * update mDatas, the list the adapter draws from. pageNow, loadingMore and hasMoreDate decide
 * which page is requested next and whether any more are requested at all. showOrClose switches an
 * edit mode that flips every item's show flag and reveals a delete/cancel bar. Selection changes
 * arrive as MessageEvent objects over RxBus.
 */
package com.mivito.mobileoa.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.Itemanimator.SlideInOutLeftItemAnimator;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.detail.DetailBusinessActivity;
import com.mivito.mobileoa.activity.detail.DetailCostActivity;
import com.mivito.mobileoa.activity.detail.DetailDailyActivity;
import com.mivito.mobileoa.activity.detail.DetailDoctorActivity;
import com.mivito.mobileoa.activity.detail.DetailMissionActivity;
import com.mivito.mobileoa.adapter.MessageAdapter;
import com.mivito.mobileoa.entity.MessageInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.event.MessageEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.MessageLoadedListener;
import com.mivito.mobileoa.presenter.MessagePresenter;
import com.mivito.mobileoa.presenter.impl.MessagePresenterImpl;
import com.mivito.mobileoa.utils.DbUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.MessageView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.ex.DbException;
import org.xutils.x;

import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the refresh delegate of the pull layout and as the view the presenter reports to.
 * Every getMessage or deleteMessage call ends in one of the presenter callbacks below.
 */
public class MessageActivity extends BaseSwipeBackActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, MessageView, MessageLoadedListener<MessageInfo> {
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    @InjectView(R.id.tv_fix)
    TextView fix;
    private MessageAdapter mAdapter;

    private MessagePresenter presenter;
    /**
     * Zero enables the delete toggle and resets the stored message count; any other value only
     * filters the request.
     */
    private int category;
    /**
     * This list is shared with the adapter, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<MessageInfo> mDatas = new ArrayList<>();
    /**
     * The page number is 1-based. Refresh resets it to 1, load-more raises it by one, and a failed
     * load-more lowers it again.
     */
    private int pageNow = 1;
    /**
     * Set to true once a later page comes back empty. After that, load-more stops at once until a
     * refresh clears the flag.
     */
    private boolean hasMoreDate;
    /**
     * Stays true while a load-more request is outstanding, so onError knows it must end load-more
     * and roll back pageNow.
     */
    private boolean loadingMore;
    private UserInfo userInfo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 for a missing key, so a missing extra behaves like category 0.
        category = extras.getInt("category");
    }

    private Handler handler;
    /**
     * Holds the items chosen at the last delete tap, so a successful delete removes exactly those
     * items from mDatas.
     */
    private List<MessageInfo> deleteArr=new ArrayList<>();

    @InjectView(R.id.rel_controller)RelativeLayout relController ;
    @InjectView(R.id.tv_delete)TextView tvDelete;
    @InjectView(R.id.tv_cancel)TextView tvCancel;
    @InjectView(R.id.lin_cancel)LinearLayout linCancel;
    @InjectView(R.id.lin_delete)LinearLayout linDelete;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription that writes into mDatas after the screen is gone.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading, empty and error views are placed over the recycler.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }


    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void initViewsAndEvents() {
        try {
            bgaRefreshLayout.setDelegate(this);
            // The second argument of the refresh view holder enables load-more, which drives
            // onBGARefreshLayoutBeginLoadingMore.
            BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
            bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
            handler = new Handler();
            presenter = new MessagePresenterImpl(getApplicationContext(),this);
            userInfo = UserInfo.getUser();
            // The delete toggle is shown only for category 0, but its text and style are set for
            // every category.
            if (category == 0) {
                fix.setVisibility(View.VISIBLE);
            }
            fix.setText("删除");
            fix.setTextColor(Color.WHITE);
            fix.setPadding(20, 10, 20, 10);
            fix.setBackgroundResource(R.drawable.corners_blue_bg_10dip);
            // The adapter receives mDatas itself, not a copy, so later edits to the list show up
            // after a notify call.
            mAdapter = new MessageAdapter(getApplicationContext(), R.layout.message_item, mDatas);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new SlideInOutLeftItemAnimator(recyclerView));
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.addItemDecoration(
                    new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getApplicationContext(), R.color.white)));
            mAdapter.setOnItemClickListener((view, position) -> {
                MessageInfo messageInfo = mAdapter.getItem(position);
                // Items without data do nothing. Otherwise the text before the first comma picks
                // the screen, and a type not listed falls through the switch with no action.
                if (messageInfo.getData() != null) {
                    // data is "<type>,<id or url>"
                    switch (messageInfo.getData().split(",")[0]) {
                        case "trip":
                            Bundle bundle1 = new Bundle();
                            // For the detail types, the part after the comma must parse as an
                            // integer and is passed under the key "id".
                            bundle1.putInt("id", Integer.valueOf(messageInfo.getData().split(",")[1]));
                            readyGo(DetailBusinessActivity.class, bundle1);
                            break;
                        case "task":
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("id", Integer.valueOf(messageInfo.getData().split(",")[1]));
                            readyGo(DetailMissionActivity.class, bundle2);
                            break;
                        case "cost":
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", Integer.valueOf(messageInfo.getData().split(",")[1]));
                            readyGo(DetailCostActivity.class, bundle);
                            break;
                        case "report":
                            Bundle bundle4 = new Bundle();
                            bundle4.putInt("id", Integer.valueOf(messageInfo.getData().split(",")[1]));
                            readyGo(DetailDailyActivity.class, bundle4);
                            break;
                        case "doctor":
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt("id", Integer.valueOf(messageInfo.getData().split(",")[1]));
                            readyGo(DetailDoctorActivity.class, bundle3);
                            break;
                        case "link":
                            Bundle extras = new Bundle();
                            extras.putString("BUNDLE_KEY_TITLE", "医路行");
                            extras.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", true);
                            // For links, the part after the first comma is opened as the URL in
                            // the web screen.
                            extras.putString("BUNDLE_KEY_URL", messageInfo.getData().split(",")[1]);
                            readyGo(BaseWebActivity.class, extras);
                            break;
                    }
                }
            });
            showProgressBar(getString(R.string.loading), false);
            // The first load asks for page 1 with ten items. The progress bar is closed in
            // getMessageSuccess or onError.
            getMessage(category, pageNow, 10);
            // Category 0 counts as reading the messages, so the unread count is reset. The user
            // record is saved for every category.
            if(category==0){
                userInfo.setMsgNum(0);
            }
            x.getDb(DbUtils.daoConfig).saveOrUpdate(userInfo);
            // The toggle and the cancel bar both call showOrClose. throttleFirst drops repeated
            // taps within 500 ms, so a double tap cannot switch edit mode twice.
            RxView.clicks(fix).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                showOrClose();
            });
            RxView.clicks(linCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                showOrClose();
            });
            RxView.clicks(linDelete).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                // Collects the ids of the selected items for the request, and the items themselves
                // into deleteArr for the later local removal.
                List<Integer> list=new ArrayList<>();
                deleteArr.clear();
                for(int i = 0; i < mDatas.size(); i++){
                    if(mDatas.get(i).isSelected()){
                        list.add(mDatas.get(i).getId());
                        deleteArr.add(mDatas.get(i));
                    }
                }
                Integer[] arr = new Integer[list.size()];
                arr = list.toArray(arr);
                // Without a selected item, only a toast is shown and no request is sent.
                if(arr.length==0){
                    showToast("删除的短信不能为空");
                }else {
                    showProgressBar(getString(R.string.loading), false);
                    deleteMessage(arr);
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Created after the try block, so the subscription exists even if saving the user throws
        // and skips the rest of the setup.
        subscriptions = new CompositeSubscription();
            // Copies each MessageEvent's selected flag onto every list entry with the same id.
            // Events for ids not in the list are ignored.
            subscriptions.add(RxBus.getRxBusSingleton().subscribe(o -> {
                if(o instanceof MessageEvent){
                    for(int i=0;i<mDatas.size();i++){
                        if(mDatas.get(i).getId() == ((MessageEvent) o).messageInfo.getId()){
                            mDatas.get(i).setIsSelected(((MessageEvent) o).messageInfo.isSelected());
                        }
                    }
                }
            }));
    }

    CompositeSubscription subscriptions;


    @Override
    public void onError(Throwable throwable) {
        // A failure on any request lands here and closes the progress bar, hides loading and ends
        // the refresh animation.
        closeProgressBar();
        hideLoading();
        if (bgaRefreshLayout != null) {
            bgaRefreshLayout.endRefreshing();
            if (loadingMore) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // Rolls back the page increment from a failed load-more, so the next attempt asks for the
        // same page again. For example, a failed load of page 3 sets pageNow back to 2.
        if (loadingMore) {
            loadingMore = false;
            pageNow = pageNow - 1;
        }
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }


    @Override
    public void getMessageSuccess(Result<MessageInfo> data) {
        // pageNow tells which animation to end: 1 means a refresh or first load, higher means
        // load-more.
        loadingMore = false;
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        closeProgressBar();
        List<MessageInfo> list = data.getContent();
        if (list.size() != 0) {
            // Page 1 replaces the list and hides any empty view, while later pages are appended.
            if (pageNow == 1) {
                mDatas.clear();
                toggleShowEmpty(false, null, null);
            }
            // When edit mode is on, new items get their show flag set and their selection cleared,
            // so they match the items already on screen.
            if(relController.getVisibility()== View.VISIBLE){
                for(int i = 0 ;i< list.size();i++){
                    list.get(i).setIsShow(true);
                    list.get(i).setIsSelected(false);
                }
            }
            mDatas.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty page 1 clears the list and shows the empty view. An empty later page sets
            // hasMoreDate, so, for example, after full pages 1 and 2 an empty page 3 stops further
            // load-more while pageNow stays 3.
            if (pageNow == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                toggleShowEmpty(true, getString(R.string.no_data), null);
            } else {
                hasMoreDate = true;
                showToast(getString(R.string.no_data));
            }
        }
    }

    @Override
    public void deleteMessageSuccess(Result<MessageInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        // Removes the items collected at the delete tap, then showOrClose leaves edit mode and
        // clears the remaining selections.
        mDatas.removeAll(deleteArr);
        mAdapter.notifyDataSetChanged();
        showOrClose();
    }




    @Override
    public void getMessage(int category, int pageNow, int pageSize) {
        // Forwards to the presenter, which answers through getMessageSuccess or onError.
        presenter.getMessage(category, pageNow, pageSize);
    }

    @Override
    public void deleteMessage(Integer[] arr) {
        presenter.deleteMessage(arr);
    }
    /**
     * Toggles edit mode. It flips each item's show flag and clears its selection, then shows or
     * hides the controller bar, depending on whether the bar is currently gone.
     */
    private void showOrClose(){
        for(int i =0;i<mDatas.size();i++){  //改变数据状态
            mDatas.get(i).setIsShow(!mDatas.get(i).isShow());
            mDatas.get(i).setIsSelected(false);
        }
        mAdapter.notifyDataSetChanged();
        if(relController.getVisibility()== View.GONE){
            // The height change waits for the next pre-draw pass, when the recycler's measured
            // height is current. The listener removes itself, so it runs only once.
            final ViewTreeObserver vto = recyclerView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    vto.removeOnPreDrawListener(this);
                    int height = recyclerView.getMeasuredHeight();
                    int width = recyclerView.getMeasuredWidth();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                    // Shrinks the recycler by 80 dp to make room for the controller bar, for
                    // example from 1600 px to 1360 px at a density of 3.
                    lp.height = height - DeviceUtil.dip2px(getApplicationContext(), 80);
                    recyclerView.setLayoutParams(lp);
                    recyclerView.invalidate();
                    return true;
                }
            });
            AnimationSet animSet = new AnimationSet(true);
            // The scale starts from the recycler's share of its parent, around the recycler's
            // centre in pixels. For example, a 1600 px recycler in an 1800 px parent gives b ≈
            // 0.89, and the bar grows from there to full size while fading in from 0.2 alpha over
            // 300 ms.
            float a = (float)recyclerView.getWidth()/((View)recyclerView.getParent()).getWidth();
            float b = (float)recyclerView.getHeight()/((View)recyclerView.getParent()).getHeight();
            float c = recyclerView.getX()+recyclerView.getWidth()/2;
            float d = recyclerView.getY()+recyclerView.getHeight()/2;
            ScaleAnimation sa = new ScaleAnimation(a, 1f, b, 1f, c, d);
            sa.setDuration(300);
            AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
            aa.setDuration(300);
            animSet.addAnimation(sa);
            animSet.addAnimation(aa);
            relController.startAnimation(animSet);
            relController.setVisibility(View.VISIBLE);
        }else {
            final ViewTreeObserver vto = recyclerView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    vto.removeOnPreDrawListener(this);
                    int height = recyclerView.getMeasuredHeight();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                    // Gives the 80 dp back, the reverse of the shrink on the opening path.
                    lp.height = DeviceUtil.dip2px(getApplicationContext(),80)+height;
                    recyclerView.setLayoutParams(lp);
                    recyclerView.invalidate();
                    return true;
                }
            });
            AnimationSet animSet = new AnimationSet(true);
            float a = (float)recyclerView.getWidth()/((View)recyclerView.getParent()).getWidth();
            float b = (float)recyclerView.getHeight()/((View)recyclerView.getParent()).getHeight();
            float c = recyclerView.getX()+recyclerView.getWidth()/2;
            float d = recyclerView.getY()+recyclerView.getHeight()/2;
            // The reverse of the opening animation: the bar scales down to the recycler's share of
            // the parent and fades out to 0 over 300 ms before it is hidden.
            ScaleAnimation sa = new ScaleAnimation(1f, a, 1f, b, c, d);
            sa.setDuration(300);
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setDuration(300);
            animSet.addAnimation(sa);
            animSet.addAnimation(aa);
            relController.startAnimation(animSet);
            relController.setVisibility(View.GONE);
        }

    }




    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-to-refresh starts again at page 1 and clears both flags, so load-more works again
        // after an earlier empty page.
        pageNow = 1;
        hasMoreDate = false;
        loadingMore = false;
        getMessage(category, pageNow, 10);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After an empty later page, load-more ends at once and returns false. Otherwise it
        // requests the next page and returns true to keep the load-more indicator running.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        } else {
            pageNow = pageNow + 1;
            loadingMore = true;
            getMessage(category, pageNow, 10);
            return true;
        }
    }
}
