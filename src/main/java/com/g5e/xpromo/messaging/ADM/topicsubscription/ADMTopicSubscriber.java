package com.g5e.xpromo.messaging.ADM.topicsubscription;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.device.messaging.ADM;
import com.g5e.xpromo.messaging.ADM.ADMMessagingHelper;
import com.g5e.xpromo.messaging.ADM.EventReceiver;
import com.g5e.xpromo.messaging.exception.TopicSubscriptionException;
import com.g5e.xpromo.messaging.exception.TopicUnsubscriptionException;
import com.g5e.xpromo.tasks.Task;
import com.g5e.xpromo.tasks.TaskCompletionSource;

public class ADMTopicSubscriber {

    private static final String TAG = "ADMTopicSubscriber";
    private final ADMMessagingHelper admMessagingHelper = new ADMMessagingHelper();

    /**
     * Runs the given action on a background thread and wraps its outcome in a Task<Void>
     */
    private Task<Void> getTask(Runnable runnable) {
        // The returned task completes only once the action has finished on the shared AsyncTask
        // pool.
        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                runnable.run();
                // Void has no value, so success is signalled with null.
                taskCompletionSource.setResult(null);
            } catch (Exception ex) {
                // Any exception from the action fails the task, so nothing escapes on the pool
                // thread.
                taskCompletionSource.setException(ex);
            }
        });
        return taskCompletionSource.getTask();
    }

    /**
     * Subscribes to the topic and waits for the event receiver's answer
     */
    private void subscribe(final Context context, String topic) {
        ADM adm = admMessagingHelper.getADMInstance(context);
        // The receiver is obtained before the request is sent so that the reply is not missed.
        EventReceiver eventReceiver = admMessagingHelper.getRegisteredEventReceiver(context);
        adm.subscribeToTopic(topic);
        try {
            eventReceiver.awaitAction();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into a subscription
            // failure.
            Thread.currentThread().interrupt();
            throw new TopicSubscriptionException("ADM Topic subscription interrupted");
        } finally {
            // The receiver is unregistered on every exit path.
            context.unregisterReceiver(eventReceiver);
        }

        if (eventReceiver.getError() != null) {
            throw new TopicSubscriptionException(eventReceiver.getError());
        }

        // Success is recognised only by a topic being reported back. The reported topic is not
        // compared with the requested one.
        if (eventReceiver.getTopic() == null) {
            throw new TopicSubscriptionException("Topic Subscription time out");
        }
    }

    /**
     * Unsubscribes from the topic and waits for the event receiver's answer
     */
    private void unsubscribe(final Context context, String topic) {
        ADM adm = admMessagingHelper.getADMInstance(context);
        // Same order as subscribe: take the receiver first, then send the request.
        EventReceiver eventReceiver = admMessagingHelper.getRegisteredEventReceiver(context);
        adm.unsubscribeFromTopic(topic);
        try {
            eventReceiver.awaitAction();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new TopicUnsubscriptionException("ADM Topic unsubscription interrupted");
        } finally {
            context.unregisterReceiver(eventReceiver);
        }

        if (eventReceiver.getError() != null) {
            throw new TopicUnsubscriptionException(eventReceiver.getError());
        }

        // Neither an error nor a reported topic after the wait counts as a time-out.
        if (eventReceiver.getTopic() == null) {
            throw new TopicUnsubscriptionException("Topic Unsubscription time out");
        }
    }

    /**
     * To subscribe to the topic with topicName
     *
     * @param topicName - topic name subscribed to listen for messages from server
     * @return Task Void object indicating topic subscription is successful or not.
     */
    public Task<Void> subscribeToTopic(final Context context, String topicName) {
        return getTask(() -> subscribe(context, topicName));
    }

    /**
     * To unsubscribe from the topic with topicName
     *
     * @param topicName - topic name unsubscribed from
     * @return Task Void object indicating topic unsubscription is successful or not.
     */
    public Task<Void> unsubscribeFromTopic(final Context context, String topicName) {
        return getTask(() -> unsubscribe(context, topicName));
    }

}
