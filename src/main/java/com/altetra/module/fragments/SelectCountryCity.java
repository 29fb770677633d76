/*
 * Shows a dialog where the user picks a country and then one of its cities, and opens
 * ProgramTraining with the choice. fetchCountry loads countries with a Volley GET into
 * countryList, which backs the country spinner. Picking a country saves it to the
 * save_country_city preferences file and schedules fetchCity. fetchCity loads that country's
 * cities into the city spinner through Retrofit and attaches the submit handler. Picking a city
 * saves it to the same file, and submit reads the saved country id and city name back rather than
 * the spinners. Volley and Retrofit callbacks run on the main thread, so onCreateView always
 * finishes before either callback can touch the adapters or views it creates.
 */
package com.altetra.module.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altetra.module.R;
import com.altetra.module.activities.ProgramTraining;
import com.altetra.module.adapters.CityAdapter1;
import com.altetra.module.adapters.CountryAdapter1;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.CityDataInterface;
import com.altetra.module.networks.PrefUtils;
import com.altetra.module.networks.SingleTonRequestQueue;
import com.altetra.module.pojo.City;
import com.altetra.module.pojo.Country;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import static android.content.Context.MODE_PRIVATE;

public class SelectCountryCity extends DialogFragment {
    /**
     * Endpoint that returns the country list as a JSON array of objects with country_name and
     * country_id.
     */
    private static final String COUNTRY_URL = ApiClient.BASE_URL + "country_list.php";
    private static final String COUNTRY_ID_KEY = "country_id";
    private static final String CITY_NAME_KEY = "city_name";
    private static final String COURSE_NAME_KEY = "course_name";
    private ArrayList<Country> countryList = new ArrayList<>();
    private Spinner city_spinner;
    private CountryAdapter1 countryAdapter;
    private Button submit_country_city;
    private CityAdapter1 cityAdapter;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; it delays and cancels city fetches.
     */
    private final Handler handler = new Handler();
    /**
     * The latest city request, kept so that a new country selection can cancel it while it is
     * still running.
     */
    private Call<ArrayList<City>> cityCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request is only queued here; its response cannot arrive before countryAdapter is
        // assigned below, because delivery happens on this same main thread after this method
        // returns.
        fetchCountry();
        View dialogView = inflater.inflate(R.layout.fragment_select_country_city, container, false);
        submit_country_city = dialogView.findViewById(R.id.submit_id);
        Spinner countrySpinner = dialogView.findViewById(R.id.countryList);
        city_spinner = dialogView.findViewById(R.id.cityList);


