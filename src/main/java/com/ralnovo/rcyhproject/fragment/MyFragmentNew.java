package com.ralnovo.rcyhproject.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.jsbridge.MyFrgJsBridgeInterface;
import com.ralnovo.rcyhproject.utils.CommonUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 我的：个人中心网页（需登录），网页通过MyFrgJsBridgeInterface调用Android
 */
public class MyFragmentNew extends Fragment {
    private static final String ARG_INDEX = "index";
    @BindView(R.id.frg_webview)
    WebView mMyWebview;
    @BindView(R.id.frg_web_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.no_network_iv)
    ImageView mNoNetworkIv;
    private Dialog loadingDialog;
    // 下拉刷新时不显示加载框
    private boolean isSmartRefresh = false;
    // 上传附件简历的请求码（MyFrgJsBridgeInterface）
    private static final int ACCESSORY_RES_REQUEST_CODE = 1001;

    public static MyFragmentNew newInstance(int index) {
        MyFragmentNew fragment = new MyFragmentNew();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        ButterKnife.bind(this, view);
        mMyWebview.getSettings().setJavaScriptEnabled(true);
        mMyWebview.addJavascriptInterface(new MyFrgJsBridgeInterface(getActivity(), this), "jsObj");
        mMyWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ActivityUtils.getInstance().goToWebActivity(getActivity(), MyWebActivity.class, "", Util.transWebUrl(getContext(), url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!isSmartRefresh) {
                    loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(getContext());
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                mSmartRefreshLayout.finishRefresh(true);
                isSmartRefresh = false;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                mSmartRefreshLayout.finishRefresh(false);
                mMyWebview.setVisibility(View.INVISIBLE);
                mNoNetworkIv.setVisibility(View.VISIBLE);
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
     * 附件简历上传后刷新个人中心
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACCESSORY_RES_REQUEST_CODE) {
            loadPage();
        }
    }

    private void loadPage() {
        if (CommonUtil.isNetWorkConnected(getContext())) {
            mMyWebview.setVisibility(View.VISIBLE);
            mNoNetworkIv.setVisibility(View.INVISIBLE);
            mMyWebview.loadUrl(Util.transWebUrl(getContext(), UrlConstant.MY_PAGE_URL));
        } else {
            mMyWebview.setVisibility(View.INVISIBLE);
            mNoNetworkIv.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.finishRefresh(false);
            ToastUtil.showShortToast("请检查您的网络设置！");
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
