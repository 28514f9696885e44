package com.velleren.freshfish.models;

/**
 * The signed-in client. SharedPrefManager hands out one with a null client_id when nobody is
 * signed in.
 */
public class User {
    private String client_id;
    private String client_name;
    private String client_phone;

    public User(String client_id, String client_name, String client_phone) {
        this.client_id = client_id;
        this.client_name = client_name;
        this.client_phone = client_phone;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getClient_phone() {
        return client_phone;
    }
}
