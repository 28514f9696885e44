package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * A product's reviews; also the answer to adding one.
 */
public class Reviews_Model {
    private int success;
    private ArrayList<Review> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Review> getProduct() {
        return product;
    }
}
