/*
 * Connects AuthRealNameActivity's annotated fields to views in its layout, routes submit-button
 * clicks to its onClick, and lets unbind reverse all of it. The one-argument constructor searches
 * the activity's decor view. Each lookup fails with an exception if the id is missing or the view
 * has the wrong type. The click listener is debounced against rapid repeated taps.
 */
package com.ralnovo.rcyhproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.widget.TopBar;

public class AuthRealNameActivity_ViewBinding implements Unbinder {
  private AuthRealNameActivity target;

  /**
   * Kept so unbind can detach the click listener from the submit view.
   */
  private View view2131230768;

  @UiThread
  public AuthRealNameActivity_ViewBinding(AuthRealNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthRealNameActivity_ViewBinding(final AuthRealNameActivity target, View source) {
    this.target = target;

    View view;
    target.mAuthRealNameTopBar = Utils.findRequiredViewAsType(source, R.id.auth_realname_topbar_id, "field 'mAuthRealNameTopBar'", TopBar.class);
    target.mAuthRealName = Utils.findRequiredViewAsType(source, R.id.auth_realname_name_et, "field 'mAuthRealName'", EditText.class);
    target.mAuthRealIdcard = Utils.findRequiredViewAsType(source, R.id.auth_realname_idcard_et, "field 'mAuthRealIdcard'", EditText.class);
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.auth_realname_submit_tv, "field 'mAuthRealNameSubmitTv' and method 'onClick'");
    target.mAuthRealNameSubmitTv = Utils.castView(view, R.id.auth_realname_submit_tv, "field 'mAuthRealNameSubmitTv'", TextView.class);
    view2131230768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthRealNameActivity target = this.target;
    // A second unbind call throws instead of passing silently, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthRealNameTopBar = null;
    target.mAuthRealName = null;
    target.mAuthRealIdcard = null;
    target.mAuthRealNameSubmitTv = null;

    view2131230768.setOnClickListener(null);
    view2131230768 = null;
  }
}
