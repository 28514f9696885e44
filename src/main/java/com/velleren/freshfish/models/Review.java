/*
 * Holds one review and is used both ways: the ids, comment and rate are set before sending, and
 * the comment and rate are read when listing.
 */
package com.velleren.freshfish.models;

/**
 * One review of a product: sent by Add_Rate, listed by Rates_adapter.
 */
public class Review {
    private String client_id;
    private String sub_category_id;
    private String comment;
    /**
     * Unlike the String ids, rate is an int, so it is set and read as a number.
     */
    private int rate;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
