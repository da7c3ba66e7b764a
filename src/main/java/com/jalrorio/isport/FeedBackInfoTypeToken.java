/*
 * Subclassing Gson's TypeToken captures FeedBackInfo as the generic type to parse; the callback
 * reference is only stored.
 */
package com.jalrorio.isport;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.bean.FeedBackInfo;

class FeedBackInfoTypeToken extends TypeToken<FeedBackInfo> {
	final MainMeFeedBackActivity.SendCallback outer;

	FeedBackInfoTypeToken(MainMeFeedBackActivity.SendCallback sendCallback) {
		this.outer = sendCallback;
	}
}
