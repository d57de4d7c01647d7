package com.galvibex.galvibex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

/** Shared steps of the job tests: fresh services, a signed-in user, the main looper. */
final class Support {

    private Support() {}

    /** Starts every test with empty services, as a new install does, and Picasso's provider set up. */
    static void reset() throws Exception {
        for (Class<?> service : new Class<?>[] {FirebaseAuth.class, FirebaseDatabase.class,
                FirebaseFirestore.class, FirebaseStorage.class}) {
            Field instance = service.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers an account and stores its Users record, as sign-up does; returns its uid. */
    static String user(String name, String email, String imageURI) {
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

    static void pick(Activity activity, int request, Intent data) {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, data);
        idle();
    }
}
