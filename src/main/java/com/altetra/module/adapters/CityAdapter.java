/*
 * Adapts a list of City objects for a spinner-style widget. The collapsed view inflates
 * city_layout, and drop-down rows reuse ArrayAdapter's own row built from
 * simple_list_item_country. Both show the city name in black.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altetra.module.R;
import com.altetra.module.pojo.City;

import java.util.List;

public class CityAdapter extends ArrayAdapter<City> {

    Context context;
    /**
     * The same list given to the base class, so positions match between getItem and the base
     * adapter.
     */
    private List<City> cityList;
    private LayoutInflater layoutInflator;

    public CityAdapter(Context context, List<City> cityList) {
        super(context, R.layout.simple_list_item_country, cityList);
        this.cityList = cityList;
        this.context = context;
        layoutInflator = LayoutInflater.from(context);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses a simple_list_item_country row and fills it with the
        // item's toString; the cast needs that layout's root to be a TextView, and the text is
        // then replaced with the city name.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);

        label.setText(cityList.get(position).getCity_name());


        return label;
    }

    @Override
    public City getItem(int position) {
        // Reads the field list directly, giving the same item the base class holds at that index.
        return cityList.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated with no parent, so the layout's root layout_ attributes are dropped and the
            // container assigns default params.
            view = layoutInflator.inflate(R.layout.city_layout, null);
        }

        // Looks up the row's text view again on every call, whether the row was just inflated or
        // reused.
        TextView label = view.findViewById(R.id.city_name);
        label.setTextColor(Color.BLACK);
        label.setText(cityList.get(position).getCity_name());
        notifyDataSetChanged();
        return view;
    }

}
