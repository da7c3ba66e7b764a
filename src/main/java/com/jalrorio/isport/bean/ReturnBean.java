/*
 * Carries a success string, an error string and a list of RankInfo entries, and can be sent either
 * as a Serializable or as an Android Parcelable. writeToParcel and the Parcel constructor must
 * handle the three values in the same order. CREATOR is how the platform reaches that constructor
 * when it rebuilds the object.
 */
package com.jalrorio.isport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReturnBean implements Parcelable , Serializable{

    private String success ;

    private String error ;

    private List<RankInfo> WeekRank ;


    public ReturnBean() {

    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<RankInfo> getWeekRank() {
        return WeekRank;
    }

    public void setWeekRank(List<RankInfo> weekRank) {
        WeekRank = weekRank;
    }

    @Override
    public String toString() {
        return "ReturnBean{" +
                "success='" + success + '\'' +
                ", error='" + error + '\'' +
                ", WeekRank=" + WeekRank +
                '}';
    }


    @Override
    public int describeContents() {
        // Returning 0 tells the platform that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes success, error, then the rank array, the order the Parcel constructor reads back.
     * A null WeekRank is written as a null array; every element must be Parcelable, or toArray throws
     * ArrayStoreException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(success);
        dest.writeString(error);
        dest.writeParcelableArray(WeekRank == null ? null : WeekRank.toArray(new Parcelable[0]) , Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

    }

    /**
     * Used as a raw Creator, so createFromParcel is declared to return Object and callers must
     * cast the result to ReturnBean.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ReturnBean(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ReturnBean[size];
        }
    };

    public ReturnBean(Parcel source) {
        this.success = source.readString();
        this.error = source.readString();
        // A null array means WeekRank was null when written, so WeekRank stays null; an empty
        // array gives an empty list. Each element is cast to RankInfo, so any other Parcelable
        // type in the array throws ClassCastException.
        Parcelable [] rankInfos = source.readParcelableArray(Thread.currentThread().getContextClassLoader());
        if(rankInfos != null){
            WeekRank = new ArrayList<RankInfo>();
            for (Parcelable rankInfo : rankInfos){
                WeekRank.add((RankInfo) rankInfo);
            }

        }

    }



}
