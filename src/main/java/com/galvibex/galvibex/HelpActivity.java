/*
 * Runs a help chat between the signed-in user and the fixed id in sam. A text message is pushed as
 * a Helpchat to both users' copies of the conversation under Helpchat. It is also stored as that
 * user's latest entry under help/<sam>. A few greeting words instead show a canned local reply and
 * write nothing. A picked image is uploaded to storage and pushed to both copies as a photo
 * message. A FirebaseRecyclerAdapter follows the user's own copy from onCreate until onDestroy,
 * and Handler loops drive a delayed reveal and typewriter-style text.
 */
package com.galvibex.galvibex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.Date;

public class HelpActivity extends AppCompatActivity {

    /**
     * Fixed id that acts as the other side of every conversation; it appears in every chat path
     * written here.
     */
    String sam = "VHtjwKmGYnQoocUYQWYdsZb0tEG3";
    LinearLayout call,box,name,num,hi;
    TextView  not,cal,h,sms,sa;
    RecyclerView rc;
    EditText message;
    ImageView send,photo;
    FirebaseDatabase database;
    FirebaseAuth auth;
    /**
     * Signed-in user's id, captured once in onCreate; the chat paths are built from it together
     * with sam.
     */
    String Rcuid;
    Helpadapter room;
    ProgressDialog dialog;
    FirebaseStorage storage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        call = findViewById(R.id.call);
        box  = findViewById(R.id.box);
        not  = findViewById(R.id.not);
        cal  = findViewById(R.id.cal);
        h    = findViewById(R.id.h);
        hi   = findViewById(R.id.hi);
        sms  = findViewById(R.id.sms);
        num  = findViewById(R.id.num);
        sa   = findViewById(R.id.sa);
        name = findViewById(R.id.name);
        rc   = findViewById(R.id.rc);
        message = findViewById(R.id.message);
        send = findViewById(R.id.send);
        photo = findViewById(R.id.photo);
        String team = "My name is Nexora AI. Think of me like an assistant who's here to help you learn, plan, and connect. What can I help you with today?";
        database = FirebaseDatabase.getInstance();
        auth  = FirebaseAuth.getInstance();
        Rcuid = auth.getUid();

