/*
 * Shows the signed-in user's profile, wallet figures and groups, with every data path keyed by the
 * current user's uid. A Realtime Database listener on Users/uid keeps the name, code and image
 * current. A single Firestore read of users/uid fills the coin, last and total figures. A
 * Firestore snapshot listener on Payments/uid can reveal the code view. A FirebaseUI adapter lists
 * Groups/uid in the RecyclerView. The adapter listens only between onStart and onStop, while the
 * other two live listeners stay registered until onDestroy.
 */
package com.galvibex.galvibex;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.storage.FirebaseStorage;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

public class AccountActivity extends AppCompatActivity {
    TextView code,name, month,last, coin1;
    FirebaseStorage storage;
    FirebaseDatabase database;
    FirebaseAuth auth;
    CircleImageView image;
    GroupUserAdapter room;
    FirebaseFirestore firestore;
    FirebaseFirestore data;
    Payment wallet;
    RecyclerView sam;
    DatabaseReference databaseReference;
    /**
     * Registration handles are kept in fields so that onDestroy can unregister the same listeners
     * that onCreate added.
     */
    ValueEventListener user;
    ListenerRegistration payments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
       storage = FirebaseStorage.getInstance();
        month = findViewById(R.id.month) ;
        last = findViewById(R.id.last) ;
        code = findViewById(R.id.code) ;
        image = findViewById(R.id.image) ;
        name = findViewById(R.id.name) ;
        sam = findViewById(R.id.sam) ;
        data = FirebaseFirestore.getInstance();
        coin1 = findViewById(R.id.coin1) ;
        database = FirebaseDatabase.getInstance();
        auth = FirebaseAuth.getInstance();
        databaseReference = database.getReference().child("Users").child(auth.getUid());
        // This listener stays registered while the screen exists and fires again on every change,
        // so name, code and image follow later edits.
        user = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // The node is read as a raw Map and its values are fetched by key, so any
                    // value type is turned into text through toString.
                    Map map = (Map) snapshot.getValue();
                    name.setText(map.get("name").toString());
                    code.setText(map.get("uid").toString());
                    // The image URL comes from the imageURI child, and Picasso fetches it
                    // asynchronously into the circular view.
                    String img = snapshot.child("imageURI").getValue().toString();
                    Picasso.get().load(img).into(image);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // A long press copies whatever the code view currently shows, which is the uid once the
        // user node has loaded. Returning true consumes the press, so no ordinary click follows
        // it.
        code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                cm.setText(code.getText().toString());
                Toast.makeText(AccountActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                return true;
            }
        });



        // This is a one-time get rather than a listener, so the coin, last and total figures stay
        // as first read while the screen is open.
        data.collection("users").document(auth.getUid()).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                wallet = documentSnapshot.toObject(Payment.class);

                // toObject gives null for a missing document, so wallet is read only inside this
                // check.
                if (documentSnapshot.exists()) {
                    coin1.setText(String.valueOf(wallet.coin));
                    last.setText("₹ "+wallet.last);
                    month.setText("₹ "+wallet.total);
                }
            }
        });









        firestore = FirebaseFirestore.getInstance();

        // The live listener lets the code view appear as soon as either flag in the Payments
        // document turns true.
        payments = firestore.collection("Payments").document(auth.getUid()).addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent( DocumentSnapshot value,  FirebaseFirestoreException error) {
                // value is null when the listener reports an error
                if(value != null && value.exists()) {
                    Phonepay phonepay  = value.toObject(Phonepay.class);
                    // Either flag being true is enough to show the code view. Nothing here hides
                    // it again, so once it is shown it stays visible for the life of the screen.
                    if (phonepay.handred) {
                        code.setVisibility(View.VISIBLE);
                    }
                    if (phonepay.pay) {
                        code.setVisibility(View.VISIBLE);
                    }
                }
            }
        });




        sam.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is bound to Groups/uid, sorted by each child's name field, and maps every
        // child to a Groups object.
        FirebaseRecyclerOptions<Groups> options = new FirebaseRecyclerOptions.Builder<Groups>().setQuery(FirebaseDatabase.getInstance().getReference().child("Groups").child(auth.getUid()).orderByChild("name"), Groups.class).build();
        room = new GroupUserAdapter(options);
        sam.setAdapter(room);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The adapter receives no data until startListening runs, so the list fills only while the
        // screen is started.
        room.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        room.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The removal happens in onDestroy, not onStop, so profile and payment updates keep
        // arriving while the screen is in the background.
        databaseReference.removeEventListener(user);
        payments.remove();
    }
}
