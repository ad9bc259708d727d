/*
 * Immutable holder for one message string; getInstance only calls the constructor.
 */
package com.kc.wifi.superflash.bean;

public class MessageWrap {

    public final String message;

    public MessageWrap(String message) {
        this.message = message;
    }

    public static MessageWrap getInstance(String message) {
        return new MessageWrap(message);
    }
}
