/*
 * Shows blog cards in a RecyclerView, binding each OthersPojo's title, date, visit count, category
 * and image, and opening MoreBlogActivity with the card's blog id when the card is tapped. The
 * list passed in is held by reference and grows through addOthersData, which appends a batch of
 * items and refreshes every row. The published-by label is a fixed string, not item data.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.altetra.module.R;
import com.altetra.module.activities.MoreBlogActivity;
import com.altetra.module.pojo.OthersPojo;

import java.util.List;

public class OthersAdapter extends RecyclerView.Adapter<OthersAdapter.OthersViewHolder> {


    /**
     * Must be non-null and mutable, because getItemCount reads its size and addOthersData appends
     * to it in place.
     */
    private List<OthersPojo> othersPojoList;
    Context context;



    public OthersAdapter(List<OthersPojo> othersPojoList, Context context) {
        this.othersPojoList = othersPojoList;
        this.context = context;
    }

    @Override
    public OthersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_categories_for_icert_layout,viewGroup,false);
        return new OthersViewHolder(v);
    }



    @Override
    public void onBindViewHolder(OthersViewHolder othersViewHolder, int i) {
        // The position is captured once per bind, and every field below, along with the click
        // handler's blog id, is read from the same list entry.
        final int pos = othersViewHolder.getAdapterPosition();
        othersViewHolder.course_name_blog_all_categories.setText(othersPojoList.get(pos).getTitle());
        othersViewHolder.course_published_date.setText(othersPojoList.get(pos).getDate());
        othersViewHolder.course_visitors_number.setText(othersPojoList.get(pos).getVisitCount());
        othersViewHolder.course_category.setText(othersPojoList.get(pos).getCategoryName());
        othersViewHolder.course_published_by.setText("iCert Global");

        // fitCenter scales the image to fit inside the 400 by 400 target without cropping, keeping
        // its aspect ratio.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .override(400,400);
        // asBitmap has Glide decode the source as a single static bitmap, so an animated image
        // shows only one frame.
        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(othersPojoList.get(pos).getImageUrl())
                .into(othersViewHolder.course_image_blog_all_categories);

        // The listener is set on the card view, not the item root, and is replaced on each bind,
        // so a recycled card opens the blog of its current item.
        othersViewHolder.cardView.setOnClickListener(v->{
            Intent intent = new Intent(context,MoreBlogActivity.class);

            intent.putExtra("blog_id",othersPojoList.get(pos).getBlogId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return othersPojoList.size();
    }



    /**
     * Appends each item of the batch in order, with no duplicate check, then calls
     * notifyDataSetChanged, which rebinds all rows rather than only the new ones; a null batch is
     * ignored with no refresh, and an empty one still triggers a refresh.
     */
    public void addOthersData(List<OthersPojo> othersPojoList1) {
        if (othersPojoList1 != null) {
            for (OthersPojo othersPojo : othersPojoList1) {
                othersPojoList.add(othersPojo);
            }
            notifyDataSetChanged();
        }
    }


    class OthersViewHolder extends RecyclerView.ViewHolder {


        ImageView course_image_blog_all_categories;
        TextView course_name_blog_all_categories;
        TextView course_published_by;
        TextView course_published_date;
        TextView course_category;
        TextView course_visitors_number;
        CardView cardView;
        /**
         * All seven views are looked up once here; the ids must exist in
         * all_categories_for_icert_layout, or binding would fail on null.
         */
        OthersViewHolder(View itemView) {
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
