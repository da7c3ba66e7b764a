// Stand-in for the AMap maps SDK (com.amap.api.maps.SupportMapFragment): the map as a support-v4
// fragment (declared in a layout, found with findFragmentById), whose view is a plain empty
// placeholder (no tiles are drawn) and whose getMap() is the AMap controller; the map is
// destroyed with the fragment.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private final AMap map = new AMap(null);

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new FrameLayout(inflater.getContext());
		map.attach(view);
		return view;
	}

	@Override
	public void onDestroy() {
		map.destroy();
		super.onDestroy();
	}

	public AMap getMap() {
		return map;
	}

}
