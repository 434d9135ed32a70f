// Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity): a picked file, by path and MIME type.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    // MIME 类型，如 "video/mp4"
    public String getPictureType() {
        return pictureType;
    }
}
