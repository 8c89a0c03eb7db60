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
import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.utils.CommonUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 公司：企业列表网页
 */
public class CompanyFragment extends Fragment {
    private static final String ARG_INDEX = "index";
    @BindView(R.id.frg_webview)
    WebView mCompanyWebview;
    @BindView(R.id.frg_web_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.no_network_iv)
    ImageView mNoNetworkIv;
    private Dialog loadingDialog;
    // 下拉刷新时不显示加载框
    private boolean isSmartRefresh = false;

    public static CompanyFragment newInstance(int index) {
        CompanyFragment fragment = new CompanyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        ButterKnife.bind(this, view);
        mCompanyWebview.getSettings().setJavaScriptEnabled(true);
        mCompanyWebview.setWebViewClient(new WebViewClient() {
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
                mCompanyWebview.setVisibility(View.INVISIBLE);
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

    private void loadPage() {
        if (CommonUtil.isNetWorkConnected(getContext())) {
            mCompanyWebview.setVisibility(View.VISIBLE);
            mNoNetworkIv.setVisibility(View.INVISIBLE);
            mCompanyWebview.loadUrl(UrlConstant.COMPANY_PAGE_URL);
        } else {
            mCompanyWebview.setVisibility(View.INVISIBLE);
            mNoNetworkIv.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.finishRefresh(false);
            ToastUtil.showShortToast("请检查您的网络设置！");
        }
    }
}
