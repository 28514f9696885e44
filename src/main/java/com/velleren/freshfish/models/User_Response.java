package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * The answer to signing in: the client, or a message saying why not.
 */
public class User_Response {
    private int success;
    private String message;
    private ArrayList<User> product;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<User> getProduct() {
        return product;
    }
}
