/*
 * Builds the view for one person node in a TreeNode tree: avatar, name and, when the person is
 * choosable, a checkbox in place of the arrow icon. Tapping the checkbox flips selection on both
 * the PersonInfo and its TreeNode, then posts a CheckPersonEvent carrying the node on RxBus. A
 * person under a selected organization node is drawn as selected. changeCheck lets outside code
 * redraw the checkbox of the last built view.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.johnkil.print.PrintView;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.event.CheckPersonEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.unnamed.b.atv.model.TreeNode;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonHolder extends TreeNode.BaseNodeViewHolder<PersonInfo> {
    /**
     * Holds the checkbox of the most recent createNodeView call and is null until one has run.
     */
    ImageView check;

    public PersonHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, PersonInfo value) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        final View view = inflater.inflate(R.layout.person_item, null, false);
        final CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.iv_avatar);
        final TextView name = (TextView) view.findViewById(R.id.tv_name);
        check = (ImageView) view.findViewById(R.id.iv_check);
        PrintView arrowView = (PrintView) view.findViewById(R.id.icon);
        name.setText(value.getName());
        if (value.isChoose()) {
            check.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);

            // The new selection is stored on the PersonInfo and copied to the node before the
            // event is sent, so receivers read the updated state from the node.
            check.setOnClickListener((View v)->{
                value.setSelected(!value.isSelected());
                node.setSelected(value.isSelected());
                CheckPersonEvent checkPersonEvent = new CheckPersonEvent();
                checkPersonEvent.treeNode = node;
                RxBus.send(checkPersonEvent);
                if (value.isSelected())
                    check.setImageResource(R.mipmap.daily_checkbox_checked);
                else
                    check.setImageResource(R.mipmap.daily_checkbox_unchecked);


            });
            //改变选择
            if (value.isSelected())
                check.setImageResource(R.mipmap.daily_checkbox_checked);
            else
                check.setImageResource(R.mipmap.daily_checkbox_unchecked);

            // When the parent node holds a selected OrgInfo.Org, the person is forced to selected
            // on both value and node, so a checked organization's members are drawn checked.
            if (node.getParent().getValue() instanceof OrgInfo.Org && node.getParent().isSelected()) {
                value.setSelected(true);
                node.setSelected(true);
                if (value.isSelected())
                    check.setImageResource(R.mipmap.daily_checkbox_checked);
            }
        }

        Glide.with(context).load(value.getAvatar()).error(R.mipmap.ic_launcher).into(circleImageView);


        return view;
    }

    /**
     * Only touches the check field, so it redraws the checkbox built by the last createNodeView
     * call and does nothing before one exists.
     */
    public void changeCheck(boolean isSelect) {
        if (isSelect) {
            if (check != null)
                check.setImageResource(R.mipmap.daily_checkbox_checked);
        } else {
            if (check != null)
                check.setImageResource(R.mipmap.daily_checkbox_unchecked);
        }
    }

}
