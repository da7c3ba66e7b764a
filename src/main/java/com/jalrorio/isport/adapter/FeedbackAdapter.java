/*
 * Fills feedback list rows, each with the user's question, its time and, when there is a reply,
 * the reply's time and text. The question icon always shows the head picture of the user logged in
 * through AppSession, not anything stored in the feedback. It is loaded from a file cache under
 * AppConstants.headDir when present, and otherwise handed to HeadImageFetcher together with the
 * cache file name and the target view. The reply views are shown or hidden on every bind, so
 * recycled rows stay consistent.
 */
package com.jalrorio.isport.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.FeedBackInfo;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 运动反馈列表的适配器
 */
public class FeedbackAdapter extends BaseAdapter {
	private ArrayList<FeedBackInfo> feedbacks;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Declared but never assigned here, so it stays null.
	 */
	Bitmap placeholder = null;


	class FeedbackViewHolder {
		public TextView feedbackTimeView;
		public TextView replyTimeView;
		public ImageView questionIconView;
		public ImageView answerIconView;
		public TextView questionView;
		public TextView answerView;
		
	}
	
	public FeedbackAdapter(Context context, ArrayList<FeedBackInfo> feedbacks) {
		super();
		// Stored as given. getFeedback checks the list for null but getCount does not.
		this.feedbacks = feedbacks; 
		this.context = context;
		inflater = LayoutInflater.from(context);

		// Opens the private "ISPORT" preferences file once, for the fields declared at the end of
		// the class.
		preferences = context.getSharedPreferences(
				"ISPORT", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	@Override
	public int getCount() {
		return this.feedbacks.size();
	}

	@Override
	public Object getItem(int idx) {
		return getFeedback(idx);
	}

	public FeedBackInfo getFeedback(int idx) {
		return this.feedbacks == null ? null : this.feedbacks.get(idx);
	}

	@Override
	public long getItemId(int idx) {
		return idx;
	}

	@Override
	public View getView(int idx, View view, ViewGroup parent) {
		FeedBackInfo feedback = getFeedback(idx);
		FeedbackViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.listview_feedback, parent, false);
			holder = new FeedbackViewHolder();
			holder.feedbackTimeView = (TextView) view
					.findViewById(R.id.feedback_time);
			holder.replyTimeView = (TextView) view
					.findViewById(R.id.feedback_ReTime);
			holder.answerIconView = (ImageView) view
					.findViewById(R.id.feedback_a_icon);
			holder.questionIconView = (ImageView) view
					.findViewById(R.id.feedback_q_icon);
			holder.answerView = (TextView) view
					.findViewById(R.id.feedback_a_txt);
			holder.questionView = (TextView) view
					.findViewById(R.id.feedback_q_txt);
			view.setTag(holder);
		} else {
			holder = (FeedbackViewHolder) view.getTag();
		}
		// With no item at this index, the row is returned as inflated or recycled and keeps
		// whatever content it had.
		if (feedback != null) {
			holder.feedbackTimeView.setText(feedback.getFeedbackTime());
			holder.questionView.setText(feedback.getFeedbackContent());

			String headPic = AppSession.currentUser.getUser().getHeadPic();
			// The cache name is the last path segment of the picture URL, an underscore and the
			// user id. For example, ".../img/a.jpg" with id 7 gives "a.jpg_7", read from
			// AppConstants.headDir + "a.jpg_7".
			String filename = headPic.substring(headPic.lastIndexOf("/")+1, headPic.length())+"_"+AppSession.currentUser.getUser().getUserId();
			String path = AppConstants.headDir + filename;
			if (new File(path).exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;

				// The file is decoded at full size, scaled to 80x80 px without filtering and cut
				// to a circle. If decoding fails, the default head drawable is set as the
				// background instead.
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				if (bitmap != null) {
					bitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
				}
				if (bitmap != null)
					holder.questionIconView.setImageBitmap(BitmapUtils
							.toCircle(bitmap));
				else {
					holder.questionIconView
							.setBackgroundResource(R.drawable.default_head_member);
				}
			} else {
				// When the cache file is missing, the picture URL, the cache name and the target
				// view go to HeadImageFetcher, which is started here without waiting.
				HeadImageFetcher headImageFetcher = new HeadImageFetcher(headPic,filename,holder.questionIconView);
				headImageFetcher.start();
			}
			// A value of 0 means there is no reply. Every other value shows the three reply views
			// with the reply time, the reply text and a fixed app icon.
			if (feedback.getIsFeedback() == 0) {// 判断是否有回复给用户
				holder.replyTimeView.setVisibility(View.GONE);
				holder.answerView.setVisibility(View.GONE);
				holder.answerIconView.setVisibility(View.GONE);
			} else {
				holder.replyTimeView.setVisibility(View.VISIBLE);
				holder.answerView.setVisibility(View.VISIBLE);
				holder.answerIconView.setVisibility(View.VISIBLE);
				holder.replyTimeView.setText(feedback.getFeedbackReTime());
				holder.answerView.setText(feedback.getFeedbackReConten());
				holder.answerIconView
						.setBackgroundResource(R.drawable.idongteam_image);

			}

		}
		return view;
	}

	/**
	 * Opened in the constructor. It is public so that outside code can read the same preferences
	 * file.
	 */
	public SharedPreferences preferences = null;
	SharedPreferences.Editor editor = null;

}
