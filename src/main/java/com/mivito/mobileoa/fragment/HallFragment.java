/*
 * Shows a paged, pull-to-refresh list of daily reports in a RecyclerView and lets the user search
 * them, comment on them with mentions and delete them. initViewsAndEvents wires the adapter,
 * endless-scroll paging, comment popups, toolbar buttons and an RxBus listener, then asks the
 * presenter for page 1. List results come back in getReportOwnSuccess, which replaces the list for
 * page 1 and appends for later pages. The paging counter, the search filter fields and the mention
 * lists persons and orgs are shared state changed by refresh, search results, load-more and the
 * comment popup, so refresh and a new search both set pageNow back to 1 before reloading.
 */
package com.mivito.mobileoa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.Itemanimator.SlideInOutLeftItemAnimator;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.CategoryDailyActivity;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.search.DailySearchActivity;
import com.mivito.mobileoa.adapter.DailyAdapter;
import com.mivito.mobileoa.customview.LoadingDialog;
import com.mivito.mobileoa.customview.SlideFromBottomPopup;
import com.mivito.mobileoa.customview.itemhelp.EndlessRecyclerOnScrollListener;
import com.mivito.mobileoa.entity.CommentInfo;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.StatisticalInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.event.DailyEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.DailyLoadedListener;
import com.mivito.mobileoa.presenter.impl.DailyPresenterImpl;
import com.mivito.mobileoa.utils.Constants;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.DailyView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class HallFragment extends BaseFragment<DailyPresenterImpl> implements DailyView, DailyLoadedListener<DailyInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.iv_add)
    ImageView ivAdd;
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;
    /**
     * Request code for the person/organisation chooser opened from the comment popup;
     * onActivityResult reads its result into persons and orgs.
     */
    private static final int REQUEST_AT = 3;

    private List<DailyInfo> mDatas = new ArrayList<>();
    /**
     * Initial category sent with every request until a search result in onActivityResult replaces
     * it.
     */
    private int category = -99;
    private int REQUEST_AT_QUERY = 4;

    /**
     * One-based page counter: refresh and search set it to 1, load-more increments it, and
     * getReportOwnSuccess compares it with 1 to decide between replacing and appending.
     */
    private int pageNow = 1;
    private int pageSize = 10;

    private UserInfo userInfo = UserInfo.getUser();
    private String content, beginTime, endTime;
    /**
     * Mentions for the comment being written: replaced by the chooser result, turned into tags
     * when publishing, and emptied once a comment is created.
     */
    private ArrayList<PersonInfo> persons = new ArrayList<>();
    private ArrayList<OrgInfo.Org> orgs = new ArrayList<>();
    private Handler hander = new Handler();
    JSONArray oids, ids;
    private CompositeSubscription subscriptions;
    private LinearLayoutManager linearLayoutManager;

    private SlideFromBottomPopup popup;
    /**
     * Becomes true when a page after the first comes back empty; while true,
     * onBGARefreshLayoutBeginLoadingMore refuses to load more. Refresh and a new search set it
     * back to false.
     */
    private boolean hasMoreDate;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private EditText edComment;
    /**
     * Id of the report that the last published comment targets, so CommentCreate can find it in
     * mDatas. Only one pending comment is tracked at a time.
     */
    private int Cid;
    /**
     * Last search criteria; passed back to the search screen so it can open with them, and null
     * before the first search.
     */
    private DailyInfo dailyInfo;

    private DailyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hall, null);
        // Stores the screen width, the first element of the size array, in a shared static field
        // for other code to read.
        Constants.ScreenWidth = DeviceUtil.getScreenSize(getActivity())[0];
        // The refresh layout is looked up here so the delegate and header are attached as soon as
        // the view exists.
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        bgaRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer, which beginLoadingMore and
        // endLoadingMore drive.
        BGANormalRefreshViewHolder stickinessRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        return view;
    }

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
        return recyclerView;
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter gets this fragment as its view, so its results return through the
        // DailyView callbacks below.
        mvpPresenter = new DailyPresenterImpl(getContext(), this);
        mAdapter = new DailyAdapter(getActivity(), R.layout.daily_item, mDatas);
        recyclerView.setAdapter(mAdapter);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new SlideInOutLeftItemAnimator(recyclerView));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, 1, 20, ContextCompat.getColor(getContext(), R.color.white)));
        // Fires when scrolling nears the end of the list: shows the footer, moves to the next page
        // and requests it with the current filter. For example, after page 1 it requests page 2
        // with 10 items.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                bgaRefreshLayout.beginLoadingMore();
                pageNow++;
                getReportOwn(category, oids, ids, content, beginTime, endTime, pageNow, pageSize);
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
        mAdapter.setReplyComment(new DailyAdapter.ReplyComment() {
            @Override
            public void showComment(int id) {
                popup = new SlideFromBottomPopup(getActivity(), R.layout.popup_comment);
                popup.showPopupWindow();
                // Both popup buttons share one listener class that branches on the clicked view
                // id. The report id travels with the listener.
                popup.popupView.findViewById(R.id.iv_at).setOnClickListener(new PopupClickListener(id));
                popup.popupView.findViewById(R.id.btn_publish).setOnClickListener(new PopupClickListener(id));
                // Kept in a field because onActivityResult and PopupClickListener both read the
                // editor of the most recently opened popup.
                edComment = (EditText) popup.popupView.findViewById(R.id.ed_comment);
            }

            @Override
            public void showComment(int Rid, CommentInfo comment) {
                popup = new SlideFromBottomPopup(getActivity(), R.layout.popup_comment);
                popup.showPopupWindow();
                popup.popupView.findViewById(R.id.iv_at).setOnClickListener(new PopupClickListener(Rid, comment));
                popup.popupView.findViewById(R.id.btn_publish).setOnClickListener(new PopupClickListener(Rid, comment));
                edComment = (EditText) popup.popupView.findViewById(R.id.ed_comment);
                // The hint shows the name of the author being replied to.
                edComment.setHint("回复" + comment.getSname());
            }

            @Override
            public void delete(int id) {
                // The progress bar is closed in deleteReport(Result, int) on success or in onError
                // on failure.
                showProgressBar("正在加载请稍后。。。", false);
                deleteReport(id);
            }
        });
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap opens only one screen.
        RxView.clicks(ivAdd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    readyGo(CategoryDailyActivity.class);
                });
        RxView.clicks(ivSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dailyInfo", dailyInfo);
                    // Opens the search screen with the last criteria; its result is handled under
                    // REQUEST_AT_QUERY in onActivityResult.
                    readyGoForResult(DailySearchActivity.class, REQUEST_AT_QUERY, bundle);
                });
        subscriptions = new CompositeSubscription();
        // A DailyEvent carries a single report, which is put at the top of the list without
        // reloading from the server.
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(event -> {
            if (event instanceof DailyEvent) {
                mDatas.add(0, ((DailyEvent) event).dailyInfo);
                mAdapter.notifyDataSetChanged();
            }
        }));
        showLoading("正在加载请稍后。。。");
        // First load, with page 1, the initial category and no search filters yet.
        getReportOwn(category, oids, ids, content, beginTime, endTime, pageNow, pageSize);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so events no longer touch mDatas or the adapter after the
        // fragment is destroyed.
        subscriptions.unsubscribe();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_hall;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh starts over: page 1, load-more allowed again and the scroll listener
        // cleared, with the current search filter kept.
        pageNow = 1;
        hasMoreDate = false;
        endlessRecyclerOnScrollListener.clear();
        getReportOwn(category, oids, ids, content, beginTime, endTime, pageNow, pageSize);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout not to enter load-more because the last later page was
        // empty. Returning true lets it proceed.
        if (hasMoreDate) {
            refreshLayout.endLoadingMore();
            return false;
        }
        return true;
    }

    @Override
    public void getReportOwnSuccess(List<DailyInfo> list) {
        hideLoading();
        closeProgressBar();
        // The bound views can already be null when a response arrives after ViewInjector.reset,
        // hence the check.
        if (bgaRefreshLayout != null) {
            bgaRefreshLayout.endRefreshing();
            bgaRefreshLayout.endLoadingMore();
        }
        // Trace: page 1 with items replaces mDatas; page 3 with items appends; page 1 empty clears
        // and shows the empty state; page 3 empty keeps the list, sets hasMoreDate and shows a
        // toast.
        if (list.size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            mDatas.addAll(list);
        } else {
            if (pageNow == 1) {
                mDatas.clear();
                toggleShowEmpty(true, "没有更多数据", null);
            } else {
                hasMoreDate = true;
                showToast("没有更多数据");
            }
        }
        mAdapter.notifyDataSetChanged();
        // Only a fresh first page scrolls back to the top. The scroll is posted 300 ms later on
        // the handler rather than run straight after notifyDataSetChanged.
        if (pageNow == 1 && mDatas.size() > 0) {
            hander.postDelayed(() -> recyclerView.smoothScrollToPosition(0), 300);
        }
    }

    @Override
    public void reportCreateSuccess(Result<DailyInfo> data) {

    }

    @Override
    public void getReportAtMe(Result<DailyInfo> data) {

    }

    @Override
    public void getCommenting(Result<CommentInfo> data) {

    }

    @Override
    public void getCommented(Result<CommentInfo> data) {

    }

    /**
     * Result of publishing a comment: closes both progress indicators, shows the server message,
     * and puts the new comment first in the matching report's comment list.
     */
    @Override
    public void CommentCreate(Result<CommentInfo> data) {
        closeProgressBar();
        LoadingDialog.dismiss();
        showToast(data.getMsg());
        CommentInfo comment = data.getData();
        for (int i = 0; i < mDatas.size(); i++) {
            // Matches on Cid, the report id recorded when publish was tapped. The popup is
            // dismissed only when that report is still in the list.
            if (mDatas.get(i).getId() == Cid) {
                List<CommentInfo> temp = mDatas.get(i).getComments();
                temp.add(0, comment);
                mDatas.get(i).setComments(temp);
                mAdapter.notifyDataSetChanged();
                popup.dismiss();
                break;
            }
        }
        // Mentions are cleared whether or not the report was found, so the next comment starts
        // with none selected.
        persons.clear();
        orgs.clear();
    }

    /**
     * Failure path for every request: stops all loading indicators and refresh states so none
     * stays spinning, then hands the error to ExceptionUtils with the list as the target view.
     */
    @Override
    public void onError(Throwable throwable) {
        closeProgressBar();
        LoadingDialog.dismiss();
        hideLoading();
        if (bgaRefreshLayout != null) {
            bgaRefreshLayout.endRefreshing();
            bgaRefreshLayout.endLoadingMore();
        }
        // The host activity must be a BaseAppCompatActivity, or this cast throws
        // ClassCastException.
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), throwable);
    }

    @Override
    public void getLeaders(List<UserInfo> list) {

    }

    @Override
    public void getCommentCount(List<StatisticalInfo> data) {

    }

    @Override
    public void getDetailReport(DailyInfo result) {

    }

    /**
     * Success path of a delete started from the adapter: confirms with a dialog and a toast, then
     * removes the report locally instead of reloading.
     */
    @Override
    public void deleteReport(Result<DailyInfo> result, int id) {
        closeProgressBar();
        new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("删除成功!")
                .setConfirmText("确定")
                .setConfirmClickListener(null)
                .show();
        showToast(result.getMsg());
        for (int i = 0; i < mDatas.size(); i++) {
            // Only the first report with that id is removed, and the loop stops right after
            // changing the list it is iterating.
            if (id == mDatas.get(i).getId()) {
                mDatas.remove(mDatas.get(i));
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Handles the two comment popup buttons. Rid is the report being commented on; comment is set
     * only when replying to an existing comment.
     */
    class PopupClickListener implements View.OnClickListener {
        private int Rid;
        private CommentInfo comment;

        public PopupClickListener(int Rid) {
            this.Rid = Rid;
        }

        public PopupClickListener(int Rid, CommentInfo comment) {
            this.Rid = Rid;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_at:
                    if (DelayUtils.isNotFastClick()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("persons", persons);
                        bundle.putBoolean("isOrgShow", true);
                        // The current mentions are sent along so the chooser can start from them.
                        // The result replaces persons and orgs in onActivityResult.
                        readyGoForResult(ChoosePersonActivity.class, REQUEST_AT, bundle);
                    }
                    break;
                case R.id.btn_publish:
                    if (DelayUtils.isNotFastClick()) {
                        // A comment that is empty or only whitespace is rejected before anything
                        // is sent.
                        if (edComment.getText().toString().trim().equals("")) {
                            showToast("请填写评论", edComment);
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(" ");
                        // Observable.from with no scheduler runs synchronously, so sb is complete
                        // before it is used below. Entries with id 0 are skipped here.
                        Observable.from(persons).subscribe(personInfo -> {
                            if (personInfo.getId() != 0) {
                                sb.append("{@").append(personInfo.getName()).append(":").append(personInfo.getId()).append("} ");
                            }
                        });
                        // Example: text "hi", persons [A id 5, an entry with id 0] and orgs [X id
                        // 2] give the content "hi {@A:5} {#X:2} ".
                        for (int i = 0; i < orgs.size(); i++) {
                            sb.append("{#").append(orgs.get(i).getName()).append(":").append(orgs.get(i).getId()).append("} ");
                        }
                        Cid = Rid;
                        LoadingDialog.show(getActivity());
                        // A reply to the report itself sends -1 and an empty name as the target. A
                        // reply to a comment sends that comment's author id and name.
                        commentCreate(userInfo.getId(), userInfo.getName(), userInfo.getAvatar(), comment == null ? -1 : comment.getSid(), comment == null ? "" : comment.getSname(), Rid, edComment.getText().toString().trim() + sb.toString());
                    }
                    break;
            }
        }
    }

    /**
     * Every list request goes through here, from the first load, refresh, load-more and search.
     */
    @Override
    public void getReportOwn(int category, JSONArray oids, JSONArray ids, String content, String beginTime, String endTime, int page, int size) {
        mvpPresenter.getReportOwn(category, oids, ids, content, beginTime, endTime, page, size);
    }

    @Override
    public void reportCreate(int category, String content, String deviceName, String sendingPlace, boolean open, JSONArray pics) {

    }

    @Override
    public void getLeader() {

    }

    @Override
    public void getReportAtMe(int page, int size) {

    }

    @Override
    public void getCommenting(int page, int size) {

    }

    @Override
    public void getCommented(int page, int size) {

    }

    @Override
    public void commentCreate(int sid, String sname, String avatar, int tid, String tname, int reportId, String content) {
        mvpPresenter.commentCreate(sid, sname, avatar, tid, tname, reportId, content);
    }

    @Override
    public void getReportDetial(int id) {

    }

    @Override
    public void getCommentCount(String beginDate, JSONArray oids, JSONArray ids) {

    }

    @Override
    public void deleteReport(int id) {
        mvpPresenter.deleteReport(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_AT) {
                // Replaces the whole selection, not merges it. The text inserted below shows "#org
                // " for entries with id 0 and "@name " otherwise, only for the newly chosen ones,
                // and is appended to what was already typed.
                List<PersonInfo> before = persons;
                // The chooser returns both lists in the result extras.
                persons = (ArrayList<PersonInfo>) data.getSerializableExtra("persons");
                orgs = (ArrayList<OrgInfo.Org>) data.getSerializableExtra("orgs");
                StringBuilder sb = new StringBuilder();
                Observable.from(persons).filter(personInfo -> !personInfo.isIn(before)).subscribe(personInfo -> {
                    if (personInfo.getId() == 0) {
                        sb.append("#" + personInfo.getOrganization().getName() + " ");
                    } else {
                        sb.append("@" + personInfo.getName() + " ");
                    }
                });
                edComment.setText(edComment.getText().toString() + sb.toString());
            } else if (requestCode == REQUEST_AT_QUERY) {
                // A new search starts over: load-more is allowed again and the filter fields are
                // taken from the returned criteria.
                hasMoreDate =false;
                dailyInfo = (DailyInfo) data.getSerializableExtra("dailyInfo");
                category = dailyInfo.getCategory();
                content = dailyInfo.getContent();
                beginTime = dailyInfo.getBeginTime();
                endTime = dailyInfo.getEndTime();
                // The person filter is the list of chosen person ids, or null when the criteria
                // carry no persons.
                if (dailyInfo.getPersonInfos() != null) {
                    ids = new JSONArray();
                    for (int i = 0; i < dailyInfo.getPersonInfos().size(); i++) {
                        ids.add(dailyInfo.getPersonInfos().get(i).getId());
                    }
                } else {
                    ids = null;
                }
                // Page, list and scroll listener are reset before loading, so the results of the
                // new filter are not appended to the old ones.
                pageNow = 1;
                mDatas.clear();
                endlessRecyclerOnScrollListener.clear();
                showLoading("正在加载请稍后。。。");
                getReportOwn(category, oids, ids, content, beginTime, endTime, pageNow, pageSize);
            }
        }
    }

    private void setDeleteListener(EditText edComment) {
        edComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {

                } else {
                    if (edComment.getText().toString().length() > 0) {
                        String str = edComment.getText().toString().substring(edComment.getSelectionStart() - 1, edComment.getSelectionStart());
                        if (str.equals(" ")) {
                            String content = edComment.getText().toString().substring(0, edComment.getSelectionStart() - 1);
                            if (content.lastIndexOf("@") != -1) {
                                String name = content.substring(content.lastIndexOf("@") + 1, content.length());
                                for (int i = 0; i < persons.size(); i++) {
                                    if (persons.get(i).getName().equals(name)) {
                                        Pattern p2 = Pattern.compile("@" + name);
                                        Matcher m2 = p2.matcher(edComment.getText().toString());
                                        if (m2.find()) {
                                            int index = edComment.getSelectionStart() - m2.group().length();
                                            edComment.setText(m2.replaceAll(""));
                                            edComment.setSelection(index);
                                        }
                                        persons.remove(i);
                                    }
                                }
                            }

                            if (content.lastIndexOf("#") != -1) {
                                String name = content.substring(content.lastIndexOf("#") + 1, content.length());
                                for (int i = 0; i < orgs.size(); i++) {
                                    if (orgs.get(i).getName().equals(name)) {
                                        Pattern p2 = Pattern.compile("#" + name);
                                        Matcher m2 = p2.matcher(edComment.getText().toString());
                                        if (m2.find()) {
                                            int index = edComment.getSelectionStart() - m2.group().length();
                                            edComment.setText(m2.replaceAll(""));
                                            edComment.setSelection(index);
                                        }
                                        orgs.remove(i);
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });
    }
}
