/*
 * Wraps a single picture name string as a serializable element for the picture lists held by the
 * dynamic beans; the name is null until set.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class DynamicPicInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String dynamicPicName;

    public DynamicPicInfo() {

    }

    public DynamicPicInfo(String dynamicPicName) {
        this.dynamicPicName = dynamicPicName;
    }

    public String getDynamicPicName() {
        return dynamicPicName;
    }

    public void setDynamicPicName(String dynamicPicName) {
        this.dynamicPicName = dynamicPicName;
    }
}
