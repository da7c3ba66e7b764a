/*
 * Pairs a list of ActivitBank entries with an error string, so one object can carry a result list,
 * a failure message or both; both fields are set through the two-argument constructor or the
 * setters.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivitBankInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private ArrayList<ActivitBank> activitBank;
    private String error;
	/**
	 * The empty constructor leaves both the list and the error null.
	 */
	public ActivitBankInfo(){}
	public ActivitBankInfo(ArrayList<ActivitBank> activitBank, String error) {
		this.activitBank = activitBank;
		this.error = error;
	}

	public ArrayList<ActivitBank> getActivitBank() {
		return activitBank;
	}
	public void setActivitBank(ArrayList<ActivitBank> activitBank) {
		this.activitBank = activitBank;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}

}
