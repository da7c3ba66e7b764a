/*
 * Holds one dynamic with its author, counters and lists of pictures, praises and comments as a
 * serializable record. Its fields match DynamicInfo except that shareUrl, isTread, treadCount and
 * statmpInfo are absent, so values moved between the two classes lose those. The three lists start
 * empty under the no-arg constructor, and every other field starts null. Setters and the
 * constructor store references as passed.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人收到的动态
 *
 */
public class DynamicToMeInfo implements Serializable {
    /**
     * Changing it breaks deserialization of instances written under the current value.
     */
    private static final long serialVersionUID = 1L;
    private Integer dynamicId;
    private Integer userId;
    private String dynamicContent;
    private String createTime;
    /**
     * Boxed flags and counters are null until set; unboxing an unset one throws
     * NullPointerException.
     */
    private Short isVoice;
    private Short isDelete;
    /**
     * Integer here while isVoice and isDelete are Short, so the three flags cannot be compared or
     * assigned to each other without conversion.
     */
    private Integer isPraise;
    private String dynamicPic;
    private Integer transmitCount;
    /**
     * Stored as given; nothing here keeps it equal to the size of dynamicCommentsInfo.
     */
    private Integer commentCount;
    private String shareTime;
    /**
     * Author picture value, stored as passed with no default, unlike the empty-string default in
     * DynamicCommentsInfo.
     */
    private String headPic;
    private String userName;//用户名字
    /**
     * Each list element type must be serializable for this object to serialize, since writing the
     * bean writes every element.
     */
    private ArrayList<DynamicPicInfo> dynamicPicInfo = new ArrayList<DynamicPicInfo>();
    private ArrayList<PraiseInfo> praiseInfo = new ArrayList<PraiseInfo>();
    private ArrayList<DynamicCommentsInfo> dynamicCommentsInfo = new ArrayList<DynamicCommentsInfo>();
    public DynamicToMeInfo() {
    }

    /**
     * Parameters follow field order, with the three lists placed before userName; a null list
     * argument overwrites the empty default, so later getters return null.
     */
    public DynamicToMeInfo(Integer dynamicId, Integer userId, String dynamicContent, String createTime, Short isVoice,
            Short isDelete, Integer isPraise, String dynamicPic, Integer transmitCount,
            Integer commentCount, String shareTime, String headPic,ArrayList<DynamicPicInfo> dynamicPicInfo, ArrayList<PraiseInfo> praiseInfo,
            ArrayList<DynamicCommentsInfo> dynamicCommentsInfo,String userName) {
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

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * Returns the stored list itself, so a caller's additions change this bean; the other list
     * getters behave the same way.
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
}
