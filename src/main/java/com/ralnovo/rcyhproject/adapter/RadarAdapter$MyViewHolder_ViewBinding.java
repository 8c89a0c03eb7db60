/*
 * Fills the thirteen view fields of a radar job row holder by looking up each id in the given item
 * view with the expected type, and nulls them again on unbind. Nine are TextViews and two are
 * ImageViews, the company logo and the reward icon. The remaining two are RelativeLayouts, which
 * RadarAdapter uses as tap targets for the job and company sections. The constructor must run
 * before unbind, and unbind works only once.
 */
package com.ralnovo.rcyhproject.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnovo.rcyhproject.R;

public class RadarAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks bindings that are already cleared.
   */
  private RadarAdapter.MyViewHolder target;

  @UiThread
  public RadarAdapter$MyViewHolder_ViewBinding(RadarAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the quoted field
    // in the message, so the row layout must contain all thirteen ids.
    target.mRadarJobName = Utils.findRequiredViewAsType(source, R.id.radar_item_jobname, "field 'mRadarJobName'", TextView.class);
    target.mRadarSubsidy = Utils.findRequiredViewAsType(source, R.id.radar_item_default_subsidy, "field 'mRadarSubsidy'", TextView.class);
    target.mRadarReward = Utils.findRequiredViewAsType(source, R.id.radar_item_reward_tv, "field 'mRadarReward'", TextView.class);
    target.mRadarRewardIV = Utils.findRequiredViewAsType(source, R.id.radar_item_reward_iv, "field 'mRadarRewardIV'", ImageView.class);
    target.mRadarSalaryRange = Utils.findRequiredViewAsType(source, R.id.radar_item_salary_range, "field 'mRadarSalaryRange'", TextView.class);
    target.mRadarJobCity = Utils.findRequiredViewAsType(source, R.id.radar_item_job_city, "field 'mRadarJobCity'", TextView.class);
    target.mRadarWorkYear = Utils.findRequiredViewAsType(source, R.id.radar_item_work_year, "field 'mRadarWorkYear'", TextView.class);
    target.mRadarJobDiploma = Utils.findRequiredViewAsType(source, R.id.radar_item_diploma, "field 'mRadarJobDiploma'", TextView.class);
    target.mRadarComLogoIv = Utils.findRequiredViewAsType(source, R.id.radar_item_com_logo_iv, "field 'mRadarComLogoIv'", ImageView.class);
    target.mRadarComNameTv = Utils.findRequiredViewAsType(source, R.id.radar_item_com_name_tv, "field 'mRadarComNameTv'", TextView.class);
    target.mRadarComIndustryTv = Utils.findRequiredViewAsType(source, R.id.radar_item_com_industry_tv, "field 'mRadarComIndustryTv'", TextView.class);
    target.mRadarJobInfoRl = Utils.findRequiredViewAsType(source, R.id.radar_job_info_rl, "field 'mRadarJobInfoRl'", RelativeLayout.class);
    target.mRadarComInfoRl = Utils.findRequiredViewAsType(source, R.id.radar_com_info_rl, "field 'mRadarComInfoRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadarAdapter.MyViewHolder target = this.target;
    // A repeated unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binder no longer
    // reaches the holder after this point.
    this.target = null;

    target.mRadarJobName = null;
    target.mRadarSubsidy = null;
    target.mRadarReward = null;
    target.mRadarRewardIV = null;
    target.mRadarSalaryRange = null;
    target.mRadarJobCity = null;
    target.mRadarWorkYear = null;
    target.mRadarJobDiploma = null;
    target.mRadarComLogoIv = null;
    target.mRadarComNameTv = null;
    target.mRadarComIndustryTv = null;
    target.mRadarJobInfoRl = null;
    target.mRadarComInfoRl = null;
  }
}
