/*
 * Shows a searchable list of PathInfo entries that arrive in the extras under "list", with an
 * alphabetic index. Setup reads every PathRecordInfo row from the xUtils database. It tags each
 * entry with the uppercase first letter of CharacterParser.getSelling of its user name, or "#" for
 * any other character, sorts the entries with PinyinComparator and hands them to a PathAdapter.
 * Touching a letter on the side bar scrolls to that letter's first entry, typing in the filter
 * field narrows the list, and tapping an entry opens DetailPathActivity with its sale id. mDatas
 * is copied from list in initViewsAndEvents, so list must already be filled when that runs.
 */
package com.mivito.mobileoa.activity.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.CharacterParser;
import com.mivito.mobileoa.activity.choose.PinyinComparator;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.activity.detail.DetailPathActivity;
import com.mivito.mobileoa.adapter.PathAdapter;
import com.mivito.mobileoa.customview.SideBar;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.presenter.PathPresenter;
import com.mivito.mobileoa.utils.DbUtils;
import com.mivito.mobileoa.utils.DelayUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

public class PathSearchActivity extends BaseSwipeBackActivity {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.filter_edit)
    MaterialEditText filterEdit;
    @InjectView(R.id.lv)
    ListView sortListView;
    @InjectView(R.id.sidebar)
    SideBar sideBar;
    @InjectView(R.id.dialog)
    TextView dialog;

    private PathAdapter pathAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private List<PathRecordInfo> pathRecordInfos;

    /**
     * Holds the entries from the extras. mDatas gets the same objects, so the later setIsNormal
     * calls on these entries also change what the adapter shows.
     */
    List<PathInfo> list = new ArrayList();

    /**
     * The full tagged and sorted data set. filterData always filters from it, never from the list
     * the adapter is currently showing.
     */
    private List<PathInfo> mDatas = new ArrayList<>();
    private PathPresenter pathPresenter;
    /**
     * The current time in epoch milliseconds as text. It is set once during setup and used both by
     * the adapter and by the age check.
     */
    private String nowTime = "";

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key makes getSerializable return null. Otherwise the value must be a
        // serializable list of PathInfo.
        list = (List<PathInfo>) extras.getSerializable("list");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_path_search;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("人员详情");
        try {
            // If the query throws, pathRecordInfos stays null.
            pathRecordInfos = x.getDb(DbUtils.daoConfig).findAll(PathRecordInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        characterParser = new CharacterParser();

        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(dialog);




        mDatas.addAll(list);
        sideBar.setOnTouchingLetterChangedListener(s -> {
            //该字母首次出现的位置
            int position = pathAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                sortListView.setSelection(position);
            }

        });
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every edit. Deleting back to an empty field restores the full list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(s -> {
            //该字母首次出现的位置
            int position = pathAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                sortListView.setSelection(position);
            }

        });

        sortListView.setOnItemClickListener((parent, view, position, id) -> {
            // The detail screen opens only when DelayUtils.isNotFastClick returns true.
            if (DelayUtils.isNotFastClick()) {
                // The item is read through the adapter, so the position refers to the filtered
                // list on screen, not to mDatas.
                PathInfo pathInfo = (PathInfo) pathAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id", pathInfo.getSaleId());
                readyGo(DetailPathActivity.class, bundle);
            }

        });

        // filledData sorts in place and returns the same list, so mDatas stays the same object.
        mDatas = filledData(mDatas);
        // 参考时间取当前时间；计划日期取最后一条记录的，没有记录时取当前时间
        nowTime = String.valueOf(new Date().getTime());
        pathAdapter = new PathAdapter(getApplicationContext(), mDatas, nowTime, pathRecordInfos == null || pathRecordInfos.size() == 0 ? new Date().getTime() : pathRecordInfos.get(pathRecordInfos.size()-1).getPlanDate(),true);
        for (PathInfo pathInfo : list) {
            // Entries without a create date keep whatever isNormal value they arrived with. For
            // example, nowTime 10,000,000 and createDate 8,000,000 differ by 2,000,000, which
            // exceeds 1,800,000, so the entry is marked not normal. An age of exactly 1,800,000
            // stays normal.
            if (pathInfo.getCreateDate() != null) {
                // Marks an entry as not normal once it is more than 30 minutes (1,800,000 ms)
                // older than nowTime.
                if ((Long.valueOf(nowTime) - Long.valueOf(pathInfo.getCreateDate())) > 30 * 60 * 1000) {
                    pathInfo.setIsNormal(false);
                } else {
                    pathInfo.setIsNormal(true);
                }
            }
        }
        pathAdapter.notifyDataSetChanged();
        // The flags are set after the adapter is built but before it is attached, so the first
        // draw already uses them.
        sortListView.setAdapter(pathAdapter);


    }

    private List<PathInfo> filledData(List<PathInfo> list) {
        PathInfo sortModel;


        for (int i = 0; i < list.size(); i++) {
            sortModel = list.get(i);
            String pinyin = characterParser.getSelling(list.get(i).getUserName());
            // Takes the first character of the converted name in uppercase, e.g. a name converting
            // to "zhang" gives "Z". A digit or any other non-letter falls through to "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

        }
        // Sorts the caller's list in place, after every entry has its letter, and returns that
        // same list.
        Collections.sort(list, pinyinComparator);
        return list;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<PathInfo> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter reuses mDatas itself, not a copy, so the sort below reorders mDatas
            // in place.
            filterDateList = mDatas;
        } else {
            filterDateList.clear();
            for (PathInfo sortModel : mDatas) {
                String name = sortModel.getUserName();
                // Matching is case-sensitive. An entry passes when the typed text occurs anywhere
                // in its name or begins its converted spelling, e.g. "zh" matches a name whose
                // spelling starts with "zhang".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // From here on the adapter serves this list, so later item clicks resolve positions
        // against it.
        pathAdapter.updateListView(filterDateList);
    }
}
