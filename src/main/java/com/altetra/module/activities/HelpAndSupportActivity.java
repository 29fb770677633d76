package com.altetra.module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altetra.module.R;

/**
 * Fixed help screen: it sets up the toolbar, looks up the contact views and opens ContactUs
 * from the enquiry button.
 */
public class HelpAndSupportActivity extends AppCompatActivity {

    Toolbar help_support_toolbar;

    TextView contact_us_1;
    TextView contact_us_2;
    TextView contact_us_3;
    TextView contact_us_4;

    TextView contact_us_operation_1;
    TextView contact_us_operation_2;

    TextView email_id_icert1;
    TextView email_id_icert2;

    Button contact_us_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_support);

        help_support_toolbar = findViewById(R.id.help_support_toolbar);
        help_support_toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);

        help_support_toolbar.setTitle("Help & Support");
        help_support_toolbar.setTitleTextColor(Color.WHITE);

        //return back to previous activity
        help_support_toolbar.setNavigationOnClickListener(view -> finish());

        // No text or listeners are set on these text views here, so what they show comes from the
        // layout.
        contact_us_1 = findViewById(R.id.us_number_1);
        contact_us_2 = findViewById(R.id.us_number_2);
        contact_us_3 = findViewById(R.id.us_number_3);
        contact_us_4 = findViewById(R.id.us_number_4);

        contact_us_operation_1 = findViewById(R.id.us_number_operation_1);
        contact_us_operation_2 = findViewById(R.id.us_number_operation_2);

        email_id_icert1 = findViewById(R.id.email_1);
        email_id_icert2 = findViewById(R.id.email_2);


        contact_us_button = findViewById(R.id.contact_us_for_enquiry);
        contact_us_button.setOnClickListener(view -> startActivity(new Intent(HelpAndSupportActivity.this, ContactUs.class)));

    }
}
