package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * A province name (or another label) in the province picker.
 */
public class Province implements Serializable {
	private static final long serialVersionUID = 1L;
	private String province;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
