/*
 * Lets a signed-in user enter a referral code, which is another user's key under the Realtime
 * Database "Users" node, and links the two accounts. A tap on submit first checks the length, then
 * reads all of "Users" once to confirm that the code exists and is not the user's own uid. Next it
 * reads the user's own Firestore "users" document. If that document exists, the user joins the
 * referrer's group and the referrer is rewarded; if it does not, a new wallet document naming the
 * referrer is created. Either success path opens HomeActivity and finishes this screen, and a
 * failure hides the progress bar and shows a toast.
 */
package com.galvibex.galvibex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

public class ReferActivity extends AppCompatActivity {
    FirebaseDatabase database;
    DatabaseReference databaseReference;
    User use;
    TextView crt;
    TextView submit;
    FirebaseFirestore firestore;
    ProgressBar bar;
    EditText code;
    FirebaseAuth auth;
    String num, user;

    int coin=1;

    String Bio,email,pass,name,uid,imageURI;
    /**
     * Amount added to both the referrer's "coin" and "total" fields when a referral joins with an
     * existing wallet; the "point" field gets a fixed 50 instead.
     */
    int money=500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        database=FirebaseDatabase.getInstance();
        code = findViewById(R.id.code);
        submit=findViewById(R.id.submit);
        bar=findViewById(R.id.bar);
        firestore=FirebaseFirestore.getInstance();
        database=FirebaseDatabase.getInstance();
        auth=FirebaseAuth.getInstance();
        databaseReference=database.getReference();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar is shown before validation, so each exit path below has to hide it
                // again, and every branch here does.
                bar.setVisibility(View.VISIBLE);
                String ecode=code.getText().toString();
                // This checks the field's text length, so a four-character code such as "ab12"
                // stops here with a field error and no network call.
                if (code.length()<5){
                    bar.setVisibility(View.GONE);
                    code.setError("Minimum 5 Characters");
                }else {
                    // Loads the whole "Users" node once, without a lasting listener, only to test
                    // whether a child keyed by the code exists.
                    database.getReference().child("Users").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // A code with a character that database keys forbid names no user.
                            if (ecode.matches("[^.#$\\[\\]/]+") && snapshot.hasChild(ecode)) {
                                // A user who enters their own uid is refused, so nobody can refer
                                // themselves.
                                if(auth.getUid().equals(ecode)){
                                    Toast.makeText(ReferActivity.this, "Not Available", Toast.LENGTH_SHORT).show();
                                    bar.setVisibility(View.GONE);
                                }else {
                                    // The user's own Firestore document decides the path. An
                                    // existing document means the user joins the referrer's group;
                                    // a missing one gets a fresh wallet instead.
                                    firestore.collection("users").document(auth.getUid())
                                            .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                @Override
                                                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                    // task.getResult() is only read after this check,
                                                    // because a failed get has no result to inspect.
                                                    if (!task.isSuccessful()) {
                                                        bar.setVisibility(View.GONE);
                                                        Toast.makeText(ReferActivity.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    if (task.getResult().exists()) {
                                                        Groups g = new Groups(auth.getUid(), ecode);
                                                        Refer refer = new Refer(ecode, auth.getUid());
                                                        // Records membership under Groups/<code>/<own uid>.
                                                        // A referrer's group holds one entry per joined
                                                        // user, and a repeated join overwrites that same
                                                        // entry instead of adding a second one.
                                                        databaseReference.child("Groups").child(ecode).child
                                                                (auth.getUid()).setValue
                                                                (g).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                            @Override
                                                            public void onSuccess(Void unused) {
                                                                // The three updates on the referrer's document use
                                                                // server-side increments, so concurrent referrals
                                                                // add up instead of overwriting one another. With
                                                                // money at 500, one join raises coin and total by
                                                                // 500 and point by 50. Their results are not
                                                                // awaited.
                                                                firestore.collection("users").document(ecode).update(
                                                                        "coin", FieldValue.increment(money));
                                                                firestore.collection("users").document(ecode).update
                                                                        ("total", FieldValue.increment(money));
                                                                firestore.collection("users").document(ecode).update
                                                                        ("point", FieldValue.increment(50));
                                                                // Stores the referral under Teamschat/<own uid>,
                                                                // which keeps one record per user, without waiting
                                                                // for the write to complete.
                                                                databaseReference.child("Teamschat").child(auth.
                                                                        getUid()).setValue
                                                                        (refer);
                                                                Toast.makeText(ReferActivity.this, "Successfully Join", Toast.LENGTH_SHORT).show();
                                                                // Sets the "off" flag on this user's Payments
                                                                // document. Like the writes above, it runs in the
                                                                // background while the screen moves on to
                                                                // HomeActivity.
                                                                firestore.collection("Payments").document
                                                                        (auth.getUid()).update("off",true);
                                                                Intent intent = new Intent(ReferActivity.this,
                                                                        HomeActivity.class);
                                                                startActivity(intent);
                                                                finish();
                                                                bar.setVisibility(View.GONE);
                                                            }
                                                        }).addOnFailureListener(e -> {
                                                            bar.setVisibility(View.GONE);
                                                            Toast.makeText(ReferActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                                        });
                                                    } else {
                                                        // No wallet exists yet, so the new Payment document
                                                        // is built from the code alone. This path writes no
                                                        // group membership, reward or Teamschat entry.
                                                        Payment wallet = new Payment(ecode);
                                                        firestore.collection("users").document(auth.getUid()).set
                                                                (wallet).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                if (task.isSuccessful()) {
                                                                    Toast.makeText(ReferActivity.this, "Successfully Add", Toast.LENGTH_SHORT).show();
                                                                    Intent intent = new Intent(ReferActivity.this, HomeActivity.class);
                                                                    startActivity(intent);
                                                                    finish();
                                                                    bar.setVisibility(View.GONE);
                                                                } else {
                                                                    bar.setVisibility(View.GONE);
                                                                    Toast.makeText(ReferActivity.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });

                                }
                                } else {
                                    // Reached when the code contains a forbidden key character or
                                    // matches no user key.
                                    bar.setVisibility(View.GONE);
                                    Toast.makeText(ReferActivity.this, "Enter Valid Code", Toast.LENGTH_SHORT).show();
                                }

                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                // A cancelled read, such as one denied by database rules, ends the
                                // attempt and shows the database's message.
                                bar.setVisibility(View.GONE);
                                Toast.makeText(ReferActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                }
            }
        });
    }
}
