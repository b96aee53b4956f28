/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (not served on Maven Central): a
 * place in the tree of the database's stand-in server, read once or followed, and written.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseReference {
    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    private static final AtomicInteger PUSH_COUNT = new AtomicInteger();

    private final FirebaseDatabase database;

    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    String getPath() {
        return path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public DatabaseReference getRef() {
        return this;
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        // The keys here are "-", 13 digits of milliseconds and a 6-digit counter, not Firebase's
        // 20-character push ids.
        return child(String.format("-%013d%06d", System.currentTimeMillis(), PUSH_COUNT.incrementAndGet() % 1000000));
    }

    public void setValue(Object value) {
        database.write("PUT", this, value, null);
    }

    public void updateChildren(Map<String, Object> update) {
        database.write("PATCH", this, update, null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        database.write("PATCH", this, update, listener);
    }

    /** Reports the value now and again after every write made here to this place of the tree. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.follow(this, listener);
        database.read(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        // Drops the listener from whatever place it followed; Firebase removes it only from this
        // reference.
        database.unfollow(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.read(this, listener);
    }
}
