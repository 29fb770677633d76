/*
 * Shows searchable course cards in a RecyclerView and sends a tap on a card's contact button
 * either to the training screen or to a country and city picker. The adapter displays courseList,
 * which is the same list object the caller passed in. courseListFull is a separate backup that
 * courseFilter searches, and only updateCourseSearchedList fills it, so that call must follow
 * loading the data and come before any search. Filter results replace the contents of courseList
 * in place. The click handler shares state with other screens through two SharedPreferences files:
 * it writes the chosen course name and reads the saved city and country.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altetra.module.R;
import com.altetra.module.activities.ProgramTraining;
import com.altetra.module.fragments.SelectCountryCity;
import com.altetra.module.networks.PrefUtils;
import com.altetra.module.pojo.CourseList;

import java.util.ArrayList;
import java.util.List;

//ADAPTER FOR ALL THE COMPLETE SEARCH COURSE AVAILBALE IN ICERT GLOBAL
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> implements Filterable {
    /**
     * Rows on screen. Each search clears and refills this very list, so the caller's list changes
     * with every search.
     */
    private List<CourseList> courseList = new ArrayList<>();
    /**
     * Unfiltered copy that courseFilter searches. It stays empty until updateCourseSearchedList
     * copies courseList into it.
     */
    private List<CourseList> courseListFull = new ArrayList<>();

    Context context;

    public CourseAdapter(List<CourseList> courseList, Context context) {
        this.courseList = courseList;
        this.context = context;

        //BACKUP OF THE COURSE LIST FOR THE SEARCHING ADAPTER
        courseListFull = courseList;
        courseListFull  = new ArrayList<>();
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_courses_list,
                parent,
                false);
        return new CourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, final int position) {
        holder.course_name.setText(courseList.get(position).getCourse_name());
        Glide.with(context).load(courseList.get(position).getCourse_images_url())
                .into(holder.course_image);
        // String.concat throws on a null argument, so every course needs a learner value here.
        holder.course_learner.setText(" Learners  : ".concat(courseList.get(position).getCourse_learner()));

        // The handler reads the saved course name back straight after apply(). apply() updates the
        // in-memory preferences at once, so the read sees the new value even before the disk write
        // finishes.
        holder.course_contact.setOnClickListener(view -> {
            //SAVE THE COURSE NAME IN PREFERENCES
            SharedPreferences.Editor editor = context.getSharedPreferences(PrefUtils.File, Context.MODE_PRIVATE).edit();
            editor.putString("course_name",courseList.get(position).getCourse_name());
            editor.apply();

            Log.d("COURSE_DEBUG", "SETTING DATA FROM COURSE ADAPTER " + courseList.get(position).getCourse_name());

            //RETRIEVE THE COURSE NAME FROM THE PREFS
            String course_name = context.getSharedPreferences(PrefUtils.File,Context.MODE_PRIVATE).getString("course_name",null);
            Log.d("COURSE_DEBUG", "GETTING DATA FROM COURSE ADAPTER " + course_name);

            //RETRIEVE THE CITY AND COUNTRY NAME
            SharedPreferences prefs = context.getSharedPreferences(PrefUtils.save_country_city,Context.MODE_PRIVATE);
            String city_get_name = prefs.getString("city_name",null);
            String country_get_id = prefs.getString("country_id",null);

            Log.d("COURSE_DEBUG", "GETTING DATA  CITY, COUNTRY_ID " + city_get_name+"\t"+country_get_id);
            // All three values must be present to open the training screen. For example, a saved
            // city with no saved country id falls through to the picker dialog.
            if(course_name != null && city_get_name != null && country_get_id != null) {
                Intent intent = new Intent(context, ProgramTraining.class);
                intent.putExtra("city_name", city_get_name);
                intent.putExtra("country_id", country_get_id);
                intent.putExtra("course_name", courseList.get(position).getCourse_name());
                context.startActivity(intent);
            }
            else {
                // The picker gets the tapped course's name as an argument so it can offer
                // locations for that course.
                SelectCountryCity selectCountryCity = new SelectCountryCity();

                //PASSING COURSE NAME TO SHOW CITY NAME AND COUNTRY NAME BASED ON COURSE NAME
                Bundle bundle = new Bundle();
                bundle.putString("course_name",courseList.get(position).getCourse_name());
                selectCountryCity.setArguments(bundle);
                // The cast needs the adapter's context to be an AppCompatActivity. Any other
                // context type throws ClassCastException here.
                selectCountryCity.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(),"dialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }


    @Override
    public Filter getFilter() {
        return courseFilter;
    }

    /**
     * Under Android's Filter contract, performFiltering runs off the main thread and
     * publishResults then applies its output on the main thread.
     */
    private Filter courseFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<CourseList> filteredList = new ArrayList<>();
            // An empty query restores the whole backup. A query of only spaces has a nonzero
            // length but trims to an empty pattern, and it also matches every course, because
            // every string contains "".
            if(charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(courseListFull);
            }
            else {
                // Matching is a case-insensitive substring test: the query " Java " becomes
                // "java", which matches "Advanced JAVA Course".
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for(CourseList courseName : courseListFull) {
                    if(courseName.getCourse_name().toLowerCase().contains(filterPattern)) {
                        filteredList.add(courseName);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clears and refills the list rather than swapping the reference, so courseList keeps
            // pointing at the caller's list.
            courseList.clear();
            courseList.addAll((List)filterResults.values);
            notifyDataSetChanged();
        }
    };

    //COPIES THE CURRENT LIST INTO THE BACKUP LIST USED BY THE SEARCH FILTER
    public void updateCourseSearchedList() {
        // Copies the elements rather than the reference, so the clearing done by a later search
        // does not empty the backup. Calling this after a search stores only the filtered rows as
        // the new backup.
        if(courseList != null) {
            courseListFull.clear();
            courseListFull.addAll(courseList);
            notifyDataSetChanged();
        }
    }


    class CourseViewHolder  extends RecyclerView.ViewHolder {

        TextView course_name,course_learner;
        ImageView course_image;
        Button course_contact;
        RatingBar ratingBar;

        private CourseViewHolder(@NonNull View itemView) {
            super(itemView);

            course_name = itemView.findViewById(R.id.course_program_name);
            course_image  = itemView.findViewById(R.id.course_image_view);
            course_contact = itemView.findViewById(R.id.contact_program_now);
            course_learner = itemView.findViewById(R.id.course_learner);
            ratingBar = itemView.findViewById(R.id.course_rating);

            //COLOR CHANGES TO RATING bar
            LayerDrawable stars = (LayerDrawable)ratingBar.getProgressDrawable();
            // Tints the third layer of the rating bar's layered drawable with a fixed color.
            // SRC_ATOP keeps the star shapes and replaces only their color.
            stars.getDrawable(2).setColorFilter(Color.parseColor("#FB8C00"), PorterDuff.Mode.SRC_ATOP);


        }


    }
}
