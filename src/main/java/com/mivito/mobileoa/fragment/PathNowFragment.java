/*
 * Lists each person's latest path entry, sorted by the pinyin first letter of the user name, with
 * a side letter bar for jumping and a popup that filters all, normal or abnormal entries.
 * initViewsAndEvents creates the presenter, reads stored PathRecordInfo rows from the local xUtils
 * database and requests the server time. getNowTimeSuccess stores that time in nowTime and then
 * requests the latest paths. getPathLastSuccess fills mDatas, sorts it, builds the adapter and
 * flags each entry as normal or abnormal against nowTime. The filter popup later rebuilds the
 * adapter from subsets of mDatas, so nowTime must be set before any path data is processed.
 */
package com.mivito.mobileoa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.PathActivity;
import com.mivito.mobileoa.activity.choose.CharacterParser;
import com.mivito.mobileoa.activity.choose.PinyinComparator;
import com.mivito.mobileoa.activity.detail.DetailPathActivity;
import com.mivito.mobileoa.adapter.PathAdapter;
import com.mivito.mobileoa.customview.SideBar;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.entity.PathSummaryInfo;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.PathLoadedListener;
import com.mivito.mobileoa.presenter.impl.PathPresenterImpl;
import com.mivito.mobileoa.utils.DbUtils;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.PathView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.ex.DbException;
import org.xutils.x;

import rx.functions.Action1;

/**
 * Serves as the view the presenter reports back to and as the caller that starts the presenter's
 * requests; the track callbacks are left empty here.
 */
public class PathNowFragment extends BaseFragment<PathPresenterImpl> implements PathView, PathLoadedListener {

    @InjectView(R.id.home_view)
    FrameLayout homeView;
    @InjectView(R.id.tv_category)
    TextView tvCategory;
    @InjectView(R.id.tv_person_num)
    TextView tvPersonNum;
    @InjectView(R.id.rel_bg)
    RelativeLayout relBg;
    @InjectView(R.id.lv)
    ListView sortListView;
    @InjectView(R.id.sidebar)
    SideBar sideBar;
    @InjectView(R.id.dialog)
    TextView dialog;
    /**
     * Holds the full unfiltered list; filters copy subsets from it. It is created in the
     * constructor, so it is never null.
     */
    private List<PathInfo> mDatas;
    /**
     * Server time string, parsed as a millisecond long in the 30-minute check and passed to every
     * PathAdapter.
     */
    private String nowTime;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private PathAdapter pathAdapter;
    /**
     * Stays null if the database query fails; only its last row's plan date is used.
     */
    private List<PathRecordInfo> pathRecordInfos;


    public PathNowFragment(){

        mDatas = new ArrayList<>();

    }

    @Override
    protected void onFirstUserVisible() {
        ((PathActivity)getActivity()).container.setScanScroll(true);
    }

    @Override
    protected void onUserVisible() {
        ((PathActivity)getActivity()).container.setScanScroll(true);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and error overlays are drawn over homeView.
        return homeView;
    }

