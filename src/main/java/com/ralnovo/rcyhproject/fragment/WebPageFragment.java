/*
 * Base for tabs showing one web page: a subclass gives pageUrl and may give a jsBridge.
 * onCreateView enables JavaScript, registers any bridge as jsObj, installs the client, hooks up
 * pull-to-refresh and makes the first load. loadPage is the single load path for the first load, a
 * refresh, a tap on the retry image and subclasses. Links clicked in the page never load here;
 * each one opens in MyWebActivity. The isSmartRefresh flag, set by a refresh, skips the loading
 * dialog while the refresh header shows progress.
 */
package com.ralnovo.rcyhproject.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
import com.ralnovo.rcyhproject.utils.CommonUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 网页标签页（公司、投递、我的）：开启JavaScript，下拉刷新，无网络时显示图片并点击重试，链接在MyWebActivity中打开
 */
public abstract class WebPageFragment extends Fragment {
    @BindView(R.id.frg_webview)
    WebView mWebview;
    @BindView(R.id.frg_web_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.no_network_iv)
    ImageView mNoNetworkIv;
    /**
     * Shown from page start to page finish for loads that are not pull refreshes.
     */
    private Dialog loadingDialog;
    // 下拉刷新时不显示加载框
    private boolean isSmartRefresh = false;

    /** - 本页网址
     */
    protected abstract String pageUrl();

    /** - 网页的JavaScript接口，没有时为null
     */
    protected Object jsBridge() {
        // The default null means no JavaScript interface is registered.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        ButterKnife.bind(this, view);
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Called once, before any page loads, so a bridge is in place for the first page.
        Object bridge = jsBridge();
        if (bridge != null) {
            mWebview.addJavascriptInterface(bridge, "jsObj");
        }
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is rewritten by Util.transWebUrl and opened in a new
                // MyWebActivity with an empty title; returning true keeps this WebView on its
                // page.
                ActivityUtils.getInstance().goToWebActivity(getActivity(), MyWebActivity.class, "", Util.transWebUrl(getContext(), url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // During a refresh the header already shows progress, so no dialog is created;
                // otherwise any old dialog is closed before the new one.
                if (!isSmartRefresh) {
                    CLLoadingDiaologUtils.closeDialog(loadingDialog);
                    loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(getContext());
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                // Ends the refresh header as a success and clears the flag, so the next ordinary
                // load shows a dialog again.
                mSmartRefreshLayout.finishRefresh(true);
                isSmartRefresh = false;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-page failure hides the WebView behind the no-network image and ends
                // the refresh as failed; failures of subresources are ignored here.
                if (request.isForMainFrame()) {
                    mSmartRefreshLayout.finishRefresh(false);
                    mWebview.setVisibility(View.INVISIBLE);
                    mNoNetworkIv.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, request, error);
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isSmartRefresh = true;
                loadPage();
            }
        });
        loadPage();
        return view;
    }

    @OnClick(R.id.no_network_iv)
    public void onCLick(View view) {
        loadPage();
    }

    /**
     * Checks the connection before each load; when connected it shows the WebView and loads
     * pageUrl again, so subclass URL rewriting runs every time; offline it shows the image, ends
     * any refresh as failed and shows a toast.
     */
    protected void loadPage() {
        if (CommonUtil.isNetWorkConnected(getContext())) {
            mWebview.setVisibility(View.VISIBLE);
            mNoNetworkIv.setVisibility(View.INVISIBLE);
            mWebview.loadUrl(pageUrl());
        } else {
            mWebview.setVisibility(View.INVISIBLE);
            mNoNetworkIv.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.finishRefresh(false);
            ToastUtil.showShortToast("请检查您的网络设置！");
        }
    }
}
