/*
 * Subclass of Gson's TypeToken that captures ReturnBean for deserialization and keeps its
 * ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.ReturnBean;

class ReturnBeanTypeToken extends TypeToken<ReturnBean> {
	final ApiClient owner;

	ReturnBeanTypeToken(ApiClient owner) {
		this.owner = owner;
	}
}
