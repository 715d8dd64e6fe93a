/*
 * Binds message rows showing creation time and content, plus a checkbox that is visible only while
 * the item's show flag is set. Toggling the box writes the selection into the MessageInfo and
 * broadcasts a MessageEvent over RxBus when anyone is subscribed.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.MessageInfo;
import com.mivito.mobileoa.event.MessageEvent;
import com.mivito.mobileoa.event.common.RxBus;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends BaseAdapter<MessageInfo, BaseViewHolder> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public MessageAdapter(Context context, int layoutResId,
                          List<MessageInfo> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final MessageInfo messageInfo) {
        holder.setText(R.id.text_mes_times, messageInfo.getCreateDate());
        holder.setText(R.id.text_mes_content, messageInfo.getContent());

        // The same CheckBox instance is reused across binds, so its visibility, listener and
        // checked state are all reset for each item below.
        final CheckBox cb = holder.getView(R.id.cb);

        if (messageInfo.isShow()) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }
        // Installed before the checked state is restored, so the setChecked call below fires this
        // listener whenever the recycled box's state differs; that stores the item's own value
        // again and sends a MessageEvent.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                messageInfo.setIsSelected(isChecked);
                MessageEvent event = new MessageEvent();
                event.messageInfo = messageInfo;
                if (RxBus.hasObservers()) {
                    RxBus.send(event);
                }
            }
        });

        // The checked state comes from the model on each bind, so selections survive scrolling and
        // view reuse.
        if (messageInfo.isSelected()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
    }
}
