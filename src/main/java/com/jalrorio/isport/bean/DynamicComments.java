/*
 * Serializable holder pairing one DynamicCommentsInfo with an error string; both start null under
 * the no-arg constructor, and the two-argument constructor stores its arguments as given, with no
 * check between them.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class DynamicComments implements Serializable {
    private DynamicCommentsInfo dynamicComments;
    private String error;

    public DynamicComments() {
    }
    public DynamicComments(DynamicCommentsInfo dynamicComments, String error) {
        this.dynamicComments = dynamicComments;
        this.error = error;
    }

    public DynamicCommentsInfo getDynamicComments() {
        return dynamicComments;
    }

    public void setDynamicComments(DynamicCommentsInfo dynamicComments) {
        this.dynamicComments = dynamicComments;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
