/*
 * Registers a new account with email and password and stores a profile for it. Tapping submit
 * shows a blocking progress dialog and runs uploadToFirebase. That method validates the four
 * fields, creates the auth user, uploads the picked picture to Storage if there is one, and writes
 * a User record under Users/<uid> in the Realtime Database. The picture comes from tapping the
 * image; the picker's result arrives in onActivityResult and is kept in filepath until submit.
 * Each validation failure or auth error dismisses the dialog.
 */
package com.galvibex.galvibex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.Random;

public class SignupActivity extends AppCompatActivity {
    DatabaseReference databaseReference;
    EditText name1;
    EditText email1, password1,number1;
    FirebaseDatabase database;
    FirebaseAuth auth;
    TextView sam, login2;
    StorageReference storageReference;

    Dialog dialog;

    CircleImageView image;
    String imageURI;
    Uri filepath;
    /**
     * Request code that lets onActivityResult tell the image picker's result apart from other
     * results.
     */
    final int IMG_REQUEST_ID = 1;
    FirebaseStorage storage;
    String randomId;
    User user;
    Bitmap bitmap;
    String file;
    SignInButton gbtn;
    String badge="a",verp="b";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singnup);
        storage=FirebaseStorage.getInstance();

        dialog=new Dialog(this);
        dialog.setContentView(R.layout.probar);
        // Touching outside does not close the dialog, so it only goes away through the dismiss
        // calls in uploadToFirebase.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // nextInt(900000000) yields 0 to 899999999, so adding 100000000 gives a nine-digit number
        // from 100000000 to 999999999. It is drawn once per screen and passed to every User built
        // here.
        int randomnumber=new Random().nextInt(900000000) + 100000000;
        randomId=""+randomnumber;
        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference();
        auth = FirebaseAuth.getInstance();
        storage = FirebaseStorage.getInstance();
        storageReference=storage.getReference();
        image=findViewById(R.id.image);
        number1 = findViewById(R.id.number1);
        name1 = findViewById(R.id.name1);
        email1 = findViewById(R.id.email1);
        password1 = findViewById(R.id.password1);
        sam = findViewById(R.id.sam);
        login2 = findViewById(R.id.login2);
        sam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
                uploadToFirebase();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                // The chooser's result comes back to onActivityResult tagged with IMG_REQUEST_ID.
                startActivityForResult(Intent.createChooser(i, "Select Picture"), IMG_REQUEST_ID);
            }
        });
        login2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignupActivity.this, Login2Activity.class));
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves filepath unchanged, so an earlier choice still
        // applies.
        if (requestCode == IMG_REQUEST_ID && resultCode == RESULT_OK && data != null) {
            filepath = data.getData();
            try {
                // The bitmap is decoded only for the preview; the upload later reads from filepath
                // directly.
                Bitmap bit = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                image.setImageBitmap(bit);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Each check below only marks its own field and none of them returns, so several errors can
     * show at once. Sign-up goes ahead only through the else-if further down, and only when every
     * field passes.
     */
    private void uploadToFirebase() {
        final String name = name1.getText().toString();
        final String pass = password1.getText().toString();
        final String email = email1.getText().toString();
        final String num = number1.getText().toString();

        if(TextUtils.isEmpty(email)) {
            dialog.dismiss();
            email1.setError("Required");
        }
        if (password1.length() < 6) {
            dialog.dismiss();
            password1.setError("Minimum 6 Characters");
        }
        if (name.isEmpty()) {
            dialog.dismiss();
            name1.setError("Required");
        }
        // Together the two bounds accept a number of exactly ten characters; nine or eleven both
        // fall through to the error at the end.
        if(number1.length()>=10 && number1.length()<=10) {
            // The format check runs only on a non-empty email, since an empty one was already
            // flagged above.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() && !TextUtils.isEmpty(email)) {
                email1.setError("invalid email");
                dialog.dismiss();
            }
            else if (!TextUtils.isEmpty(email) && password1.length() >= 6 && !name.isEmpty()) {
                auth.createUserWithEmailAndPassword(email, pass).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        // The picture is stored at image1/<uid>, so each account has one image
                        // path, and a later upload for the same uid replaces the earlier file.
                        final StorageReference uploader = FirebaseStorage.getInstance().getReference("image1").child(auth.getUid());
                        if (filepath != null) {
                            uploader.putFile(filepath).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    // The download URL can only be fetched after the upload
                                    // succeeds, because it exists only once the file is stored.
                                    // That URL becomes the profile's image field.
                                    uploader.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            file = uri.toString();
                                            String bio="love you",tocon="121";
                                            User update = new User(name, randomId, num, null,email, file,auth.getUid(),bio,tocon);
                                            // The profile is keyed by the auth uid, which is the
                                            // same key ReferActivity checks entered codes against.
                                            databaseReference.child("Users").child(auth.getUid()).setValue(update);
                                            name1.getText().clear();
                                            email1.getText().clear();
                                            password1.getText().clear();
                                            number1.getText().clear();
                                            Toast.makeText(SignupActivity.this, " Successfully", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                            // After the upload path, the user is sent to
                                            // Login2Activity and this screen is finished.
                                            Intent intent = new Intent(SignupActivity.this, Login2Activity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                }
                            });
                        } else {
                            // Without a picked image, the profile gets a fixed literal where the
                            // URL would go, and the user stays on this screen with the fields
                            // cleared.
                            String bio="love you",image="hhg",tocon="121";
                            User update = new User(name, randomId, num, null,email, image,auth.getUid(),bio,tocon);
                            databaseReference.child("Users").child(auth.getUid()).setValue(update);
                            name1.getText().clear();
                            email1.getText().clear();
                            password1.getText().clear();
                            number1.getText().clear();
                            Toast.makeText(SignupActivity.this, " Successfully", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                }).addOnFailureListener(e -> {
                    // Creation failures, such as an email that is already in use, end the attempt
                    // and show the auth error message.
                    dialog.dismiss();
                    Toast.makeText(SignupActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        } else {
            dialog.dismiss();
            number1.setError("Minimum 10 Characters");
        }
    }
}
