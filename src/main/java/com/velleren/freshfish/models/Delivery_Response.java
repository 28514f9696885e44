package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * Delivery methods by position: 0 delivery, 1 take-away, 2 dine-in, each with a display flag.
 */
public class Delivery_Response {
    private int success;
    private ArrayList<Delivery_Model> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Delivery_Model> getProduct() {
        return product;
    }

    /**
     * Paymentt already holds a delivery method's id, name and display flag.
     */
    public static class Delivery_Model extends Paymentt {
    }
}
