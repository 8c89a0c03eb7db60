/*
 * Generic bottom list dialog. newInstance, or a subclass factory, stores the title and items in
 * the fragment arguments through withItems, and onCreateDialog builds the list from them. A tap
 * dismisses the dialog before reporting the row position to the listener set with setListener. The
 * share and upload dialogs reuse this flow and only map positions to their own callbacks.
 */
package com.ralnovo.replacementlibrary.clbottomdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnovo.replacementlibrary.R;

/** 底部弹出的选择列表，点击某一项时回调其位置。
 */
public class CLBottomDialog extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_ITEMS = "items";

    /**
     * Not saved in the arguments, so a re-created fragment has no listener until one is set again.
     */
    private OnClickListener listener;

    /** 列表项的点击回调。
     */
    public interface OnClickListener {
        void click(int position);
    }

    public static CLBottomDialog newInstance(String title, String[] items) {
        return withItems(new CLBottomDialog(), title, items);
    }

    /**
     * Generic so that subclass factories get back their own type; package-private, so only classes
     * in this package can call it.
     */
    static <T extends CLBottomDialog> T withItems(T dialog, String title, String[] items) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putStringArray(KEY_ITEMS, items);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.cl_dialog);
        dialog.setContentView(R.layout.cl_bottom_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        String title = getArguments().getString(KEY_TITLE);
        TextView titleView = (TextView) dialog.findViewById(R.id.cl_bottom_title);
        titleView.setText(title);
        // A null or empty title, such as the one the upload dialog passes, hides the header.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        ListView listView = (ListView) dialog.findViewById(R.id.cl_bottom_list);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.cl_bottom_dialog_item,
                getArguments().getStringArray(KEY_ITEMS)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs, and a tap with no listener
                // only closes it.
                dismiss();
                if (listener != null) {
                    listener.click(position);
                }
            }
        });
        dialog.findViewById(R.id.cl_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without any callback.
                dismiss();
            }
        });
        return dialog;
    }
}
