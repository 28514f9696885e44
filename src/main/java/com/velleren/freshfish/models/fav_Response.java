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

    public static class Fav {
        private String sub_category_id;
        private String sub_category_name;
        private String sub_category_desc;
        private String sub_category_image;
        private String price_of_killo;
        private String evaluate;

        public String getSub_category_id() {
            return sub_category_id;
        }

        public String getSub_category_name() {
            return sub_category_name;
        }

        public String getSub_category_desc() {
            return sub_category_desc;
        }

        public String getSub_category_image() {
            return sub_category_image;
        }

        public String getPrice_of_killo() {
            return price_of_killo;
        }

        public String getEvaluate() {
            return evaluate;
        }
    }
}
