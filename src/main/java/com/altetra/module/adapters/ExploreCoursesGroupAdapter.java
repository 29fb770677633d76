/*
 * Renders category groups as rows, each with a title and a nested horizontal list of that group's
 * courses. Binding a row reads the group at the holder's adapter position and builds a new
 * ListofCoursesDataAdapter over the group's items. That inner adapter then drives the row's own
 * RecyclerView, so every group scrolls on its own inside the vertical outer list.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.pojo.ExploreCategoryPojo;
import com.altetra.module.pojo.ExploreCourses;

import java.util.ArrayList;

 /* ADAPTER FOR STORING   THE SINGLE  CATEGORY AND IT NAME TO BE DISPLAYED  IN ALTETRA*/


public class ExploreCoursesGroupAdapter extends RecyclerView.Adapter<ExploreCoursesGroupAdapter.ExploreCoursesGroupViewHolder> {


    Context context;
    /**
     * Groups shown as outer rows. A null list is reported as zero rows by getItemCount.
     */
    ArrayList<ExploreCategoryPojo> categoryPojosList;

    public ExploreCoursesGroupAdapter(Context context, ArrayList<ExploreCategoryPojo> categoryPojosList) {
        this.context = context;
        this.categoryPojosList = categoryPojosList;
    }

    @NonNull
    @Override
    public ExploreCoursesGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row takes layout parameters that
        // suit the outer RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item,
                parent,
                false);
        return new ExploreCoursesGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreCoursesGroupViewHolder holder, int position) {

        // The group is looked up by the holder's adapter position, captured once for this bind.
        final int adapterPosition = holder.getAdapterPosition();
        final String sectionName = categoryPojosList.get(adapterPosition).getHeaderTitle();
        ArrayList<ExploreCourses> singleSectionItems = categoryPojosList.get(adapterPosition).getAllItemsInSection();

        holder.itemTitle.setText(sectionName);

        // A new inner adapter on each bind replaces any section left over in a recycled row.
        ListofCoursesDataAdapter listofCoursesDataAdapter = new ListofCoursesDataAdapter(context,singleSectionItems);

        // Tells the nested list that its size does not change with its contents, so updates to the
        // items do not relayout the list itself.
        holder.recycler_view_list.setHasFixedSize(true);
        holder.recycler_view_list.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        holder.recycler_view_list.setAdapter(listofCoursesDataAdapter);

        listofCoursesDataAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categoryPojosList != null ? categoryPojosList.size() : 0;
    }

    /**
     * Caches the group title and the nested course list for one inflated row.
     */
    class ExploreCoursesGroupViewHolder  extends RecyclerView.ViewHolder {

        private TextView itemTitle;
        private RecyclerView recycler_view_list;

        ExploreCoursesGroupViewHolder(@NonNull View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.itemTitle);
            recycler_view_list = itemView.findViewById(R.id.recycler_view_list);
        }
    }
}
