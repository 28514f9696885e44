/*
 * Holds one product: ids, texts, images, a price and a set of flags, all kept as Strings. Because
 * it implements Serializable, a whole product can be put into a Bundle or Intent and read back on
 * another screen. Every field must stay Serializable for that to keep working, as Strings and an
 * ArrayList of Strings are. Only some fields have setters, so just those values can be changed on
 * the object after it is received.
 */
package com.velleren.freshfish.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product (a sub-category of fish) as the server sends it. Passed between screens under "DISH".
 */
public class Sub_Category implements Serializable {
    /**
     * The ids are Strings, so comparisons between them need equals rather than ==.
     */
    private String sub_category_id;
    private String parent_category_id;
    private String sub_category_name;
    private String sub_category_desc;
    private String sub_category_image;
    private String sub_category_image_out;
    /**
     * Holds a list of images alongside the single sub_category_image and sub_category_image_out,
     * and has a getter only.
     */
    private ArrayList<String> sub_category_image_array;
    /**
     * price_of_killo is a String that can also be set, so any price arithmetic needs parsing
     * first.
     */
    private String price_of_killo;
    private String offer;
    private String evaluate;
    private String sub_category_fav;
    private String is_fish;
    private String is_classififed;
    /**
     * out_of_stock, like offer, has a getter only, so its value stays as received.
     */
    private String out_of_stock;

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getParent_category_id() {
        return parent_category_id;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public void setSub_category_name(String sub_category_name) {
        this.sub_category_name = sub_category_name;
    }

    public String getSub_category_desc() {
        return sub_category_desc;
    }

    public void setSub_category_desc(String sub_category_desc) {
        this.sub_category_desc = sub_category_desc;
    }

    public String getSub_category_image() {
        return sub_category_image;
    }

    public void setSub_category_image(String sub_category_image) {
        this.sub_category_image = sub_category_image;
    }

    public String getSub_category_image_out() {
        return sub_category_image_out;
    }

    public ArrayList<String> getSub_category_image_array() {
        return sub_category_image_array;
    }

    public String getPrice_of_killo() {
        return price_of_killo;
    }

    public void setPrice_of_killo(String price_of_killo) {
        this.price_of_killo = price_of_killo;
    }

    public String getOffer() {
        return offer;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getSub_category_fav() {
        return sub_category_fav;
    }

    public void setSub_category_fav(String sub_category_fav) {
        this.sub_category_fav = sub_category_fav;
    }

    public String getIs_fish() {
        return is_fish;
    }

    public void setIs_fish(String is_fish) {
        this.is_fish = is_fish;
    }

    public String getIs_classififed() {
        return is_classififed;
    }

    public void setIs_classififed(String is_classififed) {
        this.is_classififed = is_classififed;
    }

    public String getOut_of_stock() {
        return out_of_stock;
    }
}
