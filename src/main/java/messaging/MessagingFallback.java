/*
 * The fallback messaging path, on until disabled where the platform's own messaging serves.
 */
package messaging;

public final class MessagingFallback {
    public static volatile boolean enabled = true;

    private MessagingFallback() {}

    public static void disable() {
        enabled = false;
    }
}
