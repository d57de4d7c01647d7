/*
 * Shows the second onboarding page and connects only its "next" text to the login screen.
 */
package com.galvibex.galvibex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Onboarding page. Tapping "next" opens Login2Activity without finishing this screen, so pressing
 * back returns here.
 */
public class Page2Activity extends AppCompatActivity {
    TextView next,skip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page2);

        // Only next is looked up; the skip field is not assigned in this activity.
        next=findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Page2Activity.this, Login2Activity.class);
                startActivity(i);
            }
        });
    }
}
