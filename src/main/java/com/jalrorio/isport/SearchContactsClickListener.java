/*
 * Runs a name search over saved contacts when the search field is not empty. For each matching
 * name it looks up the full Contact, copies it into a ContactFuzzy and saves that row. It then
 * loads every saved fuzzy row into a new ContactsAdapter on contactList. Matches are staged in the
 * database rather than shown directly; ContactsSearchWatcher is what calls deleteContactFuzzies
 * before each edit. An empty field leaves the current list as it is.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalrorio.isport.adapter.ContactsAdapter;
import com.jalrorio.isport.db.Contact;
import com.jalrorio.isport.db.ContactFuzzy;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;

import java.util.ArrayList;

class SearchContactsClickListener implements OnClickListener {
	
	final MainSelectPhonenumber activity;
	
	SearchContactsClickListener(final MainSelectPhonenumber activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		if (!activity.searchEdit.getText().toString().equals("")) {// 如果有姓名进行模糊查询
			String planDates = activity.searchEdit.getText().toString();
			// findContactNames returns the names that match the typed text.
			ArrayList<String> names = SportDatabase.getInstance(activity)
					.findContactNames(planDates);
			int length = names.size();
			for (int i = 0; i < length; i++) {
				// activity.contacts is reused as a scratch holder and must already be set. It is
				// overwritten, not replaced, so after the loop it holds the last match.
				activity.contacts.setContactName(names.get(i));
				// The lookup is by name, so two contacts sharing a name resolve to whichever one
				// getContact returns.
				Contact contact = SportDatabase.getInstance(activity)
						.getContact(activity.contacts.getContactName());
				activity.contacts.setContactNumber(contact
						.getContactNumber());
				activity.contacts.setContactOperating(contact
						.getContactOperating());
				DataAccess database = SportDatabase
						.getInstance(activity);
				ContactFuzzy contactFuzzy = new ContactFuzzy();
				// The fuzzy id is taken from the Contact, because activity.contacts' id is never
				// updated in this loop.
				contactFuzzy
						.setContactFuzzyId(contact.getContactId());
				contactFuzzy.setContactFuzzyName(activity.contacts
						.getContactName());
				contactFuzzy.setContactFuzzyNumber(activity.contacts
						.getContactNumber());
				contactFuzzy.setContactFuzzyOperating(activity.contacts
						.getContactOperating());
				database.saveContactFuzzy(contactFuzzy);
			}
			// The empty list built here is replaced at once by the rows from getAllContactFuzzy.
			ArrayList<ContactFuzzy> contactFuzzys = new ArrayList<ContactFuzzy>();
			contactFuzzys = SportDatabase.getInstance(activity)
					.getAllContactFuzzy();
			ContactsAdapter fuzzyAdapter = new ContactsAdapter(
					activity, contactFuzzys);
			activity.contactList.setAdapter(fuzzyAdapter);
		}

	}

}
