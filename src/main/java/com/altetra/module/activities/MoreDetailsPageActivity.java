/*
 * Acts as a hub for one course. It reads the course name, title and type from the "FILE"
 * preferences and offers four buttons that open detail screens. Each of those buttons starts its
 * screen with the same three values as extras, so the detail screens receive them without reading
 * preferences. The toolbar arrow and the workshop-date button both just finish, returning to
 * whatever started this screen. The values are read once in onCreate, so later changes to the
 * preferences show only after the activity is recreated.
 */
package com.altetra.module.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altetra.module.R;

public class MoreDetailsPageActivity extends AppCompatActivity {
        Toolbar more_details_toolbar;
        Button keyfeatures;
        Button faqs;
        Button testimonials;
        Button about_course;
        Button backtoworkshop_date;
         private String course_name = "";
         private String course_title = "";
         private String course_type = "";

         /**
          * This screen only reads these keys; they must already have been written to the same file
          * name before it opens.
          */
         private static final String SECRET_FILE = "FILE";
         private static final String COURSE_NAME_KEY = "course_name";
         private static final String COURSE_TITLE_KEY = "course_title";
         private static final String COURSE_TYPE_KEY = "course_type";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_details_page);

            SharedPreferences prefs1 = getSharedPreferences(SECRET_FILE, MODE_PRIVATE);
            // A key that was never written yields null, and that null is then passed on unchanged
            // as the matching extra.
            course_name = prefs1.getString(COURSE_NAME_KEY, null);
            course_title = prefs1.getString(COURSE_TITLE_KEY, null);
            course_type = prefs1.getString(COURSE_TYPE_KEY, null);


        more_details_toolbar = findViewById(R.id.more_details_page_toolbar);
        keyfeatures = findViewById(R.id.key_features_button);
        faqs = findViewById(R.id.faq_button);
        about_course = findViewById(R.id.about_course_button);
        testimonials = findViewById(R.id.testimonial_button);
        backtoworkshop_date = findViewById(R.id.workshop_date_back);


        // The toolbar shows the stored course name rather than the course title.
        more_details_toolbar.setTitle(course_name);
        more_details_toolbar.setTitleTextColor(Color.WHITE);
        more_details_toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);

        more_details_toolbar.setNavigationOnClickListener(v -> finish());


        // This button and the toolbar arrow behave the same way, finishing this screen.
        backtoworkshop_date.setOnClickListener (v -> finish());

        keyfeatures.setOnClickListener(v -> {

            // Each detail button builds its intent the same way, so adding a fourth value means
            // changing all four listeners.
            Intent intent = new Intent (MoreDetailsPageActivity.this, KeyFeatures.class);
            intent.putExtra("course_name", course_name);
            intent.putExtra("course_title", course_title);
            intent.putExtra("course_type", course_type);
            startActivity(intent);

        });

            faqs.setOnClickListener (v -> {

                Intent intent = new Intent(MoreDetailsPageActivity.this, FAQPageActivity.class);
                intent.putExtra("course_name", course_name);
                intent.putExtra("course_title", course_title);
                intent.putExtra("course_type", course_type);
                startActivity(intent);

            });

            about_course.setOnClickListener (v -> {

                Intent intent = new Intent (MoreDetailsPageActivity.this, AboutCoursePageActivity.class);
                intent.putExtra("course_name", course_name);
                intent.putExtra("course_title", course_title);
                intent.putExtra("course_type", course_type);

                startActivity(intent);

            });

            testimonials.setOnClickListener(v -> {
                Intent intent = new Intent(MoreDetailsPageActivity.this, TestimonialsActivity.class);
                intent.putExtra("course_name", course_name);
                intent.putExtra("course_title", course_title);
                intent.putExtra("course_type", course_type);
                startActivity(intent);
            });

    }
}
