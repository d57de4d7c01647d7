/*
 * Collects a user's payment details and a payment screenshot, uploads the screenshot to Firebase
 * Storage, and saves a payment record in Firestore and the Realtime Database. A Firestore snapshot
 * listener on the user's Payments document decides which section is visible, so saving a record
 * immediately changes the screen through that listener. A Realtime Database listener loads the
 * image shown in the payment view, and tapping that view opens a picker whose result lands in
 * onActivityResult. The picked image's Uri is stored in filepath, which submit needs before it
 * will upload. onDestroy removes both listeners.
 */
package com.galvibex.galvibex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnSuccessListener;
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
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.Date;

public class PayActivity extends AppCompatActivity {

    ImageView payment;
LinearLayout form,done,done1,hmt;
    FirebaseStorage storage;
    EditText name;
    LottieAnimationView ok,hero,ver;

TextView job;
TextView rs;

    TextView Continue,pack;

    TextView submit,code;

    CircleImageView image;
    EditText number,state;
    EditText city;

    /**
     * Taken from the "name" intent extra and saved as the record's work field. It is null when the
     * extra is absent.
     */
    String naam;
    FirebaseFirestore firestore;
    /**
     * Set only in onActivityResult after a successful pick. It stays null until then, and submit
     * refuses to proceed while it is null.
     */
    Uri filepath;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    final int IMG_REQUEST_ID = 1;
    boolean inSuccess = false;

    String response;
    String des;
    FirebaseDatabase database;
    FirebaseAuth auth;
    User user;

    ImageView tts;
    ProgressDialog dialog;
    /**
     * Kept so that onDestroy can detach the listener.
     */
    ListenerRegistration payments;
    /**
     * Kept so that onDestroy can pass the same instance to removeEventListener.
     */
    ValueEventListener image1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);



payment = findViewById(R.id.payment);

        name = findViewById(R.id.name);
ok = findViewById(R.id.ok);
submit = findViewById(R.id.submit);
        number =findViewById(R.id.number);


        image =findViewById(R.id.image);

        state = findViewById(R.id.state);



        form =  findViewById(R.id.form);

        done =  findViewById(R.id.done);

        hero = findViewById(R.id.hero);

        city =  findViewById(R.id.city);


        Continue = findViewById(R.id.Continue);


        database = FirebaseDatabase.getInstance();
        auth =  FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        storage = FirebaseStorage.getInstance();

        naam = getIntent().getStringExtra("name");

        // Switch the visible section according to the stored payment state
payments = firestore.collection("Payments").document(auth.getUid()).addSnapshotListener(new EventListener<DocumentSnapshot>() {
    @Override
    public void onEvent(@Nullable DocumentSnapshot value, @Nullable FirebaseFirestoreException error) {

// The flags are checked in the order off, ver, handred. When several are true, the later one wins
// for shared views, so handred hides hero even if ver showed it. The listener runs again on every
// change to the document. value is null when the listener reports an error.
if(value != null && value.exists()){

    Phonepay phonepay = value.toObject(Phonepay.class);
if(phonepay.off){
    form.setVisibility(View.GONE);
    Continue.setVisibility(View.GONE);
    ok.setVisibility(View.VISIBLE);
    hero.setVisibility(View.GONE);

}
            if (phonepay.ver){

form.setVisibility(View.GONE);
hero.setVisibility(View.VISIBLE);

            }

            if(phonepay.handred){

                hero.setVisibility(View.GONE);

                form.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
                // Continue only gets a click handler once handred is true, so tapping it earlier
                // does nothing here. A record with off set hides Continue entirely.
                Continue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PayActivity.this,ReferActivity.class);
                        startActivity(intent);

                    }
                });
            }

}


    }
});



        // The Realtime Database node "payment" supplies the image shown in the payment view. The
        // listener reloads it whenever the node changes, until the screen is closed.
        image1 = database.getReference().child("payment").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){

                    String imgg = snapshot.child("img").getValue().toString();
                    // Picasso loads asynchronously. A later change to this node replaces a
                    // screenshot the user has already picked in the same view.
                    Picasso.get().load(imgg).into(payment);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });



        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same view both shows the remote image and acts as the picker, so picking
                // replaces its content.
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Select Picture"), IMG_REQUEST_ID);

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured at tap time and used for the RcPay timestamp. The Firestore record uses
                // date1, taken after the upload, so the two times differ by the upload duration.
                Date date = new Date();
                String names = name.getText().toString();

                String num = number.getText().toString();

                String city1 = city.getText().toString();
                String state1 = state.getText().toString();



                // All four fields and a screenshot are required. Input made only of spaces passes,
                // since isEmpty does not trim.
                if (names.isEmpty() || num.isEmpty() || city1.isEmpty() || state1.isEmpty() || filepath == null) {

                    Toast.makeText(PayActivity.this, "Required", Toast.LENGTH_SHORT).show();


                } else {


                    // The path is fixed per uid, so every new submission overwrites the same
                    // stored screenshot.
                    StorageReference uploader = FirebaseStorage.getInstance().getReference("Payments").child(auth.getUid());

                    // Upload the screenshot, then store the payment record with its download URL
                    uploader.putFile(filepath).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

uploader.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
    @Override
    public void onSuccess(Uri uri) {



        String sam = "VHtjwKmGYnQoocUYQWYdsZb0tEG3";
database.getReference().child("Users").child(sam).addListenerForSingleValueEvent(new ValueEventListener() {
    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {

        if(snapshot.exists()){

        }


    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {

    }
});

        Date date1 = new Date();
        // Passing true for ver makes the snapshot listener, once this record is written, hide the
        // form and show hero. naam goes into the work field.
        Phonepay phonepay = new Phonepay(names, uri.toString(), state1, city1, naam, num, date1.getTime(),true);


        // set without merge replaces the whole document. A resubmission therefore writes off,
        // handred and the other flags back to their false defaults, which hides the done section
        // again.
        firestore.collection("Payments").document(auth.getUid()).set(phonepay);

        // Shown without waiting for either write to complete.
        Toast.makeText(PayActivity.this, "Successfully", Toast.LENGTH_SHORT).show();

        recpay pay = new recpay(names,uri.toString(),auth.getUid(),date.getTime());

        // One RcPay entry per uid, overwritten on each submission.
        database.getReference().child("RcPay").child(auth.getUid()).setValue(pay);
    }
});

                        }

                    }).addOnFailureListener(e -> Toast.makeText(PayActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());




                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listeners stops callbacks that would otherwise touch views of a destroyed
        // activity.
        payments.remove();
        database.getReference().child("payment").removeEventListener(image1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick fails the RESULT_OK check and leaves any earlier filepath unchanged.
        if (requestCode == IMG_REQUEST_ID && resultCode == RESULT_OK && data != null) {
            filepath = data.getData();

            try {
                // If decoding throws, filepath is still set even though the preview did not
                // change, so submit can still upload the file.
                Bitmap bit = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                payment.setImageBitmap(bit);
            } catch (IOException e) {
                e.printStackTrace();
            }




        }
    }
}
