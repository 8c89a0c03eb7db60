/*
 * Builds and shows the two-button prompt dialog. showCLDialogWithTwoBtn creates a CLDialogBuilder,
 * fills in its title and message, wires each button through setButton, then shows the dialog and
 * returns it so the caller can dismiss it later.
 */
package com.ralnovo.replacementlibrary.cldialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralnovo.replacementlibrary.R;

/** 显示库中的提示对话框。
 */
public class DialogUtils {

    /** 对话框按钮的点击回调。
     */
    public interface CLDialogListener {
        /**
         * Receives the dialog itself so the handler can dismiss it, because a button click does
         * nothing else.
         */
        void onClickDialogbtn(CLDialogBuilder builder);
    }

    /** - 显示带左右两个按钮的对话框，按钮背景为传入的drawable。
     */
    public static CLDialogBuilder showCLDialogWithTwoBtn(Activity activity, String title, String message,
                                                         String leftText, int leftBackground, boolean cancelable,
                                                         CLDialogListener leftListener, String rightText,
                                                         int rightBackground, CLDialogListener rightListener) {
        CLDialogBuilder builder = new CLDialogBuilder(activity);
        builder.setCancelable(cancelable);
        ((TextView) builder.findViewById(R.id.cl_dialog_title)).setText(title);
        ((TextView) builder.findViewById(R.id.cl_dialog_message)).setText(message);
        setButton(builder, R.id.cl_dialog_left_btn, leftText, leftBackground, leftListener);
        setButton(builder, R.id.cl_dialog_right_btn, rightText, rightBackground, rightListener);
        builder.show();
        return builder;
    }

    /**
     * Each id must belong to the cl_dialog layout, because the button is looked up in the
     * builder's content view.
     */
    private static void setButton(final CLDialogBuilder builder, int id, String text, int background,
                                  final CLDialogListener listener) {
        TextView button = (TextView) builder.findViewById(id);
        button.setText(text);
        button.setBackgroundResource(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button still takes clicks, but nothing happens and the
                // dialog stays open.
                if (listener != null) {
                    listener.onClickDialogbtn(builder);
                }
            }
        });
    }
}
