/*
 * Lists the signed-in user's notifications from the node Notification/<uid>, using
 * NotificationsAd. Listening starts in onCreate and stops in onDestroy, so the list keeps updating
 * while the screen is in the background.
 */
package com.galvibex.galvibex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

public class NotiActivity extends AppCompatActivity {
    RecyclerView sam;
    FirebaseDatabase database;
    FirebaseAuth auth;
    NotificationsAd room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti);
        auth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();

        sam=findViewById(R.id.sam);

        sam.setLayoutManager(new LinearLayoutManager(NotiActivity.this));
        FirebaseRecyclerOptions<Noti> options = new FirebaseRecyclerOptions.Builder<Noti>()
                .setQuery(FirebaseDatabase.getInstance().getReference().child("Notification").child(auth.getUid()), Noti.class)
                .build();

        room = new NotificationsAd(options);
        // Listening starts before the adapter is attached; rows appear as soon as data arrives and
        // the RecyclerView has its adapter.
        room.startListening();
        sam.setAdapter(room);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        room.stopListening();
    }
}
