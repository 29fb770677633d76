/*
 * Shows the full course list with a search box, or forwards to ProgramTraining when a course,
 * country and city have already been chosen. onCreate records if_course_page in the FILE
 * preferences. Then, when online, it runs callNetWork for the toolbar, search and the
 * forward-or-list decision, and fetchServerData for the course_list.php request. That request's
 * callback fills the shared courseList, which the CourseAdapter built in fetchRecyclerview
 * displays and filters. The progress dialog opened in callNetWork is dismissed by the callbacks,
 * or by onPause when the screen leaves.
 */
package com.altetra.module.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.altetra.module.R;
import com.altetra.module.adapters.CourseAdapter;
import com.altetra.module.helper.DialogsUtils;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.PrefUtils;
import com.altetra.module.networks.SingleTonRequestQueue;
import com.altetra.module.pojo.CourseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListActivity extends AppCompatActivity {

    private static final String COURSE_LIST_URL = ApiClient.BASE_URL + "course_list.php";
    List<CourseList> courseList = new ArrayList<>();
    RecyclerView course_recyclerview;
    LinearLayoutManager linearLayoutManager;
    CourseAdapter courseAdapter;
    SearchView searchView;
    ProgressDialog progressDialog;
    Toolbar courseListToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        SharedPreferences preferences = getSharedPreferences("FILE", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Written before the connectivity check, so the flag is set even when the no-internet
        // layout is shown.
        editor.putBoolean("if_course_page",true);
        editor.apply();

        if (isOnline()) {
            callNetWork();
            // Both run in this order; the request is queued even when callNetWork forwards to
            // ProgramTraining.
            fetchServerData();
        }
        else
            {
            setContentView(R.layout.activity_no_internet_connection);
            Button tryAgain = findViewById(R.id.btn_try_again_no_internet);
            tryAgain.setOnClickListener(v->{
                Intent intent = new Intent(getApplicationContext(), HomeBeforeLoginActivity.class);
                startActivity(intent);
                finish();

            });
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            }
    }

    private void callNetWork() {

        progressDialog = DialogsUtils.showProgressDialog(this, "Loading Please Wait");
        courseListToolbar = findViewById(R.id.courseList_screen_toolbar);
        courseListToolbar.setTitle(getString(R.string.all_courses));
        courseListToolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        courseListToolbar.setNavigationOnClickListener(v -> finish());
        searchView = findViewById(R.id.search_courseList);
        searchView.setQueryHint("Search Here..");
        // Expands the field, then drops the focus that expanding gives it.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The adapter filters on every keystroke; submit returns false, leaving the
                // default submit handling.
                courseAdapter.getFilter().filter(newText);
                return true;
            }
        });



        /* Check Values Available On Shared Preferences*/
        SharedPreferences preferences1 = getSharedPreferences(PrefUtils.save_country_city, MODE_PRIVATE);

        String country_id = preferences1.getString("country_id", null);
        String city_name = preferences1.getString("city_name", null);


        SharedPreferences preferences = getSharedPreferences(PrefUtils.File, MODE_PRIVATE);
        String COURSE_NAME_new = preferences.getString("course_name", null);
        // All three values must be saved for the forward; if any is missing the list is set up
        // instead.
        if (COURSE_NAME_new != null && country_id != null && city_name != null)
        {
            Intent intent = new Intent(this, ProgramTraining.class);
            startActivity(intent);
            // finish() removes this screen, so back from ProgramTraining does not return here.
            finish();
        }
        else
        {
            fetchRecyclerview();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    private void fetchServerData() {

        StringRequest request = new StringRequest(Request.Method.GET, COURSE_LIST_URL,
                response ->
                {
                    // no list was built when the screen moved on to ProgramTraining
                    if (courseAdapter == null) return;
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Each element must carry course_name, image_url and learners; a missing
                        // key throws JSONException, which stops the loop and keeps the rows parsed
                        // so far in courseList.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String COURSE_NAME = jsonObject.getString("course_name");

                            String IMAGE_URL = jsonObject.getString("image_url");
                            String LEARNERS = jsonObject.getString("learners");


                            CourseList courseLists = new CourseList(COURSE_NAME,IMAGE_URL,LEARNERS);
                            courseList.add(courseLists);

                            if (courseList != null)
                            {
                                courseAdapter.updateCourseSearchedList();
                            }

                            // Called per item, so the dialog closes after the first parsed course;
                            // an empty array never reaches it and leaves the dialog open until
                            // onPause.
                            progressDialog.dismiss();

                        }
                        // One refresh after the loop shows every row added above.
                        courseAdapter.notifyDataSetChanged();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
                    progressDialog.dismiss();
                    Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        });
        // Caching lets Volley answer a repeat of this GET from its cache.
        request.setShouldCache(true);
        SingleTonRequestQueue.getInstance(this).addToRequestQueue(request);
    }

    private void fetchRecyclerview() {
        course_recyclerview = findViewById(R.id.course_recyclerview);
        linearLayoutManager = new LinearLayoutManager(this);
        courseAdapter = new CourseAdapter(courseList, this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        course_recyclerview.addItemDecoration(dividerItemDecoration);
        course_recyclerview.setLayoutManager(linearLayoutManager);
        course_recyclerview.setHasFixedSize(true);
        course_recyclerview.setAdapter(courseAdapter);
        course_recyclerview.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * Same check as in BlogActivity: a null active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
    }

    @Override
    public void onBackPressed() {

        // Back always leads to HomeBeforeLoginActivity, whichever screen opened this list.
        Intent intent = new Intent(getApplicationContext(), HomeBeforeLoginActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Null on the offline path, where no dialog was made.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onPause();
    }
}
