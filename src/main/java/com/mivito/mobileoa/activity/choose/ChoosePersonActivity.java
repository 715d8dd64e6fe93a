/*
 * Shows a sorted, letter-indexed list of people to pick from, either one at a time or as a
 * multi-selection that can include organisations. initViewsAndEvents applies the flags read in
 * getBundleExtras to the views, creates the presenter and asks it for all people or only
 * subordinates. allPersonsSuccess then gives each person a sort letter, sorts the list and
 * re-marks people passed in under "persons". selectList is shared by the list taps, the bottom
 * strip adapter and onActivityResult, and updateAll must run after each change so both adapters
 * and the confirm label agree. The confirm button returns persons and orgs as the activity result,
 * while the department row opens ChoosePersonWithOrgActivity and merges what it returns.
 */
package com.mivito.mobileoa.activity.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.PersonBottomAdapter;
import com.mivito.mobileoa.adapter.PersonChooseAdapter;
import com.mivito.mobileoa.customview.SideBar;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.listener.ChooseLoadedListener;
import com.mivito.mobileoa.presenter.impl.ChoosePresenterImpl;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.ChooseView;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.unnamed.b.atv.model.TreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * @describe 所有人列表，通讯录
 */
public class ChoosePersonActivity extends BaseSwipeBackActivity<ChoosePresenterImpl> implements ChooseView, ChooseLoadedListener<PersonInfo>, SectionIndexer {

    @InjectView(R.id.lv)
    ListView sortListView;
    @InjectView(R.id.filter_edit)
    MaterialEditText filterEdit;
    @InjectView(R.id.sidebar)
    SideBar sideBar;
    @InjectView(R.id.dialog)
    TextView dialog;
    @InjectView(R.id.rel_dept)
    RelativeLayout relDept;
    @InjectView(R.id.lv_select)
    RecyclerView lvSelect;
    @InjectView(R.id.tv_sure)
    TextView tvSure;
    @InjectView(R.id.rel_pool)
    RelativeLayout relPool;
    @InjectView(R.id.fl_content)
    FrameLayout flContent;
    /**
     * Backs sortListView; it is created in initViewsAndEvents and given either mDatas or a
     * filtered subset through updateListView.
     */
    private PersonChooseAdapter adapter;

    /**
     * Turns a name into its pinyin; used both for sort letters and for matching filter text.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Every loaded person, replaced by allPersonsSuccess; filterData searches it and
     * getPositionForSection scans it.
     */
    private List<PersonInfo> mDatas = new ArrayList<>();

    /**
     * The current picks; this same list object is given to bottomAdapter, so additions and
     * removals here show in the strip once updateAll notifies it.
     */
    private List<PersonInfo> selectList = new ArrayList<>();
    /**
     * Organisations returned by the department screen when not in combined mode; each also appears
     * in selectList as a person entry wrapping it.
     */
    private List<OrgInfo.Org> orgs = new ArrayList<>();
    private List<PersonInfo> fromOrgList = new ArrayList<>();
    private PersonBottomAdapter bottomAdapter;

    /**
     * People preselected by the caller; matched by id against loaded data so those rows start
     * selected.
     */
    private List<PersonInfo> selectListFromIntent = new ArrayList<>();

    private boolean isUnder = false;
    private boolean isOrgShow = true;//默认联系人中有组织架构
    private boolean isSingleChoose = false;//默认多选
    private boolean isPoolShow = false;//默认没有客户池可以针对所有人和我的下属
    private boolean isChoosePersonWithOrgs = false;//是否是人和组织集合选择

    /**
     * Activity opened with the chosen person in single mode; also forwarded to the department
     * screen.
     */
    private Class clazz = null;
    /**
     * Request code that lets onActivityResult recognise the department screen's answer.
     */
    private int OEG = 0x123;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getBoolean yields false for a missing key, so each flag, isOrgShow included, is
        // true only when the caller sends it.
        isUnder = extras.getBoolean("isUnder");
        isOrgShow = extras.getBoolean("isOrgShow");
        isSingleChoose = extras.getBoolean("isSingleChoose");
        isPoolShow = extras.getBoolean("isPoolShow");
        isChoosePersonWithOrgs = extras.getBoolean("isChoosePersonWithOrgs");
        clazz = (Class) extras.getSerializable("clazz");

