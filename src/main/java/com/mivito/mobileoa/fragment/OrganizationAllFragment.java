/*
 * Shows every person from one presenter request as a pinyin-sorted list with a letter side bar and
 * a text filter. initViewsAndEvents wires the list, side bar and filter, builds the adapter over
 * mDatas, then asks the presenter for all persons. allPersonsSuccess tags each person with a sort
 * letter, sorts the list and swaps it into the adapter. Typing in filterEdit rebuilds the shown
 * list from mDatas, and tapping a row opens the employee detail screen for that person.
 */
package com.mivito.mobileoa.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.CharacterParser;
import com.mivito.mobileoa.activity.choose.PinyinComparator;
import com.mivito.mobileoa.activity.detail.DetailEmployeeActivity;
import com.mivito.mobileoa.adapter.PersonChooseAdapter;
import com.mivito.mobileoa.customview.SideBar;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.ChooseLoadedListener;
import com.mivito.mobileoa.presenter.impl.ChoosePresenterImpl;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.ChooseView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.unnamed.b.atv.model.TreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrganizationAllFragment extends BaseFragment<ChoosePresenterImpl> implements ChooseView,ChooseLoadedListener<PersonInfo>, SectionIndexer {
    @InjectView(R.id.nsv)
    NestedScrollView nsv;
    @InjectView(R.id.lv)
    ListView sortListView;
    @InjectView(R.id.filter_edit)
    MaterialEditText filterEdit;
    @InjectView(R.id.sidebar)
    SideBar sideBar;
    @InjectView(R.id.dialog)
    TextView dialog;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * Full sorted person list; filterData reads from this in both branches, so the adapter may
     * show a subset while mDatas stays complete.
     */
    private List<PersonInfo> mDatas = new ArrayList<>();

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private PersonChooseAdapter adapter;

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
        // Loading and error views are drawn over the scroll container, which onError also passes
        // to ExceptionUtils.
        return nsv;
    }

    @Override
    protected void initViewsAndEvents() {
        sortListView.setOnItemClickListener((parent, view, position, id) -> {
            // Opens the detail screen only when DelayUtils.isNotFastClick() allows it; the row's
            // PersonInfo travels in the bundle under the key "person".
            if (DelayUtils.isNotFastClick()){
                PersonInfo personInfo = (PersonInfo) adapter.getItem(position);
                Bundle bundle =new Bundle();
                bundle.putSerializable("person",personInfo);
                readyGo(DetailEmployeeActivity.class,bundle);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sortListView.setNestedScrollingEnabled(true);
        }
		// The presenter receives this fragment both as ChooseView and as ChooseLoadedListener.
		mvpPresenter = new ChoosePresenterImpl(getContext(), this, this);

        characterParser = new CharacterParser();
        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(s -> {
            // Scrolls to the first row whose letter matches the touched one. The offset is the row
            // index times 70 dp in pixels, so index 3 scrolls down 210 dp. A letter with no rows
            // gives -1 and leaves the scroll position unchanged.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                nsv.scrollTo(0,DeviceUtil.dip2px(getContext(),70.0F) * position);
            }

        });

        Collections.sort(mDatas, pinyinComparator);
        // The adapter is created before the request below, because allPersonsSuccess and
        // filterData update it rather than creating it.
        adapter = new PersonChooseAdapter(getContext(), mDatas);
        adapter.setSingleChoose(true);
        sortListView.setAdapter(adapter);

        filterEdit.addTextChangedListener(new TextWatcher() {

            // Filters on each edit, so clearing the box shows the full mDatas list again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当过滤的时候过滤数据
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getAllPersons();
        showLoading("正在加载请稍后。。。");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_organization_all;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void allPersonsSuccess(List<PersonInfo> data) {
        hideLoading();
        // filledData tags and sorts the received list in place, and that same list becomes mDatas,
        // replacing the previous data rather than adding to it.
        mDatas = filledData(data);
        adapter.updateListView(mDatas);
    }

    @Override
    public void getOrg(OrgInfo data) {

    }

    @Override
    public void getMyOrg(OrgInfo data) {

    }

    @Override
    public void getSales(List<PersonInfo> list, TreeNode treeNode) {

    }

    @Override
    public void onError(Throwable throwable) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(),getLoadingTargetView(),throwable);
    }

    @Override
    public void getAllPersons() {
        mvpPresenter.getAllPersons();
    }

    @Override
    public void getSubordinates() {

    }

    @Override
    public void getOrg() {

    }

    @Override
    public void getSales(int id, TreeNode treeNode) {

    }

    @Override
    public void getMyOrg() {

    }

    /**
     * 为ListView填充数据
     * @param date
     * @return
     */
    private List<PersonInfo> filledData(List<PersonInfo> date) {
        // Each person gets a one-letter sort key from the first character of the pinyin of its
        // name. A pinyin starting with "zh" gives "Z", and one starting with a digit gives "#".
        // Every name must yield non-empty pinyin, since substring(0, 1) needs one character.
        for (int i = 0; i < date.size(); i++) {
            PersonInfo sortModel = date.get(i);
            String pinyin = characterParser.getSelling(date.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
        }
        Collections.sort(date, pinyinComparator);

        return date;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<PersonInfo> filterDateList = new ArrayList<>();

        // An empty filter shows mDatas itself. Otherwise a person matches when the name contains
        // the text or its pinyin starts with it, so "zh" finds a name read as zhang.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mDatas;
        } else {
            filterDateList.clear();
            for (PersonInfo sortModel : mDatas) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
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

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the character code of the person's sort letter, so "A" gives 65
        // and "#" gives 35.
        return (int) mDatas.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans in order for the first index in mDatas whose upper-cased sort letter equals
        // section, returning -1 when none does. It reads mDatas, not the filtered list the adapter
        // may be showing.
        for (int i = 0; i < mDatas.size(); i++) {
            String sortStr = mDatas.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
