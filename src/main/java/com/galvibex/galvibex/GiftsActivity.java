/*
 * Builds a Course from two typed keys plus fixed values for every other field and stores it at
 * <id>/<name> in the realtime database. The same tap then pushes one Video under that record's
 * Videos child. It clears only the name field, so the same id can be reused for the next entry.
 */
package com.galvibex.galvibex;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;

public class GiftsActivity extends AppCompatActivity {
    FirebaseDatabase database;
    TextView ok;
    EditText id,name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts);
        database = FirebaseDatabase.getInstance();
        id = findViewById(R.id.id);
        name = findViewById(R.id.name);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name1 = name.getText().toString();
                String ids   = id.getText().toString();
                // Each of them names one database key, which may not hold '.', '#', '$', '[', ']' or '/'.
                if (!ids.matches("[^.#$\\[\\]/]+") || !name1.matches("[^.#$\\[\\]/]+")) {
                    // The pattern needs at least one character, so an empty field is rejected here
                    // as well as one that contains a forbidden character.
                    Toast.makeText(GiftsActivity.this, "Enter Valid Data", Toast.LENGTH_SHORT).show();
                    return;
                }

                // These constants fill every Course field except name1 and ids, so all records
                // created here differ only in those two keys.
                String image1 = "image";
                String line = "90";
                String details = "made in india company";
                String price  = "1500";
                String rules1 = "free me aap work nahi kar sakte";
                String rules2 = "Koi galat kam nahi karna chahiye";
                String rules3 = "Indain Hona Chahiye";
                String rules4 = "!8+ age hona Chahiye";
                String users = "100";
                String Path = "1";
                String cc = "image";
                String cc1 = "https://www.nexora.example/";
                String vv = "video";

                           Course course = new Course(name1,image1,line,details,price,rules1,rules2,rules3,rules4,users,Path,cc,ids,cc1,vv,vv,vv,vv);
                           // setValue replaces whatever is stored at <id>/<name>, including any
                           // existing Videos child, so reusing a pair overwrites the earlier
                           // record.
                           database.getReference().child(ids).child(name1).setValue(course);

                // The toast appears as soon as the writes are queued, without waiting for the
                // database to confirm them.
                Toast.makeText(GiftsActivity.this, "done", Toast.LENGTH_SHORT).show();
                String vid = "video";
                String url = "image";
                Video video = new Video(vid,line,url);
                // push creates a fresh key; because the record has just been replaced, Videos
                // holds only this one entry after each tap.
                database.getReference().child(ids).child(name1).child("Videos").push().setValue(video);
                name.getText().clear();
            }
        });
    }
}
