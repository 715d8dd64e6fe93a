/*
 * Shows a paged list of daily reports that mention the current user, with pull-to-refresh, loading
 * of later pages on scroll, comment and reply popups, and deleting a report. initViewsAndEvents
 * builds the adapter and presenter and asks for page 1. Requests go through DailyPresenterImpl,
 * whose results return through the DailyView callbacks getReportAtMe(Result), CommentCreate,
 * deleteReport(Result, int) and onError. The scroll listener, the refresh delegate and these
 * callbacks share pageNow, loadingMore and hasMoreDate: pageNow moves forward before a load-more
 * request and moves back if that request fails. People and organizations picked for a mention are
 * kept in persons and orgs, added as text to the comment field and encoded into the published
 * comment.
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
import android.widget.TextView;

import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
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
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.DailyLoadedListener;
import com.mivito.mobileoa.presenter.impl.DailyPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.RecycleViewDivider;
import com.mivito.mobileoa.view.DailyView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;

public class MeFragment extends BaseFragment<DailyPresenterImpl> implements DailyView, DailyLoadedListener<DailyInfo>, BGARefreshLayout.BGARefreshLayoutDelegate {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.rl_modulename_refresh)
    BGARefreshLayout bgaRefreshLayout;
    @InjectView(R.id.home_view)
    RecyclerView recyclerView;

    /**
     * Every change to this list is made in place and followed by mAdapter.notifyDataSetChanged().
     */
    private List<DailyInfo> mDatas = new ArrayList<>();
    private DailyAdapter mAdapter;
    private int category = -1;
    private EditText edComment;
    /**
     * Id of the report whose comment is being published; PopupClickListener sets it just before
     * commentCreate, and CommentCreate uses it to find the report to update.
     */
    private int Cid;
    /**
     * Becomes true when a page after the first comes back empty;
     * onBGARefreshLayoutBeginLoadingMore then refuses to load more until a pull-to-refresh clears
     * it.
     */
    private boolean hasMoreDate;
    private LinearLayoutManager linearLayoutManager;
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    JSONArray ids;
    JSONArray oids;
    private String content, beginTime, endTime;

    /**
     * One-based page number of the latest request, paired with pageSize items per page.
     */
    int pageNow = 1;
    int pageSize = 10;
    /**
     * True only from the moment a delayed load-more request is sent until its result or error
     * arrives, so onError can tell whether to undo the pageNow increment.
     */
    private boolean loadingMore;
    private SlideFromBottomPopup popup;
    private UserInfo userInfo = UserInfo.getUser();

    /**
     * Mentions chosen for the comment being written: onActivityResult replaces them, backspace
     * over a mention removes entries, and CommentCreate clears both lists.
     */
    private ArrayList<PersonInfo> persons = new ArrayList<>();
    private ArrayList<OrgInfo.Org> orgs = new ArrayList<>();

    private static final int REQUEST_AT = 3;    // request code for choosing people to mention
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        // With this fragment as delegate, pull-down and load-more gestures reach
        // onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore.
        bgaRefreshLayout.setDelegate(this);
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
        // The base class's loading, empty and error displays are placed over the report list.
        return recyclerView;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("@我");
        // The presenter gets this fragment as its view, so its results come back through the
        // DailyView callbacks below.
        mvpPresenter = new DailyPresenterImpl(getContext(), this);
        mAdapter = new DailyAdapter(getActivity(), R.layout.daily_item, mDatas);
        recyclerView.setAdapter(mAdapter);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 20, ContextCompat.getColor(getContext(), R.color.white)));

        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                bgaRefreshLayout.beginLoadingMore();
                // Incremented before the request so that the result callback sees pageNow > 1 and
                // appends instead of replacing the list.
                pageNow++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = true;
                        getReportAtMe(pageNow, pageSize);
                    }
                }, 1000);

            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
        // The adapter calls back here either to comment on report id or to reply to an existing
        // comment. Each call builds a new popup whose buttons carry those ids, and stores the
        // popup's text field in edComment, which onClick and onActivityResult read later.
        mAdapter.setReplyComment(new DailyAdapter.ReplyComment() {
            @Override
            public void showComment(int id) {

                popup = new SlideFromBottomPopup(getActivity(), R.layout.popup_comment);
                popup.showPopupWindow();
                popup.popupView.findViewById(R.id.iv_at).setOnClickListener(new PopupClickListener(id));
                popup.popupView.findViewById(R.id.btn_publish).setOnClickListener(new PopupClickListener(id));
                edComment = (EditText) popup.popupView.findViewById(R.id.ed_comment);
                setDeleteListener(edComment);
            }

            @Override
            public void showComment(int Rid, CommentInfo comment) {
                popup = new SlideFromBottomPopup(getActivity(), R.layout.popup_comment);
                popup.showPopupWindow();
                popup.popupView.findViewById(R.id.iv_at).setOnClickListener(new PopupClickListener(Rid, comment));
                popup.popupView.findViewById(R.id.btn_publish).setOnClickListener(new PopupClickListener(Rid, comment));
                edComment = (EditText) popup.popupView.findViewById(R.id.ed_comment);
                edComment.setHint("回复" + comment.getSname());
                setDeleteListener(edComment);
            }

            @Override
            public void delete(int id) {
                // The progress bar is closed by the deleteReport result or by onError.
                showProgressBar("正在加载请稍后", false);
                deleteReport(id);
            }
        });

        showLoading("正在加载请稍后");
        getReportAtMe(pageNow, pageSize);
    }

    private void setDeleteListener(final EditText edComment) {
        edComment.setOnKeyListener(new View.OnKeyListener() {//删除@的人
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of DEL is handled; key-up and every other key pass through
                // untouched.
                if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                // The cursor must be past position 0 for the one-character substring before it to
                // exist.
                if (edComment.getText().toString().length() > 0 && edComment.getSelectionStart() > 0) {
                    String content = edComment.getText().toString().substring(edComment.getSelectionStart() - 1, edComment.getSelectionStart());
                    if (content.equals(" ")) {
                        String content1 = edComment.getText().toString().substring(0, edComment.getSelectionStart() - 1);
                        if (content1.lastIndexOf("@") != -1) {
                            String name = content1.substring(content1.lastIndexOf("@") + 1, content1.length());
                            for (int i = 0; i < persons.size(); i++) {
                                if (persons.get(i).getName().equals(name)) {
                                    // Pattern.quote makes a name containing regex characters match
                                    // literally; replaceAll below removes every occurrence of the
                                    // mention, not only the one at the cursor.
                                    Pattern pattern2 = Pattern.compile("@" + Pattern.quote(name));
                                    Matcher matcher2 = pattern2.matcher(edComment.getText().toString());
                                    if (matcher2.find()) {
                                        // Cursor is moved back by the length of every removed
                                        // mention before it, e.g. cursor 8 minus "@Li" (3) gives 5.
                                        int index = pattern2.matcher(edComment.getText().toString().substring(0, edComment.getSelectionStart())).replaceAll("").length();
                                        edComment.setText(matcher2.replaceAll(""));
                                        edComment.setSelection(index);
                                    }
                                    persons.remove(i);
                                }
                            }
                        }
                        // The "#" check runs even after the "@" branch, and organizations are
                        // matched by name in the same way as people.
                        if (content1.lastIndexOf("#") != -1) {
                            String name = content1.substring(content1.lastIndexOf("#") + 1, content1.length());
                            for (int i = 0; i < orgs.size(); i++) {
                                if (orgs.get(i).getName().equals(name)) {

                                    Pattern pattern2 = Pattern.compile("#" + Pattern.quote(name));
                                    Matcher matcher2 = pattern2.matcher(edComment.getText().toString());
                                    if (matcher2.find()) {
                                        int index = pattern2.matcher(edComment.getText().toString().substring(0, edComment.getSelectionStart())).replaceAll("").length();
                                        edComment.setText(matcher2.replaceAll(""));
                                        edComment.setSelection(index);
                                    }
                                    orgs.remove(i);
                                }
                            }
                        }
                    }
                }
                // Returning false leaves the key to the field's own handling as well.
                return false;
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_me;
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
        // A refresh starts again from page 1 and allows loading more again.
        pageNow = 1;
        hasMoreDate = false;
        getReportAtMe(pageNow, pageSize);
        endlessRecyclerOnScrollListener.clear();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean b = true;
        // Once the last page has been reached, the layout's load-more state ends at once and false
        // is returned; otherwise true.
        if (hasMoreDate) {
            b = false;
            refreshLayout.endLoadingMore();
        }
        return b;
    }

    @Override
    public void getReportOwnSuccess(List<DailyInfo> data) {

    }

    @Override
    public void reportCreateSuccess(Result<DailyInfo> data) {

    }

    @Override
    public void getCommenting(Result<CommentInfo> data) {

    }

    @Override
    public void getCommented(Result<CommentInfo> data) {

    }

    /**
     * Page 1 replaces the list and later pages are appended. An empty page 1 clears the list and
     * shows the empty state; an empty later page sets hasMoreDate and keeps the list. For example,
     * after two pages of 10, an empty page 3 leaves 20 items and pageNow at 3.
     */
    @Override
    public void getReportAtMe(Result<DailyInfo> data) {
        hideLoading();
        closeProgressBar();
        loadingMore = false;


        // The field can be null if the callback arrives after reset has cleared the injected
        // views.
        if (bgaRefreshLayout != null) {
            bgaRefreshLayout.endRefreshing();
            bgaRefreshLayout.endLoadingMore();
        }

        if (data.getContent().size() != 0) {
            if (pageNow == 1) {
                mDatas.clear();
            }
            mDatas.addAll(data.getContent());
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
    }

    /**
     * Puts the new comment at the top of the report whose id equals Cid. The popup is dismissed
     * only if that report is still in the list, but the chosen mentions are cleared either way.
     */
    @Override
    public void CommentCreate(Result<CommentInfo> data) {
        closeProgressBar();
        LoadingDialog.dismiss();
        showToast(data.getMsg());
        CommentInfo comment = data.getData();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId() == Cid) {
                List<CommentInfo> temp = mDatas.get(i).getComments();
                temp.add(0, comment);
                mDatas.get(i).setComments(temp);
                mAdapter.notifyDataSetChanged();
                popup.dismiss();
                break;
            }
        }
        persons.clear();
        orgs.clear();
    }

    @Override
    public void onError(Throwable throwable) {
        closeProgressBar();
        LoadingDialog.dismiss();
        hideLoading();
        // Only a failed load-more moves the page back. For example, if the request for page 3
        // fails, pageNow returns to 2 and the next scroll asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            pageNow--;
        }
        if (bgaRefreshLayout != null) {
            bgaRefreshLayout.endRefreshing();
            bgaRefreshLayout.endLoadingMore();
        }
        // The host activity must be a BaseAppCompatActivity, or this cast throws.
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), throwable);
    }

    @Override
    public void getLeaders(List<UserInfo> data) {

    }

    @Override
    public void getCommentCount(List<StatisticalInfo> data) {

    }

    @Override
    public void getDetailReport(DailyInfo result) {

    }

    /**
     * Removes the first report with the given id and shows the server's message whether or not the
     * id is found.
     */
    @Override
    public void deleteReport(Result<DailyInfo> result, int id) {
        closeProgressBar();
        showToast(result.getMsg());

        for (int i = 0; i < mDatas.size(); i++) {
            if (id == mDatas.get(i).getId()) {
                mDatas.remove(mDatas.get(i));
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void getReportOwn(int category, JSONArray oids, JSONArray ids, String content, String beginTime, String endTime, int page, int size) {

    }

    @Override
    public void reportCreate(int category, String content, String deviceName, String sendingPlace,
                             boolean open, JSONArray pics) {

    }

    @Override
    public void getLeader() {

    }

    @Override
    public void getReportAtMe(int page, int size) {
        // The result arrives in getReportAtMe(Result) or in onError.
        mvpPresenter.getReportAtMe(page, size);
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


    /**
     * Rid is the report being commented on. comment is set only for a reply; it supplies the sid
     * and sname sent as tid and tname, which are otherwise -1 and "".
     */
    class PopupClickListener implements View.OnClickListener {
        private int Rid;
        private CommentInfo comment;


        public PopupClickListener(int Rid) {
            super();
            this.Rid = Rid;
        }

        public PopupClickListener(int Rid, CommentInfo comment) {
            super();
            this.Rid = Rid;
            this.comment = comment;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_at: //@某人操作
                    Bundle bundle = new Bundle();
                    // The current selection goes to the chooser under "persons", and its answer
                    // returns to onActivityResult with REQUEST_AT.
                    bundle.putSerializable("persons", persons);
                    bundle.putBoolean("isOrgShow", true);
                    readyGoForResult(ChoosePersonActivity.class, REQUEST_AT, bundle);
                    break;
                case R.id.btn_publish:  //评论
                    // Publishing with an empty field only shows a prompt.
                    if (edComment.getText().toString().equals("")) {
                        showToast("请填写评论", edComment);
                        break;
                    }

                    // Builds a suffix: a space, then "{@name:id} " for each chosen person with a
                    // nonzero id, then "{#name:id} " for each organization. For example, with text
                    // "hi @Li ", Li with id 7 and Sales with id 2, the sent content is "hi @Li
                    // {@Li:7} {#Sales:2} ".
                    final StringBuilder sb = new StringBuilder();

                    sb.append(" ");
                    // Observable.from with no scheduler runs this subscriber synchronously, so sb
                    // is complete before commentCreate reads it.
                    Observable.from(persons).subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            PersonInfo personInfo = (PersonInfo) o;
                            if (personInfo.getId() != 0)
                                sb.append( "{@").append(personInfo.getName()).append(":").append(personInfo.getId()).append("} ");
                        }
                    });
                    for (int i = 0; i < orgs.size(); i++) {
                        sb.append( "{#").append(orgs.get(i).getName()).append(":").append(orgs.get(i).getId()).append("} ");
                    }


                    // Cid is set before the request so that CommentCreate can find this report.
                    Cid = Rid;
                    // The dialog is dismissed by CommentCreate or by onError.
                    LoadingDialog.show(getActivity());
                    commentCreate(userInfo.getId(), userInfo.getName(),
                            userInfo.getAvatar(),
                            comment == null ? -1 : comment.getSid(),
                            comment == null ? "" : comment.getSname(), Rid,
                            edComment.getText().toString() +sb.toString());
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_AT) {
                // The chooser's result replaces the previous selections; the text gets only the
                // newly chosen ones, so earlier mention text stays in the field once.
                List<PersonInfo> before = persons;
                persons = (ArrayList<PersonInfo>) data.getSerializableExtra("persons");
                orgs = (ArrayList<OrgInfo.Org>) data.getSerializableExtra("orgs");
                final StringBuilder sb = new StringBuilder();
                // Only people for which isIn(before) is false are appended: an entry with id 0
                // adds "#" plus its organization's name, and any other adds "@" plus its name. For
                // example, if before holds Li and the result holds Li and Wang, "@Wang " is added.
                // The orgs list is replaced here, but nothing from it is added to the text.
                Observable.from(persons).filter(personInfo -> !personInfo.isIn(before)).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        PersonInfo personInfo = (PersonInfo) o;
                        if (personInfo.getId() == 0) {
                            sb.append("#" + personInfo.getOrganization().getName() + " ");
                        } else {
                            sb.append("@" + personInfo.getName() + " ");
                        }
                    }
                });
                // edComment is the field of the most recently opened popup.
                edComment.setText(edComment.getText().toString() + sb.toString());
            }
        }
    }
}
