/*
 * Inflates the data entry layout, keeps a reference to its sam list view and obtains the Realtime
 * Database instance. onCreate loads nothing into the list.
 */
package com.galvibex.galvibex;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.imaginativeworld.whynotimagecarousel.ImageCarousel;

public class DataentryActivity extends AppCompatActivity {
LinearLayout shop;
Button open;
    ImageCarousel carousel;
    RecyclerView sam,rc;
    DataAdapter room;
    FirebaseDatabase database;
    FirebaseAuth auth;
    FirebaseFirestore firestore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dataentry);

        sam = findViewById(R.id.sam);
        // getInstance returns the app's default database, the same one the other activities use.
        database = FirebaseDatabase.getInstance();

    }
}
