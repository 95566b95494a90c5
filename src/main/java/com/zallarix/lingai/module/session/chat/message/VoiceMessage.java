/*
 * Models a voice chat message as a duration plus a single text value that serves as local path,
 * voice path and file key alike. The row constructor parses the duration from EXTEND's text;
 * parseParts takes it from the first extend part.
 */
package com.zallarix.lingai.module.session.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息
 */
public class VoiceMessage extends TextualMessage {
    public static final String typeName = wrapInBrackets("语音");

    /**
     * 语音时长
     */
    protected int duration;

    public VoiceMessage() {

    }

    public VoiceMessage(int sessionId, int accountId, int targetId, int mailId,
                        byte state, double time,
                        String voiceText, int mySelf,
                        String duration) {
        super(sessionId, accountId, targetId, mailId, state, time, voiceText, mySelf);
        // A null duration leaves 0; non-numeric text throws NumberFormatException, which is not
        // caught here.
        if (duration != null) {
            this.duration = Integer.valueOf(duration);
        }
    }

    public VoiceMessage(int accountId, JSONObject mail) throws JSONException {
        super(accountId, mail);
        parseExtend(mail);
    }

    @Override
    public String getTitle() {
        return typeName;
    }

    @Override
    public void parseParts(String[] parts) {
        super.parseParts(parts);
        // Part 0 is the duration in decimal and part 1 the path or key, so "12" and a file name
        // give duration 12 and that name as text.
        duration = Integer.valueOf(parts[0]);
        text = parts[1];
    }

    @Override
    public short getType() {
        // bindEntity writes this code to TYPE and the duration, as text, to EXTEND.
        return 1000;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The recording being sent: the local file, until the upload answers with its file key.
     */
    public String getLocalPath() {
        return text;
    }

    /**
     * What playback opens: the local file or the file key.
     */
    public String getVoicePath() {
        return text;
    }

    public void setFileKey(String fileKey) {
        // Overwrites the local path, so getLocalPath and getVoicePath return the key from then on.
        text = fileKey;
    }
}
