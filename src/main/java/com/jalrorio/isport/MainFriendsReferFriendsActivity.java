/*
 * Shows a grid of related friends for the user whose id arrives in the "userID" intent extra.
 * onCreate builds the views and an adapter over an empty list, then loadFriends hands that same
 * list, the user id and this activity as callback to an InterrelatedFriendTask. The task reports
 * back through receiveData, which shows the grid on success or a toast on failure.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.FriendGridAdapter;
import com.jalrorio.isport.bean.InterrelatedFriend;
import com.jalrorio.isport.net.DataCallback;
import com.jalrorio.isport.net.InterrelatedFriendTask;

import java.util.ArrayList;

/**  
 * @Description: 向朋友推荐
 */
public class MainFriendsReferFriendsActivity extends Activity implements DataCallback {
	
	private ImageView finishButton;
	private Button changeButton;
	private GridView friendsGrid;
	private FriendGridAdapter adapter;
	private InterrelatedFriendTask loadTask;
	private String userId;
	/**
	 * Tag sent with each load and compared in receiveData, so only replies for this request type
	 * are handled; it stays 0 here.
	 */
	private int requestType = 0;
	
	private ArrayList<InterrelatedFriend> friends = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refer_friends);
		
		friends = new ArrayList<InterrelatedFriend>();
		friendsGrid = (GridView) findViewById(R.id.gridView_refer_friends_list);
		
		Intent intent = this.getIntent();
		userId = intent.getStringExtra("userID");
		
		this.finishButton = (ImageView) this.findViewById(R.id.img_refer_friends_finish);
		this.finishButton.setOnClickListener(new ReferFriendsBackClickListener(this));
		this.changeButton = (Button) this.findViewById(R.id.btn_refer_friends_change);
		this.changeButton.setOnClickListener(new ReferFriendsClickListener(this));
		
		adapter = new FriendGridAdapter(this, friends, friendsGrid);
		
		loadFriends();
	}
	
	final void loadFriends() {
		loadTask = new InterrelatedFriendTask(this, this);
		loadTask.execute(requestType, userId, friends, this);
	}

	@Override
	public void receiveData(int index, int requestType, Object message) {
		if (requestType == this.requestType) {
			// Index 0 attaches the adapter, so the grid stays empty until a load succeeds; 1 is a
			// network error, 2 a parse error, and any other index is ignored.
			switch (index) {
				case 0 :
				   friendsGrid.setAdapter(adapter);
				   break;
				case 1:
					Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(this, "数据解析异常", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}
}
