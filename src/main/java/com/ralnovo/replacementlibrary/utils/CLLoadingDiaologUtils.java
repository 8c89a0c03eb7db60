/*
 * Shows a loading dialog with a message and closes it. Both create methods show the dialog before
 * returning it, so callers keep the returned Dialog and later pass it to closeDialog.
 */
package com.ralnovo.replacementlibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralnovo.replacementlibrary.R;

/** 加载中的对话框。
 */
public class CLLoadingDiaologUtils {

    /** - 显示“加载中”对话框。
     */
    public static Dialog createLoadingDialog(Context context) {
        return createDialogCommon(context, context.getString(R.string.cl_loading));
    }

    /** - 显示带指定文字的加载对话框。
     */
    public static Dialog createDialogCommon(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.cl_dialog);
        dialog.setContentView(R.layout.cl_loading_dialog);
        ((TextView) dialog.findViewById(R.id.cl_loading_text)).setText(message);
        // A touch outside the dialog does not dismiss it. The back key still can, because
        // cancelable keeps the Dialog default of true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /** - 关闭对话框，dialog为null或已关闭时什么都不做。
     */
    public static void closeDialog(Dialog dialog) {
        // The isShowing check lets callers call closeDialog more than once, or on a dialog the
        // user already cancelled.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
