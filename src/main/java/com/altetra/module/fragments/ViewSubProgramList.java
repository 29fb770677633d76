/*
 * Shows a dialog listing the programs under one sub-category. onCreateView reads reg_sub_cat_id
 * from the arguments and passes it to getSubCatProgramsDetails, which POSTs it to
 * practice_test_intro.php. The JSON array in the reply is turned into ListOfProgram rows appended
 * to programArrayList, the list the RecyclerView adapter wraps. The request is queued before the
 * adapter exists, but Volley delivers the reply on the main thread after onCreateView returns, so
 * the adapter is always set by then.
 */
package com.altetra.module.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altetra.module.R;
import com.altetra.module.adapters.ProgramSubSubCatAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.SingleTonRequestQueue;
import com.altetra.module.pojo.ListOfProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewSubProgramList extends DialogFragment {
    RecyclerView recyclerView;
    ProgramSubSubCatAdapter subSubCatAdapter;
    private String TAG = "DIAOLOG FRAGMENT";
    /**
     * Shared with the adapter by reference; rows are appended and never cleared.
     */
    List<ListOfProgram> programArrayList = new ArrayList<>();
    private String PROGRAM_SUB_CAT_URL = ApiClient.BASE_URL + "practice_test_intro.php";
    LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "Enter Into Dialog Fragment");
        // Missing arguments are caught here, so the dialog still opens with an empty list and no
        // request is sent.
        try {
            String reg_id = getArguments().getString("reg_sub_cat_id");
            getSubCatProgramsDetails(reg_id);
            Log.d(TAG, "REGISTERATION NO " + reg_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View dialogView = inflater.inflate(R.layout.fragment_view_sub_program_list, container, false);
        recyclerView = dialogView.findViewById(R.id.program_sub_cat_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        subSubCatAdapter = new ProgramSubSubCatAdapter(getActivity(), programArrayList);
        recyclerView.setAdapter(subSubCatAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The title applies to the dialog window; when the fragment is embedded without a dialog,
        // getDialog is null and this throws.
        Objects.requireNonNull(getDialog()).setTitle("dialog");
        
        return dialogView;
    }

    private void getSubCatProgramsDetails(final String reg_no) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PROGRAM_SUB_CAT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each element needs reg_sub_sub_cat_id, reg_sub_sub_cat_name, course_intro
                    // and test_duration.
                    JSONArray allList = new JSONArray(response);
                    // A missing key throws JSONException and ends the loop; rows already added
                    // stay and the user is told.
                    for (int i = 0; i < allList.length(); i++) {
                        JSONObject jsonObject = allList.getJSONObject(i);
                        String reg_sub_sub_cat_id = jsonObject.getString("reg_sub_sub_cat_id");
                        String reg_sub_sub_cat_name = jsonObject.getString("reg_sub_sub_cat_name");
                        String course_intro = jsonObject.getString("course_intro");
                        String testDuration = jsonObject.getString("test_duration");
                        Log.d(TAG, "REG SUB CAT " + reg_sub_sub_cat_id);
                        Log.d(TAG, "REG_SUB_NAME " + reg_sub_sub_cat_name);
                        Log.d(TAG, "COURSE NAME " + course_intro);
                        Log.d(TAG, "TEST DURATION " + testDuration);

                        ListOfProgram listOfProgram = new ListOfProgram(reg_sub_sub_cat_id, reg_sub_sub_cat_name, course_intro, testDuration);
                        programArrayList.add(listOfProgram);
                        // The adapter is notified after each row, so the list fills in as the
                        // array is read.
                        subSubCatAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The toast is shown only while the fragment is attached, because getActivity
                    // is null once it has been detached.
                    if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("reg_sub_cat_id", reg_no);
                Log.d(TAG, "Registration Number " + reg_no);
                return params;

            }
        };
        // With caching off, the list is fetched again every time the dialog is opened.
        stringRequest.setShouldCache(false);
        SingleTonRequestQueue.getInstance(Objects.requireNonNull(getActivity())).addToRequestQueue(stringRequest);
    }

}
