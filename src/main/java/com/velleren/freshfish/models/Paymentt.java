/*
 * Holds a delivery option's id, name and display text as plain strings with getters and setters.
 */
package com.velleren.freshfish.models;

public class Paymentt {

    private String deliver_id;
    private String name;

    /**
     * This pair reads and writes the same deliver_id field as getDeliver_id and setDeliver_id, so
     * a change through either pair shows in both.
     */
    public String getSection_id() {
        return deliver_id;
    }

    public void setSection_id(String deliver_id) {
        this.deliver_id = deliver_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeliver_id() {
        return deliver_id;
    }

    public void setDeliver_id(String deliver_id) {
        this.deliver_id = deliver_id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    private String display;




}
