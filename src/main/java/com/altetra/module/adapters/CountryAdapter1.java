/*
 * Adapts a list of Country objects for a spinner-style widget, inflating its own rows instead of
 * using a layout from the base class. getView passes through to customView, which uses
 * country_layout, and getDropDownView uses country_drop_down_layout. Both recycle a convertView
 * when one is supplied and set the name of the Country taken from getItem.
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
import com.altetra.module.pojo.Country;

import java.util.ArrayList;

public class CountryAdapter1 extends ArrayAdapter {
    public CountryAdapter1(@NonNull Context context, ArrayList<Country> countryArrayList) {
        // A resource id of 0 is enough here because neither view method calls the base class's
        // inflating code.
        super(context, 0, countryArrayList);

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        return customView(position,convertView,parent);
    }

    @Nullable
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflated with the parent for layout params but not attached, and only when there is no
        // recycled view.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_drop_down_layout,parent,false);
        }
        // The cast is required because the class extends the raw ArrayAdapter type.
        Country country = (Country) getItem(position);
        TextView country_name= convertView.findViewById(R.id.country_name_drop_down);

        // If the entry is null, setting the name is skipped and the view keeps its previous text.
        if (country != null) {
            country_name.setText(country.getCountry_name());
        }

        return convertView;
    }

    /**
     * Builds the collapsed view from country_layout, reusing convertView when present, and writes
     * the country name when the item is not null.
     */
    public View customView(int position,View convertView,ViewGroup parent){

        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_layout,parent,false);
        }

        Country country = (Country) getItem(position);

        TextView country_name= convertView.findViewById(R.id.country_name);

        if (country != null) {
            country_name.setText(country.getCountry_name());
        }

        return convertView;
    }
}
