/*
 * Stand-in for Firebase Storage's UploadTask (not served on Maven Central): the upload of bytes, a
 * Task that ends when the storage stand-in holds them.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }

    UploadTask(Task<TaskSnapshot> task) {
        super(task);
    }
}
