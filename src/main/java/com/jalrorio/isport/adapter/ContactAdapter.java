/*
 * Binds a list of Contact entries to rows that show a name and an action label, and gives each
 * label a click action chosen by its text. A row labelled "add" opens the friend-add screen for
 * that contact's id. A row labelled "invite" starts a SendInviteTask, which reads the contact's
 * number and this adapter back through ContactInviteListener, calls httpGet off the main thread
 * and shows the outcome as a toast. The context field is shared with the listeners and the task,
 * which use it to start activities and to show toasts.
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
import com.jalrorio.isport.db.Contact;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ContactAdapter extends BaseAdapter{
	
	/**
	 * Package-private so that SendInviteTask can reach it through the listener for its toasts.
	 */
	Context context;
	private ArrayList<Contact> contacts;
	private LayoutInflater inflater;
	
	/**
	 * A null list is replaced by an empty one, so getCount and getView never meet null. Replacing
	 * the list does not notify the list view by itself.
	 */
	public void setContacts(ArrayList<Contact> contacts) {
		if (contacts!=null) {
			this.contacts = contacts;
		}else{
			this.contacts = new ArrayList<Contact>();
		}
	}
	
	public ContactAdapter(Context context,ArrayList<Contact> contacts) {
		super();
		this.context = context;
		this.setContacts(contacts);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder = null;
		// The row is inflated and its two TextViews are looked up only when no recycled row is
		// offered. A recycled row brings its cached holder back through the tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_listview_contacts, null);
			holder = new ContactViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.textView_contact_name);
			holder.operatingView = (TextView) convertView.findViewById(R.id.textView_contact_operating);
			convertView.setTag(holder);
		}else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		Contact contact = contacts.get(position);
		holder.nameView.setText(contact.getContactName());
		holder.operatingView.setText(contact.getContactOperating());
		
		
		
		// "已添加" (already added) greys the label and clears its listener, so a recycled row cannot
		// keep a click action from an earlier contact. All the colours here are ARGB values with
		// full alpha.
		if (contact.getContactOperating().equals("已添加")) {
			holder.operatingView.setTextColor(0xff999999);
			holder.operatingView.setOnClickListener(null);
		}else if (contact.getContactOperating().equals("邀请")) {
			holder.operatingView.setTextColor(0xff46a3c5);
			holder.operatingView.setOnClickListener(
					new ContactInviteListener(contact.getContactNumber()));
			
		}else if (contact.getContactOperating().equals("添加")) {
			holder.operatingView.setTextColor(0xff78c85f);
			holder.operatingView.setOnClickListener(new FriendAddClickListener(contact.getContactId()));
		}
		return convertView;
	}
	
	class ContactViewHolder {
		private TextView nameView;
		private TextView operatingView;
	}
	
	private class FriendAddClickListener implements View.OnClickListener {
		
		private int friendId;

		public FriendAddClickListener(int friendId) {
			super();
			this.friendId = friendId;
		}

		@Override
		public void onClick(View view) {
			// The id goes in as a string, so friendId 42 becomes the extra "42" under "userId",
			// together with type "friend".
			Intent intent = new Intent();
			intent.putExtra("type", "friend");
			intent.putExtra("userId", friendId + "");
			intent.setClass(context, MainExerciseMemberFriendAddActivity.class);
			context.startActivity(intent);
		}
		
	}
	
	@SuppressLint({"NewApi","NewApi","NewApi","NewApi","NewApi","NewApi","NewApi","NewApi","NewApi","NewApi","NewApi"})
	String httpGet(String url) {

		String response = null;
		// The thread policy only logs disk and network access on the calling thread. The VM
		// policy, however, ends the process when a leaked SQLite object is detected.
		StrictMode.ThreadPolicy policy = new
				StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy vmPolicy=new
				StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmPolicy);

		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse responseGet = null;
		try {
			responseGet = client.execute(get);
			if (responseGet.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(
						responseGet.getEntity(), "UTF-8");
			}

		} catch (Exception e) {
			response = null;
		} finally {
			// The connection manager is shut down on every path, including after a failure, and
			// the client is not reused.
			client.getConnectionManager().shutdown();
		}
		return response;
	}
	
	/**
	 * Holds the contact number and a reference to the enclosing adapter, and SendInviteTask reads
	 * both.
	 */
	class ContactInviteListener implements View.OnClickListener {
		String contact = null;
		ContactAdapter adapter = ContactAdapter.this;

		public ContactInviteListener(String contact) {
			super();
			this.contact = contact;
		}

		@Override
		public void onClick(View v) {
			// Each tap starts a new task. The empty String[] becomes the params array itself, so
			// the cast to String[] in doInBackground succeeds.
			new SendInviteTask(this).execute(new String[0]);
		}
		
	}
	
}
