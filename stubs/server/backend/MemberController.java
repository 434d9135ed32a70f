package backend;

import static backend.State.fail;
import static backend.State.ok;
import static backend.State.page;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** Part of the stand-in for the app's backend (see Backend): Member, the members' profiles. */
public class MemberController extends Controller {
    // the seed and DES key that LoginActivity encrypts into AccessToken (util/DesUtil: DES/CBC, the key as vector)
    static final String TOKEN_SEED = "YOUR_TOKEN_SEED";
    static final String DES_KEY = "YOUR_DES_KEY";

    public MemberController(State state) {
        super(state);
        action("GetMemberByID", this::getMemberById);
        action("CheckToken", this::checkToken);
        action("OAuthMember", this::oauthMember);
        action("UpdateMember", this::updateMember);
        action("UpdateHeadIcon", this::updateHeadIcon);
        action("BoundPhone", this::boundPhone);
        action("UPwdByPhone", this::uPwdByPhone);
        action("ByUsersDetail", this::byUsersDetail);
        action("CheckIdCard", this::checkIdCard);
        action("RelNickName", this::relNickName);
        action("RelPhone", this::relPhone);
        // 我的收藏：列表、删除（收藏由 Products/GetCollect 加上）
        action("MyFavorites", this::myFavorites);
        action("DelMyFavorites", this::delMyFavorites);
    }

    // MemberId: any member's record; without one, the session's own
    Object getMemberById(Request q) {
        String id = q.get("MemberId");
        Map<String, String> m = id == null ? state.needMember(q) : state.find("Member", "MemberId", id);
        return m == null ? fail("会员不存在") : ok(withOnsale(HomeController.memberView(m)));
    }

    // a dealer's count of new-car sources on sale
    Map<String, String> withOnsale(Map<String, String> view) {
        view.put("OnsaleCar", String.valueOf(CarSourceController.select(state, "CarSource", null, view.get("MemberId")).size()));
        return view;
    }

    // MemberId: the seller of a used car, the head icon as its URL and the real name or else the nickname
    Object byUsersDetail(Request q) {
        Map<String, String> m = state.find("Member", "MemberId", q.need("MemberId", "参数错误"));
        if (m == null) {
            return fail("会员不存在");
        }
        Map<String, String> view = HomeController.memberView(m);
        view.put("HeadIcon", m.get("HeadIcon").isEmpty() ? "" : State.fileUrl(m.get("HeadIcon")));
        view.put("RealName", m.get("RealName").isEmpty() ? m.get("NickName") : m.get("RealName"));
        return ok(view);
    }