        // The call panel appears 3000 ms after the screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                call.setVisibility(View.VISIBLE);
            }
        },3000);

        // Switches from the intro panels to the message box and the chat list.
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name.setVisibility(View.GONE);
                num.setVisibility(View.GONE);
                call.setVisibility(View.GONE);
                box.setVisibility(View.VISIBLE);
                rc.setVisibility(View.VISIBLE);
            }
        });

        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num.setVisibility(View.VISIBLE);
            }
        });

        not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                box.setVisibility(View.GONE);
            }
        });

        // Non-cancelable, so while a photo upload runs the dialog closes only from the upload
        // callback.
        dialog = new ProgressDialog(this,R.style.ddd);
        dialog.setMessage("Uploading image");
        dialog.getWindow().setBackgroundDrawableResource(R.color.sam);
        dialog.setCancelable(false);

        // Typewriter effect for the intro text
        int[] index = {0};

        // index is a one-element array because the anonymous Runnable can capture only effectively
        // final locals, yet it must advance the count between runs.
        Handler handler = new Handler(Looper.getMainLooper());
        long delay = 1;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each run shows one more character and reposts itself after 1 ms; for a
                // five-character text the prefixes have lengths 0 through 5, so there are six
                // runs, and the loop stops once index exceeds the length.
                if (index[0] <= team.length()) {
                    h.setText(team.substring(0, index[0]));
                    index[0]++;
                    handler.postDelayed(this, delay);
                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Select Picture"), 25);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String messages = message.getText().toString();

                // Empty input only sets an error. The listed exact greetings, or any text that
                // contains "sam" (for example "samosa"), get the local reply. Everything else is
                // sent.
                if (messages.isEmpty()) {
                    message.setError("Empty Message");
                } else if (messages.equals("hi")||
                        messages.equals("Hi")||
                        messages.equals("Hii")||
                        messages.equals("hii")||
                        messages.equals("hello")||
                        messages.equals("Hello")||
                          messages.contains("sam")){

                    // The greeting path stays on the device: the chat list is hidden, the reply
                    // panel is shown and nothing is written to the database.
                    hi.setVisibility(View.VISIBLE);
                    rc.setVisibility(View.GONE);

                    String hii = "hello!.. Batao hum aapki kya Madat kar sakte hai";
                    int[] index = {0};

                    // Same typewriter loop as the intro, writing into sa instead of h.
                    Handler handler = new Handler(Looper.getMainLooper());
                    long delay = 1;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (index[0] <= hii.length()) {
                                sa.setText(hii.substring(0, index[0]));
                                index[0]++;
                                handler.postDelayed(this, delay);
                            }
                        }
                    });

                    message.getText().clear();

                } else {

                    rc.setVisibility(View.VISIBLE);
                    hi.setVisibility(View.GONE);
                    Date date = new Date();

                    // The timestamp is the current time in milliseconds since the epoch.
                    Helpchat chat = new Helpchat(messages, auth.getUid(), sam, date.getTime());
                    // Each side keeps its own copy: Helpchat/<uid>/<uid+sam>/message for the user
                    // and Helpchat/<sam>/<sam+uid>/message for the other side. Each push creates
                    // its own key, so the two copies hold the same message under different keys.
                    database.getReference()
                            .child("Helpchat")
                            .child(Rcuid)
                            .child(Rcuid + sam)
                            .child("message")
                            .push()
                            .setValue(chat);
                    database.getReference()
                            .child("Helpchat")
                            .child(sam)
                            .child(sam + Rcuid)
                            .child("message")
                            .push()
                            .setValue(chat);
                    // setValue replaces the earlier entry, so help/<sam>/<uid> always holds only
                    // this user's latest text message.
                    database.getReference().child("help").child(sam).child(auth.getUid()).setValue(chat);


                    message.getText().clear();
                }
            }
        });
        rc.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager l = new LinearLayoutManager(this);
        l.setStackFromEnd(true);
        l.setReverseLayout(true);

        // The query reads the user's own copy of the conversation, the same path both the text and
        // photo paths push to, so sent messages appear in the list.
        FirebaseRecyclerOptions<Helpchat> op = new FirebaseRecyclerOptions.Builder<Helpchat>().setQuery(FirebaseDatabase.getInstance().getReference().child("Helpchat").child(Rcuid).child(Rcuid+sam).child("message"), Helpchat.class).build();
        room = new Helpadapter(op);
        rc.setAdapter(room);
        // Listening starts here and stops in onDestroy; between the two, the list updates as
        // messages are added.
        room.startListening();
        room.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Runs for each batch of inserted items, which the adapter reports for the
                // messages loaded at start as well as for new ones.
                rc.smoothScrollToPosition(100000000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter's database listener that was started in onCreate.
        room.stopListening();
    }

    protected void onActivityResult(int requestCode, int resultCode, @Nullable  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Proceeds whenever the returned intent carries a Uri, whatever the request or result
        // code.
        if (data != null){
            if(data.getData() != null){


                Date date = new Date();
                FirebaseStorage storage = FirebaseStorage.getInstance();
                dialog.show();
                // The object is named after the current time in milliseconds under help/<uid>, so
                // each upload gets its own file.
                StorageReference uploader = storage.getReference("help").child(auth.getUid()).child(date.getTime() +"");
                uploader.putFile(data.getData()).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {

                        // The dialog is dismissed before the success check, so it closes on
                        // failure as well.
                        dialog.dismiss();
                        if (!task.isSuccessful()) {
                            Toast.makeText(HelpActivity.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        uploader.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                String file = uri.toString();
                                // Whatever is typed in the message box becomes the photo's text;
                                // the box is not cleared on this path.
                                String text = message.getText().toString();
                                Date date = new Date();
                                Helpchat chats = new Helpchat(text,auth.getUid(),sam,date.getTime());
                                // The message is marked with sms set to "photo", and the download
                                // URL is stored in pic.
                                chats.setSms("photo");
                                chats.setPic(file);

                                // Written to the same two conversation copies as a text message,
                                // but no entry is made under help/<sam>.
                                database.getReference()
                                        .child("Helpchat")
                                        .child(Rcuid)
                                        .child(Rcuid+sam)
                                        .child("message")
                                        .push()
                                        .setValue(chats);
                                database.getReference()
                                        .child("Helpchat")
                                        .child(sam)
                                        .child(sam + Rcuid)
                                        .child("message")
                                        .push()
                                        .setValue(chats);
                            }
                        });
                    }
                });

            }

        }
    }
}
