/*
 * Subclass of Gson's TypeToken that captures ReActivitiesList for deserialization and keeps its
 * ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.ReActivitiesList;

class ReActivitiesListTypeToken extends TypeToken<ReActivitiesList> {
	final ApiClient owner;

	ReActivitiesListTypeToken(ApiClient owner) {
		this.owner = owner;
	}
}
