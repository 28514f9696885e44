package com.velleren.freshfish.models;

/**
 * The coupon check: a message and, when the coupon is good, the new totals.
 */
public class DiscountResponse {
    private int success;
    private String message;
    private CartResponse.Tot total;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public CartResponse.Tot getTotal() {
        return total;
    }
}
