/*
 * Static helpers shared by the job tests. Each helper that triggers work idles the main looper
 * afterwards, so callbacks have run by the time it returns, which is what lets tests assert
 * straight after start, click, pick or user. Reads go straight to the services: stored attaches
 * and removes a one-shot listener, document reads a Firestore task result, and rows are bound
 * directly through the list's adapter. leftListening counts listener registrations by reading
 * private fields of the database and Firestore classes.
 */
package com.galvibex.galvibex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Shared steps of the job tests: fresh services, a signed-in user, the main looper. */
final class Support {

    /**
     * Only static helpers; never instantiated.
     */
    private Support() {}

    /** Starts every test with empty services, as a new install does, and Picasso's provider set up. */
    static void reset() throws Exception {
        // Clears each service's static instance field through reflection; a class without that
        // field makes getDeclaredField throw and setUp fail. The Picasso provider is set up so
        // Picasso has an application context.
        for (Class<?> service : new Class<?>[] {FirebaseAuth.class, FirebaseDatabase.class,
                FirebaseFirestore.class, FirebaseStorage.class}) {
            Field instance = service.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs every task already due on the main looper without moving its clock; delayed posts need
     * idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers an account and stores its Users record, as sign-up does; returns its uid. */
    static String user(String name, String email, String imageURI) {
        // All accounts share the password secret1, which signIn repeats; the uid is read right
        // after creation, so the new account is the one left signed in.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, "secret1");
        String uid = auth.getUid();
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid)
                .setValue(new User(name, "123456789", "9876543210", "secret1", email, imageURI, uid, "love you", "121"));
        idle();
        return uid;
    }

    static void signIn(String email) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1");
        idle();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup takes the activity through create, start and resume before the looper is idled.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Intent intent, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that the activity started last. */
    static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked only once; a later call gives the next one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void assertOpened(Activity activity, Class<?> screen) {
        assertEquals(screen.getName(), next(activity));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A picture in the gallery, as the picker hands it back. */
    static Intent picked(String name, byte[] bytes) {
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return new Intent().setData(uri);
    }

    static void pick(Activity activity, Intent data) {
        // Answers the picker the activity last started for a result with RESULT_OK and the given
        // data, as a user's choice would.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, data);
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches the whole window, so views outside the content layout are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The bound row at a position of a list, as the list would show it. */
    static View row(Activity activity, int list, int position) {
        return bound(activity, list, position).itemView;
    }

    /** One row holder bound at a position and then reused at another, as a scrolled list does. */
    static View rebound(Activity activity, int list, int first, int then) {
        RecyclerView.ViewHolder holder = bound(activity, list, first);
        ((RecyclerView) activity.findViewById(list)).getAdapter().bindViewHolder(holder, then);
        idle();
        return holder.itemView;
    }

    /** A new row holder bound at a position. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bound(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recycler.getAdapter();
        // Creates a new holder instead of taking one from the list, so rows can be read without
        // layout, with the view type asked for that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        idle();
        return holder;
    }

    /** Opens a screen and closes it; returns how many database and Firestore listeners it left. */
    static int leftListening(Class<? extends Activity> screen) throws Exception {
        int before = listeners();
        // Drives the full lifecycle down to destroy, so listeners removed in onPause, onStop or
        // onDestroy all count as removed.
        Robolectric.buildActivity(screen).setup().pause().stop().destroy();
        idle();
        return listeners() - before;
    }

    private static int listeners() throws Exception {
        // Sums the database registrations list with every per-path list in Firestore's listeners
        // map.
        Field registrations = FirebaseDatabase.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        int left = ((List<?>) registrations.get(FirebaseDatabase.getInstance())).size();
        Field listeners = FirebaseFirestore.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        for (Object paths : ((Map<?, ?>) listeners.get(FirebaseFirestore.getInstance())).values()) {
            left += ((List<?>) paths).size();
        }
        return left;
    }

    static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** What the database holds at a path, as maps and values. */
    static Object stored(String path) {
        // A one-slot array lets the anonymous listener hand its value out; idling delivers the
        // first value, and removal keeps this read out of leftListening counts. An empty path, or
        // a cancelled read, gives null.
        Object[] value = new Object[1];
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child(path);
        reference.addValueEventListener(listener);
        idle();
        reference.removeEventListener(listener);
        return value[0];
    }

    /** A Firestore document read into a class, or null. */
    static <T> T document(String path, Class<T> type) {
        // The path must be exactly collection/document. The result is read without idling, so the
        // get must already be complete; toObject gives null for a missing document, which tests
        // check with assertNull.
        String[] parts = path.split("/");
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]).get();
        return task.getResult().toObject(type);
    }
}
