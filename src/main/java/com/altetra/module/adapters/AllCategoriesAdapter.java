/*
 * Feeds a RecyclerView with one card per BlogDataNew item, using the same category card layout as
 * the other blog adapters. Binding fills in title, date, a fixed publisher label, visit count and
 * category name, then loads the image as a bitmap scaled to fit a 400 by 400 box. Tapping a card
 * opens MoreBlogActivity with that item's blog id. addBlogDetails appends to the list held since
 * construction and refreshes every row, and getItemCount expects that list to be non-null.
 */
package com.altetra.module.adapters;

import android.annotation.SuppressLint;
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
import com.altetra.module.pojo.BlogDataNew;

import java.util.List;

public class AllCategoriesAdapter extends RecyclerView.Adapter<AllCategoriesAdapter.AllCategoriesViewHolder> {

    /**
     * Used for Glide requests and as the origin when starting MoreBlogActivity.
     */
    private Context context;
    /**
     * The caller's list itself; addBlogDetails adds to it directly.
     */
    private List<BlogDataNew> allCategoriesList;

    public AllCategoriesAdapter(Context context, List<BlogDataNew> allCategoriesList) {
        this.context = context;
        this.allCategoriesList = allCategoriesList;
    }

    @NonNull
    @Override
    public AllCategoriesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.all_categories_for_icert_layout, viewGroup, false);

        return new AllCategoriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AllCategoriesViewHolder allCategoriesViewHolder, int position) {

        // Taken from the holder rather than the position argument, and captured as final so the
        // click listener uses the index from bind time.
        final int listPosition = allCategoriesViewHolder.getAdapterPosition();

        allCategoriesViewHolder.course_name_blog_all_categories.setText(allCategoriesList.get(listPosition).getTitle());
        allCategoriesViewHolder.course_published_date.setText(allCategoriesList.get(listPosition).getDate());
        allCategoriesViewHolder.course_published_by.setText("iCert Global");
        allCategoriesViewHolder.course_no_of_visitors.setText(allCategoriesList.get(listPosition).getVisitCount());

        allCategoriesViewHolder.course_blog_category_name.setText(allCategoriesList.get(listPosition).getCategoryName());

        // fitCenter with override(400, 400) makes Glide scale the image to fit inside 400 by 400
        // pixels while keeping its aspect ratio; for example, an 800x600 source becomes 400x300.
        RequestOptions requestOption = new RequestOptions().fitCenter()
                .override(400, 400);

        // asBitmap makes Glide decode a single still bitmap, so an animated source shows only one
        // frame.
        Glide.with(context)
                .asBitmap()
                .apply(requestOption)
                .load(allCategoriesList.get(listPosition).getImageUrl())
                .into(allCategoriesViewHolder.course_image_blog_all_categories);

        // Starts MoreBlogActivity with the item's id under the "blog_id" extra key.
        allCategoriesViewHolder.cardView.setOnClickListener(view -> {

            Intent moreBlogIntent = new Intent(context, MoreBlogActivity.class);
            moreBlogIntent.putExtra("blog_id", allCategoriesList.get(listPosition).getBlogId());

            context.startActivity(moreBlogIntent);
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list without a null check, so the constructor must be given a non-null list.
        return allCategoriesList.size();
    }

    /**
     * Appends every given item in order and then redraws all rows, even when the given list is
     * empty. The argument must not be null. The lint suppression is there because the whole data
     * set is refreshed rather than only the inserted range.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addBlogDetails(List<BlogDataNew> blogDataNewList) {

        for (BlogDataNew blogDataNew : blogDataNewList) {
            allCategoriesList.add(blogDataNew);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the card's child views, found once when the row is inflated, for reuse on every bind.
     */
    class AllCategoriesViewHolder extends RecyclerView.ViewHolder {

        ImageView course_image_blog_all_categories;
        TextView course_name_blog_all_categories, course_published_date, course_published_by, course_blog_category_name;
        TextView course_no_of_visitors;
        CardView cardView;

        AllCategoriesViewHolder(@NonNull View itemView) {
            super(itemView);

            course_image_blog_all_categories = itemView.findViewById(R.id.blog_image_all_categories_page);
            course_name_blog_all_categories = itemView.findViewById(R.id.blog_program_name_all_categories_page);
            course_published_date = itemView.findViewById(R.id.blog_date_on_all_categories);
            course_published_by = itemView.findViewById(R.id.published_by);
            course_blog_category_name = itemView.findViewById(R.id.blog_category);
            course_no_of_visitors = itemView.findViewById(R.id.number_of_visitors);

            cardView = itemView.findViewById(R.id.cardview_button_click);
        }
    }
}
