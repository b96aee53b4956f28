/*
 * Stand-in for Firebase Storage's StorageReference (not served on Maven Central): one file of the
 * storage stand-in server; its address, its content saved to a local file, uploaded or deleted.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StorageReference {
    private final FirebaseStorage storage;

    private final String url;

    StorageReference(FirebaseStorage storage, String url) {
        this.storage = storage;
        this.url = url;
    }

    public StorageReference child(String pathString) {
        // Only leading slashes are stripped and an empty path is taken; Firebase also drops
        // trailing and doubled slashes and rejects an empty path.
        return new StorageReference(storage, url + "/" + pathString.replaceAll("^/+", ""));
    }

    /** The file's address, once the server has shown that the file is there. */
    public Task<Uri> getDownloadUrl() {
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        storage.worker.execute(() -> {
            try (Response response = storage.http.newCall(new Request.Builder().url(url).head().build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Object does not exist at location: " + url);
                }
                // Gives back the request address itself; Firebase gives a separate download URL
                // carrying an access token.
                source.setResult(Uri.parse(url));
            } catch (IOException e) {
                // Here and in the methods below, failures end the task with an IOException;
                // Firebase uses a StorageException with an error code.
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** Stores the bytes as this file. */
    public UploadTask putBytes(final byte[] bytes) {
        final TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        storage.worker.execute(() -> {
            RequestBody body = RequestBody.create(MediaType.get("application/octet-stream"), bytes);
            try (Response response = storage.http.newCall(new Request.Builder().url(url).put(body).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Upload refused at location: " + url + " (HTTP " + response.code() + ")");
                }
                source.setResult(new UploadTask.TaskSnapshot());
            } catch (IOException e) {
                source.setException(e);
            }
        });
        return new UploadTask(source.getTask());
    }

    public Task<Void> delete() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        storage.worker.execute(() -> {
            try (Response response = storage.http.newCall(new Request.Builder().url(url).delete().build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Object does not exist at location: " + url);
                }
                source.setResult(null);
            } catch (IOException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    public FileDownloadTask getFile(final File destinationFile) {
        final TaskCompletionSource<FileDownloadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        storage.worker.execute(() -> {
            try (Response response = storage.http.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Object does not exist at location: " + url);
                }
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(destinationFile)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                source.setResult(new FileDownloadTask.TaskSnapshot());
            } catch (IOException e) {
                source.setException(e);
            }
        });
        return new FileDownloadTask(source.getTask());
    }
}
