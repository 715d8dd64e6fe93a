package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mivito.mobileoa.entity.LetterInfo;

import java.util.List;

/**
 * Letter-indexed list for the choosers: name, then a detail line that the subclass gives.
 * A grey letter header opens each letter group. It is the {@link SectionIndexer} the SideBar uses
 * to jump to a letter.
 */
public abstract class LetterChooseAdapter<T extends LetterInfo> extends BaseAdapter implements SectionIndexer {

    protected List<T> list;
    protected final Context mContext;

    public LetterChooseAdapter(Context mContext, List<T> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Shows another list (for example a filtered one); the list itself is kept, not copied.
     */
    public void updateListView(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder();
            convertView = createRow(holder);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        T item = list.get(position);

        // The header shows only on the first row of its letter group.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(item.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(item.getName());
        String detail = detail(item);
        holder.tvDetail.setText(detail);
        holder.tvDetail.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * The grey line under the name.
     */
    protected abstract String detail(T item);

    /**
     * Builds one row in code: letter header, then name over a grey detail line.
     */
    private View createRow(RowHolder holder) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        holder.tvLetter = new TextView(mContext);
        holder.tvLetter.setBackgroundColor(Color.parseColor("#EEEEEE"));
        holder.tvLetter.setTextColor(Color.parseColor("#666666"));
        holder.tvLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.tvLetter.setPadding(dp(16), dp(4), dp(16), dp(4));
        row.addView(holder.tvLetter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(mContext);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        body.setPadding(dp(16), dp(10), dp(16), dp(10));
        holder.tvName = new TextView(mContext);
        holder.tvName.setTextColor(Color.parseColor("#333333"));
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        body.addView(holder.tvName);
        holder.tvDetail = new TextView(mContext);
        holder.tvDetail.setTextColor(Color.parseColor("#999999"));
        holder.tvDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        body.addView(holder.tvDetail);
        row.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    protected int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics()));
    }

    /**
     * Joins the non-empty parts, two spaces apart.
     */
    protected static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append("  ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the char code of the row's sort letter, for example 65 for "A".
     */
    @Override
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        return TextUtils.isEmpty(letters) ? '#' : letters.charAt(0);
    }

    /**
     * Returns the first row whose sort letter has this char code, or -1 if there is none.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (!TextUtils.isEmpty(letters) && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private static final class RowHolder {
        TextView tvLetter;
        TextView tvName;
        TextView tvDetail;
    }
}
