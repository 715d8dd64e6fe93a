/*
 * Shows a list of products sorted by a sort letter derived from each name, lets the user narrow it
 * by typing or jump to a letter from the side bar, and forwards the tapped product to the next
 * screen. The flags read in getBundleExtras choose which presenter call loads the data, both on
 * start and on reconnect, and later decide where a tap leads. The presenter answers through the
 * three success callbacks, which run filledData to tag and sort the list, store it in mDatas and
 * push it to the adapter. filterData works from mDatas, so typing only narrows what the last load
 * returned.
 */
package com.mivito.mobileoa.activity.choose;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.ProductionChooseAdapter;
import com.mivito.mobileoa.customview.SideBar;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.listener.ChooseProductionListener;
import com.mivito.mobileoa.presenter.impl.ProductionPresenterImpl;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.ProductionView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseProductionActivity extends BaseSwipeBackActivity<ProductionPresenterImpl> implements ProductionView, ChooseProductionListener<ProductionInfo>, SectionIndexer {

    @InjectView(R.id.lv)
    ListView sortListView;
    @InjectView(R.id.filter_edit)
    MaterialEditText filterEdit;
    @InjectView(R.id.sidebar)
    SideBar sideBar;
    @InjectView(R.id.dialog)
    TextView dialog;
    private ProductionChooseAdapter adapter;
    /**
     * Starts empty and is replaced by each non-empty load; filtering and both position methods
     * read it.
     */
    private List<ProductionInfo> mDatas = new ArrayList<>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * isCampagin selects the competition load and, like isSearch, sends taps straight to clazz;
     * isAll selects getAllProductions; isNormal and isSingleChoose are only passed on in the tap
     * bundle.
     */
    private boolean isSearch, isCampagin, isNormal, isAll, isSingleChoose;
    /**
     * Target of readyGo when isCampagin or isSearch is set, otherwise forwarded in the bundle to
     * ChooseHosptialActivity.
     */
    private Class clazz;
    /**
     * 获取Activity中的Bundle对象
     *
     * @param pBundleExtras
     */
    @Override
    protected void getBundleExtras(Bundle pBundleExtras) {
        // A missing boolean key reads as false, so without flags the plain product load and the
        // hospital route are used.
        clazz = (Class) pBundleExtras.getSerializable("clazz");
        isCampagin = pBundleExtras.getBoolean("isCampagin");
        isNormal = pBundleExtras.getBoolean("isNormal");
        isSearch = pBundleExtras.getBoolean("isSearch");
        isSingleChoose = pBundleExtras.getBoolean("isSingleChoose");
        isAll = pBundleExtras.getBoolean("isAll");
    }

    /**
     * 绑定根布局
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_production;
    }

    @Override
    protected void onEventComming(EventCenter pEventCenter) {

    }

    /**
     * 设置主体View
     */
    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViewsAndEvents() {
        // The presenter must exist before any of the get* calls below run, since each one
        // delegates to mvpPresenter.
        mvpPresenter = new ProductionPresenterImpl(getApplicationContext(), this);
        characterParser = new CharacterParser();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        // The adapter's own getPositionForSection finds the first row with the touched letter, not
        // this activity's method; -1 means no row starts with it, so the list does not move.
        sideBar.setOnTouchingLetterChangedListener(s -> {
            //该字母首次出现的位置
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                sortListView.setSelection(position);
            }
        });

        //实例化和构造函数
        Collections.sort(mDatas, pinyinComparator);
        adapter = new ProductionChooseAdapter(getApplicationContext(), mDatas);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener((parent, view, position, id) -> {
            // The tap is ignored unless DelayUtils.isNotFastClick() returns true.
            if (DelayUtils.isNotFastClick()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("production", (ProductionInfo) adapter.getItem(position));
                bundle.putSerializable("clazz", clazz);
                bundle.putBoolean("isNormal", isNormal);
                bundle.putBoolean("isAll", isAll);
                bundle.putBoolean("isSingleChoose", isSingleChoose);
                bundle.putBoolean("isSearch",isSearch);
                // Campaign or search callers go straight to clazz with the product; otherwise the
                // hospital chooser opens next with the same bundle, clazz included.
                if (isCampagin || isSearch)
                    readyGo(clazz, bundle);
                else
                    readyGo(ChooseHosptialActivity.class, bundle);
            }
        });

        //根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change, always against the full mDatas list rather
                // than the previous filter result.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //查询是是否有网络连接
        if (!NetUtils.isNetworkConnected(mContext)) {
            // The retry click calls onNetworkDisConnected, which is empty here, so this path
            // starts no load.
            showNetError(v -> onNetworkDisConnected());
        } else {
            // isCampagin is checked before isAll, so with both set the competition products are
            // loaded.
            if (isCampagin)
                getCompetitionProductions();
            else if (isAll)
                getAllProductions();
            else
                getProductions();
            // The loading view is shown after the request starts; each success callback and
            // onError hide it.
            showLoading(getResources().getString(R.string.loading));
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType pType) {
        if (NetUtils.isNetworkConnected(mContext)) {
            // Same choice as the first load: campaign, then isAll, then plain products.
            if (isCampagin)
                getCompetitionProductions();
            else if (isAll)
                getAllProductions();
            else
                getProductions();
            showLoading(getResources().getString(R.string.loading));
        }
    }

    /**
     * @Title 网络连接异常时需要做的事情...
     */
    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * @Title 是否运用状态栏特效
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * 是否重写Activity切换动画
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * Activity切换动画模式
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public void getProductionsSuccess(List<ProductionInfo> data) {
        hideLoading();
        // An empty result shows the empty view instead, and mDatas and the list keep their
        // previous contents.
        if (data.size() != 0) {
            mDatas = filledData(data);
            adapter.updateListView(mDatas);
        } else
            toggleShowEmpty(true, getString(R.string.no_data), null);
    }

    @Override
    public void getAllProductionsSuccess(List<ProductionInfo> data) {
        hideLoading();
        if (data.size() != 0) {
            mDatas = filledData(data);
            adapter.updateListView(mDatas);
        } else
            toggleShowEmpty(true, getString(R.string.no_data), null);
    }

    @Override
    public void getCompetitionProductionsSuccess(List<ProductionInfo> data) {
        hideLoading();
        if (data.size() != 0) {
            mDatas = filledData(data);
            adapter.updateListView(mDatas);
        } else
            toggleShowEmpty(true, getString(R.string.no_data), null);
    }

    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    @Override
    public Object[] getSections() {
        // No section labels are returned; the section lookups are done by the two position methods
        // below.
        return new Object[0];
    }

    /**
     * 根据分类的首字母的Char ASCII值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan returning the first match, e.g. section 'B' over sort letters A, A, B, C
        // gives 2. The sort letter is uppercased before comparing.
        for (int i = 0; i < mDatas.size(); i++) {
            String sortStr = mDatas.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ASCII值
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, e.g. 'A' gives 65; position must
        // lie within mDatas.
        return mDatas.get(position).getSortLetters().charAt(0);
    }

    @Override
    public void getProductions() {
        mvpPresenter.getProductions();
    }

    @Override
    public void getAllProductions() {
        mvpPresenter.getAllProductions();
    }

    @Override
    public void getCompetitionProductions() {
        mvpPresenter.getCompetitionProductions();
    }

    /**
     * Sets the sort letter on each item in place and sorts the given list itself, returning that
     * same list object.
     */
    private List<ProductionInfo> filledData(List<ProductionInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            ProductionInfo sortModel = list.get(i);//取出ProductionInfo

            // The first character of getSelling applied to the name, uppercased.
            String sortString = characterParser.getSelling(list.get(i).getName()).substring(0, 1).toUpperCase();//取首字母

            // A letter such as "Z" is kept, while a digit or symbol gets "#" instead.
            if (sortString.matches("[A-Z]")) {//判断是否为字母
                sortModel.setSortLetters(sortString.toUpperCase());//传入首字母
            } else {
                sortModel.setSortLetters("#");//非字母 则直接传入#
            }
        }

        Collections.sort(list, pinyinComparator);

        return list;

    }

    private void filterData(String filterStr) {
        List<ProductionInfo> filterDateList = new ArrayList<ProductionInfo>();

        if (TextUtils.isEmpty(filterStr)) {
            // Empty text restores the whole mDatas list, and that list itself is then sorted and
            // shown.
            filterDateList = mDatas;
        } else {
            filterDateList.clear();
            for (ProductionInfo sortModel : mDatas) {
                String name = sortModel.getName();
                // Matches when the name contains the text anywhere, or when getSelling of the name
                // starts with it; both checks are case-sensitive, e.g. "ab" matches a name
                // containing "ab".
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // The result is re-sorted with pinyinComparator before the adapter shows it.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }
}
