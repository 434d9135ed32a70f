package backend;

import static backend.State.fail;
import static backend.State.list;
import static backend.State.ok;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): LogisticsInfo, the car transport quote and orders. */
public class LogisticsInfoController extends Controller {
    private static final String[] ORDER_KEYS = {"Commence", "Destination", "CarType", "CarNum", "CarPrice", "ShipmentTime",
            "ShipmentName", "ShipmentPhone", "ShipmentAddress", "Remark", "TotalPrice"};

    public LogisticsInfoController(State state) {
        super(state);
        action("GetVehicleTypeDetail", this::getVehicleTypeDetail);
        action("GetCommenceDetail", this::getCommenceDetail);
        action("AddLogisticsInfo", this::addLogisticsInfo);
    }

    // the vehicle types in their order: the app sends a type as its position + 1
    Object getVehicleTypeDetail(Request q) {
        return list(state.table("VehicleType"));
    }

    // Commence: the start city ("上海" or "上海市"); its base price CommencePrice
    Object getCommenceDetail(Request q) {
        String city = q.need("Commence", "请选择始发地").replaceAll("市$", "");
        Map<String, String> c = state.find("Commence", "Commence", city);
        return c == null ? fail("该始发地暂未开通物流服务") : ok(c);
    }

    // the order as the app filled it in, TotalPrice as the app computed it
    Object addLogisticsInfo(Request q) {
        Map<String, String> member = state.needMember(q);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("LogisticsId", state.nextId());
        r.put("MemberId", member.get("MemberId"));
        for (String key : ORDER_KEYS) {
            r.put(key, q.get(key));
        }
        r.put("CreateTime", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        state.insert("LogisticsInfo", r);
        return ok("订单提交成功");
    }
}
