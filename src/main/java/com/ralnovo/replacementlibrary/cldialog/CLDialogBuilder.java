/*
 * A Dialog subclass that applies the cl_dialog style and inflates the cl_dialog layout, so
 * DialogUtils can find its title, message and button views.
 */
package com.ralnovo.replacementlibrary.cldialog;

import android.app.Dialog;
import android.content.Context;

import com.ralnovo.replacementlibrary.R;

/** 库中的提示对话框：标题、内容、左右两个按钮（由DialogUtils填写）。
 */
public class CLDialogBuilder extends Dialog {

    public CLDialogBuilder(Context context) {
        super(context, R.style.cl_dialog);
        setContentView(R.layout.cl_dialog);
    }
}
