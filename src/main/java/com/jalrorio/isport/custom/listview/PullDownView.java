package com.jalrorio.isport.custom.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh list with a load-more footer: a header text, a ScrollOverListView and a footer
 * row at the end of the list.
 * <p>
 * A downward pull at the top of the list past the threshold, released, refreshes (onRefresh);
 * a tap on the footer ("查看更多") or, with auto-load on, scrolling to the end loads more
 * (onMore / onLoadMore). The screen reports the end of each load with one of the notify/set
 * methods below; they are names for three operations: finish a load with "more may follow" or
 * "no more" (the footer then shows the status text the screen sets), switch header/footer/
 * auto-load on or off, and show a loading state.
 */
public class PullDownView extends LinearLayout implements View.OnClickListener {

	/**
	 * Refresh and load-more events. Screens name them onRefresh/onMore, or onLoadNew (refresh),
	 * onLoadMoreOfPullDown (footer tap) and onLoadMoreOfSrcoll (scrolled to the end); each name
	 * falls back on its counterpart, so a listener implements the set it uses.
	 */
	public interface OnPullDownListener {
		default void onRefresh() {
			onLoadNew();
		}

		default void onMore() {
			onLoadMoreOfPullDown();
		}

		default void onLoadNew() {
		}

		default void onLoadMoreOfPullDown() {
		}

		default void onLoadMoreOfSrcoll() {
			onMore();
		}
	}

	/** Listener with onRefresh/onLoadMore. */
	public interface PullDownListener extends OnPullDownListener {
		void onRefresh();

		void onLoadMore();

		default void onMore() {
			onLoadMore();
		}
	}

	private static final int IDLE = 0, LOADING = 1, REFRESHING = 2, LOADING_MORE = 3;

	private final ScrollOverListView listView;
	private final TextView headerText;
	private final TextView footerText;
	private OnPullDownListener listener;

