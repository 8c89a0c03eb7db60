/*
 * Shows a web page passed in the launching intent inside a WebView, with a top bar whose title
 * follows the page and whose share button appears only on job detail pages. Pages on the app host
 * load in place, and the start page may get the jsObj bridge; other links go out through a VIEW
 * intent. A network check gates WebView setup, and tapping the no-network image retries it.
 * Sharing runs from the top bar through a job-info request, a bottom dialog and an icon download
 * into the share helper, with the share fields kept in activity state between those steps.
 */
package com.ralnovo.rcyhproject.activitybyweb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.jsbridge.MyJsBridgeInterface;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.CommonUtil;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.rcyhproject.utils.WeChatUtils;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.clbottomdialog.CLShareBottonDialog;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的直接去落地外部网页
 */
public class MyWebActivity extends CLBaseActivity implements CLShareBottonDialog.ShareBottomClickListener{

    /**
     * Start URL from the intent; it is the page loaded by initWebView and the one isAppPage checks
     * to decide whether the JS bridge is added.
     */
    private String webUrl;
    private String titleStr;
    @BindView(R.id.my_activity_webview)
    WebView mMyWebview;
    private Intent intent;
    @BindView(R.id.myweb_topbar_id)
    TopBar mWebTopBar;
    private ImmersionBar mImmersionBar;
    private String TAG = MyWebActivity.class.getName();
    private Activity act;
    private Dialog loadingDialog;
    @BindView(R.id.no_network_iv)
    ImageView mNoNetworkIv;
    /**
     * URL of the last app-host page routed through shouldOverrideUrlLoading; onRightClick takes
     * the job id and share link from it, so it needs a "datas=" query whenever the share button is
     * visible.
     */
    private String mCurrUrl;
    private CLShareBottonDialog clShareBottonDialog;
    /**
     * Share fields are filled by onRightClick and shareJobInfo and read later, when the icon
     * arrives in shareCircle or shareFreind.
     */
    private String mShareTitle;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private String mShareURl;
    private String mShareContent;
    private String mShareIcomUrl;
    // Picasso只弱引用Target，存在字段里，免得图片到达前被回收而分享不了
    private Target mShareTarget;
    /**
     * Kept unchanged after start so the back handlers can return to it when the first page was a
     * job detail page.
     */
    private String firstPageUrl;

