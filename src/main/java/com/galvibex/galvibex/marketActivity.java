/*
 * Presents the user's wallet hub: the coin balance, a progress bar and a live list of business
 * entries, plus shortcuts to the gift, payment, verification and bank screens. The balance comes
 * from a one-time read of the Firestore users/<uid> document into a Payment object. The list comes
 * from a query on Business/<uid>, and its adapter listens only between onStart and onStop.
 */
package com.galvibex.galvibex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import de.hdodenhof.circleimageview.CircleImageView;

public class marketActivity extends AppCompatActivity {
    FirebaseDatabase database;
    FirebaseAuth auth;
    FirebaseFirestore data;
    ImageView gift,payment,vir,bank;
   WorkListAdpater room;
    RecyclerView workList;
    ProgressBar line;
    FirebaseStorage storage;
    /**
     * Coin balance as an int, used as the progress value.
     */
    int provalue=0;

    Payment wallet;
    TextView coin1,name1;
    TextView payout,name;
    CircleImageView image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        storage=FirebaseStorage.getInstance();
        data=FirebaseFirestore.getInstance();
        payment=findViewById(R.id.payment);
        vir=findViewById(R.id.vir);
        gift=findViewById(R.id.gift);
        bank=findViewById(R.id.bank);
        line=findViewById(R.id.line);
        name1=findViewById(R.id.name1);
        workList=findViewById(R.id.sam);
        coin1=findViewById(R.id.coin1);
        database=FirebaseDatabase.getInstance();
        auth=FirebaseAuth.getInstance();
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(marketActivity.this,GiftsActivity.class));
            }
        });
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(marketActivity.this,PaymentActivity.class));
            }
        });
        vir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(marketActivity.this,VerActivity.class));
            }
        });
        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(marketActivity.this,BanksActivity.class));
            }
        });
        data.collection("users").document(auth.getUid()).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // toObject returns null for a missing document, so wallet is used only inside the
                // exists check.
                wallet=documentSnapshot.toObject(Payment.class);
                if (documentSnapshot.exists()) {
                    // The cast narrows coin to an int for the progress bar, while both text views
                    // show the unconverted value.
                    provalue=(int)wallet.coin;
                    // Between them, the two checks cover every int, so the bar always receives
                    // provalue. ProgressBar keeps its shown progress within its own range, so
                    // values past its maximum show a full bar.
                    if(provalue <100) {
                        line.setProgress(provalue);
                    }
                    if(provalue >0) {
                        line.setProgress(provalue);
                    }
                    // name1 shows the balance with a rupee sign, and coin1 shows the bare number.
                    name1.setText("\u20b9 " + wallet.coin);
                    coin1.setText(String.valueOf(wallet.coin));
                }
            }
        });
        // The query is set up once here, but rows only arrive after startListening is called in
        // onStart.
        workList.setLayoutManager(new LinearLayoutManager(this));
        FirebaseRecyclerOptions<Workmodel> listFirebaseRecyclerOptions =
                new FirebaseRecyclerOptions.Builder<Workmodel>()
                        .setQuery(database.getReference().child("Business").child(auth.getUid()), Workmodel.class)
                        .build();
        room = new WorkListAdpater(listFirebaseRecyclerOptions);
        workList.setAdapter(room);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening starts with each onStart and stops with each onStop, so the list updates only
        // while the screen is visible and no listener stays active in the background.
        room.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        room.stopListening();
    }
}
