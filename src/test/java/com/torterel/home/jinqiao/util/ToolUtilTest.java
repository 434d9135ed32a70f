/*
 * Checks, under Robolectric, how ToolUtil turns raw reply text into ActionResult objects. The
 * cases cover a success flag sent as a boolean or as the string "true", and a message that is an
 * object, an array or plain text. They also cover paged replies that carry total and rows, and
 * input that is not JSON at all.
 */
package com.torterel.home.jinqiao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torterel.home.jinqiao.entity.ActionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilTest {

    @Test
    public void replyBecomesActionResult() {
        // A message object is exposed through getMapList, and its raw text parsed again by
        // jsonToMap gives the number 2 as the string "2".
        ActionResult member = ToolUtil.parseResult("{\"success\":true,\"message\":{\"NickName\":\"小王\",\"IsCompany\":2}}");
        assertTrue(member.isSuccess());
        assertEquals("小王", member.getMapList().get("NickName"));
        assertEquals("2", ToolUtil.jsonToMap(member.getMessage()).get("IsCompany"));

        // Here success is the string "true" and message is an array, and each array element
        // becomes one map of getResultList, so index 1 is the second element.
        ActionResult groups = ToolUtil.parseResult("{\"success\":\"true\",\"message\":[{\"F_Id\":\"g1\"},{\"F_Id\":\"g2\"}]}");
        assertTrue(groups.isSuccess());
        assertEquals("g2", groups.getResultList().get(1).get("F_Id"));

        ActionResult refused = ToolUtil.parseResult("{\"success\":false,\"message\":\"手机号已注册\"}");
        assertFalse(refused.isSuccess());
        assertEquals("手机号已注册", refused.getMessage());

        // Text that is not JSON is expected to give a failed result whose message is that same
        // text.
        ActionResult offline = ToolUtil.parseResult("网络连接异常，请检查手机网络！");
        assertFalse(offline.isSuccess());
        assertEquals("网络连接异常，请检查手机网络！", offline.getMessage());
    }

    @Test
    public void pageReplyCarriesTotalAndRows() {
        ActionResult page = ToolUtil.parseResultForPage("{\"success\":true,\"message\":\"\",\"total\":25,"
                + "\"rows\":[{\"ID\":\"7\",\"Products\":{\"Price\":9.5}}]}");
        assertTrue(page.isSuccess());
        assertEquals(25, page.getTotal());
        // The nested Price of 9.5 is read by running jsonToMap on the row's Products entry, and it
        // comes back as the string "9.5".
        assertEquals("9.5", ToolUtil.jsonToMap(page.getResultList().get(0).get("Products")).get("Price"));

        // A page reply that is not JSON is expected to fail with an empty result list rather than
        // null, and jsonToMap of null is expected to give an empty map.
        ActionResult failed = ToolUtil.parseResultForPage("error:500");
        assertFalse(failed.isSuccess());
        assertEquals(0, failed.getResultList().size());
        assertEquals(0, ToolUtil.jsonToMap(null).size());
    }
}
