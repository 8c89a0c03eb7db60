/*
 * Binds the three views of ScanSucceedActivity by id and later clears them. The one-argument
 * constructor searches the activity's window decor view, while the two-argument one looks up each
 * id in the given source view. unbind nulls the fields and may run only once.
 */
package com.ralnovo.rcyhproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnovo.rcyhproject.R;

public class ScanSucceedActivity_ViewBinding implements Unbinder {
  private ScanSucceedActivity target;

  @UiThread
  public ScanSucceedActivity_ViewBinding(ScanSucceedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanSucceedActivity_ViewBinding(ScanSucceedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is of another
    // class, and it uses the quoted field description in the error.
    target.mScanSuccessImgInner = Utils.findRequiredViewAsType(source, R.id.scan_success_img_inner, "field 'mScanSuccessImgInner'", ImageView.class);
    target.mScanSuccessImgOuter = Utils.findRequiredViewAsType(source, R.id.scan_success_img_outer, "field 'mScanSuccessImgOuter'", ImageView.class);
    target.mEnterBtn = Utils.findRequiredViewAsType(source, R.id.scan_success_enter_btn, "field 'mEnterBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanSucceedActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanSuccessImgInner = null;
    target.mScanSuccessImgOuter = null;
    target.mEnterBtn = null;
  }
}
