/*
 * Opens MainShareISportSiteUrlShowActivity for a shared-link card and passes the post's share URL
 * under the "siteUrl" extra. getView attaches it to rows whose share time is non-empty.
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.MainShareISportSiteUrlShowActivity;
import com.jalrorio.isport.bean.DynamicInfo;

class ShareSiteClickListener implements View.OnClickListener{
	
	final DynamicStateAdapter adapter;
	private final DynamicInfo info;
	
	ShareSiteClickListener(DynamicStateAdapter adapter, DynamicInfo info){
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, MainShareISportSiteUrlShowActivity.class);
		intent.putExtra("siteUrl", info.getShareUrl());
		adapter.activity.startActivity(intent);
	}
	
}
