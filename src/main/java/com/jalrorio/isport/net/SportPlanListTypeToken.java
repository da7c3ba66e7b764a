/*
 * Subclass of Gson's TypeToken that captures SportPlanList for deserialization and keeps its
 * ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.SportPlanList;

class SportPlanListTypeToken extends TypeToken<SportPlanList> {
	final ApiClient owner;

	SportPlanListTypeToken(ApiClient owner) {
		this.owner = owner;
	}
}
