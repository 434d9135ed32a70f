// Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config): the kinds of media the selector opens,
// and the kind of a picked file from its MIME type.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    static final int IMAGE = 1;
    static final int VIDEO = 2;
    static final int AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofVideo() {
        return VIDEO;
    }

    // "video/mp4" -> 2，"audio/..." -> 3，其余（图片）-> 1
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return VIDEO;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return AUDIO;
        }
        return IMAGE;
    }
}