        // Without a "persons" extra the preselection is an empty list, so the matching loop in
        // allPersonsSuccess needs no null check.
        if (extras.getSerializable("persons") == null) {
            selectListFromIntent = new ArrayList<>();
        } else {
            selectListFromIntent = (List<PersonInfo>) extras.getSerializable("persons");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_person;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initViewsAndEvents() {

        if (!isOrgShow) {
            relDept.setVisibility(View.GONE);
        }

        // Pool mode hides the pool row and the confirm button, then lays flContent full width
        // directly below R.id.line with no margins, taking the space they left.
        if (isPoolShow) {
            relPool.setVisibility(View.GONE);
            tvSure.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.BELOW, R.id.line);
            flContent.setLayoutParams(params);
        }

        // Single mode ends on the first tap: the tapped person goes to clazz in a bundle under
        // "person". DelayUtils.isNotFastClick drops rapid repeat taps so the screen is not opened
        // twice.
        if (isSingleChoose) {
            sortListView.setOnItemClickListener((parent, view, position, id) -> {
                if (DelayUtils.isNotFastClick()) {
                    PersonInfo item = (PersonInfo) adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("person", item);
                    readyGo(clazz, bundle);
                }
            });
        } else {
            // Multi mode flips the person's flag and keeps selectList in step: a tap that selects
            // appends the person, and a tap that deselects removes it if present.
            sortListView.setOnItemClickListener((parent, view, position, id) -> {
                PersonInfo item = (PersonInfo) adapter.getItem(position);
                item.setIsSelected(!item.isSelected());
                if (item.isSelected()) {
                    selectList.add(item);
                } else {
                    if (selectList.contains(item)) {
                        selectList.remove(item);
                    }
                }
                updateAll();
            });
        }


        // Created before the fetch at the end of this method, which calls through mvpPresenter.
        mvpPresenter = new ChoosePresenterImpl(getApplicationContext(), this, this);

        characterParser = new CharacterParser();
        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(dialog);

        // The side bar reports a touched letter. Its first char is looked up in the adapter and
        // the list jumps there, staying put when the adapter returns -1 for a letter with no
        // people.
        sideBar.setOnTouchingLetterChangedListener(s -> {
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                sortListView.setSelection(position);
            }
        });

        // mDatas is still empty here; the loaded people arrive later through allPersonsSuccess.
        Collections.sort(mDatas, pinyinComparator);
        adapter = new PersonChooseAdapter(getApplicationContext(), mDatas);
        adapter.setSingleChoose(isSingleChoose);
        sortListView.setAdapter(adapter);

