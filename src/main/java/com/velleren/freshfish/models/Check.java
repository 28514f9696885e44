package com.velleren.freshfish.models;

/**
 * A plain answer with a count (unread notifications) or a message (order cancel).
 */
public class Check {
    private int success;
    private int count;
    private String message;

    public int isSuccess() {
        return success;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }
}
