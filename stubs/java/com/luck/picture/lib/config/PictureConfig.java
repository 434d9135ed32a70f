// Stand-in for PictureSelector 2.x's PictureConfig (com.luck.picture.lib.config): the selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    // 多选
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
