/*
 * Binds each Video to a row that shows its line as text and loads the image at its url with
 * Picasso, using a placeholder until the image arrives. The rows have no click handling.
 */
package com.galvibex.galvibex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.squareup.picasso.Picasso;

/**
 * One row per Video of a course, showing its line and the image at its url.
 */
public class VideoAdapter extends FirebaseRecyclerAdapter<Video, VideoAdapter.myviewholder> {

    public VideoAdapter(@NonNull FirebaseRecyclerOptions<Video> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull myviewholder holder, int position, @NonNull Video video) {
        holder.line.setText(video.line);
        // The video field is never displayed; only line and url reach the row.
        Picasso.get().load(video.url).placeholder(R.drawable.baseline_image_24).into(holder.image);
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from the video layout with attachToRoot false so that RecyclerView can
        // add them itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video, parent, false);
        return new myviewholder(view);
    }

    class myviewholder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView line;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            line = itemView.findViewById(R.id.line);
        }
    }
}
