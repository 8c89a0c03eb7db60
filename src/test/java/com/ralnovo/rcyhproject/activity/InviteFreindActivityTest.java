/*
 * Builds the invite screen with a share URL and a user name, then reads back what it produced: the
 * name line, the QR image decoded with ZXing, and the requests sent to WeChat. Native graphics
 * mode gives bitmaps real pixels, so the QR code can be decoded. JobTestSupport.recordWeChat
 * returns the list that the two share buttons fill, in click order.
 */
package com.ralnovo.rcyhproject.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralnovo.rcyhproject.JobTestSupport;
import com.ralnovo.rcyhproject.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 20: the invite card (name line, QR code of the share URL) shared to a WeChat friend and the timeline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteFreindActivityTest {

    @Before
    public void enableClicks() throws Exception {
        JobTestSupport.enableClicks();
    }

    @Test
    public void cardShowsQrCodeAndIsShared() throws Exception {
        String shareUrl = "http://weixin.jobs-app.example/identity/regist?tjPhone=13912345678";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFreindActivity.class)
                .putExtra("shareUrl", shareUrl).putExtra("userName", "张三");
        InviteFreindActivity invite = Robolectric.buildActivity(InviteFreindActivity.class, intent).setup().get();
        assertEquals("张三 邀请你一起", ((TextView) invite.findViewById(R.id.invite_friend_name_tv)).getText().toString());

        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.invite_qrcode_iv)).getDrawable()).getBitmap();
        // The image shown on screen must decode to exactly the share URL.
        assertEquals(shareUrl, decode(qr));

        // what the card hands to WeChat
        List<BaseReq> sent = JobTestSupport.recordWeChat(invite.getApplication());
        invite.findViewById(R.id.share_friend_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        invite.findViewById(R.id.share_timeline_ll).performClick();
        // The first click goes to a chat session and the second to the timeline.
        assertEquals(2, sent.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(0)).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(1)).scene);
        // The timeline request carries the whole card as image bytes. Decoding them shows the QR
        // code survives rendering and encoding.
        byte[] card = ((WXImageObject) ((SendMessageToWX.Req) sent.get(1)).message.mediaObject).imageData;
        assertEquals(shareUrl, decode(BitmapFactory.decodeByteArray(card, 0, card.length)));
    }

    /**
     * Copies the ARGB pixels into an RGBLuminanceSource, binarizes them with HybridBinarizer and
     * reads one QR code. QRCodeReader throws when none is found, which fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        // One int per pixel, row by row, with a stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
