/*
 * Shows course cards in a RecyclerView: each row binds one ExploreCourses entry's name, learner
 * count, star rating and image. Tapping a card saves the course name in the preferences file named
 * by PrefUtils.File and opens GPSAccessActivity with that name as the "course_name" extra. The
 * adapter holds the caller's list by reference, so rows follow later changes to that list once the
 * RecyclerView is told to refresh. Views are looked up once per holder, and the click handler
 * reads the name from the bound TextView rather than from the list.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.altetra.module.R;
import com.altetra.module.activities.GPSAccessActivity;
import com.altetra.module.networks.PrefUtils;
import com.altetra.module.pojo.ExploreCourses;

import java.util.ArrayList;

public class ListofCoursesDataAdapter extends RecyclerView.Adapter<ListofCoursesDataAdapter.ListofCoursesDataAdapterViewHolder> {
    private Context mContext;
    /**
     * Backing list shared with the caller; it may be null, in which case getItemCount reports zero
     * rows.
     */
    private ArrayList<ExploreCourses > itemsList;

    public ListofCoursesDataAdapter(Context context, ArrayList<ExploreCourses> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }


    @Override
    public ListofCoursesDataAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card, null);
        return new ListofCoursesDataAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListofCoursesDataAdapterViewHolder viewHolder, int i) {
        // Rows are bound by the position RecyclerView passes in, so i must be within the current
        // list size.
        ExploreCourses exploreCourses = itemsList.get(i);
        viewHolder.program_name.setText(exploreCourses.getCourse_name());
        viewHolder.program_learner.setText("Learners : " + exploreCourses.getCourse_learners());
        // The rating string must parse as a float, for example "4.5" fills four and a half stars;
        // a null or non-numeric value makes Float.parseFloat throw while binding.
        viewHolder.program_rating.setRating(Float.parseFloat(exploreCourses.getCourse_rating()));
        // Glide resizes the image to 600 by 200 pixels and, with DiskCacheStrategy.ALL, keeps both
        // the original data and the resized result in its disk cache.
        Glide.with(mContext)
                .load(exploreCourses.getCourse_image())
                .apply(new RequestOptions().override(600, 200))
                .diskCacheStrategy(DiskCacheStrategy.ALL)

                .into(viewHolder.program_image);

    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class ListofCoursesDataAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView program_learner;
        private ImageView program_image;
        private TextView program_name;
        private RatingBar program_rating;


        /**
         * Each id must exist in list_single_card, or the later calls on these fields would fail on
         * null.
         */
        public ListofCoursesDataAdapterViewHolder(View view) {
            super(view);

            program_learner = view.findViewById(R.id.program_learner);
            program_image = view.findViewById(R.id.program_image);
            program_name = view.findViewById(R.id.program_title);
            program_rating = view.findViewById(R.id.program_rating);
            // Tint the filled stars of the rating bar
            LayerDrawable stars = (LayerDrawable) program_rating.getProgressDrawable();
            // The cast and the index 2 require the rating bar's progress drawable to be a
            // LayerDrawable with at least three layers, or this constructor throws.
            stars.getDrawable(2).setColorFilter(Color.parseColor("#FB8C00"), PorterDuff.Mode.SRC_ATOP);



            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name comes from the TextView, so it is the text of whichever item was
                    // last bound to this holder when the tap happens.
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences(PrefUtils.File,Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.putString("course_name",program_name.getText().toString());
                    editor.apply();

                    Intent program_intent = new Intent(mContext, GPSAccessActivity.class);
                    program_intent.putExtra("course_name",program_name.getText().toString());
                    // setFlags replaces any flags with NO_HISTORY, then addFlags ORs in NEW_TASK
                    // and CLEAR_TASK, so the activity starts a fresh task, the old task's
                    // activities are cleared, and it stays off the back stack once left; NEW_TASK
                    // also lets startActivity work when mContext is not an Activity.
                    program_intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    program_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(program_intent);
                }
            });


        }
    }
}
