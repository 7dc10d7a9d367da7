/*
 * Gson model for a reply that carries only a status and a message.
 */
package com.seltaro.onlinemoneyearngames.ws.models;

public class ChangePass {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
