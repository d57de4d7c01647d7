/*
 * Binds a live list of Groups entries to rows that show a one-based number, a user's name and
 * picture, and a coin count. Each entry's groupname is used as a user id. A realtime-database
 * listener on Users/<groupname> keeps the name and picture current, while the coin count is read
 * once from the Firestore users document of the same id. Each holder keeps its reference and
 * listener, so a recycled row can detach the previous user's listener before attaching a new one.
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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupUserAdapter extends FirebaseRecyclerAdapter<Groups,GroupUserAdapter.myviewholder> {

    public GroupUserAdapter(@NonNull FirebaseRecyclerOptions<Groups> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull myviewholder holder, int position, @NonNull Groups model) {
        // Positions start at zero, so the first row shows 1.
        holder.no.setText(String.format("%d", position + 1));

        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        FirebaseFirestore data = FirebaseFirestore.getInstance();
        // A new holder has no listener yet; a recycled holder still has one for its previous user,
        // and leaving it attached would let that user's later changes overwrite this row.
        if (holder.listener != null) {
            holder.users.removeEventListener(holder.listener);
        }
        // The reference is stored with the listener so that the next bind can remove the listener
        // from the same location.
        holder.users = database.getReference().child("Users").child(model.groupname);
        holder.listener = holder.users.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // The name and picture are read field by field from the user's node each time
                    // it changes, so edits to the profile show up without rebinding.
                    holder.name1.setText(snapshot.child("name").getValue(String.class));
                    String img1 = snapshot.child("imageURI").getValue(String.class);
                    Picasso.get().load(img1).placeholder(R.drawable.baseline_account_circle_24).into(holder.image);

            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

        }
      });

        // Coin balance is kept in Firestore
        data.collection("users").document(model.groupname).get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // toObject gives null for a document that does not exist, so the exists
                        // check below guards the field access.
                        Payment wallet = documentSnapshot.toObject(Payment.class);
                        if (documentSnapshot.exists()) {
                            holder.email1.setText(String.valueOf(wallet.coin));
                        }

                }
        });

    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group1, parent, false);
        return new myviewholder(view);
    }

    /**
     * Besides the row views, the holder owns the database reference and listener of the user it
     * currently shows.
     */
    class myviewholder extends RecyclerView.ViewHolder {
        TextView no;
        CircleImageView image;
        TextView name1,email1;
        DatabaseReference users;
        ValueEventListener listener;
        public myviewholder(@NonNull View itemView) {
            super(itemView);
            no = itemView.findViewById(R.id.no);
            image = itemView.findViewById(R.id.image);
            name1 = itemView.findViewById(R.id.name1);
            email1 = itemView.findViewById(R.id.email1);
        }
    }
}
