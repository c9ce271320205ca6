package com.lanrolia.common.event;

/**
 * Receives the events that views post.
 */
public interface Notifier {

    void onNotify(Object sender, int eventId, Object data);

    default void onNotify(Object sender, int eventId) {
        onNotify(sender, eventId, null);
    }
}
