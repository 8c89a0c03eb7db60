/*
 * Shows a company user's web page in a WebView. The URL and first title come from the launching
 * Intent's "url" and "title" extras. initView reads webUrl and the bound views that
 * setContentViewByID prepares, so that method must run first. Pages under the app's own host
 * prefix load in place and may use the jsObj bridge, while other links leave for an external
 * viewer. A loading dialog covers each page load, the top bar follows the page title, and back
 * walks the WebView history before the activity closes.
 */
package com.ralnovo.rcyhproject.activitybyweb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.jsbridge.ComJsBridgeInter;
import com.ralnovo.rcyhproject.utils.CommonUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;

/**
 * 企业用户的网页（企业版），网页通过ComJsBridgeInter调用Android
 */
public class ComWebActivity extends CLBaseActivity {

    @BindView(R.id.comweb_topbar_id)
    TopBar mWebTopBar;
    @BindView(R.id.com_activity_webview)
    WebView mComWebview;
    @BindView(R.id.no_network_iv)
    ImageView mNoNetworkIv;
    private ImmersionBar mImmersionBar;
    /**
     * Holds this activity as the Context for the network check, dialog creation and finishing
     * inside the anonymous callbacks below.
     */
    private Activity act;
    /**
     * The dialog for the page load in progress; it is replaced on each page start and closed on
     * finish or error.
     */
    private Dialog loadingDialog;
    /**
     * Start address from the Intent; when the extra is missing it is null, isAppPage returns false
     * and no bridge is added.
     */
    private String webUrl;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_com_web);

        // The status bar is tinted with the theme red here, and the bar is released in onDestroy.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.rcyh_subject_red_color)
                .init();
        // Binding must come before any use of the @BindView fields, including the title set a few
        // lines below.
        ButterKnife.bind(this);
        act = this;
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("url");
        mWebTopBar.setTitle(intent.getStringExtra("title"));
    }

    @Override
    protected void initView() {
        // With no connection the WebView is not configured at all; the no-network image is shown
        // and tapping it goes through onCLick to retry initWebView.
        if (CommonUtil.isNetWorkConnected(act)) {
            initWebView();
        } else {
            mNoNetworkIv.setVisibility(View.VISIBLE);
        }

        mWebTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                goBackOrFinish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    public void initWebView() {
        // Hides the image so that a successful retry from onCLick clears it.
        mNoNetworkIv.setVisibility(View.INVISIBLE);
        mComWebview.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered only when the starting URL is an app page.
        if (isAppPage(webUrl)) {
            mComWebview.addJavascriptInterface(new ComJsBridgeInter(this), "jsObj");
        }
        mComWebview.loadUrl(webUrl);
        mComWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true on both branches means the WebView never follows a link by
                // itself: app pages are loaded here again through loadUrl, and anything else, such
                // as a page on the jobsite host, is handed to ACTION_VIEW.
                if (isAppPage(url)) {
                    view.loadUrl(url);
                } else {
                    // 其他网页交给浏览器
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Closes the dialog left by an earlier start before creating the next one, so a
                // prior dialog is not left open.
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(act);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                // Only a main-frame failure brings up the no-network image; a failed subresource
                // only closes the dialog.
                if (request.isForMainFrame()) {
                    mNoNetworkIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                // Takes the loaded document's title at the end of a load; onReceivedTitle may
                // already have set it earlier.
                mWebTopBar.setTitle(view.getTitle());
            }
        });
        mComWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mWebTopBar.setTitle(title);
            }
        });
    }

    /**
     * Retry from the no-network image: when connected, it reruns the whole WebView setup and
     * reloads webUrl.
     */
    @OnClick(R.id.no_network_iv)
    public void onCLick(View view) {
        if (CommonUtil.isNetWorkConnected(act)) {
            initWebView();
        } else {
            ToastUtil.showShortToast("请检查您的网络设置！");
        }
    }

    /**
     * 返回键：网页有历史则后退，否则关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled on ACTION_DOWN and consumed; all other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the back key and the top bar's left button.
     */
    private void goBackOrFinish() {
        if (mComWebview.canGoBack()) {
            mComWebview.goBack();
        } else {
            ActivityUtils.getInstance().finishCurrentActivity(act);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Null-safe prefix check on the app host; e.g. UrlConstant.COM_USER_INDEX_PAGE_URL matches,
     * while COMPANY_PAGE_URL, on another host, does not.
     */
    private boolean isAppPage(String url) {
        return url != null && url.startsWith("http://app.talent-portal.example:8098/");
    }
}
