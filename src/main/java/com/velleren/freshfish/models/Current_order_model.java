/*
 * Wraps a success flag and the list of current orders; each Current_order holds its id, net price,
 * status, follow step and its list of Order_item. Both nested types implement Serializable, so an
 * order with its items can be put into a Bundle or Intent as one object.
 */
package com.velleren.freshfish.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The client's current orders, each with its status, follow step and items.
 */
public class Current_order_model {
    private int success;
    private ArrayList<Current_order> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Current_order> getProduct() {
        return product;
    }

    public static class Current_order implements Serializable {
        private String order_id;
        private String net_price;
        private String order_status;
        private String order_follow;
        /**
         * Order_item must stay Serializable too, since serializing a Current_order also serializes
         * this list.
         */
        private ArrayList<Order_item> items;

        public String getOrder_id() {
            return order_id;
        }

        public String getNet_price() {
            return net_price;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_follow() {
            return order_follow;
        }

        public ArrayList<Order_item> getItems() {
            return items;
        }
    }

    public static class Order_item implements Serializable {
        private String sub_category_name;
        private String sub_category_image;
        /**
         * The unit price and the line price are kept apart as Strings; neither is computed in this
         * class.
         */
        private String price_of_killo;
        private String quantity;
        private String price;

        public String getSub_category_name() {
            return sub_category_name;
        }

        public String getSub_category_image() {
            return sub_category_image;
        }

        public String getPrice_of_killo() {
            return price_of_killo;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }
    }
}
