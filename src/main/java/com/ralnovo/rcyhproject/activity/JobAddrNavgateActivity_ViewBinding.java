/*
 * ButterKnife binding for JobAddrNavgateActivity: it finds the top bar and texture map view by id
 * under the activity's decor view, assigns them to its fields, and nulls them again in unbind.
 */
package com.ralnovo.rcyhproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.widget.TopBar;

public class JobAddrNavgateActivity_ViewBinding implements Unbinder {
  private JobAddrNavgateActivity target;

  @UiThread
  public JobAddrNavgateActivity_ViewBinding(JobAddrNavgateActivity target) {
    // Uses the decor view as the root, so ids anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobAddrNavgateActivity_ViewBinding(JobAddrNavgateActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mJobNavigateTopBar = Utils.findRequiredViewAsType(source, R.id.job_navigate_topbar_id, "field 'mJobNavigateTopBar'", TopBar.class);
    target.mNavBaiduTexturemap = Utils.findRequiredViewAsType(source, R.id.nav_baidu_texturemap, "field 'mNavBaiduTexturemap'", TextureMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobAddrNavgateActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJobNavigateTopBar = null;
    target.mNavBaiduTexturemap = null;
  }
}
