package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * Whether the signed-in client still exists on the server (exist 0 or 1).
 */
public class Check_client {
    private int success;
    private ArrayList<Check_response> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Check_response> getProduct() {
        return product;
    }

    public static class Check_response {
        private int exist;

        public int getExist() {
            return exist;
        }
    }
}
