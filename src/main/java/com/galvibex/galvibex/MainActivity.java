/*
 * Acts as a splash screen. After one second it opens HomeActivity if the "sam" flag in "User"
 * preferences is set, or Page1Activity otherwise, and then finishes.
 */
package com.galvibex.galvibex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The no-argument Handler is bound to the current thread's looper, here the main thread,
        // so the Runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent sam;
                SharedPreferences pref = getSharedPreferences("User", MODE_PRIVATE);
                // The default of false sends a fresh install, with no flag written yet, to the
                // onboarding page.
                Boolean check = pref.getBoolean("sam", false);
                if (check){
                    sam = new Intent(MainActivity.this, HomeActivity.class);
                }else {
                    sam = new Intent(MainActivity.this, Page1Activity.class);
                }
                startActivity(sam);
                // Finishing keeps the splash out of the back stack.
                finish();
            }
        },1000);
    }
}
