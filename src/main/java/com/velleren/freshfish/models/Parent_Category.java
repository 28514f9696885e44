package com.velleren.freshfish.models;

/**
 * A top-level category. Type "1" holds products directly; any other type holds sub-categories.
 */
public class Parent_Category {
    private String parent_categorey_id;
    private String parent_categorey_name;
    private String parent_categorey_image;
    private String type;

    public String getParent_categorey_id() {
        return parent_categorey_id;
    }

    public String getParent_categorey_name() {
        return parent_categorey_name;
    }

    public String getParent_categorey_image() {
        return parent_categorey_image;
    }

    public String getType() {
        return type;
    }
}
