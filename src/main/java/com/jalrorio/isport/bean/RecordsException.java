/*
 * Holds a list of ExceptionInfo entries and an error string. Despite its name, it does not extend
 * Throwable, so it can't be thrown or caught; it can only be passed around and serialized.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordsException implements Serializable{

    private ArrayList<ExceptionInfo> exception;
    private String error;

    public RecordsException() {
    }

    public RecordsException(ArrayList<ExceptionInfo> exception, String error) {
        this.exception = exception;
        this.error = error;
    }

    public ArrayList<ExceptionInfo> getException() {
        return exception;
    }

    public void setException(ArrayList<ExceptionInfo> exception) {
        this.exception = exception;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
