package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * A list of products or sub-categories: a category's contents and search results.
 */
public class Sub_Category_Response {
    private int success;
    private ArrayList<Sub_Category> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Sub_Category> getProduct() {
        return product;
    }
}
