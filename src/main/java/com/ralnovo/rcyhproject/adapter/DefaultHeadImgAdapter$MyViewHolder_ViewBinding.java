/*
 * Looks up the two image views of a default head-image row in the given item view and stores them
 * in the holder's fields, then nulls those fields again on unbind. The constructor runs first. A
 * second unbind throws, because the stored target is already null by then.
 */
package com.ralnovo.rcyhproject.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnovo.rcyhproject.R;

public class DefaultHeadImgAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DefaultHeadImgAdapter.MyViewHolder target;

  @UiThread
  public DefaultHeadImgAdapter$MyViewHolder_ViewBinding(DefaultHeadImgAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an ImageView, and the quoted
    // field name appears in that error.
    target.mFirstHeadImgIv = Utils.findRequiredViewAsType(source, R.id.first_head_image_iv, "field 'mFirstHeadImgIv'", ImageView.class);
    target.mSecondHeadImgIv = Utils.findRequiredViewAsType(source, R.id.second_head_image_iv, "field 'mSecondHeadImgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultHeadImgAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstHeadImgIv = null;
    target.mSecondHeadImgIv = null;
  }
}
