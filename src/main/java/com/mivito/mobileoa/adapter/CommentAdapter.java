/*
 * Fills a comment row, choosing between a plain comment line and a reply line depending on whether
 * the comment has a target name.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.CommonAdapter;
import com.mivito.mobileoa.adapter.common.ViewHolder;
import com.mivito.mobileoa.entity.CommentInfo;

import java.util.List;

public class CommentAdapter extends CommonAdapter<CommentInfo> {

    public CommentAdapter(Context context, List<CommentInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CommentInfo comment) {
        // With a target name, the reply label and tv_tname are shown. tv_tname receives the
        // sender's name and tv_name receives the target name with a colon. Without a target name,
        // both views are hidden and tv_name holds the sender's name.
        if(comment.getTname() != null){
            holder.getView(R.id.tv_reply).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_tname).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_tname,comment.getSname());
            holder.setText(R.id.tv_name,comment.getTname() +":");
        }else{
            holder.getView(R.id.tv_reply).setVisibility(View.GONE);
            holder.getView(R.id.tv_tname).setVisibility(View.GONE);
            holder.setText(R.id.tv_name,comment.getSname() +":") ;
        }
        // Only the text before the first " {" is shown, so "ok {x}" displays as "ok". Content
        // without " {" is shown whole.
        holder.setText(R.id.tv_content,comment.getContent().split(" \\{")[0]);
    }
}
