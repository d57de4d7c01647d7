/*
 * Shows the first onboarding layout and starts Page2Activity when its next view is tapped.
 */
package com.galvibex.galvibex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First onboarding page. Tapping "next" opens Page2Activity.
 */
public class Page1Activity extends AppCompatActivity {
    TextView next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page1);

        next = findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so pressing back on Page2Activity returns to
                // it.
                startActivity(new Intent(Page1Activity.this, Page2Activity.class));
            }
        });
    }
}
