/*
 * Shows a scrolling list of testimonials for one course. onCreate reads the course name from the
 * intent, titles the toolbar with it, binds a RecyclerView to testimonialsList and then posts the
 * name to the testimonials endpoint. The response handler turns each array element into a
 * Testimonials, appends it to that same list and tells the adapter to redraw. Neither a progress
 * indicator nor an error message is shown.
 */
package com.altetra.module.activities;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.altetra.module.R;
import com.altetra.module.adapters.TestimonialsAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.SingleTonRequestQueue;
import com.altetra.module.pojo.Testimonials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the testimonials of the course named by the "course_name" extra.
 */
public class TestimonialsActivity extends AppCompatActivity {
    Toolbar testimonials_toolbar;
    RecyclerView rv_testimonials;
    TestimonialsAdapter testimonialsAdapter;
    /**
     * The adapter holds this list by reference, so rows appear only after items are added here and
     * notifyDataSetChanged is called.
     */
    List<Testimonials> testimonialsList = new ArrayList<>();
    private String TESTIMONIALS_URL = ApiClient.BASE_URL + "testimonials_list.php";
    /**
     * Overwritten in onCreate by the intent extra, and becomes null if that extra is absent.
     */
    private String course_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimonials);

        course_name = getIntent().getStringExtra("course_name");

        testimonials_toolbar = findViewById(R.id.testimonials_toolbar);
        testimonials_toolbar.setTitle(course_name);
        testimonials_toolbar.setTitleTextColor(Color.WHITE);
        testimonials_toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        // Back only finishes this screen, returning to whichever screen started it.
        testimonials_toolbar.setNavigationOnClickListener(v -> finish());

        rv_testimonials = findViewById(R.id.rv_testimonials);
        testimonialsAdapter = new TestimonialsAdapter(this, testimonialsList);
        rv_testimonials.setLayoutManager(new LinearLayoutManager(this));
        rv_testimonials.setAdapter(testimonialsAdapter);
        rv_testimonials.setItemAnimator(new DefaultItemAnimator());

        // Called after the adapter is attached, so the callback's notifyDataSetChanged reaches a
        // bound list.
        getTestimonialsFromServer();
    }

    /**
     * Expects a JSON array of objects, each with image, name, position, company_name, message and
     * rating.
     */
    private void getTestimonialsFromServer() {
        // Each response only appends to testimonialsList; nothing clears it first.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TESTIMONIALS_URL, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws on the first missing key and stops the loop. For example,
                    // if element 2 of 5 lacks rating, elements 0 and 1 are already in the list but
                    // the adapter is never notified of them.
                    String image = jsonObject.getString("image");
                    String name = jsonObject.getString("name");
                    String position = jsonObject.getString("position");
                    String company_name = jsonObject.getString("company_name");
                    String message = jsonObject.getString("message");
                    String rating = jsonObject.getString("rating");
                    testimonialsList.add(new Testimonials(image, name, position, company_name, message, rating));
                }
                testimonialsAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The course name is the only form field; it selects which course's testimonials
                // come back.
                params.put("course_name", course_name);
                return params;
            }
        };
        // No caching, so each open fetches fresh data.
        stringRequest.setShouldCache(false);
        SingleTonRequestQueue.getInstance(this).addToRequestQueue(stringRequest);
    }
}
