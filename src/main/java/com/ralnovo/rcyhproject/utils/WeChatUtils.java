/*
 * Builds WeChat share messages for a web page or an image and sends them through the API object
 * held by the application. Both public methods scale a 150 by 150 thumbnail and go through send,
 * which picks the scene and tags the request.
 */
package com.ralnovo.rcyhproject.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralnovo.rcyhproject.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 微信分享：scene 0 好友会话，1 朋友圈
 */
public class WeChatUtils {

    private static final int THUMB_SIZE = 150;

    /**
     * 分享网页
     */
    public static void shareToWeiXin(Activity activity, String url, String title, String description, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // The thumbnail is stretched to a square whatever the source's aspect ratio; without a
            // thumb the page is shared with no image.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        send(activity, "webpage", msg, scene);
    }

    /**
     * 分享图片
     */
    public static void weixinShareImg(Activity activity, Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The bitmap must not be null, since it is both the shared image and the source of the
        // thumbnail.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        send(activity, "img", msg, scene);
    }

    private static void send(Activity activity, String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current milliseconds gives each request its own transaction
        // tag, such as img followed by the time.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Only 0 selects a chat session; 1 or any other value posts to the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        ((MyApplication) activity.getApplication()).getWxAPI().sendReq(req);
    }
}
