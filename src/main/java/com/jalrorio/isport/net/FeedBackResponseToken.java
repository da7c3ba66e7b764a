/*
 * Gson type token for FeedBackResponse; subclassing TypeToken keeps the full type readable at
 * runtime, and outer holds the creating ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.FeedBackResponse;

class FeedBackResponseToken extends TypeToken<FeedBackResponse>{
	
	final ApiClient outer;
	FeedBackResponseToken(ApiClient owner){
		this.outer = owner;
	}
}
