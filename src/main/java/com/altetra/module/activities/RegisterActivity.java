/*
 * Collects a name, an email and a password, checks them on the device, and posts them to the
 * register endpoint through the app-wide Volley queue. The submit listener set up in onCreate
 * calls registerCheck only when all three checks pass. The response handler then either opens
 * LoginActivity and finishes, or shows the server's status text as a toast. Network errors are
 * only logged, so the form stays as it is.
 */
package com.altetra.module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.altetra.module.R;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.SingleTonRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration form. Name, a valid email and a password are required before the form is posted;
 * on success the login screen opens.
 */
public class RegisterActivity extends AppCompatActivity {

    EditText mNameRegister;
    EditText mEmailRegister;
    EditText mPasswordRegister;
    Button mRegisterSubmit;
    Toolbar toolbar;
    /**
     * Built from ApiClient.BASE_URL, so the server.url property moves this endpoint too.
     */
    private String REGISTER_URL = ApiClient.BASE_URL + "register_check.php";
    /**
     * Log tag for the response status and for network errors.
     */
    private String TAG = "REGISTER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        toolbar = findViewById(R.id.register_toolbar);
        toolbar.setTitle("Register");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setTitleTextColor(Color.WHITE);
        // Like the forgot password screen, the back arrow leads back to a new LoginActivity.
        toolbar.setNavigationOnClickListener(v -> {
            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        });

        mNameRegister = findViewById(R.id.name_register);
        mEmailRegister = findViewById(R.id.email_id_register);
        mPasswordRegister = findViewById(R.id.password_register);
        mRegisterSubmit = findViewById(R.id.register_button);

        mRegisterSubmit.setOnClickListener(v -> {
            // Trimmed, so a field holding only spaces counts as empty; the password is trimmed
            // too, so spaces around it are never sent.
            String name = mNameRegister.getText().toString().trim();
            String email = mEmailRegister.getText().toString().trim();
            String password = mPasswordRegister.getText().toString().trim();
            // All checks run so every empty field shows its error together.
            if (TextUtils.isEmpty(name)) {
                mNameRegister.setError("Please Enter Your Name");
            }
            if (!ContactUs.isValidEmail(email)) {
                mEmailRegister.setError("Please Enter Correct Email Address");
            }
            if (TextUtils.isEmpty(password)) {
                mPasswordRegister.setError("Please Enter Your Password");
            }
            // Repeats the three tests instead of keeping a flag. For example, an empty name with a
            // good email and password sets only the name error and sends nothing.
            if (!name.isEmpty() && !password.isEmpty() && ContactUs.isValidEmail(email)) {
                registerCheck(name, email, password);
            }
        });
    }

    private void registerCheck(String name, String email, String password) {
        // Volley delivers this callback on the main thread, which is why the Toast and
        // startActivity calls can run here directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when response_status is absent; that goes to the
                // catch below and the user sees nothing.
                String status = jsonObject.getString("response_status");
                Log.d(TAG, "message status " + status);
                // Only the exact text "success" counts; any other status keeps the form open.
                if ("success".equals(status)) {
                    Toast.makeText(RegisterActivity.this, "Registered Successfully, Please Login", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // e.g. "already_registered": the form stays for another try.
                    Toast.makeText(RegisterActivity.this, status, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A body that is not a JSON object ends here with only a stack trace and no
                // message to the user.
                e.printStackTrace();
            }
        }, error -> Log.d(TAG, "Error in " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("email", email);
                params.put("pass", password);
                return params;
            }
        };
        // Not cached, so every submit reaches the server.
        stringRequest.setShouldCache(false);
        SingleTonRequestQueue.getInstance(this).addToRequestQueue(stringRequest);
    }
}
