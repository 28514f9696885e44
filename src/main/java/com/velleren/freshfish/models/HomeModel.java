/*
 * One answer brings three lists for the home screen, nested inside Home_Data: slider items as
 * fishModel, categories as Parent_Category, and the latest products as Sub_Category.
 */
package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * The home response: its first product entry carries the slider, the categories and the latest
 * products.
 */
public class HomeModel {
    private int success;
    private ArrayList<Home_Data> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Home_Data> getProduct() {
        return product;
    }

    public static class Home_Data {
        private ArrayList<fishModel> slider;
        private ArrayList<Parent_Category> categories;
        /**
         * Reusing Sub_Category keeps the latest products in the same Serializable shape used
         * elsewhere.
         */
        private ArrayList<Sub_Category> latest;

        public ArrayList<fishModel> getSlider() {
            return slider;
        }

        public ArrayList<Parent_Category> getCategories() {
            return categories;
        }

        public ArrayList<Sub_Category> getLatest() {
            return latest;
        }
    }
}
