/*
 * Holds the fields shared by parsed chat replies: subclasses fill them from JSON, and senders read
 * time, mailId, id and text.
 */
package com.zallarix.lingai.module.session.chat.request;

public class ChatMessageBase {
    protected int userId;
    protected double time;
    protected int mailId;
    protected int id;
    protected String text;

    public double getTime() {
        return time;
    }

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
