package backend;

import static backend.State.fail;
import static backend.State.list;
import static backend.State.ok;
import static backend.State.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): CarSource, the dealers' new-car sources and what they are made of. */
public class CarSourceController extends Controller {

    public CarSourceController(State state) {
        super(state);
        action("GetGuiseColor", this::getGuiseColor);
        action("GetGuidePrice", this::getGuidePrice);
        action("GetSourceListAll", this::getSourceListAll);
        action("GetSourceCar", this::getSourceCar);
        action("GetSourceListSearch", this::getSourceListSearch);
        action("GetSourceDetailByID", this::getSourceDetailById);
        action("GetCompanyList", this::getCompanyList);
        // 我发布的新车车源：发布（图片和视频随后经 xFile 上传）、列表、删除
        action("AddCarSource", q -> publish(state, q, "CarSource", SOURCE_KEYS));
        action("GetSourceListByPID", q -> page(views(state, select(state, "CarSource", null, state.needMember(q).get("MemberId"))), q));
        action("DeleteCarSource", q -> remove(state, q, "CarSource", "ID"));
        // 发布新车车源的权限：企业认证通过（IsCompany 2）
        action("IsPostSourceAuth", q -> "2".equals(state.needMember(q).get("IsCompany")) ? ok("已认证") : fail("企业认证成功后才有发布车源权限"));
    }

