/*
 * Displays titled sections, each holding its own horizontal list of courses. For every row it
 * reads a header title and that section's items from an ExploreCategoryPojo, then puts a new
 * ListofCoursesDataAdapter for those items into the row's nested RecyclerView. The outer list is
 * the one passed in, and a null list gives zero rows.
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

//ADAPTER FOR STORING  SINGLE ROW NAME OF THE  COURSE IN ALTETRA
public class ExploreCoursesAdapter  extends RecyclerView.Adapter<ExploreCoursesAdapter.ItemRowHolder > {

    private ArrayList<ExploreCategoryPojo> dataList;
    private Context mContext;

    public ExploreCoursesAdapter(Context context, ArrayList<ExploreCategoryPojo> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }


    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder itemRowHolder, int position) {
        final String sectionName = dataList.get(position).getHeaderTitle();
        ArrayList<ExploreCourses> singleSectionItems = dataList.get(position).getAllItemsInSection();

        itemRowHolder.itemTitle.setText(sectionName);

        // A fresh inner adapter is built on every bind, so a recycled row never keeps the courses
        // of the section it showed before.
        ListofCoursesDataAdapter listofCoursesDataAdapter = new ListofCoursesDataAdapter(mContext,singleSectionItems);

        // Declares that the nested list's own size does not depend on its contents, letting
        // RecyclerView skip relayout of itself when the items change.
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        // Each section scrolls horizontally, left to right, apart from the vertical scrolling of
        // the outer list.
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
        itemRowHolder.recycler_view_list.setAdapter(listofCoursesDataAdapter);

        listofCoursesDataAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Holds a section's title view and its nested list, looked up once per inflated row.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {

        private TextView itemTitle;
        private RecyclerView recycler_view_list;
        ItemRowHolder(@NonNull View itemView) {
            super(itemView);


            itemTitle = itemView.findViewById(R.id.itemTitle);
            recycler_view_list = itemView.findViewById(R.id.recycler_view_list);
        }
    }
}
