/*
 * Shows the signed-in user's registered courses in a searchable list, with a navigation drawer
 * that offers logging out. onCreate reads the user id from the launching intent and sets up the
 * toolbar, drawer and list. It then calls getProgramsFromServer, which posts that id with Volley,
 * appends each course from the JSON reply to the list the adapter already holds, and asks the
 * adapter to redraw. Typing in the search view filters the adapter. Choosing log out in the
 * drawer, or pressing back, clears the LOGIN_DETAILS preferences and opens LoginActivity.
 */
package com.altetra.module.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.altetra.module.R;
import com.altetra.module.adapters.ProgramAdapter;
import com.altetra.module.helper.CustomProgressBar;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.pojo.Program;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity{
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private Toolbar mtoolbar;
    private DrawerLayout mDrawerLayout;
    private SearchView searchView;
    private NavigationView navigationView;
    RecyclerView rvPrograms;
    String user_id="";

    /**
     * Static, so one holder is shared by every instance of this activity; each onCreate replaces
     * it with a new one.
     */
    private static CustomProgressBar progressBar;


    /**
     * Endpoint that receives the user id as a POST form field; the response handler below reads
     * its reply as a JSON array of courses.
     */
    private String REGISTER_COURSE_LIST_URL = ApiClient.BASE_URL + "register_course_list.php";
    private String TAG = HomeActivity.class.getSimpleName();
    ProgramAdapter programAdapter;
    ArrayList<Program> programArrayList;
    LinearLayoutManager linearLayoutManager;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Replaces the empty default; getStringExtra gives null when the launching intent has no
        // "user_login_id" extra, and getParams later sends this value.
        user_id = getIntent().getStringExtra("user_login_id");
        // Home Screen ToolBar Created
        mtoolbar = findViewById(R.id.home_screen_toolbar);
        setSupportActionBar(mtoolbar);
        mtoolbar.setTitleTextColor(Color.WHITE);
        mtoolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        // The listener is on the whole toolbar, so a tap anywhere on it, not only on the arrow,
        // closes this screen.
        mtoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Drawer Layout Enabled for Main Page
        mDrawerLayout = findViewById(R.id.drawerlayout);
        // The two string resources are the accessibility descriptions for the open and closed
        // drawer states; syncState then matches the toolbar indicator to the drawer's current
        // state.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,R.string.open,R.string.close) ;
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        mActionBarDrawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*
        Initialize the progress bar and display
         */
        progressBar = new CustomProgressBar();
        // Shown while onCreate runs; getProgramsFromServer, called at the end of onCreate,
        // dismisses it before the request is queued.
        progressBar.show(HomeActivity.this, "Loading..");



        //Set Action bar title
        getSupportActionBar().setTitle("My Courses");

        //Navigation View
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setItemIconTintList(null);

        // Handles every drawer item. Log out wipes the stored login and starts LoginActivity, then
        // any item closes the drawer; returning true marks the item as selected.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            if(menuItem.getItemId() == R.id.log_out){
                SharedPreferences preferences = getSharedPreferences("LOGIN_DETAILS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.apply();
                Intent intent = new Intent(HomeActivity.this,LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back from the login screen cannot return here.
                finishAffinity();
            }

            // Looks up the same drawer the field already holds; the local name shadows the field.
            DrawerLayout mDrawerLayout = findViewById(R.id.drawerlayout);
            mDrawerLayout.closeDrawer(Gravity.START);


            return true;
        });


        /*
        Recycler View for the Recycler View
         */
        rvPrograms = findViewById(R.id.rv_icert_programs);
        // This one list object is shared with the adapter, and getProgramsFromServer appends to it
        // in place; assigning a new list here later would leave the adapter showing the old one.
        programArrayList = new ArrayList<Program>();
        programAdapter = new ProgramAdapter(this,programArrayList);
        rvPrograms.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // resizing itself on updates.
        rvPrograms.setHasFixedSize(true);
        rvPrograms.setAdapter(programAdapter);
        rvPrograms.setItemAnimator(new DefaultItemAnimator());
        rvPrograms.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        programAdapter.notifyDataSetChanged();
        // Must run after the adapter is attached, since the response handler adds to
        // programArrayList and notifies programAdapter.
        getProgramsFromServer();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Search Functionality
        searchView = findViewById(R.id.search_programs);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every change, including deletions, so the list is refiltered on each
                // keystroke.
                programAdapter.getFilter().filter(newText);
                return true;
            }
        });

        return true;

    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The drawer toggle consumes the home button press and opens or closes the drawer; other
        // items fall through to the default handling.
        if (mActionBarDrawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

     private void getProgramsFromServer() {
        /*
        Dismiss the dialog before the server request
         */
         progressBar.getDialog().dismiss();
        // A new request queue is created on each call.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        // POSTs the form fields from getParams; the listener runs on the main thread with the raw
        // reply body.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, REGISTER_COURSE_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("PROGRAMS", "REGISTERED WITH USER ID "+user_id);
                Log.d("PROGRAMS", "RESPONSE "+response);

                /*
                Store the response in the ArrayList
                 */
                try {
                    // A reply that is not a JSON array throws here, and the catch leaves the list
                    // empty and unrefreshed.
                    JSONArray programJsonArray = new JSONArray(response);
                    for(int i=0;i<programJsonArray.length();i++){
                        JSONObject programObject = programJsonArray.getJSONObject(i);
                        // getString throws when a key is missing; the loop then stops, items
                        // already added stay in the list, and the two adapter calls below are
                        // skipped.
                        String courseName = programObject.getString("course_name");
                        String courseStartDate = programObject.getString("course_start_date");
                        String courseEndDate = programObject.getString("course_exp_date");
                        String courseImageUrl = programObject.getString("image_url");
                        // The constructor takes image URL, start date, end date and name, in that
                        // order, not the order they are read.
                        Program program = new Program(courseImageUrl,courseStartDate,courseEndDate,courseName);
                        // The list is not cleared first, so if this handler ran twice each course
                        // would appear twice.
                        programArrayList.add(program);
                    }

                    // Runs once after the whole array is added, then notifyDataSetChanged redraws
                    // all rows in one pass.
                    programAdapter.updateSearchedList();
                    programAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley sends this map form-encoded in the POST body; user_id is whatever came
                // from the intent extra.
                params.put("user_id", user_id);

                return params;

            }

        };
        // Turns off Volley's response cache so every call reaches the server.
        mStringRequest.setShouldCache(false);
        mRequestQueue.add(mStringRequest);



    }

    /**
     * Closes the start drawer and reports the item as handled, whatever item was chosen.
     */
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        item.getItemId();

            DrawerLayout mDrawerLayout = findViewById(R.id.drawerlayout);
            mDrawerLayout.closeDrawer(Gravity.START);
            return true;


         }

    // Back press logs the user out and returns to the login screen
    @Override
    public void onBackPressed() {

        Intent backToLoginIntent = new Intent(HomeActivity.this,LoginActivity.class);

        //Clearing the shared preferences very important to remove
        //User id From the Shared Preferences
        SharedPreferences preferences = getSharedPreferences("LOGIN_DETAILS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
        backToLoginIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
        backToLoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backToLoginIntent);
        // Ends this activity and those below it with the same affinity, leaving the login screen
        // on top.
        finishAffinity();

    }
}
