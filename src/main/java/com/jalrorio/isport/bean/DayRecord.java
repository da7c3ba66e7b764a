/*
 * Serializable per-day summary entry: a count, a related activity id, a sport type, a day label, a
 * distance, a duration and a combustion value. The field comments show sample values in key-value
 * form, such as a day label "8/2" and a timeLength of 3743.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class DayRecord implements Serializable {

    private static final long serialVersionUID = 1L;
    private int count;
    private int reActivitId;
    private String sportType;
    /**
     * dateTime holds a short day label as text, with no year in the sample, and nothing here
     * parses or orders it as a date.
     */
    private String dateTime; // "dateTime": "8/2",
    /**
     * distance and activitCombustion are doubles and timeLength an int, so the sample distance of
     * 1 is stored as 1.0.
     */
    private double distance; // "distance": 1,
    private int timeLength; // "timeLength": 3743,
    private double activitCombustion; // "activitCombustion": 0
    
    public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getReActivitId() {
		return reActivitId;
	}

	public void setReActivitId(int reActivitId) {
		this.reActivitId = reActivitId;
	}

	public DayRecord() {
        super();
    }

    /**
     * Sets only dateTime, distance, timeLength and activitCombustion; count and reActivitId stay 0
     * and sportType stays null until their setters are called.
     */
    public DayRecord(String dateTime, double distance, int timeLength,
            double activitCombustion) {
        super();
        this.dateTime = dateTime;
        this.distance = distance;
        this.timeLength = timeLength;
        this.activitCombustion = activitCombustion;
    }

    public String getSportType() {
		return sportType;
	}

	public void setSportType(String sportType) {
		this.sportType = sportType;
	}

	public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public double getActivitCombustion() {
        return activitCombustion;
    }

    public void setActivitCombustion(double activitCombustion) {
        this.activitCombustion = activitCombustion;
    }

}
