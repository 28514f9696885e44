/*
 * Wraps a success flag and the list of Address entries, read only through getters.
 */
package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * The client's saved addresses.
 */
public class Address_Response {
    private int success;
    private ArrayList<Address> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Address> getProduct() {
        return product;
    }
}
