package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * Payment methods by position: 0 cash, 1 transfer, 2 shabaka, each with a display flag.
 */
public class PaymentResponse {
    private int success;
    private ArrayList<Paymentt> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Paymentt> getProduct() {
        return product;
    }
}
