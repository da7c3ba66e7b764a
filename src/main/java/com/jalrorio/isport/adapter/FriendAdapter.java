/*
 * Backs a list of users, where each row shows a circular avatar, a nickname and an attestation
 * badge. Tapping the avatar opens that user's detail screen through FriendInfoClickListener.
 * Avatars come from a cached file in the head directory when one exists; otherwise a
 * HeadImageFetcher thread is started to load the image into the row's icon view. A null user list
 * behaves as an empty one.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

public class FriendAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	ArrayList<UserInfo> users = null;
	Activity activity = null;
	private int layoutResId;

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	/**
	 * The inflater is taken from the activity once here and reused for every row.
	 */
	public FriendAdapter(Activity activity, ArrayList<UserInfo> users,
			int layoutResId) {
		this.users = users;
		this.activity = activity;
		this.layoutResId = layoutResId;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserInfo u = getUser(position);
		// Every call inflates a new row and ignores convertView, so rows are not recycled and the
		// holder is never stored as a tag.
		View v = inflater.inflate(layoutResId, null);
		UserViewHolder holder = new UserViewHolder();
		holder.icon = (ImageView) v.findViewById(R.id.friends_icon);
		holder.nick = (TextView) v.findViewById(R.id.friends_nick);
		holder.attestIcon = (ImageView) v.findViewById(R.id.friend_attest_type);
		if (u != null) {
			Bitmap bp = null;
			String headurl = u.getHeadPic();
			// Null or empty URLs, and URLs containing "default.png" anywhere past index 0, fall
			// back to the built-in default head.
			if (headurl == null || headurl.equals("")
					|| headurl.indexOf("default.png") > 0) {
				holder.icon.setBackgroundResource(R.drawable.default_head_member);
			} else {
				// The cache name is the last path segment plus "_" and the user id. For example,
				// "a/b/p.jpg" for user 42 gives "p.jpg_42", so two users with the same file name
				// get separate cache files.
				String headFileName = headurl.substring(
						headurl.lastIndexOf("/") + 1, headurl.length());
				headFileName = headFileName + "_" + u.getUserId();
				File file = new File(AppConstants.headDir + headFileName);
				if (file.exists()) {
					// Decodes at full size (sample size 1) into ARGB_8888, then scales to 80x80
					// without filtering before cropping to a circle; a failed decode leaves the
					// default head.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = false;
					opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

					opts.inPurgeable = true;
					opts.inInputShareable = true;
					opts.inSampleSize = 1;
					bp = BitmapFactory.decodeFile(AppConstants.headDir
							+ headFileName, opts);
					
					if (bp != null) {
						bp = Bitmap.createScaledBitmap(bp, 80, 80, false);
					}
					if (bp != null) {
						holder.icon.setImageBitmap(BitmapUtils.toCircle(bp));
					} else {
						holder.icon
								.setBackgroundResource(R.drawable.default_head_member);
					}
				} else {
					// No cached file, so the fetcher thread gets the URL, the cache name and this
					// row's icon view, and loading happens off the calling thread.
					HeadImageFetcher ft = new HeadImageFetcher(headurl,headFileName,holder.icon);
					ft.start();
				}
			}
			// The listener captures this row's user object, so a tap opens that user's details.
			holder.icon.setOnClickListener(new FriendInfoClickListener(this,u));	
			holder.nick.setText(u.getUserName());
			// Attestation 1 shows the official badge and 2 the talent badge; any other value hides
			// the badge view.
			if (u.getIsAttest() == 1) {
				holder.attestIcon.setVisibility(View.VISIBLE);
				holder.attestIcon.setBackgroundResource(R.drawable.maing_official);
			} else if (u.getIsAttest() == 2) {
				holder.attestIcon.setVisibility(View.VISIBLE);
				holder.attestIcon.setBackgroundResource(R.drawable.main_gottalent);
			} else {
				holder.attestIcon.setVisibility(View.GONE);
			}
		}
		return v;
	}

	/**
	 * Returns null only when the list itself is null; an out-of-range position throws from
	 * ArrayList.get.
	 */
	public UserInfo getUser(int position) {
		if (users == null) {
			return null;
		} else {
			return users.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return users == null ? 0 : users.size();

	}

	/**
	 * Per-row view references, made fresh for each row and not kept after getView returns.
	 */
	class UserViewHolder {
		public ImageView icon;
		public TextView nick;
		public TextView location;
		public TextView status;
		public ImageView attestIcon;
	}
}
