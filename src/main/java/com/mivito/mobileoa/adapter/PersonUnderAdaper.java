/*
 * Binds each PersonInfo to a card with avatar and name, using a different card and text color for
 * selected people.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.utils.QiNiuConfig;

import java.util.List;

public class PersonUnderAdaper extends BaseAdapter<PersonInfo,BaseViewHolder> {
    public PersonUnderAdaper(Context context, int layoutResId, List<PersonInfo> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHoder, PersonInfo personInfo) {
        viewHoder.setImage(R.id.iv_author,context,personInfo.getAvatar()+ QiNiuConfig.getMethod(context,40,40));
        CardView cardView = (CardView) viewHoder.getView(R.id.card_view);
        TextView textView = viewHoder.getTextView(R.id.tv_name);
        textView.setText(personInfo.getName());
        // Both branches set card and text colors, so the look depends only on isSelected: selected
        // gives card 0xFF61C3FF with text 0xFFFFFFFF, otherwise card 0xFFFFFFFF with text
        // 0xFF565656.
        if (personInfo.isSelected()){
            cardView.setCardBackgroundColor(0xFF61C3FF);
            textView.setTextColor(0xFFFFFFFF);
        }else {
            cardView.setCardBackgroundColor(0xFFFFFFFF);
            textView.setTextColor(0xFF565656);
        }

    }


}
