/*
 * Shows one web page in a swipe-back screen. getBundleExtras reads the URL, title, HTML content
 * and bottom-bar flag before initViewsAndEvents sets up the WebView from them. The WebView field
 * is then shared by the bar's buttons, the back key and onDestroy, which release it. Network and
 * event-bus hooks are left empty.
 */
package com.mivito.mobileoa.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;

/**
 * Web page screen: shows the page at BUNDLE_KEY_URL (or the "url" extra), or the HTML page given
 * under BUNDLE_CONTENT, under the title BUNDLE_KEY_TITLE. With BUNDLE_KEY_SHOW_BOTTOM_BAR a bar
 * below the page goes back, forward and reloads.
 */
public class BaseWebActivity extends BaseSwipeBackActivity {
    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";
    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    public static final String BUNDLE_KEY_SHOW_BOTTOM_BAR = "BUNDLE_KEY_SHOW_BOTTOM_BAR";
    public static final String BUNDLE_CONTENT = "BUNDLE_CONTENT";

    private String mUrl;
    private String mTitle;
    private String mContent;
    private boolean isShowBottomBar;
    private WebView mWebView;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The two-argument getString returns the fallback only when BUNDLE_KEY_URL has no non-null
        // value, so callers may pass the address under either key.
        mUrl = extras.getString(BUNDLE_KEY_URL, extras.getString("url"));
        mTitle = extras.getString(BUNDLE_KEY_TITLE);
        mContent = extras.getString(BUNDLE_CONTENT);
        // Missing means false, so the bar stays hidden unless a caller asks for it.
        isShowBottomBar = extras.getBoolean(BUNDLE_KEY_SHOW_BOTTOM_BAR);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The base activity shows its loading and error states over the web view.
        return ButterKnife.findById(this, R.id.web_view);
    }

    @Override
    protected void initViewsAndEvents() {
        TextView title = ButterKnife.findById(this, R.id.title);
        title.setText(mTitle);
        mWebView = ButterKnife.findById(this, R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // Both are enabled before anything is loaded, so the first page already runs its scripts
        // and storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this screen, not in the system browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the load has been handled here, so it does not
                // start one of its own.
                return true;
            }
        });
        View bottomBar = ButterKnife.findById(this, R.id.web_bottom_bar);
        // GONE rather than INVISIBLE gives the page the bar's space.
        bottomBar.setVisibility(isShowBottomBar ? View.VISIBLE : View.GONE);
        ButterKnife.findById(this, R.id.web_back).setOnClickListener(v -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        });
        ButterKnife.findById(this, R.id.web_forward).setOnClickListener(v -> {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        });
        ButterKnife.findById(this, R.id.web_refresh).setOnClickListener(v -> mWebView.reload());
        // Given HTML is shown as it is; otherwise the page at the URL is loaded.
        if (!TextUtils.isEmpty(mContent)) {
            // Content wins when both are given; with neither, nothing is loaded and the view stays
            // blank.
            mWebView.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Walks the page history first and closes the screen only once there is nothing to go back
        // to. The null check covers a back press before the views are set up.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView's resources before the activity is torn down.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // Screens open and close with the same right-hand slide as the other swipe-back screens.
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
}
