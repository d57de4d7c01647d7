/*
 * Lets the signed-in user edit the name, number and picture stored under Users/<uid> in the
 * realtime database. onCreate attaches a value listener that fills the fields and loads the stored
 * picture whenever that node changes, and onDestroy detaches it. Choosing an image sets filepath
 * through onActivityResult. Pressing update then takes one of two routes. With a new picture, it
 * uploads the file to image1/<uid> in storage and writes the new download URL. Without one, it
 * writes back the imageURI already held in user. Either route saves the edited text fields in the
 * same updateChildren call.
 */
package com.galvibex.galvibex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EditActivity extends AppCompatActivity {
    ImageView id;
    FirebaseFirestore firestore;
    CircleImageView image;
    TextView update;
    FirebaseStorage storage;
    StorageReference storageReference;
    FirebaseAuth auth;
    /**
     * Content Uri of the picture chosen in the picker; it stays null until a pick succeeds, and
     * that null is what sends the update handler down the branch that keeps the stored picture.
     */
    Uri filepath;
    /**
     * Request code sent with the picker intent; onActivityResult accepts only results that carry
     * this same code.
     */
    final int IMG_REQUEST_ID = 1;
    FirebaseDatabase database;
    DatabaseReference databaseReference;
    EditText name,Bio,username,number;
    String coin;
    ProgressBar bar;
    ProgressDialog dialog;

    RadioButton male, female;
    /**
     * Latest profile decoded by the listener; the no-new-picture branch reads its imageURI, so the
     * first snapshot must have arrived before update is pressed.
     */
    User user;
    /**
     * Kept so onDestroy can detach exactly this listener.
     */
    ValueEventListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        storage =  FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        firestore = FirebaseFirestore.getInstance();
        database = FirebaseDatabase.getInstance();
        auth = FirebaseAuth.getInstance();
        name = findViewById(R.id.name);
        bar = findViewById(R.id.bar);
        number = findViewById(R.id.number);
        update = findViewById(R.id.update);
        image = findViewById(R.id.image);
        // One fixed object per user, so each new upload overwrites the previous picture instead of
        // adding another file.
        final StorageReference uploader = storage.getReference("image1").child(auth.getUid());
        // A value listener fires once with the current data and again after every change, so the
        // write made by update also refreshes these fields.
        listener = database.getReference().child("Users").child(auth.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // If the user has no node yet, nothing is filled in and the progress bar stays
                // visible.
                if (snapshot.exists()) {
                    user = snapshot.getValue(User.class);

                    bar.setVisibility(View.GONE);
                    // The raw map is read for the text fields; the keys "name" and "num" are the
                    // same ones the update handler writes.
                    Map map = (Map) snapshot.getValue();
                    name.setText(map.get("name").toString());
                    number.setText(map.get("num").toString());
                    String img = snapshot.child("imageURI").getValue().toString();

                    // The placeholder shows until the picture loads.
                    Picasso.get().load(img).placeholder(R.drawable.baseline_account_circle_24).into(image);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Select Picture"), IMG_REQUEST_ID);
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bar.setVisibility(View.VISIBLE);
                final String Name = name.getText().toString();
                final String num = number.getText().toString();

                // Validation happens before any upload or write; on failure only the bar is hidden
                // and a toast is shown.
                if (TextUtils.isEmpty(num) || TextUtils.isEmpty(Name) || TextUtils.isEmpty(num)) {
                    bar.setVisibility(View.GONE);
                    Toast.makeText(EditActivity.this, "Enter Valid Data", Toast.LENGTH_SHORT).show();
                    bar.setVisibility(View.GONE);
                } else {
                    // A non-null filepath means a picture was chosen in this session, so it has to
                    // be uploaded before its URL can be saved.
                    if (filepath != null) {
                        uploader.putFile(filepath).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                                // The bar is hidden as soon as the upload finishes, whether it
                                // succeeded or not.
                                bar.setVisibility(View.GONE);
                                if (!task.isSuccessful()) {
                                    Toast.makeText(EditActivity.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The download URL is requested only after a successful upload,
                                // because the URL has to point at the file that was just stored.
                                uploader.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {

                                        home update = new home(Name,num,uri.toString(),auth.getUid());

                                        // updateChildren overwrites only these three keys, so any
                                        // other children of the user node keep their values.
                                        HashMap<String, Object> updates = new HashMap<>();
                                        updates.put("name", update.getName());
                                        updates.put("num", update.getNum());
                                        updates.put("imageURI", update.getImageURI());
                                        database.getReference().child("Users").child(auth.getUid()).updateChildren(updates);
                                        Toast.makeText(EditActivity.this, "Update ", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }

                        });
                    } else {
                        // No new picture chosen: keep the stored image URI, whether or not a
                        // picture was ever uploaded
                        uploader.getDownloadUrl().addOnCompleteListener(new OnCompleteListener<Uri>() {
                            @Override
                            public void onComplete(@NonNull Task<Uri> task) {
                                // The lookup's outcome is not checked, so the write goes ahead
                                // whether the URL request succeeded or failed.
                                home update = new home(Name,num,user.getImageURI(),auth.getUid());
                                HashMap<String, Object> updates = new HashMap<>();
                                updates.put("name", update.getName());
                                updates.put("num", update.getNum());
                                updates.put("imageURI", update.getImageURI());
                                database.getReference().child("Users").child(auth.getUid()).updateChildren(updates);
                                Toast.makeText(EditActivity.this, "Update ", Toast.LENGTH_SHORT).show();

                            }
                        });
                        // Here the bar is hidden right after the request is issued, before its
                        // callback runs, unlike the upload branch, which hides it inside
                        // onComplete.
                        bar.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results from other requests leave filepath unchanged.
        if (requestCode == IMG_REQUEST_ID && resultCode == RESULT_OK && data != null) {
            filepath = data.getData();
            try {
                // The full bitmap is decoded only for the preview; if decoding throws, filepath is
                // already set, so update still uploads the chosen file.
                Bitmap bit = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                image.setImageBitmap(bit);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the profile listener so its callbacks stop updating this activity's views once
        // it is destroyed.
        database.getReference().child("Users").child(auth.getUid()).removeEventListener(listener);
    }
}
