/*
 * Watches the contact search text. Before each edit it deletes the fuzzy-match rows from
 * SportDatabase, and once the field is empty it reloads the full list through loadContacts.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrorio.isport.db.SportDatabase;

class ContactsSearchWatcher implements TextWatcher {

	final MainSelectPhonenumber activity;
	ContactsSearchWatcher(final MainSelectPhonenumber activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		SportDatabase.getInstance(activity).deleteContactFuzzies();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This reads the field itself rather than s; at this point both hold the new text.
		if (activity.searchEdit.getText().toString().equals("")) {
			activity.loadContacts();
		}
		
	}

}
