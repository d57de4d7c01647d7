/*
 * Fills a comment row from a Comments item: the comment text and star go straight into their
 * views, while the writer's name arrives later from a live listener on Users/<uid>. The holder
 * keeps that database reference and its listener, so when a recycled holder is bound to another
 * comment the old listener is detached before a new one is attached, and only the current writer's
 * name can reach the row.
 */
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

import java.util.Map;

/**
 * One row per comment, showing the comment, its star and the writer's name from Users/<uid>.
 */
public class CommentsAdapter extends FirebaseRecyclerAdapter<Comments, CommentsAdapter.myviewholder> {

    /**
     * The options carry the query and the Comments mapping, and the base adapter turns each child
     * into the Comments passed to onBindViewHolder.
     */
    public CommentsAdapter(@NonNull FirebaseRecyclerOptions<Comments> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull myviewholder holder, int position, @NonNull Comments comments) {
        holder.message.setText(comments.comment);
        holder.mark.setText(comments.star);
        // A holder reused from an earlier row still listens to that row's writer, and without this
        // removal a later change there would overwrite this row's name.
        if (holder.listener != null) {
            holder.users.removeEventListener(holder.listener);
        }
        holder.users = FirebaseDatabase.getInstance().getReference().child("Users").child(comments.uid);
        // The returned listener is kept on the holder so the next bind of this holder can remove
        // it.
        holder.listener = holder.users.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    Map map = (Map) snapshot.getValue();
                    holder.name.setText(map.get("name").toString());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments, parent, false);
        return new myviewholder(view);
    }

    class myviewholder extends RecyclerView.ViewHolder {
        TextView name, message, mark;
        DatabaseReference users;
        ValueEventListener listener;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            message = itemView.findViewById(R.id.message);
            mark = itemView.findViewById(R.id.mark);
        }
    }
}
