/*
 * Subclass of Gson's TypeToken that captures PersonRecord for deserialization and keeps its
 * ApiClient.
 */
package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.PersonRecord;

class PersonRecordTypeToken extends TypeToken<PersonRecord> {
	final ApiClient owner;

	PersonRecordTypeToken(ApiClient owner) {
		this.owner = owner;
	}
}
