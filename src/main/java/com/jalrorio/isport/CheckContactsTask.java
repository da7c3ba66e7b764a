/*
 * Checks the device's phone numbers against the server and fills the contact list from the reply.
 * onPreExecute shows the progress bar and, when the network check passes, clears the saved
 * contacts. doInBackground sends all numbers in one comma-joined request. onPostExecute parses the
 * reply on the UI thread, saves each returned entry to SportDatabase, then shows every saved
 * contact through a new ContactAdapter. All state is shared through the owning activity's fields:
 * it reads phoneNumbers and names, and writes contacts, friendItems, contactAdapter and the list.
 */
package com.jalrorio.isport;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.jalrorio.isport.adapter.ContactAdapter;
import com.jalrorio.isport.bean.Contacts;
import com.jalrorio.isport.db.Contact;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.util.AppSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckContactsTask extends
		AsyncTask<String, Integer, String> {

	final MainSelectPhonenumber activity;
	CheckContactsTask(final MainSelectPhonenumber activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
		if (activity.isNetworkAvailable(activity)) {
			SportDatabase.getInstance(activity).deleteContacts();
		} else {
			Toast.makeText(activity, "网络连接失败，请检查网络设置",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return queryContacts(params);
	}

	@Override
	protected void onPostExecute(String response) {
		showContactResult(response);
	}

	/**
	 * Returns what fetchUrl returns, or the no-contacts sentinel when phoneNumbers is empty;
	 * showContactResult compares against that sentinel.
	 */
	protected String queryContacts(String... params) {
		int lenght = activity.phoneNumbers.size();
		if (lenght != 0) {
			String url = com.jalrorio.isport.net.ApiClient.server("https://service.example/adsport//checkUserUserMobile.html");
			StringBuffer stringBuffer = new StringBuffer();
			// Each number is normalized and then appended with a comma. For example, "+86
			// 138-0000-0000" loses its dashes, then its spaces, then every "+86", giving
			// "13800000000,".
			for (int i = 0; i < lenght; i++) {
				String number = activity.phoneNumbers.get(i).replaceAll(
						"-", "");
				number = number.replaceAll(" ", "");
				number = number.replaceAll("[+]86", "");
				stringBuffer.append(number).append(",");
				// On the last number the trailing comma is removed, so two numbers give "a,b"
				// rather than "a,b,".
				if (i == lenght - 1) {
					stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
				}
			}
			// userID is read through AppSession.currentUser, so a logged-in user is required
			// before the task runs.
			url += "?userID="
					+ AppSession.currentUser.getUser().getUserId()
					+ "&userMobile=" + stringBuffer.toString();

			return activity.fetchUrl(url);
		}
		return "没有联系人";
	}

	/**
	 * Runs on the UI thread. A null result and the sentinel each show a toast and hide the
	 * progress bar; any other result is parsed as JSON.
	 */
	protected void showContactResult(String result) {
		if (result == null) {
			Toast.makeText(activity, "请求超时，请稍候再试",
					Toast.LENGTH_SHORT).show();
			activity.progressBar.setVisibility(View.GONE);
		} else if (result.equals("没有联系人")) {
			Toast.makeText(activity, "没有联系人", Toast.LENGTH_SHORT).show();
			activity.progressBar.setVisibility(View.GONE);
		} else {
			try {
				JSONObject resp = new JSONObject(result);
				if (!resp.isNull("mobileList")) {
					JSONArray array = resp.getJSONArray("mobileList");

					// Entry i of mobileList is paired with activity.names.get(i), so the reply
					// must keep the order of the numbers sent.
					for (int i = 0, len = array.length(); i < len; i++) {
						// A fresh Contacts is stored in activity.contacts on each pass, so after
						// the loop that field holds the last entry.
						activity.contacts = new Contacts();
						activity.contacts.setContactName(activity.names
								.get(i));
						JSONObject obj = array.getJSONObject(i);

						// The values 1, 2 and 3 choose the three operation labels. Any other value
						// leaves the label unset.
						int result_1 = obj.getInt("isCheck");
						if (result_1 == 1) {
							activity.contacts.setContactOperating("已添加");
						} else if (result_1 == 2) {
							activity.contacts.setContactOperating("邀请");
						} else if (result_1 == 3) {
							activity.contacts.setContactOperating("添加");
						}

						String userMobile = obj.getString("userMobile");
						activity.contacts.setContactNumber(userMobile);
						int userId = obj.getInt("userID");
						activity.contacts.setContactId(userId);

						// Each entry is copied into a database Contact and saved, so the list
						// shown below is read back from the database, not from the reply.
						DataAccess database = SportDatabase
								.getInstance(activity);
						Contact contact = new Contact();
						contact.setContactId(activity.contacts
								.getContactId());
						contact.setContactName(activity.contacts
								.getContactName());
						contact.setContactNumber(activity.contacts
								.getContactNumber());
						contact.setContactOperating(activity.contacts
								.getContactOperating());
						database.saveContact(contact);

					}

					// The adapter is rebuilt once, from everything saved, after all entries are
					// stored.
					DataAccess database = SportDatabase
							.getInstance(activity);
					activity.friendItems = database.getAllContacts();
					activity.contactAdapter = new ContactAdapter(
							activity, activity.friendItems);

					activity.contactList
							.setAdapter(activity.contactAdapter);

					activity.progressBar.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				// A malformed reply or a missing key gets the same timeout toast as a null result.
				e.printStackTrace();
				Toast.makeText(activity, "请求超时，请稍候再试",
						Toast.LENGTH_SHORT).show();
				activity.progressBar.setVisibility(View.GONE);
			}
			// This is reached only for results that are neither null nor the sentinel.
			super.onPostExecute(result);
		}
	}
}
