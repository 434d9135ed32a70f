package backend;

import static backend.State.list;
import static backend.State.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): ShipAddress, the member's shipping addresses. */
public class ShipAddressController extends Controller {

    public ShipAddressController(State state) {
        super(state);
        action("GetList", this::getList);
        action("OperateAddress", this::operateAddress);
        action("EditDefault", this::editDefault);
        action("DeleteAddress", this::deleteAddress);
    }

    // the session member's addresses
    private List<Map<String, String>> mine(Request q) {
        String memberId = state.needMember(q).get("MemberId");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> a : state.table("ShipAddress")) {
            if (memberId.equals(a.get("MemberId"))) {
                rows.add(a);
            }
        }
        return rows;
    }

    // the member's address named by shipAddId
    private Map<String, String> address(Request q) {
        String id = q.need("shipAddId", "请选择收货地址");
        for (Map<String, String> a : mine(q)) {
            if (id.equals(a.get("ShipAddId"))) {
                return a;
            }
        }
        throw new State.Refused("收货地址不存在");
    }

    // at most one default address a member
    private void makeDefault(Request q, Map<String, String> address) {
        for (Map<String, String> a : mine(q)) {
            a.put("IsDefault", a == address ? "1" : "0");
        }
    }

    Object getList(Request q) {
        return list(mine(q));
    }

    // consignee, mobile, address (the detail), provinceName, cityName, districtName, IsDefault; shipAddId edits that one
    Object operateAddress(Request q) {
        Map<String, String> values = Map.of(
                "Consignee", q.need("consignee", "收货人不能为空"),
                "Mobile", q.need("mobile", "手机号码不能为空"),
                "ProvinceName", q.need("provinceName", "请选择所在地区"),
                "CityName", q.need("cityName", "请选择所在地区"),
                "DistrictName", q.need("districtName", "请选择所在地区"),
                "Address", q.need("address", "详细地址不能为空"));
        Map<String, String> a = q.get("shipAddId") == null
                ? state.insert("ShipAddress", Map.of("ShipAddId", state.nextId(), "MemberId", state.needMember(q).get("MemberId")))
                : address(q);
        a.putAll(values);
        a.put("IsDefault", "0");
        if ("1".equals(q.get("IsDefault"))) {
            makeDefault(q, a);
        }
        return ok("保存成功");
    }

    Object editDefault(Request q) {
        makeDefault(q, address(q));
        return ok("设置成功");
    }

    Object deleteAddress(Request q) {
        state.table("ShipAddress").remove(address(q));
        return ok("删除成功");
    }
}