        // The adapter wraps the countryList instance itself, so rows that fetchCountry adds later
        // appear after notifyDataSetChanged.
        countryAdapter = new CountryAdapter1(Objects.requireNonNull(getActivity()), countryList);
        countrySpinner.setAdapter(countryAdapter);
        countryAdapter.notifyDataSetChanged();

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Country country = (Country) countryAdapter.getItem(position);
                countryAdapter.notifyDataSetChanged();
                // Country name and id go into the save_country_city file; the submit handler reads
                // country_id back from it.
                SharedPreferences mySharePref = Objects.requireNonNull(getActivity()).getSharedPreferences(PrefUtils.save_country_city, MODE_PRIVATE);
                SharedPreferences.Editor myEditor = mySharePref.edit();
                myEditor.putString("country_name", country.getCountry_name());
                myEditor.putString("country_id", country.getCountry_id());
                // A city saved for an earlier country no longer applies.
                myEditor.remove(CITY_NAME_KEY);
                myEditor.apply();
                // Each selection posts its own fetch one second later and cancels the earlier
                // country's pending or running fetch, so the city spinner shows this country's
                // cities.
                handler.removeCallbacksAndMessages(null);
                if (cityCall != null) cityCall.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchCity(country.getCountry_id());
                    }
                }, 1000);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return dialogView;
    }


    /**
     * The click listener attached at the end is replaced on every call, so submit does nothing
     * until the first country has been selected and its one-second delay has passed.
     */
    private void fetchCity(final String country_id) {
        Retrofit retrofit = ApiClient.getRetrofit();
        CityDataInterface cityDataInterface = retrofit.create(CityDataInterface.class);
        // Stored in the field before enqueueing so that the next selection can cancel this
        // request.
        cityCall = cityDataInterface.getCityData(String.valueOf(country_id));
        cityCall.enqueue(new Callback<ArrayList<City>>() {
            @Override
            public void onResponse(Call<ArrayList<City>> call, Response<ArrayList<City>> response) {
                final ArrayList<City> cityArrayList = response.body();
                // A new adapter on each response replaces the previous country's cities in the
                // spinner instead of appending to them.
                cityAdapter = new CityAdapter1(Objects.requireNonNull(getActivity()), cityArrayList);
                city_spinner.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        City city = (City) cityAdapter.getItem(position);
                        cityAdapter.notifyDataSetChanged();
                        SharedPreferences mySharePref = getActivity().getSharedPreferences(PrefUtils.save_country_city, MODE_PRIVATE);
                        SharedPreferences.Editor myEditor = mySharePref.edit();
                        // Sets city_country_already_present to true together with the city name;
                        // of this file's code, only this handler writes that flag.
                        myEditor.putString("city_name", city.getCity_name());
                        myEditor.putBoolean("city_country_already_present", true);
                        myEditor.apply();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void onFailure(Call<ArrayList<City>> call, Throwable t) {

            }
        });
        submit_country_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = getArguments();
                // Requires arguments, because bundle is dereferenced without a check; course_name
                // is used only on the gps_page path.
                String course_name = bundle.getString(COURSE_NAME_KEY);
                Boolean from_gps_page = bundle.getBoolean("gps_page");
                SharedPreferences sharedPref = Objects.requireNonNull(getActivity()).getSharedPreferences(PrefUtils.save_country_city, MODE_PRIVATE);
                // The values come from preferences, not from the spinners. If no city has been
                // picked since the last country change, city_name was removed and arrives as null.
                String get_country_id = sharedPref.getString(COUNTRY_ID_KEY, null);
                String get_city_name = sharedPref.getString(CITY_NAME_KEY, null);
                // When gps_page is true, the course name comes from the fragment arguments.
                // Otherwise it is read from the PrefUtils.File preferences under course_name. Both
                // paths send the same three extras.
                if (from_gps_page) {
                    Log.d("MORGAN", "____SHARED PREFRENCES PAGE_____");
                    Log.d("MORGAN", "__Product Select Country City____in Fragment");
                    Log.d("MORGAN", "City Name " + get_city_name);
                    Log.d("MORGAN", "Country ID " + get_country_id);
                    Log.d("MORGAN", "Course Name " + course_name);
                    Intent intent = new Intent(getActivity(), ProgramTraining.class);
                    intent.putExtra(CITY_NAME_KEY, get_city_name);
                    intent.putExtra(COUNTRY_ID_KEY, get_country_id);
                    intent.putExtra(COURSE_NAME_KEY, course_name);
                    startActivity(intent);
                } else {
                    Log.d("MORGAN", "_____SHARED PREFRENCES PAGE_____");
                    Log.d("MORGAN", "City Name " + get_city_name);
                    Log.d("MORGAN", "Country ID " + get_country_id);
                    Log.d("MORGAN", "Course Name " + course_name);
                    String get_course_name = getActivity().getSharedPreferences(PrefUtils.File, MODE_PRIVATE).getString(COURSE_NAME_KEY, null);
                    Intent intent = new Intent(getActivity(), ProgramTraining.class);
                    intent.putExtra(CITY_NAME_KEY, get_city_name);
                    intent.putExtra(COUNTRY_ID_KEY, get_country_id);
                    intent.putExtra(COURSE_NAME_KEY, get_course_name);
                    startActivity(intent);
                }
                // Dismissing after startActivity closes the dialog, so returning from
                // ProgramTraining does not show it again.
                Objects.requireNonNull(getDialog()).dismiss();
            }
        });


    }

    private void fetchCountry() {
        // Each element must have country_name and country_id. A missing key throws JSONException,
        // which stops the loop but keeps the countries already added.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SelectCountryCity.COUNTRY_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray allCountry = new JSONArray(response);
                    for (int i = 0; i < allCountry.length(); i++) {
                        JSONObject countryObject = allCountry.getJSONObject(i);
                        String countryName = countryObject.getString("country_name");
                        String countryId = countryObject.getString("country_id");
                        Country country = new Country(countryName, countryId);
                        // Rows are appended, never cleared, so calling this twice on the same
                        // fragment would list every country twice.
                        countryList.add(country);
                        countryAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // With caching off, every time the dialog opens the list is fetched from the server.
        stringRequest.setShouldCache(false);
        SingleTonRequestQueue.getInstance(Objects.requireNonNull(getActivity())).addToRequestQueue(stringRequest);
    }


}
