/*
 * Binds the views of TalentRadarFragment's layout to its fields and releases them again. The
 * constructor looks up six views in the given source view and writes each one straight into a
 * fragment field. unbind may run once afterwards and sets the same six fields back to null.
 */
package com.ralnovo.rcyhproject.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.ralnovo.rcyhproject.R;

public class TalentRadarFragment_ViewBinding implements Unbinder {
  private TalentRadarFragment target;

  @UiThread
  public TalentRadarFragment_ViewBinding(TalentRadarFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.mRadarSearchLL = Utils.findRequiredViewAsType(source, R.id.radar_search_ll, "field 'mRadarSearchLL'", LinearLayout.class);
    target.mRadarSearchEt = Utils.findRequiredViewAsType(source, R.id.search_content_et, "field 'mRadarSearchEt'", EditText.class);
    target.mRadarSearchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn_tv, "field 'mRadarSearchBtn'", TextView.class);
    target.mBaiduTexturemap = Utils.findRequiredViewAsType(source, R.id.baidu_texturemap, "field 'mBaiduTexturemap'", TextureMapView.class);
    target.dingWeiBtn = Utils.findRequiredViewAsType(source, R.id.dingwei_btn, "field 'dingWeiBtn'", ImageView.class);
    target.mRadarRecyclerView = Utils.findRequiredViewAsType(source, R.id.radar_recycler_view, "field 'mRadarRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalentRadarFragment target = this.target;
    // Because target is cleared before the fields, a second unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadarSearchLL = null;
    target.mRadarSearchEt = null;
    target.mRadarSearchBtn = null;
    target.mBaiduTexturemap = null;
    target.dingWeiBtn = null;
    target.mRadarRecyclerView = null;
  }
}
