/*
 * Banner image loader that expects each banner item to be a drawable resource id.
 */
package com.ralnovo.rcyhproject.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner加载本地图片资源id
 */
public class PicassoResLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A non-Integer item, such as a URL string, fails this cast with a ClassCastException.
        Picasso.with(context).load((Integer) path).into(imageView);
    }
}
