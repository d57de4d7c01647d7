/*
 * Shows the signed-in user's saved payout details and keeps them up to date. A lasting listener on
 * BankDetails/<uid> reads each snapshot both as a Payments object and as a raw map, and fills the
 * bank, name and ifsc views from them. The listener is kept in details so that onDestroy can
 * remove it from the same path.
 */
package com.galvibex.galvibex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

public class VerActivity extends AppCompatActivity {
   TextView bank, name, ifsc, update;
    FirebaseAuth auth;
    FirebaseDatabase database;
    ValueEventListener details;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver);
        bank = findViewById(R.id.bank);
        name = findViewById(R.id.name);
        ifsc = findViewById(R.id.ifsc);
        auth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        details = database.getReference().child("BankDetails").child(auth.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    Map map = (Map) snapshot.getValue();
                    Payments payout = snapshot.getValue(Payments.class);
                    // "--" marks an unset account number. In that case, if a UPI value is set,
                    // only the UPI value is shown, in the name view.
                    if (payout.ac.equals("--")) {
                        if (!payout.upi.equals("--")) {
                            bank.setVisibility(View.GONE);
                            ifsc.setVisibility(View.GONE);
                            name.setText(map.get("upi").toString());
                        }
                    } else {
                        // Masks the account number. For "123456789012", substring(8) keeps "9012",
                        // which is shown as "********9012". Numbers of ten characters or fewer
                        // leave the bank view unchanged.
                        if(payout.ac.length()>10) {
                            bank.setText("********" + payout.ac.substring(8));
                        }
                        name.setText(map.get("name").toString());
                        ifsc.setText(map.get("ifsc").toString());
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener from the same path stops updates from reaching a destroyed screen.
        database.getReference().child("BankDetails").child(auth.getUid()).removeEventListener(details);
    }
}
