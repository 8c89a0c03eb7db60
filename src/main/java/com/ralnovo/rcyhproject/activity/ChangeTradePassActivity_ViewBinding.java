/*
 * Binds ChangeTradePassActivity's views in its constructor and releases them in unbind. The
 * SMS-code view and the submit view both send clicks to the activity's single onClick, which tells
 * them apart by view id. The remaining views are only assigned to fields. Both clickable views are
 * held in fields because unbind must detach their listeners after it clears the activity's
 * references.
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

public class ChangeTradePassActivity_ViewBinding implements Unbinder {
  private ChangeTradePassActivity target;

  private View view2131231077;

  private View view2131230827;

  @UiThread
  public ChangeTradePassActivity_ViewBinding(ChangeTradePassActivity target) {
    // With no explicit root, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeTradePassActivity_ViewBinding(final ChangeTradePassActivity target, View source) {
    this.target = target;

    View view;
    target.mChangeTradePassTopBar = Utils.findRequiredViewAsType(source, R.id.change_tradepass_topbar_id, "field 'mChangeTradePassTopBar'", TopBar.class);
    // The SMS-code view is found once and used twice: it is cast to TextView for the field and
    // also given the click listener, so the field and the clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.rchange_tradepass_getsmscode, "field 'mChangeTradePassGetSmsTv' and method 'onClick'");
    target.mChangeTradePassGetSmsTv = Utils.castView(view, R.id.rchange_tradepass_getsmscode, "field 'mChangeTradePassGetSmsTv'", TextView.class);
    view2131231077 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mChangeTradePassSmsCodeEt = Utils.findRequiredViewAsType(source, R.id.change_tradepass_smscode_et, "field 'mChangeTradePassSmsCodeEt'", EditText.class);
    target.mChangeTradePassNewPass = Utils.findRequiredViewAsType(source, R.id.change_tradepass_new_et, "field 'mChangeTradePassNewPass'", EditText.class);
    target.mChangeTradePassReNewPass = Utils.findRequiredViewAsType(source, R.id.change_tradepass_renew_et, "field 'mChangeTradePassReNewPass'", EditText.class);
    target.mChangeTradepassPhoneEt = Utils.findRequiredViewAsType(source, R.id.change_tradepass_phone_et, "field 'mChangeTradepassPhoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_tradepass__submit_tv, "method 'onClick'");
    view2131230827 = view;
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
    ChangeTradePassActivity target = this.target;
    // Reading target and then nulling it makes unbind one-shot; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeTradePassTopBar = null;
    target.mChangeTradePassGetSmsTv = null;
    target.mChangeTradePassSmsCodeEt = null;
    target.mChangeTradePassNewPass = null;
    target.mChangeTradePassReNewPass = null;
    target.mChangeTradepassPhoneEt = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous listener classes.
    view2131231077.setOnClickListener(null);
    view2131231077 = null;
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
  }
}
