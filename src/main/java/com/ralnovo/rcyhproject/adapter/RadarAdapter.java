/*
 * Renders Baidu cloud POI results as job rows. Each CloudPoiInfo supplies a title and city
 * directly, and everything else from its extras map: subsidy, award, salary range, experience,
 * diploma, company name, industry, logo, job id and company id. The job section of a row opens a
 * job detail page in MyWebActivity, with the job id passed through SymDesUtil.encrypt into the
 * URL. The company section opens a company page built from the company id. The list is held by
 * reference and read on every bind and count.
 */
package com.ralnovo.rcyhproject.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class RadarAdapter extends RecyclerView.Adapter<RadarAdapter.MyViewHolder> {
    private String TAG = RadarAdapter.class.getName();

    /**
     * Serves both as the Picasso context and as the activity that launches the detail pages.
     */
    private Activity act;
    public List<CloudPoiInfo> dataList;

    public RadarAdapter(Activity act, List<CloudPoiInfo> datas){
        this.dataList = datas;
        this.act = act;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radar_jobinfo_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * A non-empty old list other than the new one is cleared before being replaced. The adapter is
     * not notified here; the caller must refresh it.
     */
    public void setDatas(List<CloudPoiInfo> datas){
        if (dataList != null && (!dataList.isEmpty()) && dataList != datas) {
            dataList.clear();
        }
        this.dataList = datas;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every extras key read below needs a non-null value, since toString is called on each
        // lookup result; a missing key throws NullPointerException.
        CloudPoiInfo item = dataList.get(position);

        Map<String, Object> map = item.extras;

        holder.mRadarJobName.setText(item.title);

        holder.mRadarSubsidy.setText(map.get("subsidy").toString() + "");

        // award must parse as an integer. For example, "0" hides the reward text and icon, while
        // "50" shows 50 with the icon. A non-numeric value throws NumberFormatException.
        int award = Integer.valueOf(map.get("award").toString());

        if (award > 0){
            holder.mRadarReward.setText(map.get("award").toString() + "");
            // recycled holders may have been hidden by an earlier item
            holder.mRadarReward.setVisibility(View.VISIBLE);
            holder.mRadarRewardIV.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the space, so the row layout does not shift between
            // rows with and without a reward.
            holder.mRadarReward.setVisibility(View.INVISIBLE);
            holder.mRadarRewardIV.setVisibility(View.INVISIBLE);
        }

        holder.mRadarSalaryRange.setText(map.get("salaryrange").toString() + "");
        holder.mRadarWorkYear.setText(map.get("job_exp_name").toString() + "");
        holder.mRadarJobDiploma.setText(map.get("diploma_name").toString() + "");

        holder.mRadarComNameTv.setText(map.get("comname").toString() + "");
        holder.mRadarComIndustryTv.setText(map.get("industry_name").toString() + "");
        // City comes from the POI itself, not from the extras map.
        holder.mRadarJobCity.setText(item.city);

        LogUtil.d(TAG, "RadarAdapter: :::   " + map.get("city"));

        // The logo path from extras is appended to a fixed image host, and the placeholder shows
        // until the load completes.
        Picasso.with(act).load("http://images.example/" +
                map.get("comlogo")).placeholder(R.mipmap.com_logo_holder_icon)
                .into(holder.mRadarComLogoIv);

        // Read at bind time and captured as finals for the click handlers, so a tap uses the ids
        // of the item last bound to this holder.
        final String jobId = map.get("jobid").toString();
        final String comId = map.get("comid").toString();

        holder.mRadarJobInfoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                String url = "";

                // Example: jobid 42 gives {"jobId":42}. The value is inserted without quotes, so
                // it reads as a JSON number only when jobid is numeric.
                String data = "{\"jobId\":" + jobId +"}";

                url = "http://app.jobsite.example:8098/public/job/jobDetails?datas=" + SymDesUtil.encrypt("CHANGEME", data);

                url = Util.transWebUrl(act, url);

                String title = "职位详情";
                // MyWebActivity receives the page through the url and title extras.
                bundle.putString("url", url);
                bundle.putString("title", title);

                ActivityUtils.getInstance().goToActivity(act, MyWebActivity.class, bundle);

            }
        });

        holder.mRadarComInfoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                // Unlike the job page, the id goes straight into the path with no further
                // processing; for example, comid 7 gives .../coms/7.html.
                String url = "http://app.jobsite.example:8098/public/company/coms/" + comId + ".html";

                String title = "企业详情";
                bundle.putString("url", url);
                bundle.putString("title", title);

                ActivityUtils.getInstance().goToActivity(act, MyWebActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null whenever the RecyclerView asks for the count.
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.radar_item_jobname)
        TextView mRadarJobName;
        @BindView(R.id.radar_item_default_subsidy)
        TextView mRadarSubsidy;
        @BindView(R.id.radar_item_reward_tv)
        TextView mRadarReward;
        @BindView(R.id.radar_item_salary_range)
        TextView mRadarSalaryRange;
        @BindView(R.id.radar_item_job_city)
        TextView mRadarJobCity;
        @BindView(R.id.radar_item_work_year)
        TextView mRadarWorkYear;
        @BindView(R.id.radar_item_diploma)
        TextView mRadarJobDiploma;
        @BindView(R.id.radar_item_com_logo_iv)
        ImageView mRadarComLogoIv;
        @BindView(R.id.radar_item_com_name_tv)
        TextView mRadarComNameTv;
        @BindView(R.id.radar_item_com_industry_tv)
        TextView mRadarComIndustryTv;
        @BindView(R.id.radar_item_reward_iv)
        ImageView mRadarRewardIV;
        @BindView(R.id.radar_job_info_rl)
        RelativeLayout mRadarJobInfoRl;
        @BindView(R.id.radar_com_info_rl)
        RelativeLayout mRadarComInfoRl;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the thirteen annotated fields through the matching _ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
