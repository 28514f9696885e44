/*
 * Covers both sides of placing an order: Order_model is filled through setters and posted, and the
 * answer comes back as success, message and confirm_message. Order_model carries the cart, client,
 * payment, address, delivery method and time, branch, points and discount choices, plus the device
 * type and version.
 */
package com.velleren.freshfish.models;

/**
 * The answer to placing an order. Order_model is the order that is posted.
 */
public class Order_respose {
    private int success;
    private String message;
    /**
     * confirm_message is kept apart from message, so a caller can show each one on its own.
     */
    private String confirm_message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getConfirm_message() {
        return confirm_message;
    }

    /**
     * Every field has a setter, and only delivery_time can be read back, so a caller can check the
     * chosen time before posting.
     */
    public static class Order_model {
        private String cart_id;
        private String client_id;
        private String payment;
        private String client_address_id;
        private String deliver_id;
        private String delivery_time;
        private String branch_id;
        private String use_points;
        /**
         * All fields are Strings, use_points included, so each choice is sent as text.
         */
        private String discount_code;
        private String mobile_type;
        private String mobile_version;
        private String type;

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setClient_address_id(String client_address_id) {
            this.client_address_id = client_address_id;
        }

        public void setDeliver_id(String deliver_id) {
            this.deliver_id = deliver_id;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public void setBranch_id(String branch_id) {
            this.branch_id = branch_id;
        }

        public void setUse_points(String use_points) {
            this.use_points = use_points;
        }

        public void setDiscount_code(String discount_code) {
            this.discount_code = discount_code;
        }

        public void setMobile_type(String mobile_type) {
            this.mobile_type = mobile_type;
        }

        public void setMobile_version(String mobile_version) {
            this.mobile_version = mobile_version;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
