/*
 * Sends a password reset email, but only to an address found in the Realtime Database. When the
 * user taps reset, the Users node is queried once for a child whose "email" equals the typed text.
 * If at least one match exists, Firebase Auth sends the reset email; otherwise the field shows
 * "Wrong Email". A successful send opens the login screen.
 */
package com.galvibex.galvibex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class PassforgeActivity extends AppCompatActivity {

   EditText email1;
   TextView reset;

   FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passforge);

        email1=findViewById(R.id.email1);
        reset=findViewById(R.id.reset);

        auth = FirebaseAuth.getInstance();
        // A local variable so the anonymous click listener can capture it; it is never reassigned,
        // so it is effectively final.
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so each tap checks the current contents of the field.
                String email = email1.getText().toString();

                // Uses an exact string match, so a different case or extra spaces find no user.
                // The users are read once for each tap.
                database.getReference().child("Users").orderByChild("email").equalTo(email).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Any number of matches above zero counts, so two user records with the
                        // same email still lead to a single reset email.
                        if (snapshot.getChildrenCount() > 0){
                            auth.sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    // Success shows a toast and opens Login2Activity. A failed send
                                    // shows the service's message.
                                    if (task.isSuccessful()){
                                        Toast.makeText(PassforgeActivity.this, "Check Your Email", Toast.LENGTH_SHORT).show();
                                        // This screen is not finished, so pressing back from login
                                        // returns to the reset form.
                                        startActivity(new Intent(PassforgeActivity.this, Login2Activity.class));
                                    } else {
                                        Toast.makeText(PassforgeActivity.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }else {
                            // No email is sent when no user record matches; only the field error
                            // is shown.
                            email1.setError("Wrong Email");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });
    }
}