    // AccessToken: upper-case hex of the DES-encrypted, url-encoded, lower-cased seed; anything else is refused
    Object checkToken(Request q) throws Exception {
        String token = q.need("AccessToken", "防伪验证失败");
        byte[] key = DES_KEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key, 0, 8));
        String seed = URLEncoder.encode(TOKEN_SEED, "utf-8").toLowerCase();
        StringBuilder expected = new StringBuilder();
        for (byte b : cipher.doFinal(seed.getBytes(StandardCharsets.UTF_8))) {
            expected.append(String.format("%02X", b & 0xff));
        }
        return expected.toString().equals(token) ? ok("验证成功") : fail("防伪验证失败");
    }

    // OauthOpenid, OauthName (wx|qq), OauthAccessToken, NickName, Sex, ImgUrl: logs in the member of that account,
    // made on its first login
    Object oauthMember(Request q) {
        String openId = q.need("OauthOpenid", "授权信息错误");
        String openType = q.need("OauthName", "授权信息错误");
        Map<String, String> m = null;
        for (Map<String, String> r : state.table("Member")) {
            if (openId.equals(r.get("OpenID")) && openType.equals(r.get("OpenType"))) {
                m = r;
            }
        }
        if (m == null) {
            m = new LinkedHashMap<>();
            m.put("ID", state.nextId());
            m.put("MemberId", State.guid());
            m.put("NickName", q.get("NickName"));
            m.put("Sex", q.get("Sex"));
            m.put("OpenID", openId);
            m.put("OpenType", openType);
            m = state.insert("Member", m);
        }
        state.bind(q, m);
        return ok(HomeController.memberView(m));
    }

    // NickName, Email, WeChat, Sex of the session's member (Phone changes through BoundPhone, with a code)
    Object updateMember(Request q) {
        Map<String, String> m = state.needMember(q);
        m.put("NickName", q.need("NickName", "昵称不能为空"));
        m.put("Sex", q.need("Sex", "请选择性别"));
        m.put("Email", q.get("Email") == null ? "" : q.get("Email"));
        m.put("WeChat", q.get("WeChat") == null ? "" : q.get("WeChat"));
        return ok("修改成功");
    }

    // HeadIcon: the FileID of an xFile/UploadUserHeadIcon upload
    Object updateHeadIcon(Request q) {
        Map<String, String> m = state.needMember(q);
        String fileId = q.need("HeadIcon", "请上传头像");
        if (state.file(fileId) == null) {
            return fail("头像文件不存在");
        }
        m.put("HeadIcon", fileId);
        return ok("修改成功");
    }

    // Phone, ValidateCode, LoginPwd: the session's member takes the phone (and the password to log in with it)
    Object boundPhone(Request q) {
        Map<String, String> m = state.needMember(q);
        String phone = q.need("Phone", "请输入手机号");
        if (!state.checkCode(phone, q.get("ValidateCode"))) {
            return fail("验证码错误");
        }
        Map<String, String> other = state.find("Member", "Phone", phone);
        if (other != null && other != m) {
            return fail("该手机号已被绑定");
        }
        m.put("Phone", phone);
        m.put("LoginPwd", q.need("LoginPwd", "请输入密码"));
        state.dropCode(phone);
        return ok("绑定成功");
    }

    // Phone, ValidateCode, LoginPwd: a new password for the member of that phone
    Object uPwdByPhone(Request q) {
        String phone = q.need("Phone", "请输入手机号");
        if (!state.checkCode(phone, q.get("ValidateCode"))) {
            return fail("验证码错误");
        }
        Map<String, String> m = state.find("Member", "Phone", phone);
        if (m == null) {
            return fail("该手机号未注册");
        }
        m.put("LoginPwd", q.need("LoginPwd", "请输入密码"));
        state.dropCode(phone);
        return ok("修改成功");
    }

    // ---- 身份认证、企业认证
    // IsIDCard=1: the company verification (CompanyName, CompanyAddress "省,市,详细", CompanyContacts, CompanyPhone,
    // AuType 1..3, CompanyImg, CompanyLogo, MainBrand, CompanySummary); else the personal one (RealName, IdCard,
    // CityName, CardTrueImg, CardFalseImg), or CityName alone to change the city of one. A submitted verification
    // waits for review: IsCompany or IsIDAuditin "1"
    Object checkIdCard(Request q) {
        Map<String, String> m = state.needMember(q);
        String[] keys;
        if ("1".equals(q.get("IsIDCard"))) {
            q.need("CompanyName", "请输入企业全称");
            q.need("CompanyAddress", "请选择企业地址");
            q.need("CompanyContacts", "请输入联系人");
            q.need("CompanyPhone", "请输入联系电话");
            if (!q.need("AuType", "请选择企业认证类型").matches("[123]")) {
                return fail("企业认证类型有误");
            }
            needFile(q, "CompanyImg", "请上传营业执照");
            keys = new String[]{"CompanyName", "CompanyAddress", "CompanyContacts", "CompanyPhone", "AuType",
                    "CompanyImg", "CompanyLogo", "MainBrand", "CompanySummary"};
            m.put("IsCompany", "1");
        } else if (q.get("RealName") == null) {
            m.put("CityName", q.need("CityName", "请选择城市"));
            return ok("修改成功");
        } else {
            q.need("IdCard", "请输入身份证号");
            needFile(q, "CardTrueImg", "请上传身份证正面照");
            needFile(q, "CardFalseImg", "请上传身份证反面照");
            keys = new String[]{"RealName", "IdCard", "CityName", "CardTrueImg", "CardFalseImg"};
            m.put("IsIDAuditin", "1");
        }
        for (String key : keys) {
            m.put(key, q.get(key) == null ? "" : q.get(key));
        }
        return ok("提交成功，等待审核");
    }

    // the FileID of an xFile/UploadUserIdCard upload
    private void needFile(Request q, String key, String message) {
        if (state.file(q.need(key, message)) == null) {
            throw new State.Refused(message);
        }
    }

    // ---- 添加好友：按昵称、手机号找会员
    // NickName: the MemberId of the member of that nickname
    Object relNickName(Request q) {
        return memberId(state.find("Member", "NickName", q.need("NickName", "请输入昵称")));
    }

    // phoneID: the MemberId of the member of that phone
    Object relPhone(Request q) {
        return memberId(state.find("Member", "Phone", q.need("phoneID", "请输入手机号")));
    }

    private Object memberId(Map<String, String> m) {
        return m == null ? fail("该用户不存在") : ok(Map.of("MemberId", m.get("MemberId")));
    }

    // page: the session member's favourites, newest first, with the name, price and image of what each keeps
    // (商品*: ProductName/ProductPrice/ShowImg; sources: CarSource*/UsedCars* and the seller's MemberId)
    Object myFavorites(Request q) {
        String me = state.needMember(q).get("MemberId");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> f : state.table("Favorite")) {
            boolean product = f.get("mark").startsWith("商品");
            boolean used = f.get("mark").equals("二手车发布车源");
            Map<String, String> item = product ? state.find("Product", "Pid", f.get("Pid"))
                    : state.find(used ? "UsedCar" : "CarSource", "ID", f.get("Pid"));
            if (!f.get("MemberId").equals(me) || item == null) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>(f);
            if (product) {
                row.put("ProductName", item.get("Name"));
                row.put("ProductPrice", item.get("ShopPrice"));
                row.put("ShowImg", item.get("ShowImg"));
            } else {
                String kind = used ? "UsedCars" : "CarSource";
                row.put(kind + "Name", item.get("CarInfor"));
                row.put(kind + "Price", item.get("Price"));
                row.put(kind + "Img", item.get("ImgUrl").split(",")[0]);
                row.put("MemberId", item.get("MemberId"));
            }
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("LastModifyTime")).reversed());
        return page(rows, q);
    }

    // favoriteId: one of the session member's favourites
    Object delMyFavorites(Request q) {
        Map<String, String> me = state.needMember(q);
        Map<String, String> f = state.find("Favorite", "FavoriteId", q.need("favoriteId", "参数错误"));
        if (f == null || !f.get("MemberId").equals(me.get("MemberId"))) {
            return fail("收藏不存在");
        }
        state.table("Favorite").remove(f);
        return ok("删除收藏成功");
    }
}
