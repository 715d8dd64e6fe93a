/*
 * Shows one report, identified by the id in the launch extras, and lets the user comment on it or
 * reply to one of its comments. initViewsAndEvents creates the presenter and requests the detail.
 * The result arrives in getDetailReport, which fills the views by category, or in onError. The
 * comment button and a tap on a comment row each open a bottom popup whose PopupClickListener
 * either launches the person chooser or publishes through commentCreate. The chooser's result
 * comes back in onActivityResult, which updates the shared persons, orgs and edComment.
 * CommentCreate then prepends the new comment and clears those mentions.
 */
package com.mivito.mobileoa.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.CommentAdapter;
import com.mivito.mobileoa.adapter.ImageAdapter;
import com.mivito.mobileoa.customview.NoScrollGridView;
import com.mivito.mobileoa.customview.NoScrollListView;
import com.mivito.mobileoa.customview.SlideFromBottomPopup;
import com.mivito.mobileoa.entity.CommentInfo;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.StatisticalInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.listener.DailyLoadedListener;
import com.mivito.mobileoa.presenter.impl.DailyPresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.DailyView;
import com.jakewharton.rxbinding.view.RxView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

public class DetailDailyActivity extends BaseSwipeBackActivity<DailyPresenterImpl> implements DailyView, DailyLoadedListener<DailyInfo> {

    @InjectView(R.id.title)
    TextView title; //标题
    @InjectView(R.id.iv_avatar)
    CircleImageView avator; //头像
    @InjectView(R.id.tv_name)
    TextView tvName; //名字
    @InjectView(R.id.tv_content)
    TextView tvContent; //内容
    @InjectView(R.id.tv_category)
    TextView tvCategory; //日报种类

    @InjectView(R.id.tv_detial)
    TextView tvDetial;
    @InjectView(R.id.tv_content1)
    TextView tvContent1;
    @InjectView(R.id.tv_content2)
    TextView tvContent2;
    @InjectView(R.id.tv_status1)
    TextView tvStatus1;
    @InjectView(R.id.tv_status2)
    TextView tvStatus2;
    @InjectView(R.id.lin_form)
    LinearLayout linForm;

    @InjectView(R.id.tv_time)
    TextView tvTime; //时间
    @InjectView(R.id.tv_device)
    TextView tvDevice; //设备
    @InjectView(R.id.tv_address)
    TextView tvAddress; //地址
    @InjectView(R.id.tv_comments)
    TextView tvComments; //评论数
    @InjectView(R.id.lin_comment)
    LinearLayout linComment; //评论
    @InjectView(R.id.commet_lv)
    NoScrollListView commentLv;
    @InjectView(R.id.gv_image)
    NoScrollGridView gvImages;
    @InjectView(R.id.iv_comment)
    ImageView ivComment; //评论

