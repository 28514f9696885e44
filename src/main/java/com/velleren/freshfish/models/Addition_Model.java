/*
 * Wraps a success flag and a list of Addition entries, each with an id, a display name and a
 * price, all read through getters.
 */
package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * The additions that can go with a fish (spices, sides).
 */
public class Addition_Model {
    private int success;
    private ArrayList<Addition> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Addition> getProduct() {
        return product;
    }

    public static class Addition {
        private String addition_id;
        private String addition_name;
        /**
         * The price is kept as a String, as received, so any sum needs parsing first; CartModel
         * reuses this type for the additions on a cart line.
         */
        private String addition_price;

        public String getAddition_id() {
            return addition_id;
        }

        public String getAddition_name() {
            return addition_name;
        }

        public String getAddition_price() {
            return addition_price;
        }
    }
}
