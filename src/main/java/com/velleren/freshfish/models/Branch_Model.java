package com.velleren.freshfish.models;

/**
 * A shop branch, as GET_DATA hands it on.
 */
public class Branch_Model {
    public static class Branch {
    }
}