    /**
     * Binds the views before anything touches mWebTopBar, then reads the "url" and "title" extras;
     * the "url" extra must be present because contains is called on it directly.
     */
    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_my_web);

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .fitsSystemWindows(true)
                .statusBarColor(R.color.rcyh_subject_red_color)
                .init();
        ButterKnife.bind(this);
        intent = getIntent();
        webUrl = intent.getStringExtra("url");
        mCurrUrl = webUrl;
        firstPageUrl = webUrl;
        titleStr = intent.getStringExtra("title");
        act = this;


        // Share button only shows on job detail pages
        if(!mCurrUrl.contains("http://app.jobsite.example:8098/public/job/jobDetails")){
            mWebTopBar.setButtonVisable(1,false);
        }else{
            mWebTopBar.setButtonVisable(1,true);
        }
    }

    /**
     * Without a connection only the no-network image is shown, and the WebView stays unconfigured
     * until onCLick retries.
     */
    @Override
    protected void initView() {
        if(CommonUtil.isNetWorkConnected(this.act)){
            initWebView();
        }else{
            mNoNetworkIv.setVisibility(View.VISIBLE);
        }


        mWebTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {

                // getUrl can be null before any page has loaded, so it becomes an empty string and
                // the contains checks below still work.
                String  webviewCurrUrl = mMyWebview.getUrl();
                if(webviewCurrUrl == null){
                    webviewCurrUrl = "";
                }
                // Resume-editing and hide-list pages don't step back through history: they reload
                // the first page if it was a job detail page, otherwise they close the activity. A
                // job detail page closes directly, and any other page goes back when the WebView
                // has history.
                if(!webviewCurrUrl.contains("/apply/resume/onLineModifyRes") && !webviewCurrUrl.contains("/identity/comHideList")){
                    if(!webviewCurrUrl.contains("http://app.jobsite.example:8098/public/job/jobDetails")){
                        if(mMyWebview!=null&&mMyWebview.canGoBack()){
                            mMyWebview.goBack();
                        }else{
                            ActivityUtils.getInstance().finishCurrentActivity(act);
                        }
                    }else{
                        ActivityUtils.getInstance().finishCurrentActivity(act);
                    }
                }else{
                    if(firstPageUrl.contains("http://app.jobsite.example:8098/public/job/jobDetails")){
                        mMyWebview.loadUrl(firstPageUrl);
                    }else{
                        ActivityUtils.getInstance().finishCurrentActivity(act);
                    }
                }
            }

            @Override
            public void onRightClick() {
                // Map the app page path onto the WeChat host for the share link
                String datas = mCurrUrl.split("datas=")[1];
                mShareURl = "http://weixin.jobsite.example/"+mCurrUrl.split("http://app.jobsite.example:8098/")[1];
                shareJobInfo(datas);

            }
        });

        // Returning true consumes long presses, so the WebView runs none of its own long-press
        // handling, such as text selection.
        mMyWebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * Also runs again from onCLick on retry, which re-applies the settings, clears the cache and
     * reloads webUrl.
     */
    public void initWebView() {
        mNoNetworkIv.setVisibility((View.INVISIBLE));

        WebSettings webSettings = mMyWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Passing true also deletes the disk cache files, so the page is fetched fresh.
        mMyWebview.clearCache(true);

        // The bridge is exposed as jsObj only when the start URL is on the app host; later
        // navigation does not add or remove it.
        if(isAppPage(webUrl)){
            mMyWebview.addJavascriptInterface(new MyJsBridgeInterface(this), "jsObj");
        }



        mMyWebview.loadUrl(webUrl);
        mMyWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Because this method returns true below, the WebView never loads a link by
                // itself. Non-app links go to another app through ACTION_VIEW, and app-host links
                // are loaded here and recorded in mCurrUrl for sharing.
                if(!isAppPage(url)){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);

                }else{
                    view.loadUrl(url);
                    mCurrUrl = url;
                }
                // The share button is toggled for every requested URL, including those sent out to
                // another app.
                if(!url.contains("http://app.jobsite.example:8098/public/job/jobDetails")){
                    mWebTopBar.setButtonVisable(1,false);
                }else{
                    mWebTopBar.setButtonVisable(1,true);
                }
                LogUtil.d("MyWebActivity", "MyWebActivity: "+url);
                return true;
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Closes the dialog left from any earlier start before creating a new one for this
                // load.
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(act);
                LogUtil.d("MyWebActivity", "onPageStarted MyWebActivity: "+url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                // Only a failed main document shows the no-network image; failed images or scripts
                // just close the loading dialog.
                if (request.isForMainFrame()) {
                    mNoNetworkIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                // The title also arrives through onReceivedTitle, and whichever runs later sets
                // the top bar text.
                mWebTopBar.setTitle(view.getTitle());
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clears the back list each time an entry is recorded; canGoBack in the back
                // handlers reads this list.
                mMyWebview.clearHistory();
            }
        });


        mMyWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.d("MyWebActivity","TITLE="+title);
                mWebTopBar.setTitle(title);
            }


        });
    }

    /**
     * Retry handler: with a connection it sets up the WebView again through initWebView, which
     * hides the image again; otherwise a toast asks the user to check the network settings.
     */
    @OnClick({R.id.no_network_iv})
    public void onCLick(View view){
        switch (view.getId()){
            case R.id.no_network_iv:
                if(CommonUtil.isNetWorkConnected(act)){
                    initWebView();
                }else{
                    ToastUtil.showShortToast("请检查您的网络设置！");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 监听返回键， 如果有历史纪录，则返回上一页。不用直接finish
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same routing as onLeftClick. The cases that return true stop the system back
        // from also running. The cases that finish without returning true also pass the event on
        // to super.onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                String webviewCurrUrl = mMyWebview.getUrl();
                if(webviewCurrUrl == null){
                    webviewCurrUrl = "";
                }
                if(!webviewCurrUrl.contains("/apply/resume/onLineModifyRes") && !webviewCurrUrl.contains("/identity/comHideList")){
                    if(!webviewCurrUrl.contains("http://app.jobsite.example:8098/public/job/jobDetails")){
                        if(mMyWebview!=null&&mMyWebview.canGoBack()){
                            LogUtil.d(TAG, "mWebView.getUrl();  "+mMyWebview.getUrl());
                            mMyWebview.goBack();
                            return true;
                        }else{
                            ActivityUtils.getInstance().finishCurrentActivity(act);
                            return true;
                        }

                    }else{
                        ActivityUtils.getInstance().finishCurrentActivity(act);
                    }
                }else{
                    if(firstPageUrl.contains("http://app.jobsite.example:8098/public/job/jobDetails")){
                        mMyWebview.loadUrl(firstPageUrl);
                        return true;
                    }else{
                        ActivityUtils.getInstance().finishCurrentActivity(act);
                    }
                }




            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 分享时先要获取职位信息
     */
    public void shareJobInfo(String datas){
        // Fetches the job details with the same datas value. Only a reCode of "X0000" fills the
        // share fields and opens the share dialog; any other code does nothing, and a JSON error
        // is only printed.
        String url = "http://app.jobsite.example:8098/public/job/appJobDetails";
        OKHttpManager.getInstance().okhttpByGet(url+"?datas="+datas, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d(TAG, "Job info : "+response.toString());
                try {
                    if("X0000".equals(response.getString("reCode"))){
                        JSONObject result = response.getJSONObject("rel");
                        // Salary is shown in thousands: a salary_min of "5" and a salary_max of
                        // "8" give "[5k-8k]", so a job_name of "Cook" yields the title
                        // "Cook[5k-8k]".
                        String salaryStr = "["+result.getString("salary_min") + "k-" +  result.getString("salary_max") + "k]";


                        mShareTitle = result.getString("job_name")+salaryStr;

                        mShareContent = "面试奖:10元"+",入职奖:"+result.getString("subsidy")+"元\n"+result.getString("com_name");

                        // com_logo is a path appended to the image host; the result is the icon
                        // URL Picasso loads once a share target is picked.
                        mShareIcomUrl = "http://pf.jobsite.example/"+result.getString("com_logo");

                        clShareBottonDialog = CLShareBottonDialog.newInstance();
                        // This activity is the listener, so the dialog's choices arrive in
                        // shareCircle or shareFreind.
                        clShareBottonDialog.setListener(MyWebActivity.this);
                        clShareBottonDialog.show(getSupportFragmentManager(),"dialog");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(IOException e) {
                DialogUtil.showMsg(act, "网络请求超时");
            }
        });
    }

    /**
     * 分享微信朋友圈
     */
    @Override
    public void shareCircle() {


        // The icon must finish downloading before the share starts, and a failed load shares
        // nothing. The last argument 1 selects the circle share, while shareFreind passes 0.
        Picasso.with(this).load(mShareIcomUrl).into(mShareTarget = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                WeChatUtils.shareToWeiXin(act, mShareURl, mShareTitle, mShareContent, bitmap, 1);


            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

    }

    /**
     * 分享微信好友
     */
    @Override
    public void shareFreind() {



        // Same flow as shareCircle, but it passes 0 as the last argument for the single-friend
        // share.
        Picasso.with(this).load(mShareIcomUrl).into(mShareTarget = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                WeChatUtils.shareToWeiXin(act, mShareURl, mShareTitle, mShareContent, bitmap, 0);


            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before setContentViewByID created the bar.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    /**
     * Only URLs that start with the app host and port count as app pages; a null URL counts as
     * external.
     */
    private boolean isAppPage(String url) {
        return url != null && url.startsWith("http://app.jobsite.example:8098/");
    }

    /**
     * Removes every cookie from the WebView store and syncs the change through CookieSyncManager,
     * which has to be created before its getInstance is called.
     */
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
