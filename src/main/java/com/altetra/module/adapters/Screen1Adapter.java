/*
 * Shows a fixed menu of cards, each with a drawable image and a name, and routes a tap to one of
 * four activities based on the card's name. The click handler first maps the name to an index and
 * then switches on that index to start the matching activity. A name that matches none of the four
 * strings maps to -1, and the tap then does nothing.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.altetra.module.R;
import com.altetra.module.activities.ContactUs;
import com.altetra.module.activities.ExploreArticlesActivity;
import com.altetra.module.activities.ExploreCoursesActivity;
import com.altetra.module.activities.FreeResourcesActivity;
import com.altetra.module.pojo.AllCourses;

import java.util.List;

public class Screen1Adapter extends RecyclerView.Adapter<Screen1Adapter.Screen1ViewHolder> {


    /**
     * getItemCount reads this list's size with no null check, so it must be set.
     */
    private List<AllCourses> allCoursesList;
    private Context context;


    public Screen1Adapter(Context context, List<AllCourses> allCoursesList) {
        this.allCoursesList = allCoursesList;
        this.context = context;
    }


    @NonNull
    @Override
    public Screen1ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.courses_list, parent, false);
        return new Screen1ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Screen1ViewHolder holder, int position) {

        // The value is used as a drawable resource id and resolved from local resources; nothing
        // is loaded from the network.
        holder.course_images.setImageResource(allCoursesList.get(position).getImage_id());
        holder.course_name.setText(allCoursesList.get(position).getName());

        // This listener captures the bind's position argument, not the holder's adapter position.
        holder.cardView.setOnClickListener(view -> {

            int n;
            // Matching is exact and case-sensitive. Example: "All Courses" gives n = 1, which
            // starts ExploreCoursesActivity; "Contact Us" with a capital U would fall to the
            // default case and give -1.
            switch (allCoursesList.get(position).getName()) {
                case "Blogs":
                    n = 0;
                    break;
                case "All Courses":
                    n = 1;
                    break;
                case "Free Resources":
                    n = 2;
                    break;
                case "Contact us":
                    n = 3;
                    break;
                default:
                    n = -1;
                    break;
            }

            // This switch has no default case, so n = -1 leaves it without starting any activity.
            switch (n) {

                case 0:
                    Intent intent0 = new Intent(context, ExploreArticlesActivity.class);
                    context.startActivity(intent0);
                    break;
                case 1:
                    Intent intent1 = new Intent(context, ExploreCoursesActivity.class);
                    context.startActivity(intent1);
                    break;
                case 2:
                    Intent intent2 = new Intent(context, FreeResourcesActivity.class);
                    context.startActivity(intent2);
                    break;
                case 3:
                    Intent intent3 = new Intent(context, ContactUs.class);
                    context.startActivity(intent3);
                    break;
            }

        });

    }

    @Override
    public int getItemCount() {
        return allCoursesList.size();
    }

    class Screen1ViewHolder extends RecyclerView.ViewHolder {

        ImageView course_images;
        MaterialTextView course_name;
        CardView cardView;

        Screen1ViewHolder(@NonNull View itemView) {
            super(itemView);

            course_name = itemView.findViewById(R.id.courses_textView_name);
            course_images = itemView.findViewById(R.id.course_images);
            cardView = itemView.findViewById(R.id.card_view_1);
        }
    }


}
