/*
 * Builds the home screen once a user is signed in. It records in preferences that the splash
 * screen should open this activity next time. It shows a blocking loading dialog until the user's
 * Users record arrives and loads the avatar from it. It fills a horizontal list from "Shop", a
 * two-column grid from "Course" and an image carousel. The two list adapters listen only between
 * onStart and onStop, and the user listener lives from onCreate to onDestroy. Each resume also
 * makes sure the user has a Firestore document under "users".
 */
package com.galvibex.galvibex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.imaginativeworld.whynotimagecarousel.ImageCarousel;
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem;

public class HomeActivity extends AppCompatActivity {
    LottieAnimationView search;

    RecyclerView rc,sam,viewed,special;
    FirebaseAuth auth;
    FirebaseDatabase database;
    ProgressDialog dialog;
    FirebaseFirestore firestore;
    LinearLayout shop;

    /**
     * Both adapters are created in onCreate, so onStart and onStop can call them without a null
     * check.
     */
    Leveladapter room;
    Leveladapter useradapter;
    CircleImageView image;

    ImageView more;
    ImageCarousel carousel;
    Button open;
    /**
     * Kept so onDestroy can detach the same listener from the same Users path.
     */
    ValueEventListener user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        SharedPreferences pref = getSharedPreferences("User", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // MainActivity reads this flag after its delay and opens HomeActivity instead of the
        // onboarding pages.
        editor.putBoolean("sam", true);
        editor.apply();

        // This local dialog is the one that onDataChange dismisses. The ProgressDialog field of
        // the same name is not used here.
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.probar);
        // Touching outside does not close the dialog, so it stays up until the user record is
        // found.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        database = FirebaseDatabase.getInstance();
        auth = FirebaseAuth.getInstance();
        carousel = findViewById(R.id.carousel);
        firestore = FirebaseFirestore.getInstance();


        new line();
        rc = findViewById(R.id.rc);
        sam = findViewById(R.id.sam);
        image = findViewById(R.id.image);
        more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(i);
            }
        });
        // auth.getUid() must not be null, so a user must be signed in. The listener reruns on
        // every change to the record and reloads the avatar each time, until the screen is closed.
        user = database.getReference().child("Users").child(auth.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    Map<String, Object> map = (Map<String, Object>) snapshot.getValue();

                        Picasso.get().load(map.get("imageURI").toString()).placeholder(R.drawable.baseline_account_circle_24).into(image);

                    // Dismissed only when the record exists. If the Users node for this uid is
                    // missing, or the read is cancelled, the dialog stays on screen.
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Horizontal and not reversed, so the first Shop child is at the left.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rc.setLayoutManager(linearLayoutManager);




        // The "Shop" node feeds the horizontal list through Leveladapter.
        FirebaseRecyclerOptions<Course> optionsa = new FirebaseRecyclerOptions.Builder<Course>()
                .setQuery(database.getReference().child("Shop"), Course.class)
                .build();

        useradapter = new Leveladapter(optionsa);
        rc.setAdapter(useradapter);

        // Five fixed remote images are added in this order, and the carousel shows them in the
        // same order.
        carousel.addData(
                new CarouselItem(
                        "https://excellentia.org.in/images/courses.jpg"    // Image URL
                )
        );

        carousel.addData(
                new CarouselItem(
                        "https://www.emailvendorselection.com/wp-content/uploads/best-online-course-platforms-digital-courses-software-creators-2.png"    // Image URL
                )
        );

        carousel.addData(
                new CarouselItem(
                        "https://upeducators.com/wp-content/uploads/2022/09/blog-banners.jpg"    // Image URL
                )
        );

        carousel.addData(
                new CarouselItem(
                        "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQLYcRp9lkLsZMj2UMyAFPvbwcrQRrdTeM4zA&s"    // Image URL
                )
        );

        carousel.addData(
                new CarouselItem(
                        "https://www.acc.edu.in/wp-content/uploads/2024/08/ACCA-Course-Explained-1024x449.jpg"    // Image URL
                )
        );

        // Two items per row for the Course grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        sam.setLayoutManager(gridLayoutManager);


        FirebaseRecyclerOptions<Course> options = new FirebaseRecyclerOptions.Builder<Course>()
                .setQuery(database.getReference().child("Course"), Course.class)
                .build();

        // Shop and Course both use Leveladapter, so each node's children must map onto the Course
        // model.
        room = new Leveladapter(options);
        sam.setAdapter(room);


    }


    @Override
    protected void onStart() {
        super.onStart();
        // The adapters get no data until this call, and onStop detaches them again, so the lists
        // do not update while the screen is hidden.
        room.startListening();
        useradapter.startListening();

    }

    @Override
    protected void onStop() {
        super.onStop();
        room.stopListening();
        useradapter.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The path is built again from auth.getUid(), so a user must still be signed in when the
        // activity is destroyed for the removal to find the listener.
        database.getReference().child("Users").child(auth.getUid()).removeEventListener(user);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume. It reads the user's Firestore document under "users". If the
        // read succeeds and the document is absent, it writes a default Payment object in its place.
        // An existing document is left untouched.
        firestore.collection("users").document(auth.getUid()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // create the user's document if it does not exist yet
                if (task.isSuccessful() && !task.getResult().exists()) {
                    // A Payment built with its no-argument constructor gives the new document its
                    // starting fields.
                    Payment wallet = new Payment();

                    firestore.collection("users").document(auth.getUid()).set(wallet).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            task.isSuccessful();
                        }
                    });
                }
            }
        });
    }




}
