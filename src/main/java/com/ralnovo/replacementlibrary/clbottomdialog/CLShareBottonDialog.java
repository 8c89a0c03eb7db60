/*
 * Share sheet that reuses the base list with two fixed items and turns a row position into a call
 * on the share listener.
 */
package com.ralnovo.replacementlibrary.clbottomdialog;

/** 底部弹出的分享选择：朋友圈、微信好友。
 */
public class CLShareBottonDialog extends CLBottomDialog {

    /** 分享方式的点击回调。
     */
    public interface ShareBottomClickListener {
        void shareCircle();

        void shareFreind();
    }

    public static CLShareBottonDialog newInstance() {
        return withItems(new CLShareBottonDialog(), "分享到", new String[]{"微信朋友圈", "微信好友"});
    }

    public void setListener(final ShareBottomClickListener listener) {
        setListener(new OnClickListener() {
            @Override
            public void click(int position) {
                // Row 0 is the timeline item; any other position, here only row 1, goes to the
                // friend share.
                if (position == 0) {
                    listener.shareCircle();
                } else {
                    listener.shareFreind();
                }
            }
        });
    }
}
