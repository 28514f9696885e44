package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * Whether the shop takes orders now (with its discount rate), and whether an order already holds
 * a cart (not_exist "0" when none does).
 */
public class Avaliable_Model {
    private int success;
    private String message;
    private String not_exist;
    private ArrayList<Accept> product;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getNot_exist() {
        return not_exist;
    }

    public ArrayList<Accept> getProduct() {
        return product;
    }

    public static class Accept {
        private String accept_orders;
        private String discount_percentage;

        public String getAccept_orders() {
            return accept_orders;
        }

        public String getDiscount_percentage() {
            return discount_percentage;
        }
    }
}
