/*
 * Shows the activity_leads layout, with no listeners or data loading.
 */
package com.galvibex.galvibex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LeadsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads);
    }
}
