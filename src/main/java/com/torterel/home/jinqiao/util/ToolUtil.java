/*
 * Parses server JSON replies into ActionResult objects and converts between JSON text and
 * string-valued maps and lists. It also has helpers for screen units, phone checks, the device id,
 * relative times and image downscaling. parseResult and parseResultForPage both go first through
 * parseObject, which turns a reply that is not an object into a failed result. They then go
 * through jsonToMap, whose toString of every value lets true and "true" compare the same. Image
 * work uses sampleSize for power-of-two decoding and savePhotoToSDCard for JPEG output in
 * PathUtil's temp directory.
 */
package com.torterel.home.jinqiao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.torterel.home.jinqiao.entity.ActionResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 通用工具：服务端返回结果解析、json与Map/List互转、尺寸换算、时间、图片
 */
public class ToolUtil {

    /**
     * 解析服务端返回结果 {"success":true|"true","message":文本|对象|数组}
     * message原文放入getMessage()，是数组时同时放入getResultList()，是对象时放入getMapList()
     */
    public static ActionResult parseResult(String json) {
        ActionResult ar = new ActionResult();
        // A null map means the reply was not a JSON object, and ar already holds the failure and
        // its message.
        Map<String, String> map = parseObject(json, ar);
        if (map == null) {
            return ar;
        }
        // Map values are strings, so both a boolean true and the text "true" match, while false,
        // "1" or a missing key give failure.
        ar.setSuccess("true".equals(map.get("success")));
        String message = map.get("message");
        ar.setMessage(message);
        // message is parsed a second time to decide its shape; plain text such as "ok" is neither
        // array nor object and only fills getMessage().
        Object value = parse(message);
        if (value instanceof JSONArray) {
            ar.setResultList(jsonToList(message));
        } else if (value instanceof JSONObject) {
            ar.setMapList(jsonToMap(message));
        }
        return ar;
    }

    /**
     * 解析分页结果 {"success":..,"message":..,"total":总数,"rows":[当前页记录]}
     */
    public static ActionResult parseResultForPage(String json) {
        ActionResult ar = new ActionResult();
        Map<String, String> map = parseObject(json, ar);
        if (map == null) {
            return ar;
        }
        ar.setSuccess("true".equals(map.get("success")));
        ar.setMessage(map.get("message"));
        try {
            // A missing or non-numeric total makes parseInt throw, so the total falls back to 0;
            // "25" gives 25.
            ar.setTotal(Integer.parseInt(map.get("total")));
        } catch (Exception e) {
            ar.setTotal(0);
        }
        // Missing or non-array rows yield an empty list, never null.
        ar.setResultList(jsonToList(map.get("rows")));
        return ar;
    }

    /** 返回内容不是json对象时（网络异常提示、error:500等），结果为失败，提示语为返回内容 */
    private static Map<String, String> parseObject(String json, ActionResult ar) {
        if (parse(json) instanceof JSONObject) {
            return jsonToMap(json);
        }
        ar.setSuccess(false);
        // Both null and "" become the generic failure text; any other body, for example an HTML
        // error page, is shown as-is.
        ar.setMessage(StringUtil.stringNotNull(json) ? json : "操作失败");
        return null;
    }

