/*
 * Stand-in for the Adjust SDK's event: a token with optional revenue, order id and deduplication
 * id.
 */
package com.adjust.sdk;

public class AdjustEvent {
    private final String token;
    private String revenue = "";
    private String orderId = "";
    private String deduplicationId = "";

    public AdjustEvent(String token) {
        this.token = token;
    }

    public void setRevenue(double amount, String currency) {
        revenue = " revenue=" + amount + " " + currency;
    }

    public void setOrderId(String id) {
        orderId = " order=" + id;
    }

    public void setDeduplicationId(String id) {
        deduplicationId = " deduplication=" + id;
    }

    @Override
    public String toString() {
        return token + revenue + orderId + deduplicationId;
    }
}
