/*
 * Subclass of Gson's TypeToken that captures Result for deserialization and keeps its ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.Result;

class ResultTypeToken extends TypeToken<Result> {
	final ApiClient owner;

	ResultTypeToken(ApiClient owner) {
		this.owner = owner;
	}
}
