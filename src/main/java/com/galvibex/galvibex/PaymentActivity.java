/*
 * Shows the signed-in user's payment history as a list. A FirebaseRecyclerAdapter is bound to the
 * Realtime Database node Paymentlist/{uid}, and each child is mapped to a Paymodel. Listening
 * starts in onStart and stops in onStop, so the list updates only while the screen is visible.
 */
package com.galvibex.galvibex;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import de.hdodenhof.circleimageview.CircleImageView;

public class PaymentActivity extends AppCompatActivity {


    RecyclerView sam;
    FirebaseAuth auth;
    TextView name,code,coin1;
    CircleImageView image;
    PaymentListAdapter room;
    Payment wallet;
    FirebaseFirestore data;
    FirebaseDatabase database;
    FirebaseStorage storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        sam=findViewById(R.id.sam);
        sam.setLayoutManager(new LinearLayoutManager(this));
        database = FirebaseDatabase.getInstance();
        auth = FirebaseAuth.getInstance();


        // The query path includes the current uid, so this assumes a signed-in user. Each child
        // must map onto Paymodel's fields.
        FirebaseRecyclerOptions<Paymodel> options=new FirebaseRecyclerOptions.Builder<Paymodel>()
                .setQuery(FirebaseDatabase.getInstance().getReference().child("Paymentlist").child(auth.getUid()),Paymodel.class)
                .build();

room = new PaymentListAdapter(options);


sam.setAdapter(room);









    }

    @Override
    protected void onStart() {
        super.onStart();

        // The adapter receives no data until startListening is called.
        room.startListening();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here detaches the database listener while the screen is in the background.
        // onStart reattaches it.
        room.stopListening();
    }


}
