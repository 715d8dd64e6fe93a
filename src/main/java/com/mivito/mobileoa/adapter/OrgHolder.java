/*
 * Builds the row view for each node of an organisation tree drawn with the TreeNode library. A tap
 * on the check image flips the Org's selected flag, mirrors it onto the TreeNode and sends a
 * CheckPersonEvent carrying the node. toggle swaps the arrow and lock icons as a node expands or
 * collapses. changeCheck lets outside code redraw the check image without touching the model.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.event.CheckPersonEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.unnamed.b.atv.model.TreeNode;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrgHolder extends TreeNode.BaseNodeViewHolder<OrgInfo.Org> {
    private PrintView iconArrow;
    private PrintView icon;

    /**
     * Refers to the image from the most recent createNodeView call and stays null until that runs,
     * which changeCheck guards against.
     */
    ImageView check;

    public OrgHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, final OrgInfo.Org value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the tree library attaches the view itself.
        final View view = inflater.inflate(R.layout.org_item, null, false);

        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rel_bg);
        iconArrow = (PrintView) view.findViewById(R.id.arrow_icon);
        icon = (PrintView) view.findViewById(R.id.icon);
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.iv_avatar);

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        check = (ImageView) view.findViewById(R.id.iv_check);

        tvName.setText(value.getName());

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Org is flipped first and then copied onto the node, so both agree before the
                // event is published.
                value.setSelected(!value.isSelected());
                node.setSelected(value.isSelected());

                CheckPersonEvent checkPersonEvent = new CheckPersonEvent();
                checkPersonEvent.treeNode = node;
                // Sent unconditionally, without the hasObservers check the list adapters use.
                RxBus.send(checkPersonEvent);

                if (value.isSelected()) {
                    check.setImageResource(R.mipmap.daily_checkbox_checked);
                } else {
                    check.setImageResource(R.mipmap.daily_checkbox_unchecked);
                }
            }
        });

        // Draws the initial image from the model so a rebuilt node shows its stored selection.
        if (value.isSelected()) {
            check.setImageResource(R.mipmap.daily_checkbox_checked);
        } else {
            check.setImageResource(R.mipmap.daily_checkbox_unchecked);
        }
        // Hides selection for nodes whose show flag is off; the click listener is still attached.
        if (!value.isShow()) {
            check.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Relies on iconArrow and icon having been set by createNodeView for this holder.
        iconArrow.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
        icon.setIconText(context.getResources().getString(active ? R.string.ic_lock_open : R.string.ic_lock));
    }

    /**
     * Changes only the drawn image; the Org's and the node's selected flags stay as they are.
     */
    public void changeCheck(boolean isSelect) {
        if (isSelect) {
            if (check != null) {
                check.setImageResource(R.mipmap.daily_checkbox_checked);
            }
        } else {
            if (check != null) {
                check.setImageResource(R.mipmap.daily_checkbox_unchecked);
            }
        }
    }
}
