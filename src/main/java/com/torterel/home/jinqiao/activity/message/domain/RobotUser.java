/*
 * An EaseUser whose username is always stored lower-cased.
 */
package com.torterel.home.jinqiao.activity.message.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
