/*
 * Bottom-sheet region picker that lists province names on the left. A province tap hands the tap
 * position and the city list view to the caller, who fills that list; a city tap dismisses the
 * dialog and reports the city position. Title and provinces must be set before show() builds the
 * dialog, while the listeners are read only when a row is tapped.
 */
package com.ralnovo.rcyhproject.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.beans.Province;

import java.util.ArrayList;

/**
 * 底部弹出的地区选择：左边省份，点击省份后右边显示其城市
 */
public class SelectRegionDialog extends DialogFragment {

    /**
     * Title and provinces are plain fields set by newInstance, not fragment arguments, so only the
     * instance built there carries them.
     */
    private String title;
    private ArrayList<Province> provinces;
    private ProvinceClickListener provinceClickListener;
    private OnClickListener listener;

    /**
     * Called with the tapped province index. The dialog never sets an adapter on cityListView, so
     * this callback is what fills it.
     */
    public interface ProvinceClickListener {
        void provinceClick(int position, ListView cityListView);
    }

    /**
     * Receives the index of the tapped row in whatever adapter the province callback put on the
     * city list.
     */
    public interface OnClickListener {
        void click(int position);
    }

    public static SelectRegionDialog newInstance(String title, ArrayList<Province> provinces) {
        SelectRegionDialog dialog = new SelectRegionDialog();
        dialog.title = title;
        dialog.provinces = provinces;
        return dialog;
    }

    public void setProvinceClickListener(ProvinceClickListener provinceClickListener) {
        this.provinceClickListener = provinceClickListener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.cl_dialog);
        dialog.setContentView(R.layout.select_region_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView titleView = (TextView) dialog.findViewById(R.id.select_region_title_tv);
        titleView.setText(title);
        // A null or empty title hides the header.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        ArrayList<String> names = new ArrayList<>();
        // A null list leaves the province column empty. Names keep the order of provinces, so a
        // row position is also an index into that list.
        if (provinces != null) {
            for (Province province : provinces) {
                names.add(province.getProvinceName());
            }
        }
        final ListView cityListView = (ListView) dialog.findViewById(R.id.select_region_city_lv);
        ListView provinceListView = (ListView) dialog.findViewById(R.id.select_region_province_lv);
        provinceListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.select_region_item, names));
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (provinceClickListener != null) {
                    provinceClickListener.provinceClick(position, cityListView);
                }
            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
        return dialog;
    }
}
