package com.mivito.mobileoa.activity.common;

import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.loading.VaryViewHelperController;
import com.mivito.mobileoa.presenter.impl.BasePresenterImp;

import java.io.File;

/**
 * Base of the app's screens: holds the presenter (detached on destroy), the modal progress bar and the loading,
 * empty and network-error states over the loading target view.
 */
public abstract class BaseActivity<P extends BasePresenterImp> extends BaseAppCompatActivity {
    protected P mvpPresenter;
    /**
     * Output file of the avatar crop step.
     */
    protected File tempFile = new File(Environment.getExternalStorageDirectory(), "avatar_crop.jpg");
    private ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }

    public void showProgressBar(String msg, boolean cancelable) {
        closeProgressBar();
        progressDialog = new ProgressDialog(this);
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

    protected void showNetError(View.OnClickListener onClickListener) {
        VaryViewHelperController controller = getVaryViewHelperController();
        if (controller != null) {
            controller.showNetworkError(onClickListener);
        }
    }

    protected void showNoData(String msg, View.OnClickListener onClickListener) {
        toggleShowEmpty(true, msg, onClickListener);
    }
}
