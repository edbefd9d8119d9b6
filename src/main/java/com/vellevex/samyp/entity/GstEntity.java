/*
 * One entry of a shipping reply with name, gst and ship, each kept as the raw string Gson reads.
 */
package com.vellevex.samyp.entity;

public class GstEntity {
    String name;
    String gst;
    String ship;

    public String getName() {
        return name;
    }

    public String getGst() {
        return gst;
    }

    public String getShip() {
        return ship;
    }
}
