/*
 * Searches user records by name prefix and lists the matches live. Typing does nothing on its own;
 * submitting a query builds a Realtime Database query on "Users", ordered by the "user" child, and
 * hands it to a new searchadapater. Each new search stops the previous adapter before replacing
 * it, and the last adapter is stopped when the activity is destroyed.
 */
package com.galvibex.galvibex;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

public class SearchActivity extends AppCompatActivity {
    FirebaseDatabase database;
    DatabaseReference databaseReference;
    RecyclerView resultList;

    FirebaseAuth auth;
    searchadapater room,room2;
    SearchView searchView;
    FirebaseStorage storage;
    LinearLayout id;

    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        database=FirebaseDatabase.getInstance();
        databaseReference=database.getReference();
        auth=FirebaseAuth.getInstance();
        storage=FirebaseStorage.getInstance();
        resultList=findViewById(R.id.rc);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        searchView=findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                prosearch(s);
                // Returning false leaves the default submit handling to the SearchView once the
                // search has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Text changes are ignored, so results refresh only when a query is submitted.
                return false;
            }
        });
    }
    private void prosearch(String s) {
        resultList.setLayoutManager(new LinearLayoutManager(this));
        FirebaseRecyclerOptions<User> options =
                new FirebaseRecyclerOptions.Builder<User>()
                        .setQuery(database.getReference().child("Users").orderByChild("user")
                                .startAt(s)
                                .endAt(s+"\uf8ff")
                                , User.class)
                        .build();

        // The old adapter keeps a live listener until it is stopped, so it is stopped before being
        // replaced.
        if (room != null) {
            room.stopListening();
        }
        room=new searchadapater(options);
        room.startListening();
        resultList.setAdapter(room);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (room != null) {
            room.stopListening();
        }
    }
}
