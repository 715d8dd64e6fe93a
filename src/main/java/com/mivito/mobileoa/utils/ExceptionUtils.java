/*
 * Turns a Throwable from a network call into on-screen feedback near loadingTargetView. HTTP 500
 * shows the server's error body in a styled Snackbar. HTTP 401 also logs the user out: it clears
 * the stored user, stops polling and the background services, and opens LoginActivity.
 * Unknown-host and connect failures switch the view to a network-error state, timeouts show fixed
 * text, and anything else shows the exception message. Only reading the error body can throw the
 * IOException caught at the end.
 */
package com.mivito.mobileoa.utils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.loading.VaryViewHelperController;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.LoginActivity;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.service.DaemonService;
import com.mivito.mobileoa.service.GjCheckService;
import com.mivito.mobileoa.service.KeepLiveService;
import com.mivito.mobileoa.service.PollingUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionUtils {

    public static void handException(BaseAppCompatActivity activity, View loadingTargetView, Throwable e) {
        try {
            if (e instanceof HttpException) { //   HTTP错误
                if (((HttpException) e).code() == 500) {
                    // string() reads and consumes the response's error body and may throw
                    // IOException. If it does, the catch below runs and no Snackbar appears.
                    Snackbar sBar = Snackbar.make(loadingTargetView, ((HttpException) e).response().errorBody().string(), Snackbar.LENGTH_SHORT);
                    Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) sBar.getView();

                    // Opaque background colour plus white text on the Snackbar's own text view.
                    // The same styling is repeated in every Snackbar branch.
                    snackbarLayout.setBackgroundColor(0xff4cbafa);
                    TextView textview = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
                    textview.setTextColor(Color.parseColor("#FFFFFF"));
                    //显示它
                    sBar.show();
                } else if (((HttpException) e).code() == 401) {

                    {
                        // Logout order: clear the stored user, cancel the polling alarm, then stop
                        // the services. KeepLiveService is stopped only on API 21 and up.
                        UserInfo userInfo = UserInfo.getUser();
                        UserInfo.clear(userInfo);
                        PollingUtils.stopPollingService(activity);
                        activity.stopService(new Intent(activity, GjCheckService.class));
                        activity.stopService(new Intent(activity, DaemonService.class));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            activity.stopService(new Intent(activity, KeepLiveService.class));

                        }
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK starts the login screen as a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);

                        // The error body is shown on the current view after the login screen has
                        // been started.
                        Snackbar sBar = Snackbar.make(loadingTargetView, ((HttpException) e).response().errorBody().string(), Snackbar.LENGTH_SHORT);
                        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) sBar.getView();

                        snackbarLayout.setBackgroundColor(0xff4cbafa);
                        TextView textview = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
                        textview.setTextColor(Color.parseColor("#FFFFFF"));
                        //显示它
                        sBar.show();


                    }

                } else {
                    // HTTP codes other than 500 and 401 show the exception's own message instead
                    // of the body.
                    Snackbar sBar = Snackbar.make(loadingTargetView, e.getMessage(), Snackbar.LENGTH_SHORT);
                    Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) sBar.getView();

                    snackbarLayout.setBackgroundColor(0xff4cbafa);
                    TextView textview = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
                    textview.setTextColor(Color.parseColor("#FFFFFF"));
                    //显示它
                    sBar.show();
                }
            } else if (e instanceof UnknownHostException) {
                // Unknown host switches the target view to its network-error state rather than
                // showing a Snackbar.
                new VaryViewHelperController(loadingTargetView).showNetworkError(null);
            } else if (e instanceof SocketTimeoutException) {
                // A socket timeout shows a fixed message instead of the exception text.
                Snackbar sBar = Snackbar.make(loadingTargetView, "网络连接超时", Snackbar.LENGTH_SHORT);
                Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) sBar.getView();

                snackbarLayout.setBackgroundColor(0xff4cbafa);
                TextView textview = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
                textview.setTextColor(Color.parseColor("#FFFFFF"));
                //显示它
                sBar.show();

            } else if (e instanceof ConnectException) {
                new VaryViewHelperController(loadingTargetView).showNetworkError(null);
            } else if (e instanceof ConnectTimeoutException) {
                Snackbar sBar = Snackbar.make(loadingTargetView, "网络连接超时", Snackbar.LENGTH_SHORT);
                Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) sBar.getView();

                snackbarLayout.setBackgroundColor(0xff4cbafa);
                TextView textview = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
                textview.setTextColor(Color.parseColor("#FFFFFF"));
                //显示它
                sBar.show();
            } else {
                Snackbar sBar = Snackbar.make(loadingTargetView, e.getMessage(), Snackbar.LENGTH_SHORT);
                Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) sBar.getView();

                snackbarLayout.setBackgroundColor(0xff4cbafa);
                TextView textview = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
                textview.setTextColor(Color.parseColor("#FFFFFF"));
                //显示它
                sBar.show();

            }

        } catch (
                IOException e1
                )

        {
            // Only the error-body reads raise IOException. It is printed, and the user sees
            // nothing.
            e1.printStackTrace();
        }

    }

}
