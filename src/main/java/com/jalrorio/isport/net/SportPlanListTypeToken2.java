package com.jalrorio.isport.net;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.SportPlanList;

class SportPlanListTypeToken2 extends TypeToken<SportPlanList> {
	final ApiClient owner;

	SportPlanListTypeToken2(ApiClient owner) {
		this.owner = owner;
	}
}
