/*
 * Shows support-chat messages from a Firebase query as rows of the chat layout. Each bind fills
 * the row from its Helpchat: either a photo or the text, plus the message time. It then attaches a
 * live listener to the sender's Users record to fill the name and avatar. Each view holder keeps
 * that reference and listener, so a later bind of the same row can detach them before attaching
 * new ones.
 */
package com.galvibex.galvibex;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public class Helpadapter extends FirebaseRecyclerAdapter<Helpchat, Helpadapter.myviewholder> {

    /**
     * The options carry the query and model class, and the base adapter turns each child into a
     * Helpchat for onBindViewHolder.
     */
    public Helpadapter(@NonNull FirebaseRecyclerOptions<Helpchat> options) {
        super(options);
    }



    @Override
    protected void onBindViewHolder(@NonNull Helpadapter.myviewholder holder, int position, @NonNull Helpchat message) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Only a message whose sms is exactly "photo" loads message.pic into the image view and
        // hides the text view. Any other message shows its text, also in a row that showed a photo.
        if (message.sms.equals("photo")){
            holder.img.setVisibility(View.VISIBLE);
            holder.chat2.setVisibility(View.GONE);
            Picasso.get().load(message.pic).placeholder(R.drawable.baseline_image_24).into(holder.img);

        } else {
            holder.img.setVisibility(View.GONE);
            holder.chat2.setVisibility(View.VISIBLE);
        }


        // The text is set in both cases, but a photo row keeps the text view hidden, so "photo" is
        // never shown.
        holder.chat2.setText(message.sms);
        // A 12-hour clock with an AM/PM marker, so a message sent at 14:05 shows as "02:05 PM" in
        // an English locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        String date = simpleDateFormat.format(message.time);
        holder.time.setText(date);
        // The left block is hidden on every bind, so every message uses the same side of the
        // layout.
        holder.left.setVisibility(View.GONE);

        // Makes links in the text respond to taps, which a plain TextView does not do.
        holder.chat2.setMovementMethod(LinkMovementMethod.getInstance());

        FirebaseDatabase database = FirebaseDatabase.getInstance();

        // This listener stays attached, so it runs again on every change to the sender's Users
        // node and refreshes the name and avatar, until the row is bound to another message.
        if (holder.listener != null) {
            // Rows are recycled. Without this, the previous sender's listener would keep firing
            // and could overwrite this row's name and avatar with another user's.
            holder.users.removeEventListener(holder.listener);
        }
        // The reference is stored with the listener, because a listener can only be detached from
        // the reference it was added to.
        holder.users = database.getReference().child("Users").child(message.uid);
        holder.listener = holder.users.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()) {
                    Map<String, Object> map = (Map<String, Object>) snapshot.getValue();
                    // The signed-in user's own messages are labelled "me" instead of the stored
                    // name.
                    if (message.uid.equals(auth.getUid())){
                        holder.name.setText("me");
                    }
                    else {
                        holder.name.setText(map.get("name").toString());
                    }

                    // The avatar comes from the imageURI child, with a generic account icon shown
                    // while it loads.
                    String img = snapshot.child("imageURI").getValue().toString();
                    Picasso.get().load(img).placeholder(R.drawable.baseline_account_circle_24).into(holder.image);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

    }

    @NonNull
    @Override
    public Helpadapter.myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; attachToRoot is false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat, parent, false);
        return new Helpadapter.myviewholder(view);
    }

    /**
     * Holds the row's views, plus the Users reference and listener that the last bind attached.
     */
    class myviewholder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name, message,time;
        LinearLayout voice;

        ImageView mic, vir;
        LottieAnimationView pp;
        TextView date;
        LinearLayout right,left;


        TextView v2,chat2;
        LinearLayout color;
        ImageView img;
        /**
         * The two fields below are null until the first bind and are replaced together on each
         * later bind.
         */
        DatabaseReference users;
        ValueEventListener listener;
        public myviewholder(@NonNull View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            right=itemView.findViewById(R.id.right);
            left=itemView.findViewById(R.id.left);
            vir=itemView.findViewById(R.id.vir);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            message = itemView.findViewById(R.id.message);
            time=itemView.findViewById(R.id.time);
            color=itemView.findViewById(R.id.color);
            v2=itemView.findViewById(R.id.v2);
            chat2=itemView.findViewById(R.id.chat2);
            voice=itemView.findViewById(R.id.voice);
            mic=itemView.findViewById(R.id.mic);

            pp=itemView.findViewById(R.id.pp);
        }
    }

}
