/*
 * Holds one dynamic together with its comments, reply lists and picture entries, as a serializable
 * record carried in DynamicToMeList. Scalar fields start null, and the four list fields start as
 * empty lists under the no-arg constructor. The all-args constructor and the setters store
 * whatever references are passed, null included. Getters hand back those same list objects, so
 * changes a caller makes through them show up here.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicCommentsToMeInfo implements Serializable {
    /**
     * Shared with getSerialversionuid below; changing it breaks deserialization of instances
     * serialized under the old value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * This list and dynamicCommentsInfolist are separate fields of the same element type; each has
     * its own getter and setter, and nothing copies between them.
     */
    private ArrayList<DynamicCommentsInfo> dynamicCommentsInfo = new ArrayList<DynamicCommentsInfo>();
    private ArrayList<CommentsReplyLis> commentsReplyLis=new ArrayList<CommentsReplyLis>();
    /**
     * Picture entries as DynamicPicInfo objects, kept apart from the dynamicPic and dynamicPicInfo
     * string fields below, which are set independently.
     */
    private ArrayList<DynamicPicInfo> dynamicPicInfolist =new ArrayList<DynamicPicInfo>();
    private ArrayList<DynamicCommentsInfo> dynamicCommentsInfolist =new ArrayList<DynamicCommentsInfo>();
    /**
     * Boxed and null until set, so unboxing it into an int throws NullPointerException when unset;
     * nothing here keeps it equal to the size of any comment list.
     */
    private Integer commentCount;
    private String createTime;
    private String dynamicContent;
    private Integer dynamicId;
    private String dynamicPic;
    /**
     * Unlike the list of the same name in DynamicInfo, this field is a plain string.
     */
    private String dynamicPicInfo;
    private String headPic;
    private Integer userId;
    private String userName;

    public DynamicCommentsToMeInfo() {
    }
    /**
     * Takes all thirteen values in field order and stores the list arguments by reference, without
     * copying.
     */
    public DynamicCommentsToMeInfo(ArrayList<DynamicCommentsInfo> dynamicCommentsInfo, ArrayList<CommentsReplyLis> commentsReplyLis, ArrayList<DynamicPicInfo> dynamicPicInfolist, ArrayList<DynamicCommentsInfo> dynamicCommentsInfolist, Integer commentCount, String createTime, String dynamicContent, Integer dynamicId, String dynamicPic, String dynamicPicInfo, String headPic, Integer userId, String userName) {
        this.dynamicCommentsInfo = dynamicCommentsInfo;
        this.commentsReplyLis = commentsReplyLis;
        this.dynamicPicInfolist = dynamicPicInfolist;
        this.dynamicCommentsInfolist = dynamicCommentsInfolist;
        this.commentCount = commentCount;
        this.createTime = createTime;
        this.dynamicContent = dynamicContent;
        this.dynamicId = dynamicId;
        this.dynamicPic = dynamicPic;
        this.dynamicPicInfo = dynamicPicInfo;
        this.headPic = headPic;
        this.userId = userId;
        this.userName = userName;
    }

    public ArrayList<DynamicCommentsInfo> getDynamicCommentsInfo() {
        return dynamicCommentsInfo;
    }

    public void setDynamicCommentsInfo(ArrayList<DynamicCommentsInfo> dynamicCommentsInfo) {
        this.dynamicCommentsInfo = dynamicCommentsInfo;
    }

    public ArrayList<CommentsReplyLis> getCommentsReplyLis() {
        return commentsReplyLis;
    }

    public void setCommentsReplyLis(ArrayList<CommentsReplyLis> commentsReplyLis) {
        this.commentsReplyLis = commentsReplyLis;
    }

    public ArrayList<DynamicPicInfo> getDynamicPicInfolist() {
        return dynamicPicInfolist;
    }

    public void setDynamicPicInfolist(ArrayList<DynamicPicInfo> dynamicPicInfolist) {
        this.dynamicPicInfolist = dynamicPicInfolist;
    }

    public ArrayList<DynamicCommentsInfo> getDynamicCommentsInfolist() {
        return dynamicCommentsInfolist;
    }

    public void setDynamicCommentsInfolist(ArrayList<DynamicCommentsInfo> dynamicCommentsInfolist) {
        this.dynamicCommentsInfolist = dynamicCommentsInfolist;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public Integer getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(Integer dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicPic() {
        return dynamicPic;
    }

    public void setDynamicPic(String dynamicPic) {
        this.dynamicPic = dynamicPic;
    }

    public String getDynamicPicInfo() {
        return dynamicPicInfo;
    }

    public void setDynamicPicInfo(String dynamicPicInfo) {
        this.dynamicPicInfo = dynamicPicInfo;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Static accessor for serialVersionUID; it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
