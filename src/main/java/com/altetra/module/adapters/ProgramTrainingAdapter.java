/*
 * Shows training sessions as rows, each with a title, course type, date, city, currency and
 * prices, plus two buttons. For each row, onBindViewHolder decides two things: whether an
 * early-bird price appears next to a struck-through standard price, and whether the city views are
 * visible, which depends on the course type. The enroll button starts EnrollNowActivity2 with the
 * row's details as intent extras, sending either the standard or the early-bird price under its
 * own key. The details button writes the course name, title and type to a private
 * SharedPreferences file instead of the intent, then opens MoreDetailsPageActivity.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.activities.EnrollNowActivity2;
import com.altetra.module.activities.MoreDetailsPageActivity;
import com.altetra.module.pojo.Training;

import java.util.List;

public class ProgramTrainingAdapter extends RecyclerView.Adapter<ProgramTrainingAdapter.ProgramTrainingViewHolder> {

    /**
     * Held by reference and indexed directly on every bind and click, so it must not be null;
     * getItemCount calls size() on it with no guard.
     */
    private List<Training> trainingList;
    /**
     * Name of the SharedPreferences file that the details button writes to, opened in private
     * mode.
     */
    private static final String SECRET_FILE = "FILE";
    /**
     * Used inside the click listeners, both to start activities and to open the preferences file.
     */
    Context context;

    public ProgramTrainingAdapter(Context context, List<Training> trainingList) {
        this.context = context;
        this.trainingList = trainingList;
    }

    @NonNull
    @Override
    public ProgramTrainingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false, so the row takes its layout params from the RecyclerView, and
        // RecyclerView attaches the row itself when it lays it out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_workshop_list, parent, false);
        return new ProgramTrainingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramTrainingViewHolder holder, int position) {

        // The listeners below capture this value, so a later click reads the list entry that was
        // bound here.
        final int trainingPosition = holder.getAdapterPosition();

        holder.standard_price.setText(trainingList.get(trainingPosition).getStandard_price());
        holder.early_bird_price.setText(trainingList.get(trainingPosition).getEarly_bird_price());
        holder.course_type.setText(trainingList.get(trainingPosition).getCourse_type());
        holder.program_title.setText(trainingList.get(trainingPosition).getCourse_title());
        holder.currency_in_standard_price.setText(trainingList.get(trainingPosition).getCurrency());
        holder.currency_in_early_bird.setText(trainingList.get(trainingPosition).getCurrency());
        holder.workshop_date.setText(trainingList.get(trainingPosition).getDate());
        holder.city.setText(trainingList.get(trainingPosition).getCity());

        // Both conditions are needed for the early-bird layout. Example: cross_line "yes" with a
        // null early-bird price takes the else branch and shows only the standard price. equals is
        // called on the cross_line value, so that value must not be null.
        if (trainingList.get(trainingPosition).getCross_line().equals("yes") && trainingList.get(trainingPosition).getEarly_bird_price() != null) {

            // OR-ing the flag into the current flags adds strike-through and keeps whatever other
            // paint flags the view already has.
            holder.standard_price.setPaintFlags(holder.standard_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.early_bird_price_text.setVisibility(View.VISIBLE);
            holder.early_bird_price.setVisibility(View.VISIBLE);
            holder.currency_in_early_bird.setVisibility(View.VISIBLE);

        } else {

            // Any other row shows the standard price alone. A recycled holder may still carry
            // the strike-through from an early-bird row. Zero clears it, along with every other
            // paint flag.
            holder.standard_price.setPaintFlags(0);
            holder.early_bird_price.setVisibility(View.GONE);
            holder.currency_in_early_bird.setVisibility(View.GONE);
            holder.early_bird_price_text.setVisibility(View.GONE);

        }

        // Only the exact, case-sensitive string "Classroom" shows the city views; any other course
        // type hides them. Each branch installs its own enroll listener, so a recycled holder
        // never keeps a listener from its previous row.
        if (trainingList.get(trainingPosition).getCourse_type().equals("Classroom")) {

            holder.city.setVisibility(View.VISIBLE);
            holder.city_code.setVisibility(View.VISIBLE);

            holder.enroll_button.setOnClickListener(view -> {

                // The negation of the display test at the top. When no early-bird price is shown,
                // the price goes under "standard_price"; otherwise it goes under
                // "early_bird_price". The receiving activity therefore gets exactly one of the two
                // price keys.
                if (!(trainingList.get(trainingPosition).getCross_line().equals("yes") && trainingList.get(trainingPosition).getEarly_bird_price() != null)) {

                    Intent intent = new Intent(context, EnrollNowActivity2.class);
                    intent.putExtra("course_type", trainingList.get(trainingPosition).getCourse_type());
                    intent.putExtra("course_title", trainingList.get(trainingPosition).getCourse_title());
                    intent.putExtra("city", trainingList.get(trainingPosition).getCity());
                    intent.putExtra("workshop_date", trainingList.get(trainingPosition).getDate());
                    intent.putExtra("standard_price", trainingList.get(trainingPosition).getStandard_price());
                    intent.putExtra("currency", trainingList.get(trainingPosition).getCurrency());
                    context.startActivity(intent);


                } else {

                    Intent intent = new Intent(context, EnrollNowActivity2.class);
                    intent.putExtra("course_type", trainingList.get(trainingPosition).getCourse_type());
                    intent.putExtra("course_title", trainingList.get(trainingPosition).getCourse_title());
                    intent.putExtra("city", trainingList.get(trainingPosition).getCity());
                    intent.putExtra("workshop_date", trainingList.get(trainingPosition).getDate());
                    intent.putExtra("early_bird_price", trainingList.get(trainingPosition).getEarly_bird_price());
                    intent.putExtra("currency", trainingList.get(trainingPosition).getCurrency());
                    context.startActivity(intent);

                }
            });


        } else {

            holder.city.setVisibility(View.GONE);
            holder.city_code.setVisibility(View.GONE);
            // Chooses the price key the same way as the classroom listener and also sends
            // "course_name". The city is still passed here even though the city views are hidden
            // for this row.
            holder.enroll_button.setOnClickListener(v -> {

                if (!(trainingList.get(trainingPosition).getCross_line().equals("yes") && trainingList.get(trainingPosition).getEarly_bird_price() != null)) {

                    Intent intent = new Intent(context, EnrollNowActivity2.class);
                    intent.putExtra("course_type", trainingList.get(trainingPosition).getCourse_type());
                    intent.putExtra("course_title", trainingList.get(trainingPosition).getCourse_title());
                    intent.putExtra("city", trainingList.get(trainingPosition).getCity());
                    intent.putExtra("workshop_date", trainingList.get(trainingPosition).getDate());
                    intent.putExtra("standard_price", trainingList.get(trainingPosition).getStandard_price());
                    intent.putExtra("course_name", trainingList.get(trainingPosition).getCourse_name());
                    intent.putExtra("currency", trainingList.get(trainingPosition).getCurrency());
                    context.startActivity(intent);


                } else {
                    Intent intent = new Intent(context, EnrollNowActivity2.class);
                    intent.putExtra("course_type", trainingList.get(trainingPosition).getCourse_type());
                    intent.putExtra("course_title", trainingList.get(trainingPosition).getCourse_title());
                    intent.putExtra("city", trainingList.get(trainingPosition).getCity());
                    intent.putExtra("workshop_date", trainingList.get(trainingPosition).getDate());
                    intent.putExtra("early_bird_price", trainingList.get(trainingPosition).getEarly_bird_price());
                    intent.putExtra("course_name", trainingList.get(trainingPosition).getCourse_name());
                    intent.putExtra("currency", trainingList.get(trainingPosition).getCurrency());
                    context.startActivity(intent);

                }

            });


        }

        // The three values are written to preferences before the activity starts. apply() updates
        // the in-memory preferences at once and writes to disk in the background, so a reader in
        // the same process sees the new values.
        holder.more_details_button.setOnClickListener(view -> {

            Intent intent = new Intent(context, MoreDetailsPageActivity.class);
            SharedPreferences.Editor editor2 = context.getSharedPreferences(SECRET_FILE, Context.MODE_PRIVATE).edit();
            editor2.putString("course_name", trainingList.get(trainingPosition).getCourse_name());
            editor2.putString("course_title", trainingList.get(trainingPosition).getCourse_title());
            editor2.putString("course_type", trainingList.get(trainingPosition).getCourse_type());
            editor2.apply();
            context.startActivity(intent);

        });

    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so this line logs on each call.
        Log.d("DEVLOG", " What is the size of CAPM " + trainingList.size());
        return trainingList.size();

    }

    /**
     * Looks up each row's views once per inflation, so binding avoids repeated findViewById calls.
     */
    static class ProgramTrainingViewHolder extends RecyclerView.ViewHolder {
        Button more_details_button, enroll_button;
        TextView program_title, course_type, workshop_date, currency_in_standard_price, currency_in_early_bird, standard_price, early_bird_price, city, city_code, early_bird_price_text;


        private ProgramTrainingViewHolder(@NonNull View itemView) {

            super(itemView);
            more_details_button = itemView.findViewById(R.id.more_deatils);
            program_title = itemView.findViewById(R.id.program_title);
            workshop_date = itemView.findViewById(R.id.workshopdate);
            course_type = itemView.findViewById(R.id.course_type);
            standard_price = itemView.findViewById(R.id.standard_price);
            early_bird_price = itemView.findViewById(R.id.early_bird_price);
            city = itemView.findViewById(R.id.city);
            currency_in_early_bird = itemView.findViewById(R.id.currency_in_early_bird);
            currency_in_standard_price = itemView.findViewById(R.id.currency_in_standard_price);
            enroll_button = itemView.findViewById(R.id.contact_program_now);
            city_code = itemView.findViewById(R.id.city_code);
            early_bird_price_text = itemView.findViewById(R.id.early_bird_price_text);

        }
    }
}
