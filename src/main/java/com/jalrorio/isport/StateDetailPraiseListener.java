/*
 * Likes or unlikes the shown post, depending on its isPraise flag.
 */
package com.jalrorio.isport;

import android.view.View;

class StateDetailPraiseListener implements View.OnClickListener {
	final MainStateDetailActivity activity;

	StateDetailPraiseListener(MainStateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		Integer isPraise = activity.dynamicInfo.getIsPraise();
		// Only 0 and 1 are handled. Any other value leaves the tap without effect.
		if (isPraise.intValue() == 0) { // 点赞
			activity.new PraiseThread().start();
		} else if (isPraise.intValue() == 1) { // 取消赞
			activity.new CancelPraiseThread().start();
		}
	}
}
