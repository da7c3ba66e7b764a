/*
 * Holds the views of one team member row. TeamMemberAdapter.getView finds them once and stores
 * this holder as the row's tag.
 */
package com.jalrorio.isport.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TeamMemberHolder extends BaseViewHolder {

	public RelativeLayout memberLayout;
	public ImageView icon;
	public TextView nickNameView;
	public TextView rankView;
	public TextView ruleView;
	public TextView timeLengthView;
	public ImageButton addFriendButton;

}
