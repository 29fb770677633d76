/*
 * Adapts a list of City objects for a spinner-style widget without relying on a layout from the
 * base class. getView delegates to customView, which uses city_layout; getDropDownView uses
 * city_drop_down_layout. Each reuses a convertView when one is offered and writes the name of the
 * City returned by getItem.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altetra.module.R;
import com.altetra.module.pojo.City;

import java.util.ArrayList;

public class CityAdapter1 extends ArrayAdapter {
    public CityAdapter1(@NonNull Context context, ArrayList<City> cityArrayList) {
        // Resource id 0 works only because both view methods are overridden and never call the
        // base class to inflate.
        super(context, 0, cityArrayList);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        return customView(position,convertView,parent);
    }

    @Nullable
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflated against the parent without attaching, so the drop-down row keeps its declared
        // layout params.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.city_drop_down_layout,parent,false);
        }
        // The cast is needed because the adapter is declared with a raw type.
        City city = (City) getItem(position);
        TextView city_name= convertView.findViewById(R.id.city_drop_down_name);

        // A null list entry is skipped, so the text view keeps whatever it already showed.
        if (city != null) {
            city_name.setText(city.getCity_name());
        }

        return convertView;
    }

    /**
     * Builds the collapsed view, inflating city_layout only when there is no view to reuse; a null
     * item leaves the text unchanged.
     */
    public View customView(int position,View convertView,ViewGroup parent){

        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.city_layout,parent,false);
        }

        City city = (City) getItem(position);

        TextView city_name= convertView.findViewById(R.id.city_name);

        if (city != null) {
            city_name.setText(city.getCity_name());
        }

        return convertView;
    }
}
