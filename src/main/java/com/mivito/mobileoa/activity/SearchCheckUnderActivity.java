/*
 * Shows the attendance records of a group of people over a date range, one person at a time. The
 * date range and the person ids come from the launching intent. initViewsAndEvents sets up a
 * pinned-header list for records and a RecyclerView of people, then asks the presenter for all
 * records in one request. The reply reaches loadUnderRecord(List), which builds the list of
 * distinct people, groups the records by person id into map and shows the first person's records.
 * Tapping a person copies that person's group from map into mDatas, the list the record adapter
 * draws from.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.PersonUnderAdaper;
import com.mivito.mobileoa.adapter.PinnedHeaderCheckAdapter;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.customview.PinnedHeaderListView;
import com.mivito.mobileoa.entity.CheckInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.listener.CheckLoadedListener;
import com.mivito.mobileoa.presenter.CheckPresenter;
import com.mivito.mobileoa.presenter.impl.CheckPresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.CheckView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCheckUnderActivity extends BaseSwipeBackActivity implements CheckView,CheckLoadedListener<Result<CheckInfo>>{

    @InjectView(R.id.recyclerview_category)
    RecyclerView mRecyclerView;
    @InjectView(R.id.lv)
    PinnedHeaderListView lv;
    @InjectView(R.id.title)
    TextView title;
    /**
     * Person ids sent with the request; filled in getBundleExtras.
     */
    private JSONArray ids = new JSONArray();
    private String startDate;
    private String endDate;
    /**
     * Date patterns handed to DateUtils to reformat the dates received in the bundle.
     */
    private String sdf = "yyyy-MM-dd HH:mm:ss";
    private String sdf2 = "yyyy-MM-dd HH:mm";
    private CheckPresenter checkPresenter;
    private ArrayList<PersonInfo> mUsers = new ArrayList<>();
    private PersonUnderAdaper userAdapter;
    private List<CheckInfo> mDatas = new ArrayList<>();
    private PinnedHeaderCheckAdapter mAdapter;


    /**
     * Records grouped by the id of the person they belong to. It is filled in
     * loadUnderRecord(List) and read when a person is tapped.
     */
    Map<Integer,List<CheckInfo>> map = new HashMap<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both dates go through the same conversion, using the two patterns declared above.
        startDate = DateUtils.formatSdfToSdf2(extras.getString("startDate"), sdf2, sdf);
        endDate = DateUtils.formatSdfToSdf2(extras.getString("endDate"), sdf2, sdf);
        // The ids come from the intent rather than the bundle argument. They must be present,
        // since the loop below iterates the list directly.
        ArrayList<Integer> list = (ArrayList) getIntent().getSerializableExtra("ids");
        for (Integer i : list){
            ids.add(i);
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_check_under;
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
        title.setText("考勤记录");
        checkPresenter = new CheckPresenterImpl(getApplicationContext(), this, this);

        mAdapter = new PinnedHeaderCheckAdapter(getApplicationContext(), mDatas, R.layout.pinned_head_check_item);
        View HeaderView = getLayoutInflater().inflate(R.layout.check_item_head, lv, false);
        lv.setPinnedHeader(HeaderView);
        lv.setAdapter(mAdapter);
        // The same adapter also receives the list's scroll events.
        lv.setOnScrollListener(mAdapter);

        userAdapter = new PersonUnderAdaper(getApplicationContext(),R.layout.user_across_item,mUsers);
        userAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only one person is marked selected at a time: all are cleared, then the tapped
                // one is set.
                for (PersonInfo p : mUsers){
                    p.setIsSelected(false);
                }
                mUsers.get(position).setIsSelected(true);
                userAdapter.notifyDataSetChanged();
                mDatas.clear();
                // Swaps the shown records for the tapped person's group. Each person in mUsers has
                // a map entry, created when the records loaded.
                mDatas.addAll(map.get(mUsers.get(position).getId()));
                mAdapter.notifyDataSetChanged();
            }
        });
        //设置adapter
        mRecyclerView.setAdapter(userAdapter);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //添加分割线
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(
                getApplicationContext(), R.color.white)));

        // One request covers every id and the whole range, with no paging.
        loadUnderRecord(startDate,endDate,ids);

        showLoading(getResources().getString(R.string.loading));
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
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    public void checkIn(double longitude, double latitude, String name) {

    }

    @Override
    public void checkRecord(String startDate, String endDate, int page, int size) {

    }

    @Override
    public void loadUnderRecord(String startDate, String endDate, JSONArray ids) {
        checkPresenter.loadUnderRecord(startDate,endDate,ids);
    }

    @Override
    public void myCheckRecord(String startDate, String endDate, int page, int size) {

    }

    @Override
    public void getSubordinates() {

    }

    @Override
    public void onCheckSuccess(Result<CheckInfo> data) {

    }

    @Override
    public void onError(Throwable throwable) {
        closeProgressBar();
        hideLoading();
        // ExceptionUtils shows the failure over the home_view target.
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void checkRecord(List<CheckInfo> list) {

    }

    @Override
    public void loadUnderRecord(List<CheckInfo> list) {
        hideLoading();
        if (list.size() != 0){
            // Builds mUsers as the distinct owners in first-seen order; for example, owners A, A,
            // B, A, C give A, B, C. The inner loop stops at the first id match and adds the owner
            // only after the last entry was checked without a match.
            mUsers.add(list.get(0).getBelongTo());
            for (CheckInfo cu : list){
                for (int i = 0;i<mUsers.size();i++){
                    if (mUsers.get(i).getId() == cu.getBelongTo().getId()){
                        break;
                    }
                    if (i == mUsers.size()-1){
                        mUsers.add(cu.getBelongTo());
                    }
                }
            }
            for (int i = 0;i<mUsers.size();i++){
                // Each person gets an empty list first, so the grouping below finds an entry for
                // every record.
                map.put(mUsers.get(i).getId(),new ArrayList<CheckInfo>());
            }

            for (CheckInfo cu : list){
                map.get(cu.getBelongTo().getId()).add(cu);
            }

            // The first person starts out selected, with their records shown.
            mUsers.get(0).setIsSelected(true);
            userAdapter.notifyDataSetChanged();
            mDatas.addAll(map.get(mUsers.get(0).getId()));
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty reply shows the no-data view instead of any list.
            showNoData("没有更多数据",null);
        }
    }

    @Override
    public void myCheckRecord(List<CheckInfo> list) {

    }

    @Override
    public void getSubordinates(List<PersonInfo> list) {

    }
}