    // ColorType 1 exterior, 2 interior
    Object getGuiseColor(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : state.table("Color")) {
            if (c.get("ColorType").equals(q.get("ColorType"))) {
                rows.add(c);
            }
        }
        return list(rows);
    }

    // brandTypeID: the model's guide price; none (an empty list) for a model without one
    Object getGuidePrice(Request q) {
        Map<String, String> m = state.find("Model", "ID", q.need("brandTypeID", "请选择车型"));
        return list(m == null || m.get("GuidePrice") == null ? List.of() : List.of(m));
    }

    // 发布时存的代码对应的文字
    static final String[] TYPES = {"现货", "期货"};
    static final String[] TIMES = {"1天", "3天", "7天", "15天", "30天"};
    static final String[] PROCEDURES = {"手续随车", "手续3-7天", "手续15天内", "手续15天以上", "不限"};
    static final String[] AU_TYPES = {"资源公司", "4S店(一级经销商)", "综合品牌汽车展厅"};

    // the label of a 1-based code, or "" for none
    static String label(String[] labels, String code) {
        try {
            return labels[Integer.parseInt(code) - 1];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The table's records, newest first; with a keyword, those whose CarInfor holds it; with a MemberId, that seller's. */
    static List<Map<String, String>> select(State state, String table, String keyword, String memberId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : state.table(table)) {
            if ((keyword == null || r.get("CarInfor").contains(keyword)) && (memberId == null || memberId.equals(r.get("MemberId")))) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("CreateTime")).reversed());
        return rows;
    }

    /** A source or used car as the lists read it: the price as a number, the model's guide price, the count of videos. */
    static Map<String, String> view(State state, Map<String, String> r) {
        Map<String, String> v = new LinkedHashMap<>(r);
        v.put("Price", r.get("Price").isEmpty() ? "0" : r.get("Price"));
        Map<String, String> model = state.find("Model", "ID", r.get("BrandTypeID"));
        v.put("GuidePrice", model == null ? "0" : model.get("GuidePrice"));
        String videos = String.valueOf(r.get("VideoUrl").isEmpty() ? 0 : r.get("VideoUrl").split(",").length);
        v.put("videoNum", videos);
        v.put("VideoNum", videos);
        Map<String, String> seller = state.find("Member", "MemberId", r.get("MemberId"));
        v.put("CompanyName", seller == null ? "" : seller.get("CompanyName"));
        v.put("CarSource", label(TYPES, r.get("CarSourceType")));
        return v;
    }

    static List<Map<String, String>> views(State state, List<Map<String, String>> rows) {
        List<Map<String, String>> views = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> v = view(state, r);
            // 列表只显示第一张图
            v.put("ImgUrl", r.get("ImgUrl").split(",")[0]);
            views.add(v);
        }
        return views;
    }

    // page, row[, MemberId]: the new-car sources (of one dealer)
    Object getSourceListAll(Request q) {
        return page(views(state, select(state, "CarSource", null, q.get("MemberId"))), q);
    }

    // mark 1 new-car sources, 2 used cars; keyword, page, row
    Object getSourceCar(Request q) {
        String table = "2".equals(q.get("mark")) ? "UsedCar" : "CarSource";
        return page(views(state, select(state, table, q.get("keyword"), null)), q);
    }

    // search, page: new-car sources and used cars whose CarInfor holds the word; CS 1 new, 2 used; the listing in Products
    Object getSourceListSearch(Request q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String[] tables = {"CarSource", "UsedCar"};
        for (int i = 0; i < tables.length; i++) {
            for (Map<String, String> r : select(state, tables[i], q.get("search"), null)) {
                Map<String, String> v = view(state, r);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("ID", r.get("ID"));
                row.put("MemberId", r.get("MemberId"));
                row.put("CS", String.valueOf(i + 1));
                row.put("Products", Map.of("CarInfor", v.get("CarInfor"), "Price", v.get("Price"), "ImgUrl", v.get("ImgUrl").split(",")[0]));
                rows.add(row);
            }
        }
        return page(rows, q);
    }

    // ID: the source with its codes as text and the session member's favourite
    Object getSourceDetailById(Request q) {
        Map<String, String> r = state.find("CarSource", "ID", q.need("ID", "参数错误"));
        if (r == null) {
            return fail("车源不存在");
        }
        Map<String, String> v = view(state, r);
        v.put("StrCarSourceType", v.get("CarSource"));
        v.put("StrCarSourceTime", label(TIMES, r.get("CarSourceTime")));
        v.put("Procedure", label(PROCEDURES, r.get("Procedures")));
        v.put("favorite", ProductsController.favorite(state, state.member(q), r.get("ID")) == null ? "0" : "1");
        return ok(v);
    }

    // page: the verified dealers (IsCompany 2), with their count of sources
    Object getCompanyList(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> m : state.table("Member")) {
            if ("2".equals(m.get("IsCompany"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("MemberId", m.get("MemberId"));
                row.put("CompanyName", m.get("CompanyName"));
                row.put("CompanyAddress", m.get("CompanyAddress"));
                row.put("MainBrand", m.get("MainBrand"));
                row.put("CompanyLogos", m.get("CompanyLogo").isEmpty() ? "" : State.fileUrl(m.get("CompanyLogo")));
                row.put("AuType", label(AU_TYPES, m.get("AuType")));
                row.put("SourceCount", String.valueOf(select(state, "CarSource", null, m.get("MemberId")).size()));
                rows.add(row);
            }
        }
        return page(rows, q);
    }

    // what NewReleaseActivity sends: codes as in TYPES, TIMES, PROCEDURES (1-based)
    static final String[] SOURCE_KEYS = {"mBrandID", "mBrandModelID", "BrandTypeID", "CarInfor", "Guise", "CarSourceType",
            "CarSourceTime", "Price", "Remark", "Procedures", "SalesTerritory"};

    /**
     * The session member publishes a record of the table with the keys sent; the reply's message is its ID, which the
     * uploads name. With the ID of one of the member's records (its edit), that record takes the keys instead.
     */
    static Object publish(State state, Request q, String table, String[] keys) {
        Map<String, String> m = state.needMember(q);
        Map<String, String> r = q.get("ID") != null ? own(state, q, table, "ID")
                : state.insert(table, Map.of("ID", state.nextId(), "MemberId", m.get("MemberId"), "CreateTime", State.now()));
        for (String key : keys) {
            r.put(key, q.get(key) == null ? "" : q.get(key));
        }
        return ok(r.get("ID"));
    }

    /** The session member's record of the table whose ID is sent under idKey; refused for another's. */
    static Map<String, String> own(State state, Request q, String table, String idKey) {
        Map<String, String> m = state.needMember(q);
        Map<String, String> r = state.find(table, "ID", q.need(idKey, "参数错误"));
        if (r == null || !m.get("MemberId").equals(r.get("MemberId"))) {
            throw new State.Refused("车源不存在");
        }
        return r;
    }

    static Object remove(State state, Request q, String table, String idKey) {
        state.table(table).remove(own(state, q, table, idKey));
        return ok("删除成功");
    }
}
