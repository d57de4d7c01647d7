/*
 * Binds each Paymodel from the payment history query to a row with a date, name, price and a
 * status label. FirebaseRecyclerAdapter supplies the items and their positions from the options it
 * is given.
 */
package com.galvibex.galvibex;

import android.graphics.Color;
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

public class PaymentListAdapter extends FirebaseRecyclerAdapter<Paymodel,PaymentListAdapter.myviewholder> {


    public PaymentListAdapter(@NonNull FirebaseRecyclerOptions<Paymodel> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull myviewholder holder, int position, @NonNull Paymodel payment) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds. The result
        // uses the device time zone, for example 0 ms becomes 01/01/1970 in UTC.
        String date = simpleDateFormat.format(payment.time);
        holder.time.setText(date);

holder.name.setText(payment.name);
holder.price.setText(payment.price);
// The comparison is exact and case-sensitive. Only the string "no" shows Failed, and any other
// value, including "No", shows Success.
if (payment.pay.equals("no")){

    holder.ban.setText("Failed");
    holder.ban.setTextColor(Color.RED);
}else {

   holder.ban.setTextColor(Color.GREEN);
holder.ban.setText("Success");

}


    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.payment,parent,false);


        return new myviewholder(view);
    }

    /**
     * Looks up the four row views once per holder, so that rebinding reuses them.
     */
    class myviewholder extends RecyclerView.ViewHolder{

TextView ban,price,name;
TextView time;

        public myviewholder(@NonNull View itemView) {
            super(itemView);

ban=itemView.findViewById(R.id.ban);
price=itemView.findViewById(R.id.price);
name=itemView.findViewById(R.id.name);
time=itemView.findViewById(R.id.time);

        }
    }
}
