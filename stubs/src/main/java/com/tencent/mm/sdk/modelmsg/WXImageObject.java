package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's image content: a local image's path.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
