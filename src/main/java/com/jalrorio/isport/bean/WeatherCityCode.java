package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * A city and its weather service code, one entry of assets/weather_city.txt.
 */
public class WeatherCityCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city;
	private String code;

	public String getCity() {
		return city;
	}

	public String getCode() {
		return code;
	}
}
