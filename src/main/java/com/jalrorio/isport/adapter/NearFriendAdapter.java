/*
 * Backs a list of nearby people, where each row shows an avatar, a nickname, a formatted distance
 * and an add button. The button's look and click behaviour depend on whether the person is already
 * a friend. Avatars follow the same cache-or-fetch path as FriendAdapter. The adapter also defines
 * a verify dialog whose send button starts FriendRequestThread; that thread sends a typed chat
 * message through ChatClient and reports the outcome through RequestHandler as a toast. Both
 * dialog buttons dismiss whatever the adapter's dialog field holds.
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
import com.jalrorio.isport.bean.NearFriend;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class NearFriendAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	ArrayList<NearFriend> friends = null;
	Activity activity = null;
	private int layoutResId;
	 /**
	  * The dialog that both verify-dialog button listeners dismiss after a click.
	  */
	 Dialog dialog;

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	public NearFriendAdapter(Activity activity, ArrayList<NearFriend> friends,int layoutResId) {
		this.friends = friends;
		this.activity = activity;
		this.layoutResId = layoutResId;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NearFriend userInfo = getFriend(position);
		// Every call inflates a new row and ignores convertView.
		View view = inflater.inflate(layoutResId, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.icon = (ImageView) view.findViewById(R.id.friends_icon);
		viewHolder.nick = (TextView) view.findViewById(R.id.friends_nick);
		viewHolder.distance = (TextView) view.findViewById(R.id.friends_distance);
		viewHolder.addButton = (Button) view.findViewById(R.id.btn_friends_add);
		if (userInfo != null) {
			// 设置头像
			Bitmap bp = null;
			String headurl = userInfo.getHeadPic();
			// Besides null and empty, the literal strings "null" and "0", and URLs containing
			// "default.png" past index 0, also count as no avatar.
			if (headurl == null || headurl.equals("") || headurl.equals("null")
					|| headurl.equals("0") || headurl.indexOf("default.png") > 0) {
				viewHolder.icon.setBackgroundResource(R.drawable.default_head_member);
			} else {
				
				// The cache name is the last URL segment, "_" and the user id, the same scheme
				// FriendAdapter uses, so both adapters find the same cached files.
				String headFileName = headurl.substring(headurl.lastIndexOf("/") + 1,headurl.length());
				headFileName = headFileName + "_" + userInfo.getUserID();
				File file =new File(AppConstants.headDir + headFileName);
				if (file.exists()) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = false;
					opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

					opts.inPurgeable = true;
					opts.inInputShareable = true;
					opts.inSampleSize = 1;
					bp = BitmapFactory.decodeFile(AppConstants.headDir + headFileName,opts);
					
					if (bp != null) {
						bp = Bitmap.createScaledBitmap(bp, 80, 80, false);
					}
					if (bp != null) {
						viewHolder.icon.setImageBitmap(BitmapUtils.toCircle(bp));
					} else {
						viewHolder.icon.setBackgroundResource(R.drawable.default_head_member);
					}
				} else {
					HeadImageFetcher ft = new HeadImageFetcher(headurl,headFileName,viewHolder.icon);
					ft.start();
				}
			}
			viewHolder.nick.setText(userInfo.getNickname());
			// The distance arrives as a string; a null or non-numeric value makes parseDouble
			// throw here and breaks row creation.
			double distance = Double.parseDouble(userInfo.getDistance());
			viewHolder.distance.setText(TimeFormatUtils.formatDistance( distance));
			// Only the exact string "0" means not yet a friend, and then the button opens the
			// validation screen via NearFriendClickListener. Any other value shows the added look
			// and removes the listener. A null value throws here.
			if(userInfo.getIsFriend().equals("0")){  //还不是好友
				//在此监听添加按钮
				viewHolder.addButton.setBackgroundResource(R.drawable.selector_btn_friends_add);
				viewHolder.addButton.setOnClickListener(new NearFriendClickListener(this,userInfo));
			}else {
				viewHolder.addButton.setBackgroundResource(R.drawable.btn_added);
				viewHolder.addButton.setOnClickListener(null);
			}
		}
		
		return view;

	}

	public NearFriend getFriend(int position) {
		if (friends == null) {
			return null;
		} else {
			return friends.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return friends == null ? 0 : friends.size();

	}

	class ViewHolder {
		public ImageView icon;
		public TextView nick;
		public TextView distance;
		public Button   addButton;
	}
	/**
	 * 发送好友请求以及验证信息
	 */    
	class FriendRequestThread extends Thread{
		NearFriend friend;
		String verifyText;
		private RequestHandler handler;
		/**
		 * Holds the target and the verification text; the message is sent only when start() runs
		 * run() on the new thread.
		 */
		FriendRequestThread(NearFriend friend,String verifyText){
			this.friend = friend;
			this.verifyText =verifyText;
		}
		
		/**
		 * Chooses the handler's looper: the thread's own if it has one, else the main looper. A
		 * plain started Thread has none unless it prepared one, so results are normally handled on
		 * the main thread, where toasts can be shown.
		 */
		public void run(){
			if(Looper.myLooper()!=null){
				handler = new RequestHandler(Looper.myLooper()); 
			}else {
				handler = new RequestHandler(Looper.getMainLooper()); 
			}
			// Clears any pending what=0 messages on this handler before sending.
			handler.removeMessages(0);
			try {
				ChatClient conn = new ChatClient();
				// Sends from the session's current user to the friend, stamped with the current
				// time, with the typed text as the body and type "8". A return of 0 is treated as
				// success.
				int re = conn.sendTypedMessage(""+AppSession.currentUser.getUser().getUserId(),""+friend.getUserID(),TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"),verifyText,"8");
				if(re==0){
					// what=1 carries the outcome in arg1: 1 means sent, 0 means the client
					// returned non-zero.
					Message msg = handler.obtainMessage(1, 1, 0, null);
	       			handler.sendMessage(msg);
				}else{
					Message msg = handler.obtainMessage(1, 0, 0, null);
	       			handler.sendMessage(msg);
				}			
			} catch(IOException e){
   				// what=0 reports any exception, I/O or otherwise, as the generic error toast.
   				Message msg = handler.obtainMessage(0, 0, 0, null);
       			handler.sendMessage(msg);
       		}catch (Exception e) {
				Message msg = handler.obtainMessage(0, 0, 0, null);
       			handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 消息处理类
	 *
	 */
    class RequestHandler extends Handler{

		/**
		 * The looper passed here decides which thread runs handleMessage.
		 */
		public RequestHandler(Looper looper) {			
			super(looper);			
		}

		/**
		 * The no-argument form binds to the looper of the thread that constructs it.
		 */
		public RequestHandler() {					
		}

		@Override
		public void handleMessage(Message msg) {
			// what 0 is an error; what 1 is a result whose arg1 is 1 for success or 0 for failure;
			// other values are ignored.
			switch(msg.what){
			case 0:
				Toast.makeText(activity,"出错啦", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if(msg.arg1==1){
					Toast.makeText(activity,"好友请求已成功发送", Toast.LENGTH_LONG).show();
				}
				if(msg.arg1==0){
					Toast.makeText(activity,"好友请求发送失败", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
    }
    
    /**
     * Dialog for entering the verification text of a friend request, built from the
     * dialog_verify_friends_send layout.
     */
    class VerifyDialog extends Dialog{
    	// outer adapter, used by the button listeners
    	final NearFriendAdapter adapter = NearFriendAdapter.this;
    	/**
    	 * Target of the request; it stays null when the dialog is built with the context-only
    	 * constructor.
    	 */
    	NearFriend friend ;
		Button sureButton , cancelButton;
    	public VerifyDialog(Context context) {
            super(context);
        }

		/**
		 * theme is passed to Dialog as its style resource.
		 */
		public VerifyDialog(Context context, NearFriend friend,int theme) {
    		super(context, theme);
			this.friend = friend;
    	}
        
		@Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		// Views exist only after setContentView, so the lookups and listener wiring must
    		// follow it.
    		this.setContentView(R.layout.dialog_verify_friends_send);
    		final EditText input = (EditText) this.findViewById(R.id.dialog_edit_verify_code);
    		
    		sureButton = (Button) this.findViewById(R.id.dialog_button_sure);
            sureButton.setBackgroundResource(R.drawable.custom_dialog_button_bg);
            cancelButton = (Button) this.findViewById(R.id.dialog_button_cancel);
            cancelButton.setBackgroundResource(R.drawable.custom_dialog_button_bg);
            
            // Listeners receive this dialog so they can read its friend and reach the adapter's
            // dialog field.
            sureButton.setOnClickListener(new VerifySendClickListener(this,input));
    		
            cancelButton.setOnClickListener(new VerifyCancelClickListener(this));
    	}
    }
}
