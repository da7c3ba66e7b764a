package com.jalrorio.isport.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the exercise, find-friends and related-to-me screens: the same
 * view as custom.listview.PullDownView, with these screens' listener (it passes the view) and
 * their names for setup and for the end of a load. The footer keeps offering "查看更多"; these
 * screens report an empty page with a toast.
 */
public class PullDownView extends com.jalrorio.isport.custom.listview.PullDownView {

	public interface OnPullDownListener {
		void onRefresh(PullDownView view);

		void onMore(PullDownView view);
	}

	public PullDownView(Context context) {
		super(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPullDownListener(final OnPullDownListener listener) {
		setOnPullDownListener(new com.jalrorio.isport.custom.listview.PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh(PullDownView.this);
			}

			@Override
			public void onMore() {
				listener.onMore(PullDownView.this);
			}
		});
	}

	/** Pull to refresh and a footer to tap for more; the first load is shown as loading. */
	public void setUp() {
		setShowHeader(true);
		setShowFooter(true);
		setLoading(true);
	}

	public void setup() {
		setUp();
	}

	public void setupLoading() {
		setUp();
	}

	/** Sets the list divider and whether the header (pull to refresh) and footer are used. */
	public void initList(int dividerResId, boolean showHeader, boolean showFooter) {
		getListView().setDivider(getResources().getDrawable(dividerResId));
		setShowHeader(showHeader);
		setShowFooter(showFooter);
		setLoading(true);
	}

	public void notifyDidLoad() {
		notifyLoadFinished();
	}

	public void notifyDidMore() {
		notifyLoadFinished();
	}

	public void notifyDidRefresh() {
		notifyLoadFinished();
	}

	public void finishLoad() {
		notifyLoadFinished();
	}

	public void finishMore() {
		notifyLoadFinished();
	}

	public void finishRefresh() {
		notifyLoadFinished();
	}
}
