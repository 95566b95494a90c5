/*
 * Plain holder for one session summary: the partner's userId, unread count, last content, time as
 * a Double, a pinned flag and an optional User. The constructor fills everything but user, which
 * stays null until setUser is called. Every field is boxed, so any of them may be null.
 */
package com.zallarix.lingai.module.session.dao;

import com.zallarix.lingai.module.common.model.User;

public class SessionSummary {
    private String content;
    private Long userId;
    private Double time;
    private Integer unreadCount;
    /**
     * Boxed, so null is possible besides true and false; unboxing it needs a null check first.
     */
    private Boolean pinned;
    private User user;


    public SessionSummary() {

    }
    public SessionSummary(Long userId, Integer unreadCount,
                          String content, Double time, Boolean pinned) {
        super();
        this.userId = userId;
        this.unreadCount = unreadCount;
        this.content = content;
        this.time = time;
        this.pinned = pinned;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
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
    public String getContent() {
        return content;
    }
    public Double getTime() {
        return time;
    }
    public Boolean getPinned() {
        return pinned;
    }
    public Long getUserId() {
        return userId;
    }
}
