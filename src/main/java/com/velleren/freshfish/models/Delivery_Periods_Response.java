package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * Delivery periods by position: 0 morning, 1 evening, each with a name and a display flag.
 */
public class Delivery_Periods_Response {
    private int success;
    private ArrayList<Paymentt> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Paymentt> getProduct() {
        return product;
    }
}
