package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * A city name in the city picker.
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
