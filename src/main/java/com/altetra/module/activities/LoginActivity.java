/*
 * Presents a login form, posts the trimmed email and password to the server with Volley, and opens
 * the home screen when the reply reports success. Three other controls leave this screen for the
 * pre-login home, password reset or registration screens. On a "success" reply the user's email
 * and id are written to the LOGIN_DETAILS preferences, and the id is also passed to HomeActivity
 * as an extra. Any other parsed reply only shows a toast. Both fields are checked for emptiness
 * before a request is built.
 */
package com.altetra.module.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altetra.module.R;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.SingleTonRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    TextView mForgetPasswordSubmit;
    Button mLoginSubmit;
    Button mRegisterSubmit;
    EditText mEmailAddressLogin;
    EditText mPasswordLogin;
    TextView mLoginTextView;
    ImageView go_to_homescreen;
    /**
     * Name of the private SharedPreferences file where a successful login records user_saved,
     * user_email and user_id.
     */
    private String SECRET_FILE = "LOGIN_DETAILS";
    Boolean user_remember = false;
    /**
     * Filled from the server reply in onResponse and stays empty until a reply parses.
     */
    String user_id = "";
    String response_status = "";
    /**
     * Static, so the endpoint is built once from ApiClient.BASE_URL when the class loads.
     */
    private static String LOGIN_URL = ApiClient.BASE_URL + "login_check.php";
    private String TAG = "LoginActiivty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        go_to_homescreen = findViewById(R.id.icert_go_homescreen);
        mEmailAddressLogin = findViewById(R.id.email_id_login);
        mPasswordLogin = findViewById(R.id.password_login);
        mLoginSubmit = findViewById(R.id.login_submit);
        mRegisterSubmit = findViewById(R.id.register_submit);
        mForgetPasswordSubmit = findViewById(R.id.forget_password);


        go_to_homescreen.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, HomeBeforeLoginActivity.class);
                startActivity(intent);
                // finishAffinity closes this activity and every activity below it in the same
                // task, so pressing back from the pre-login home does not return here.
                finishAffinity();
            }
        });

        mForgetPasswordSubmit.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                forgetPassword();

            }
        });

        mLoginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loginpressed();

            }
        });

        mRegisterSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                registerpressed();

            }
        });

    }

    private void forgetPassword() {
        Intent intent = new Intent (this, ForgetPasswordActivity.class);
        startActivity(intent);
        // finish removes login from the back stack, so backing out of the reset screen does not
        // reopen it.
        finish();
    }

    private void registerpressed() {

        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Validates the two fields and then queues an asynchronous POST; the outcome is handled later
     * in the listener callbacks, not returned from here.
     */
    private void loginpressed() {


        // These are final because the anonymous getParams override reads them when Volley builds
        // the body; trimming means a field holding only spaces, such as "   ", counts as empty
        // below.
        final String email_login = mEmailAddressLogin.getText().toString().trim();
        final String password_login = mPasswordLogin.getText().toString().trim();

        // Email is checked first, so with both fields empty only the email toast appears.
        if(TextUtils.isEmpty(email_login)) {
            Toast.makeText(this, "Email ID Cannot be empty...", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(TextUtils.isEmpty(password_login)) {
            Toast.makeText(this, "Password Cannot be empty...", Toast.LENGTH_SHORT).show();
            return;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getString throws JSONException when a key is missing, so a reply without
                    // user_id skips both branches below and only prints the stack trace.
                    response_status = jsonObject.getString("response_status");
                    user_id = jsonObject.getString("user_id");

                    Log.d(TAG, "message status " + response_status);

                    // Every parsed status is toasted here, so an "invalid" reply is toasted once
                    // here and once more in its branch below.
                    Toast.makeText(LoginActivity.this, response_status, Toast.LENGTH_SHORT).show();

                    if(response_status.equals("success")) {


                        // MODE_PRIVATE limits the file to this app; apply writes to disk in the
                        // background, but in-process reads see the new values at once.
                        SharedPreferences.Editor editor = getSharedPreferences(SECRET_FILE, MODE_PRIVATE).edit();
                        String reg_email_id = mEmailAddressLogin.getText().toString().trim();

                        editor.putBoolean("user_saved", true);
                        editor.putString("user_email", reg_email_id);
                        editor.putString("user_id", user_id);

                        editor.apply();

                        Intent intent = new Intent (LoginActivity.this, HomeActivity.class);
                        Log.d("ALEX", "User ID" + user_id);
                        // The id travels under the extra key user_login_id as well as in the
                        // preferences file.
                        intent.putExtra("user_login_id", user_id);
                        startActivity(intent);
                        finish();

                    }

                    else if(response_status.equals("invalid")) {

                        Toast.makeText(LoginActivity.this, response_status, Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    // A malformed reply is only logged, and no message reaches the user.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout, no connection or a non-2xx status, shows
                // the same generic network error string.
                Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }) {


            // For a POST, Volley calls getParams to form-encode the body with the email and pass
            // fields.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("email", email_login);
                parameters.put("pass", password_login);

                return parameters;
            }


        };

        // The request goes on the shared queue from SingleTonRequestQueue, and the callbacks above
        // run once it completes.
        SingleTonRequestQueue.getInstance(this).addToRequestQueue(stringRequest);

    }
}
