/*
 * Reply to an order cancel request; Gson fills success from the JSON key of the same name.
 */
package com.vellevex.samyp.entity;

public class CancelEntity {
    String success;

    public String getSuccess() {
        return success;
    }
}
