/*
 * Groups one MonthTotalInfo with a list of MonthRecord entries in a serializable holder; only the
 * implicit empty constructor exists, so both fields stay null until their setters are called.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AllRecordInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private MonthTotalInfo monthTotalInfo;
    private ArrayList<MonthRecord> monthRecord;
    public MonthTotalInfo getMonthTotalInfo() {
        return monthTotalInfo;
    }
    public void setMonthTotalInfo(MonthTotalInfo monthTotalInfo) {
        this.monthTotalInfo = monthTotalInfo;
    }
    public ArrayList<MonthRecord> getMonthRecord() {
        return monthRecord;
    }
    public void setMonthRecord(ArrayList<MonthRecord> monthRecord) {
        this.monthRecord = monthRecord;
    }
    
    
}
