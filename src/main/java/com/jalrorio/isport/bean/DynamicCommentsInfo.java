/*
 * Holds one comment on a dynamic, with its author details and a list of replies, for
 * serialization. The all-args constructor and the setters store each argument as passed, list
 * references included, so the caller and this object share the same reply list. Under the no-arg
 * constructor, headPic starts as an empty string and the reply list as an empty list; every other
 * field starts null.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态评论、回复
 *
 *
 */
public class DynamicCommentsInfo implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private Integer dynamicCommentsId;
    private Integer dynamicId;
    private Integer userId;
    private String dynamicReContent;
    /**
     * Boxed Short fields start null; unboxing them without a null check throws
     * NullPointerException.
     */
    private Short isSound;
    private Short isDelete;
    private String userName;
    private UserInfo user;
    private String addTime;
    private String headPic="";
    /**
     * Serializing this object also serializes each reply, so every CommentsReplyInfo element must
     * itself be serializable.
     */
    private ArrayList<CommentsReplyInfo> commentsReplyList=new ArrayList<CommentsReplyInfo>();
    public DynamicCommentsInfo() {
    }
    /**
     * Takes arguments in field order; a null passed for headPic or commentsReplyList replaces the
     * non-null defaults.
     */
    public DynamicCommentsInfo(Integer dynamicCommentsId, Integer dynamicId, Integer userId, String dynamicReContent,
                               Short isSound, Short isDelete, String userName, UserInfo user, String addTime,String headPic,  ArrayList<CommentsReplyInfo> commentsReplyList) {
        this.dynamicCommentsId = dynamicCommentsId;
        this.dynamicId = dynamicId;
        this.userId = userId;
        this.dynamicReContent = dynamicReContent;
        this.isSound = isSound;
        this.isDelete = isDelete;
        this.userName = userName;
        this.user = user;
        this.addTime = addTime;
        this.headPic = headPic;
        this.commentsReplyList = commentsReplyList;
    }

    public Integer getDynamicCommentsId() {
        return dynamicCommentsId;
    }

    public void setDynamicCommentsId(Integer dynamicCommentsId) {
        this.dynamicCommentsId = dynamicCommentsId;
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

    public String getDynamicReContent() {
        return dynamicReContent;
    }

    public void setDynamicReContent(String dynamicReContent) {
        this.dynamicReContent = dynamicReContent;
    }

    public Short getIsSound() {
        return isSound;
    }

    public void setIsSound(Short isSound) {
        this.isSound = isSound;
    }

    public Short getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Short isDelete) {
        this.isDelete = isDelete;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public ArrayList<CommentsReplyInfo> getCommentsReplyList() {
        // Returns the live list, so adding to it changes this object.
        return commentsReplyList;
    }

    public void setCommentsReplyList(ArrayList<CommentsReplyInfo> commentsReplyList) {
        this.commentsReplyList = commentsReplyList;
    }
    /**
     * Behaves exactly like setCommentsReplyList: the field is pointed at the given list, and the
     * previous list is dropped from this object.
     */
    public void add(ArrayList<CommentsReplyInfo> commentsReplyList){
        this.commentsReplyList=commentsReplyList;
    }
}
