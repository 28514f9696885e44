/*
 * Gson fills these private fields by name from the get_charge JSON, and the class only exposes
 * getters. Either nested object, data or address, is null when the JSON leaves it out.
 */
package com.velleren.freshfish;

/**
 * The delivery charge answer, with the address it goes to and the client's phone.
 */
public class Get_charge_response {
    /**
     * An absent success key leaves the int at 0.
     */
    private int success;
    private Data data;

    public int getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Charge_address address;

        public Charge_address getAddress() {
            return address;
        }
    }

    public static class Charge_address {
        private String region;
        private String block;
        private String road;
        private String building;
        private String client_phone;

        public String getRegion() {
            return region;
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

        public String getClient_phone() {
            return client_phone;
        }
    }
}
