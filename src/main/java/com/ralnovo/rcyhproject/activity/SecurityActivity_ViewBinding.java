/*
 * Connects SecurityActivity's fields to the views in its layout and routes clicks on four rows to
 * target.onClick. The constructor resolves each id in the source view and fails if an id is
 * missing or has the wrong type. For each clickable row it also keeps the view in a field so that
 * unbind can remove the listener. unbind clears every bound field, detaches the four listeners and
 * throws if it is called a second time.
 */
package com.ralnovo.rcyhproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.widget.TopBar;

public class SecurityActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that bindings are cleared.
   */
  private SecurityActivity target;

  /**
   * Keeps the real-name row so unbind can remove its click listener.
   */
  private View view2131231142;

  /**
   * Keeps the email row so unbind can remove its click listener.
   */
  private View view2131231135;

  /**
   * Keeps the trade-password row so unbind can remove its click listener.
   */
  private View view2131231145;

  /**
   * Keeps the login-password row so unbind can remove its click listener.
   */
  private View view2131231137;

  @UiThread
  public SecurityActivity_ViewBinding(SecurityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    // This variable is reused for each clickable row. The row is first found as a plain View so a
    // listener can be attached, then cast for the typed field.
    View view;
    view = Utils.findRequiredView(source, R.id.security_relname_rl, "field 'mSecurityRelnameRl' and method 'onClick'");
    target.mSecurityRelnameRl = Utils.castView(view, R.id.security_relname_rl, "field 'mSecurityRelnameRl'", RelativeLayout.class);
    view2131231142 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has finished
    // posting, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone row is bound without a listener, which matches its absence from the @OnClick list.
    target.mSecurityPhoneRl = Utils.findRequiredViewAsType(source, R.id.security_phone_rl, "field 'mSecurityPhoneRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.security_email_rl, "field 'mSecurityEmailRl' and method 'onClick'");
    target.mSecurityEmailRl = Utils.castView(view, R.id.security_email_rl, "field 'mSecurityEmailRl'", RelativeLayout.class);
    view2131231135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_tradepass_rl, "field 'mSecurityTradePassRl' and method 'onClick'");
    target.mSecurityTradePassRl = Utils.castView(view, R.id.security_tradepass_rl, "field 'mSecurityTradePassRl'", RelativeLayout.class);
    view2131231145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_loginpass_rl, "field 'mSecurityLoginPassRl' and method 'onClick'");
    target.mSecurityLoginPassRl = Utils.castView(view, R.id.security_loginpass_rl, "field 'mSecurityLoginPassRl'", RelativeLayout.class);
    view2131231137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSecurityRealnameTv = Utils.findRequiredViewAsType(source, R.id.security_relname_tv, "field 'mSecurityRealnameTv'", TextView.class);
    target.mSecurityPhoneTv = Utils.findRequiredViewAsType(source, R.id.security_phone_tv, "field 'mSecurityPhoneTv'", TextView.class);
    target.mSecurityEmailTv = Utils.findRequiredViewAsType(source, R.id.security_email_tv, "field 'mSecurityEmailTv'", TextView.class);
    target.mSecurityRealnameIv = Utils.findRequiredViewAsType(source, R.id.security_relname_iv, "field 'mSecurityRealnameIv'", ImageView.class);
    target.mSecurityPhoneIv = Utils.findRequiredViewAsType(source, R.id.security_phone_iv, "field 'mSecurityPhoneIv'", ImageView.class);
    target.mSecurityEmailIv = Utils.findRequiredViewAsType(source, R.id.security_email_iv, "field 'mSecurityEmailIv'", ImageView.class);
    // Each lookup is independent, so the top bar can be bound last without affecting the others.
    target.securityTopBar = Utils.findRequiredViewAsType(source, R.id.security_topbar_id, "field 'securityTopBar'", TopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSecurityRelnameRl = null;
    target.mSecurityPhoneRl = null;
    target.mSecurityEmailRl = null;
    target.mSecurityTradePassRl = null;
    target.mSecurityLoginPassRl = null;
    target.mSecurityRealnameTv = null;
    target.mSecurityPhoneTv = null;
    target.mSecurityEmailTv = null;
    target.mSecurityRealnameIv = null;
    target.mSecurityPhoneIv = null;
    target.mSecurityEmailIv = null;
    target.securityTopBar = null;

    // Detaching the listeners stops the rows from holding a reference to the activity after
    // unbind.
    view2131231142.setOnClickListener(null);
    view2131231142 = null;
    view2131231135.setOnClickListener(null);
    view2131231135 = null;
    view2131231145.setOnClickListener(null);
    view2131231145 = null;
    view2131231137.setOnClickListener(null);
    view2131231137 = null;
  }
}
