/*
 * Connects the fragment's annotated fields and click method to views in its inflated layout, and
 * undoes that in unbind. The constructor looks up the WebView, refresh layout and image by id,
 * casts them and assigns them to the target; the image also gets a debouncing listener that
 * forwards clicks to onCLick. The target and the image are kept so unbind can null the fields and
 * remove the listener.
 */
package com.ralnovo.rcyhproject.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.rcyhproject.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecommendPositionFragment_ViewBinding implements Unbinder {
  private RecommendPositionFragment target;

  private View view2131231028;

  @UiThread
  public RecommendPositionFragment_ViewBinding(final RecommendPositionFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecommendPosWebview = Utils.findRequiredViewAsType(source, R.id.recomend_position_webview, "field 'mRecommendPosWebview'", WebView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.frg_recommend_refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // One lookup serves both the field and the click binding, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.no_network_iv, "field 'mNoNetworkIv' and method 'onCLick'");
    target.mNoNetworkIv = Utils.castView(view, R.id.no_network_iv, "field 'mNoNetworkIv'", ImageView.class);
    view2131231028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendPositionFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommendPosWebview = null;
    target.mSmartRefreshLayout = null;
    target.mNoNetworkIv = null;

    view2131231028.setOnClickListener(null);
    view2131231028 = null;
  }
}
