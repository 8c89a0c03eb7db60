/*
 * Shows an invitation card with the inviter's name and a QR code for the share link, both taken
 * from the launching Intent. The two share buttons draw the card layout into a bitmap and hand it
 * to WeChatUtils, the friend button with 0 and the timeline button with 1. The status bar is set
 * up in setContentViewByID and released in onDestroy.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.utils.WeChatUtils;
import com.ralnovo.rcyhproject.utils.zxing.encoding.EncodingHandler;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;

/**
 * 邀请好友
 */
public class InviteFreindActivity extends CLBaseActivity {


    @BindView(R.id.invite_topbar_id)
    TopBar mInviteTopbar;
    @BindView(R.id.invite_friend_rl)
    RelativeLayout mInviteFriendRl;
    @BindView(R.id.invite_qrcode_iv)
    ImageView mInviteQrcodeIv;
    @BindView(R.id.invite_friend_name_tv)
    TextView mInviteFriendNameTv;
    private Activity act;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {

            }
            super.handleMessage(msg);
        }
    };
    private ImmersionBar mImmersionBar;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_invite_freind);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.rcyh_subject_red_color).init();
    }

    @Override
    protected void initView() {
        act = this;
        ButterKnife.bind(this);
        mInviteFriendRl = (RelativeLayout) findViewById(R.id.invite_friend_rl);

        Intent intent = getIntent();
        // Both extras are read without defaults; a missing userName shows as "null" in the text
        // below, through string concatenation.
        String shareUrl = intent.getStringExtra("shareUrl");
        String userName = intent.getStringExtra("userName");
        // 效果文字 邀请你一起
        mInviteFriendNameTv.setText(userName + " 邀请你一起");

        mInviteTopbar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });

        try {
            // Encodes shareUrl with a size argument of 300; if encoding throws WriterException,
            // the image view is left without a bitmap.
            Bitmap bitmap = EncodingHandler.createQRCode(shareUrl, 300);
            mInviteQrcodeIv.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the latest snapshot; each share tap replaces it.
     */
    private Bitmap bitmap;

    @OnClick({R.id.share_friend_ll, R.id.share_timeline_ll})
    public void onCLick(View view) {
        //拿到截图
        bitmap = loadBitmapFromView(mInviteFriendRl);
        switch (view.getId()) {
            case R.id.share_friend_ll:
                WeChatUtils.weixinShareImg(act, bitmap, 0);
                break;
            case R.id.share_timeline_ll:
                WeChatUtils.weixinShareImg(act, bitmap, 1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //截图方法
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        // Places the view at the canvas origin so the whole card falls inside the bitmap.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
    }
}
