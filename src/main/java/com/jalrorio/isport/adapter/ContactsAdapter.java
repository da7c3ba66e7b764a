/*
 * Lists contact matches, each with a name and an action label; the label sets both its own color
 * and what tapping it does. Tapping "添加" opens the add-friend screen for the contact's user id.
 * Tapping "邀请" starts an InviteTask, which sends a request for the contact's number on a worker
 * thread through httpGet. The task then uses the adapter's context for its toasts.
 */
package com.jalrorio.isport.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrorio.isport.MainExerciseMemberFriendAddActivity;
import com.jalrorio.isport.R;
import com.jalrorio.isport.db.ContactFuzzy;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ContactsAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private ArrayList<ContactFuzzy> contacts;

	class ContactViewHolder {
		private TextView name;
		private TextView operating;
	}

	/**
	 * A null list becomes an empty one, so getCount and getItem never see null. No change
	 * notification is sent here.
	 */
	public void setContacts(ArrayList<ContactFuzzy> value) {
		if (value != null)
			contacts = value;
		else
			contacts = new ArrayList<ContactFuzzy>();
	}

	public ContactsAdapter(Context context, ArrayList<ContactFuzzy> list) {
		this.context = context;
		setContacts(list);
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return contacts.size();
	}

	public Object getItem(int position) {
		return contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// Rows are recycled through convertView, so every text, color and listener must be set
		// again on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_contacts, null);
			holder = new ContactViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.textView_contact_name);
			holder.operating = (TextView) convertView.findViewById(R.id.textView_contact_operating);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		ContactFuzzy contact = contacts.get(position);
		holder.name.setText(contact.getContactFuzzyName());
		holder.operating.setText(contact.getContactFuzzyOperating());
		// "已添加" (already added) is grey, and its listener is removed because a recycled row may
		// still carry one from an earlier contact. "邀请" (invite) is blue and "添加" (add) is green.
		// The colors are ARGB with full alpha.
		if (contact.getContactFuzzyOperating().equals("已添加")) {
			holder.operating.setTextColor(0xff999999);
			holder.operating.setOnClickListener(null);
		}
		else if (contact.getContactFuzzyOperating().equals("邀请")) {
			holder.operating.setTextColor(0xff46a3c5);
			holder.operating.setOnClickListener(new InviteClickListener(contact.getContactFuzzyNumber()));
		}
		else if (contact.getContactFuzzyOperating().equals("添加")) {
			holder.operating.setTextColor(0xff78c85f);
			holder.operating.setOnClickListener(new AddFriendClickListener(contact.getContactFuzzyId()));
		}
		return convertView;
	}

	/**
	 * The user id travels as a string extra alongside type "friend".
	 */
	private class AddFriendClickListener implements View.OnClickListener {
		private int userId = 0;

		public AddFriendClickListener(int userId) {
			this.userId = userId;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.putExtra("type", "friend");
			intent.putExtra("userId", userId + "");
			intent.setClass(context, MainExerciseMemberFriendAddActivity.class);
			context.startActivity(intent);	
		}
	}

	class InviteClickListener implements View.OnClickListener {
		String contact;
		/**
		 * This reference lets InviteTask reach httpGet and the context through the listener.
		 */
		ContactsAdapter adapter = ContactsAdapter.this;

		public InviteClickListener(String contact) {
			this.contact = contact;
		}

		@Override
		public void onClick(View view) {
			// Each tap makes a new task, because an AsyncTask instance can execute only once.
			InviteTask task = new InviteTask(this);
			task.execute();
		}
	}

	/**
	 * Returns the body decoded as UTF-8 only for a 200 response; any other status or any exception
	 * gives null. Each call replaces the StrictMode policies for the calling thread and the VM,
	 * and under the VM policy a leaked SQLite object ends the process.
	 */
	@SuppressLint("NewApi")
	String httpGet(String url) {
		//第一步：检测磁盘读写 第二步：检测内存泄露
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyLog().penaltyDeath().build());
		
		String returnString=null;

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				returnString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
		} finally {
			// The connection manager is shut down in every outcome, because each call creates its
			// own client.
			httpClient.getConnectionManager().shutdown();
		}

		return returnString;
	}

}
