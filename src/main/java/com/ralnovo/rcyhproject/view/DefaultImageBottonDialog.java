/*
 * Bottom dialog that shows the default head images in a horizontal list. Taps go to the listener
 * given through the setter, which is handed to the adapter when the dialog is built.
 */
package com.ralnovo.rcyhproject.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.adapter.DefaultHeadImgAdapter;

/**
 * 底部弹出的系统默认头像选择
 */
public class DefaultImageBottonDialog extends DialogFragment {

    /**
     * Kept only in this field and passed to the adapter as is; if it is never set, the adapter
     * gets null.
     */
    private DefaultHeadImgAdapter.OnDefaultAdapterClickListener onDefaultAdapterClickListener;

    public static DefaultImageBottonDialog newInstance() {
        return new DefaultImageBottonDialog();
    }

    public void setOnDefaultAdapterClickListener(DefaultHeadImgAdapter.OnDefaultAdapterClickListener listener) {
        this.onDefaultAdapterClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.cl_dialog);
        dialog.setContentView(R.layout.default_head_image_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Bottom gravity with full width and content height makes the window sit as a sheet along
        // the bottom edge.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.default_head_image_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // show()提交后才创建对话框，此时点击回调已设置
        recyclerView.setAdapter(new DefaultHeadImgAdapter(getActivity(), onDefaultAdapterClickListener));
        return dialog;
    }
}
