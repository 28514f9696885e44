/*
 * Holds one home-slider slide: its own image plus the fields of the product it links to, which
 * fav_Response.Fav inherits unchanged so favourites carry the same shape. Every value is kept as a
 * String and the class has no setters.
 */
package com.velleren.freshfish.models;

/**
 * One slide of the home slider: its own image and, when it links to a product, that product's
 * fields.
 */
public class fishModel {
    /**
     * Only image belongs to the slide itself; the fields below describe the linked product.
     */
    private String image;
    private String sub_category_id;
    private String sub_category_name;
    private String sub_category_desc;
    private String sub_category_image;
    private String price_of_killo;
    private String evaluate;
    private String is_fish;
    private String is_classififed;

    public String getImage() {
        return image;
    }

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

    public String getIs_fish() {
        return is_fish;
    }

    public String getIs_classififed() {
        return is_classififed;
    }
}
