package com.jalrorio.isport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One row of the weekly rank: position, nickname, duration in seconds, distance in metres and
 * head picture. headPath is the local copy of the head picture, set once it is downloaded;
 * select marks the row to highlight.
 */
public class RankInfo implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	private int rank;
	private String nickName;
	private int timeLength;
	private double distance;
	private String headUrl;
	private String headPath;
	private boolean select;

	public RankInfo() {
	}

	public int getRank() {
		return rank;
	}

	public String getNickName() {
		return nickName;
	}

	public int getTimeLength() {
		return timeLength;
	}

	public double getDistance() {
		return distance;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public boolean isSelect() {
		return select;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in declaration order, the order the Parcel constructor reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(rank);
		dest.writeString(nickName);
		dest.writeInt(timeLength);
		dest.writeDouble(distance);
		dest.writeString(headUrl);
		dest.writeString(headPath);
		dest.writeInt(select ? 1 : 0);
	}

	public static final Creator<RankInfo> CREATOR = new Creator<RankInfo>() {
		@Override
		public RankInfo createFromParcel(Parcel source) {
			return new RankInfo(source);
		}

		@Override
		public RankInfo[] newArray(int size) {
			return new RankInfo[size];
		}
	};

	public RankInfo(Parcel source) {
		this.rank = source.readInt();
		this.nickName = source.readString();
		this.timeLength = source.readInt();
		this.distance = source.readDouble();
		this.headUrl = source.readString();
		this.headPath = source.readString();
		this.select = source.readInt() != 0;
	}
}
