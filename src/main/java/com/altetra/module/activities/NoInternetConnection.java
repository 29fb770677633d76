/*
 * Shows a static no-connection layout, and nothing is wired to its views here, so leaving it
 * relies on back.
 */
package com.altetra.module.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.altetra.module.R;

public class NoInternetConnection extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet_connection);
    }

}
