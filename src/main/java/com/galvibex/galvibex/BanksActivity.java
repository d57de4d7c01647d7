/*
 * Lets the user choose one payout method and saves it as a Payments record under BankDetails/uid
 * in the Realtime Database. The payment layout acts as the chooser: tapping an option hides it and
 * reveals one of three forms. The upi form is shared by five wallet options, which only change its
 * upiname label. The bankac form collects account details, and the scan form takes a QR image.
 * Every save writes a whole Payments object with setValue, which replaces any earlier record for
 * the user. Fields the chosen form does not collect are filled from the placeholder fields, and
 * the hero animation is shown afterwards. The QR path runs through onActivityResult: the user
 * picks an image, it is uploaded to Storage, and its download URL is then saved.
 */
package com.galvibex.galvibex;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.IOException;

public class BanksActivity extends AppCompatActivity {
    TextView save;
    ImageView image;
    FirebaseDatabase database;
    FirebaseStorage storage;
    StorageReference storageReference;
    FirebaseAuth auth;
    FirebaseFirestore firestore;
    TextView submit,submitscan;
    LinearLayout qrcode, phonepay, googlepay, scan, bank,upi,bankac,paytm,paypol,fampay,payment;
    LottieAnimationView hero;
    EditText gpay,name,ifsc, bankname, no;
    TextView upiname;
    /**
     * The request code passed with the picker intent and matched again in onActivityResult.
     */
    final int IMG_REQUEST_ID=1;
    final int IMG_REQUEST_ID2=2;
    Uri filepath;
    Uri filepath2;
    /**
     * These are placeholders for Payments fields that the chosen form does not collect. Nothing
     * here reassigns them, so a bank save stores "--" for the image and UPI slots, and a UPI save
     * stores "--" for the name, number and IFSC.
     */
    String nm="--";
    String n="--";
    String ifcode = "--";
    String img="--";
    String up = "--";
    String bcn = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banks);
        upiname = findViewById(R.id.upiname);
        hero = findViewById(R.id.hero);
        qrcode = findViewById(R.id.qrcode);
        phonepay = findViewById(R.id.phonepay);
        googlepay = findViewById(R.id.googlepay);
        scan = findViewById(R.id.scan);
        bank = findViewById(R.id.bank);
        upi = findViewById(R.id.upi);
        bankac = findViewById(R.id.bankac);
        paytm = findViewById(R.id.paytm);
        paypol = findViewById(R.id.paypol);
        payment = findViewById(R.id.payment);
        fampay = findViewById(R.id.fampay);
        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
        save = findViewById(R.id.save);
        submitscan = findViewById(R.id.submitscan);
        ifsc = findViewById(R.id.ifsc);
        bankname = findViewById(R.id.bankname);
        no = findViewById(R.id.no);
        gpay = findViewById(R.id.gpay);
        submit = findViewById(R.id.submit);
        image = findViewById(R.id.image);
        auth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        database = FirebaseDatabase.getInstance();
        gpay = findViewById(R.id.gpay);
        storage = FirebaseStorage.getInstance();
        storageReference  = storage.getReference();
        // Each wallet option only swaps the chooser for the shared upi form and sets its label.
        // The submit handler never reads upiname, so the chosen wallet's name is not part of the
        // saved record.
        paypol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 payment.setVisibility(View.GONE);
                 upi.setVisibility(View.VISIBLE);
                 upiname.setText("Paypol");
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name1 = name.getText().toString();
                String no1 = no.getText().toString();
                String bankname1 = bankname.getText().toString();
                String ifsc1 = ifsc.getText().toString();
                // The argument order is name, bank name, account number, IFSC, image, UPI and uid,
                // and the other two Payments constructions follow the same order.
                Payments payment = new Payments(name1,bankname1,no1,ifsc1,img,up,auth.getUid());
                // setValue replaces the whole BankDetails/uid node, so saving bank details
                // discards any UPI or QR record saved earlier, and the reverse is also true.
                database.getReference().child("BankDetails").child(auth.getUid()).setValue(payment);
                bankac.setVisibility(View.GONE);
                hero.setVisibility(View.VISIBLE);
            }
        });

        paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment.setVisibility(View.GONE);
                upi.setVisibility(View.VISIBLE);
                upiname.setText("Paytm");
            }
        });

        googlepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment.setVisibility(View.GONE);
                upi.setVisibility(View.VISIBLE);
                upiname.setText("Google Pay");
            }
        });

        phonepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment.setVisibility(View.GONE);
                upi.setVisibility(View.VISIBLE);
                upiname.setText("Phonepay");
            }
        });
        fampay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment.setVisibility(View.GONE);
                upi.setVisibility(View.VISIBLE);
                upiname.setText("Fampay");
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // This local variable shadows the upi layout field, which is why the field is
               // reached below through BanksActivity.this.
               String upi = gpay.getText().toString();
               Payments payment = new Payments(nm,bcn,n,ifcode,img,upi,auth.getUid());
               database.getReference().child("BankDetails").child(auth.getUid()).setValue(payment);
               BanksActivity.this.upi.setVisibility(View.GONE);
               hero.setVisibility(View.VISIBLE);
            }
        });
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment.setVisibility(View.GONE);
                scan.setVisibility(View.VISIBLE);
            }
        });
        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment.setVisibility(View.GONE);
                bankac.setVisibility(View.VISIBLE);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result comes back to onActivityResult tagged with IMG_REQUEST_ID.
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"Select Picture"),IMG_REQUEST_ID);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent leaves the preview and the
        // submit button unchanged.
        if(requestCode == IMG_REQUEST_ID && resultCode==RESULT_OK && data!=null){
            filepath=data.getData();
            try {
                // The bitmap only serves as a preview. If decoding throws, control jumps to the
                // catch before submitscan gets its listener, so the upload cannot start.
                Bitmap bit = MediaStore.Images.Media.getBitmap(getContentResolver(),filepath);
                image.setImageBitmap(bit);
                // submitscan gets its listener only after a successful pick, and each new pick
                // replaces it. The listener reads filepath when it is clicked, so it uploads the
                // most recently picked image.
                submitscan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The object path depends only on the uid, so a later upload overwrites
                        // the earlier file.
                        StorageReference uploader = storage.getReference("BankDetails").child(auth.getUid());
                       uploader.putFile(filepath).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                           @Override
                           public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                               // A failed upload opens the scan panel again and says why.
                               if (!task.isSuccessful()) {
                                   scan.setVisibility(View.VISIBLE);
                                   Toast.makeText(BanksActivity.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                   return;
                               }
                               // The URL is fetched only after the upload has completed, because
                               // the saved record holds a download URL rather than a storage path.
                               uploader.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                   @Override
                                   public void onSuccess(Uri uri) {
                                      String sn = uri.toString();
                                      // The download URL takes the image slot, while the other
                                      // slots keep their placeholders.
                                      Payments payment = new Payments(nm,bcn,n,ifcode,sn,up,auth.getUid());
                                      database.getReference().child("BankDetails").child(auth.getUid()).setValue(payment);
                                       hero.setVisibility(View.VISIBLE);
                                   }
                               });
                           }
                       });
                       // This runs as soon as the upload starts, before it completes, so the scan
                       // panel is hidden at once and reappears only if the upload fails.
                       scan.setVisibility(View.GONE);
                    }
                });
            } catch (IOException e) {
                // If the image cannot be decoded, the stack trace is printed and the user sees no
                // message.
                e.printStackTrace();
            }
        }
    }
}
