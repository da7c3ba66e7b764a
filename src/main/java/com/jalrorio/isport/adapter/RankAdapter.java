/*
 * Binds RankInfo records to rank rows that show place, nickname, duration, distance and a round
 * head picture. getView inflates a new row on every call and stores that row's child views in
 * adapter fields, which the next call overwrites. formatTime and formatDistance turn raw numbers
 * into labels. loadHeadIcon decodes a local image file into a 60×60 circle.
 */
package com.jalrorio.isport.adapter;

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
import com.jalrorio.isport.bean.RankInfo;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RankAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Held by reference; getCount calls size on it directly.
	 */
	private List<RankInfo> rankInfos = null;
	private Context context;
	private TextView rankText = null;
	private TextView nickNameText = null;
	private TextView timeText = null;
	private TextView distanceText = null;
	private ImageView headIcon = null;

	public RankAdapter(Context context, List<RankInfo> rankInfos) {
		this.rankInfos = rankInfos;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return rankInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return rankInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is replaced on each call, so the view fields below always point at the row
		// being built now.
		convertView = this.inflater.inflate(R.layout.rankitem, null);
		rankText = (TextView) convertView.findViewById(R.id.rankItem_rank);
		nickNameText = (TextView) convertView.findViewById(R.id.rankItem_nickName);
		timeText = (TextView) convertView.findViewById(R.id.rankItem_time);
		distanceText = (TextView) convertView.findViewById(R.id.rankItem_length);
		headIcon = (ImageView) convertView.findViewById(R.id.rankItem_icon);

		RankInfo rankinfo = (RankInfo) getItem(position);
		if (rankinfo != null) {
			// A selected row gets the selection color whatever its position; other rows alternate
			// two colors by even and odd position.
			if (rankinfo.isSelect()) {
				convertView.setBackgroundResource(R.color.tableSelBack);
			} else {
				if ((position % 2) == 0) {
					convertView.setBackgroundResource(R.color.tableLineDBack);
				} else {
					convertView.setBackgroundResource(R.color.tableLineOBack);
				}
			}
			rankText.setText("第 " + rankinfo.getRank() + " 名");

			nickNameText.setText(StringUtils.trimToEmpty(rankinfo.getNickName()));
			timeText.setText(formatTime(rankinfo.getTimeLength()));

			// Distances under 1000 are shown in metres, larger ones in kilometres, each with one
			// decimal: 850 gives "850.0 m" and 2500 gives "2.5 km".
			if (rankinfo.getDistance() < 1000) {
				distanceText.setText(StringUtils.trimToEmpty(formatDistance(rankinfo.getDistance())) + " m");
			} else {
				distanceText.setText(StringUtils.trimToEmpty(formatDistance(rankinfo.getDistance() / 1000.0)) + " km");
			}

			String imgPath = StringUtils.trimToEmpty(rankinfo.getHeadPath());

			// trimToEmpty turns a null path into "", which names no existing file, so the default
			// head is shown.
			File file = new File(imgPath);
			if (file.exists()) {
				loadHeadIcon(headIcon, imgPath);
			} else {
				headIcon.setImageResource(R.drawable.default_head_member);
			}
		}

		return convertView;
	}

	/**
	 * 距离格式化
	 * 
	 * @param distance
	 * @return
	 */
	private String formatDistance(double distance) {
		String resultStr = "";

		// The "0.0" pattern always shows one decimal digit, rounding with DecimalFormat's default
		// half-even mode.
		DecimalFormat df = new DecimalFormat("0.0");
		resultStr = df.format(distance);

		return resultStr;
	}

	/**
	 * 时长格式化
	 * 
	 * @param timeLength
	 * @return
	 */
	private String formatTime(int timeLength) {
		String resultStr = "";
		// Splits seconds into hours, minutes and seconds. Zero hours or zero minutes are left out,
		// but seconds are always shown: 3725 gives "1h2'5''", 59 gives "59''", and 3600 gives
		// "1h0''".
		int s = timeLength % 60;
		int m_s = timeLength / 60;
		int h = m_s / 60;
		int m = m_s % 60;

		if (h != 0)
			resultStr += String.valueOf(h) + "h";
		if (m != 0)
			resultStr += String.valueOf(m) + "'";
		resultStr += String.valueOf(s) + "''";

		return resultStr;
	}

	/**
	 * 从本地文件加载头像并显示到图片控件
	 * 
	 * @param imgView
	 * @param imgPath
	 */
	private synchronized void loadHeadIcon(ImageView imgView, String imgPath) {

		File file = new File(imgPath);
		Bitmap bmp = null;
		BitmapFactory.Options o2 = null;

		// The existence check is repeated here, so this method still falls back to the default
		// head when it is called for a missing file.
		if (file.exists()) {
			o2 = new BitmapFactory.Options();
			o2.inJustDecodeBounds = false;
			o2.inPreferredConfig = Bitmap.Config.ARGB_8888; // 8888 比 565 更清晰一些，但更耗内存
			o2.inPurgeable = true;
			o2.inInputShareable = true;
			o2.inSampleSize = 1;
			// The image is decoded at full size (sample size 1) in ARGB_8888 before scaling, so
			// memory use follows the size of the source image.
			bmp = BitmapFactory.decodeFile(imgPath, o2);
		} else {
			imgView.setImageResource(R.drawable.default_head_member);
			return;
		}

		if (bmp != null) {
			// The image is scaled to a fixed 60×60 pixels without filtering, ignoring its aspect
			// ratio, before being circled.
			bmp = Bitmap.createScaledBitmap(bmp, 60, 60, false);
		}

		// A file that exists but fails to decode leaves bmp null, and the default head is shown.
		if (bmp != null) {
			imgView.setImageBitmap(BitmapUtils.toCircle(bmp));
		} else {
			imgView.setImageResource(R.drawable.default_head_member);
		}
	}

}
