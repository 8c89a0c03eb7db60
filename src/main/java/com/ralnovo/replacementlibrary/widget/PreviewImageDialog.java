/*
 * Shows a bitmap in a dialog window placed at the given coordinates, and tapping the image
 * dismisses the dialog. The ImageView is built in code and used as the whole content.
 */
package com.ralnovo.replacementlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralnovo.replacementlibrary.R;

/** 图片预览对话框，点击图片关闭。
 */
public class PreviewImageDialog extends Dialog {

    /** - x、y为窗口位置，yOffset为y方向的偏移。
     */
    public PreviewImageDialog(Context context, int x, int y, int yOffset, Bitmap bitmap) {
        super(context, R.style.cl_dialog);
        ImageView imageView = new ImageView(context);
        // Lets the view resize itself to keep the bitmap's aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = x;
        // The offset is added to y, so y 300 with yOffset -50 places the window at 250. Both
        // values are read relative to the window's gravity.
        lp.y = y + yOffset;
        getWindow().setAttributes(lp);
    }
}
