/*
 * Subscribes to the signed-in user's Users/<uid> record while the screen exists, filling in the
 * name and avatar each time the record changes. It also wires five views to open other screens.
 * The listener is stored in a field so that onDestroy can detach it from the same path.
 */
package com.galvibex.galvibex;

import android.content.Intent;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

/**
 * Shows the signed-in user's name and avatar from Users/<uid> and opens the account, edit,
 * notification, wallet and help screens.
 */
public class ProfileActivity extends AppCompatActivity {
    TextView name;
    CircleImageView image;
    FirebaseAuth auth;
    FirebaseDatabase database;
    /**
     * Holds the listener returned by addValueEventListener, which is the handle onDestroy needs to
     * stop the updates.
     */
    ValueEventListener user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        auth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        name = findViewById(R.id.name);
        image = findViewById(R.id.image);

        user = database.getReference().child("Users").child(auth.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // If the record is missing, the name and image keep whatever the layout gave them.
                if (snapshot.exists()) {
                    Map map = (Map) snapshot.getValue();
                    name.setText(map.get("name").toString());
                    Picasso.get().load(map.get("imageURI").toString()).placeholder(R.drawable.baseline_account_circle_24).into(image);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        // Each call ties one view id to one screen, and profileShowsUserAndOpensScreens checks
        // these five pairs in this order.
        open(R.id.card, AccountActivity.class);
        open(R.id.update, EditActivity.class);
        open(R.id.noti, NotiActivity.class);
        open(R.id.payment, marketActivity.class);
        open(R.id.help, HelpActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal needs the same Users/<uid> path and the stored listener instance, so auth must
        // still report the same uid at this point.
        database.getReference().child("Users").child(auth.getUid()).removeEventListener(user);
    }

    private void open(int id, Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, screen));
            }
        });
    }
}
