/*
 * Connects each @BindView field of UploadAccessoryResActivity to its view by id and clears the
 * fields again later. The one-argument constructor searches the window's decor view, while the
 * two-argument one searches a given root. Both fill all seven fields, and findRequiredViewAsType
 * fails when a view is absent or of the wrong type. unbind nulls the same fields and may run only
 * once.
 */
package com.ralnovo.rcyhproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.widget.CircleProgress;
import com.ralnovo.replacementlibrary.widget.TopBar;

public class UploadAccessoryResActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so its null value also marks the binding as spent.
   */
  private UploadAccessoryResActivity target;

  @UiThread
  public UploadAccessoryResActivity_ViewBinding(UploadAccessoryResActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadAccessoryResActivity_ViewBinding(UploadAccessoryResActivity target, View source) {
    this.target = target;

    // The quoted field description goes into the error raised when this id is missing or has the
    // wrong type.
    target.mUploadResTopBar = Utils.findRequiredViewAsType(source, R.id.upload_res_topbar_id, "field 'mUploadResTopBar'", TopBar.class);
    target.mAccessoryResIv = Utils.findRequiredViewAsType(source, R.id.accessory_res_iv, "field 'mAccessoryResIv'", ImageView.class);
    target.mUploadResBtn = Utils.findRequiredViewAsType(source, R.id.upload_res_btn, "field 'mUploadResBtn'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_progress_bar, "field 'mProgressBar'", CircleProgress.class);
    target.mAccessoryFileName = Utils.findRequiredViewAsType(source, R.id.accessory_file_name, "field 'mAccessoryFileName'", TextView.class);
    target.mYulanTv = Utils.findRequiredViewAsType(source, R.id.preview_tv, "field 'mYulanTv'", TextView.class);
    target.mAccessoryStatusTv = Utils.findRequiredViewAsType(source, R.id.accessory_status, "field 'mAccessoryStatusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadAccessoryResActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind fail on the check above.
    this.target = null;

    target.mUploadResTopBar = null;
    target.mAccessoryResIv = null;
    target.mUploadResBtn = null;
    target.mProgressBar = null;
    target.mAccessoryFileName = null;
    target.mYulanTv = null;
    target.mAccessoryStatusTv = null;
  }
}