    private static Object parse(String json) {
        try {
            // nextValue returns the first JSON value in the text, and callers decide by its type
            // whether it is an object, an array or a literal; any exception, as on null or
            // malformed input, becomes null.
            return new JSONTokener(json).nextValue();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * json对象转Map，值都为字符串（嵌套的对象、数组为其json文本）；null或不是json对象时返回空Map
     */
    public static Map<String, String> jsonToMap(String json) {
        Object value = parse(json);
        return toMap(value instanceof JSONObject ? (JSONObject) value : new JSONObject());
    }

    private static Map<String, String> toMap(JSONObject obj) {
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            String key = it.next();
            Object v = obj.opt(key);
            // JSON null becomes a Java null, while numbers, booleans and nested values become
            // their text: 3 becomes "3" and [1,2] becomes "[1,2]".
            map.put(key, v == JSONObject.NULL ? null : v.toString());
        }
        return map;
    }

    /**
     * json数组转List；null或不是json数组时返回空List
     */
    public static List<Map<String, String>> jsonToList(String json) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Object value = parse(json);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                // Elements that are not objects become empty maps instead of being skipped, so
                // list indexes stay aligned with array indexes.
                list.add(toMap(item instanceof JSONObject ? (JSONObject) item : new JSONObject()));
            }
        }
        return list;
    }

    public static String mapToJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Each map becomes one JSON object, in list order.
     */
    public static String listToJson(List<Map<String, String>> list) {
        JSONArray array = new JSONArray();
        for (Map<String, String> map : list) {
            array.put(new JSONObject(map));
        }
        return array.toString();
    }

    /**
     * 在主线程把list换成rows并通知adapter：后台线程取到数据时用，列表不在后台线程改动，
     * 且先于同一任务随后送到主线程的onPostExecute
     */
    public static void replaceOnMainThread(final List list, final List rows, final BaseAdapter adapter) {
        // rows is read when the runnable runs on the main thread, not at the call, so rows should
        // not change in between.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The same list object is cleared and refilled so the adapter stays bound to it;
                // notifyDataSetChanged follows so the view redraws from the new contents.
                list.clear();
                list.addAll(rows);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** 在主线程清空list并通知adapter，见replaceOnMainThread */
    public static void clearOnMainThread(List list, BaseAdapter adapter) {
        // A fresh empty list as rows reuses the same posting path.
        replaceOnMainThread(list, new ArrayList(), adapter);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 1.5
        // gives 15.5, truncated to 15, and 3dp gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dip2px, but with scaledDensity, which follows the user's font size
        // setting.
        return (int) (spValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Fragment fragment) {
        // getActivity() is null while the fragment is detached, so call this only while it is
        // attached.
        return getScreenWidth(fragment.getActivity());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 手机号码：1开头的11位数字 */
    public static boolean checkMobileNumber(String mobile) {
        // matches needs the whole string to fit: "1", a second digit 3–9, then nine more digits;
        // "13000000000" passes, while a leading "12" or "+86" fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 设备标识，第一次取时生成并保存，之后不变（作为DiySessionId发给服务端）
     */
    public static String getDeviceId(Context context) {
        String deviceId = DataUtil.getString(context, "sessionId");
        // A null or empty stored value means first use; a new UUID with hyphens removed gives 32
        // hex characters, written back under "sessionId" so later calls return it.
        if (!StringUtil.stringNotNull(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            DataUtil.putString(context, "sessionId", deviceId);
        }
        return deviceId;
    }

    public static String getCurrentTime(String pattern) {
        // Locale.CHINA fixes month and weekday names for text patterns; the time zone is the
        // device default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 时间转成"刚刚"、"x分钟前"、"x小时前"、"x天前"，超过30天显示日期；不能解析时原样返回
     */
    public static String timeToStr(String time, String pattern) {
        try {
            // Every "T" is replaced by a space first, so ISO-style text with a T separator parses
            // with a space-separated pattern such as "yyyy-MM-dd HH:mm:ss".
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time.replace("T", " "));
            // Integer division floors to whole minutes; a future time gives a negative count and
            // falls into "刚刚".
            long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 60 * 24) {
                // Hours and days also floor: 150 minutes gives "2小时前", and 3000 minutes gives
                // "2天前".
                return minutes / 60 + "小时前";
            } else if (minutes < 60 * 24 * 30) {
                return minutes / (60 * 24) + "天前";
            }
            // From 43200 minutes (30 days) on, the absolute date is shown.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        } catch (Exception e) {
            // A null time makes replace throw, so null comes back as null; a text in a bad format
            // comes back unchanged.
            return time;
        }
    }

    /**
     * 压缩图片（长边不超过1280，jpg质量80），成功时getMessage()为压缩后的文件路径
     */
    public static ActionResult yasuoImage(String filePath) {
        ActionResult ar = new ActionResult();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight without allocating pixels, so
            // sampleSize can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = sampleSize(options, 1280);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            String fileName = System.currentTimeMillis() + ".jpg";
            savePhotoToSDCard(bitmap, PathUtil.getCameraTempPath(), fileName);
            // A null bitmap from a failed decode throws here and lands in the catch, which returns
            // the failure message; otherwise the pixel memory is freed after writing.
            bitmap.recycle();
            ar.setSuccess(true);
            // On success the message is the full path: the temp directory, which already ends with
            // a separator, plus the file name.
            ar.setMessage(PathUtil.getCameraTempPath() + fileName);
        } catch (Exception e) {
            e.printStackTrace();
            ar.setSuccess(false);
            ar.setMessage("图片压缩失败");
        }
        return ar;
    }

    /** 读取图片，长边不超过maxSize */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int maxSize) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice, because the bounds-only decode consumes it before the real
        // decode.
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = sampleSize(options, maxSize);
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    private static int sampleSize(BitmapFactory.Options options, int maxSize) {
        int size = 1;
        // Doubles the factor until the long side divided by it fits, keeping to powers of two:
        // 4000×3000 with limit 1280 goes 1→2→4, since 4000/2 = 2000 is still too big and 4000/4 =
        // 1000 fits. Unknown bounds of -1 leave it at 1.
        while (Math.max(options.outWidth, options.outHeight) / size > maxSize) {
            size *= 2;
        }
        return size;
    }

    public static void savePhotoToSDCard(Bitmap bitmap, String dir, String fileName) {
        FileOutputStream out = null;
        try {
            // mkdirs creates missing parents and does nothing if the directory exists; an existing
            // file with the same name is overwritten.
            new File(dir).mkdirs();
            out = new FileOutputStream(new File(dir, fileName));
            // JPEG at quality 80; failures here are logged and not rethrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close runs in finally, so the stream is released even when compress throws; errors
            // from close are ignored.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
