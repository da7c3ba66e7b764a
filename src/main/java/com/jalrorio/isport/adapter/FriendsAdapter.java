/*
 * Each pending row's accept button disables itself and starts an AcceptThread for that notice. The
 * thread calls the API off the UI thread; on success it marks the notice accepted in memory and in
 * SportDatabase and broadcasts the friends-update action. It then reports to AcceptHandler on the
 * main looper with what 200, 403 or 500. The handler toasts the outcome and redraws every row from
 * the notices' current status.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.AddFriends;
import com.jalrorio.isport.db.SessionNotice;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.AppSession;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Friend-request inbox: one row per FRIEND_REQUEST notice with the requester's head, name and
 * note, and an accept button. Accepting calls addUserFriends (userID = me, friendsID = the
 * requester); on success "10000" the notice is stored with status "1" (accepted, status "0" is
 * pending) and the friends list is told to reload.
 */
public class FriendsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	ArrayList<SessionNotice> notices = null;
	Activity activity = null;
	private int layoutResId;
	/**
	 * Bound to the main looper so the toasts and redraw run on the UI thread.
	 */
	private final AcceptHandler handler = new AcceptHandler(Looper.getMainLooper());

	public FriendsAdapter(Activity activity, ArrayList<SessionNotice> notices, int layoutResId) {
		this.notices = notices;
		this.activity = activity;
		this.layoutResId = layoutResId;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SessionNotice notice = notices.get(position);
		// A fresh row per call; convertView is ignored, so button state never leaks between rows.
		View v = inflater.inflate(layoutResId, null);
		ImageView icon = (ImageView) v.findViewById(R.id.friends_icon);
		TextView nick = (TextView) v.findViewById(R.id.friends_nick);
		TextView note = (TextView) v.findViewById(R.id.friends_quest);
		final Button accept = (Button) v.findViewById(R.id.btn_friend_add);

		HeadImageFetcher.show(icon, notice.getSrcHeadPic(), notice.getSrcUserId(), 80);
		nick.setText(notice.getSrcUserName());
		note.setText(notice.getText());
		// Not focusable, so a tap on the rest of the row still opens the requester.
		accept.setFocusable(false);
		// Only the exact status "1" counts as accepted; any other value, including null, shows the
		// accept button.
		if ("1".equals(notice.getStatus())) {
			accept.setText("已添加");
			accept.setEnabled(false);
		} else {
			accept.setText("同意");
			accept.setEnabled(true);
			accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Disabled at once so a second tap cannot start another request while this one
					// runs.
					accept.setEnabled(false);
					new AcceptThread(notice).start();
				}
			});
		}
		return v;
	}

	/** Accepts one request: what 200 accepted, 403 refused (obj = error), 500 failed. */
	class AcceptThread extends Thread {
		private final SessionNotice notice;

		AcceptThread(SessionNotice notice) {
			this.notice = notice;
		}

		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
				params.put("friendsID", notice.getSrcUserId());
				AddFriends result = new ApiClient().addUserFriends(params);
				// Only the exact string "10000" is success; a null result or any other code goes
				// to 403.
				if (result != null && "10000".equals(result.getSuccess())) {
					// Set on the same notice object the list holds, so the redraw after 200 shows
					// it as accepted, while the database copy keeps it across restarts.
					notice.setStatus("1");
					SportDatabase.getInstance(activity).updateNotice(notice);
					Intent intent = new Intent();
					intent.setAction("android.intent.action.FriendUpdateReceiver");
					// The broadcast goes out from this worker thread, before the handler is
					// messaged.
					activity.sendBroadcast(intent);
					handler.sendMessage(handler.obtainMessage(200));
				} else {
					handler.sendMessage(handler.obtainMessage(403, result == null ? null : result.getError()));
				}
			} catch (Exception e) {
				// Any exception, including one from the database update after the status was
				// already set, gives 500.
				handler.sendMessage(handler.obtainMessage(500));
			}
		}
	}

	class AcceptHandler extends Handler {
		AcceptHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				Toast.makeText(activity, "已添加为好友", Toast.LENGTH_SHORT).show();
				break;
			case 403:
				Toast.makeText(activity, msg.obj != null ? msg.obj.toString() : "添加好友失败", Toast.LENGTH_SHORT).show();
				break;
			case 500:
				Toast.makeText(activity, activity.getString(R.string.Exception), Toast.LENGTH_SHORT).show();
				break;
			}
			// Redraws the rows: an accepted one shows "已添加", a failed one can be tapped again.
			notifyDataSetChanged();
		}
	}
}
