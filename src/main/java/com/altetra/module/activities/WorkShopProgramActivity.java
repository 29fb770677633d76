/*
 * onCreate saves the course name from the intent in the PROGRAM_NAME preferences and titles the
 * toolbar with it. It also wires the e-learning button to pass that name on, binds a RecyclerView
 * to subCategoryList, shows a progress dialog and posts the name to the practice test category
 * endpoint. Both the response callback and the error callback dismiss that dialog; a good response
 * also fills the list and refreshes the adapter. The dialog must be shown before the request goes
 * out, because both callbacks call getDialog().dismiss().
 */
package com.altetra.module.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.altetra.module.R;
import com.altetra.module.adapters.ProgramSubCatAdapter;
import com.altetra.module.helper.CustomProgressBar;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.SingleTonRequestQueue;
import com.altetra.module.pojo.ProgramSubCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the signed-in learner's courses, named by the "program_name" extra: its practice test
 * categories, and a button to its e-learning chapters.
 */
public class WorkShopProgramActivity extends AppCompatActivity {
    Toolbar workshop_toolbar;
    Button elearning_button;
    RecyclerView rv_sub_category;
    ProgramSubCatAdapter programSubCatAdapter;
    /**
     * The adapter holds this list by reference; only the response handler adds to it.
     */
    List<ProgramSubCategory> subCategoryList = new ArrayList<>();
    /**
     * Created and shown in onCreate before the request, which both network callbacks rely on when
     * they dismiss it.
     */
    CustomProgressBar progressBar;
    private String PROGRAM_CATEGORY_URL = ApiClient.BASE_URL + "practice_test_category.php";
    private String program_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_shop_program);

        program_name = getIntent().getStringExtra("program_name");
        // PracticePageActivity reads the course name from here when a test session starts.
        SharedPreferences.Editor editor = getSharedPreferences("PROGRAM_NAME", MODE_PRIVATE).edit();
        editor.putString("program_name", program_name);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();

        workshop_toolbar = findViewById(R.id.workshop_program_toolbar);
        workshop_toolbar.setTitle(program_name);
        workshop_toolbar.setTitleTextColor(Color.WHITE);
        workshop_toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        workshop_toolbar.setNavigationOnClickListener(v -> finish());

        elearning_button = findViewById(R.id.elearning_button);
        elearning_button.setOnClickListener(v -> {
            Intent intent = new Intent(WorkShopProgramActivity.this, ElearningPageActivity.class);
            // The e-learning screen receives the course name under the key "elearning_page".
            intent.putExtra("elearning_page", program_name);
            startActivity(intent);
        });

        rv_sub_category = findViewById(R.id.rv_program_sub_category);
        // The adapter casts its context to AppCompatActivity to show ViewSubProgramList.
        programSubCatAdapter = new ProgramSubCatAdapter(this, subCategoryList);
        rv_sub_category.setLayoutManager(new LinearLayoutManager(this));
        rv_sub_category.setAdapter(programSubCatAdapter);
        rv_sub_category.setItemAnimator(new DefaultItemAnimator());

        progressBar = new CustomProgressBar();
        progressBar.show(this, "Loading..");
        getSubCategoriesFromServer();
    }

    /**
     * Expects a JSON array of objects, each with sub_category_name and reg_no.
     */
    private void getSubCategoriesFromServer() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PROGRAM_CATEGORY_URL, response -> {
            // Dismissed before parsing, so a malformed body still clears the dialog.
            progressBar.getDialog().dismiss();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String sub_category_name = jsonObject.getString("sub_category_name");
                    String reg_no = jsonObject.getString("reg_no");
                    // Each call appends; there is no clearing step, so a repeated fetch would
                    // duplicate rows.
                    subCategoryList.add(new ProgramSubCategory(sub_category_name, reg_no));
                }
                programSubCatAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // A bad body leaves the list empty or partly filled with no message, since the
                // notify call after the loop is skipped.
                e.printStackTrace();
            }
        }, error -> progressBar.getDialog().dismiss()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The course name is the only form field sent.
                params.put("program_name", program_name);
                return params;
            }
        };
        // No caching, so each open fetches fresh data.
        stringRequest.setShouldCache(false);
        SingleTonRequestQueue.getInstance(this).addToRequestQueue(stringRequest);
    }
}
