/*
 * Binds Noti records to rows of the notifications layout. Each row shows the message text and the
 * date. Its icon is picked from the record's "no" code: "pay", "win", "ver", "ban" or "grow". Only
 * a "pay" notification shows the rs view.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NotificationsAd extends FirebaseRecyclerAdapter<Noti, NotificationsAd.myviewholder> {


    public NotificationsAd(@NonNull FirebaseRecyclerOptions<Noti> options) {
        super(options);
    }


    @Override
    protected void onBindViewHolder(@NonNull myviewholder holder, int position, @NonNull Noti noti) {

        holder.name.setText(noti.message);
        // Day, month and four-digit year separated by slashes, in the default locale, with no time
        // of day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String date = simpleDateFormat.format(noti.time);
        holder.time.setText(date);

        // Reset on every bind because rows are recycled; otherwise a row that once held a "pay"
        // notice would keep showing rs.
        holder.rs.setVisibility(View.GONE);
        // The codes are distinct strings, so at most one of these checks matches. A code not
        // listed sets no icon, and the image keeps whatever it showed before.
        if (noti.no.equals("pay")){
            holder.rs.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.fam);
        }
        if (noti.no.equals("win")){

            holder.image.setImageResource(R.drawable.premium);
        }
        if (noti.no.equals("ver")){

            holder.image.setImageResource(R.drawable.baseline_verified_24);
        }
        if (noti.no.equals("ban")){

            holder.image.setImageResource(R.drawable.baseline_block_24);
        }
        if (noti.no.equals("grow")){

            holder.image.setImageResource(R.drawable.baseline_trending_up_24);
        }
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications, parent, false);
        return new myviewholder(view);
    }

    class myviewholder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name,time,rs;
        public myviewholder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            rs = itemView.findViewById(R.id.rs);
        }
    }
}
