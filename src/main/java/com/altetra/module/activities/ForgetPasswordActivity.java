package com.altetra.module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.altetra.module.R;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.SingleTonRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the entered email to the password reset endpoint and shows a toast when the server
 * reports success or cannot be reached.
 */
public class ForgetPasswordActivity extends AppCompatActivity {

    EditText forgetPasswordEmail;
    TextInputLayout forgetPasswordError;

    Button mSubmitForgetPassword;
    Toolbar toolbar;
    AlertDialog.Builder builder;
    private String FORGOT_PASSWORD_URL = ApiClient.BASE_URL + "forgot_pass_check.php";
    private String TAG = "FORGET PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        toolbar = findViewById(R.id.forget_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        // The back arrow starts a new LoginActivity and finishes this one, rather than
        // popping back to an earlier screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgettoLogin = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                startActivity(forgettoLogin);
                finish();
            }

        });

        toolbar.setTitleTextColor(Color.WHITE);

        builder = new AlertDialog.Builder(this);


        forgetPasswordEmail = findViewById(R.id.forget_Password_input);

        mSubmitForgetPassword = findViewById(R.id.forget_password_button);

        // send the entered email to the password reset endpoint

        mSubmitForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetPasswordCheck();
            }
        });
    }

    private void forgetPasswordCheck() {
        // The email is trimmed but not checked, so an empty value is still sent and the server
        // decides.
        final String forgetEmail = forgetPasswordEmail.getText().toString().trim();

        //Set up a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FORGOT_PASSWORD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "response_status" throws JSONException, which is caught
                            // below; any status other than "success" is only logged.
                            String status = jsonObject.getString("response_status");
                            if ("success".equals(status)) {
                                Toast.makeText(ForgetPasswordActivity.this, "Please Check Your Email For Password Reset", Toast.LENGTH_SHORT).show();
                            }

                            Log.d(TAG, "message status " + status);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("DEVLOG", "JSON DATA COming " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("DEVLOG", "Error in  " + error.getMessage());
                Toast.makeText(ForgetPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();

            }


        }) {
            // Volley calls this when building the POST body and sends the email as the form field
            // "email".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // below line we are creating a map for storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // on below line we are passing our key and value pair to our parameters.
                params.put("email", forgetEmail);

                Log.d(TAG, "Forget PAssword Email " + forgetEmail);

                // at last we are returning our params.
                return params;
            }
        };
        SingleTonRequestQueue.getInstance(this).addToRequestQueue(stringRequest);
    }
}
