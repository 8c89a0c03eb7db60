/*
 * Wires MyWebActivity's annotated fields to views in its layout and routes clicks on the
 * no-network image, through a debouncing listener, to onCLick. The one-argument constructor
 * searches the window's decor view, and unbind reverses the work.
 */
package com.ralnovo.rcyhproject.activitybyweb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.widget.TopBar;

public class MyWebActivity_ViewBinding implements Unbinder {
  private MyWebActivity target;

  /**
   * Held so unbind can remove the click listener set on it.
   */
  private View view2131231028;

  @UiThread
  public MyWebActivity_ViewBinding(MyWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWebActivity_ViewBinding(final MyWebActivity target, View source) {
    this.target = target;

    View view;
    target.mMyWebview = Utils.findRequiredViewAsType(source, R.id.my_activity_webview, "field 'mMyWebview'", WebView.class);
    target.mWebTopBar = Utils.findRequiredViewAsType(source, R.id.myweb_topbar_id, "field 'mWebTopBar'", TopBar.class);
    // The image is looked up once as a plain View, so the same reference serves both the field
    // cast and the click listener.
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
    MyWebActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyWebview = null;
    target.mWebTopBar = null;
    target.mNoNetworkIv = null;

    view2131231028.setOnClickListener(null);
    view2131231028 = null;
  }
}
