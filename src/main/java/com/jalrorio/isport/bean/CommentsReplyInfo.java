/*
 * Serializable bean for one reply to a comment: reply id, comment id, author id and name, text, a
 * sound flag, a delete flag, add time and avatar. It can be built empty or with all nine values
 * through the constructor; getters and setters pass values through unchanged.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class CommentsReplyInfo implements Serializable {
    private Integer commentsReplyId;
    private Integer dynamicCommentsId;
    private Integer userId;
    private String commentsReContent;
    /**
     * isSound and isDelete are Short here but Integer in CommentsReplyLis, so copying values
     * between the two classes needs an explicit conversion such as shortValue() or intValue().
     */
    private Short isSound;
    private Short isDelete;
    /**
     * addTime is a plain string; no parsing or format check happens here.
     */
    private String addTime;
    private String userName;
    /**
     * headPic starts as the empty string, but the nine-argument constructor assigns its argument
     * directly, so passing null there leaves headPic null.
     */
    private String headPic = "";
    
    public CommentsReplyInfo() {
        super();
    }

    /**
     * Parameter order matches field order; the three leading Integers and the two adjacent Short
     * flags can each be swapped without a compile error.
     */
    public CommentsReplyInfo(Integer commentsReplyId,
            Integer dynamicCommentsId, Integer userId,
            String commentsReContent, Short isSound, Short isDelete,
            String addTime, String userName, String headPic) {
        super();
        this.commentsReplyId = commentsReplyId;
        this.dynamicCommentsId = dynamicCommentsId;
        this.userId = userId;
        this.commentsReContent = commentsReContent;
        this.isSound = isSound;
        this.isDelete = isDelete;
        this.addTime = addTime;
        this.userName = userName;
        this.headPic = headPic;
    }

    public Integer getCommentsReplyId() {
        return commentsReplyId;
    }

    public void setCommentsReplyId(Integer commentsReplyId) {
        this.commentsReplyId = commentsReplyId;
    }

    public Integer getDynamicCommentsId() {
        return dynamicCommentsId;
    }

    public void setDynamicCommentsId(Integer dynamicCommentsId) {
        this.dynamicCommentsId = dynamicCommentsId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCommentsReContent() {
        return commentsReContent;
    }

    public void setCommentsReContent(String commentsReContent) {
        this.commentsReContent = commentsReContent;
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

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getHeadPic() {
        return headPic;
	}
    public void setHeadPic(String headPic) {
        this.headPic = headPic;
	}
    
    
}
