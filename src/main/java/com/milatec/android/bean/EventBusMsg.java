package com.milatec.android.bean;

/**
 * EventBus event: a text message and the tag subscribers check before using it.
 */
public class EventBusMsg {
    public String message;
    public String tag;

    public EventBusMsg(String message, String tag) {
        this.message = message;
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }
}
