package com.g5e.xpromo.messaging.FCM.topicsubscription;

import com.g5e.xpromo.tasks.Task;
import com.g5e.xpromo.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public class FCMTopicSubscriber {

    private final FirebaseMessaging firebaseMessaging;

    /**
     * One FirebaseMessaging instance from r() serves every call on this object.
     */
    public FCMTopicSubscriber() {
        firebaseMessaging = FirebaseMessaging.r();
    }

    public Task<Void> subscribeToTopic(String topicName) {

        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();

        // On success the value is cast to Void, so the result is null. On failure the exception
        // from k() is forwarded.
        firebaseMessaging.R(topicName).c(task -> {
            if (task.p()) {
                taskCompletionSource.setResult((Void) task.l());
            } else {
                taskCompletionSource.setException(task.k());
            }
        });
        return taskCompletionSource.getTask();
    }

    public Task<Void> unsubscribeFromTopic(String topicName) {

        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();

        // Mirrors subscribeToTopic, using U instead of R.
        firebaseMessaging.U(topicName).c(task -> {
            if (task.p()) {
                taskCompletionSource.setResult((Void) task.l());
            } else {
                taskCompletionSource.setException(task.k());
            }
        });
        return taskCompletionSource.getTask();
    }
}
