/*
 * Gathers app-wide values in one class: broadcast action strings, server path fragments, storage
 * key names, date patterns and the page size, together with mutable static flags, session and
 * location fields that act as global state. The mutable fields have no locking; any class reads
 * and writes them directly, and being static they reset to these initial values whenever the
 * process restarts.
 */
package com.torterel.home.jinqiao.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SysConstant {
	
	/**
	 * These flags are not final, so any class can change them, and every reader sees the same
	 * shared value.
	 */
	public static boolean QQLoginStatus=false;
	public static boolean BaseSelectPhoto=false;
	public static boolean BaseChat=false;
	public static boolean IsRefresh=false;
	public static int	PATHLIST=0;
	/**
     * 广播发送消息
     */
    public static final String BAOMING_SUCCESS = "baoming.success";
    /**
     * 购车顾问广播 **/
    public static final String XUNCHE_SUCCESS = "xunche.success";
    /**
     * 完善企业个人信息**/
    public static final String WRITE_COMPANY_INFO_SUCCESS = "write.company.info.success";
    /**
     * 完善企业个人信息**/
    public static final String WRITE_GEREN_INFO = "write.geren.info";

    public static final String ZHIFU_SUCCESS = "zhifu.success";

    /**
     * 刷新
     */
    public static final String ACTION_REFRESH_SEARCH_FINISH = "action.refresh.search.finish";

    public static final String ACTION_REFRESH_SEARCH = "action.refresh.search";

    public static final String ACTION_REFRESH_BAOJIA = "action.refresh.baojia";
    public static final String ACTION_REFRESH_FRIEND_LIST = "action.refresh.friend";
    public static final String ACTION_REFRESH_TASK_FABU = "action.refresh.task.fabu";
    public static final String ACTION_REFRESH_TASK_FABU_ER = "action.refresh.task.fabu.er";
    public static final String ACTION_REFRESH_TASK_List = "action.refresh.task.list";

    public static final int RESULT_CODE_APPLY_SUCCESS = 204;

    /**
     * PAGE_SIZE and PAGE_SIZE_INT hold the same count, one as text for request parameters and one
     * as a number; change both together.
     */
    public static final String PAGE_SIZE = "10";
    /**
     * 分页
     */
    public static final int PAGE_SIZE_INT = 10;

    public static final String DATA_KEY_MESSAGE_ENABLED="data.key.message.enable";
    
    public static final String DATA_OPEN_ID="openId";

    public static final String ACTION_LOGIN_SUCCESS="action.login.success";
    /**
     * app接口
     */
    public final static String SERVER_URL =  "https://app.carshop.example/";
    /**
     * 登录
     */
    public static final String LoginUrl = "Home/Login";

    /**
     * 设置个人信息
     */
    public static final String ACTION_REFRESH_USER_INFO = "action.refresh.user_info";
    public static final String GetUserInfoUrl = "Home/GetCurrentUser";
    /**
     * 角色
     */
    public static final String ACTION_REFRESH_MINE = "action.refresh.mine";

    /**
     * 头像
     */
    public static final String ACTION_REFRESH_HEAD_VIEW = "action_refresh_head_view";

    public static final String CAR_DETAILS_ALL_CANSHU = "car.details.all.canshu";

    /**
     * Made by concatenating constants, so it is itself a compile-time constant and follows any
     * change to SERVER_URL; it ends in "FileID=", so callers append the file id directly.
     */
    public static final String SERVER_URL_SHOW_IMAGE = SERVER_URL + "xFile/showImage?thumb=true&FileID=";
    /**
     * 微信登录
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Stays null until some class assigns a share platform.
     */
    public static SHARE_MEDIA   PLATFORM=null;
    public static final String PARTNER_ID = "YOUR_PARTNER_ID";

    //user info
    public static String sessionId="";

    /**
     * Together with sessionId this holds the login state in memory only; the *_KEY names below
     * label stored entries.
     */
    public static boolean isLogin=false;

    public static final String LOGIN_INFO_KEY = "loginInfoKey";
    public static final String SESSION_ID_KEY = "sessionId";
    public static final String USER_INFO_KEY = "userInfoJSON";
    /**
     * 根目录
     */
    public final static String DIR_ROOT = "DemoCarApp";

    /**
     * 时间格式信息
     */
    public static final String TIME_FORMAT_Y_M_D_T_H_M_S = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT_Y_M_D_T_H_M = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT_Y_M_D = "yyyy-MM-dd";
    /**
     * Uses H, the 24-hour field, so 14:05 formats as 14时5分.
     */
    public static final String TIME_FORMAT_M_D_H_M = "M月d日 H时m分";
    /**
     * MM and dd pad to two digits, while M and d in the pattern above do not.
     */
    public static final String TIME_FORMAT_M_D = "MM-dd";
    /**
     * Fourteen digits with no separators, so strings in this form sort in time order.
     */
    public static final String TIME_FORMAT_YYYYMMddHHmmss = "yyyyMMddHHmmss";

    public static final String TIME_FORMAT_Y_M_D_POINT = "yyyy.MM.dd";

    public static int  chooseIndex=0;
    public static String GDCity = "";
    /**
     * Boxed Doubles start at 0.0, so unboxing works until a null is assigned.
     */
    public static Double GDlat = 0.0;
    public static Double GDlng = 0.0;

    /**
     * Starts true, so code reading it treats the network as available until some class sets it
     * false.
     */
    public static boolean isNetWork = true;
}
