/*
 * Binds a comment on a report to a feed row. The row shows the commenter's avatar and name,
 * whether this is a reply or a comment, and who it addresses. It also shows how long ago the
 * comment was made, its text, an excerpt of the report, and a label for the report's kind. Reply
 * or comment is decided by whether the comment has a target name, and this choice controls both
 * the verb and the kind label.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.CommentInfo;
import com.mivito.mobileoa.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DailyCommentAdapter extends BaseAdapter<CommentInfo, BaseViewHolder> {


    public DailyCommentAdapter(Context context, int layoutResId, List<CommentInfo> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentInfo comment) {


        // A comment without an avatar falls back to the launcher icon, so a recycled row never
        // keeps another user's picture.
        if (comment.getAvatar() != null) {
            holder.setImage(R.id.iv_avatar, context, comment.getAvatar());
        } else {
            CircleImageView iv = (CircleImageView) holder.getView(R.id.iv_avatar);
            iv.setImageResource(R.mipmap.ic_launcher);
        }

        holder.setText(R.id.tv_name,comment.getSname());

        // A reply addresses its target name. A plain comment addresses the owner of the report.
        if(comment.getTname() != null){
            holder.setText(R.id.tv_text,"回复");
            holder.setText(R.id.tv_sname, comment.getTname());
        }else{
            holder.setText(R.id.tv_text,"评论");
            holder.setText(R.id.tv_sname, comment.getReport().getBelongTo().getName());
        }

        holder.setText(R.id.tv_time, DateUtils.getTimeElapse(comment.getCreateDate()));
        // Text after the first " {" is dropped, as in the report excerpt below.
        holder.setText(R.id.tv_content,comment.getContent().split(" \\{")[0]);
        holder.setText(R.id.tv_tname,comment.getReport().getBelongTo().getName() + ":");

        // For categories other than 4, the excerpt ends at the first " {" and then at the first
        // "#ylx#". For example, "a#ylx#b" shows as "a".
        if(comment.getReport().getCategory() != 4){
            holder.setText(R.id.tv_report,comment.getReport().getContent().split(" \\{")[0].split("#ylx#")[0]);
        }else{
            // The greedy first group takes as much as it can. "a*b:1*c*d:2*" yields a single match
            // whose group 1 is "a*b:1*c". Because "." stops at line ends, each line can match
            // separately.
            String pattern = "(.*)\\*(.+)\\:(\\d+)\\*";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(comment.getReport().getContent());
            // Each match overwrites the text, so the last match wins. If nothing matches,
            // tv_report keeps its previous text.
            while (m.find()) {
                holder.setText(R.id.tv_report,m.group(1));
            }
        }

        TextView tvCategory = (TextView) holder.getView(R.id.tv_category);
        // Only plain comments name the report kind, for categories 0 to 3. Other categories leave
        // the text unchanged, and replies always read as a comment on a comment.
        if(comment.getTname() == null){
            switch (comment.getReport().getCategory()){
                case 0:
                    tvCategory.setText("的日报");
                    break;
                case 1:
                    tvCategory.setText("的周报");
                    break;
                case 2:
                    tvCategory.setText("的月报");
                    break;
                case 3:
                    tvCategory.setText("的分享");
                    break;
                default:
                    break;
            }
        }else{
            tvCategory.setText("的评论");
        }
    }
}
