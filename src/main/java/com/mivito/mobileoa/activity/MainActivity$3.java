/*
 * Handles taps in the main activity's navigation drawer. Each menu id either opens another screen
 * through the activity's readyGo, shows a confirm dialog, launches face detection for a result,
 * starts a content fetch behind a progress bar, or logs the user out. Dialog callbacks and
 * Handler-delayed runnables route back into the small helper methods below, which reach the
 * activity only through the activity field. Whatever was tapped, the item is then marked checked
 * and the drawer closes one second later.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.bumptech.glide.Glide;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.utils.DbUtils;

import org.xutils.ex.DbException;
import org.xutils.x;

class MainActivity$3 implements NavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    MainActivity$3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The id is stored on the activity before the switch, so ids that fall to default are
        // recorded too.
        activity.menuItemId = item.getItemId();
        switch (item.getItemId()) {
            case R.id.nav_shiyi:
                Bundle bundle3 = new Bundle();
                // The two message branches differ only in this category value: 0 here and 2 for
                // nav_mishu.
                bundle3.putInt("category", 0);
                activity.readyGo(MessageActivity.class, bundle3);
                break;
            case R.id.nav_mishu:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("category", 2);
                activity.readyGo(MessageActivity.class, bundle2);
                break;
            case R.id.nav_password:
                activity.readyGo(ChangePasswordActivity.class);
                break;
            case R.id.nav_clear:
                // The confirm button hands the same dialog to clearCache, and the cancel button
                // only cancels it.
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定清除缓存吗?")
                        .setConfirmText("确定")
                        .setConfirmClickListener(this::clearCache)
                        .setCancelText("取消").showCancelButton(true)
                        .setCancelClickListener(com.mivito.mobileoa.activity.MainActivity$3::cancelDialog)
                        .show();
                break;
            case R.id.nav_face:
                Intent intent = new Intent(activity, FaceDetectActivity.class);
                intent.putExtra("type", 1);
                // Request code 3 is the value the activity's result handling must check to pick up
                // the face detection result.
                activity.startActivityForResult(intent, 3);
                break;
            case R.id.nav_level_up:
                activity.showProgressBar(activity.getString(R.string.loading), false);
                // The about branch differs only in passing "about" instead of "android" to
                // getContent.
                activity.getContent("android");
                break;
            case R.id.nav_about_us:
                activity.showProgressBar(activity.getString(R.string.loading), false);
                activity.getContent("about");
                break;
            case R.id.nav_logout:
                activity.showProgressBar(activity.getString(R.string.loading), false);
                UserInfo user = UserInfo.getUser();
                // The telephone is read before UserInfo.clear and written back afterwards, so the
                // record saved below keeps the phone number.
                String telephone = user.getTelephone();
                UserInfo.clear(user);
                user.setTelephone(telephone);
                try {
                    x.getDb(DbUtils.daoConfig).saveOrUpdate(user);
                } catch (DbException e) {
                    // A failed save is only printed, and logout is still scheduled.
                    e.printStackTrace();
                }
                // Logout runs one second later, the same delay used for closing the drawer below.
                new Handler().postDelayed(this::logoutAction, 1000);
                break;
            default:
                break;
        }
        item.setChecked(true);
        new Handler().postDelayed(this::closeDrawer, 1000);
        return true;
    }

    final void clearCache(SweetAlertDialog dialog) {
        // The open dialog is switched to progress type in place rather than replaced, and it is
        // dismissed one second after Glide's memory cache is cleared.
        dialog.setTitleText("清除缓存中").changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        Glide.get(activity.getApplicationContext()).clearMemory();
        new Handler().postDelayed(() -> MainActivity$3.dismissDialog(dialog), 1000);
    }

    static void dismissDialog(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
    }

    static void cancelDialog(SweetAlertDialog sDialog) {
        sDialog.cancel();
    }

    final void logoutAction() {
        activity.logout();
    }

    final void closeDrawer() {
        // The check matters because this runs a second after the tap, when the drawer may no
        // longer be set.
        if (activity.mDrawerLayout != null)
            activity.mDrawerLayout.closeDrawers();
    }
}
