/*
 * Fills list rows from City beans, putting each city's name into the TextView of the row layout
 * given to the constructor.
 */
package com.ralnovo.rcyhproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.beans.City;

import java.util.List;

/**
 * 城市列表，每行显示城市名
 */
public class CityArrayAdapter extends ArrayAdapter<City> {

    /**
     * Layout inflated for new rows; it must contain select_region_item_tv.
     */
    private int resourceId;

    public CityArrayAdapter(Context context, int resourceId, List<City> cities) {
        super(context, resourceId, cities);
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; otherwise the row is inflated with attachToRoot false,
        // because the list view attaches rows itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        TextView cityName = (TextView) view.findViewById(R.id.select_region_item_tv);
        cityName.setText(getItem(position).getCityName());
        return view;
    }
}
