/*
 * Shows a read-only list of salient features, binding each entry's name and a Glide-loaded image
 * into a row. No row has a click listener, and the adapter offers no way to change its data.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.altetra.module.R;
import com.altetra.module.pojo.SalientFeatures;

import java.util.List;

public class Screen3Adapter extends RecyclerView.Adapter<Screen3Adapter.Screen3ViewHolder> {

    /**
     * Held by reference and read through size() with no null check, so it must not be null.
     */
    private List<SalientFeatures> salientFeaturesList;
    Context context;

    public Screen3Adapter(Context context, List<SalientFeatures> salientFeaturesList) {

        this.context = context;
        this.salientFeaturesList = salientFeaturesList;
    }

    @NonNull
    @Override
    public Screen3ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.salient_features_list, parent, false);
        return new Screen3ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Screen3ViewHolder holder, int position) {

        holder.salient_features_name.setText(salientFeaturesList.get(position).getSalient_feature_name());
        // When a recycled row gets a new load, Glide clears the earlier request on that ImageView,
        // so the row does not show a stale image.
        Glide.with(context).load(salientFeaturesList.get(position).getSalient_feature_image()).into(holder.salient_features_image);

    }

    @Override
    public int getItemCount() {
        return salientFeaturesList.size();
    }

    class Screen3ViewHolder extends RecyclerView.ViewHolder {

        ImageView salient_features_image;
        MaterialTextView salient_features_name;

        Screen3ViewHolder(@NonNull View itemView) {
            super(itemView);

            salient_features_image = itemView.findViewById(R.id.features_images);
            salient_features_name = itemView.findViewById(R.id.features_textView_name);

        }
    }
}
