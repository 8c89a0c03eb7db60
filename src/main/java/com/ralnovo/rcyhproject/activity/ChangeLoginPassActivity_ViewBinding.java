/*
 * Binds the views of ChangeLoginPassActivity. The constructor looks up the top bar and the four
 * EditText fields by id and writes them into the activity's fields. It then sends clicks on the
 * submit view to the activity's onClick through a DebouncingOnClickListener. unbind reverses this
 * by clearing the fields and detaching the listener, and it can run only once per binding.
 */
package com.ralnovo.rcyhproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.widget.TopBar;

public class ChangeLoginPassActivity_ViewBinding implements Unbinder {
  private ChangeLoginPassActivity target;

  /**
   * Holds the submit view so that unbind can remove the click listener the constructor attached to
   * it.
   */
  private View view2131230821;

  @UiThread
  public ChangeLoginPassActivity_ViewBinding(ChangeLoginPassActivity target) {
    // With no explicit root, every id is looked up under the window's decor view, so the search
    // covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLoginPassActivity_ViewBinding(final ChangeLoginPassActivity target, View source) {
    this.target = target;

    View view;
    target.mChangeLoginPassTopBar = Utils.findRequiredViewAsType(source, R.id.change_loginpass_topbar_id, "field 'mChangeLoginPassTopBar'", TopBar.class);
    target.mChangeLoginPassOrigin = Utils.findRequiredViewAsType(source, R.id.change_loginpass_origin_et, "field 'mChangeLoginPassOrigin'", EditText.class);
    target.mChangeLoginPassNew = Utils.findRequiredViewAsType(source, R.id.change_loginpass_new_et, "field 'mChangeLoginPassNew'", EditText.class);
    target.mChangeLoginPassReNew = Utils.findRequiredViewAsType(source, R.id.change_loginpass_renew_et, "field 'mChangeLoginPassReNew'", EditText.class);
    target.mChangeLoginPhone = Utils.findRequiredViewAsType(source, R.id.change_loginpass_phone_et, "field 'mChangeLoginPhone'", EditText.class);
    // findRequiredView fails when the id is absent from the layout instead of returning null, and
    // the description string names the method the view serves in that failure.
    view = Utils.findRequiredView(source, R.id.change_loginpass__submit_tv, "method 'onClick'");
    view2131230821 = view;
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
    ChangeLoginPassActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeLoginPassTopBar = null;
    target.mChangeLoginPassOrigin = null;
    target.mChangeLoginPassNew = null;
    target.mChangeLoginPassReNew = null;
    target.mChangeLoginPhone = null;

    view2131230821.setOnClickListener(null);
    view2131230821 = null;
  }
}
