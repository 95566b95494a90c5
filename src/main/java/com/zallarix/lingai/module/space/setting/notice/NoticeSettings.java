package com.zallarix.lingai.module.space.setting.notice;

import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;

public class NoticeSettings {

    private static final String VIBRATE_NOTICE = "vibrate_notice_state";// 震动
    private static final String WHISPER_NOTICE = "whisper_notice_state";// 私信
    private static final String SECRETARY_NOTICE = "secretary_notice_state";// 助手
    private static final String TRENDS_NOTICE = "trends_notice_state";// 动态
    private static final String VOICE_NOTICE = "voice_notice_state";// 声音
    private static final String VISITOR_NOTICE = "visitor_notice_state";// 访客
    private static final String COMMNET_NOTICE = "comment_notice_state";// 评论

    public static void setVibrateNotice(boolean val) {
        SharedPrefs.putUserBoolean(Account.getAccount().getId(), VIBRATE_NOTICE, val);
    }

    public static boolean isVibrateNotice() {
        return SharedPrefs.getUserBoolean(Account.getAccount().getId(), VIBRATE_NOTICE, true);
    }

    // 私信
    public static void setWhisperNotice(boolean val) {
        SharedPrefs.putUserBoolean(Account.getAccount().getId(), WHISPER_NOTICE, val);
    }

    public static boolean isWhisperNotice() {
        return SharedPrefs.getUserBoolean(Account.getAccount().getId(), WHISPER_NOTICE, true);
    }

    // 助手
    public static void setSecretaryNotice(boolean val) {
        SharedPrefs.putUserBoolean(Account.getAccount().getId(), SECRETARY_NOTICE, val);
    }

    public static boolean isSecretaryNotice() {
        return SharedPrefs.getUserBoolean(Account.getAccount().getId(), SECRETARY_NOTICE, true);
    }

    // 动态
    public static void setTrendsNotice(boolean val) {
        SharedPrefs.putUserBoolean(Account.getAccount().getId(), TRENDS_NOTICE, val);
    }

    public static boolean isTrendsNotice() {
        return SharedPrefs.getUserBoolean(Account.getAccount().getId(), TRENDS_NOTICE, true);
    }

    // 声音
    public static void setVoiceNotice(boolean val) {
        SharedPrefs.putUserBoolean(Account.getAccount().getId(), VOICE_NOTICE, val);
    }

    public static boolean isVoiceNotice() {
        return SharedPrefs.getUserBoolean(Account.getAccount().getId(), VOICE_NOTICE, true);
    }

    // 访客
    public static void setVisitorNotice(boolean val) {
        SharedPrefs.putUserBoolean(Account.getAccount().getId(), VISITOR_NOTICE, val);
    }

    public static boolean isVisitorNotice() {
        return SharedPrefs.getUserBoolean(Account.getAccount().getId(), VISITOR_NOTICE, true);
    }

    // 评论
    public static void setCommentNotice(boolean val) {
        SharedPrefs.putUserBoolean(Account.getAccount().getId(), COMMNET_NOTICE, val);
    }

    public static boolean isCommentNotice() {
        return SharedPrefs.getUserBoolean(Account.getAccount().getId(), COMMNET_NOTICE, true);
    }

}
