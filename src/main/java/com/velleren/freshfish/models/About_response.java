/*
 * Holds the about answer; the text is read from an entry of product through Sofra.getContent, and
 * success has no getter here.
 */
package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * The shop's about text.
 */
public class About_response {
    private int success;
    private ArrayList<Sofra> product;

    public ArrayList<Sofra> getProduct() {
        return product;
    }

    public static class Sofra {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
