/*
 * Image chat message that keeps a local file path beside the remote URL, which is held in the
 * inherited text field. It works out the thumbnail size the chat list draws it at. The positional
 * constructor, parseParts (reached through the JSON constructor) and setLocalPath all set
 * localPath and then recompute the display size straight away.
 */
package com.zallarix.lingai.module.session.chat.message;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zallarix.lib.file.FileUtils;
import com.zallarix.lib.imageutil.ScreenMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessage extends TextualMessage {
    /**
     * Both bounds are read from ScreenMetrics.density once, when the class is initialised; at
     * density 1 they are 135 and 60.
     */
    public static int THUMB_MAX_SIZE =  (int)(135 * ScreenMetrics.density); //pixels
    public static int THUMB_MIN_SIZE =  (int)(60 * ScreenMetrics.density); //pixels
    public static final String IMAGE_LABEL = wrapInBrackets("图片");

    protected String localPath = null;
    public float aspectRatio;

    protected int displayWidth;
    protected int displayHeight;

    public ImageMessage(){}

    public ImageMessage(int sessionId, int contactId, int msgId,
                        int mailId, byte state, double time, String path, String url, int authorFlag) {
        super(sessionId, contactId, msgId, mailId, state, time, url, authorFlag);
        localPath = path;
        computeDisplaySize();
    }

    /**
     * Reads "extend" as "localPath|url"; with no '|' the single value serves as both path and URL.
     */
    public ImageMessage(int sessionId, JSONObject msgObject) throws JSONException {
        super(sessionId, msgObject);

        parseExtend(msgObject);
    }

    @Override
    public short getType() {
        return 1001;
    }

    @Override
    public String getTitle() {
        return IMAGE_LABEL;
    }

    @Override
    public void parseParts(String[] parts) {
        super.parseParts(parts);

        localPath = parts[0];
        text = parts.length > 1 ? parts[1]: parts[0];

        computeDisplaySize();
    }

    public void setLocalPath(String path){
        localPath = path;
        computeDisplaySize();
    }

    /**
     * Dimensions come from the file name when it ends in W, three hex digits, H, three hex digits
     * and a four-character extension. Otherwise they come from decoding only the image bounds if
     * the path is a file, or else a square of THUMB_MAX_SIZE is used. Example at density 1:
     * "pW1E0H140.jpg" gives 480x320 and a ratio of 1.5, so the width is 135 and the height 135/1.5
     * = 90. A null path, or one shorter than 12 characters, leaves the previous display size and
     * aspectRatio untouched.
     */
    public void computeDisplaySize(){
        int wi;
        int hi;
        if(localPath != null) {
            int len = localPath.length();
            if (len >= 12) {
                // the name may carry the size as "W" + 3 hex digits + "H" + 3 hex digits before the extension
                String params = localPath.substring(len - 12, len - 4);
                if (params.charAt(0) == 'W' && params.charAt(4) == 'H') {
                    String strWi = params.substring(1, 4);
                    String strHi = params.substring(5, 8);
                    wi = Integer.parseInt(strWi, 16);
                    hi = Integer.parseInt(strHi, 16);
                } else if (FileUtils.isFilePath(localPath)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localPath, options);
                    wi = options.outWidth;
                    hi = options.outHeight;
                } else {
                    wi = THUMB_MAX_SIZE;
                    hi = THUMB_MAX_SIZE;
                }

                // Ratios beyond 9:4 or below 4:9 are clamped to a MAX-by-MIN box. For example,
                // 1000x200 (ratio 5) becomes 135x60 at density 1.
                aspectRatio = wi * 1.0f / hi;
                if (aspectRatio > 9.0f / 4) {
                    displayWidth = THUMB_MAX_SIZE;
                    displayHeight = THUMB_MIN_SIZE;
                } else if (aspectRatio < 4.0f / 9) {
                    displayHeight = THUMB_MAX_SIZE;
                    displayWidth = THUMB_MIN_SIZE;
                } else if (wi == hi) {
                    displayWidth = THUMB_MAX_SIZE;
                    displayHeight = THUMB_MAX_SIZE;
                } else if (wi > hi) {
                    displayWidth = THUMB_MAX_SIZE;
                    displayHeight = (int) (displayWidth / aspectRatio);
                } else {
                    displayHeight = THUMB_MAX_SIZE;
                    displayWidth = (int) (displayHeight * aspectRatio);
                }
            }
        }
    }

    /**
     * Prefers the local file when it is set, and falls back to the remote URL in text.
     */
    public String getDisplayPath(){
        return TextUtils.isEmpty(localPath) ? text : localPath;
    }

    public int getDisplayWidth(){
        return displayWidth;
    }

    public int getDisplayHeight(){
        return displayHeight;
    }

    public void setDisplayPath(String path){
        text = path;
    }

    public String getLocalPath(){
        return localPath;
    }

}
