/*
 * Logging contract in which every method takes a tag and a message, optionally a Throwable, and
 * returns an int; each of the five method names has both forms.
 */
package com.torterel.home.jinqiao.activity.util.photoview.log;

public interface Logger {

	int v(String tag, String msg, Throwable tr);

	int v(String tag, String msg);

	int w(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);

}
