/*
 * Image-source sheet with an empty title, which hides the header, that maps each row to one method
 * of the upload listener.
 */
package com.ralnovo.replacementlibrary.clbottomdialog;

/** 底部弹出的图片来源选择：相册、拍照、系统头像。
 */
public class CLUploadBottonDialog extends CLBottomDialog {

    /** 图片来源的点击回调。
     */
    public interface UploadBottomClickListener {
        void openAlbum();

        void openCamera();

        void openSystemImage();
    }

    public static CLUploadBottonDialog newInstance() {
        return withItems(new CLUploadBottonDialog(), "", new String[]{"从相册选择", "拍照", "系统头像"});
    }

    public void setListener(final UploadBottomClickListener listener) {
        setListener(new OnClickListener() {
            @Override
            public void click(int position) {
                // Positions follow the items array: 0 is the album, 1 the camera, and anything
                // else the system head images.
                if (position == 0) {
                    listener.openAlbum();
                } else if (position == 1) {
                    listener.openCamera();
                } else {
                    listener.openSystemImage();
                }
            }
        });
    }
}
