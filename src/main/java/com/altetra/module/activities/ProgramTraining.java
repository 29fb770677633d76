/*
 * Lists workshop trainings for a course at the user's saved location, fetched through Retrofit
 * with the country id, city name and course name read from preferences. The RecyclerView first
 * gets an adapter over an empty list, and a non-null reply replaces it with a new adapter over the
 * returned items. A null body opens a dialog whose OK button leads to ContactUs. Two preference
 * flags decide leaving the screen: if either is set, both the toolbar arrow and the back key
 * restart HomeBeforeLoginActivity in a cleared task; otherwise the screen simply closes.
 */
package com.altetra.module.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.adapters.ProgramTrainingAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.PrefUtils;
import com.altetra.module.networks.ProgramWorkShopInterface;
import com.altetra.module.pojo.Training;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramTraining extends AppCompatActivity {
    Toolbar toolbar_program_training;
    private RecyclerView program_rv;
    List<Training> trainingList;
    LinearLayoutManager linearLayoutManager;
    private ProgramTrainingAdapter programTrainingAdapter;
    private boolean explore_page = false;
    private boolean coursepage = false;
    String coursename = "";
    /**
     * Message shown in the dialog when the reply body is null.
     */
    private String alert_Dialog_message = "Will Update the Workshop Details Soon.\nPlease Click OK to Contact us.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program_training);
        SharedPreferences file_get = this.getSharedPreferences(PrefUtils.File, Context.MODE_PRIVATE);
        coursename = file_get.getString("course_name", null);
        // Both flags default to false, so absent keys lead to the plain finish path.
        explore_page = file_get.getBoolean("if_explore_courses_page", false);
        coursepage = file_get.getBoolean("if_course_page", false);

        SharedPreferences file_get1 = this.getSharedPreferences(PrefUtils.save_country_city, Context.MODE_PRIVATE);
        String country_id_value = file_get1.getString("country_id", null);
        // The value is read from the city_name key, so the city name rather than an id is what
        // gets sent.
        String city_id_value = file_get1.getString("city_name", null);

        toolbar_program_training = findViewById(R.id.toolbar_program_training);
        toolbar_program_training.setTitle(coursename);
        toolbar_program_training.setNavigationIcon(R.drawable.ic_left_arrow_2);
        toolbar_program_training.setTitleTextColor(Color.WHITE);
        toolbar_program_training.setNavigationOnClickListener(v -> {

            // The explore-page and course-page branches do the same thing; either one sends the
            // user to the pre-login home.
            if(explore_page) {
                Intent intent = new Intent(getApplicationContext(), HomeBeforeLoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task before the
                // home screen starts, so back from there leaves the app instead of returning here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } else if(coursepage) {
                Intent intent = new Intent(getApplicationContext(), HomeBeforeLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        });


        program_rv = findViewById(R.id.program_recyclerview);
        trainingList = new ArrayList <>();
        linearLayoutManager = new LinearLayoutManager(ProgramTraining.this);
        programTrainingAdapter = new ProgramTrainingAdapter(ProgramTraining.this, trainingList);
        program_rv.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that content changes do not alter its own size, which spares a full
        // layout pass on updates.
        program_rv.setHasFixedSize(true);
        program_rv.setAdapter(programTrainingAdapter);
        program_rv.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(ProgramTraining.this, DividerItemDecoration.VERTICAL);
        program_rv.addItemDecoration(itemDecoration);

        // The request is made after the adapter is attached, so the list already has an adapter
        // when data arrives.
        fetchDataFromServer(country_id_value, city_id_value, coursename);
    }

    private void fetchDataFromServer(String country_id_value, String city_id_value, String coursename) {
        ProgramWorkShopInterface apiService = ApiClient.getRetrofit().create(ProgramWorkShopInterface.class);
        Call<List<Training>> trainingCall = apiService.getProgramForEnroll(country_id_value, city_id_value, coursename);
        trainingCall.enqueue(new Callback<List<Training>>() {
            @Override
            public void onResponse(Call<List<Training>> call, Response<List<Training>> response) {
                // Retrofit's body() is null for any non-2xx status, so a server error also opens
                // the dialog, while an empty JSON array is non-null and shows an empty list.
                List<Training> trainingListItem = response.body();
                if (trainingListItem == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProgramTraining.this, R.style.MyAlertDialog);
                    builder.setTitle("Currently Workshop at this location is unavailable.");
                    builder.setMessage(alert_Dialog_message);
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        Intent intent = new Intent (ProgramTraining.this, ContactUs.class);
                        startActivity(intent);
                        // finish drops this screen, so pressing back from ContactUs does not
                        // return to it.
                        finish();
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } else {
                    // Swapping in a new adapter leaves trainingList, held by the first adapter,
                    // empty; the new adapter works on the response list.
                    programTrainingAdapter = new ProgramTrainingAdapter(ProgramTraining.this, trainingListItem);
                    program_rv.setAdapter(programTrainingAdapter);
                    programTrainingAdapter.notifyDataSetChanged();

                }
            }
            @Override
            public void onFailure(Call <List <Training>> call, Throwable t) {

            }
        });
    }


    /**
     * Mirrors the toolbar arrow, except that the default case calls super.onBackPressed, which
     * closes the screen the normal way.
     */
    @Override
    public void onBackPressed() {
        if(explore_page) {
            Intent intent = new Intent(getApplicationContext(), HomeBeforeLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if(coursepage) {
            Intent intent = new Intent(getApplicationContext(), HomeBeforeLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
