/*
 * Each row's reply link calls openReply, which records the comment in replyTarget and points the
 * shared input panel's watcher and send button at this adapter. Sending starts a ReplySendThread
 * that calls the API off the UI thread and reports to ReplyHandler on the main looper with what
 * 200, 403 or 500. On 200 the handler appends the reply to that comment, redraws the list and
 * takes the panel out of reply mode. replyTarget, inputPanel and the single watcher and send
 * listener are the state these steps share.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.CommentsReply;
import com.jalrorio.isport.bean.CommentsReplyInfo;
import com.jalrorio.isport.bean.DynamicCommentsInfo;
import com.jalrorio.isport.bean.DynamicInfo;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Comments of one state on its detail screen: each row shows the commenter's head, name, time and
 * text, the replies under it, and a reply action. Replying uses the screen's bottom input panel
 * (et_sendmessage, btn_send): the text goes to addDynamicCommentRely and the new reply is added
 * under its comment.
 */
public class CommentsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Used as given; getCount treats null as empty, but getItem and getView need it non-null.
	 */
	ArrayList<DynamicCommentsInfo> comments = null;
	Activity activity = null;
	private int itemLayoutId;
	/** The screen's bottom input panel. */
	LinearLayout inputPanel;
	/** The comment being replied to; null when the panel is not in reply mode. */
	DynamicCommentsInfo replyTarget;
	/**
	 * Bound to the main looper, so results from ReplySendThread touch views on the UI thread.
	 */
	private final ReplyHandler handler = new ReplyHandler(Looper.getMainLooper());
	/**
	 * One watcher and one send listener for the adapter's life, so openReply can remove and re-add
	 * the same watcher instead of stacking copies.
	 */
	private final ReplyWatcher replyWatcher = new ReplyWatcher();
	private final View.OnClickListener sendListener = new ReplySendListener();

	public CommentsAdapter(Activity activity, ArrayList<DynamicCommentsInfo> comments,
			DynamicInfo dynamicInfo, int itemLayoutId, LinearLayout inputPanel) {
		this.activity = activity;
		this.comments = comments;
		this.itemLayoutId = itemLayoutId;
		this.inputPanel = inputPanel;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DynamicCommentsInfo comment = comments.get(position);
		// Each call inflates a fresh row and ignores convertView, so nothing carries over from a
		// recycled row.
		View v = inflater.inflate(itemLayoutId, null);
		ImageView headIcon = (ImageView) v.findViewById(R.id.head_icon);
		TextView nick = (TextView) v.findViewById(R.id.dynamic_nick);
		TextView time = (TextView) v.findViewById(R.id.dynamic_comments_publish_time);
		TextView content = (TextView) v.findViewById(R.id.dynamic_comments_content);
		TextView reply = (TextView) v.findViewById(R.id.dynamic_comments_reply);
		LinearLayout replyLayout = (LinearLayout) v.findViewById(R.id.dynamic_comments_reply_view);

		// The comment's own head picture wins; only when it is null or empty does the attached
		// user's picture fill in.
		String headPic = comment.getHeadPic();
		if ((headPic == null || headPic.equals("")) && comment.getUser() != null) {
			headPic = comment.getUser().getHeadPic();
		}
		HeadImageFetcher.show(headIcon, headPic, String.valueOf(comment.getUserId()), 60);
		nick.setText(comment.getUserName());
		time.setText(TimeFormatUtils.formatPostTime(comment.getAddTime()));
		content.setText(comment.getDynamicReContent());

		ArrayList<CommentsReplyInfo> replies = comment.getCommentsReplyList();
		replyLayout.removeAllViews();
		// With no replies the block is hidden entirely rather than left as an empty gap.
		if (replies == null || replies.size() == 0) {
			replyLayout.setVisibility(View.GONE);
		} else {
			replyLayout.setVisibility(View.VISIBLE);
			for (CommentsReplyInfo replyInfo : replies) {
				View row = inflater.inflate(R.layout.listview_dynamic_comments_reply, null);
				((TextView) row.findViewById(R.id.dynamic_reply_nick)).setText(replyInfo.getUserName() + ":");
				((TextView) row.findViewById(R.id.dynamic_reply_content)).setText(replyInfo.getCommentsReContent());
				((TextView) row.findViewById(R.id.dynamic_comments_publish_time2))
						.setText(TimeFormatUtils.formatPostTime(replyInfo.getAddTime()));
				replyLayout.addView(row);
			}
		}
		// The listener captures this row's comment, so each reply link targets its own comment.
		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openReply(comment);
			}
		});
		return v;
	}

	/**
	 * Looked up on each call inside the panel passed to the constructor, not cached.
	 */
	private EditText input() {
		return (EditText) inputPanel.findViewById(R.id.et_sendmessage);
	}

	private Button sendButton() {
		return (Button) inputPanel.findViewById(R.id.btn_send);
	}

	/**
	 * Opens the input panel to reply to one comment. The watcher is added last so that, while
	 * replying, the send button sends a reply; opening the panel for a plain comment adds the
	 * screen's own watcher after it, which then takes the button back.
	 */
	void openReply(DynamicCommentsInfo comment) {
		replyTarget = comment;
		inputPanel.setVisibility(View.VISIBLE);
		EditText input = input();
		input.setHint("回复" + comment.getUserName() + ":");
		// Removing first keeps at most one copy of replyWatcher attached, however often a reply is
		// opened.
		input.removeTextChangedListener(replyWatcher);
		input.addTextChangedListener(replyWatcher);
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
		Button send = sendButton();
		// Text left in the box from before stays, and if it is non-empty it can be sent at once.
		send.setEnabled(input.getText().length() > 0);
		send.setOnClickListener(sendListener);
	}

	class ReplyWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Once replyTarget is cleared, the watcher leaves the button to whichever listener set
			// it.
			if (replyTarget != null) {
				Button send = sendButton();
				send.setEnabled(s.length() > 0);
				// Set again on every change, since another watcher on the same box may have put
				// its own listener on the button.
				send.setOnClickListener(sendListener);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	class ReplySendListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String text = input().getText().toString();
			// Without a target, for example after a reply was already sent, the tap does nothing.
			if (replyTarget == null) {
				return;
			}
			// Whitespace-only text counts as empty, so "  " gives the toast; text that passes is
			// sent untrimmed.
			if (text.trim().equals("")) {
				Toast.makeText(activity, "还没输入回复！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The current target is handed to the thread, so a later change of replyTarget does
			// not redirect this reply.
			new ReplySendThread(replyTarget, text).start();
		}
	}

	/** Sends one reply: what 200 (obj = [comment, reply]), 403 (obj = error) or 500. */
	class ReplySendThread extends Thread {
		private final DynamicCommentsInfo comment;
		private final String text;

		ReplySendThread(DynamicCommentsInfo comment, String text) {
			this.comment = comment;
			this.text = text;
		}

		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("dynamicCommentsID", comment.getDynamicCommentsId() + "");
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
				params.put("commentsReContent", text);
				CommentsReply result = new ApiClient().addDynamicCommentRely(params);
				// Success needs a reply object and no error; anything else, including a null
				// result, is reported as 403.
				if (result != null && result.getCommentsReply() != null && result.getError() == null) {
					handler.sendMessage(handler.obtainMessage(200, new Object[] { comment, result.getCommentsReply() }));
				} else {
					handler.sendMessage(handler.obtainMessage(403, result == null ? null : result.getError()));
				}
			} catch (Exception e) {
				// Any exception thrown while building the parameters or calling the API ends in
				// 500.
				handler.sendMessage(handler.obtainMessage(500));
			}
		}
	}

	class ReplyHandler extends Handler {
		ReplyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				Object[] sent = (Object[]) msg.obj;
				((DynamicCommentsInfo) sent[0]).getCommentsReplyList().add((CommentsReplyInfo) sent[1]);
				notifyDataSetChanged();
				Toast.makeText(activity, "评论回复成功", Toast.LENGTH_SHORT).show();
				EditText input = input();
				// Clearing replyTarget and removing the watcher before setText("") means clearing
				// the box runs no reply logic.
				replyTarget = null;
				input.removeTextChangedListener(replyWatcher);
				input.setText("");
				input.setHint("");
				ViewHelper.hideView(inputPanel);
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				break;
			case 403:
				// 403 shows the server's error text when one came back, otherwise a generic
				// message.
				Toast.makeText(activity, msg.obj != null ? msg.obj.toString() : "数据返回错误", Toast.LENGTH_SHORT).show();
				break;
			case 500:
				Toast.makeText(activity, activity.getString(R.string.Exception), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
