/*
 * Shows blog-style entries as cards, each with a title, date, visit count, category, a fixed
 * publisher string and an image loaded with Glide. Tapping a card opens MoreBlogActivity and
 * passes only the entry's blog id. addProjectManagementData appends more entries to the same list
 * and refreshes the whole view, so the constructor's list must be mutable and non-null for
 * appending to work.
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
import com.altetra.module.pojo.ProjectManagementPojo;

import java.util.List;

public class ProjectManagementAdapter extends RecyclerView.Adapter<ProjectManagementAdapter.ProjectManagementViewHolder> {

    /**
     * May be null for display, since getItemCount then reports zero, but addProjectManagementData
     * adds to it directly and needs a real list.
     */
    private List<ProjectManagementPojo> projectManagementPojoList;
    Context context;

    public ProjectManagementAdapter(Context context, List<ProjectManagementPojo> projectManagementPojoList) {
        this.context = context;
        this.projectManagementPojoList = projectManagementPojoList;
    }

    @NonNull
    @Override
    public ProjectManagementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_categories_for_icert_layout, parent, false);
        return new ProjectManagementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectManagementViewHolder holder, int position) {
        // Captured by the card's click listener, so a later tap opens the entry that was bound
        // here.
        final int viewPosition = holder.getAdapterPosition();
        holder.course_name_blog_all_categories.setText(projectManagementPojoList.get(viewPosition).getTitle());
        holder.course_published_date.setText(projectManagementPojoList.get(viewPosition).getDate());
        holder.course_visitors_number.setText(projectManagementPojoList.get(viewPosition).getVisitCount());
        holder.course_category.setText(projectManagementPojoList.get(viewPosition).getCategoryName());
        holder.course_published_by.setText("Northwind Learning");

        // Glide decodes the image to a bitmap that fits within 400 by 400 pixels with its aspect
        // ratio kept. This bounds the memory each row uses, whatever the source size.
        RequestOptions requestOption = new RequestOptions().fitCenter().override(400, 400);
        Glide.with(context).asBitmap().apply(requestOption).load(projectManagementPojoList.get(viewPosition).getImageUrl()).into(holder.course_image_blog_all_categories);

        holder.cardView.setOnClickListener(view -> {

            Intent intent = new Intent(context, MoreBlogActivity.class);
            // Only the id crosses to the next screen; the other fields shown on the card are not
            // sent.
            intent.putExtra("blog_id", projectManagementPojoList.get(viewPosition).getBlogId());
            context.startActivity(intent);

        });

    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty one instead of throwing.
        return projectManagementPojoList == null ? 0 : projectManagementPojoList.size();
    }

    /**
     * Appends each entry in order, duplicates included, and then calls notifyDataSetChanged, which
     * rebinds every visible row, not just the new range. A null argument does nothing and triggers
     * no refresh; an empty list still triggers one.
     */
    public void addProjectManagementData(List<ProjectManagementPojo> newListPM) {
        if (newListPM != null) {
            for (ProjectManagementPojo projectManagementPojo : newListPM) {
                projectManagementPojoList.add(projectManagementPojo);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; it looks up the
     * card's views once per inflation.
     */
    class ProjectManagementViewHolder extends RecyclerView.ViewHolder {

        ImageView course_image_blog_all_categories;
        TextView course_name_blog_all_categories, course_published_date, course_visitors_number, course_category, course_published_by;
        CardView cardView;

        ProjectManagementViewHolder(@NonNull View itemView) {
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
}
