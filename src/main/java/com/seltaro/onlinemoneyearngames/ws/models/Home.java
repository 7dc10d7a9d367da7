/*
 * Gson model of the redeem reply; RedeemFragment updates the balance from new_balance only when
 * status is "1".
 */
package com.seltaro.onlinemoneyearngames.ws.models;

public class Home {

    private String status;
    private String message;
    private String new_balance;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getNew_balance() {
        return new_balance;
    }
}
