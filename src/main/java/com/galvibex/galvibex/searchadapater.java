package com.galvibex.galvibex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

/**
 * Each User supplies only a uid, and the row shows that user's profile.
 */
public class searchadapater extends FirebaseRecyclerAdapter<
        User, searchadapater.myviewholder> {


    public searchadapater(
            @NonNull FirebaseRecyclerOptions<User> options)
    {
        super(options);
    }

    @Override
    protected void
    onBindViewHolder(@NonNull myviewholder holder,
                     int position, @NonNull User model)
    {

        FirebaseDatabase firebase= FirebaseDatabase.getInstance();
        // Load the profile of the user this row refers to
        if (holder.listener != null) {
            holder.users.removeEventListener(holder.listener);
        }
        holder.users = firebase.getReference().child("Users").child(model.uid);
        holder.listener = holder.users.addValueEventListener(new ValueEventListener() {
            // A value listener stays attached and fires again on each change to this user's node,
            // rewriting the holder's views every time, until the holder is bound to another user.
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each row rebinds from the Users node, so name, imageURI and user must all be
                // present there, because toString is called on every lookup. A deleted node
                // leaves the row as it is.
                Map map=(Map)snapshot.getValue();
                if (map != null) {
                    holder.name.setText(map.get("name").toString());
                    // The placeholder icon shows until Picasso finishes loading the image.
                    Picasso.get().load(map.get("imageURI").toString()).placeholder(R.drawable.baseline_account_circle_24).into(holder.image);
                    holder.user.setText(map.get("user").toString());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @NonNull
    @Override
    public searchadapater.myviewholder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view
                = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_list, parent,
                        false);
        return new searchadapater.myviewholder(view);
    }

    
    class myviewholder
            extends RecyclerView.ViewHolder {
        TextView name,user,follow;
        CircleImageView image;
        DatabaseReference users;
        ValueEventListener listener;
        public myviewholder(@NonNull View itemView)
        {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            user=itemView.findViewById(R.id.user);
            follow=itemView.findViewById(R.id.follow);
            image=itemView.findViewById(R.id.image);
        }
    }
}
