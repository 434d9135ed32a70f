/*
 * Sends HTTP requests with Apache HttpClient, using a new DefaultHttpClient per call, and returns
 * the response body as a string. Failures come back through the same string: a non-200 status
 * becomes "error:" plus the code (plain "error" for the two GET methods), and any exception
 * becomes "error" when SysConstant.isNetWork is true or a Chinese network-failure message when it
 * is false. Callers can tell a result from a failure only by inspecting the text. Relative paths
 * are appended to the fixed host, while the ByUrl methods and the two-argument doPost take a
 * complete URL.
 */
package com.torterel.home.jinqiao.util;

import android.content.Context;
import android.util.Log;

import com.torterel.home.jinqiao.activity.common.BaseActivity;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil {


    /** 参数表转成键值对集合 */
    private static List<BasicNameValuePair> toNameValuePairs(Map<String, String> params) {
        // Copies entries in the map's iteration order; an empty map gives an empty list, and a
        // null value becomes a pair with a null value.
        List<BasicNameValuePair> p = new LinkedList<BasicNameValuePair>();
        for (Iterator<String> it = params.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            p.add(new BasicNameValuePair(key, params.get(key)));//传递键值对集合
        }
        return p;
    }

    /**
     * Posts to the complete URL given, without the session parameter or network pre-check that the
     * three-argument doPost adds.
     */
    public static String doPost(Context context, String baseUrl) {
        String result = "";
        try {
            // Left empty, so the request carries an empty url-encoded form body.
            List<BasicNameValuePair> p = new LinkedList<BasicNameValuePair>();

            //设置请求的路径
            HttpPost postMethod = new HttpPost(baseUrl);
            //设置请求的参数集合
            postMethod.setEntity(new UrlEncodedFormEntity(p, "utf-8"));
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(postMethod);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            } else {
                result = "error:" + responseCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = SysConstant.isNetWork ? "error" : "网络连接异常，请检查手机网络！";
        }
        return result;
    }

    public static String doPost(Context context, String endUrl, Map<String, String> params) {
        String result;
        try {
            // Throwing here routes through the catch block, which returns the Chinese network
            // message because isNetWork is false.
            if (!SysConstant.isNetWork) {
                throw new Exception("network error");
            }
            // The device id becomes the session id once and is kept in the static field, so later
            // requests reuse it.
            if (!StringUtil.stringNotNull(SysConstant.sessionId)) {
                SysConstant.sessionId = ToolUtil.getDeviceId(context);

            }
            // Writes into the caller's map, so the parameter stays there after the call; a null
            // map throws here and the method returns "error".
            params.put("DiySessionId", SysConstant.sessionId);
            Log.i("xh", "DiySessionId set");

            List<BasicNameValuePair> p = toNameValuePairs(params);
            //设置请求的路径
            String baseUrl = "http://app.autoshop.example/" + endUrl;
            HttpPost postMethod = new HttpPost(baseUrl);
            //设置请求的参数集合
            postMethod.setEntity(new UrlEncodedFormEntity(p, "utf-8"));
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(postMethod);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            } else {
                result = "error:" + responseCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = SysConstant.isNetWork ? "error" : "网络连接异常，请检查手机网络！";
        }
        return result;
    }

    public static String doGet(Context context, String url, Map<String, String> params) {
        String result = "";
        try {
            //http客户端
            //创建请求，参数拼在查询串里
            String query = URLEncodedUtils.format(toNameValuePairs(params), "utf-8");
            HttpGet httpRequest = new HttpGet("http://app.autoshop.example/" + url + (query.length() > 0 ? "?" + query : ""));
            //取得HttpClient对象
            HttpClient httpclient = new DefaultHttpClient();
            //请求httpclient，取得HttpResponse
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            //请求成功
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                //取得返回的数据
                result = EntityUtils.toString(httpResponse.getEntity());
            } else {
                // Unlike the POST methods, a non-200 status yields plain "error" without the code,
                // and the 200 body above is decoded with EntityUtils' default charset handling
                // rather than a forced UTF-8.
                result = "error";
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = SysConstant.isNetWork ? "error" : "网络连接异常，请检查手机网络！";
        }
        return result;
    }

    /**
     * Requests the URL exactly as given and decodes a 200 body as UTF-8.
     */
    public static String doGetByUrl(Context context, String url, Map<String, String> params) {
        String result = "";
        try {
            //http客户端
            //创建请求
            HttpGet httpRequest = new HttpGet(url);
            //取得HttpClient对象
            HttpClient httpclient = new DefaultHttpClient();
            //请求httpclient，取得HttpResponse
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            //请求成功
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                //取得返回的数据
                result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            } else {
                result = "error";
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = SysConstant.isNetWork ? "error" : "网络连接异常，请检查手机网络！";
        }
        return result;
    }

    /**
     * Same flow as the three-argument doPost, but against a complete URL and without the
     * DiySessionId parameter or the isNetWork pre-check.
     */
    public static String doPostByUrl(Context context, String url, Map<String, String> params) {
        String result = "";
        try {
            List<BasicNameValuePair> p = toNameValuePairs(params);

            //设置请求的路径
            HttpPost postMethod = new HttpPost(url);
            //设置请求的参数集合
            postMethod.setEntity(new UrlEncodedFormEntity(p, "utf-8"));
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(postMethod);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            } else {
                result = "error:" + responseCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = SysConstant.isNetWork ? "error" : "网络连接异常，请检查手机网络！";
        }
        return result;
    }

    /**
     * Builds a multipart request against the fixed host: String values become text parts and File
     * values become file parts, while values of any other type, including null, are left out.
     */
    public static String doPostFile(BaseActivity context, String url, Map<String, Object> params) {
        String result = "";
        try {
            HttpPost post = new HttpPost("http://app.autoshop.example/" + url);
            //设置请求的参数集合
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (Iterator<String> it = params.keySet().iterator(); it.hasNext(); ) {
                String key = it.next();
                Object value = params.get(key);
                if (value instanceof String) {
                    builder.addTextBody(key, value.toString());//传递键值对集合
                } else if (value instanceof File) {
                    File file = (File) value;
                    builder.addPart(key, new FileBody(file));
                }
            }

            post.setEntity(builder.build());
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(post);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            } else {
                result = "error:" + responseCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = SysConstant.isNetWork ? "error" : "网络连接异常，请检查手机网络！";
        }
        return result;
    }

}
