/*
 * Turns a list of BusinessAnalysisPojo items into RecyclerView cards in the shared category card
 * layout. Each bind sets title, date, visit count, category name and a fixed publisher label,
 * loads the item's image as a bitmap limited to 400 by 400 pixels, and makes the card open
 * MoreBlogActivity for that blog. A null list reads as empty. addBusinessAnalysisData grows the
 * same list in place and redraws all rows.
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
import com.altetra.module.pojo.BusinessAnalysisPojo;

import java.util.List;

public class BusinessAnalysisAdapter extends RecyclerView.Adapter<BusinessAnalysisAdapter.BusinessAnalysisViewHolder> {

    /**
     * Needed for Glide loads and to start MoreBlogActivity when a card is tapped.
     */
    Context context;
    /**
     * Kept as the caller's own list reference, so later appends are visible to the caller too.
     */
    private List<BusinessAnalysisPojo> businessAnalysisPojoList;

    public BusinessAnalysisAdapter(List<BusinessAnalysisPojo> businessAnalysisPojoList, Context context) {
        this.businessAnalysisPojoList = businessAnalysisPojoList;
        this.context = context;
    }

    @NonNull
    @Override
    public BusinessAnalysisViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.all_categories_for_icert_layout, viewGroup, false);

        return new BusinessAnalysisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BusinessAnalysisViewHolder businessAnalysisViewHolder, int i) {

        // Uses the holder's adapter position, fixed here so the click listener opens the item that
        // was bound at this index.
        final int listPosition = businessAnalysisViewHolder.getAdapterPosition();

        businessAnalysisViewHolder.course_name_blog_all_categories.setText(businessAnalysisPojoList.get(listPosition).getTitle());
        businessAnalysisViewHolder.course_published_date.setText(businessAnalysisPojoList.get(listPosition).getDate());
        businessAnalysisViewHolder.course_visitors_number.setText(businessAnalysisPojoList.get(listPosition).getVisitCount());
        businessAnalysisViewHolder.course_category.setText(businessAnalysisPojoList.get(listPosition).getCategoryName());
        businessAnalysisViewHolder.course_published_by.setText("iCert Global");

        // Scales the image to fit a 400 by 400 pixel box with its aspect ratio kept; for example,
        // a 1200x600 source is decoded at 400x200.
        RequestOptions requestOption = new RequestOptions().fitCenter()
                .override(400, 400);

        // asBitmap decodes one still image, and the options above are applied before the URL is
        // loaded into the card image.
        Glide.with(context)
                .asBitmap()
                .apply(requestOption)
                .load(businessAnalysisPojoList.get(listPosition).getImageUrl())
                .into(businessAnalysisViewHolder.course_image_blog_all_categories);

        // The whole card is clickable and passes the item's blog id to MoreBlogActivity under
        // "blog_id".
        businessAnalysisViewHolder.cardView.setOnClickListener(view -> {

            Intent moreBlogIntent = new Intent(context, MoreBlogActivity.class);
            moreBlogIntent.putExtra("blog_id", businessAnalysisPojoList.get(listPosition).getBlogId());

            context.startActivity(moreBlogIntent);

        });

    }

    @Override
    public int getItemCount() {
        // Treats a null list as zero rows instead of throwing.
        return businessAnalysisPojoList == null ? 0 : businessAnalysisPojoList.size();
    }

    /**
     * Finds the card's image, text and CardView children once per inflated row.
     */
    class BusinessAnalysisViewHolder extends RecyclerView.ViewHolder {

        ImageView course_image_blog_all_categories;
        TextView course_name_blog_all_categories, course_published_date, course_visitors_number, course_category, course_published_by;
        CardView cardView;

        BusinessAnalysisViewHolder(@NonNull View itemView) {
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
     * Appends each item in order, keeping duplicates, then refreshes every row. A null argument is
     * ignored with no refresh. The constructor's list must allow add.
     */
    public void addBusinessAnalysisData(List<BusinessAnalysisPojo> businessAnalysisPojos) {
        if (businessAnalysisPojos != null) {
            for (BusinessAnalysisPojo data : businessAnalysisPojos) {
                businessAnalysisPojoList.add(data);
            }
            notifyDataSetChanged();
        }
    }

}
