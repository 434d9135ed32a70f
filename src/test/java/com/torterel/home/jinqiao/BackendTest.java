package com.torterel.home.jinqiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Rule;
import org.junit.Test;

/** The account rules of the backend stand-in, through form POSTs as util/HttpUtil sends them. */
public class BackendTest {
    @Rule
    public BackendRule backend = new BackendRule();

    // HttpUtil.doPost: the params of a HashMap plus DiySessionId, a null value sent as a bare key
    private static JsonObject post(String endUrl, String session, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        params.put("DiySessionId", session);
        List<BasicNameValuePair> p = new LinkedList<BasicNameValuePair>();
        for (String key : params.keySet()) {
            p.add(new BasicNameValuePair(key, params.get(key)));
        }
        HttpPost post = new HttpPost("http://app.autoshop.example/" + endUrl);
        post.setEntity(new UrlEncodedFormEntity(p, "utf-8"));
        String body = EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "utf-8");
        return new JsonParser().parse(body).getAsJsonObject();
    }

    private static boolean success(JsonObject reply) {
        return reply.get("success").getAsBoolean();
    }

    @Test
    public void loginRefusesAWrongPasswordAndBindsTheSessionToItsMember() throws Exception {
        JsonObject wrong = post("Home/Login", "dev-a", "loginType", "AC", "Account", "13800000001", "Password", "654321");
        assertFalse(success(wrong));
        assertEquals("账号或密码错误", wrong.get("message").getAsString());
        assertFalse(success(post("Home/GetCurrentMember", "dev-a")));

        assertTrue(success(post("Home/Login", "dev-a", "loginType", "AC", "Account", "13800000001", "Password", "123456")));
        JsonObject me = post("Home/GetCurrentMember", "dev-a").getAsJsonObject("message");
        assertEquals("张三", me.get("NickName").getAsString());
        assertEquals(me.get("MemberId"), me.get("MemberID"));
        assertNull(me.get("LoginPwd"));
        assertFalse(success(post("Home/GetCurrentMember", "dev-b")));
    }

    @Test
    public void registerAndPasswordResetNeedThePhonesSmsCode() throws Exception {
        String phone = "13900000002";
        assertTrue(success(post("Home/SendRegisterCode", "dev-c", "Phone", phone)));
        String[] form = {"Phone", phone, "NickName", "李四", "LoginPwd", "abc123", "LoginPwd2", "abc123", "OpenID", null,
                "ValidateCode", "x"};
        assertEquals("验证码错误", post("Home/Register", "dev-c", form).get("message").getAsString());
        form[form.length - 1] = backend.lastCode(phone);
        assertTrue(success(post("Home/Register", "dev-c", form)));
        assertEquals("李四", backend.find("Member", "Phone", phone).get("NickName"));
        assertEquals("", backend.find("Member", "Phone", phone).get("OpenID"));

        // forgotten password: SendRegisterCode, YzCode, then FindPassword sets it
        assertTrue(success(post("Home/SendRegisterCode", "dev-c", "Phone", phone)));
        assertFalse(success(post("Home/FindPassword", "dev-c", "phone", phone, "newPassword", "xyz789")));
        assertFalse(success(post("Home/YzCode", "dev-c", "Phone", phone, "code", "x")));
        assertTrue(success(post("Home/YzCode", "dev-c", "Phone", phone, "code", backend.lastCode(phone))));
        assertTrue(success(post("Home/FindPassword", "dev-c", "phone", phone, "newPassword", "xyz789")));
        assertTrue(success(post("Home/Login", "dev-c", "loginType", "AC", "Account", phone, "Password", "xyz789")));
    }
}
