package backend;

import static backend.State.fail;
import static backend.State.ok;
import static backend.State.page;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): Products, the products, their brands and the events. */
public class ProductsController extends Controller {

    public ProductsController(State state) {
        super(state);
        // 活动
        action("GetActivitysList", this::getActivitysList);
        action("AddActivitysOrder", this::addActivitysOrder);
    }

    // ---- 活动: the events and their sign-ups

    // page, row: the events, with the keys ActiveDetailsActivity reads
    Object getActivitysList(Request q) {
        return page(state.table("Activitys"), q);
    }

    // activityId, realName, phone, vehicleType (one of the event's CarType), remark: a sign-up, counted in ReportedNumber
    Object addActivitysOrder(Request q) {
        Map<String, String> member = state.needMember(q);
        Map<String, String> a = state.find("Activitys", "ActivityId", q.need("activityId", "活动不存在"));
        if (a == null) {
            return fail("活动不存在");
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("ActivitysOrderId", state.nextId());
        r.put("ActivityId", a.get("ActivityId"));
        r.put("MemberId", member.get("MemberId"));
        r.put("RealName", q.need("realName", "请输入姓名"));
        r.put("Phone", q.need("phone", "请输入手机号"));
        r.put("VehicleType", q.get("vehicleType"));
        r.put("Remark", q.get("remark"));
        r.put("CreateTime", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        state.insert("ActivitysOrder", r);
        a.put("ReportedNumber", String.valueOf(Integer.parseInt(a.get("ReportedNumber")) + 1));
        return ok("报名成功");
    }
}
