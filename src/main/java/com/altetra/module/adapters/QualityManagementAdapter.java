/*
 * Shows blog-style entries as cards, each with a title, date, visit count, category, a fixed
 * publisher string and an image loaded with Glide. Tapping a card opens MoreBlogActivity and
 * passes the entry's blog id as "blog_id". addQualityManagementData appends more entries to the
 * existing list and refreshes the whole view, so the list given to the constructor must be
 * mutable.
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
import com.altetra.module.pojo.QualityManagementPojo;

import java.util.List;

public class QualityManagementAdapter extends RecyclerView.Adapter<QualityManagementAdapter.QualityManagementViewHolder> {

    /**
     * A null list displays as empty through getItemCount, but addQualityManagementData needs a
     * non-null list to add to.
     */
    private List<QualityManagementPojo> qualityManagementPojoList;
    Context context;

    /**
     * Takes the list first and the context second, the reverse of the project-management adapter's
     * constructor, so callers must pass the arguments in this order.
     */
    public QualityManagementAdapter(List<QualityManagementPojo> qualityManagementPojoList, Context context) {
        this.qualityManagementPojoList = qualityManagementPojoList;
        this.context = context;
    }

    @NonNull
    @Override
    public QualityManagementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_categories_for_icert_layout, parent, false);
        return new QualityManagementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QualityManagementViewHolder holder, int position) {

        // Captured by the click listener below, so a tap opens the entry that was bound here.
        final int qualityViewPosition = holder.getAdapterPosition();

        holder.course_name_blog_all_categories.setText(qualityManagementPojoList.get(qualityViewPosition).getTitle());
        holder.course_published_date.setText(qualityManagementPojoList.get(qualityViewPosition).getDate());
        holder.course_visitors_number.setText(qualityManagementPojoList.get(qualityViewPosition).getVisitCount());
        holder.course_category.setText(qualityManagementPojoList.get(qualityViewPosition).getCategoryName());
        holder.course_published_by.setText("Northwind Learning");

        // Fits the decoded bitmap within 400 by 400 pixels, keeping its aspect ratio, to bound the
        // memory each row uses.
        RequestOptions requestOption = new RequestOptions().fitCenter().override(400, 400);
        Glide.with(context).asBitmap().apply(requestOption).load(qualityManagementPojoList.get(qualityViewPosition).getImageUrl()).into(holder.course_image_blog_all_categories);

        holder.cardView.setOnClickListener(view -> {

            Intent intent = new Intent(context, MoreBlogActivity.class);
            intent.putExtra("blog_id", qualityManagementPojoList.get(qualityViewPosition).getBlogId());
            context.startActivity(intent);

        });

    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list instead of throwing.
        return qualityManagementPojoList == null ? 0 : qualityManagementPojoList.size();
    }

    class QualityManagementViewHolder extends RecyclerView.ViewHolder {

        ImageView course_image_blog_all_categories;
        TextView course_name_blog_all_categories, course_published_date, course_visitors_number, course_category, course_published_by;
        CardView cardView;

        QualityManagementViewHolder(@NonNull View itemView) {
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
     * Adds the new entries at the end in order, duplicates included, then rebinds every row with
     * notifyDataSetChanged. A null argument leaves the list and the view untouched.
     */
    public void addQualityManagementData(List<QualityManagementPojo> newListQM) {

        if (newListQM != null) {

            for (QualityManagementPojo qualityManagementPojo : newListQM) {
                qualityManagementPojoList.add(qualityManagementPojo);
            }

            notifyDataSetChanged();

        }

    }
}
