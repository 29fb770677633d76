/*
 * Works out where the user is before showing training programs for a course. First it GETs the
 * caller's IP from show_ip.php. Then it POSTs that IP to ip_detect.php and parses a JSON array of
 * city and country entries. Each entry leads to sendDetailsTofetchPrograms. That method opens
 * ProgramTraining with the country and city saved in preferences, or else shows the
 * SelectCountryCity dialog. A network failure at either lookup, or a "Not_detected" reply, also
 * ends in that dialog.
 */
package com.altetra.module.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.altetra.module.R;
import com.altetra.module.fragments.SelectCountryCity;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.PrefUtils;
import com.altetra.module.networks.SingleTonRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPSAccessActivity extends AppCompatActivity {

    ProgressBar progressBarGPS;
    /**
     * Read from preferences in onCreate and passed to the dialog when a lookup fails or the IP is
     * not detected.
     */
    private String course_name = "";
    /**
     * Set in sendDetailsTofetchPrograms from the saved "city_country_already_present" flag.
     */
    Boolean alreadyPresent = false;

    // Either lookup failing: the user is told and picks country and city in the dialog, as for an
    // undetected address.
    private final Response.ErrorListener lookupFailed = error -> {
        progressBarGPS.setVisibility(View.GONE);
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        askCountryAndCity(course_name);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpsaccess);

        progressBarGPS = findViewById(R.id.progressBarGPS);

        progressBarGPS.setVisibility(View.VISIBLE);

        SharedPreferences preference = getSharedPreferences(PrefUtils.File, MODE_PRIVATE);
        // The default is null when no course name was saved, and null is then passed on to the
        // dialog or the next screen.
        course_name = preference.getString("course_name", null);
        Log.d("DEVLOG", "Password " + course_name);

        // The response body, the IP as the server sees it, is passed as-is to the next lookup.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiClient.BASE_URL + "show_ip.php",
                response -> {
                    fetchCityId(response);
                    Log.d("DEVLOG", "IP Address " + response);

                }, lookupFailed);

        // Disables Volley's response cache, so every launch asks the server for the current IP.
        stringRequest.setShouldCache(false);
        SingleTonRequestQueue.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void fetchCityId(String requestfor_ip) {
        Log.d("DEVLOG ", "Entering into Fetching Part " + requestfor_ip);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClient.BASE_URL + "ip_detect.php",
                response -> {
                    //Show the fragment if the IP Address is not detected or some error occured
                    if (response.equals("Not_detected")) {
                        askCountryAndCity(course_name);
                    } else {
                        try {
                            // An empty array runs no iteration and a JSONException is only
                            // printed. In both cases the spinner stays visible and no screen or
                            // dialog opens.
                            final JSONArray jsonarray = new JSONArray(response);

                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject objArray = jsonarray.getJSONObject(i);
                                String city_name = objArray.getString("city_name");
                                String country_name = objArray.getString("country_name");
                                String country_ID = objArray.getString("country_id");

                                Log.d("DEVLOG", "City Name in GPSAccessActivity " + city_name);
                                Log.d("DEVLOG", "Country Name  in GPSAccessActivity " + country_name);
                                Log.d("DEVLOG", "Country ID in GPSAccessActivity " + country_ID);

                                // Called once per array element. The detected city and country ID
                                // are only logged; sendDetailsTofetchPrograms uses the detected
                                // country name for an emptiness check.
                                sendDetailsTofetchPrograms(city_name, country_name, country_ID);
                                progressBarGPS.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, lookupFailed) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameter = new HashMap<String, String>();

                // The IP string from show_ip.php is posted unchanged as the "ip" form field.
                parameter.put("ip", requestfor_ip);
                return parameter;
            }
        };

        stringRequest.setShouldCache(false);
        SingleTonRequestQueue.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Re-reads the course name rather than using the field, with the same key and default.
     */
    private void sendDetailsTofetchPrograms(String city_name, String country_name, String country_ID) {


        String Course_Name = "";

        SharedPreferences preference = getSharedPreferences(PrefUtils.File, MODE_PRIVATE);
        Course_Name = preference.getString("course_name", null);

        // A separate preferences file holds the saved flag, country_id and city_name. Missing keys
        // read as false and null.
        SharedPreferences alreadyPresent_city_country = getSharedPreferences(PrefUtils.save_country_city, MODE_PRIVATE);
        alreadyPresent = alreadyPresent_city_country.getBoolean("city_country_already_present", false);
        String already_present_country_ID_case = alreadyPresent_city_country.getString("country_id", null);
        String already_present_city_case = alreadyPresent_city_country.getString("city_name", null);

        Log.d("DEVLOG", "Already Present " + alreadyPresent);
        Log.d("DEVLOG", "Country _ID " + already_present_country_ID_case);
        Log.d("DEVLOG", "City In Already Present " + already_present_city_case);
        Log.d("DEVLOG", "Course Name " + Course_Name);
        // When the flag is true, the saved values are forwarded as-is without further checks.
        if (alreadyPresent) {


            Intent id_city = new Intent(this, ProgramTraining.class);
            id_city.putExtra("country_id", already_present_country_ID_case);
            id_city.putExtra("city_name", already_present_city_case);
            id_city.putExtra("course_name", Course_Name);
            startActivity(id_city);
            finish();
            return;
        }

        // This branch needs a saved city that is non-null, non-empty and not the text "null", a
        // saved country ID that is neither "null" nor empty, and a non-empty detected country
        // name. For example, a saved city stored as "null" falls through to the dialog.
        if (already_present_city_case != null && !already_present_city_case.isEmpty() && !already_present_city_case.equals("null") && !already_present_country_ID_case.equals("null") && !already_present_country_ID_case.isEmpty() && !country_name.isEmpty()) {


            Intent id_city = new Intent(this, ProgramTraining.class);
            id_city.putExtra("country_id", already_present_country_ID_case);
            id_city.putExtra("city_name", already_present_city_case);
            id_city.putExtra("course_name", Course_Name);
            startActivity(id_city);
            finish();

        } else {

            askCountryAndCity(Course_Name);
        }
    }

    /**
     * Opens the country and city dialog for the gps flow with this course name.
     */
    private void askCountryAndCity(String courseName) {
        SelectCountryCity selectCountryCity = new SelectCountryCity();
        Bundle bundle = new Bundle();
        bundle.putBoolean("gps_page", true);
        bundle.putString("course_name", courseName);
        selectCountryCity.setArguments(bundle);
        selectCountryCity.show(getSupportFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * finish followed by super closes this screen. No other screen is started, unlike the search
     * and explore pages.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
