// Stand-in for Cloud Storage for Firebase, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stand-in for Firebase Storage's StorageReference (see FirebaseStorage): one stored file. */
public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    /** Stores the bytes behind the Uri (a content or file Uri) at this path. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("uri cannot be null");
        }
        File file = file();
        file.getParentFile().mkdirs();
        try (InputStream in = context().getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /** A URL that gives back the stored bytes; it changes with each upload, as the real one does. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist: " + path));
        }
        return Tasks.forResult(Uri.fromFile(file).buildUpon()
                .appendQueryParameter("v", String.valueOf(file.lastModified())).build());
    }

    private File file() {
        return new File(new File(context().getFilesDir(), "storage"), path);
    }

    private static Context context() {
        return ActivityThread.currentApplication();
    }
}
