/*
 * Holds the loyalty-points answer: point counts, status and texts, all kept as Strings apart from
 * success.
 */
package com.velleren.freshfish.models;

import com.google.gson.annotations.SerializedName;

/**
 * The client's loyalty points, the threshold from which checkout offers them, and their texts.
 */
public class LoyaltyPointsResponse {
    private int success;
    @SerializedName("client_points")
    private String clientPoints;
    @SerializedName("client_points_show_pop")
    private String clientPointsShowPop;
    private String points_status;
    @SerializedName("points_text")
    private String pointsText;
    private String message;
    private String summary;

    public int getSuccess() {
        return success;
    }

    public String getClientPoints() {
        return clientPoints;
    }

    public String getClientPointsShowPop() {
        return clientPointsShowPop;
    }

    public String getPoints_status() {
        return points_status;
    }

    public String getPointsText() {
        return pointsText;
    }

    public String getMessage() {
        return message;
    }

    public String getSummary() {
        return summary;
    }
}
