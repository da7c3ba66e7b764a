package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.Result;

class ResultTypeToken2 extends TypeToken<Result> {
	final ApiClient owner;

	ResultTypeToken2(ApiClient owner) {
		this.owner = owner;
	}
}
