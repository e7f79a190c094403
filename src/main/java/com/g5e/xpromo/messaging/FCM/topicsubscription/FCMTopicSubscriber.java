/*
 * Subscribes to and unsubscribes from Firebase Cloud Messaging topics. Each Firebase Task is
 * turned into this library's Task, matching the Task<Void> the ADM subscriber returns.
 */
package com.g5e.xpromo.messaging.FCM.topicsubscription;

import com.g5e.xpromo.tasks.Task;
import com.g5e.xpromo.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public class FCMTopicSubscriber {

    /**
     * Set once in the constructor and shared by both topic methods.
     */
    private final FirebaseMessaging firebaseMessaging;

    /**
     * One FirebaseMessaging instance from getInstance() serves every call on this object.
     */
    public FCMTopicSubscriber() {
        firebaseMessaging = FirebaseMessaging.getInstance();
    }

    /**
     * topicName is handed to Firebase unchanged. The returned Task stays pending until Firebase
     * finishes and is settled from the listener.
     */
    public Task<Void> subscribeToTopic(String topicName) {

        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();

        // On success the result is null. On failure the exception is forwarded.
        firebaseMessaging.subscribeToTopic(topicName).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                taskCompletionSource.setResult(task.getResult());
            } else {
                taskCompletionSource.setException(task.getException());
            }
        });
        return taskCompletionSource.getTask();
    }

    public Task<Void> unsubscribeFromTopic(String topicName) {

        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();

        // Mirrors subscribeToTopic.
        firebaseMessaging.unsubscribeFromTopic(topicName).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                taskCompletionSource.setResult(task.getResult());
            } else {
                taskCompletionSource.setException(task.getException());
            }
        });
        return taskCompletionSource.getTask();
    }
}
