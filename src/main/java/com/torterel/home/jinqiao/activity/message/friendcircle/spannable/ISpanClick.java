/*
 * Callback that receives the position of a clicked span.
 */
package com.torterel.home.jinqiao.activity.message.friendcircle.spannable;

public interface ISpanClick {

	 void onClick(int position);
}
