/*
 * Stand-in for Firebase Realtime Database (not served on Maven Central): reads and writes the JSON
 * tree of a stand-in server over the database's REST form (GET, PUT, PATCH on <databaseUrl>/<path>.json).
 * The address is the FirebaseApp's database URL (R.string.firebase_database_url for the default app).
 * Requests run one after another on a background thread; listeners are called on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FirebaseDatabase {
    /** Numbers read as Long or Double, names from @PropertyName (or @SerializedName), no @Exclude fields. */
    static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .setFieldNamingStrategy(field -> field.isAnnotationPresent(PropertyName.class)
                    ? field.getAnnotation(PropertyName.class).value() : field.getName())
            .addSerializationExclusionStrategy(new com.google.gson.ExclusionStrategy() {
                // Registered for serialization only, so an @Exclude field is left out of writes
                // but is still filled when DataSnapshot.getValue(Class) reads into the class;
                // Firebase's own mapper ignores such a field both ways.
                @Override
                public boolean shouldSkipField(com.google.gson.FieldAttributes field) {
                    return field.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient http = new OkHttpClient();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Handler main = new Handler(Looper.getMainLooper());

    private final Map<ValueEventListener, DatabaseReference> followers = new LinkedHashMap<>();

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url.replaceAll("/+$", "");
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        String url = app.getOptions().getDatabaseUrl();
        FirebaseDatabase database = INSTANCES.get(url);
        if (database == null) {
            database = new FirebaseDatabase(url);
            INSTANCES.put(url, database);
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    private String urlOf(DatabaseReference ref) {
        return url + "/" + ref.getPath() + ".json";
    }

    void read(final DatabaseReference ref, final ValueEventListener listener) {
        worker.execute(() -> {
            try (Response response = http.newCall(new Request.Builder().url(urlOf(ref)).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                Object value = GSON.fromJson(response.body().string(), Object.class);
                DataSnapshot snapshot = new DataSnapshot(value);
                main.post(() -> listener.onDataChange(snapshot));
            } catch (IOException | RuntimeException e) {
                main.post(() -> listener.onCancelled(new DatabaseError(String.valueOf(e))));
            }
        });
    }

    void write(final String method, final DatabaseReference ref, final Object value,
               final DatabaseReference.CompletionListener listener) {
        worker.execute(() -> {
            DatabaseError error = null;
            RequestBody body = RequestBody.create(JSON, GSON.toJson(value));
            try (Response response = http.newCall(new Request.Builder().url(urlOf(ref)).method(method, body).build())
                    .execute()) {
                if (!response.isSuccessful()) {
                    error = new DatabaseError("HTTP " + response.code());
                }
            } catch (IOException e) {
                error = new DatabaseError(String.valueOf(e));
            }
            // Followers are read again only after the server has accepted a write made through
            // this instance. Firebase raises local value events at once, before the server
            // confirms, and also for changes made elsewhere.
            if (error == null) {
                refreshFollowers(ref.getPath());
            }
            if (listener != null) {
                final DatabaseError result = error;
                main.post(() -> listener.onComplete(result, ref));
            }
        });
    }

    synchronized void follow(DatabaseReference ref, ValueEventListener listener) {
        followers.put(listener, ref);
    }

    synchronized void unfollow(ValueEventListener listener) {
        followers.remove(listener);
    }

    /** Reads again each followed place that holds the written one or lies inside it. */
    private synchronized void refreshFollowers(String writtenPath) {
        for (Map.Entry<ValueEventListener, DatabaseReference> follower : followers.entrySet()) {
            String path = follower.getValue().getPath();
            if ((writtenPath + "/").startsWith(path + "/") || (path + "/").startsWith(writtenPath + "/")
                    || path.isEmpty()) {
                read(follower.getValue(), follower.getKey());
            }
        }
    }
}
