package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * Answer of the favourite calls; the list call fills product with the client's favourites.
 */
public class fav_Response {
    private int success;
    private ArrayList<Fav> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Fav> getProduct() {
        return product;
    }

    /** A favourite product: the same product fields a slide carries. */
    public static class Fav extends fishModel {
    }
}
