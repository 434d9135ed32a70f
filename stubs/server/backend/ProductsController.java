package backend;

import static backend.State.fail;
import static backend.State.list;
import static backend.State.ok;
import static backend.State.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): Products, the brands, series, models, product cars and the events. */
public class ProductsController extends Controller {

    public ProductsController(State state) {
        super(state);
        action("GetBrandList", this::getBrandList);
        action("GetProductType", this::getProductType);
        action("GetCollect", this::getCollect);
        // 活动
        action("GetActivitysList", this::getActivitysList);
        action("AddActivitysOrder", this::addActivitysOrder);
    }

    Object getBrandList(Request q) {
        return list(state.table("Brand"));
    }

    // brandId (not 0): the brand's series, grouped by ModelClass; else modelId: the series' models, grouped by Key
    Object getProductType(Request q) {
        String brandId = q.get("brandId");
        boolean series = brandId != null && !brandId.equals("0");
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (Map<String, String> r : state.table(series ? "Series" : "Model")) {
            if (series ? r.get("BrandId").equals(brandId) : r.get("ModelId").equals(q.get("modelId"))) {
                groups.computeIfAbsent(series ? r.get("ModelClass") : r.get("Key"), k -> new ArrayList<>()).add(r);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        groups.forEach((key, details) -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Key", key);
            row.put("ModelClass", key);
            row.put("Details", details);
            rows.add(row);
        });
        return list(rows);
    }

    // pId: a product's Pid, a new-car source's ID or a used-car source's ID (one namespace); toggles my favourite
    Object getCollect(Request q) {
        Map<String, String> me = state.needMember(q);
        String pid = q.need("pId", "参数错误");
        Map<String, String> fav = favorite(state, me, pid);
        Map<String, Object> reply;
        if (fav != null) {
            state.table("Favorite").remove(fav);
            reply = ok("取消收藏成功");
            reply.put("Mark", 0);
        } else {
            Map<String, String> product = state.find("Product", "Pid", pid);
            String mark = product != null ? ("1".equals(product.get("IsUsed")) ? "商品二手车" : "商品新车")
                    : state.find("CarSource", "ID", pid) != null ? "新车发布车源"
                    : state.find("UsedCar", "ID", pid) != null ? "二手车发布车源" : null;
            if (mark == null) {
                return fail("该车辆不存在");
            }
            Map<String, String> f = new LinkedHashMap<>();
            f.put("FavoriteId", state.nextId());
            f.put("MemberId", me.get("MemberId"));
            f.put("Pid", pid);
            f.put("mark", mark);
            f.put("LastModifyTime", State.now());
            state.insert("Favorite", f);
            reply = ok("收藏成功");
            reply.put("Mark", 1);
        }
        return reply;
    }

    /** The member's favourite record of the item, or null (a detail reply's "favorite" is 1 when there is one). */
    public static Map<String, String> favorite(State state, Map<String, String> member, String pid) {
        for (Map<String, String> f : state.table("Favorite")) {
            if (member != null && f.get("MemberId").equals(member.get("MemberId")) && f.get("Pid").equals(pid)) {
                return f;
            }
        }
        return null;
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
        r.put("CreateTime", State.now());
        state.insert("ActivitysOrder", r);
        a.put("ReportedNumber", String.valueOf(Integer.parseInt(a.get("ReportedNumber")) + 1));
        return ok("报名成功");
    }
}
