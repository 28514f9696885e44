package com.velleren.freshfish.models;

/**
 * Delivery periods by position: 0 morning, 1 evening, each with a name and a display flag, in the
 * same shape as the payment methods.
 */
public class Delivery_Periods_Response extends PaymentResponse {
}