	private int state = LOADING;
	private boolean headerEnabled = true;
	private boolean footerEnabled = true;
	private boolean autoLoad = false;
	int autoLoadIndex = 0;
	private boolean hasMore = true;
	private String statusText = "";
	/** Pull distance (px) that refreshes on release; also the header height while refreshing. */
	private int threshold;
	private boolean pulling = false;
	private float pullStartY;
	private float lastY;

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = dp(60);

		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setText("下拉刷新");
		addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		listView = new ScrollOverListView(context);
		listView.owner = this;
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		// The footer text sits in a wrapper so that hiding it leaves no empty row.
		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, dp(12), 0, dp(12));
		footerText.setOnClickListener(this);
		footer.addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView.addFooterView(footer, null, false);
		updateFooter();
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	public ScrollOverListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	/** Refreshes now, as a released pull does. */
	public void refresh() {
		if (state != IDLE) {
			return;
		}
		state = REFRESHING;
		setHeader(threshold, "正在刷新...");
		updateFooter();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void loadMore(boolean byScroll) {
		if (state != IDLE || !hasMore || !footerEnabled) {
			return;
		}
		state = LOADING_MORE;
		updateFooter();
		if (listener != null) {
			if (byScroll) {
				listener.onLoadMoreOfSrcoll();
			} else {
				listener.onMore();
			}
		}
	}

	/** Footer tap. */
	@Override
	public void onClick(View v) {
		loadMore(false);
	}

	/** The user scrolled to the end of the list. */
	void onListEnd() {
		if (autoLoad) {
			loadMore(true);
		}
	}

	/** Pull gesture; true while the pull owns the touch. */
	boolean onListTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pulling = false;
			lastY = ev.getRawY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getRawY();
			if (!pulling) {
				if (headerEnabled && state == IDLE && y > lastY && listView.isAtTop()) {
					pulling = true;
					pullStartY = lastY;
				} else {
					lastY = y;
					return false;
				}
			}
			int distance = (int) ((y - pullStartY) / 2);
			if (distance <= 0) {
				pulling = false;
				lastY = y;
				setHeader(0, "下拉刷新");
				return false;
			}
			setHeader(distance, distance >= threshold ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				return false;
			}
			pulling = false;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP
					&& headerText.getLayoutParams().height >= threshold) {
				refresh();
			} else {
				setHeader(0, "下拉刷新");
			}
			return true;
		}
		return false;
	}

	private void setHeader(int height, String text) {
		headerText.setText(text);
		LayoutParams lp = (LayoutParams) headerText.getLayoutParams();
		lp.height = height;
		headerText.setLayoutParams(lp);
	}

	private void updateFooter() {
		String text;
		if (state == LOADING || state == LOADING_MORE) {
			text = "加载中...";
		} else if (hasMore) {
			text = "查看更多";
		} else {
			text = statusText;
		}
		footerText.setText(text);
		footerText.setVisibility(footerEnabled && text.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/** Ends whatever load runs; hasMore null keeps the current value. */
	private void finish(Boolean more) {
		if (more != null) {
			hasMore = more.booleanValue();
		}
		state = IDLE;
		setHeader(0, "下拉刷新");
		updateFooter();
	}

	private void showLoading(int loadState) {
		state = loadState;
		if (loadState == REFRESHING) {
			setHeader(threshold, "正在刷新...");
		}
		updateFooter();
	}

	// ---- end of a load; the argument says the list is complete ("no more") ----
	public void notifyLoadFinished(boolean isEnd) { finish(!isEnd); }
	public void notifyDidLoad(boolean isEnd) { finish(!isEnd); }
	public void notifyInitDone(boolean isEnd) { finish(!isEnd); }
	public void onInitialLoadDone(boolean isEnd) { finish(!isEnd); }
	public void setLoadFinished(boolean isEnd) { finish(!isEnd); }
	public void notifyRefreshFinished(boolean isEnd) { finish(!isEnd); }
	public void notifyDidRefresh(boolean isEnd) { finish(!isEnd); }
	public void notifyRefreshDone(boolean isEnd) { finish(!isEnd); }
	public void onRefreshDone(boolean isEnd) { finish(!isEnd); }
	public void setRefreshFinished(boolean isEnd) { finish(!isEnd); }
	public void notifyDidMore(boolean isEnd) { finish(!isEnd); }
	public void notifyDidLoadMore(boolean isEnd) { finish(!isEnd); }

	// ---- end of a load; the argument says more may follow ----
	public void notifyMoreFinished(boolean hasMore) { finish(hasMore); }
	public void notifyLoadMoreDone(boolean hasMore) { finish(hasMore); }
	public void onLoadMoreDone(boolean hasMore) { finish(hasMore); }
	public void notifyMoreLoaded(boolean hasMore) { finish(hasMore); }
	public void notifyRefreshed(boolean hasMore) { finish(hasMore); }
	public void setHasMore(boolean hasMore) { finish(hasMore); }
	public void setLoadMoreEnabled(boolean hasMore) { finish(hasMore); }

	// ---- end of a load, footer unchanged ----
	public void notifyLoadFinished() { finish(null); }
	public void notifyLoaded() { finish(null); }

	// ---- loading states shown by the screen ----
	public void setLoading(boolean loading) { if (loading) showLoading(LOADING); else finish(null); }
	public void setLoadingMore(boolean loading) { if (loading) showLoading(LOADING_MORE); else finish(null); }
	public void setRefreshing(boolean refreshing) { if (refreshing) showLoading(REFRESHING); else finish(null); }

	// ---- auto load-more when the list is scrolled within index rows of its end ----
	public void setAutoLoadMore(boolean enable, int index) { autoLoad = enable; autoLoadIndex = index; }
	public void setAutoFetchMore(boolean enable, int index) { setAutoLoadMore(enable, index); }
	public void enableAutoFetchMore(boolean enable, int index) { setAutoLoadMore(enable, index); }
	public void enableAutoLoad(boolean enable, int index) { setAutoLoadMore(enable, index); }
	public void setAutoLoad(boolean enable, int index) { setAutoLoadMore(enable, index); }
	public void setLoadMoreEnabled(boolean enable, int index) { setAutoLoadMore(enable, index); }

	// ---- pull-to-refresh header ----
	public void setShowHeader(boolean show) { headerEnabled = show; }
	public void setHeaderEnabled(boolean enable) { headerEnabled = enable; }
	public void setPullRefreshEnabled(boolean enable) { headerEnabled = enable; }
	public void enableTopAnimation(boolean enable) { headerEnabled = enable; }

	/** height: the pull distance that refreshes, in px (0 keeps the default). */
	public void setShowHeader(boolean show, int height) {
		headerEnabled = show;
		if (height > 0) {
			threshold = height;
		}
	}

	// ---- footer ----
	public void setShowFooter(boolean show) { footerEnabled = show; updateFooter(); }
	public void setFooterEnabled(boolean enable) { setShowFooter(enable); }

	/** Text the footer shows once the list is complete ("" shows nothing). */
	public void setFooterText(String text) { statusText = text == null ? "" : text; updateFooter(); }
	public void setHintText(String text) { setFooterText(text); }
	public void setStatusText(String text) { setFooterText(text); }
}
