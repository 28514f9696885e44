/*
 * Wraps a success flag and a list of regions, each with only an id and a name, read through
 * getters.
 */
package com.velleren.freshfish.models;

import java.util.ArrayList;

/**
 * The regions the shop delivers to.
 */
public class Region_Model {
    private int success;
    private ArrayList<Region_class> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Region_class> getProduct() {
        return product;
    }

    /**
     * Region_class is nested, so callers refer to it as Region_Model.Region_class.
     */
    public static class Region_class {
        private String region_id;
        private String region_name;

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }
    }
}
