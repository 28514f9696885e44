package com.velleren.freshfish.models;

import java.util.ArrayList;

public class SettingsResponse {
    private int success;
    /**
     * No list is created by default, so this stays null until it is set.
     */
    private ArrayList<Settings> product;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<Settings> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Settings> product) {
        this.product = product;
    }

    /**
     * Settings is an inner, non-static class, so Java code needs an enclosing SettingsResponse
     * instance to create one, as in outer.new Settings().
     */
    public class Settings {
        private String android_version;

        public String getAndroid_version() {
            return android_version;
        }

        public void setAndroid_version(String android_version) {
            this.android_version = android_version;
        }

        public String getCopyright_name() {
            return copyright_name;
        }

        public void setCopyright_name(String copyright_name) {
            this.copyright_name = copyright_name;
        }

        public String getCopyright_link() {
            return copyright_link;
        }

        public void setCopyright_link(String copyright_link) {
            this.copyright_link = copyright_link;
        }

        private String copyright_name;
        private String copyright_link;
    }
}