    /**
     * The report id read from the extras and sent to the detail request.
     */
    private int id;
    private CommentAdapter mAdapter;
    private EditText edComment;
    /**
     * Request code for the person chooser; onActivityResult acts only on results carrying this
     * code.
     */
    private int REQUEST_AT = 3;
    /**
     * The mentions chosen for the comment being written. They are replaced wholesale by the
     * chooser result, encoded as tags when publishing, and cleared after a comment is created.
     */
    private List<PersonInfo> persons = new ArrayList<>();
    private List<OrgInfo.Org> orgs = new ArrayList<>();
    private UserInfo userInfo = UserInfo.getUser();
    private DailyInfo dailyInfo;
    /**
     * Set to the report id each time a comment is published.
     */
    private int Cid;
    /**
     * Replaced by a fresh popup on each comment or reply tap; CommentCreate dismisses the latest
     * one.
     */
    private SlideFromBottomPopup popup;


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt yields 0 when the key is absent, so a launch without "id" requests report
        // 0.
        id = extras.getInt("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail_daily;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The home_view container is where loading and empty states are drawn, including the empty
        // view that onError shows.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("日报详细");
        // Must be assigned before getReportDetial, which only delegates to mvpPresenter.
        mvpPresenter = new DailyPresenterImpl(getApplicationContext(), this);
        showLoading(getString(R.string.loading));
        getReportDetial(id);
        // throttleFirst passes the first tap and drops any further taps in the next 500 ms, so a
        // double tap opens a single popup.
        RxView.clicks(ivComment)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // dailyInfo is null until getDetailReport has run, so a tap before the detail
                    // loads does nothing.
                    if (dailyInfo == null) return;
                    // This popup comments on the report itself: its listeners carry no comment, so
                    // the reply target sent is -1 with an empty name.
                    popup = new SlideFromBottomPopup(this, R.layout.popup_comment);
                    popup.showPopupWindow();
                    popup.popupView.findViewById(R.id.iv_at).setOnClickListener(new PopupClickListener(dailyInfo.getId()));
                    popup.popupView.findViewById(R.id.btn_publish).setOnClickListener(new PopupClickListener(dailyInfo.getId()));
                    edComment = (EditText) popup.popupView.findViewById(R.id.ed_comment);

                });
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
    public void getReportOwnSuccess(List<DailyInfo> data) {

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

    @Override
    public void CommentCreate(Result<CommentInfo> data) {
        // Runs when the presenter reports a created comment; the server's message is shown
        // whatever it is.
        closeProgressBar();
        showToast(data.getMsg());
        CommentInfo comment = data.getData();
        List<CommentInfo> temp = dailyInfo.getComments();
        // Index 0 puts the newest comment at the top of the list.
        temp.add(0, comment);
        dailyInfo.setComments(temp);
        tvComments.setText(temp.size() + "");
        // the list adapter only exists once the report has had a comment
        if (mAdapter == null) {
            linComment.setVisibility(View.VISIBLE);
            mAdapter = new CommentAdapter(getApplicationContext(), temp, R.layout.comment_item);
            commentLv.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        // Closes the popup the comment was written in, then empties the mentions so the next
        // comment starts without them.
        popup.dismiss();
        persons.clear();
        orgs.clear();

    }

    @Override
    public void getLeaders(List<UserInfo> list) {

    }

    @Override
    public void getCommentCount(List<StatisticalInfo> data) {

    }

    @Override
    public void getDetailReport(DailyInfo result) {
        dailyInfo = result;
        hideLoading();
        // drop the appended " {...}" mention tags
        String content = dailyInfo.getContent().split(" \\{")[0];
        if (dailyInfo.getBelongTo().getAvatar() != null) {
            Glide.with(this).load(dailyInfo.getBelongTo().getAvatar()).into(avator);
        }

        tvName.setText(dailyInfo.getBelongTo().getName());

        // Categories 0 and 3 show plain text, 1 and 2 show the two-part form, and 4 shows a visit
        // link. Any other value leaves the layout's default visibility.
        if (dailyInfo.getCategory() == 0 || dailyInfo.getCategory() == 3) {
            tvContent.setVisibility(View.VISIBLE);
            linForm.setVisibility(View.GONE);
            tvContent.setText(content);
        } else if (dailyInfo.getCategory() == 1 || dailyInfo.getCategory() == 2) {
            tvContent.setVisibility(View.GONE);
            linForm.setVisibility(View.VISIBLE);
            if (dailyInfo.getCategory() == 1) {
                tvStatus1.setText("本周工作总结");
                tvStatus2.setText("下周工作计划");
            } else {
                tvStatus1.setText("本月工作总结");
                tvStatus2.setText("下月工作计划");
            }
            // Weekly and monthly reports store both parts in one string split by "#ylx#". Example:
            // "Finished A#ylx#Start B" gives "Finished A" as the summary and "Start B" as the
            // plan.
            tvContent1.setText(content.split("#ylx#")[0]);
            // With no "#ylx#" in the content, or an empty plan part, the plan box is left empty.
            String[] parts = content.split("#ylx#");
            tvContent2.setText(parts.length > 1 ? parts[1] : "");

        } else if (dailyInfo.getCategory() == 4) {
            tvContent.setVisibility(View.VISIBLE);
            tvDetial.setVisibility(View.VISIBLE);
            linForm.setVisibility(View.GONE);
            // Example: "Met client*Visit A:42*" gives "Met client" as the text and "Visit A" as
            // the link, and a tap opens visit 42. The greedy first group makes the last
            // "*name:digits*" on a line the one captured.
            String pattern = "(.*)\\*(.+)\\:(\\d+)\\*";
            Pattern compiledPattern = Pattern.compile(pattern);
            // visit reports carry a link to the visit as "text*name:id*"
            Matcher m = compiledPattern.matcher(content);
            // Each match overwrites both texts and the listener, so the last match in the content
            // wins. With no match, neither text is set here. A digit run beyond int range makes
            // Integer.valueOf throw NumberFormatException.
            while (m.find()) {
                tvContent.setText(m.group(1));
                tvDetial.setText(m.group(2));
                int id = Integer.valueOf(m.group(3));
                tvDetial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", id);
                        readyGo(DetailVisitActivity.class, bundle);
                    }
                });
            }


        }
        // The publish time is shown as elapsed-time text from DateUtils, not as a date.
        tvTime.setText(DateUtils.getTimeElapse(dailyInfo.getPublishedDate()));
        tvDevice.setText("来自" + dailyInfo.getDeviceName());
        tvAddress.setText(dailyInfo.getSendingPlace());
        tvComments.setText(dailyInfo.getComments().size() + "");

        // Maps category 0 to 4 to its label; other values keep the layout's text.
        if (dailyInfo.getCategory() == 0) {
            tvCategory.setText("日报");
        } else if (dailyInfo.getCategory() == 1) {
            tvCategory.setText("周报");
        } else if (dailyInfo.getCategory() == 2) {
            tvCategory.setText("月报");
        } else if (dailyInfo.getCategory() == 3) {
            tvCategory.setText("分享");
        } else if (dailyInfo.getCategory() == 4) {
            tvCategory.setText("拜访");
        }

        // The adapter is created only when comments exist; CommentCreate builds it on the first
        // comment otherwise. The reply listener is set either way.
        if (dailyInfo.getComments().size() != 0) {
            linComment.setVisibility(View.VISIBLE);
            mAdapter = new CommentAdapter(getApplicationContext(), dailyInfo.getComments(), R.layout.comment_item);
            commentLv.setAdapter(mAdapter);
        } else {
            linComment.setVisibility(View.GONE);
        }
        // Tapping a comment opens a reply popup whose listeners carry that comment. Its sid and
        // sname become the reply target in commentCreate.
        commentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // DelayUtils.isNotFastClick filters out rapid repeat taps, doing the job that
                // throttleFirst does for the comment button.
                if (DelayUtils.isNotFastClick()) {
                    popup = new SlideFromBottomPopup(DetailDailyActivity.this, R.layout.popup_comment);
                    popup.showPopupWindow();
                    popup.popupView.findViewById(R.id.iv_at).setOnClickListener(new PopupClickListener(dailyInfo.getId(), dailyInfo.getComments().get(position)));
                    popup.popupView.findViewById(R.id.btn_publish).setOnClickListener(new PopupClickListener(dailyInfo.getId(), dailyInfo.getComments().get(position)));
                    edComment = (EditText) popup.popupView.findViewById(R.id.ed_comment);
                }
            }
        });

        // The image grid is shown only when the report has pictures, each bound through
        // ImageAdapter.
        if (dailyInfo.getPics().size() != 0) {
            gvImages.setVisibility(View.VISIBLE);
            ImageAdapter imageAdapter = new ImageAdapter(this, dailyInfo.getPics(), R.layout.choose_item_image);
            gvImages.setAdapter(imageAdapter);
        } else {
            gvImages.setVisibility(View.GONE);
        }
    }

    /**
     * Called after a delete request completes: the message is shown and the activity closes.
     */
    @Override
    public void deleteReport(Result<DailyInfo> result, int id) {
        closeProgressBar();
        showToast(result.getMsg());
        finish();
    }


    @Override
    public void getReportOwn(int category, JSONArray oids, JSONArray ids, String content, String beginTime, String endTime, int page, int size) {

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
        // Passes the sender, the reply target and the report straight to the presenter; the answer
        // comes back in CommentCreate or onError.
        mvpPresenter.commentCreate(sid, sname, avatar, tid, tname, reportId, content);
    }

    @Override
    public void getReportDetial(int id) {
        // The answer arrives in getDetailReport on success or in onError on failure.
        mvpPresenter.getReportDetial(id);
    }

    @Override
    public void getCommentCount(String beginDate, JSONArray oids, JSONArray ids) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Both the progress bar and the loading view are cleared first, whichever request failed.
        closeProgressBar();
        hideLoading();
        // A 500 whose body is exactly "当前日报不存在" switches to the empty view; any other 500 body
        // is shown as a toast.
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 500) {
            try {
                // The error body is read as a string. An IOException while reading is only
                // printed, so the user sees nothing for it.
                String s = ((HttpException) throwable).response().errorBody().string();
                if (s.equals("当前日报不存在")) {
                    toggleShowEmpty(true, "当前日报不存在", null);
                } else {
                    showToast(s);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Every other error, HTTP or not, goes to the shared handler.
            ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
        }
    }

    @Override
    public void deleteReport(int id) {
        // The outcome arrives in deleteReport(Result, int) or onError.
        mvpPresenter.deleteReport(id);
    }

    /**
     * Handles the two popup buttons. Rid is the report commented on. comment is null for a comment
     * on the report and set for a reply, which picks the tid and tname sent.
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
                    Bundle bundle = new Bundle();
                    // Hands the current selection to the chooser; the new selection comes back in
                    // onActivityResult under REQUEST_AT.
                    bundle.putSerializable("persons", (Serializable) persons);
                    bundle.putBoolean("isOrgShow", true);
                    readyGoForResult(ChoosePersonActivity.class, REQUEST_AT, bundle);
                    break;
                case R.id.btn_publish:
                    // An empty input only shows a prompt, and nothing is sent.
                    if (edComment.getText().toString().equals("")) {
                        showToast("请填写评论");
                    } else {
                        // Builds the mention suffix sent after the typed text. Example: "Good"
                        // with person Name (id 7) and org Dept (id 3) gives "Good {@Name:7}
                        // {#Dept:3} ". getDetailReport's split on " {" strips this suffix again
                        // for display.
                        StringBuilder sb = new StringBuilder();
                        sb.append(" ");
                        Observable.from(persons).subscribe(personInfo -> {
                            // Entries with id 0 are skipped here; onActivityResult treats them as
                            // organizations rather than people.
                            if (personInfo.getId() != 0)
                                sb.append("{@").append(personInfo.getName()).append(":").
                                        append(personInfo.getId()).append("} ");
                        });
                        for (int i = 0; i < orgs.size(); i++) {
                            sb.append("{#").append(orgs.get(i).getName()).append(":")
                                    .append(orgs.get(i).getId()).append("} ");
                        }
                        Cid = Rid;
                        commentCreate(
                                userInfo.getId(),
                                userInfo.getName(),
                                userInfo.getAvatar(),
                                comment == null ? -1 : comment.getSid(),
                                comment == null ? "" : comment.getSname(),
                                Rid,
                                edComment.getText().toString() + sb.toString());
                    }
                    break;
            }
        }


    }

    /**
     * Receives the chooser result. It replaces persons and orgs, then appends readable mentions to
     * edComment. That assumes a popup was opened first, since edComment is set only when a popup
     * opens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_AT) {
            // The old list is kept so only new picks are added to the text. Example: before [A],
            // now [A, B] appends only "@B ".
            List<PersonInfo> before = persons;
            persons = (ArrayList<PersonInfo>) data.getSerializableExtra("persons");
            orgs = (ArrayList<OrgInfo.Org>) data.getSerializableExtra("orgs");
            StringBuilder sb = new StringBuilder();
            // Adds readable mentions for the newly chosen entries to the input box: "#OrgName "
            // for id-0 entries and "@Name " otherwise, appended to what is already typed.
            Observable.from(persons).filter(personInfo -> !personInfo.isIn(before)).subscribe(personInfo -> {
                if (personInfo.getId() == 0)
                    sb.append("#" + personInfo.getOrganization().getName() + " ");
                else
                    sb.append("@" + personInfo.getName() + " ");
            });
            edComment.setText(edComment.getText().toString() + sb.toString());
        }
    }
}
