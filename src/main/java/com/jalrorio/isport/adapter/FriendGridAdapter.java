/*
 * Fills a grid with InterrelatedFriend cells, each showing a circled head picture, a name and an
 * add icon, and each sized from the screen metrics. Head pictures come from the AsyncImageLoader.
 * Its callback calls notifyDataSetChanged, so getView runs again once a picture is ready. Tapping
 * a cell starts MainExerciseMemberFriendAddActivity with the friend's id. The friend list is set
 * only in the constructor, where null becomes an empty list.
 */
package com.jalrorio.isport.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorio.isport.MainExerciseMemberFriendAddActivity;
import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.InterrelatedFriend;
import com.jalrorio.isport.util.map.AsyncImageLoader;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import com.jalrorio.isport.util.FileUtils;

/**
 * 我的朋友信息列表适配器
 * 
 */
public class FriendGridAdapter extends BaseAdapter {
	
	/** 所有朋友类集合对象 */
	private ArrayList<InterrelatedFriend> friends;
	
	/** GridView控件 */
	private GridView gridView;
	
	/** Android 上下文信息 */
	Context context;
	
	/** 布局填充器 */
	private LayoutInflater inflater;
	
	/** 布局信息 */
	private DisplayMetrics metrics;
	
	/** 异步图片加载对象 */
	private AsyncImageLoader imageLoader;
	
	/** 接口对象，接受加载信息 */
	private AsyncImageLoader.ImageCallback loadListener;

	/**
	 * 设置集合朋友类对象
	 * 
	 * @param _friends
	 */
	private void setFriends(ArrayList<InterrelatedFriend> _friends) {
		// Null is swapped for an empty list, so getCount, getItem and getView can use the list
		// directly.
		if (_friends != null) {
			this.friends = _friends;
		} else {
			this.friends = new ArrayList<InterrelatedFriend>();
		}
	}
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param friends
	 */
	public FriendGridAdapter(Context context, ArrayList<InterrelatedFriend> friends, GridView gridView) {
		setFriends(friends);
		this.context = context;
		this.gridView = gridView;
		inflater = LayoutInflater.from(context);
		// The metrics are read once here. The cell sizes in getView use these pixel counts, so a
		// later change of screen size is not picked up by this adapter.
		metrics = context.getResources().getDisplayMetrics();
		imageLoader = new AsyncImageLoader();
		// One callback instance is shared by every loadBitmap call made from getView.
		loadListener = new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void onImageLoaded(String imgPath, Bitmap bitmap) {
				// The loader now holds the picture, so the cells are bound again to show it.
				notifyDataSetChanged();
			}
		};
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap headIconBmp, photoHeadIconBmp;
		
		FriendViewHolder holder;
		// A row is inflated only when no recycled view is given; otherwise the holder saved in the
		// tag is reused. All three holder views are rewritten below, so no data from the previous
		// friend remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_introduced_friend, null);
			holder = new FriendViewHolder();
			holder.headIcon = (ImageView) convertView.findViewById(R.id.img_friend_head_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_friend_name);
			holder.addIcon = (ImageView) convertView.findViewById(R.id.img_friend_add);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		
		InterrelatedFriend friend = friends.get(position);
		
		// 头像获取
		if (friend.getFriendheadPath().equals("http://203.0.113.10/iOS/default.png")) {
			photoHeadIconBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head_member);
		} else {
			photoHeadIconBmp = imageLoader.loadBitmap(friend.getFriendheadPath(), loadListener);
		}
		// loadBitmap returns null while the picture is still downloading off the main thread. The
		// default head is then circled instead.
		if(photoHeadIconBmp != null){
			// BitmapUtils.toCircle is applied in both branches, so default and loaded heads get
			// the same round shape.
			headIconBmp = BitmapUtils.toCircle(photoHeadIconBmp);
		}else{
			headIconBmp = BitmapUtils.toCircle(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.default_head_member));
		}
		holder.headIcon.setImageBitmap(headIconBmp);
		holder.nameText.setText(friend.getFriendName());
		// getFriendAddIcon supplies a drawable resource id, which is passed on unchanged.
		holder.addIcon.setImageResource(friend.getFriendAddIcon());
		

		// A new listener is created on each bind and captures the friend now at this position. A
		// recycled cell therefore opens the current friend, not the one it showed before.
		convertView.setOnClickListener(new FriendClickListener(friend));

		// Each cell is a quarter of the screen width and an eighth of its height, after 10 px is
		// taken off first. On a 1080×1920 screen, integer division gives (1080-10)/4 = 267 and
		// (1920-10)/8 = 238 pixels.
		convertView.setLayoutParams(new AbsListView.LayoutParams((metrics.widthPixels - 10) / 4,
				(metrics.heightPixels - 10) / 8));
		
		return convertView;
	}
	
	/**
	 * 同步获取网络图片
	 * 
	 * @param context
	 * @param imgPath
	 * @return
	 */
	private synchronized Bitmap loadBitmap (Context context, String imgPath) {
		URL url;
		Bitmap bitmap = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			url = new URL(imgPath);
		} catch (MalformedURLException e1) {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head_member);
		}
		try {
			conn = (HttpURLConnection)url.openConnection();
			// 设置为输入流
			conn.setDoInput(true);
			// 链接 网络
			conn.connect();

			is = conn.getInputStream();

			int length = conn.getContentLength();
			if (length >= 0) {
				ByteArrayOutputStream imgData = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int readLen = 0;
				int destPos = 0;

				while (destPos < length
						&& (readLen = is.read(buffer, 0, Math.min(buffer.length, length - destPos))) > 0) {

					imgData.write(buffer, 0, readLen);
					destPos += readLen;
				}

				// 生成Bitmap对象
				byte[] data = imgData.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				return bitmap;
			}

		} catch (IOException e) {

			return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head_member);
		} finally {
			FileUtils.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
	
	/**
	 * 朋友信息数据容器类
	 */
	private class FriendViewHolder {
		
		/** 头像图层 */
		private ImageView headIcon;
		
		/** 昵称文本 */
		private TextView nameText;
		
		/** 添加图标 */
		private ImageView addIcon;
	}
	
	/**
	 * 朋友条目点击监听器
	 */
	class FriendClickListener implements OnClickListener {
		
		/** 私有 朋友类对象 */
		private final InterrelatedFriend info;

		/**
		 * 构造方法
		 * 
		 * @param info
		 * 
		 */
		public FriendClickListener(InterrelatedFriend info) {
			this.info = info;
		}

		/**
		 * 条目点击事件方法
		 * 
		 * @param v
		 */
		@Override
		public void onClick(View v) {
			// The extras carry the type "friend" and the friend's id under the key "userId".
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			intent.setClass(context, MainExerciseMemberFriendAddActivity.class);
			bundle.putString("type", "friend");
			bundle.putString("userId", info.getFriendID());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

	}
}
