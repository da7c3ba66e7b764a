/*
 * Gson type token for RecordsException; subclassing TypeToken keeps the full type readable at
 * runtime, and outer holds the creating ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.RecordsException;

class RecordsExceptionToken extends TypeToken<RecordsException>{
	
	final ApiClient outer;
	RecordsExceptionToken(ApiClient owner){
		this.outer = owner;
	}
}
