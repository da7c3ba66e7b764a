/*
 * Pairs one DynamicInfo with an error string as a serializable holder; the no-arg constructor
 * leaves both null, and nothing here checks whether one or both are set.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class Dynamic implements Serializable {
    private static final long serialVersionUID = 1L;
    private DynamicInfo dynamic;
    private String error;

    public Dynamic() {
    }
    public Dynamic(DynamicInfo dynamic, String error) {
        this.dynamic = dynamic;
        this.error = error;
    }

    public DynamicInfo getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicInfo dynamic) {
        this.dynamic = dynamic;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
