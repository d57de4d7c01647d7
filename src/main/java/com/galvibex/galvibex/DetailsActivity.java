/*
 * Shows one item's detail page built from Intent extras: rule texts, a user count, a description,
 * the price, an image, a YouTube video and a typewriter-animated title. Two FirebaseUI adapters
 * list the item's videos and comments from Realtime Database paths keyed by the uid and name
 * extras. The code label is filled from the signed-in user's Users record, so onCreate needs
 * auth.getUid() to be non-null. Users can copy that code, post a comment under their own id,
 * switch to the English text or open PayActivity with the item name. onDestroy releases both
 * adapters, the Firestore registration and the Users listener that onCreate started.
 */
package com.galvibex.galvibex;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.imaginativeworld.whynotimagecarousel.ImageCarousel;

public class DetailsActivity extends AppCompatActivity {
    VideoAdapter room2;
    TextView name,price,log,details,code,v1,v2,v3,v4,v5,english,eng,buynow;
    ImageView dp;
    CommentsAdapter room;
    EditText come;
    FirebaseDatabase database;
    FirebaseAuth auth;
    FirebaseFirestore firestore;
    TextView submit,join;
    RecyclerView rc,rc2;
    ProgressBar line;
    LinearLayout done;
    YouTubePlayerView youtube_player_view;
    int provalue = 0;
    ImageView image;
    ImageCarousel carousel;
    /**
     * These handles are kept so that onDestroy can detach each listener from the same reference it
     * was attached to.
     */
    ValueEventListener user;
    ListenerRegistration payments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        done = findViewById(R.id.done);

       dp = findViewById(R.id.dp);
        youtube_player_view = findViewById(R.id.youtube_player_view );
        // Registering the player as an observer ties it to the activity's lifecycle events.
        getLifecycle().addObserver(youtube_player_view);

        code = findViewById(R.id.code);
        submit = findViewById(R.id.submit);
        join = findViewById(R.id.join);
        come = findViewById(R.id.come);
        english = findViewById(R.id.english);
        eng = findViewById(R.id.eng);


        v1 = findViewById(R.id.v1);
        rc2 = findViewById(R.id.rc2);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        rc = findViewById(R.id.rc);
        v4 = findViewById(R.id.v4);
        firestore =FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();
        details =findViewById(R.id.details);
        name = findViewById(R.id.name);
        log = findViewById(R.id.log);
        price = findViewById(R.id.price);

