package com.jalrorio.isport.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;

/**
 * Grid of the share platforms that ShareSDK lists. PlatformListLoader fills platformList off the
 * UI thread and then sends message 1, which shows the platforms' names.
 */
public class PlatformGridView extends GridView implements Handler.Callback {

	Platform[] platformList;

	public PlatformGridView(Context context) {
		this(context, null);
	}

	public PlatformGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(3);
		new PlatformListLoader(this, context).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != 1) {
			return false;
		}
		ArrayList<String> names = new ArrayList<String>();
		if (platformList != null) {
			for (Platform platform : platformList) {
				names.add(platform.getName());
			}
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
		return true;
	}
}
