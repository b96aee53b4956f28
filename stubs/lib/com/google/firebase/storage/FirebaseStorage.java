/*
 * Stand-in for Firebase Storage (not served on Maven Central): files of a stand-in server, at
 * https://<storage bucket>/storage/<path>. The bucket is the FirebaseApp's storage bucket
 * (R.string.google_storage_bucket for the default app). Each download is tried once.
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class FirebaseStorage {
    final OkHttpClient http = new OkHttpClient();

    final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final String url;

    private FirebaseStorage(String url) {
        this.url = url;
    }

    public static FirebaseStorage getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        // Makes a new instance, with its own client and worker thread, each call; Firebase keeps
        // one per app and bucket.
        return new FirebaseStorage("https://" + app.getOptions().getStorageBucket() + "/storage");
    }

    public StorageReference getReference() {
        return new StorageReference(this, url);
    }

    /** Retries are not made here: each operation is tried once. */
    public void setMaxUploadRetryTimeMillis(long maxTransferRetryMillis) {
    }

    public void setMaxDownloadRetryTimeMillis(long maxTransferRetryMillis) {
    }

    public void setMaxOperationRetryTimeMillis(long maxTransferRetryMillis) {
    }
}
