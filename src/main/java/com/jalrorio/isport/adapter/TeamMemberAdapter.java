/*
 * Fills rows for the members of a team activity. Each row shows an avatar, name, rank, distance,
 * duration and an add-friend button whose state depends on the friend flag and on whether the
 * member is the current user. The avatar comes from a cached file under AppConstants.headDir when
 * present, otherwise HeadImageFetcher is started to load it into the ImageView. Tapping the row
 * opens the member's profile, and tapping the add button opens the friend-add screen through
 * TeamMemberAddFriendListener.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrorio.isport.MainExerciseMemberFriendsInfoActivity;
import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.ActivitPersonInfo;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.io.File;
import java.util.List;

public class TeamMemberAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	List<ActivitPersonInfo> members = null;
	Activity activity = null;
	private int layoutId;
	private ListView listView;

	@Override
	public Object getItem(int i) {
		return getMember(i);
	}

	public TeamMemberAdapter(Activity activity, List<ActivitPersonInfo> members, int layoutId,
			ListView listView) {
		this.members = members;
		this.activity = activity;
		this.layoutId = layoutId;
		this.listView = listView;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// A new row is inflated on every call and convertView is ignored, so each call builds and
		// tags a fresh holder.
		View view = inflater.inflate(layoutId, null);
		TeamMemberHolder holder = new TeamMemberHolder();
		holder.memberLayout = (RelativeLayout) view.findViewById(R.id.listview_records_member);
		holder.icon = (ImageView) view.findViewById(R.id.team_member_icon);
		holder.nickNameView = (TextView) view.findViewById(R.id.team_member_nickName);
		holder.rankView = (TextView) view.findViewById(R.id.team_member_rank);
		holder.ruleView = (TextView) view.findViewById(R.id.team_member_rule);
		holder.timeLengthView = (TextView) view.findViewById(R.id.team_member_timeLength);

		holder.addFriendButton = (ImageButton) view.findViewById(R.id.btn_team_member_add_friend);

		view.setTag(holder);
		// Unlike getMember, this assumes members is non-null and the index is in range.
		ActivitPersonInfo member = members.get(i);
		if (member != null) {
			String icon = member.getHeadPic() == null ? null : member.getHeadPic().toString();
			// A URL containing "default.png" anywhere gets the default head.
			if (icon == null || icon.equals("") || icon.indexOf("default.png") >= 0) {
				holder.icon.setBackgroundResource(R.drawable.default_head_member);
			} else {
				// The cache name is the icon's last path segment plus "_" and the user id. For
				// example, an icon ending in /abc.png for user 7 becomes "abc.png_7".
				String path = icon.substring(icon.lastIndexOf("/") + 1, icon.length()) + "_"
						+ member.getPersonUserId();
				File file = new File(AppConstants.headDir + path);
				if (file.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false; // 这里一定要是false，否则图片没法显示
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;// 同时设置才会有效
					options.inInputShareable = true;// 当系统内存不够时候图片自动被回收

					options.inSampleSize = 1;
					Bitmap bitMap = BitmapFactory.decodeFile(AppConstants.headDir + path, options);
					if (bitMap != null) {
						// The bitmap is scaled to 60 by 60 pixels before the circle crop, so every
						// avatar is drawn at the same size.
						Bitmap _bitMap = Bitmap.createScaledBitmap(bitMap, 60, 60, false);
						holder.icon.setImageBitmap(BitmapUtils.toCircle(_bitMap));
					} else {
						holder.icon.setBackgroundResource(R.drawable.default_head_member);
					}
				} else {
					// Given the icon URL, the cache name and the target view, so it can load the
					// image into this row.
					HeadImageFetcher img = new HeadImageFetcher(icon, path, holder.icon);
					img.start();
				}
			}

			if (member.getUserName() != null && !member.getUserName().toString().trim().equals("")) {
				holder.nickNameView.setText(member.getUserName().toString().trim());
			} else {
				holder.nickNameView.setText("未知姓名");
			}

			holder.rankView.setText("第 " + member.getRank() + " 名");

			// For example, 2345 becomes 2.345, rounded to two places and shown in km.
			if (member.getDistance() >= 1000) {
				double distance0 = member.getDistance() / 1000;
				holder.ruleView.setText(TimeFormatUtils.roundToString(distance0, 2) + " km");
			} else {
				holder.ruleView.setText(TimeFormatUtils.roundToString(member.getDistance(), 2)
						+ " m");
			}

			long timeLength = member.getTimeLength();
			holder.timeLengthView.setText(TimeFormatUtils.formatDurationQuote(timeLength));

			// Only 0 and 1 are handled; any other value leaves the button with its layout default.
			int isFriend = member.getIsfriend();
			if (isFriend == 0) {
				holder.addFriendButton.setImageResource(R.drawable.btn_add);
				holder.addFriendButton.setOnClickListener(new TeamMemberAddFriendListener(this, member));
			} else if (isFriend == 1) {
				holder.addFriendButton.setImageResource(R.drawable.btn_added);
				holder.addFriendButton.setClickable(false);
			}

			// Checked after the friend state, so the self image wins. setClickable(false) here
			// also undoes the clickable flag that setOnClickListener turned on in the isFriend 0
			// branch.
			if (member.getPersonUserId() == AppSession.currentUser.getUser().getUserId().intValue()) {
				holder.addFriendButton.setImageResource(R.drawable.btn_add_self);
				holder.addFriendButton.setClickable(false);
			}

			// The row opens the member's profile, which reads the id as a String under "USER_ID".
			holder.memberLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, MainExerciseMemberFriendsInfoActivity.class).putExtra("USER_ID", member.getPersonUserId() + ""));
				}
			});
		}
		return view;
	}

	public ActivitPersonInfo getMember(int i) {
		// Returns null when the list is null; otherwise an out-of-range index throws.
		return members == null ? null : members.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return members == null ? 0 : members.size();
	}

	private String trimOrEmpty(String string) {
		// Returns "" for null or whitespace-only input, otherwise the trimmed text.
		return isBlank(string) ? "" : string.trim();
	}

	private boolean isBlank(String string) {
		return string == null || string.trim().length() == 0;
	}

}
