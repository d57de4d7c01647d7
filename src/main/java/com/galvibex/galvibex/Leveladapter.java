/*
 * Binds each Course to a post row showing its name, its rupee-prefixed price and its image, and
 * makes the row a button into DetailsActivity. The click listener is set during every bind and
 * captures that bind's Course, so a recycled row opens the course it now shows, with all course
 * fields passed along as string extras.
 */
package com.galvibex.galvibex;

import android.content.Intent;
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
 * One row per Course, showing its image, name and price. Tapping a row opens DetailsActivity with
 * the course's fields as extras.
 */
public class Leveladapter extends FirebaseRecyclerAdapter<Course, Leveladapter.myviewholder> {

    public Leveladapter(@NonNull FirebaseRecyclerOptions<Course> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull myviewholder holder, int position, @NonNull Course course) {
        holder.name.setText(course.name);
        // The price string is shown as stored behind a rupee sign, so a stored 499 becomes ₹ 499.
        holder.price.setText("₹ " + course.price);
        // Picasso shows the placeholder until the image at course.image loads into the row.
        Picasso.get().load(course.image).placeholder(R.drawable.baseline_image_24).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the field names as keys, except img for the image and dd for the
                // details, so any screen reading them must use those same keys.
                Intent i = new Intent(v.getContext(), DetailsActivity.class);
                i.putExtra("you", course.you);
                i.putExtra("uid", course.uid);
                i.putExtra("url", course.url);
                i.putExtra("id", course.id);
                i.putExtra("line", course.line);
                i.putExtra("img", course.image);
                i.putExtra("name", course.name);
                i.putExtra("price", course.price);
                i.putExtra("users", course.users);
                i.putExtra("rules1", course.rules1);
                i.putExtra("rules2", course.rules2);
                i.putExtra("rules3", course.rules3);
                i.putExtra("rules4", course.rules4);
                i.putExtra("dd", course.details);
                i.putExtra("v1", course.v1);
                i.putExtra("v2", course.v2);
                i.putExtra("v3", course.v3);
                i.putExtra("v4", course.v4);
                v.getContext().startActivity(i);
            }
        });
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself, while the
        // parent still supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post, parent, false);
        return new myviewholder(view);
    }

    class myviewholder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, price;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
        }
    }
}
