package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestion adapter for an AutoCompleteTextView. Unlike ArrayAdapter, which only matches word
 * prefixes, it keeps every item whose text contains the typed text anywhere (ignoring case).
 * The row layout is either a TextView itself or holds one with id {@code android.R.id.text1}.
 */
public class FilterAdapter<T> extends BaseAdapter implements Filterable {

    private final Context context;
    private final int resource;
    private final List<T> allItems;
    private List<T> shownItems;
    private Filter filter;

    public FilterAdapter(Context context, int resource, List<T> objects) {
        this.context = context;
        this.resource = resource;
        this.allItems = new ArrayList<>(objects);
        this.shownItems = new ArrayList<>(objects);
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public T getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(resource, parent, false);
        TextView textView = view instanceof TextView ? (TextView) view
                : (TextView) view.findViewById(android.R.id.text1);
        T item = getItem(position);
        if (textView != null) {
            textView.setText(item == null ? "" : item.toString());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContainsFilter();
        }
        return filter;
    }

    /**
     * Keeps the items whose text contains the constraint; an empty constraint keeps all.
     */
    private class ContainsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> result = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                result.addAll(allItems);
            } else {
                String key = constraint.toString().toLowerCase(Locale.ROOT);
                for (T item : allItems) {
                    if (item != null && item.toString().toLowerCase(Locale.ROOT).contains(key)) {
                        result.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            shownItems = results.values == null ? new ArrayList<T>() : (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return resultValue == null ? "" : resultValue.toString();
        }
    }
}
