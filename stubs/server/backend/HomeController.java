package backend;

import static backend.State.fail;
import static backend.State.ok;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Part of the stand-in for the app's backend (see Backend): Home, the account actions. */
public class HomeController extends Controller {
    private final Set<String> verifiedPhones = new HashSet<>(); // phones whose code Home/YzCode accepted

    public HomeController(State state) {
        super(state);
        action("Login", this::login);
        action("GetCurrentMember", this::getCurrentMember);
        action("SendRegisterCode", this::sendRegisterCode);
        action("Register", this::register);
        action("YzCode", this::yzCode);
        action("FindPassword", this::findPassword);
    }

    /** A member record as the app reads it: without its password, MemberID beside MemberId. */
    public static Map<String, String> memberView(Map<String, String> member) {
        Map<String, String> m = new LinkedHashMap<>(member);
        m.remove("LoginPwd");
        m.put("MemberID", m.get("MemberId"));
        return m;
    }

    // loginType=AC, Account (the phone), Password: binds the DiySessionId to the member
    Object login(Request q) {
        Map<String, String> m = state.find("Member", "Phone", q.need("Account", "请输入账号"));
        if (m == null || !m.get("LoginPwd").equals(q.get("Password"))) {
            return fail("账号或密码错误");
        }
        state.bind(q, m);
        return ok("登录成功");
    }

    Object getCurrentMember(Request q) {
        return ok(memberView(state.needMember(q)));
    }

    Object sendRegisterCode(Request q) {
        state.newCode(q.need("Phone", "请输入手机号码"));
        return ok("验证码已发送");
    }

    // Phone, NickName, ValidateCode, LoginPwd, LoginPwd2, OpenID, OpenType
    Object register(Request q) {
        String phone = q.need("Phone", "请输入注册手机号码");
        if (!state.checkCode(phone, q.get("ValidateCode"))) {
            return fail("验证码错误");
        }
        if (state.find("Member", "Phone", phone) != null) {
            return fail("该手机号已注册");
        }
        String pwd = q.need("LoginPwd", "请输入登录密码");
        if (!pwd.equals(q.get("LoginPwd2"))) {
            return fail("两次输入的密码不一致");
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("ID", state.nextId());
        m.put("MemberId", State.guid());
        m.put("NickName", q.need("NickName", "请输入昵称"));
        m.put("Phone", phone);
        m.put("LoginPwd", pwd);
        m.put("OpenID", q.get("OpenID"));
        m.put("OpenType", q.get("OpenType"));
        state.insert("Member", m);
        state.dropCode(phone);
        return ok("注册成功");
    }

    // Phone, code: the first step of a password reset
    Object yzCode(Request q) {
        String phone = q.need("Phone", "请输入手机号码");
        if (!state.checkCode(phone, q.get("code"))) {
            return fail("验证码错误");
        }
        verifiedPhones.add(phone);
        return ok("验证成功");
    }

    // phone, newPassword: only after Home/YzCode accepted the phone's code
    Object findPassword(Request q) {
        String phone = q.need("phone", "请输入手机号码");
        Map<String, String> m = state.find("Member", "Phone", phone);
        if (m == null) {
            return fail("该手机号未注册");
        }
        if (!verifiedPhones.contains(phone)) {
            return fail("请先验证手机号");
        }
        m.put("LoginPwd", q.need("newPassword", "请输入新密码"));
        verifiedPhones.remove(phone);
        state.dropCode(phone);
        return ok("密码修改成功");
    }
}
