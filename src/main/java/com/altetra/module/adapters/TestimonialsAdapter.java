/*
 * Binds a list of testimonial records into RecyclerView rows. Each row shows a profile photo
 * loaded with Glide, a name, a position, a company, a quoted message and a star rating parsed from
 * text. The list passed to the constructor is used directly as the data source, and the item count
 * follows its size. The view holder looks up the row views once and tints the rating stars when
 * the row is created.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altetra.module.R;
import com.altetra.module.pojo.Testimonials;

import java.util.List;

public class TestimonialsAdapter extends RecyclerView.Adapter<TestimonialsAdapter.TestimonialsViewHolder> {
    private List<Testimonials> testimonialsList;
    Context context;


    public TestimonialsAdapter(Context context, List<Testimonials> testimonialsList) {
        this.context = context;
        this.testimonialsList = testimonialsList;

    }


    @Override
    public TestimonialsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.testimonials_list, parent, false);
        return new TestimonialsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TestimonialsViewHolder holder, int position) {

        // Reads the holder's current adapter position instead of the position argument, and every
        // field below is read from that same list entry.
        int adapterPosition = holder.getAdapterPosition();
        Glide.with(context).load(testimonialsList.get(adapterPosition).getImage()).into(holder.profile_image);
        holder.profile_company_name.setText(testimonialsList.get(adapterPosition).getCompany_name());
        holder.profile_postion.setText(testimonialsList.get(adapterPosition).getPosition());
        holder.profile_name.setText(testimonialsList.get(adapterPosition).getName());

        // The message is wrapped in two apostrophes with a space on each side, so hello becomes
        // '' hello '' .
        final String pre_message = " '' " + testimonialsList.get(adapterPosition).getMessage() + " '' " + "";
        holder.profile_message.setText(pre_message);
        String rating = testimonialsList.get(adapterPosition).getRating();
        // The rating arrives as text, so a non-numeric value throws NumberFormatException and a
        // null one throws NullPointerException, both during binding. For example, "4.5" gives
        // 4.5f.
        float rating_value = Float.parseFloat(rating);
        holder.profile_rating.setRating(rating_value);


    }

    @Override
    public int getItemCount() {
        return testimonialsList.size();
    }

    class TestimonialsViewHolder extends RecyclerView.ViewHolder {
        ImageView profile_image;
        TextView profile_name, profile_postion, profile_company_name, profile_message;
        RatingBar profile_rating;


        TestimonialsViewHolder(View itemView) {
            super(itemView);
            profile_image = itemView.findViewById(R.id.profile_imageview);
            profile_name = itemView.findViewById(R.id.profile_name);
            profile_postion = itemView.findViewById(R.id.profile_position);
            profile_company_name = itemView.findViewById(R.id.company_name);
            profile_rating = itemView.findViewById(R.id.profile_rating);
            profile_message = itemView.findViewById(R.id.profile_message);
            // Tint the filled stars red
            LayerDrawable stars = (LayerDrawable) profile_rating.getProgressDrawable();
            // The cast assumes the progress drawable is a LayerDrawable with at least three
            // layers, and layer 2 is taken as the filled layer. SRC_ATOP paints red only where
            // that layer already has pixels.
            stars.getDrawable(2).setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

        }
    }
}
