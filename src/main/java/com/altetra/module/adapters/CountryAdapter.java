/*
 * Adapts a list of Country objects for a spinner-style widget. The collapsed view inflates
 * country_layout, and drop-down rows come from ArrayAdapter's own simple_list_item_1 row. Both
 * show the country name in black text.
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
import com.altetra.module.pojo.Country;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<Country> {

    Context context;
    /**
     * The same list handed to the base class, so indexes agree with getItem.
     */
    private List<Country> countryList;
    private LayoutInflater layoutInflator;

    public CountryAdapter(Context context, List<Country> countryList) {
        super(context, android.R.layout.simple_list_item_1, countryList);
        this.countryList = countryList;
        this.context = context;
        layoutInflator = LayoutInflater.from(context);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses android.R.layout.simple_list_item_1, whose root is a
        // TextView, which lets the cast succeed. The text set from toString is then replaced with
        // the country name.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);

        label.setText(countryList.get(position).getCountry_name());

        return label;
    }

    @Override
    public Country getItem(int position) {
        // Returns the element from the field list at the same index the base class uses.
        return countryList.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // With a null parent the layout's root layout_ attributes are not applied, and the
            // spinner supplies default params.
            view = layoutInflator.inflate(R.layout.country_layout, null);
        }

        // The row's text view is looked up again on every call, whether the row was reused or
        // newly inflated.
        TextView label = view.findViewById(R.id.country_name);
        label.setTextColor(Color.BLACK);
        label.setText(countryList.get(position).getCountry_name());
        notifyDataSetChanged();
        return view;
    }

}
