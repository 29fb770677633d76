/*
 * Shows the details of a chosen course and sends an enquiry with the user's name, phone and email
 * to the server. onCreate reads course data from intent extras and the course name from shared
 * preferences, fills the read-only views, picks the price to send and wires the send button. The
 * button validates the three fields and, only when all pass, calls functionCallServer, which posts
 * the form and course data with Volley behind a progress dialog. A "Sent" status opens a thank-you
 * alert whose OK button, like Back, goes to HomeBeforeLoginActivity.
 */
package com.altetra.module.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.altetra.module.R;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.PrefUtils;
import com.altetra.module.networks.SingleTonRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollNowActivity2 extends AppCompatActivity {
    /**
     * Read-only views, filled once from intent extras in onCreate.
     */
    TextView enroll_course_type,enroll_course_price,enroll_course_title,enroll_workshop_date,enroll_course_city,enroll_course_currency,city_view_enroll;
    EditText name, phone, email;
    Button send_enroll;
    /**
     * POST parameter names read by the server; renaming any of them changes what the server
     * receives.
     */
    private static final String NAME_KEY="name";
    private static final String PHONE_KEY="phone";
    private static final String EMAIL_KEY="email";
    private static final String COURSE_TYPE_KEY="course_type";
    private static final String COURSE_TITLE_KEY="course_title";
    private static final String WORKSHOP_DATE_KEY="workshop_date";
    private static final String CITY_KEY="city";
    private static final String AMOUNT_KEY="amount";
    private static final String CURRENY_KEY="currency";
    /**
     * Status the server returns on success; the check against response_status is exact and
     * case-sensitive.
     */
    private static final String sent_key="Sent";
    private static final String OK_Button="OK";
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    private static final String alert_Dialog_message="Thank you for your enquiry. Your message has been sent successfully.";
    Toolbar title_enroll_course_toolbar;
    /**
     * Course type for which the city parameter is added to the request.
     */
    private String classroom="Classroom";
    private static final String ENROLL_NOW_URL=ApiClient.BASE_URL + "enroll_now_check.php";
    /**
     * The price that is both shown and sent; it stays empty unless exactly one of the two price
     * extras is present.
     */
    private String amount="";
    private String course_name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_now2);
        progressDialog=new ProgressDialog(EnrollNowActivity2.this, R.style.ProgressDailogTheme);
        SharedPreferences preferences_traning = getSharedPreferences(PrefUtils.File, Context.MODE_PRIVATE);
        // The toolbar title comes from shared preferences, not from the intent; if the key is
        // absent the title is null.
        course_name = preferences_traning.getString("course_name",null);
        enroll_course_type=findViewById(R.id.enroll_course_type2);
        enroll_course_price=findViewById(R.id.enroll_price2);
        enroll_course_currency=findViewById(R.id.enroll_currency2);
        enroll_workshop_date=findViewById(R.id.enroll_workshopdate2);
        enroll_course_city=findViewById(R.id.enroll_city2);
        enroll_course_title=findViewById(R.id.enroll_course_title2);
        city_view_enroll=findViewById(R.id.city_view_enroll2);
        Intent enroll_scr_clicked= getIntent();
        String enroll_course_type_get=enroll_scr_clicked.getStringExtra("course_type");
        String enroll_course_title_get =enroll_scr_clicked.getStringExtra("course_title");
        String enroll_city_get=enroll_scr_clicked.getStringExtra("city");
        String enroll_workshop_date_get=enroll_scr_clicked.getStringExtra("workshop_date");
        String enroll_early_bird_price_get=enroll_scr_clicked.getStringExtra("early_bird_price");
        String enroll_currency_get=enroll_scr_clicked.getStringExtra("currency");
        String enroll_standard_price_get=enroll_scr_clicked.getStringExtra("standard_price");
        title_enroll_course_toolbar=findViewById(R.id.enroll_toolbar_title2);
        title_enroll_course_toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        title_enroll_course_toolbar.setTitle(course_name);
        title_enroll_course_toolbar.setTitleTextColor(Color.WHITE);
        title_enroll_course_toolbar.setNavigationOnClickListener(v -> finish());
        // With no early-bird price the standard price is used, and with no standard price the
        // early-bird one. When both extras are present neither branch runs and amount stays empty,
        // so the price view ends up blank.
        if(enroll_early_bird_price_get==null)
        {
            enroll_course_price.setText(enroll_standard_price_get);
            amount = enroll_standard_price_get;
        }else if(enroll_standard_price_get==null)
        {
            enroll_course_price.setText(enroll_early_bird_price_get);
            amount = enroll_early_bird_price_get;
        }
        // The whole city row is hidden when the city extra is null or empty.
        if(enroll_city_get==null || enroll_city_get.isEmpty())
        {
            city_view_enroll.setVisibility(View.GONE);
        }
        enroll_course_type.setText(enroll_course_type_get);
        enroll_course_city.setText(enroll_city_get);
        enroll_course_title.setText(enroll_course_title_get);
        enroll_workshop_date.setText(enroll_workshop_date_get);
        enroll_course_currency.setText(enroll_currency_get);
        // Sets the price text from amount again, so the view shows exactly the value that will be
        // sent.
        enroll_course_price.setText(amount);
        title_enroll_course_toolbar=findViewById(R.id.enroll_toolbar_title2);
        title_enroll_course_toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        title_enroll_course_toolbar.setTitle(course_name);
        title_enroll_course_toolbar.setTitleTextColor(Color.WHITE);
        title_enroll_course_toolbar.setNavigationOnClickListener(v -> finish());
        name=findViewById(R.id.enroll_name2);
        phone=findViewById(R.id.enroll_phone2);
        email=findViewById(R.id.enroll_email2);
        send_enroll=findViewById(R.id.enroll_button_send2);

        // Each check sets its own error independently, so every bad field is flagged in one tap.
        // For an empty email the empty check sets its message and the format check then replaces
        // it, so the user sees "Please Enter Correct Email Address".
        send_enroll.setOnClickListener(view -> {
            String enroll_submit_name = name.getText().toString().trim();
            String enroll_submit_phone = phone.getText().toString().trim();
            String enroll_submit_email = email.getText().toString().trim();
            if (TextUtils.isEmpty(enroll_submit_name)) {
                name.setError("Please Enter Your Name");
            }
            if (TextUtils.isEmpty(enroll_submit_phone)) {
                phone.setError("Enter Your Phone Number");
            }
            if (TextUtils.isEmpty(enroll_submit_email)) {
                email.setError("Please Enter Your Email");
            }
            if (!isValidEmail(enroll_submit_email)) {
                email.setError("Please Enter Correct Email Address");
            }
            // Sends only when all three fields are non-empty and the email matches the pattern;
            // otherwise the field errors above are the only feedback.
            if (!(enroll_submit_email.isEmpty()) && !(enroll_submit_phone.isEmpty()) && !(enroll_submit_name.isEmpty()) && isValidEmail(enroll_submit_email)) {
                functionCallServer(enroll_submit_name, enroll_submit_phone, enroll_submit_email, enroll_course_title_get, enroll_workshop_date_get,enroll_course_type_get,amount,enroll_currency_get,enroll_city_get);
            }
        });
        requestQueue=Volley.newRequestQueue(this);
    }

    /**
     * Posts the enquiry and handles the reply on the main thread. The progress dialog is shown
     * first and dismissed on every outcome: success, a JSON parse failure or a network error. The
     * reply must be a JSON object with a "response_status" string; a missing key counts as a parse
     * failure and shows the generic network-error toast.
     */
    private void functionCallServer(String enroll_submit_name,String enroll_submit_phone,
                                    String enroll_submit_email, String course_title,
                                    String workshop_date, String course_type,String price,String currency,String city) {
        progressDialog.setMessage("Send Your Request Please Wait..");
        progressDialog.show();
        StringRequest stringRequest= new StringRequest(Request.Method.POST, ENROLL_NOW_URL, response -> {
            try {

                JSONObject jsonObject=new JSONObject(response);
                String jsonresponse=jsonObject.getString("response_status");
                progressDialog.dismiss();
                // Only a response_status of exactly "Sent" shows the thank-you alert; any other
                // status is shown as a toast.
                if(jsonresponse.equals(sent_key)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EnrollNowActivity2.this, R.style.MyAlertDialog);
                    builder.setMessage(alert_Dialog_message);
                    builder.setPositiveButton(OK_Button, (dialog, which) -> {
                        // Goes to the home screen with NO_HISTORY and CLEAR_TASK set, and finish
                        // closes this activity.
                        Intent intent= new Intent(EnrollNowActivity2.this, HomeBeforeLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Any status other than "Sent" is shown to the user verbatim, so the server's
                    // wording becomes the message.
                    Toast.makeText(EnrollNowActivity2.this, jsonresponse, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(EnrollNowActivity2.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            progressDialog.dismiss();
            Toast.makeText(EnrollNowActivity2.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                map.put(NAME_KEY,enroll_submit_name);
                map.put(PHONE_KEY,enroll_submit_phone);
                map.put(EMAIL_KEY,enroll_submit_email);
                map.put(COURSE_TITLE_KEY,course_title);
                map.put(WORKSHOP_DATE_KEY,workshop_date);
                map.put(COURSE_TYPE_KEY,course_type);
                map.put(AMOUNT_KEY,price);
                map.put(CURRENY_KEY,currency);
                // The city is added only when the course type is exactly "Classroom"; for other
                // types the server gets no city parameter at all.
                if(course_type.equals(classroom))
                {
                    map.put(CITY_KEY,city);
                }
                return map;

            }
        };
        // Turns off Volley's response cache so that a repeated send is not answered from a stored
        // reply.
        stringRequest.setShouldCache(false);
        SingleTonRequestQueue.getInstance(EnrollNowActivity2.this).addToRequestQueue(stringRequest);
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Back leads to the home screen with the same flags as the success dialog, not to the screen
     * that opened this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent= new Intent(this, HomeBeforeLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
