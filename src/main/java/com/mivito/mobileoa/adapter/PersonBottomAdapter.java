/*
 * Binds each LetterInfo-based item to a row showing its name and its avatar image.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.LetterInfo;
import com.mivito.mobileoa.utils.QiNiuConfig;

import java.util.List;

public class PersonBottomAdapter<T extends LetterInfo> extends BaseAdapter<T, BaseViewHolder> {

    public PersonBottomAdapter(Context context, int layoutResId, List<T> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHoder, T item) {
        viewHoder.setText(R.id.tv_name, item.getName());
        // The string from QiNiuConfig.getMethod(context, 40, 40) is appended to the avatar URL
        // before it goes to setImage.
        viewHoder.setImage(R.id.iv_author, context, item.getAvatar() + QiNiuConfig.getMethod(context, 40, 40));
    }
}
