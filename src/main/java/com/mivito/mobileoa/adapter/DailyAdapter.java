/*
 * Turns each DailyInfo post into a feed row. convert picks the body layout from the post's
 * category, loads the avatar and pictures with Glide, and fills in time, device, place, category
 * label and comment count. It also wires the delete, comment and reply taps, which do no work
 * here: each goes out through the ReplyComment callback the host assigns with setReplyComment, and
 * each checks that callback for null first. The logged-in user is read once in the constructor and
 * decides which rows offer delete. createImageContent separately builds a fixed arrangement of
 * ImageViews for one to nine picture URLs inside a given LinearLayout.
 */
package com.mivito.mobileoa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.detail.DetailVisitRecordActivity;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.customview.NoScrollGridView;
import com.mivito.mobileoa.customview.NoScrollListView;
import com.mivito.mobileoa.entity.CommentInfo;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.utils.Constants;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.QiNiuConfig;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The base class passes convert a holder and the item for each row. This subclass only fills views
 * and attaches listeners, and keeps no per-row state in its fields.
 */
public class DailyAdapter extends BaseAdapter<DailyInfo, BaseViewHolder> {

    /**
     * Callback supplied by the host for delete and comment actions. It stays null until
     * setReplyComment is called, and every listener in convert checks it at tap time, so taps
     * before then do nothing.
     */
    ReplyComment replyComment;
    /**
     * The activity given to the constructor. The confirmation dialog and ImageAdapter are built on
     * it, while Glide and startActivity use the base class's context.
     */
    Activity activity;
    /**
     * Snapshot of the logged-in user taken at construction. Rows bound later compare against this
     * object, not a fresh UserInfo.getUser() result.
     */
    private UserInfo userInfo;

    /**
     * datas and layoutResId go to the base adapter; the activity is also kept here for dialogs and
     * image grids.
     */
    public DailyAdapter(Activity activity, int layoutResId, List<DailyInfo> datas) {
        super(activity, layoutResId, datas);
        this.activity = activity;
        userInfo = UserInfo.getUser();
    }

