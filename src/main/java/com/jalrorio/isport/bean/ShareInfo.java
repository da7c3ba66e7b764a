/*
 * Holds one share entry as plain fields: ids, text content, two Integer flags, a time string, a
 * location string and a user name. Every field is boxed and stays null until set. The all-fields
 * constructor takes its arguments in declaration order, and no method checks or converts a value.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and that id
 * changes whenever a field or method changes.
 */
public class ShareInfo implements Serializable{
    private Integer shareId;
    private Integer userId;
    private String shareContent;
    /**
     * isDelete and isLocation are Integer, not boolean, so any int value or null is accepted.
     * Unboxing a null one throws NullPointerException.
     */
    private Integer isDelete;
    private Integer isLocation;
    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String shareTime;
    private String shareWhere;
    private String userName;

    public ShareInfo() {
    }

    public ShareInfo(Integer shareId, Integer userId, String shareContent, Integer isDelete, Integer isLocation,
                     String shareTime, String shareWhere, String userName) {
        this.shareId = shareId;
        this.userId = userId;
        this.shareContent = shareContent;
        this.isDelete = isDelete;
        this.isLocation = isLocation;
        this.shareTime = shareTime;
        this.shareWhere = shareWhere;
        this.userName = userName;
    }

    public Integer getShareId() {
        return shareId;
    }

    public void setShareId(Integer shareId) {
        this.shareId = shareId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getIsLocation() {
        return isLocation;
    }

    public void setIsLocation(Integer isLocation) {
        this.isLocation = isLocation;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getShareWhere() {
        return shareWhere;
    }

    public void setShareWhere(String shareWhere) {
        this.shareWhere = shareWhere;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
