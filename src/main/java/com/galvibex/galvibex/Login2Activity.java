/*
 * Signs a user in with email and password through Firebase Auth. The form is checked first: an
 * empty email or a password shorter than six characters shows a field error and stops. A
 * successful sign-in sets the "sam" flag and replaces this screen with HomeActivity. Two text
 * links open the sign-up and password reset screens.
 */
package com.galvibex.galvibex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Objects;

public class Login2Activity extends AppCompatActivity {

    EditText email1;
    EditText password1;
    TextView login;

    TextView hum;
    TextView fpass;
    ProgressBar bar;


    FirebaseAuth auth;

    FirebaseDatabase database;
    DatabaseReference databaseReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);

        database = FirebaseDatabase.getInstance();
        auth = FirebaseAuth.getInstance();

        bar=findViewById(R.id.bar);

        email1=findViewById(R.id.email1);
        password1=findViewById(R.id.password1);
        login=findViewById(R.id.login);
        hum=findViewById(R.id.hum);
        fpass=findViewById(R.id.fpass);

        login.setOnClickListener(v -> {
            // A successful sign-in writes "sam" to the "User" preferences file that MainActivity
            // reads.
            SharedPreferences pref = getSharedPreferences("User", Context.MODE_PRIVATE);

            // The progress bar is shown before validation, so each failing branch below has to
            // hide it again.
            bar.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = pref.edit();

            String email,pass;
            email=email1.getText().toString();
            pass=password1.getText().toString();

            // With an empty email and a password of six or more characters, the else-if below also
            // fails. Only this error is shown and no sign-in is tried.
            if(TextUtils.isEmpty(email)){
                bar.setVisibility(View.GONE);
                email1.setError("Required");
                email1.getText().clear();
            }
            // Counts characters, so "12345" is rejected here, while "123456" moves on to the email
            // check.
            if (pass.length()<6) {
                bar.setVisibility(View.GONE);
                password1.getText().clear();
                password1.setError("Minimum 6 Characters");
            }
            else if (!TextUtils.isEmpty(email)) {
                auth.signInWithEmailAndPassword(email,pass).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // The editor comes from the same "User" file that MainActivity reads, so
                        // the next launch skips onboarding.
                        editor.putBoolean("sam", true);
                        editor.apply();
                        bar.setVisibility(View.GONE);
                        Toast.makeText(Login2Activity.this,"Login Successfully", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(Login2Activity.this, HomeActivity.class));
                        // Finishing removes the login screen from the back stack, so pressing back
                        // on HomeActivity does not return here.
                        finish();
                    }
                    else {
                        bar.setVisibility(View.GONE);
                        // A failed task is expected to carry an exception, and its localized
                        // message is shown as is.
                        Toast.makeText(Login2Activity.this, Objects.requireNonNull(task.getException()).getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        // Opens sign-up on top of this screen without finishing it.
        hum.setOnClickListener(v -> startActivity(new Intent(Login2Activity.this, SignupActivity.class)));

        fpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login2Activity.this, PassforgeActivity.class));
            }
        });
    }
}
