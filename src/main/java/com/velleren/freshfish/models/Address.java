/*
 * Holds one saved address as separate parts (region, block, road, building, flat and note) plus
 * two amounts; it is read-only, with getters and no setters.
 */
package com.velleren.freshfish.models;

/**
 * One of the client's saved addresses, with its region's delivery charge and minimum order.
 */
public class Address {
    private String address_id;
    private String region_name;
    private String block;
    private String road;
    private String building;
    private String flat_number;
    private String note;
    /**
     * charge and min_order are Strings, as received, so any arithmetic or comparison with them
     * needs parsing to numbers first.
     */
    private String charge;
    private String min_order;

    public String getAddress_id() {
        return address_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getBlock() {
        return block;
    }

    public String getRoad() {
        return road;
    }

    public String getBuilding() {
        return building;
    }

    public String getFlat_number() {
        return flat_number;
    }

    public String getNote() {
        return note;
    }

    public String getCharge() {
        return charge;
    }

    public String getMin_order() {
        return min_order;
    }
}
