/*
 * Shows the course catalogue as a vertical list of fixed category sections. Each section's courses
 * are fetched by its own Retrofit request. createSections builds all 17 sections at once, in the
 * order listed. Each section starts with an empty course list, and responses fill those lists
 * later, in whatever order they arrive, then ask the adapter to redraw. onCreate sets a preference
 * flag marking this page and runs the toolbar, section and list setup in that order. Back clears
 * the task and returns to HomeBeforeLoginActivity, and the search action opens CourseListActivity.
 */
package com.altetra.module.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.adapters.ExploreCoursesAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.ExploreCoursesDataInterface;
import com.altetra.module.networks.PrefUtils;
import com.altetra.module.pojo.ExploreCategoryPojo;
import com.altetra.module.pojo.ExploreCourses;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExploreCoursesActivity extends AppCompatActivity {

    /**
     * Views and list state are assigned in onCreate and the methods it calls, then shared with the
     * asynchronous callbacks in createSections.
     */
    Toolbar toolbar_explore_courses;
    LinearLayoutManager linearLayoutManager;
    RecyclerView my_recycler_view;
    ExploreCoursesAdapter adapter;
    /**
     * One entry per category, added in category order; the list handed to the adapter.
     */
    ArrayList<ExploreCategoryPojo> allSections;
    ArrayList<ExploreCategoryPojo> headerlist;
    ProgressBar progressBar;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_courses);

        progressBar = findViewById(R.id.progressBar);
        container = findViewById(R.id.container);

        // Spinner shows and the list stays hidden until a response has come back and a further 2
        // seconds have passed, or a request has failed.
        progressBar.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);

        // Stores the page flag in the shared preferences file; apply writes it asynchronously.
        SharedPreferences preferences = getSharedPreferences(PrefUtils.File, MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = preferences.edit();
        preferenceEditor.putBoolean("if_explore_courses_page", true);
        preferenceEditor.apply();

        fetchToolbar();

        // Both lists must exist before createSections appends to them and before the adapter is
        // given allSections.
        allSections = new ArrayList<ExploreCategoryPojo>();
        headerlist = new ArrayList<ExploreCategoryPojo>();

        createSections(); // method to add sections, headers, items and arrange them in required sequence
        // Runs after createSections has queued the requests. The callbacks use adapter, which is
        // only assigned here. Retrofit on Android delivers callbacks on the main thread, so they
        // run after onCreate returns and adapter is set.
        call_recyclerview();

    }

    private void call_recyclerview() {

        linearLayoutManager = new LinearLayoutManager(this);
        my_recycler_view = findViewById(R.id.recyclerview_in_card);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter reports
        // content changes.
        my_recycler_view.setHasFixedSize(true);

        adapter = new ExploreCoursesAdapter(this, allSections);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        my_recycler_view.setAdapter(adapter);


    }


    private void fetchToolbar() {

        toolbar_explore_courses = findViewById(R.id.toolbar_explore_courses);
        toolbar_explore_courses.setTitle(PrefUtils.Explore_Courses);
        toolbar_explore_courses.setTitleTextColor(Color.WHITE);

        toolbar_explore_courses.setNavigationIcon(R.drawable.ic_left_arrow_2);
        setSupportActionBar(toolbar_explore_courses);
        toolbar_explore_courses.setNavigationOnClickListener(v -> finish());

    }

    /**
     * All 17 sections are added to allSections during this call, before any response arrives. A
     * section whose request has not returned yet shows only its header.
     */
    private void createSections() {

        String section1 = "Project Management";
        String section2 = "Quality Management";
        String section3 = "Agile and Scrum";
        String section4 = "Cisco";
        String section5 = "Citrix";
        String section6 = "Cloud Technology";
        String section7 = "IT Service Management and Governance";
        String section8 = "Big Data and Hadoop";
        String section9 = "Digital Marketing";
        String section10 = "Cyber Security";
        String section11 = "Data Science and Business Intelligence";
        String section12 = "Emerging Technology";
        String section13 = "Salesforce";
        String section14 = "Microsoft";
        String section15 = "Development Courses";

        String section16 = "IT Service Management";
        // The trailing space is kept. It is sent to the server as the category value and shown in
        // the header as written.
        String section17 = "Solidworks ";

        //adding the category names to the array list
        ArrayList<String> categories = new ArrayList<>();
        categories.add(section1);
        categories.add(section2);
        categories.add(section3);
        categories.add(section4);
        categories.add(section5);
        categories.add(section6);
        categories.add(section7);
        categories.add(section8);
        categories.add(section9);
        categories.add(section10);
        categories.add(section11);
        categories.add(section12);
        categories.add(section13);
        categories.add(section14);
        categories.add(section15);
        categories.add(section16);
        categories.add(section17);

        // One request per category, so opening the page issues 17 requests in parallel.
        for (String category : categories) {
            ExploreCategoryPojo exploreCategoryPojo = new ExploreCategoryPojo();

            exploreCategoryPojo.setHeaderTitle(category);
            ArrayList<ExploreCourses> singleItem = new ArrayList<ExploreCourses>();
            // A new service proxy is created for each category. The category name is the only
            // thing that differs between calls.
            ExploreCoursesDataInterface dataInterface = ApiClient.getRetrofit().create(ExploreCoursesDataInterface.class);
            Call<ArrayList<ExploreCourses>> exploreCategories = dataInterface.getExploreData(category);

            exploreCategories.enqueue(new Callback<ArrayList<ExploreCourses>>() {
                @Override
                public void onResponse(Call<ArrayList<ExploreCourses>> call, Response<ArrayList<ExploreCourses>> response) {

                    // Courses are appended in the order the server returns them; an error status
                    // has no body and leaves the section empty.
                    if (response.body() != null) {
                        for (ExploreCourses courses : response.body()) {
                            singleItem.add(courses);
                        }
                    }

                    // Every successful response posts its own 2000 ms delay on the main thread.
                    // With 17 categories up to 17 of these runnables run. The first one, 2 seconds
                    // after the earliest response, already hides the spinner, and the later ones
                    // repeat the same visibility settings.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            container.setVisibility(View.VISIBLE);
                        }
                    }, 2000);

                    // Called on every response, including an empty or error one, so the list
                    // redraws after each category returns.
                    adapter.notifyDataSetChanged();
                }

                // A failed category keeps an empty section; the list is shown and the user told
                // once, by the failure that hides the progress bar.
                @Override
                public void onFailure(Call<ArrayList<ExploreCourses>> call, Throwable t) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        Toast.makeText(ExploreCoursesActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                }
            });

            // The list is attached to the section right away, while still empty. The callback
            // above adds courses to this same local list later.
            exploreCategoryPojo.setAllItemsInSection(singleItem);

            // The add happens in loop order, so section order follows the category list rather
            // than response order.
            allSections.add(exploreCategoryPojo);
        }

    }

    /**
     * NEW_TASK with CLEAR_TASK removes this and every other activity in the task before the home
     * screen starts. super then finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HomeBeforeLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);

        // Tapping search starts CourseListActivity and finishes this screen, so back from the
        // course list does not return here. Returning true marks the click as handled.
        MenuItem mSearch = menu.findItem(R.id.action_search);
        mSearch.setOnMenuItemClickListener(item -> {

            //Call CourseListActivity when search is clicked

            Intent intent = new Intent(getApplicationContext(), CourseListActivity.class);
            startActivity(intent);
            finish();

            return true;
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only delegates; the menu is not changed before display.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
