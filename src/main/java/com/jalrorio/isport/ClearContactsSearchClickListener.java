/*
 * Clear button for the contact search box. A click sets searchEdit's text to empty.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class ClearContactsSearchClickListener implements OnClickListener {

	final MainSelectPhonenumber activity;
	
	ClearContactsSearchClickListener(final MainSelectPhonenumber activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		// Setting the text fires any TextWatcher attached to the field.
		activity.searchEdit.setText("");
	}

}