        String youtube = getIntent().getStringExtra("you");
        String uid = getIntent().getStringExtra("uid");
        getIntent().getStringExtra("url");
        getIntent().getStringExtra("id");
        String line = getIntent().getStringExtra("line");
        String img = getIntent().getStringExtra("img");
        String naam = getIntent().getStringExtra("name");
        String price1 = getIntent().getStringExtra("price");
        String users = getIntent().getStringExtra("users");
        String rules1 = getIntent().getStringExtra("rules1");
        String rules2 = getIntent().getStringExtra("rules2");
        String rules3 = getIntent().getStringExtra("rules3");
        String rules4 = getIntent().getStringExtra("rules4");
        String dd = getIntent().getStringExtra("dd");
        getIntent().getStringExtra("v1");
        getIntent().getStringExtra("v2");
        getIntent().getStringExtra("v3");
        getIntent().getStringExtra("v4");
        // The rules1–rules4, users, dd and price extras must all be present, since toString is
        // called on each.
        v1.setText(rules1.toString());
        v2.setText(rules2.toString());
        v3.setText(rules3.toString());
        v4.setText(rules4.toString());
        log.setText(users.toString());
        details.setText(dd.toString());
        // A price extra of "499" is shown as "₹ 499".
        price.setText("₹ "+price1.toString());
        youtube_player_view.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // The youtube extra is passed as the video id, and 0 starts playback at the first
                // second.
                youTubePlayer.loadVideo(youtube, 0);
            }
        });
        Picasso.get().load(img).into(dp);
        database = FirebaseDatabase.getInstance();
    english.setText(line);
    // The first tap shows the English text, hides the description and relabels the button "Hindi".
    eng.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            english.setVisibility(View.VISIBLE);
            details.setVisibility(View.GONE);
            eng.setText("Hindi");
            // The listener installed here replaces the outer one and is never swapped back, so
            // later taps only restore the description and the "English" label.
            eng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    english.setVisibility(View.GONE);
                    details.setVisibility(View.VISIBLE);
                    eng.setText("English");

                }
            });
        }
    });

        final String textToAnimate = naam;
        final int[] index = {0};
        final Handler handler = new Handler(Looper.getMainLooper());
        long delay = 5;
        // The same prefix animation runs with a 5 ms step. A 10-character name finishes in about
        // 50 ms, and naam must be non-null because length() is called on it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (index[0] <= textToAnimate.length()) {
                    name.setText(textToAnimate.substring(0, index[0]));
                    index[0]++;
                    handler.postDelayed(this, delay);
                }
            }
        });
        // The video list scrolls horizontally, while the comment list below uses the default
        // vertical layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rc2.setLayoutManager(layoutManager);
        FirebaseRecyclerOptions<Video> options2 =
                new FirebaseRecyclerOptions.Builder<Video>()
                        .setQuery(database.getReference().child(uid).child(naam).child("Videos"), Video.class)
                        .build();

        room2 = new VideoAdapter(options2);
        rc2.setAdapter(room2);
        // startListening begins reading the query, and the matching stopListening call in
        // onDestroy ends it.
        room2.startListening();
        // The registration watches the Payments document named by the user's id, and its callback
        // acts only when that document exists.
        payments = firestore.collection("Payments").document(auth.getUid()).addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot value, @Nullable FirebaseFirestoreException error) {
                if(value != null && value.exists()) {


                }
            }
        });
        code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copy the code to the clipboard
                ClipboardManager clipboard = (ClipboardManager)
                        getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copy takes whatever the Users listener last wrote into the label.
                clipboard.setText(code.getText().toString());

                // Show Toast indicating text is copied
                Toast.makeText(DetailsActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

                return true; // Consume the long-click event
            }
        });
        // addValueEventListener fires once with the current record and again after each change. It
        // returns the listener, which is kept so onDestroy can remove it.
        user = database.getReference().child("Users").child(auth.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()) {
                    // The cast expects the record to be a map of fields, and the label needs its
                    // uid entry to be present.
                    Map<String,Object> map = (Map<String, Object>) snapshot.getValue();
                    code.setText(map.get("uid").toString());
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        rc.setLayoutManager(new LinearLayoutManager(this));
        FirebaseRecyclerOptions<Comments> options =
                new FirebaseRecyclerOptions.Builder<Comments>()
                        .setQuery(database.getReference().child("Comments").child(naam), Comments.class)
                        .build();

        room = new CommentsAdapter(options);
        rc.setAdapter(room);
        room.startListening();

        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PayActivity receives only the item name.
                Intent i = new Intent(DetailsActivity.this, PayActivity.class);
                i.putExtra("name",naam);
                startActivity(i);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                        String com = come.getText().toString();
                        String star ="5";
                        // Passes the item name, the typed text, the user's id and a fixed star
                        // value of "5".
                        Comments comments = new Comments(naam,com,auth.getUid(),star);
                        // Because the child key is the user's id, a second submit replaces that
                        // user's earlier comment instead of adding one, and empty text is written
                        // as it is.
                        database.getReference().child("Comments").child(naam).child(auth.getUid()).setValue(comments);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        room.stopListening();
        room2.stopListening();
        // Removing the registration stops Firestore from delivering further snapshots for the
        // Payments document.
        payments.remove();
        // The listener can only be removed from the same Users/<uid> path it was added to, so the
        // signed-in user must be the same as during onCreate.
        database.getReference().child("Users").child(auth.getUid()).removeEventListener(user);
    }
}
