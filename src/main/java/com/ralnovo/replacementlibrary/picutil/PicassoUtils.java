/*
 * Loads an image from a URL into an ImageView with Picasso, showing the same drawable resource
 * while loading and after a failure.
 */
package com.ralnovo.replacementlibrary.picutil;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** 图片加载。
 */
public class PicassoUtils {

    /** - 加载网络图片，加载中和失败时显示占位图。
     */
    public static void loadImageWithHolder(Context context, String url, int holderRes, ImageView imageView) {
        Picasso.with(context).load(url).placeholder(holderRes).error(holderRes).into(imageView);
    }
}
