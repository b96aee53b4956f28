/*
 * Stand-in for Firebase Storage's FileDownloadTask (not served on Maven Central): the download of
 * a file, a Task that ends when the file is written.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }

    FileDownloadTask(Task<TaskSnapshot> task) {
        super(task);
    }
}
