/*
 * One name/value row inside a product detail reply, matched by Gson to the keys keyname and
 * valuename.
 */
package com.vellevex.samyp.entity;

public class DetailListEntity {
    String keyname;
    String valuename;

    public String getKeyname() {
        return keyname;
    }

    public String getValuename() {
        return valuename;
    }
}
