/*
 * Shows a fixed set of default head images as a RecyclerView list in which each row holds two
 * images, one from each of two parallel arrays of mipmap ids. The row count comes from the first
 * array, and row n shows entry n of both arrays. Tapping either image reports the row position and
 * the shown drawable id to the listener given at construction, with a separate callback for each
 * of the two images.
 */
package com.ralnovo.rcyhproject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.ralnovo.rcyhproject.R;

import java.util.List;

public class DefaultHeadImgAdapter extends RecyclerView.Adapter<DefaultHeadImgAdapter.MyViewHolder> {
    private String TAG = DefaultHeadImgAdapter.class.getName();

    private Context ctx;
    public List<CloudPoiInfo> dataList;

    private OnDefaultAdapterClickListener onDefaultAdapterClickListener;

    /**
     * Two inner arrays of eleven drawable ids each. They must stay the same length, because
     * binding indexes both with one position while the item count comes only from the first.
     */
    private int[][] DEFAULT_HEAD_IMG = {{R.mipmap.b_5, R.mipmap.b_6, R.mipmap.b_7, R.mipmap.b_8, R.mipmap.b_9
                                        , R.mipmap.b_10, R.mipmap.b_12, R.mipmap.b_14, R.mipmap.b_17, R.mipmap.b_18
                                        , R.mipmap.b_19}
                                        ,{R.mipmap.b_1, R.mipmap.b_2, R.mipmap.b_3, R.mipmap.b_4, R.mipmap.b_11
                                        , R.mipmap.b_13, R.mipmap.b_15, R.mipmap.b_16, R.mipmap.b_20, R.mipmap.b_21, R.mipmap.b_22}};

    public DefaultHeadImgAdapter(Context ctx, OnDefaultAdapterClickListener onDefaultAdapterClickListener){
        this.ctx = ctx;
        this.onDefaultAdapterClickListener = onDefaultAdapterClickListener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_head_image_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Example: position 4 shows b_9 in the first image and b_11 in the second.
        holder.mFirstHeadImgIv.setImageResource(DEFAULT_HEAD_IMG[0][position]);
        holder.mSecondHeadImgIv.setImageResource(DEFAULT_HEAD_IMG[1][position]);

        // Listeners are set again on every bind and capture the final position. A recycled holder
        // therefore reports the position it was last bound to.
        holder.mFirstHeadImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener passed to the constructor makes taps do nothing.
                if (onDefaultAdapterClickListener != null){
                    onDefaultAdapterClickListener.firstLineClick(position,DEFAULT_HEAD_IMG[0][position]);
                }
            }
        });

        holder.mSecondHeadImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDefaultAdapterClickListener != null){
                    onDefaultAdapterClickListener.sencondLineClick(position,DEFAULT_HEAD_IMG[1][position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Eleven rows, one per entry of the first array.
        return DEFAULT_HEAD_IMG[0].length;
    }


    /**
     * One callback per row.
     */
    public interface OnDefaultAdapterClickListener{
        void firstLineClick(int position, int drawableId);
        void sencondLineClick(int position, int drawableId);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.first_head_image_iv)
        ImageView mFirstHeadImgIv;
        @BindView(R.id.second_head_image_iv)
        ImageView mSecondHeadImgIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the two annotated fields through the matching _ViewBinding class, so the
            // inflated row layout must contain both ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
