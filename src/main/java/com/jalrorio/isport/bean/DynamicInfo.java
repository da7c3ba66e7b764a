/*
 * Holds one dynamic with its author, counters, flags and nested lists of pictures, praises,
 * StatmpInfo entries and comments, as a serializable record carried by Dynamic and DynamicList.
 * The four lists start empty under the no-arg constructor, while every other field starts null.
 * The long constructor and the setters store each value and list reference as passed. The getters
 * return those same objects, so one list can end up shared between a caller and this bean.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicInfo implements Serializable {
    /**
     * Changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private Integer dynamicId;
    private Integer userId;
    private String dynamicContent;
    private String createTime;
    /**
     * The Short and Integer flag and counter fields are boxed and start null; unboxing an unset
     * one throws NullPointerException.
     */
    private Short isVoice;
    private Short isDelete;
    private Integer isPraise;
    private String dynamicPic;
    /**
     * transmitCount and commentCount are stored as given; nothing here ties commentCount to the
     * size of dynamicCommentsInfo.
     */
    private Integer transmitCount;
    private Integer commentCount;
    private String shareTime;
    private String headPic;
    /**
     * Not a constructor parameter; it is only filled through setShareUrl and stays null otherwise.
     */
    private String shareUrl;
    private String userName;//用户名字
    /**
     * Serializing this bean walks each of these lists, so every element type must be serializable
     * as well, or writing fails with NotSerializableException.
     */
    private ArrayList<DynamicPicInfo> dynamicPicInfo = new ArrayList<DynamicPicInfo>();
    private ArrayList<PraiseInfo> praiseInfo = new ArrayList<PraiseInfo>();
    private  ArrayList<StatmpInfo> statmpInfo=new  ArrayList<StatmpInfo>();
    /**
     * Each comment carries its own reply list, so a serialized DynamicInfo contains dynamics,
     * comments and replies nested three deep.
     */
    private ArrayList<DynamicCommentsInfo> dynamicCommentsInfo = new ArrayList<DynamicCommentsInfo>();
    private Integer isTread;
    private Integer treadCount;
    public DynamicInfo() {
    }
    /**
     * Parameter order differs from field order: isTread and treadCount come after praiseInfo,
     * followed by dynamicCommentsInfo, userName and finally statmpInfo. Same-typed neighbours,
     * such as the Integer pair or adjacent String values, can be swapped without any compile
     * error. A null list argument replaces the empty default.
     */
    public DynamicInfo(Integer dynamicId, Integer userId, String dynamicContent, String createTime, Short isVoice,
                       Short isDelete, Integer isPraise, String dynamicPic, Integer transmitCount,
                       Integer commentCount, String shareTime, String headPic,ArrayList<DynamicPicInfo> dynamicPicInfo, ArrayList<PraiseInfo> praiseInfo,
                       Integer isTread,Integer treadCount,  ArrayList<DynamicCommentsInfo> dynamicCommentsInfo,String userName
                        ,ArrayList<StatmpInfo> statmpInfo) {
        this.dynamicId = dynamicId;
        this.userId = userId;
        this.dynamicContent = dynamicContent;
        this.createTime = createTime;
        this.isVoice = isVoice;
        this.isDelete = isDelete;
        this.isPraise = isPraise;
        this.dynamicPic = dynamicPic;
        this.transmitCount = transmitCount;
        this.commentCount = commentCount;
        this.shareTime = shareTime;
        this.headPic = headPic;
        this.dynamicPicInfo = dynamicPicInfo;
        this.praiseInfo = praiseInfo;
        this.dynamicCommentsInfo = dynamicCommentsInfo;
        this.userName = userName;
        this.isTread = isTread;
        this.treadCount = treadCount;
        this.statmpInfo=statmpInfo;
    }
    public Integer getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(Integer dynamicId) {
        this.dynamicId = dynamicId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Short getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(Short isVoice) {
        this.isVoice = isVoice;
    }

    public Short getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Short isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Integer isPraise) {
        this.isPraise = isPraise;
    }

    public String getDynamicPic() {
        return dynamicPic;
    }

    public void setDynamicPic(String dynamicPic) {
        this.dynamicPic = dynamicPic;
    }

    public Integer getTransmitCount() {
        return transmitCount;
    }

    public void setTransmitCount(Integer transmitCount) {
        this.transmitCount = transmitCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * Returns the live list rather than a copy, as do the other list getters here.
     */
    public ArrayList<DynamicPicInfo> getDynamicPicInfo() {
        return dynamicPicInfo;
    }

    public void setDynamicPicInfo(ArrayList<DynamicPicInfo> dynamicPicInfo) {
        this.dynamicPicInfo = dynamicPicInfo;
    }

    public ArrayList<PraiseInfo> getPraiseInfo() {
        return praiseInfo;
    }

    public void setPraiseInfo(ArrayList<PraiseInfo> praiseInfo) {
        this.praiseInfo = praiseInfo;
    }

    public ArrayList<DynamicCommentsInfo> getDynamicCommentsInfo() {
        return dynamicCommentsInfo;
    }

    public void setDynamicCommentsInfo(ArrayList<DynamicCommentsInfo> dynamicCommentsInfo) {
        this.dynamicCommentsInfo = dynamicCommentsInfo;
    }
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setIsTread(Integer isTread) {
        this.isTread = isTread;
    }

    public Integer getIsTread() {
        return isTread;
    }

    public Integer getTreadCount() {
        return treadCount;
    }

    public void setTreadCount(Integer treadCount) {
        this.treadCount = treadCount;
    }
    public void setStatmpInfo(ArrayList<StatmpInfo>statmpInfo) {
        this.statmpInfo = statmpInfo;
    }
    public ArrayList<StatmpInfo> getStatmpInfo() {
        return statmpInfo;
    }
}
