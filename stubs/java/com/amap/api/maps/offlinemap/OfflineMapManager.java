// Stand-in for the AMap maps SDK (com.amap.api.maps.offlinemap.OfflineMapManager): downloads a
// city's offline map data. The stand-in map draws no tiles, so there is nothing to fetch: a
// download request is accepted and nothing is reported to the listener.
package com.amap.api.maps.offlinemap;

import android.content.Context;

public final class OfflineMapManager {

	private final OfflineMapDownloadListener listener;

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
	}

	public void downloadByCityName(String cityName) {
	}

	public interface OfflineMapDownloadListener {

		void onDownload(int status, int completeCode, String cityName);

	}

}