    @Override
    protected void initViewsAndEvents() {
        mvpPresenter = new PathPresenterImpl(getContext(), this);
        characterParser = new CharacterParser();
        pinyinComparator = new PinyinComparator();

        //流活动筛选
        RxView.clicks(tvCategory).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //初始化pop的布局
                        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_path, null);
                        // The field is replaced on every open, and PopWindowClick dismisses
                        // whichever popup is current.
                        popupWindow = getPopupWindow(getActivity(), contentView, R.style.PopWindowAnimScale);
                        RelativeLayout parent = relBg ;
                        popupWindow.showAsDropDown(parent,0,0);//注意第二、三个参数偏移量
                        contentView.findViewById(R.id.tx_1).setOnClickListener(new PopWindowClick());
                        contentView.findViewById(R.id.tx_2).setOnClickListener(new PopWindowClick());
                        contentView.findViewById(R.id.tx_3).setOnClickListener(new PopWindowClick());
                    }
                });
        try{
            // On DbException pathRecordInfos stays null, and the plan date falls back to the
            // current time.
            pathRecordInfos = x.getDb(DbUtils.daoConfig).findAll(PathRecordInfo.class);
        }catch (DbException e){
            e.printStackTrace();
        }
        // Starts the chain getNowTime, then getNowTimeSuccess, then getPathLast, then
        // getPathLastSuccess, which hides the loading shown next.
        getowTime();
        showLoading("正在加载请稍后。。。");

    }

    PopupWindow popupWindow;

    // 最后一条记录的计划日期，没有记录时取当前时间
    private long lastPlanDate() {
        // With records planned at A and then B, this returns B; a null or empty list gives the
        // current time in ms.
        return pathRecordInfos == null || pathRecordInfos.size() == 0 ? new Date().getTime() : pathRecordInfos.get(pathRecordInfos.size() - 1).getPlanDate();
    }

    /**
     * Each option sets the category label, closes the popup, builds a new adapter over a subset of
     * mDatas and shows that subset's size.
     */
    class PopWindowClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.tx_1:
                    //全部
                    tvCategory.setText("全部");
                    popupWindow.dismiss();
                    // filledData sorts the list it is given and returns that same list.
                    pathAdapter = new PathAdapter(getContext(), filledData(mDatas), nowTime,lastPlanDate(),true);
                    tvPersonNum.setText(filledData(mDatas).size() + "人");
                    sortListView.setAdapter(pathAdapter);
                    break;
                case R.id.tx_2:
                    //正常
                    tvCategory.setText("正常");
                    List<PathInfo> nows = new ArrayList<>();
                    for (PathInfo p:
                         mDatas) {
                        // isNormal is the flag set by the 30-minute rule in getPathLastSuccess;
                        // the subset keeps mDatas order.
                        if (p.isNormal()){
                            nows.add(p);
                        }
                    }
                    popupWindow.dismiss();
                    pathAdapter = new PathAdapter(getContext(), filledData(nows), nowTime,lastPlanDate(),true);
                    tvPersonNum.setText(nows.size() + "人");
                    sortListView.setAdapter(pathAdapter);

                    break;
                case R.id.tx_3:
                    //异常
                    tvCategory.setText("异常");
                    List<PathInfo> errors = new ArrayList<>();
                    for (PathInfo p:
                            mDatas) {
                        if (!p.isNormal()){
                            errors.add(p);
                        }
                    }
                    popupWindow.dismiss();
                    tvPersonNum.setText(errors.size() + "人");
                    pathAdapter = new PathAdapter(getContext(), filledData(errors), nowTime,lastPlanDate(),true);
                    sortListView.setAdapter(pathAdapter);
                    break;
            }
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_path_now;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // No event bus subscription is made, so onEventComming receives nothing.
        return false;
    }



    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void getPathLastSuccess(List<PathInfo> ps) {
        // Hiding the loading first clears the overlay even when the result is dropped below.
        hideLoading();
        // A null tvPersonNum means reset has cleared the views, and then the result is ignored.
        if (tvPersonNum != null){
            tvPersonNum.setText(ps.size() + "人");
            sideBar.setTextView(dialog);
            // Loaded items replace whatever mDatas already holds, so a second successful
            // load lists each person once.
            mDatas.clear();
            // mDatas and ps share the same PathInfo objects, so flags set on ps later are also
            // seen through mDatas and the filters.
            mDatas.addAll(ps);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    //该字母首次出现的位置
                    int position = pathAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            });
            sideBar.setTextView(dialog);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    //该字母首次出现的位置
                    int position = pathAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }

                }
            });

            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // isNotFastClick gates navigation so quick repeated taps do not each open a
                    // detail screen.
                    if (DelayUtils.isNotFastClick()){
                        PathInfo pathInfo = (PathInfo) pathAdapter.getItem(i);
                        Bundle bundle = new Bundle();
                        // The detail screen receives the entry's saleId under the key "id".
                        bundle.putInt("id", pathInfo.getSaleId());
                        readyGo(DetailPathActivity.class, bundle);
                    }

                }
            });
            mDatas = filledData(mDatas);
            // Same value lastPlanDate returns.
            long day = pathRecordInfos == null || pathRecordInfos.size() == 0? new Date().getTime() :pathRecordInfos.get(pathRecordInfos.size() - 1).getPlanDate();
            pathAdapter = new PathAdapter(getContext(), mDatas, nowTime,day,true);
            //判断正常异常的情况
            for (PathInfo p : ps){
                if (p.getCreateDate() != null){
                    //30分钟
                    if (Long.valueOf(nowTime) - Long.valueOf(p.getCreateDate()) > 30 *60* 1000){
                        p.setIsNormal(false);
                    }else {
                        p.setIsNormal(true);
                    }
                }

            }
            pathAdapter.notifyDataSetChanged();
            sortListView.setAdapter(pathAdapter);
        }
    }

    /**
     * 为ListView填充数据 构建listbean 并且 写入首字母
     *
     * @param date pathinfo 集合
     */
    private List<PathInfo> filledData(List<PathInfo> date) {
        // Converts each user name to pinyin and keeps its first character in upper case as the
        // sort letter. For example, pinyin starting with "z" gives "Z", while a digit or symbol
        // gives "#".
        for (int i = 0; i < date.size(); i++) {
            PathInfo sortModel = date.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
        }
        // Sorts in place with PinyinComparator, so the returned list is the argument itself.
        Collections.sort(date, pinyinComparator);
        return date;


    }




    @Override
    public void onError(Throwable error) {
        // Clears both progress indicators before ExceptionUtils shows the error on the homeView
        // target.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException((BaseAppCompatActivity)getActivity(), getLoadingTargetView(),error);
    }

    @Override
    public void getNowTimeSuccess(JSONObject jsonObject) {
        // The server time is read as the string under "data".
        nowTime = jsonObject.getString("data");
        // An empty JSONArray is sent as the request payload for the latest paths.
        getPathLast(new JSONArray());

    }

    @Override
    public void getTrackSuccess(JSONObject jsonObject) {

    }

    @Override
    public void getTrackSummarySuccess(List<PathSummaryInfo> data) {

    }

    @Override
    public void getTrackSummaryScaleSuccess(JSONObject jsonObject) {

    }

    @Override
    public void getPathLast(JSONArray data) {
        mvpPresenter.getPathLast(data);
    }

    @Override
    public void getowTime() {
        mvpPresenter.getNowTime();
    }

    @Override
    public void getTrack(int saleId, String timeStamp) {

    }

    @Override
    public void getTrackSummary(int saleId,String timeStamp) {

    }

    @Override
    public void getTrackSummaryScale(String timeStamp) {

    }
}
