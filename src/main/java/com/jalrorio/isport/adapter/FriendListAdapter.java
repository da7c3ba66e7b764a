/*
 * Fills a list with one row per user, showing a round head picture, nickname, sex and age, plus an
 * add button. getView reuses row views through ViewHolder. It reads a cached head file from
 * AppConstants.headDir when one exists and otherwise starts a HeadImageFetcher for the row's image
 * view. A friend request runs on SendRequestThread and reports through ResultHandler: what 0 for
 * an exception, or what 1 with arg1 1 or 0 for success or failure, each shown as a Toast on the
 * activity. AddFriendDialog gathers the verify text and hands it to the send listener.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FriendListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private int layoutId;
	/**
	 * Shared with the caller, not copied; a null list makes getCount return 0 and getUser return
	 * null.
	 */
	ArrayList<UserInfo> users = null;
	Activity activity = null;
	Dialog dialog;
	
	public FriendListAdapter(Activity activity,ArrayList<UserInfo> users,int layoutId) {
		super();
		this.users = users;
		this.activity = activity;
		this.layoutId = layoutId;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public Object getItem(int position) {		
		return getUser(position);
	}

	/**
	 * Returns null only when the list itself is null; an out-of-range position still throws from
	 * ArrayList.get.
	 */
	public UserInfo getUser(int position){
		return (users==null)?null:users.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public int getCount() {
		return (users==null)?0:users.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo user = getUser(position);
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its views; a recycled row gets them
		// back from the tag set below.
		if(convertView == null){
			convertView = inflater.inflate(layoutId,null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.friends_icon);
			holder.nick = (TextView) convertView.findViewById(R.id.friends_nick);
			holder.sex = (TextView) convertView.findViewById(R.id.friends_sex);
			holder.age = (TextView) convertView.findViewById(R.id.friends_age);
			holder.addButton = (Button) convertView.findViewById(R.id.btn_friends_add);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag(); 
		}
		
		if(user != null){
			String photoUrl = user.getHeadPic();
			// A null URL, an empty one, the text "null" and "0" are all treated as no picture and
			// show the default head drawable.
			if(photoUrl == null || photoUrl.equals("") || photoUrl.equals("null") || photoUrl.equals("0")){
				holder.icon.setImageDrawable(null);
				holder.icon.setBackgroundResource(R.drawable.default_head_member);	
              	
			}else{
		       	  // The cache name is the text after the last slash plus "_" and the user id, so a
		       	  // URL ending in /p.jpg for user 7 becomes p.jpg_7; with no slash, lastIndexOf
		       	  // gives -1 and the whole URL is kept.
		       	  String photoName = photoUrl.substring(photoUrl.lastIndexOf("/")+1, photoUrl.length())  ;
            	  photoName += "_" + user.getUserId();
           	  			
           	   File fileHead = new File(AppConstants.headDir+photoName);
            	if(fileHead.exists()){
              		// Decodes at full size in ARGB_8888, then scales to 60 by 60 before cropping
              		// to a circle; a file that fails to decode falls back to the default head
              		// drawable.
              		BitmapFactory.Options opts = new BitmapFactory.Options();
       				opts.inJustDecodeBounds = false; 
       				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;   				
       				opts.inPurgeable = true;
       				opts.inInputShareable = true;
       				opts.inSampleSize = 1;				
       				Bitmap icon = BitmapFactory.decodeFile(AppConstants.headDir+photoName, opts);
       				//缩放为60x60
       				if(icon != null){
       					icon = Bitmap.createScaledBitmap(icon, 60, 60, false);			
       				}
       				
       				if(icon != null)
       					holder.icon.setImageBitmap(BitmapUtils.toCircle(icon));
       				else {
       					holder.icon.setImageDrawable(null);
     					holder.icon.setBackgroundResource(R.drawable.default_head_member);
       				}
        
            	  }else {
    					// With no cached file yet, the fetcher is given the URL, the cache name
    					// and this row's image view.
    					HeadImageFetcher headImageFetcher = new HeadImageFetcher(photoUrl,photoName,holder.icon);
    					headImageFetcher.start();					
            		}
            	
           }
			
			holder.nick.setText(user.getUserName());
			// "0" shows 男; any other value shows 女.
			if(user.getUserSex().equals("0"))
				holder.sex.setText("男");
			else holder.sex.setText("女");
			holder.age.setText(user.getUserAge()+"岁");
			
			// With a non-empty list the button is enabled and given a new listener bound to this
			// row's user, which replaces any listener left on a recycled row.
			if (users.size() > 0){
				holder.addButton.setEnabled(true);
				holder.addButton.setOnClickListener(new UserInfoClickListener(this,user));
			}
			else{
				holder.addButton.setBackgroundResource(R.drawable.btn_add_press);
				holder.addButton.setEnabled(false);
			}
		}
		
		return convertView;
	}
	
	
	/*
	 * 发送好友请求的线程
	 * 
	 */
	class SendRequestThread extends Thread{
		private ResultHandler handler;
		UserInfo targetUser;
		String verifyCode;
		
		SendRequestThread(UserInfo user,String code) {
			super();
			targetUser = user;
			verifyCode = code;
		}
		
		@Override
		public void run() {
			// A plain new thread has no looper unless one was prepared, so the handler then uses
			// the main looper and the Toasts run on the UI thread.
			if (Looper.myLooper() != null){
				handler = new ResultHandler(Looper.myLooper());
			}else{
				handler = new ResultHandler(Looper.getMainLooper());
			}
			
			handler.removeMessages(0);
			
			try {
				ChatClient client = new ChatClient();
				// Sends the session user's id, the target's id, the current time and the verify
				// text with type "8"; a return of 0 counts as success.
				int result = client.sendTypedMessage(""+ AppSession.currentUser.getUser().getUserId(),targetUser.getUserId()+"", TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"), verifyCode, "8");
				if (result == 0){
					Message msg = handler.obtainMessage(1,1,0,null);
					handler.sendMessage(msg);
				}else{
					Message msg = handler.obtainMessage(1,0,0,null);
					handler.sendMessage(msg);
				}
			} catch (IOException e) {
				// Any exception, I/O or otherwise, becomes what 0, which shows the generic error
				// toast.
				Message ex = handler.obtainMessage(0,0,0,null);
				handler.sendMessage(ex);
			} catch (Exception e){
				Message ex = handler.obtainMessage(0,0,0,null);
				handler.sendMessage(ex);
			}
		}
	}
	
	
	class ResultHandler extends Handler{
		
		public ResultHandler(Looper looper) {
			super(looper);
		}
		
		public ResultHandler() {
			super();
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 0:
				Toast.makeText(activity,"出错啦",Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// arg1 1 means the request was sent and 0 means the call returned non-zero; any
				// other value shows nothing.
				if (msg.arg1 == 1){
					Toast.makeText(activity,"好友请求已成功发送",Toast.LENGTH_LONG).show();
				}
				if (msg.arg1 == 0){
					Toast.makeText(activity,"好友请求发送失败",Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	
	/**
	 * Holds one row's looked-up views so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		public ImageView icon;
		public TextView nick;
		public TextView sex;
		public TextView age;
		public Button addButton;
	}
	
	class AddFriendDialog extends Dialog{
		/**
		 * Gives the listeners built in onCreate a way back to the outer adapter.
		 */
		final FriendListAdapter adapter = FriendListAdapter.this;
		Button sureButton, cancelButton;
		UserInfo targetUser;
		public AddFriendDialog(Context context) {
			super(context);
		}

		public AddFriendDialog(Context context, UserInfo user,int theme) {
			super(context, theme);
			targetUser = user;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_verify_friends_send);
			EditText verifyCodeET = (EditText) findViewById(R.id.dialog_edit_verify_code);
			sureButton = (Button) findViewById(R.id.dialog_button_sure);
			sureButton
					.setBackgroundResource(R.drawable.custom_dialog_button_bg);

			cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
			cancelButton
					.setBackgroundResource(R.drawable.custom_dialog_button_bg);

			// The sure listener is handed the EditText itself rather than its text, which is still
			// empty when onCreate runs.
			sureButton.setOnClickListener(new AddFriendSendClickListener(this,verifyCodeET));
			cancelButton.setOnClickListener(new AddFriendCancelClickListener(this));
		}
	}

}
