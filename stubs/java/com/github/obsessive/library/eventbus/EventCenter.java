// Stand-in for the obsessive base library's EventCenter: the event type that the base screens' onEventComming hook takes.
package com.github.obsessive.library.eventbus;

/**
 * An event with a code and an optional payload.
 */
public class EventCenter<T> {
    private final int eventCode;
    private final T data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
