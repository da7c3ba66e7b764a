/*
 * Gson type token for ActivitiesList; subclassing TypeToken keeps the full type readable at
 * runtime, and outer holds the creating ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.ActivitiesList;

class ActivitiesListToken extends TypeToken<ActivitiesList> {

	final ApiClient outer;
	
	ActivitiesListToken(ApiClient owner){
		this.outer = owner;
	}
}
