/*
 * Screen that shows a paged search result, either hospitals or doctors, chosen once by the type
 * extra. getBundleExtras stores the search filters, and initViewsAndEvents builds the matching
 * adapter and starts loading page 1. The pull-to-refresh delegate methods reset or advance the
 * shared page counter, then call the same request methods. Those requests go to a presenter, which
 * answers through getHospitals, getDoctorsWithPage or onError. The answering method ends the
 * indicator that matches the current page, then either replaces the list for page 1 or appends to
 * it. The hasMoreDate flag, set when a later page comes back empty, makes further load-more
 * gestures end at once until a refresh clears it.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChooseDoctorActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.detail.DetailDoctorActivity;
import com.mivito.mobileoa.adapter.DoctorInfoAdapter;
import com.mivito.mobileoa.adapter.HospitalAdapter;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.Dynmic;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.listener.ChooseDoctorListener;
import com.mivito.mobileoa.listener.ChooseHosptialListener;
import com.mivito.mobileoa.presenter.DoctorPresenter;
import com.mivito.mobileoa.presenter.HospitalPresenter;
import com.mivito.mobileoa.presenter.impl.DoctorPresenterImpl;
import com.mivito.mobileoa.presenter.impl.HospitalPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.DoctorView;
import com.mivito.mobileoa.view.HosptialView;

import java.util.ArrayList;
import java.util.List;

public class ContactResultActivity extends BaseSwipeBackActivity implements DoctorView,
        HosptialView,
        ChooseDoctorListener<DoctorInfo>,
        ChooseHosptialListener<HospitalInfo>,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Filled by ContactResultActivity$$ViewInjector; the callbacks below still check
     * bgaRefreshLayout for null before using it.
     */
    @InjectView(R.id.iv_search) ImageView ivSearch;
    @InjectView(R.id.rl_modulename_refresh) BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.rv) RecyclerView recyclerView;

    private HospitalPresenter hospitalPresenter;
    private HospitalAdapter adapter;
    /**
     * Backing list handed to HospitalAdapter; after getHospitals changes it, the adapter is told
     * to redraw through notifyDataSetChanged.
     */
    private List<HospitalInfo> mDatasContact = new ArrayList<>();
    /**
     * 1-based page number shared by both modes, holding the page whose response is awaited;
     * callbacks use page == 1 to tell a first load or refresh from a load-more.
     */
    private int page = 1;
    /**
     * Becomes true once a page after the first returns no rows; onBGARefreshLayoutBeginLoadingMore
     * then refuses to load, and a refresh sets it back to false.
     */
    private boolean hasMoreDate;
    /**
     * Chooses hospital or doctor mode for the whole screen; it is compared with the same literal
     * in initViewsAndEvents and in both refresh callbacks.
     */
    private String type;
    private String name;
    private String hospitalLevel;
    private String province;
    private String city;


    private DoctorInfoAdapter doctorInfoAdapter;
    /**
     * Backing list for DoctorInfoAdapter, used only when type is not the hospital literal.
     */
    private List<DoctorInfo> mDatasDoctor = new ArrayList<>();
    private DoctorPresenter doctorPresenter;

    /**
     * Department filter, read from the "ks" extra and passed only to the doctor query.
     */
    private String office;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A key missing from extras leaves its field null; type must be present, because equals is
        // later called on it.
        type = extras.getString("type");
        name = extras.getString("name");
        office = extras.getString("ks");
        hospitalLevel = extras.getString("level");
        // The province value is read from the key spelled "provice", so callers must use that
        // exact key.
        province = extras.getString("provice");
        city = extras.getString("city");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_contact_result;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The view handed to the loading and empty-state helpers; onError also passes it to
        // ExceptionUtils.
        return ButterKnife.findById(this,R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        bgaRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);

        hospitalPresenter = new HospitalPresenterImpl(getApplicationContext(),this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, 1,
                10,
                ContextCompat.getColor(getApplicationContext(),R.color.white)));

        hospitalPresenter = new HospitalPresenterImpl(getApplicationContext(),this);
        doctorPresenter = new DoctorPresenterImpl(getApplicationContext(),this);

        // Any value other than this literal falls into the doctor branch, and a null type throws
        // here.
        if (type.equals("医院")) {
            adapter = new HospitalAdapter(getApplicationContext(), R.layout.hospital_item, mDatasContact);
            adapter.setSingleChoose(false);
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    // position indexes mDatasContact directly, so it is valid only because the
                    // adapter was built on this same list.
                    bundle.putSerializable("hospital",mDatasContact.get(position));
                    bundle.putBoolean("isAll",true);
                    bundle.putBoolean("isDetail",true);
                    readyGo(ChooseDoctorActivity.class,bundle);
                }
            });
            recyclerView.setAdapter(adapter);
            showLoading(getString(R.string.loading));
            // First request: product id 0, page 1, 10 rows, filtered by name, level, province and
            // city; the answer arrives in getHospitals or onError.
            getHosptials(0, page, 10, name, hospitalLevel, province, city);
        }else {
            // Doctor rows reuse the hospital_item layout, and clicks index mDatasDoctor by
            // position in the same way.
            doctorInfoAdapter = new DoctorInfoAdapter(getApplicationContext(),R.layout.hospital_item,mDatasDoctor);
            doctorInfoAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("doctor",mDatasDoctor.get(position));
                    readyGo(DetailDoctorActivity.class,bundle);
                }
            });
            recyclerView.setAdapter(doctorInfoAdapter);

            showLoading(getString(R.string.loading));
            // Asks for page 1 of 10 doctors matching name and office; results come back through
            // getDoctorsWithPage.
            getDoctorWithPage(name,office,page,10);
        }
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    /**
     * The DoctorView callbacks left empty here answer requests this screen never makes; only
     * getDoctorsWithPage receives data.
     */
    @Override
    public void getDoctors(List<DoctorInfo> doctors) {

    }

    @Override
    public void getAllDoctors(List<DoctorInfo> doctors) {

    }

    @Override
    public void getCompetitionDoctors(List<DoctorInfo> doctors) {

    }

    @Override
    public void getDoctorsWithPage(List<DoctorInfo> doctors) {
        // Both loading indicators are closed before the result is inspected, whether it is empty
        // or not.
        hideLoading();
        closeProgressBar();
        // page == 1 means this answers a first load or refresh, so the pull-down header ends;
        // otherwise the load-more footer ends.
        if (page == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // doctors must not be null, since size() is called on it.
        List<DoctorInfo> list = doctors;
        if (list.size() != 0) {
            // Page 1 replaces the list and later pages append: with 10 rows shown and page 2
            // returning 10, the list grows to 20.
            if (page == 1) {
                mDatasDoctor.clear();
            }
            mDatasDoctor.addAll(list);
            doctorInfoAdapter.notifyDataSetChanged();
        } else {
            // An empty first page shows the empty view. An empty later page sets hasMoreDate and
            // leaves page at that number, so an empty page 3 keeps page at 3 until a refresh
            // resets it to 1.
            if (page == 1) {
                toggleShowEmpty(true, getString(R.string.no_data), null);
            } else {
                hasMoreDate = true;
                showToast(getString(R.string.no_data));
            }
        }
    }

    @Override
    public void getDetialDoctors(JSONObject jsonObject) {

    }

    @Override
    public void loadDynmic(Result<Dynmic> result) {

    }

    @Override
    public void completeDoctor(Result<DoctorInfo> result) {

    }

    /**
     * Same flow as getDoctorsWithPage, but the rows come from data.getContent() and fill
     * mDatasContact for HospitalAdapter.
     */
    @Override
    public void getHospitals(Result<HospitalInfo> data) {
        hideLoading();
        closeProgressBar();
        if (page == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
        // getContent() must return a non-null list, since size() is called on it.
        List<HospitalInfo> list = data.getContent();
        if (list.size() != 0) {
            if (page == 1) {
                mDatasContact.clear();
            }
            mDatasContact.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                toggleShowEmpty(true, getString(R.string.no_data), null);
            } else {
                hasMoreDate = true;
                showToast(getString(R.string.no_data));
            }
        }
    }

    /**
     * This is shared by both presenters. It ends whichever indicator matches the current page, and
     * rolls page back after a failed load-more so the next attempt requests the same page again.
     */
    @Override
    public void onError(Throwable throwable) {
        if (page == 1) {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endRefreshing();
            }
        } else {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.endLoadingMore();
            }
            page--;
        }
        closeProgressBar();
        hideLoading();
        // The failure goes to ExceptionUtils together with the loading target view, after every
        // indicator has been closed.
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    /**
     * These request methods stay empty because nothing on this screen calls them; only
     * getDoctorWithPage and getHosptials forward to a presenter.
     */
    @Override
    public void getDoctors(int userId, int productionId, int HospitalId) {

    }

    @Override
    public void getAllDoctors(int id) {

    }

    @Override
    public void getCompetitionDoctors(int userId, int HospitalId) {

    }

    @Override
    public void getDoctorWithPage(String doctorName, String office, int page, int size) {
        // Forwards to the presenter built in initViewsAndEvents; a call before that would hit a
        // null doctorPresenter.
        doctorPresenter.getDoctorWithPage(doctorName,office,page,size);
    }

    @Override
    public void getDetialDoctors(int id) {

    }

    @Override
    public void loadDynmic(int id, int page, int size) {

    }

    @Override
    public void completeDoctor(int id, String birthday, String email, String address, String school, String card, String social, String researchFiel, String literature, String specialty, String qualification, String position) {

    }

    @Override
    public void getHosptials(int productionId, int pageNow, int size, String hospitalName, String hospitalLevel, String province, String city) {
        // Forwards unchanged to the hospital presenter, whose answer arrives in getHospitals or
        // onError.
        hospitalPresenter.getHosptials(productionId, pageNow, size, hospitalName, hospitalLevel, province, city);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts at page 1 and clears hasMoreDate so load-more works again; the
        // callback then replaces the list instead of appending.
        page = 1;
        hasMoreDate = false;
        if (type.equals("医院")) {
            getHosptials(0, page, 10, name, hospitalLevel, province, city);
        }else {
            getDoctorWithPage(name,office,page,10);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After a later page came back empty, the footer is ended at once and false reports that
        // no load was started.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        } else {
            // page is advanced before the request so the callback sees the new number: from 1 it
            // becomes 2, and if that request fails, onError sets it back to 1.
            page++;
            if (type.equals("医院")) {
                getHosptials(0, page, 10, name, hospitalLevel, province, city);
            }else {
                getDoctorWithPage(name,office,page,10);
            }
            // true reports that a load is now running; a callback ends it later through
            // endLoadingMore.
            return true;
        }
    }
}
