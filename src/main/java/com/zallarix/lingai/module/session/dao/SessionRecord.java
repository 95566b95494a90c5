/*
 * Plain holder for one session row: the partner's userId, unread count, last content, time as a
 * Double, a status code and an optional User. The constructor fills everything but user, which
 * stays null until setUser is called. Every field is boxed, so any of them may be null.
 */
package com.zallarix.lingai.module.session.dao;

import com.zallarix.lingai.module.common.model.User;

public class SessionRecord {
    private String content;
    private Long userId;
    private Double time;
    private Integer unreadCount;
    private Integer status;
    /**
     * Not set by either constructor; attach it with setUser once the partner's User is available.
     */
    private User user;


    public SessionRecord() {

    }
    public SessionRecord(Long userId, Integer unreadCount,
                         String content, Double time, Integer status) {
        super();
        this.userId = userId;
        this.unreadCount = unreadCount;
        this.content = content;
        this.time = time;
        this.status = status;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setTime(Double time) {
        this.time = time;
    }
    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public Integer getUnreadCount() {
        return unreadCount;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public String getContent() {
        return content;
    }
    public Double getTime() {
        return time;
    }
    public Integer getStatus() {
        return status;
    }
    public Long getUserId() {
        return userId;
    }


}