    @Override
    protected void convert(BaseViewHolder holder, final DailyInfo dailyInfo) {
        // Drops everything from the first space-plus-brace onward; the brace is escaped because
        // split takes a regex. For "Visited two sites {x}" content becomes "Visited two sites",
        // and text without " {" is kept whole. Every category branch below works from this trimmed
        // text.
        String content = dailyInfo.getContent().split(" \\{")[0];
        // Delete is offered only on the current user's own posts, and never on category 4 rows,
        // which instead link to a visit record. Any other row hides the button.
        if (userInfo.getId() == dailyInfo.getBelongTo().getId() && dailyInfo.getCategory() != 4) {
            holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
            // This listener is attached on every bind that reaches this branch, replacing any
            // earlier one, so the captured dailyInfo is the post currently shown.
            holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback the tap shows nothing, because a confirmed delete would
                    // have nobody to carry it out.
                    if (replyComment != null) {
                        // A warning dialog asks for confirmation. Only its confirm button leads to
                        // delete; cancel just closes it.
                        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除吗?")
                                .setContentText("删除就不能撤回了!")
                                .setConfirmText("确定")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    // The dialog is dismissed first. delete then receives only the
                                    // post id, and removing the post from the data is left to the
                                    // callback, since the adapter does not touch datas here.
                                    sweetAlertDialog.dismissWithAnimation();
                                    replyComment.delete(dailyInfo.getId());
                                })
                                .setCancelText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.cancel())
                                .show();
                    }
                }
            });
        } else {
            // Visibility is set explicitly on every bind, so the button follows the current item
            // rather than whatever state the holder's view already had.
            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
        }
        // A null avatar falls back to the launcher icon. Otherwise the suffix from
        // QiNiuConfig.getMethod with arguments 50 and 50 is appended to the avatar URL before
        // Glide loads it.
        if (dailyInfo.getBelongTo().getAvatar() != null) {
            Glide.with(context).load(dailyInfo.getBelongTo().getAvatar() + QiNiuConfig.getMethod(context, 50, 50)).into(((ImageView) holder.getView(R.id.iv_avatar)));
        } else {
            Glide.with(context).load(R.mipmap.ic_launcher).into(((ImageView) holder.getView(R.id.iv_avatar)));
        }
        holder.setText(R.id.tv_name, dailyInfo.getBelongTo().getName());
        // Categories 0 and 3 show the trimmed text as one block. Each of the three category
        // branches sets the visibility of tv_content, lin_form and tv_detial together, so a holder
        // bound earlier to another category takes on the right body.
        if (dailyInfo.getCategory() == 0 || dailyInfo.getCategory() == 3) {  //日报和分享
            holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.lin_form).setVisibility(View.GONE);
            holder.getView(R.id.tv_detial).setVisibility(View.GONE);
            holder.setText(R.id.tv_content, content);
        } else if (dailyInfo.getCategory() == 1 || dailyInfo.getCategory() == 2) {
            //周报和月报
            holder.getView(R.id.tv_content).setVisibility(View.GONE);
            holder.getView(R.id.tv_detial).setVisibility(View.GONE);
            holder.getView(R.id.lin_form).setVisibility(View.VISIBLE);
            // Categories 1 and 2 share the two-part form and differ only in headings. Category 1
            // uses this-week summary and next-week plan; category 2 uses this-month summary and
            // next-month plan.
            if (dailyInfo.getCategory() == 1) {
                holder.setText(R.id.tv_status1, "本周工作总结");
                holder.setText(R.id.tv_status2, "下周工作计划");
            } else {
                holder.setText(R.id.tv_status1, "本月工作总结");
                holder.setText(R.id.tv_status2, "下月工作计划");
            }
            // Expects the summary and the plan joined by "#ylx#". With limit -1, trailing empty
            // strings are kept, so "done#ylx#" yields ["done", ""] and the plan shows blank. For
            // "a#ylx#b#ylx#c", only "a" and "b" are shown.
            holder.setText(R.id.tv_content1, content.split("#ylx#", -1)[0]);
            holder.setText(R.id.tv_content2, content.split("#ylx#", -1)[1]);
        } else if (dailyInfo.getCategory() == 4) {
            // Category 4 shows the narrative plus a tappable detail label that opens a visit
            // record.
            holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_detial).setVisibility(View.VISIBLE);
            holder.getView(R.id.lin_form).setVisibility(View.GONE);
            // Group 1 takes any characters, newlines included, then comes a literal '*'. Group 2
            // takes one or more characters up to a ':', group 3 takes the digits, and a closing
            // '*' ends the tag. For "Met the buyer*Site review:42*" the groups are "Met the
            // buyer", "Site review" and "42". Because group 1 is greedy, the match uses the last
            // such starred tag in the text.
            String pattern = "([\\s\\S]*)\\*(.+)\\:(\\d+)\\*";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(content);
            // Group 1 can absorb all earlier text, so the first find already reaches the last
            // starred tag and no later match can follow. The body therefore runs at most once.
            // With no tag at all it never runs, and the two text views are not set on this bind.
            while (m.find()) {
                holder.setText(R.id.tv_content, m.group(1));
                holder.setText(R.id.tv_detial, m.group(2));
                // Group 3 holds only digits, but Integer.valueOf still throws
                // NumberFormatException if they exceed the int range. The parsed id is effectively
                // final, so the lambda below can capture it.
                int id = Integer.valueOf(m.group(3));
                // The listener captures id rather than the matcher, so the tap opens the record
                // parsed for this row.
                holder.getView(R.id.tv_detial).setOnClickListener(v -> {
                    Intent intent = new Intent(context, DetailVisitRecordActivity.class);
                    // startActivity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK. The flag makes the call work whatever kind of
                    // context the base class holds.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the record id under the key "id" in the extras
                    // bundle.
                    bundle.putInt("id", id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                });
            }
        }

        //加载时间，地点和评论
        holder.setText(R.id.tv_time, DateUtils.getTimeElapse(dailyInfo.getPublishedDate()));
        // The device name is prefixed with the Chinese word for "from".
        holder.setText(R.id.tv_device, "来自" + dailyInfo.getDeviceName());
        holder.setText(R.id.tv_address, dailyInfo.getSendingPlace());
        // Concatenating with an empty string turns the comment count into text. getComments() is
        // dereferenced here and in the check below without a null test, so it must return a list.
        holder.setText(R.id.tv_comments, dailyInfo.getComments().size() + "");
        // Maps categories 0 to 4 to the labels daily report, weekly report, monthly report, share
        // and visit. Any other value leaves tv_category with whatever text it already had.
        if(dailyInfo.getCategory()==0){
            holder.setText(R.id.tv_category, "日报");
        }else if(dailyInfo.getCategory()==1){
            holder.setText(R.id.tv_category, "周报");
        }else if(dailyInfo.getCategory()==2){
            holder.setText(R.id.tv_category, "月报");
        }else if(dailyInfo.getCategory()==3){
            holder.setText(R.id.tv_category, "分享");
        }else if(dailyInfo.getCategory()==4){
            holder.setText(R.id.tv_category, "拜访");
        }
        // The inline comment list appears only when the post has comments. A fresh CommentAdapter
        // is built on every bind over the post's own list, so list positions match indexes into
        // getComments().
        if (dailyInfo.getComments().size() != 0) {
            holder.getView(R.id.lin_comment).setVisibility(View.VISIBLE);
            NoScrollListView lv = ((NoScrollListView) holder.getView(R.id.commet_lv));
            CommentAdapter mAdapter = new CommentAdapter(context, dailyInfo.getComments(), R.layout.comment_item);
            lv.setAdapter(mAdapter);
            // Tapping a comment asks the host to reply to that specific comment. The tap is
            // dropped when DelayUtils.isNotFastClick() returns false, and also when no callback is
            // set.
            lv.setOnItemClickListener((parent, view, position, id) -> {
                if (DelayUtils.isNotFastClick()) {
                    if (replyComment != null) {
                        // position comes from the same list the adapter was built on, so
                        // get(position) is exactly the tapped comment.
                        replyComment.showComment(dailyInfo.getId(), dailyInfo.getComments().get(position));
                    }
                }
            });
        } else {
            holder.getView(R.id.lin_comment).setVisibility(View.GONE);
        }

        // Pictures go into a NoScrollGridView through an ImageAdapter built on the activity. An
        // empty list hides the grid instead.
        if (dailyInfo.getPics().size() != 0) {
            NoScrollGridView gv = ((NoScrollGridView) holder.getView(R.id.gv_image));
            gv.setVisibility(View.VISIBLE);
            ImageAdapter imageAdapter = new ImageAdapter(activity, dailyInfo.getPics(), R.layout.image_item);
            gv.setAdapter(imageAdapter);
        } else {
            holder.getView(R.id.gv_image).setVisibility(View.GONE);
        }

        // The comment icon calls the one-argument showComment, which names only the post, unlike
        // the list tap above that also passes the comment being answered.
        holder.getView(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyComment != null) {
                    replyComment.showComment(dailyInfo.getId());
                }
            }
        });
    }

    public ReplyComment getReplyComment() {
        return replyComment;
    }

    /**
     * Listeners read this field when tapped, not when bound, so a callback set after rows are
     * bound still takes effect for them.
     */
    public void setReplyComment(ReplyComment replyComment) {
        this.replyComment = replyComment;
    }

    /**
     * Appends image views for up to nine URLs to content, using a fixed arrangement for each
     * count. A null list, an empty list or more than nine URLs adds nothing, because the switch
     * has no default. Most square sizes subtract the row's total dp margins before dividing, so
     * the squares plus margins fill ScreenWidth. Every image is loaded with Glide and passed to
     * addOnClick with its 1-based position.
     */
    public void createImageContent(LinearLayout content, List<String> list) {
        // Assigned in each case before it is read; the cases reuse it for different square sizes.
        int imageWidth;
        if (list != null) {
            switch (list.size()) {
                // One picture: full width minus 8dp side margins, with natural height. Only this
                // case tags the view with its URL and keeps the default scale type.
                case 1:
                    ImageView imageView1 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(DeviceUtil.dip2px(context, 8), 0, DeviceUtil.dip2px(context, 8), 0);
                    imageView1.setLayoutParams(layoutParams1);
                    imageView1.setTag(list.get(0));
                    Glide.with(context).load(list.get(0)).into(imageView1);
                    content.addView(imageView1);
                    addOnClick(imageView1, list, 1);
                    break;
                // Two pictures stack vertically at full width, the second 4dp below the first.
                case 2:
                    ImageView imageView21 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams21 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams21.setMargins(DeviceUtil.dip2px(context, 8), 0, DeviceUtil.dip2px(context, 8), 0);
                    imageView21.setLayoutParams(layoutParams21);
                    imageView21.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(0)).into(imageView21);
                    addOnClick(imageView21, list, 1);
                    content.addView(imageView21);
                    ImageView imageView22 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams22 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams22.setMargins(DeviceUtil.dip2px(context, 8), DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 8), 0);
                    imageView22.setLayoutParams(layoutParams22);
                    imageView22.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addOnClick(imageView22, list, 2);
                    Glide.with(context).load(list.get(1)).into(imageView22);
                    content.addView(imageView22);
                    break;
                case 3:
                    // Row of two squares with margins of 8dp, 4dp between, and 8dp, totalling
                    // 20dp. If ScreenWidth were 1080 and dip2px(context, 20) returned 60, each
                    // square would be (1080 - 60) / 2 = 510 pixels.
                    imageWidth = (Constants.ScreenWidth - DeviceUtil.dip2px(context, 20)) / 2;
                    ImageView imageView31 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams31 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams31.setMargins(DeviceUtil.dip2px(context, 8), 0, DeviceUtil.dip2px(context, 8), 0);
                    imageView31.setLayoutParams(layoutParams31);
                    imageView31.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(0)).into(imageView31);
                    addOnClick(imageView31, list, 1);
                    content.addView(imageView31);
                    // The full-width first picture sits above, and the two squares share this
                    // horizontal row beneath it.
                    LinearLayout linearLayout3 = new LinearLayout(context);
                    linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageView imageView32 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams32 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams32.setMargins(DeviceUtil.dip2px(context, 8), DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                    imageView32.setLayoutParams(layoutParams32);
                    imageView32.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(1)).into(imageView32);
                    addOnClick(imageView32, list, 2);
                    linearLayout3.addView(imageView32);
                    ImageView imageView33 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams33 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams33.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 8), 0);
                    imageView33.setLayoutParams(layoutParams33);
                    imageView33.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(2)).into(imageView33);
                    linearLayout3.addView(imageView33);
                    addOnClick(imageView33, list, 3);
                    content.addView(linearLayout3);
                    break;
                case 4:
                    // Row of three squares under the first picture, with margins totalling 8 + 4 +
                    // 4 + 8 = 24dp. With ScreenWidth 1080 and dip2px(context, 24) at 72, each
                    // square is (1080 - 72) / 3 = 336.
                    imageWidth = (Constants.ScreenWidth - DeviceUtil.dip2px(context, 24)) / 3;
                    ImageView imageView41 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams41 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams41.setMargins(DeviceUtil.dip2px(context, 8), 0, DeviceUtil.dip2px(context, 8), 0);
                    imageView41.setLayoutParams(layoutParams41);
                    imageView41.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(0)).into(imageView41);
                    addOnClick(imageView41, list, 1);
                    content.addView(imageView41);
                    LinearLayout linearLayout4 = new LinearLayout(context);
                    linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageView imageView42 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams42 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams42.setMargins(DeviceUtil.dip2px(context, 8), DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                    imageView42.setLayoutParams(layoutParams42);
                    imageView42.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(1)).into(imageView42);
                    addOnClick(imageView42, list, 2);
                    linearLayout4.addView(imageView42);
                    ImageView imageView43 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams43 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams43.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                    imageView43.setLayoutParams(layoutParams43);
                    imageView43.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(2)).into(imageView43);
                    addOnClick(imageView43, list, 3);
                    linearLayout4.addView(imageView43);
                    ImageView imageView44 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams44 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams44.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 8), 0);
                    imageView44.setLayoutParams(layoutParams44);
                    imageView44.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(3)).into(imageView44);
                    addOnClick(imageView44, list, 4);
                    linearLayout4.addView(imageView44);
                    content.addView(linearLayout4);
                    break;
                case 5:
                    // Five pictures: a top row with one large square beside a column of two small
                    // ones, then a bottom row of two squares.
                    LinearLayout linearLayout5 = new LinearLayout(context);
                    linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
                    // The large square spans two small widths plus 4. With ScreenWidth 1080 and
                    // dip2px(context, 8) at 24, it is (360 - 24) * 2 + 4 = 676, against 336 for
                    // each small square.
                    int leftWidth = (Constants.ScreenWidth / 3 - DeviceUtil.dip2px(context, 8)) * 2 + 4;
                    ImageView imageView51 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams51 = new LinearLayout.LayoutParams(leftWidth, leftWidth);
                    layoutParams51.setMargins(DeviceUtil.dip2px(context, 8), 0, DeviceUtil.dip2px(context, 4), 0);
                    imageView51.setLayoutParams(layoutParams51);
                    imageView51.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(0)).into(imageView51);
                    addOnClick(imageView51, list, 1);
                    linearLayout5.addView(imageView51);

                    LinearLayout linearLayout51 = new LinearLayout(context);
                    linearLayout51.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout51.setOrientation(LinearLayout.VERTICAL);
                    // Same formula as the large square before doubling, so in the example above
                    // each of the two column squares is 336.
                    imageWidth = Constants.ScreenWidth / 3 - DeviceUtil.dip2px(context, 8);
                    ImageView imageView52 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams52 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams52.setMargins(0, 0, DeviceUtil.dip2px(context, 8), 0);
                    imageView52.setLayoutParams(layoutParams52);
                    imageView52.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(1)).into(imageView52);
                    addOnClick(imageView52, list, 2);
                    linearLayout51.addView(imageView52);

                    ImageView imageView53 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams53 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams53.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 8), 0);
                    imageView53.setLayoutParams(layoutParams53);
                    imageView53.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(2)).into(imageView53);
                    addOnClick(imageView53, list, 3);
                    linearLayout51.addView(imageView53);
                    // The column is nested into the top row before that row joins content, so the
                    // large and small squares sit side by side.
                    linearLayout5.addView(linearLayout51);
                    content.addView(linearLayout5);

                    LinearLayout linearLayout52 = new LinearLayout(context);
                    linearLayout52.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout52.setOrientation(LinearLayout.HORIZONTAL);
                    // The bottom row's two squares use (ScreenWidth - 20) / 2; with ScreenWidth
                    // 1080 that is 530.
                    imageWidth = (Constants.ScreenWidth - 20) / 2;
                    ImageView imageView54 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams54 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams54.setMargins(DeviceUtil.dip2px(context, 8), DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                    imageView54.setLayoutParams(layoutParams54);
                    imageView54.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addOnClick(imageView54, list, 4);
                    Glide.with(context).load(list.get(3)).into(imageView54);
                    linearLayout52.addView(imageView54);

                    ImageView imageView55 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams55 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams55.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 8), 0);
                    imageView55.setLayoutParams(layoutParams55);
                    imageView55.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(4)).into(imageView55);
                    addOnClick(imageView55, list, 5);
                    linearLayout52.addView(imageView55);
                    content.addView(linearLayout52);
                    break;
                case 6:
                    // Six pictures reuse the five-picture top row unchanged and put three squares
                    // in the bottom row.
                    LinearLayout linearLayout6 = new LinearLayout(context);
                    linearLayout6.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout6.setOrientation(LinearLayout.HORIZONTAL);
                    // leftWidth was declared in case 5. A switch body is one scope, so case 6 may
                    // assign the same name. It has to, because the declaration's initializer only
                    // runs when case 5 is taken.
                    leftWidth = (Constants.ScreenWidth / 3 - DeviceUtil.dip2px(context, 8)) * 2 + 4;
                    ImageView imageView61 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams61 = new LinearLayout.LayoutParams(leftWidth, leftWidth);
                    layoutParams61.setMargins(DeviceUtil.dip2px(context, 8), 0, DeviceUtil.dip2px(context, 4), 0);
                    imageView61.setLayoutParams(layoutParams61);
                    imageView61.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(0)).into(imageView61);
                    addOnClick(imageView61, list, 1);
                    linearLayout6.addView(imageView61);

                    LinearLayout linearLayout61 = new LinearLayout(context);
                    linearLayout61.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout61.setOrientation(LinearLayout.VERTICAL);
                    imageWidth = Constants.ScreenWidth / 3 - DeviceUtil.dip2px(context, 8);
                    ImageView imageView62 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams62 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams62.setMargins(0, 0, DeviceUtil.dip2px(context, 8), 0);
                    imageView62.setLayoutParams(layoutParams62);
                    imageView62.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(1)).into(imageView62);
                    addOnClick(imageView62, list, 2);
                    linearLayout61.addView(imageView62);

                    ImageView imageView63 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams63 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams63.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 8), 0);
                    imageView63.setLayoutParams(layoutParams63);
                    imageView63.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(2)).into(imageView63);
                    addOnClick(imageView63, list, 3);
                    linearLayout61.addView(imageView63);
                    linearLayout6.addView(linearLayout61);
                    content.addView(linearLayout6);

                    LinearLayout linearLayout62 = new LinearLayout(context);
                    linearLayout62.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout62.setOrientation(LinearLayout.HORIZONTAL);
                    // Bottom row of three squares with 8, 4, 4 and 8dp margins, the same 24dp
                    // split as case 4.
                    imageWidth = (Constants.ScreenWidth - DeviceUtil.dip2px(context, 24)) / 3;
                    ImageView imageView64 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams64 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams64.setMargins(DeviceUtil.dip2px(context, 8), DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                    imageView64.setLayoutParams(layoutParams64);
                    imageView64.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(3)).into(imageView64);
                    addOnClick(imageView64, list, 4);
                    linearLayout62.addView(imageView64);

                    ImageView imageView65 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams65 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams65.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                    imageView65.setLayoutParams(layoutParams65);
                    imageView65.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addOnClick(imageView65, list, 5);
                    Glide.with(context).load(list.get(4)).into(imageView65);
                    linearLayout62.addView(imageView65);

                    ImageView imageView66 = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams66 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    layoutParams66.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 8), 0);
                    imageView66.setLayoutParams(layoutParams66);
                    imageView66.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(5)).into(imageView66);
                    addOnClick(imageView66, list, 6);
                    linearLayout62.addView(imageView66);
                    content.addView(linearLayout62);
                    break;
                case 7:
                    ImageView imageView71 = new ImageView(context);
                    // The lead picture is a banner whose height is two small squares plus the 4dp
                    // gap between rows. With ScreenWidth 1080 and 8dp and 4dp at 24 and 12 pixels,
                    // that is 336 * 2 + 12 = 684.
                    LinearLayout.LayoutParams layoutParams71 = new LinearLayout.LayoutParams(Constants.ScreenWidth, (Constants.ScreenWidth / 3 - DeviceUtil.dip2px(context, 8)) * 2 + DeviceUtil.dip2px(context, 4));
                    layoutParams71.setMargins(DeviceUtil.dip2px(context, 8), 0, DeviceUtil.dip2px(context, 8), 0);
                    imageView71.setLayoutParams(layoutParams71);
                    imageView71.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(0)).into(imageView71);
                    addOnClick(imageView71, list, 1);
                    content.addView(imageView71);
                    // Two rows of three follow the banner. The load index i * 3 + 1 + j skips the
                    // banner at 0, giving 1 to 3 and then 4 to 6. Click positions run one higher,
                    // 2 to 7, because they are 1-based.
                    for (int i = 0; i < 2; i++) {
                        LinearLayout linearLayout71 = new LinearLayout(context);
                        linearLayout71.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayout71.setOrientation(LinearLayout.HORIZONTAL);
                        for (int j = 0; j < 3; j++) {
                            ImageView imageView = new ImageView(context);
                            // Each square is ScreenWidth / 3 minus 8dp, so the three squares
                            // together give up the row's 8 + 4 + 4 + 8 = 24dp of margins.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Constants.ScreenWidth / 3 - DeviceUtil.dip2px(context, 8), Constants.ScreenWidth / 3 - DeviceUtil.dip2px(context, 8));
                            if (j == 0) {
                                layoutParams.setMargins(DeviceUtil.dip2px(context, 8), DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                            } else if (j == 1) {
                                layoutParams.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                            } else {
                                layoutParams.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 8), 0);
                            }
                            imageView.setLayoutParams(layoutParams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(context).load(list.get(i * 3 + 1 + j)).into(imageView);
                            addOnClick(imageView, list, i * 3 + 2 + j);
                            linearLayout71.addView(imageView);
                        }
                        content.addView(linearLayout71);
                    }
                    break;
                case 8:
                    // Eight pictures: a top row of two larger squares, then two rows of three.
                    LinearLayout linearLayout8 = new LinearLayout(context);
                    linearLayout8.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout8.setOrientation(LinearLayout.HORIZONTAL);
                    for (int i = 0; i < 2; i++) {
                        ImageView imageView = new ImageView(context);
                        // Two squares per row with 8, 4 and 8dp margins, so each square gives up
                        // 10dp: ScreenWidth / 2 - dip2px(context, 10).
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Constants.ScreenWidth / 2 - DeviceUtil.dip2px(context, 10), Constants.ScreenWidth / 2 - DeviceUtil.dip2px(context, 10));
                        if (i == 0) {
                            layoutParams.setMargins(DeviceUtil.dip2px(context, 8), 0, DeviceUtil.dip2px(context, 4), 0);
                        } else if (i == 1) {
                            layoutParams.setMargins(0, 0, DeviceUtil.dip2px(context, 8), 0);
                        }
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(context).load(list.get(i)).into(imageView);
                        addOnClick(imageView, list, i + 1);
                        linearLayout8.addView(imageView);
                    }
                    content.addView(linearLayout8);

                    // the first two images fill the top row; the remaining six follow from index 2
                    for (int i = 0; i < 2; i++) {
                        LinearLayout linearLayout81 = new LinearLayout(context);
                        linearLayout81.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayout81.setOrientation(LinearLayout.HORIZONTAL);
                        for (int j = 0; j < 3; j++) {
                            ImageView imageView = new ImageView(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Constants.ScreenWidth / 3 - DeviceUtil.dip2px(context, 8), Constants.ScreenWidth / 3 - DeviceUtil.dip2px(context, 8));
                            if (j == 0) {
                                layoutParams.setMargins(DeviceUtil.dip2px(context, 8), DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                            } else if (j == 1) {
                                layoutParams.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                            } else {
                                layoutParams.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 8), 0);
                            }
                            imageView.setLayoutParams(layoutParams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // With the top row using indexes 0 and 1, i * 3 + 2 + j covers 2 to 7,
                            // and the 1-based click position i * 3 + 3 + j covers 3 to 8.
                            Glide.with(context).load(list.get(i * 3 + 2 + j)).into(imageView);
                            addOnClick(imageView, list, i * 3 + 3 + j);
                            linearLayout81.addView(imageView);
                        }
                        content.addView(linearLayout81);
                    }
                    break;
                case 9:
                    ImageView imageView91 = new ImageView(context);
                    // Nine pictures: a banner ScreenWidth wide and ScreenWidth / 3 * 2 high.
                    // Integer division runs first, so a width of 1000 gives 333 * 2 = 666 rather
                    // than the exact 666.67.
                    LinearLayout.LayoutParams layoutParams91 = new LinearLayout.LayoutParams(Constants.ScreenWidth, Constants.ScreenWidth / 3 * 2);
                    layoutParams91.setMargins(DeviceUtil.dip2px(context, 8), 0, DeviceUtil.dip2px(context, 8), 0);
                    imageView91.setLayoutParams(layoutParams91);
                    imageView91.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(list.get(0)).into(imageView91);
                    addOnClick(imageView91, list, 1);
                    content.addView(imageView91);
                    for (int i = 0; i < 2; i++) {
                        LinearLayout linearLayout = new LinearLayout(context);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // Two rows of four squares, each ScreenWidth / 4 minus 7dp, because the
                        // row's margins total 8 + 4 + 4 + 4 + 8 = 28dp. Load indexes i * 4 + 1 + j
                        // give 1 to 8 after the banner, and click positions give 2 to 9.
                        for (int j = 0; j < 4; j++) {
                            ImageView imageView = new ImageView(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Constants.ScreenWidth / 4 - DeviceUtil.dip2px(context, 7), Constants.ScreenWidth / 4 - DeviceUtil.dip2px(context, 7));
                            if (j == 0) {
                                layoutParams.setMargins(DeviceUtil.dip2px(context, 8), DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                            } else if (j == 1 || j == 2) {
                                layoutParams.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 4), 0);
                            } else {
                                layoutParams.setMargins(0, DeviceUtil.dip2px(context, 4), DeviceUtil.dip2px(context, 8), 0);
                            }
                            imageView.setLayoutParams(layoutParams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(context).load(list.get(i * 4 + 1 + j)).into(imageView);
                            addOnClick(imageView, list, i * 4 + 2 + j);
                            linearLayout.addView(imageView);
                        }
                        content.addView(linearLayout);
                    }
                    break;
            }
        }

    }

    /**
     * Called for each image built above with its 1-based place in list, so the first URL is 1 and
     * the last of nine is 9. list is the same full list the layout was built from.
     */
    public void addOnClick(ImageView imageView, final List<String> list, final int postion) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Actions the adapter asks the host to perform. showComment(tweetId) comes from the comment
     * icon, showComment(tweetId, commentInfo) from a tap on an existing comment, and
     * delete(tweetId) after the user confirms the warning dialog. In every call tweetId is the
     * post's getId().
     */
    public interface ReplyComment {
        void showComment(int tweetId);

        void showComment(int tweetId, CommentInfo commentInfo);

        void delete(int tweetId);
    }


}
