/*
 * Feeds a RecyclerView with one card per AgileandScrumPojo in a list, using the shared category
 * card layout. Binding copies the item's title, date, visit count and category name into the card,
 * sets a fixed publisher label, loads the item's image with Glide, and makes the whole card open
 * MoreBlogActivity for that blog. The adapter keeps the caller's list and grows it in place
 * through addAgileData, which then redraws every row.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.altetra.module.R;
import com.altetra.module.activities.MoreBlogActivity;
import com.altetra.module.pojo.AgileandScrumPojo;

import java.util.List;

public class AgileandScrumAdapter extends RecyclerView.Adapter<AgileandScrumAdapter.AgileandScrumViewHolder> {

    /**
     * Used both for Glide image requests and to launch MoreBlogActivity from card clicks.
     */
    Context context;
    /**
     * Held by reference, so items appended by addAgileData also appear in the list the caller
     * passed in.
     */
    private List<AgileandScrumPojo> agileandScrumPojoList;

    public AgileandScrumAdapter(List<AgileandScrumPojo> agileandScrumPojoList, Context context) {
        this.agileandScrumPojoList = agileandScrumPojoList;
        this.context = context;
    }

    @NonNull
    @Override
    public AgileandScrumViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.all_categories_for_icert_layout, viewGroup, false);

        return new AgileandScrumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AgileandScrumViewHolder agileandScrumViewHolder, int i) {

        // Uses the holder's current adapter position instead of the i argument; it is final so the
        // click listener below opens the blog that sat at this position when the row was bound.
        final int listPosition = agileandScrumViewHolder.getAdapterPosition();

        agileandScrumViewHolder.course_name_blog_all_categories.setText(agileandScrumPojoList.get(listPosition).getTitle());
        agileandScrumViewHolder.course_published_date.setText(agileandScrumPojoList.get(listPosition).getDate());
        agileandScrumViewHolder.course_visitors_number.setText(agileandScrumPojoList.get(listPosition).getVisitCount());
        agileandScrumViewHolder.course_category.setText(agileandScrumPojoList.get(listPosition).getCategoryName());
        agileandScrumViewHolder.course_published_by.setText("iCert Global");

        RequestOptions requestOption = new RequestOptions().fitCenter()
                .override(400, 400);

        // Loads the item's image URL with Glide's default options straight into the card's image
        // view.
        Glide.with(context).load(agileandScrumPojoList.get(listPosition).getImageUrl()).into(agileandScrumViewHolder.course_image_blog_all_categories);

        // A tap anywhere on the card starts MoreBlogActivity with the item's blog id under the
        // "blog_id" extra, the key the receiving screen must read.
        agileandScrumViewHolder.cardView.setOnClickListener(view -> {

            Intent moreBlogIntent = new Intent(context, MoreBlogActivity.class);
            moreBlogIntent.putExtra("blog_id", agileandScrumPojoList.get(listPosition).getBlogId());

            context.startActivity(moreBlogIntent);

        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return agileandScrumPojoList == null ? 0 : agileandScrumPojoList.size();
    }

    /**
     * Looks up the card's child views once per inflated row so each bind can reuse them.
     */
    class AgileandScrumViewHolder extends RecyclerView.ViewHolder {

        ImageView course_image_blog_all_categories;
        TextView course_name_blog_all_categories, course_published_date, course_visitors_number, course_category, course_published_by;
        CardView cardView;

        AgileandScrumViewHolder(@NonNull View itemView) {
            super(itemView);

            course_image_blog_all_categories = itemView.findViewById(R.id.blog_image_all_categories_page);
            course_name_blog_all_categories = itemView.findViewById(R.id.blog_program_name_all_categories_page);
            course_published_date = itemView.findViewById(R.id.blog_date_on_all_categories);
            cardView = itemView.findViewById(R.id.cardview_button_click);
            course_visitors_number = itemView.findViewById(R.id.number_of_visitors);
            course_category = itemView.findViewById(R.id.blog_category);
            course_published_by = itemView.findViewById(R.id.published_by);

        }

    }

    /**
     * Appends each new item in order, without removing duplicates, then redraws all rows. A null
     * argument changes nothing and triggers no refresh. The list given to the constructor must
     * support add.
     */
    public void addAgileData(List<AgileandScrumPojo> agileandScrumPojos) {
        if (agileandScrumPojos != null) {
            for (AgileandScrumPojo data : agileandScrumPojos) {
                agileandScrumPojoList.add(data);
            }

            notifyDataSetChanged();
        }

    }

}
