/*
 * Binds MenuActivity's title, tv_fix and list views from a layout source into its fields, and
 * reset nulls all three of them. Each lookup uses findRequiredView, so a missing id fails
 * injection rather than leaving a null field.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class MenuActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, MenuActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
        target.tvFix = (TextView)view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (ListView)view;
    }

    public static void reset(MenuActivity target)
    {
        target.title = null;
        target.tvFix = null;
        target.lv = null;
    }
}
