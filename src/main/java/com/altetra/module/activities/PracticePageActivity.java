/*
 * Introduces a practice test. The intent extras supply the test name, description and duration
 * shown on screen, and a Volley POST fetches intro records for the category id stored in the "GET
 * ID" preferences, collecting them into practicePagesList as PracticePage objects. Tapping start
 * inserts a test-session row through DbHelper with the program name from the "PROGRAM_NAME"
 * preferences, then reads a session id back and stores it in the "SESSION_ID" preferences.
 */
package com.altetra.module.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.altetra.module.R;
import com.altetra.module.helper.DbHelper;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.pojo.PracticePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PracticePageActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Static, so the endpoint is built once from ApiClient.BASE_URL when the class loads.
     */
    private static String PRACTICE_URL = ApiClient.BASE_URL + "practice_test_intro.php";

    TextView mShowHeader, mShowDuration;
    TextView mCourseIntro;
    List<PracticePage> practicePagesList = new ArrayList <>();
    private static String TAG = "PracticePageActivity";

    Button mstartExam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_practice_page);

        // The start-exam lambda below captures this local, which works because it is never
        // reassigned.
        DbHelper dbHelper = DbHelper.getInstance(PracticePageActivity.this);

        toolbar = findViewById(R.id.toolbar_practice_test);
        mShowHeader = findViewById(R.id.register_sub_sub_category_name);
        mCourseIntro = findViewById(R.id.course_intro);
        mShowDuration = findViewById(R.id.show_duration);
        mstartExam = findViewById(R.id.start_exam);

        Intent intent = getIntent();
        // Missing extras give null, and a null passed to setText below leaves that field blank.
        final String reg_sub_sub_cat_name = intent.getStringExtra("reg_sub_sub_cat_name");
        Log.d("PRACTICE PAGE", "NAME OF PROGRAM " + reg_sub_sub_cat_name);
        final String reg_sub_sub_cat = intent.getStringExtra("reg_sub_sub_cat");
        Log.d("PRACTICE PAGE", "CATEGRORY ID " + reg_sub_sub_cat);
        final String reg_sub_id = intent.getStringExtra("reg_sub_id");

        final String course_description = intent.getStringExtra("course_description");
        final String course_duration = intent.getStringExtra("course_duration");

        mShowHeader.setText(reg_sub_sub_cat_name);
        mCourseIntro.setText(course_description);
        mShowDuration.setText(course_duration);

        Log.d(TAG, "reg_sub sub_cat " + reg_sub_sub_cat);

        // The id sent to the server comes from these preferences, not from the reg_sub_id extra
        // read above.
        SharedPreferences prefs1 = getSharedPreferences("GET ID", MODE_PRIVATE);
        String get_reg_sub_id = prefs1.getString("reg_sub_cat_id", null);

            Log.d(TAG, "reg_sub " + get_reg_sub_id);

            fetchDatafromServer(get_reg_sub_id);

        mstartExam.setOnClickListener(view -> {


                SharedPreferences pref = getSharedPreferences("PROGRAM_NAME", MODE_PRIVATE);
                String program_name = pref.getString("program_name", null);
                Log.d("TAG", "TABLE TEST_SESSION INSERT " + program_name + " " + reg_sub_sub_cat_name +
                        " " + reg_sub_sub_cat);
                // The row is inserted before selectIdForSession is called, and the id that call
                // returns is what gets saved below.
                dbHelper.insetTestSessionData(program_name, reg_sub_sub_cat_name, reg_sub_sub_cat);

                String session_id = dbHelper.selectIdForSession();
                SharedPreferences.Editor editor = getSharedPreferences("SESSION_ID", MODE_PRIVATE).edit();
                editor.putString("session_id", session_id);
                editor.apply();

        });

    }

    private void fetchDatafromServer(final String get_reg_sub_id) {

        // A new RequestQueue is created on each call instead of the shared SingleTonRequestQueue
        // used elsewhere.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, PRACTICE_URL, new Response.Listener <String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a top-level JSON array; an object or plain error text
                    // throws JSONException and adds nothing.
                    JSONArray jsonArray = new JSONArray(response);

                    // A missing key in any element throws and ends the loop, keeping only earlier
                    // elements; with three elements where the second lacks test_duration, the list
                    // holds just the first.
                    for(int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String reg_sub_sub_cat_id = jsonObject.getString("reg_sub_sub_cat_id");
                        String reg_sub_sub_cat_name = jsonObject.getString("reg_sub_sub_cat_name");

                        String course_intro = jsonObject.getString("course_intro");
                        String test_duration = jsonObject.getString("test_duration");

                        PracticePage practicePage = new PracticePage(reg_sub_sub_cat_id, reg_sub_sub_cat_name,
                                course_intro, test_duration);

                        practicePagesList.add(practicePage);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, volleyError -> {

        }
        ){
            @Override
            protected Map <String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap <>();
                parameters.put("reg_sub_cat_id", get_reg_sub_id);



                return parameters;
            }
        };


        // With caching off, Volley skips its disk cache for this request, so each call goes to the
        // network.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();

    }

}
