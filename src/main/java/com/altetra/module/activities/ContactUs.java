/*
 * Contact form screen that posts a name, phone, email and message to contact_check.php through the
 * shared Volley queue. The submit handler trims the fields, marks each missing or malformed one
 * with an error, and calls callServer only when name, phone and a valid email are present.
 * callServer shows a progress dialog, reads response_status from the JSON reply and confirms only
 * a 'Sent' status. Two flags read from preferences in onCreate decide where the back key leads.
 */
package com.altetra.module.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.altetra.module.R;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.PrefUtils;
import com.altetra.module.networks.SingleTonRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends AppCompatActivity {

    private String CONTACT_US_URL = ApiClient.BASE_URL + "contact_check.php";
    private static final String NAME_KEY = "name";
    private static final String PHONE_KEY = "phone";
    private static final String EMAIL_KEY = "email";
    private static final String MESSAGE_KEY = "message";
    private static final String alert_Dialog_message = "Thank you for your enquiry. Your message has been sent successfully.\n We will contact you soon. ";
    private static final String OK_Button = "OK";
    private static final String sent_key  = "Sent";
    private static final String RESPONSE_KEY = "response_status";
    /**
     * Static, so the values persist across instances of this screen until onCreate reads them
     * again from preferences.
     */
    private static boolean explore_page;
    private static boolean course_page;


    EditText name,phone,email,message;
    ProgressDialog progressDialog;
    Button submit;
    Toolbar contact_us_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us2);

        contact_us_toolbar = findViewById(R.id.contact_us_toolbar);
        contact_us_toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        contact_us_toolbar.setTitle(getString(R.string.contact_us));
        contact_us_toolbar.setTitleTextColor(Color.WHITE);
        contact_us_toolbar.setNavigationOnClickListener(v->finish());
        name    = findViewById(R.id.name);
        phone   = findViewById(R.id.phone);
        email   = findViewById(R.id.email);
        message = findViewById(R.id.send_message);
        submit  = findViewById(R.id.submit);

        SharedPreferences preferences = getSharedPreferences(PrefUtils.File,MODE_PRIVATE);
        // Both default to false when never written, which sends the back key to a plain finish().
        explore_page = preferences.getBoolean("if_explore_courses_page",false);
        course_page = preferences.getBoolean("if_course_page",false);

        progressDialog = new ProgressDialog(this);

        submit.setOnClickListener(v->
        {
            String name_s  = name.getText().toString().trim();
            String phone_s = phone.getText().toString().trim();
            String email_s = email.getText().toString().trim();
            String message_s = message.getText().toString().trim();
            if (TextUtils.isEmpty(name_s))
            {
                name.setError("Please Enter Your Name");
            }
            if (TextUtils.isEmpty(phone_s))
            {
                phone.setError("Please Enter Your Phone");
            }
            if (TextUtils.isEmpty(email_s))
            {
                email.setError("Please Enter Your Email");
            }
            // An empty email also fails isValidEmail, so its error text ends up as the
            // correct-address message rather than the empty-field one.
            if (!isValidEmail(email_s))
            {
                email.setError("Please Enter Correct Email Address");
            }
            // The message field is not checked, so an empty message is still sent.
            if (!name_s.isEmpty() && !email_s.isEmpty() && !phone_s.isEmpty() && isValidEmail(email_s))
            {
                callServer(name_s,phone_s,email_s,message_s);
            }

        });

    }

    private void callServer(String editname, String editphone, String editemail1, String editmessage) {

        progressDialog.setMessage("Sending Your Request Please Wait..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, CONTACT_US_URL,
                response -> {
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        String response_status_Fetch = jsonObject.getString(RESPONSE_KEY);
                        // Every parsed status, whatever its value, is shown briefly as a toast
                        // before the dialog is dismissed.
                        Toast.makeText(this, ""+response_status_Fetch, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        // Only "Sent" shows the confirmation; OK then closes the screen.
                        if (response_status_Fetch.equals(sent_key))
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialog);
                            builder.setMessage(alert_Dialog_message);
                            builder.setPositiveButton(OK_Button, (dialog, which) ->
                            {
                               finish();
                            });
                            builder.create().show();
                        }

                    }catch (JSONException e)
                    {
                        // A reply that is not JSON or lacks response_status lands here and is
                        // reported as a network error.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }

                },error ->
                {
                    // Volley errors, such as no connection, a timeout or an error status code,
                    // close the dialog and show the same message.
                    progressDialog.dismiss();
                    Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the POST body, sending the four values as form
                // fields under the keys above.
                Map<String, String> params = new HashMap<>();
                params.put(NAME_KEY,editname);
                params.put(PHONE_KEY,editphone);
                params.put(EMAIL_KEY,editemail1);
                params.put(MESSAGE_KEY,editmessage);
                return params;
            }
        };
        request.setShouldCache(false);
        SingleTonRequestQueue.getInstance(this).addToRequestQueue(request);
    }
    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onBackPressed() {
        // Explore takes priority over course when both flags are true; either target is started as
        // the root of a fresh task, clearing the activities below it.
        if (explore_page)
        {
            Intent intent = new Intent(getApplicationContext(), ExploreCoursesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);


        }
        else if (course_page)
        {
            Intent intent = new Intent(getApplicationContext(), CourseListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }
        else
        {
            finish();
        }
        // Runs on every branch, so this screen also closes after starting the new root.
        super.onBackPressed();
    }
}
