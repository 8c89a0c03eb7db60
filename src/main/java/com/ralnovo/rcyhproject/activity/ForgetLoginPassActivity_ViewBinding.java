/*
 * Connects ForgetLoginPassActivity to its layout. The constructor looks up each required view in
 * source, casts it and stores it in the activity's fields. It then gives the code button and the
 * submit button debouncing click listeners, and both listeners call the activity's onClick. unbind
 * undoes this: it clears the fields, removes both listeners and drops the target, and a second
 * call throws IllegalStateException.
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

public class ForgetLoginPassActivity_ViewBinding implements Unbinder {
  private ForgetLoginPassActivity target;

  /**
   * Kept so unbind can remove the listener from the code button.
   */
  private View view2131230905;

  /**
   * Kept so unbind can remove the listener from the submit button, which has no field in the
   * activity.
   */
  private View view2131230904;

  @UiThread
  public ForgetLoginPassActivity_ViewBinding(ForgetLoginPassActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetLoginPassActivity_ViewBinding(final ForgetLoginPassActivity target, View source) {
    this.target = target;

    View view;
    target.mForgetPassTopbar = Utils.findRequiredViewAsType(source, R.id.forget_pass_topbar_id, "field 'mForgetPassTopbar'", TopBar.class);
    target.mForgetPassPhoneEt = Utils.findRequiredViewAsType(source, R.id.forget_pass_phone_et, "field 'mForgetPassPhoneEt'", EditText.class);
    target.mForgetPassSmsCodeEt = Utils.findRequiredViewAsType(source, R.id.forget_pass_smscode_et, "field 'mForgetPassSmsCodeEt'", EditText.class);
    target.mForgetPassNewEt = Utils.findRequiredViewAsType(source, R.id.forget_pass_new_et, "field 'mForgetPassNewEt'", EditText.class);
    target.mForgetPassRenewEt = Utils.findRequiredViewAsType(source, R.id.forget_pass_renew_et, "field 'mForgetPassRenewEt'", EditText.class);
    // One lookup serves both the field and the click listener, which is why the message names
    // both.
    view = Utils.findRequiredView(source, R.id.forget_pass_getsmscode, "field 'mForgetPassGetSmsCode' and method 'onClick'");
    target.mForgetPassGetSmsCode = Utils.castView(view, R.id.forget_pass_getsmscode, "field 'mForgetPassGetSmsCode'", TextView.class);
    view2131230905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pass__submit_tv, "method 'onClick'");
    view2131230904 = view;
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
    ForgetLoginPassActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForgetPassTopbar = null;
    target.mForgetPassPhoneEt = null;
    target.mForgetPassSmsCodeEt = null;
    target.mForgetPassNewEt = null;
    target.mForgetPassRenewEt = null;
    target.mForgetPassGetSmsCode = null;

    view2131230905.setOnClickListener(null);
    view2131230905 = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
  }
}
