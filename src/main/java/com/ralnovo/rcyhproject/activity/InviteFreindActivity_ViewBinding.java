/*
 * Connects InviteFreindActivity to its layout. The constructor finds the top bar, the card layout,
 * the QR image view and the name text view in source and stores them in the activity. It then
 * gives both share buttons debouncing listeners that call onCLick. unbind clears those fields,
 * removes both listeners and drops the target, and throws IllegalStateException if called again.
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

public class InviteFreindActivity_ViewBinding implements Unbinder {
  private InviteFreindActivity target;

  /**
   * The friend share view, kept only so unbind can remove its listener; neither share view becomes
   * an activity field.
   */
  private View view2131231162;

  /**
   * The timeline share view, held for the same reason.
   */
  private View view2131231163;

  @UiThread
  public InviteFreindActivity_ViewBinding(InviteFreindActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFreindActivity_ViewBinding(final InviteFreindActivity target, View source) {
    this.target = target;

    View view;
    target.mInviteTopbar = Utils.findRequiredViewAsType(source, R.id.invite_topbar_id, "field 'mInviteTopbar'", TopBar.class);
    target.mInviteFriendRl = Utils.findRequiredViewAsType(source, R.id.invite_friend_rl, "field 'mInviteFriendRl'", RelativeLayout.class);
    target.mInviteQrcodeIv = Utils.findRequiredViewAsType(source, R.id.invite_qrcode_iv, "field 'mInviteQrcodeIv'", ImageView.class);
    target.mInviteFriendNameTv = Utils.findRequiredViewAsType(source, R.id.invite_friend_name_tv, "field 'mInviteFriendNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_friend_ll, "method 'onCLick'");
    view2131231162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline_ll, "method 'onCLick'");
    view2131231163 = view;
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
    InviteFreindActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInviteTopbar = null;
    target.mInviteFriendRl = null;
    target.mInviteQrcodeIv = null;
    target.mInviteFriendNameTv = null;

    view2131231162.setOnClickListener(null);
    view2131231162 = null;
    view2131231163.setOnClickListener(null);
    view2131231163 = null;
  }
}
