/*
 * Result holder for a JSON reply, with a success flag, message, total, code, a list of records and
 * one record map. The three parsing methods each start from a new default object, read the reply
 * through ToolUtil.jsonToMap and set success only when the success value equals "true"; they
 * differ only in how the result value is parsed further. Any exception inside them yields success
 * false with a fixed failure message instead of propagating, so callers always get an object back.
 */
package com.torterel.home.jinqiao.entity;

import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTML jq执行Ajax请求返回结果实体对象
 */
public class ActionResult {

    /**
     * 执行结果 true为成功，false为失败
     */
    private boolean success = false;

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 成功或是失败的提示信息
     */
    private String message = null;
    /**
     * @return 成功或是失败的提示信息
     */
    public String getMessage() {
        // Never returns null: an unset or null message reads as an empty string.
        return (this.message == null ? "" : this.message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 结果总数
     */
    private int total = 0;

    /**
     * No parse method here sets total, so it stays 0 unless set directly.
     */
    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 结果实体对象List
     */
    private List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
    /**
     * Returns the field itself; it starts as an empty list and is replaced by parseResultForList
     * on success.
     */
    public List<Map<String, String>> getResultList() {
        return this.resultList;
    }

    public void setResultList(List<Map<String, String>> resultList) {
        this.resultList = resultList;
    }

    /**
     * Holds the single record parsed from the result value by parseResultForMap; starts as an
     * empty map.
     */
    private Map<String, String> mapList = new HashMap<String, String>();

    public Map<String, String> getMapList() {
        return mapList;
    }

    public void setMapList(Map<String, String> mapList) {
        this.mapList = mapList;
    }

    /**
     * 返回码
     */
    private String resCode;
    /**
     * No parse method here sets the code, so it stays null unless set directly.
     */
    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    /**
     * 执行成功或是失败的对象ActionBackResult格式返回
     * ActionBackResult结构：{"success":执行结果 true为成功，false为失败 ,"result":"放置处理错误信息"}
     *
     * @param json
     * @return
     */
    public static ActionResult parseResult(String json) {
        ActionResult ar = new ActionResult();
        try {
            Map<String, String> tempMap = ToolUtil.jsonToMap(json);
            // A missing success key or any value other than exactly "true" counts as failure; for
            // example "false" or "TRUE" both take the else branch.
            if (tempMap.get("success") != null && tempMap.get("success").equals("true")) {
                ar.setSuccess(true);
                // The result value becomes the message as is; if it is absent the message is null,
                // which getMessage turns into an empty string.
                ar.setMessage(tempMap.get("result"));
            } else {
                ar.setSuccess(false);
                ar.setMessage(tempMap.get("result"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ar.setSuccess(false);
            ar.setMessage("操作失败");
        }
        return ar;
    }

    /**
     * 执行成功或是失败的对象ActionBackResult格式返回,如果需要获取返回List
     * ActionBackResult结构：{"success":执行结果 true为成功，false为失败 ,"result":[
     * 记录对象{key:value},**]}
     *
     * @param json
     * @return
     */
    public static ActionResult parseResultForList(String json) {
        ActionResult ar = new ActionResult();
        try {
            Map<String, String> tempMap = ToolUtil.jsonToMap(json);
            if (tempMap.get("success") != null && tempMap.get("success").equals("true")) {
                ar.setSuccess(true);
                // Only on success is result parsed again, as a JSON array of records, and the raw
                // result text is also kept as the message. If this second parse throws, the catch
                // resets success to false.
                List<Map<String, String>> list = ToolUtil.jsonToList(tempMap
                        .get("result"));
                ar.setResultList(list);
                ar.setMessage(tempMap.get("result"));
            } else {
                ar.setSuccess(false);
                ar.setMessage(tempMap.get("result"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ar.setSuccess(false);
            ar.setMessage("操作失败");
        }
        return ar;
    }

    /**
     * 执行成功或是失败的对象ActionBackResult格式返回,如果需要获取返回Map
     * ActionBackResult结构：{"success":执行结果 true为成功，false为失败 ,"result":
     * 记录对象{key:value}}
     *
     * @param json
     * @return
     */
    public static ActionResult parseResultForMap(String json) {
        ActionResult ar = new ActionResult();
        try {
            Map<String, String> tempMap = ToolUtil.jsonToMap(json);
            if (tempMap.get("success") != null && tempMap.get("success").equals("true")) {
                ar.setSuccess(true);
                // The result value is parsed as a single JSON object into mapList while the
                // message keeps its raw text; as in parseResultForList, a throw here falls to the
                // catch, which resets success to false.
                Map<String, String> map = ToolUtil.jsonToMap(tempMap
                        .get("result"));
                ar.setMessage(tempMap.get("result"));
                ar.setMapList(map);
            } else {
                ar.setSuccess(false);
                ar.setMessage(tempMap.get("result"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ar.setSuccess(false);
            ar.setMessage("操作失败");
        }
        return ar;
    }

    /**
     * 分页结果解析，目前不解析json，直接返回空的结果对象
     *
     * @param json
     * @return
     */
    public static ActionResult parseResultForPage(String json) {
        // Ignores the json and returns the defaults: success false, empty message, total 0, empty
        // list and map, null code.
        return new ActionResult();
    }

}
