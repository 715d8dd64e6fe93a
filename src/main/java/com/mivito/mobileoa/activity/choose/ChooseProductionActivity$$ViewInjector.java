/*
 * Binds the four views of a ChooseProductionActivity to its fields by id through the Finder, and
 * clears them again; inject must run before the activity uses those fields, and reset drops the
 * references afterwards.
 */
package com.mivito.mobileoa.activity.choose;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.SideBar;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ChooseProductionActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.choose.ChooseProductionActivity target, Object source) {
		View view;
		// findRequiredView is given the field name as the description it reports when the id
		// cannot be found in source.
		view = finder.findRequiredView(source, R.id.lv, "field 'sortListView'");
		target.sortListView = (ListView) view;
		view = finder.findRequiredView(source, R.id.filter_edit, "field 'filterEdit'");
		target.filterEdit = (MaterialEditText) view;
		view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
		target.sideBar = (SideBar) view;
		view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
		target.dialog = (TextView) view;
	}

	public static void reset(com.mivito.mobileoa.activity.choose.ChooseProductionActivity target) {
		target.sortListView = null;
		target.filterEdit = null;
		target.sideBar = null;
		target.dialog = null;
	}
}
