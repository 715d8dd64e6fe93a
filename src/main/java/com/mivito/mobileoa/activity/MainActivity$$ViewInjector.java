/*
 * Looks up fourteen views of MainActivity by resource id and stores each in its matching field,
 * then clears them all in reset. inject must run after the content view exists, because
 * findRequiredView fails when an id is absent. Each lookup is cast to the field's type, so a view
 * of another class under the same id fails with a ClassCastException at bind time. After reset
 * every field is null, so any later use of these views fails.
 */
package com.mivito.mobileoa.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

/**
 * Binds the view fields of MainActivity by id. The ids and field names must match the annotations
 * in that class.
 */
public class MainActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, MainActivity target, Object source)
    {
        View view;
        // The description string is put into the error thrown for a missing id, which points
        // straight at the failing field.
        view = finder.findRequiredView(source, R.id.iv_meun, "field 'ivMenu'");
        target.ivMenu = (ImageView)view;
        view = finder.findRequiredView(source, R.id.iv_meun2, "field 'ivMenu2'");
        target.ivMenu2 = (ImageView)view;
        view = finder.findRequiredView(source, R.id.id_drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = (DrawerLayout)view;
        view = finder.findRequiredView(source, R.id.id_nv_menu, "field 'mNavigationView'");
        target.mNavigationView = (NavigationView)view;
        view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
        target.btnAdd = (FloatingActionButton)view;
        // The RecyclerView is only stored here; its adapter and layout manager are left to
        // MainActivity.
        view = finder.findRequiredView(source, R.id.rv, "field 'mRecycle'");
        target.mRecycle = (RecyclerView)view;
        view = finder.findRequiredView(source, R.id.btn_save_flow, "field 'btnSaveFlow'");
        target.btnSaveFlow = (Button)view;
        view = finder.findRequiredView(source, R.id.tv_normal, "field 'tvNormal'");
        target.tvNormal = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
        target.tvBack = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvfix'");
        target.tvfix = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
        target.tvNum = (TextView)view;
        // relNum and linUpdate are both typed RelativeLayout, so the views behind rel_num and
        // lin_update must be that class or a subclass of it.
        view = finder.findRequiredView(source, R.id.rel_num, "field 'relNum'");
        target.relNum = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.lin_update, "field 'linUpdate'");
        target.linUpdate = (RelativeLayout)view;
    }

    /**
     * Clears every bound field so the views are not held after unbinding.
     */
    public static void reset(MainActivity target)
    {
        target.ivMenu = null;
        target.ivMenu2 = null;
        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.btnAdd = null;
        target.mRecycle = null;
        target.btnSaveFlow = null;
        target.tvNormal = null;
        target.tvBack = null;
        target.tvfix = null;
        target.tvContent = null;
        target.tvNum = null;
        target.relNum = null;
        target.linUpdate = null;
    }
}
