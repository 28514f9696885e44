/*
 * Carries the cart in two directions. As an answer, it holds a success flag, the cart lines and a
 * Tot of totals. As a request body, a CartModel is filled through its setters before it is posted:
 * client, product, quantity, weight, price, cleaning and addition ids, and note. The getters cover
 * what the server sends back for display, such as names, images, size and total prices, and the
 * chosen additions. All amounts are Strings, so any arithmetic needs parsing.
 */
package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * The client's cart lines with their totals. CartModel is also the body posted to add a line.
 */
public class CartResponse {
    private int success;
    private ArrayList<CartModel> product;
    private Tot total;

    public int getSuccess() {
        return success;
    }

    public ArrayList<CartModel> getProduct() {
        return product;
    }

    public Tot getTotal() {
        return total;
    }

    /**
     * A field may have a setter, a getter or both; for example, client_id is only ever set and
     * cart_id is only ever read.
     */
    public static class CartModel {
        private String cart_id;
        private String client_id;
        private String sub_category_id;
        private String sub_category_name;
        private String sub_category_image;
        private String quantity;
        private String weight;
        private String price;
        private String size_price;
        private String total_price;
        private String cleaning_id;
        /**
         * addition_id is what gets set for posting, while the addition list is what comes back;
         * they are separate fields, and setting one doesn't fill the other.
         */
        private String addition_id;
        private ArrayList<Addition_Model.Addition> addition;
        private String note;
        private String is_fish;
        /**
         * This field is public as well as having a getter, so it can also be read or written
         * directly.
         */
        public String is_classififed;

        public String getCart_id() {
            return cart_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setSub_category_id(String sub_category_id) {
            this.sub_category_id = sub_category_id;
        }

        public String getSub_category_name() {
            return sub_category_name;
        }

        public String getSub_category_image() {
            return sub_category_image;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSize_price() {
            return size_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getCleaning_id() {
            return cleaning_id;
        }

        public void setCleaning_id(String cleaning_id) {
            this.cleaning_id = cleaning_id;
        }

        public void setAddition_id(String addition_id) {
            this.addition_id = addition_id;
        }

        public ArrayList<Addition_Model.Addition> getAddition() {
            return addition;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getIs_fish() {
            return is_fish;
        }

        public String getIs_classififed() {
            return is_classififed;
        }
    }

    /**
     * Holds the cart totals as given: the amount before and after discount, the discount rate, and
     * the added value with its rate. DiscountResponse reuses this type for the totals after a
     * coupon.
     */
    public static class Tot {
        private String total_amount;
        private String discount_percentage;
        /**
         * check_discount is public and has no getter, so callers read the field itself.
         */
        public String check_discount;
        private String total_amount_after_disc;
        private String added_value_percentage;
        private String added_value;

        public String getTotal_amount() {
            return total_amount;
        }

        public String getDiscount_percentage() {
            return discount_percentage;
        }

        public String getTotal_amount_after_disc() {
            return total_amount_after_disc;
        }

        public String getAdded_value_percentage() {
            return added_value_percentage;
        }

        public String getAdded_value() {
            return added_value;
        }
    }
}
