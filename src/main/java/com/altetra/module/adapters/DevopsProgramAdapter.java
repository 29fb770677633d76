/*
 * Shows a list of DevOps blog cards and opens the full blog when a card is tapped. The adapter
 * keeps the list given to its constructor, and addDevopsData appends later pages to that same list
 * and redraws it. Each row shows the title, date, visit count and category, a fixed publisher
 * label, and an image that Glide loads.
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
import com.altetra.module.pojo.DevOpsPojo;

import java.util.ArrayList;
import java.util.List;

//ADAPTER FOR STORING ALL THE BLOGS BASED ON DEVOPS CATEGORY  IN ALTETRA
public class DevopsProgramAdapter  extends RecyclerView.Adapter<DevopsProgramAdapter.DevopsViewHolder> {
    /**
     * The empty list created here is replaced by the constructor argument. getItemCount treats a
     * null list as zero rows.
     */
    List<DevOpsPojo> devOpsPojoList = new ArrayList<>();
    Context context;

    public DevopsProgramAdapter(List<DevOpsPojo> devOpsPojoList, Context context) {
        this.devOpsPojoList = devOpsPojoList;
        this.context = context;
    }

    @NonNull
    @Override
    public DevopsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_categories_for_icert_layout,
                parent,
                false);
        return new DevopsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DevopsViewHolder holder, int position) {

        // The position is read once at bind time. The click listener below opens the blog at this
        // captured index, not at whatever index the row later holds.
        final int adapterPosition = holder.getAdapterPosition();
        holder.course_name_blog_all_categories.setText(devOpsPojoList.get(adapterPosition).getTitle());
        holder.course_published_date.setText(devOpsPojoList.get(adapterPosition).getDate());
        holder.course_visitors_number.setText(devOpsPojoList.get(adapterPosition).getVisitCount());
        holder.course_category.setText(devOpsPojoList.get(adapterPosition).getCategoryName());
        // The publisher text is a constant; it does not come from the item.
        holder.course_published_by.setText("iCert Global");

        //SPECIFYING SIZE OF THE IMAGE
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .override(400,400);

        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(devOpsPojoList.get(adapterPosition).getImageUrl())
                .into(holder.course_image_blog_all_categories);

        //FOR THE FURTHER DETAILS ON PARTICULAR BLOGS
        holder.cardView.setOnClickListener(view -> {
            Intent intent = new Intent(context, MoreBlogActivity.class);
            // The detail screen receives only the blog id, under the key blog_id.
            intent.putExtra("blog_id", devOpsPojoList.get(adapterPosition).getBlogId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return devOpsPojoList == null ? 0 : devOpsPojoList.size();
    }

    /*APPENDS NEWLY LOADED ITEMS TO THE LIST */
    public void addDevopsData(List<DevOpsPojo> devopsPojoLists) {

        // A null page is ignored. An empty page still triggers a full redraw, because the notify
        // call sits outside the loop.
        if(devopsPojoLists != null){
            for(DevOpsPojo devOpsPojo :  devopsPojoLists) {
                this.devOpsPojoList.add(devOpsPojo);
            }

            //NOTIFIES ADAPTERS
            notifyDataSetChanged();
        }

    }

    /**
     * Holds one card's views, found once per inflated row so that binding only sets values.
     */
    class DevopsViewHolder extends RecyclerView.ViewHolder {
        ImageView course_image_blog_all_categories;
        TextView course_name_blog_all_categories,course_published_date,course_visitors_number,course_category,course_published_by;
        CardView cardView;

        DevopsViewHolder(@NonNull View itemView) {
            super(itemView);

            //ACCESSING VIEW ID'S
            course_image_blog_all_categories  = itemView.findViewById(R.id.blog_image_all_categories_page);
            course_name_blog_all_categories  = itemView.findViewById(R.id.blog_program_name_all_categories_page);
            course_published_date = itemView.findViewById(R.id.blog_date_on_all_categories);
            cardView = itemView.findViewById(R.id.cardview_button_click);
            course_visitors_number = itemView.findViewById(R.id.number_of_visitors);
            course_category = itemView.findViewById(R.id.blog_category);
            course_published_by = itemView.findViewById(R.id.published_by);
        }
    }
}
