/*
 * Web tab for the personal centre; its URL goes through Util.transWebUrl on every load, and it
 * supplies a MyFrgJsBridgeInterface as the page's jsObj. When a result returns with
 * ACCESSORY_RES_REQUEST_CODE, the page is loaded again so the centre shows the new attachment.
 */
package com.ralnovo.rcyhproject.fragment;

import android.content.Intent;
import android.net.Uri;

import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.jsbridge.MyFrgJsBridgeInterface;
import com.ralnovo.rcyhproject.utils.Util;

/**
 * 我的：个人中心网页（需登录），网页通过MyFrgJsBridgeInterface调用Android
 */
public class MyFragmentNew extends WebPageFragment {
    // 上传附件简历的请求码（MyFrgJsBridgeInterface）
    public static final int ACCESSORY_RES_REQUEST_CODE = 1001;

    public static MyFragmentNew newInstance(int index) {
        return new MyFragmentNew();
    }

    @Override
    protected String pageUrl() {
        return Util.transWebUrl(getContext(), UrlConstant.MY_PAGE_URL);
    }

    @Override
    protected Object jsBridge() {
        // Called once, from the base onCreateView, before the first page loads; the bridge gets
        // both the host activity and this fragment.
        return new MyFrgJsBridgeInterface(getActivity(), this);
    }

    /**
     * 附件简历上传后刷新个人中心
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for this request code whatever resultCode is, so a cancelled upload also
        // refreshes the page.
        if (requestCode == ACCESSORY_RES_REQUEST_CODE) {
            loadPage();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
