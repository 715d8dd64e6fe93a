/*
 * Shows a paged, pull-to-refresh list of cost records and reloads it when filter criteria arrive
 * over the RxBus. Every fetch goes through getCostOpreate, which sends the stored filter fields
 * and page counters to the presenter. Results are handled by the list callback or onError, which
 * end the refresh or load-more animation and either replace the list (page 1) or append to it.
 * pageNow and hasMoreDate are shared by the refresh, load-more, bus and result paths, so each path
 * resets or adjusts them before requesting. Edit events swap a changed record in place without a
 * request.
 */
package com.mivito.mobileoa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.detail.DetailCostActivity;
import com.mivito.mobileoa.adapter.CostAdapter;
import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.event.CostEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.CostLoadedListener;
import com.mivito.mobileoa.presenter.impl.CostPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.CostView;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class CostSPFragment extends BaseFragment<CostPresenterImpl> implements CostView, CostLoadedListener<CostInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {

    @InjectView(R.id.home_view)
    RecyclerView recyclerView;

    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;

    private CompositeSubscription subscriptions;

    /**
     * 1-based page of the last request. Page 1 replaces the list and higher pages append; onError
     * steps it back after a failed later page.
     */
    private int pageNow = 1;
    private int pageSize = 10;
    private int pageTotal;
    private CostAdapter mAdapter;

    private ArrayList<CostInfo> mDatas = new ArrayList<>();
    /**
     * Set to true once a later page comes back empty. While it is true, load-more ends at once
     * without a request; refresh and filter events clear it.
     */
    private boolean hasMoreDate;

    /**
     * Current filter criteria, sent unchanged with every page request until a filter event
     * replaces them. remark is never taken from the event, so it keeps its initial value.
     */
    private String name = "";
    private HospitalInfo hosiptal;
    private DoctorInfo doctor;
    private ProductionInfo production;
    private String description = "";
    private String goal = "";
    private String remark = "";
    private int status=-99;

    @Override
    protected void onFirstUserVisible() {
        showLoading("正在加载请稍后");
        getCostOpreate(name, hosiptal, doctor, production, description, goal, status, remark, pageNow, pageSize);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    /**
     * Inflates the list layout itself and wires the refresh layout's delegate and header before
     * returning, so pull and load-more gestures call back into this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview, null);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        bgaRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);

        return view;
    }


    @Override
    protected View getLoadingTargetView() {
        // onError passes this view to ExceptionUtils as the place to show the failure state.
        return ButterKnife.findById(getActivity(), R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        mAdapter = new CostAdapter(getContext(), R.layout.cost_item, mDatas);
        // Looks the record up by position in mDatas, which the adapter shares, and passes its id
        // to the detail screen under the key "id".
        mAdapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", mDatas.get(position).getId());
            readyGo(DetailCostActivity.class, bundle);
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getContext(), R.color.white)));
        mvpPresenter = new CostPresenterImpl(getContext(), this);
        subscriptions = new CompositeSubscription();
        // Listens to every bus event but acts only on CostEvent. The subscription is kept so
        // onDestroy can stop it.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(event -> {
            if (event instanceof CostEvent) {
                if (((CostEvent) event).type == 1) {
                    // 修改成功
                    for (int i = 0; i < mDatas.size(); i++) {
                        // Replaces the first record whose id matches the edited one at the same
                        // index, so order is kept. For ids [5, 7, 9] and an edited 7, index 1 is
                        // removed and the new object is inserted at 1. With no match the list is
                        // unchanged.
                        if (mDatas.get(i).getId() == ((CostEvent) event).costInfo.getId()) {
                            mDatas.remove(i);
                            mDatas.add(i, ((CostEvent) event).costInfo);
                            break;
                        }
                    }
                }else if(((CostEvent) event).type == 4 && ((CostEvent) event).costInfo.getCategory()==1){
                    //  筛选
                    pageNow = 1;
                    showLoading("正在查询。。。");
                    //按条件筛选或重载后需重新定义hasMoreDate的值
                    hasMoreDate=false;
                    // Only category 1 events reach here. The new criteria are stored so refresh
                    // and load-more reuse them, and page 1 is requested.
                    production=((CostEvent) event).costInfo.getProduction();
                    hosiptal=((CostEvent) event).costInfo.getHospital();
                    doctor=((CostEvent) event).costInfo.getDoctor();
                    name=((CostEvent) event).costInfo.getName();
                    description=((CostEvent) event).costInfo.getDescription();
                    goal=((CostEvent) event).costInfo.getGoal();
                    status=((CostEvent) event).costInfo.getStatus();
                    getCostOpreate(name, hosiptal, doctor, production, description, goal, status, remark, pageNow, pageSize);
                }
                // Runs for every CostEvent, including ones that changed nothing.
                mAdapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_recycleview;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus subscription so events no longer touch this fragment's list or adapter
        // after it is destroyed.
        subscriptions.unsubscribe();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Empty: this fragment sends only getCostOpreate requests, so the other CostView callbacks do
     * nothing here.
     */
    @Override
    public void getCostOwn(List<CostInfo> List) {

    }

    @Override
    public void getCostOpreate(List<CostInfo> costList) {
        hideLoading();
        closeProgressBar();
        // Stops the animation that matches the request: the header refresh for page 1 and the
        // footer load-more for later pages. The null checks skip this if the layout is not bound.
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // A non-empty page 1 replaces the list and later pages append. An empty page 1 clears the
        // list and shows the empty state. An empty later page only sets hasMoreDate and shows a
        // toast, so load-more stops asking. For example, an empty result for pageNow 3 leaves the
        // items from pages 1 and 2 in place.
        if (costList.size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            mDatas.addAll(costList);
        } else {
            if (pageNow == 1) {
                mDatas.clear();
                toggleShowEmpty(true, "没有更多数据", null);
            } else {
                hasMoreDate=true;
                showToast("没有更多数据");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void createCost(Result<CostInfo> costInfoResult) {

    }

    @Override
    public void editCost(Result<CostInfo> costInfoResult) {

    }

    @Override
    public void getCost(CostInfo costInfo) {

    }

    @Override
    public void getCostCount(Size size) {

    }

    @Override
    public void successTask(Result<CostInfo> costInfoResult) {

    }

    @Override
    public void completeTask(Result<CostInfo> costInfoResult) {

    }

    @Override
    public void rejectTask(Result<CostInfo> costInfoResult) {

    }

    @Override
    public void deleteCost(Result<CostInfo> costInfoResult) {

    }


    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        if (pageNow == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            // Rolls back the failed page so the next load-more asks for it again: pageNow 3 fails
            // and drops to 2, and the next load-more raises it back to 3.
            pageNow--;
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), e);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1 with the stored filter and re-enables load-more.
        pageNow = 1;
        //按条件筛选后需重新定义hasMoreDate的值
        hasMoreDate=false;
        getCostOpreate(name, hosiptal, doctor, production, description, goal, status, remark, pageNow, pageSize);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When hasMoreDate is true, the footer is closed at once and no request is made; otherwise
        // the next page is requested.
        if(hasMoreDate){
            refreshLayout.endLoadingMore();
        }else {
            pageNow++;
            getCostOpreate(name, hosiptal, doctor, production, description, goal, status, remark, pageNow, pageSize);
        }
        // Returning true while a request is running leaves the footer showing until endLoadingMore is called.
        return !hasMoreDate;
    }


    @Override
    public void getCostOwn(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String description, String goal, int status, String remark, int page, int size) {

    }

    @Override
    public void getCostOpreate(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String description, String goal, int status, String remark, int page, int size) {
        // All list requests funnel through here. The presenter was created in initViewsAndEvents
        // with this fragment as its view.
        mvpPresenter.getCostOpreate(name, hospital, doctor, production, description, goal, status, remark, page, size);
    }


    @Override
    public void createCost(String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String cost, String description, String goal, String remark) {

    }

    @Override
    public void editCost(int id, String name, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String cost, String description, String goal, String remark) {

    }

    @Override
    public void deleteCost(int id) {

    }

    @Override
    public void getCost(int id) {

    }

    @Override
    public void getCostCount() {

    }

    @Override
    public void successCost(int id, String message, String cost) {

    }

    @Override
    public void backCost(int id, String message) {

    }

    @Override
    public void completeCost(int id, String message, String cost) {

    }


}
