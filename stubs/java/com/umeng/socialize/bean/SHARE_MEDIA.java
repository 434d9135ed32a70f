// Stand-in for Umeng's SHARE_MEDIA (com.umeng.socialize.bean): the platforms the app signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four platforms here, while Umeng's enum has many more.
     */
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
