package com.velleren.freshfish.models;

/**
 * A plain answer with a message: cart line deleted, address added.
 */
public class Check_Model {
    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
