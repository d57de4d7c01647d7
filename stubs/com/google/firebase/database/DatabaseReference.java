// Stand-in for the Firebase Realtime Database, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Mapper;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realtime Database's DatabaseReference (see FirebaseDatabase): a location in
 * the tree that can be read, listened to and written.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, FirebaseDatabase.split(this.path, path));
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    /** Replaces the data here; null or an empty object removes it. */
    public Task<Void> setValue(Object value) {
        database.write(path, Mapper.toTree(value));
        return Tasks.forResult(null);
    }

    /** Sets each given child (a key or a relative path), leaving the other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> e : update.entrySet()) {
            database.write(FirebaseDatabase.split(path, e.getKey()), Mapper.toTree(e.getValue()));
        }
        return Tasks.forResult(null);
    }
}