        bottomAdapter = new PersonBottomAdapter<>(getApplicationContext(), R.layout.person_selected_item, selectList);
        lvSelect.setAdapter(bottomAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lvSelect.setLayoutManager(manager);
        lvSelect.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 10, ContextCompat.getColor(getApplicationContext(), R.color.white)));

        // Tapping an entry in the strip removes it: people with the same id in mDatas have their
        // flag flipped, then the entry leaves selectList.
        bottomAdapter.setOnItemClickListener((view1, position) -> {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId() == selectList.get(position).getId()) {
                    mDatas.get(i).setIsSelected(!mDatas.get(i).isSelected());
                }
            }
            // Entries with id 0 are treated as organisation entries; the org with the matching id
            // is also dropped from orgs, so the result no longer returns it.
            if (selectList.get(position).getId() == 0) {
                for (int i = 0; i < orgs.size(); i++) {
                    if (orgs.get(i).getId() == selectList.get(position).getOrganization().getId()) {
                        orgs.remove(orgs.get(i));
                        break;
                    }
                }
            }
            selectList.remove(selectList.get(position));
            updateAll();
        });

        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every edit, so the list follows the text as it is typed or cleared.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // throttleFirst passes the first tap in each 500 ms window and ignores the rest, so a
        // double tap cannot set the result twice. persons and orgs are returned as Serializable
        // lists.
        RxView.clicks(tvSure).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            //多选的回调
            Intent intent = new Intent();
            intent.putExtra("persons", (Serializable) selectList);
            intent.putExtra("orgs", (Serializable) orgs);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        // Opens the department screen with request code OEG. In combined mode the current people
        // go under "orgs" so they are carried on; otherwise the chosen orgs go under that key.
        RxView.clicks(relDept).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            if (isChoosePersonWithOrgs) {//人+部门选择，人选完后带到部门中去选择
                bundle.putSerializable("orgs", (Serializable) selectList);
            } else {
                bundle.putSerializable("orgs", (Serializable) orgs);
            }
            bundle.putSerializable("clazz", clazz);
            bundle.putBoolean("isPoolShow", isPoolShow);
            bundle.putBoolean("isChoosePersonWithOrgs", isChoosePersonWithOrgs);
            readyGoForResult(ChoosePersonWithOrgActivity.class, OEG, bundle);
        });

        // Either call asks the presenter for data; allPersonsSuccess and onError each hide the
        // loading view shown next.
        if (isUnder) {
            getSubordinates();
        } else {
            getAllPersons();
        }
        showLoading(getResources().getString(R.string.loading));
    }

    /**
     * Assigns each person a sort letter from the pinyin of the name and sorts the list
     */
    private List<PersonInfo> filledData(List<PersonInfo> date) {
        // Changes each person in place, so the returned list is the same object that was passed
        // in, now sorted.
        for (int i = 0; i < date.size(); i++) {
            PersonInfo sortModel = date.get(i);
            //Get the pinyin of the name
            String pingyin = characterParser.getSelling(date.get(i).getName());
            //Take the first letter of the pinyin
            String sortString = pingyin.substring(0, 1).toUpperCase();
            //Letters A-Z are used as they are, anything else goes under "#"
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
        }
        Collections.sort(date, pinyinComparator);
        return date;
    }

    private void filterData(String filterStr) {
        List<PersonInfo> filterDateList = new ArrayList<>();
        // Empty text restores the whole list: mDatas itself is sorted and shown, not a copy.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mDatas;
        } else {
            filterDateList.clear();
            for (PersonInfo sortModel : mDatas) {
                String name = sortModel.getName();
                // A person matches when the text appears anywhere in the name or the name's pinyin
                // starts with it; typing "zh" keeps a person whose pinyin begins "zh".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans mDatas in order and returns the first index whose sort letter equals the section char,
     * or -1. Example: section 'B' with sort letters A, B, B returns 1. The side bar uses the
     * adapter's lookup, not this one.
     */
    @Override
    public int getPositionForSection(int section) {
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
        // Returns the char code of the person's first sort letter, matching the section values
        // getPositionForSection compares against.
        return mDatas.get(position).getSortLetters().charAt(0);
    }

    /**
     * Must follow every change to selectList or to a selection flag. It refreshes both adapters
     * and sets the confirm label, which gains the count in parentheses: three picks give the label
     * followed by (3).
     */
    private void updateAll() {
        adapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
        if (selectList.size() == 0) {
            tvSure.setText("确定");
        } else {
            tvSure.setText("确定(" + selectList.size() + ")");
        }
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
    public void getAllPersons() {
        mvpPresenter.getAllPersons();
    }

    @Override
    public void getSubordinates() {
        mvpPresenter.getSubordinates();
    }

    @Override
    public void getOrg() {

    }

    @Override
    public void getSales(int deptId, TreeNode node) {

    }

    @Override
    public void getMyOrg() {

    }

    @Override
    public void allPersonsSuccess(List<PersonInfo> data) {
        hideLoading();
        // An empty list shows the empty state and leaves selections as they are.
        if (selectList == null) {
            return;
        }
        if (data.size() == 0) {
            toggleShowEmpty(true, "没有更多数据", null);
            return;
        }
        // Each loaded person whose id matches a preselected one is flagged and appended to
        // selectList. The break stops at the first match, so each loaded person is added at most
        // once per call.
        mDatas = filledData(data);
        for (int i = 0; i < mDatas.size(); i++) {
            for (int s = 0; s < selectListFromIntent.size(); s++) {
                if (mDatas.get(i).getId() == selectListFromIntent.get(s).getId()) {
                    mDatas.get(i).setIsSelected(true);
                    selectList.add(mDatas.get(i));
                    break;
                }
            }
        }
        adapter.updateListView(mDatas);
        updateAll();
    }

    @Override
    public void getOrg(OrgInfo data) {

    }

    @Override
    public void getMyOrg(OrgInfo data) {

    }

    @Override
    public void getSales(List<PersonInfo> data, TreeNode parent) {

    }

    @Override
    public void onError(Throwable e) {
        // Both progress views are cleared before ExceptionUtils reports the error against the
        // loading view.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers with RESULT_OK change anything; a cancelled department screen leaves the
        // selection as it was.
        if (requestCode == OEG) {
            if (!isChoosePersonWithOrgs) {
                if (resultCode == RESULT_OK) {
                    orgs = (List<OrgInfo.Org>) data.getSerializableExtra("orgs");
                    List<PersonInfo> list = new ArrayList<>();

                    // Keeps entries with a nonzero id, then appends one entry per returned org, so
                    // the org part of selectList mirrors the new orgs list.
                    Observable.from(selectList).filter(personInfo -> personInfo.getId() != 0).subscribe(personInfo -> {
                        list.add(personInfo);
                    });
                    selectList.clear();
                    selectList.addAll(list);


                    Observable.from(orgs).subscribe(org -> {
                        // The entry carries the org's name for display and the org itself, which
                        // the strip's removal code reads back through getOrganization.
                        PersonInfo person = new PersonInfo();
                        person.setName(org.getName());
                        person.setOrganization(org);
                        selectList.add(person);
                    });

                    updateAll();
                }
            } else {
                if (resultCode == RESULT_OK) {
                    // In combined mode the screen returns people, not orgs, under the same key.
                    fromOrgList = (List<PersonInfo>) data.getSerializableExtra("orgs");

                    // Walks backwards so remove(i) does not shift entries still to be checked. Any
                    // selected person whose id is in the returned list is dropped, and the
                    // returned list is then appended, so its versions replace the matching ones.
                    for (int i = selectList.size() - 1; i >= 0; i--) {
                        for (int j = 0; j < fromOrgList.size(); j++) {
                            if (selectList.get(i).getId() == fromOrgList.get(j).getId()) {
                                selectList.remove(i);
                                break;
                            }
                        }
                    }
                    selectList.addAll(fromOrgList);
                    updateAll();
                }
            }
        }
    }
}
