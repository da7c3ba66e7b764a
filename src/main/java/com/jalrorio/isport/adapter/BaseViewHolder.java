/*
 * Base class for row view holders that gives each holder a constant returnCode string.
 */
package com.jalrorio.isport.adapter;

public class BaseViewHolder {

	public final String returnCode = "RET";

}
