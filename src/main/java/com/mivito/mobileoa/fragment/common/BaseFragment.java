package com.mivito.mobileoa.fragment.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.github.obsessive.library.base.BaseLazyFragment;
import com.github.obsessive.library.loading.VaryViewHelperController;
import com.mivito.mobileoa.presenter.impl.BasePresenterImp;

import java.io.File;

/**
 * Base of the app's fragments: the presenter (detached with the view), the progress bar, the loading and empty
 * states, and the popup and photo-crop helpers.
 */
public abstract class BaseFragment<P extends BasePresenterImp> extends BaseLazyFragment {
    public static final int PHOTO_REQUEST_CUT = 2;
    protected P mvpPresenter;
    protected File tempFile = new File(Environment.getExternalStorageDirectory(), "avatar_crop.jpg");
    private ProgressDialog progressDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }

    protected FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    protected void showToast(String msg, View view) {
        if (msg != null && view != null) {
            Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void showProgressBar(String msg, boolean cancelable) {
        closeProgressBar();
        if (getActivity() == null) {
            return;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void closeProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showLoading(String msg) {
        VaryViewHelperController controller = getVaryViewHelperController();
        if (controller != null) {
            controller.showLoading(msg);
        }
    }

    public void hideLoading() {
        VaryViewHelperController controller = getVaryViewHelperController();
        if (controller != null) {
            controller.restore();
        }
    }

    protected PopupWindow getPopupWindow(Activity activity, View contentView, int animStyle) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(animStyle);
        return popupWindow;
    }

    /**
     * Asks the system to crop the picture at uri into tempFile; the result comes back as PHOTO_REQUEST_CUT.
     */
    protected void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
}
