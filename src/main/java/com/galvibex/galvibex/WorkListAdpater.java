/*
 * Binds each Workmodel to a jobs row showing its date, name and price. The date is the stored
 * millisecond time, formatted again on each bind.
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

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One row per Workmodel of the wallet, showing its date, name and price.
 */
public class WorkListAdpater extends FirebaseRecyclerAdapter<Workmodel, WorkListAdpater.myviewholder> {

    public WorkListAdpater(@NonNull FirebaseRecyclerOptions<Workmodel> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull myviewholder holder, int position, @NonNull Workmodel work) {
        // A new formatter on each bind uses the device's current locale and time zone, so the same
        // time can show a different day on devices in other zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // format receives the long as a Number and treats it as milliseconds since the epoch,
        // producing text in the dd/MM/yyyy form.
        holder.time.setText(simpleDateFormat.format(work.time));
        holder.name.setText(work.name);
        // Unlike in Leveladapter, the price is shown as stored, with no rupee sign.
        holder.price.setText(work.price);
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jobs, parent, false);
        return new myviewholder(view);
    }

    class myviewholder extends RecyclerView.ViewHolder {
        TextView name, price, time;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            time = itemView.findViewById(R.id.time);
        }
    }
}
