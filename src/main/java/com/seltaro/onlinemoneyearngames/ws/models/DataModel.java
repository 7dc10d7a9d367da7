/*
 * Gson model holding a single name field read from JSON.
 */
package com.seltaro.onlinemoneyearngames.ws.models;

public class DataModel {

    private String name;

    public String getName() {
        return name;
    }
}
