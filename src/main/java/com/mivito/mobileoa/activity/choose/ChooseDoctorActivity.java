/*
 * Screen that lists doctors in pinyin order, lets the user jump by letter or filter by text, and
 * opens the next screen for the doctor tapped. Launch extras pick which presenter request runs
 * once the views are wired. Each result callback gives the list sort letters, sorts it, and stores
 * it in mDatas. mDatas is the single source that filtering, section lookup and the adapter read
 * from.
 */
package com.mivito.mobileoa.activity.choose;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.detail.DetailDoctorActivity;
import com.mivito.mobileoa.adapter.DoctorChooseAdapter;
import com.mivito.mobileoa.customview.SideBar;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.Dynmic;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.listener.ChooseDoctorListener;
import com.mivito.mobileoa.presenter.impl.DoctorPresenterImpl;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.DoctorView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择医生
 */
public class ChooseDoctorActivity extends BaseSwipeBackActivity<DoctorPresenterImpl> implements DoctorView, ChooseDoctorListener<DoctorInfo>,
        SectionIndexer {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.lv)
    ListView sortListView;
    @InjectView(R.id.filter_edit)
    MaterialEditText filterEdit;
    @InjectView(R.id.sidebar)
    SideBar sideBar;
    @InjectView(R.id.dialog)
    TextView dialog;
    /**
     * Target screen opened on item click when isDetail is false; it comes from the launching
     * extras.
     */
    private Class clazz;
    /**
     * Product and hospital are passed straight through to the next screen on item click.
     */
    private ProductionInfo production;
    private HospitalInfo hospital;
    private DoctorChooseAdapter adapter;
    /**
     * Current full doctor list; it is replaced by each result callback, and filtering always
     * starts from it.
     */
    private List<DoctorInfo> mDatas = new ArrayList<>();
    private UserInfo userInfo;
    //字符解析类
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Which request initViewsAndEvents sends. isAll is checked before isCampagin, and the product
     * request is the fallback.
     */
    private boolean isAll;
    /**
     * When true, a tap opens DetailDoctorActivity instead of clazz.
     */
    private boolean isDetail;
    private boolean isCampagin;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing boolean extras read as false. The hospital extra is read in every request
        // branch, and the production extra in the fallback one.
        clazz = (Class) extras.getSerializable("clazz");
        production = (ProductionInfo) extras.getSerializable("production");
        hospital = (HospitalInfo) extras.getSerializable("hospital");
        isAll = extras.getBoolean("isAll");
        isDetail = extras.getBoolean("isDetail");
        isCampagin = extras.getBoolean("isCampagin");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_production;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The view that loading, empty and error states are drawn over.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("选择医生");
        // The presenter reports back through this activity as a DoctorView, via the list callbacks
        // below.
        mvpPresenter = new DoctorPresenterImpl(getApplicationContext(), this);
        characterParser = new CharacterParser();
        pinyinComparator = new PinyinComparator();

        //设置触摸字母时显示的提示框
        sideBar.setTextView(dialog);
        //设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnTouchingLetterChangedListener(s -> {
            //该字母首次出现的位置
            int position = adapter.getPositionForSection(s.charAt(0));
            // The adapter returns -1 when no doctor has that letter, so the list is not moved.
            if (position != -1) {
                sortListView.setSelection(position);
            }
        });
        Collections.sort(mDatas, pinyinComparator);
        adapter = new DoctorChooseAdapter(getApplicationContext(), mDatas);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener((parent, view, position, id) -> {
            // The tap only continues when DelayUtils.isNotFastClick returns true.
            if (DelayUtils.isNotFastClick()) {
                Bundle bundle = new Bundle();
                // The doctor comes from the adapter by position, so it matches the filtered list
                // currently on screen.
                bundle.putSerializable("doctor", (DoctorInfo) adapter.getItem(position));
                bundle.putSerializable("production", production);
                bundle.putSerializable("hospital", hospital);
                if (isDetail) {
                    readyGo(DetailDoctorActivity.class, bundle);
                } else {
                    readyGo(clazz, bundle);
                }
            }
        });

        //根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        userInfo = UserInfo.getUser();
        // Example: isAll and isCampagin both true fetches all doctors for the hospital, and no
        // user id is used.
        if (isAll) {
            getAllDoctors(hospital.getId());
        } else if (isCampagin) {
            getCompetitionDoctors(userInfo.getId(), hospital.getId());
        } else {
            getDoctors(userInfo.getId(), production.getId(), hospital.getId());
        }
        // The loading view goes up after the request is sent. Each result callback and onError
        // hides it.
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

    /**
     * 为数据设置排序首字母并排序
     */
    private List<DoctorInfo> filledData(List<DoctorInfo> data) {

        for (int i = 0; i < data.size(); i++) {
            DoctorInfo sortModel = data.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(data.get(i).getName());
            // Only the first character of the spelling is used. Example: a spelling starting with
            // "z" gives "Z", while a leading digit gives "1", which then fails the A-Z test.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Any name whose first spelled character is not A-Z is grouped under "#".
                sortModel.setSortLetters("#");
            }
        }
        // Sorts the caller's list in place and returns that same list.
        Collections.sort(data, pinyinComparator);
        return data;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<DoctorInfo> filterDateList = new ArrayList<DoctorInfo>();

        // An empty filter reuses mDatas itself, so the sort below reorders mDatas in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mDatas;
        } else {
            filterDateList.clear();
            for (DoctorInfo sortModel : mDatas) {
                String name = sortModel.getName();
                // A doctor matches if the filter appears anywhere in the name or starts the name's
                // spelling. Both checks are case-sensitive, so "zh" matches a spelling starting
                // "zh" but not "Zh".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter gets only the matching subset. mDatas itself is left whole for the next
        // filter change.
        adapter.updateListView(filterDateList);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan of the unfiltered list that returns the first index whose sort letter equals
        // the section character, or -1 if none does.
        for (int i = 0; i < mDatas.size(); i++) {
            String sortStr = mDatas.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the sort letter's char code as the section. Example: "B" gives 66, the same
        // value getPositionForSection compares against.
        return mDatas.get(position).getSortLetters().charAt(0);
    }

    @Override
    public void getDoctors(List<DoctorInfo> doctors) {
        hideLoading();
        // An empty result shows the no-data view, and mDatas and the adapter keep their previous
        // contents.
        if (doctors.size() != 0) {
            // filledData sorts the incoming list in place, and that list becomes the new mDatas.
            mDatas = filledData(doctors);
            adapter.updateListView(mDatas);
        } else {
            toggleShowEmpty(true, getString(R.string.no_data), null);
        }

    }

    @Override
    public void getAllDoctors(List<DoctorInfo> doctors) {
        hideLoading();
        if (doctors.size() != 0) {
            mDatas = filledData(doctors);
            adapter.updateListView(mDatas);
        } else {
            toggleShowEmpty(true, getString(R.string.no_data), null);
        }
    }

    @Override
    public void getCompetitionDoctors(List<DoctorInfo> doctors) {
        hideLoading();
        if (doctors.size() != 0) {
            mDatas = filledData(doctors);
            adapter.updateListView(mDatas);
        } else {
            toggleShowEmpty(true, getString(R.string.no_data), null);
        }
    }

    @Override
    public void getDoctorsWithPage(List<DoctorInfo> doctors) {

    }

    @Override
    public void getDetialDoctors(JSONObject doctors) {

    }

    @Override
    public void loadDynmic(Result<Dynmic> llist) {

    }

    @Override
    public void completeDoctor(Result<DoctorInfo> tResult) {

    }

    @Override
    public void onError(Throwable e) {
        // Clears both the progress bar and the loading view before the exception is shown over the
        // loading target view.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    @Override
    public void getDoctors(int userId, int productionId, int hospitalId) {
        // The results of these presenter requests come back through the matching list callbacks
        // above.
        mvpPresenter.getDoctors(userId, productionId, hospitalId);
    }

    @Override
    public void getAllDoctors(int id) {
        mvpPresenter.getAllDoctors(id);
    }

    @Override
    public void getCompetitionDoctors(int userId, int hospitalId) {
        mvpPresenter.getCompetitionDoctors(userId, hospitalId);
    }

    @Override
    public void getDetialDoctors(int doctorid) {

    }

    @Override
    public void loadDynmic(int doctorId, int page, int pageSize) {

    }

    @Override
    public void getDoctorWithPage(String doctorName, String office, int page, int size) {

    }

    @Override
    public void completeDoctor(int id, String birthday, String email, String address,
                               String school, String card, String social, String researchFiel,
                               String literature, String specialty, String qualification, String position) {

    }

}
