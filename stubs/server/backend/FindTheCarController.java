package backend;

import static backend.State.fail;
import static backend.State.ok;
import static backend.State.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): FindTheCar, the car-seeking requests (寻车) that members post
 * and other members quote on (QuotedPriceController). A request is in FindState 1 寻车中 or 2 交易中.
 */
public class FindTheCarController extends Controller {

    // what AddFindTheCar keeps as sent (the options as their 1-based codes)
    private static final String[] FIELDS = {"CarInfor", "Guise", "DownPayment", "Place", "DeliveryTime", "IndateFind",
            "CarState", "Procedure", "Certificate", "Ticket", "ShopTicket", "Remark", "mBrandID", "mBrandModelID", "BrandTypeId"};

    public FindTheCarController(State state) {
        super(state);
        action("AddFindTheCar", this::addFindTheCar);
        action("FindTheCar", this::findTheCar);
        action("Standard", this::standard);
        action("MyFindtheCar", this::myFindTheCar);
        action("DelFindTheCar", this::delFindTheCar);
        action("GetFindTheCarByID", this::getFindTheCarById);
    }

    /** A request as the lists show it: the record, its brand's logo, its number of quotes and the price in trade. */
    static Map<String, String> view(State state, Map<String, String> request) {
        Map<String, String> row = new LinkedHashMap<>(request);
        Map<String, String> brand = state.find("Brand", "BrandId", request.get("mBrandID"));
        row.put("BrandLogo", brand == null ? "" : brand.get("Logo"));
        int count = 0;
        for (Map<String, String> quote : state.table("QuotedPrice")) {
            if (quote.get("FindTheCarID").equals(request.get("ID"))) {
                count++;
                if ("2".equals(quote.get("FindState"))) {
                    row.put("OfferPrice", quote.get("OfferPrice"));
                }
            }
        }
        row.put("count", String.valueOf(count));
        return row;
    }

    // newest first
    private List<Map<String, String>> rows(List<Map<String, String>> requests) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : requests) {
            rows.add(view(state, r));
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("CreateTime")).reversed());
        return rows;
    }

    // the series' ModelClass is the request's spec (规格)
    private String modelClass(Map<String, String> request) {
        Map<String, String> series = state.find("Series", "ModelId", request.get("mBrandModelID"));
        return series == null ? "" : series.get("ModelClass");
    }

    Object addFindTheCar(Request q) {
        Map<String, String> me = state.needMember(q);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("ID", state.nextId());
        r.put("MemberId", me.get("MemberId"));
        for (String f : FIELDS) {
            r.put(f, q.get(f) == null ? "" : q.get(f));
        }
        r.put("CarInfor", q.need("CarInfor", "请选择车辆信息"));
        r.put("FindState", "1");
        r.put("CreateTime", State.now());
        state.insert("FindTheCar", r);
        return ok("发布成功");
    }

    // the market: brand (BrandId), keyValue (in CarInfor), area (province, in Place), modelClass (spec)
    Object findTheCar(Request q) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : state.table("FindTheCar")) {
            if ((q.get("brand") == null || q.get("brand").equals(r.get("mBrandID")))
                    && (q.get("keyValue") == null || r.get("CarInfor").contains(q.get("keyValue")))
                    && (q.get("area") == null || r.get("Place").contains(q.get("area")))
                    && (q.get("modelClass") == null || q.get("modelClass").equals(modelClass(r)))) {
                found.add(r);
            }
        }
        return page(rows(found), q);
    }

    // the specs to filter by: the series' ModelClass values
    Object standard(Request q) {
        List<Map<String, String>> specs = new ArrayList<>();
        for (Map<String, String> s : state.table("Series")) {
            Map<String, String> spec = Map.of("F_ItemName", s.get("ModelClass"));
            if (!specs.contains(spec)) {
                specs.add(spec);
            }
        }
        return page(specs, q);
    }

    // the session member's requests; mark 1 寻车中, 2 交易中, none all
    Object myFindTheCar(Request q) {
        String memberId = state.needMember(q).get("MemberId");
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> r : state.table("FindTheCar")) {
            if (r.get("MemberId").equals(memberId) && (q.get("mark") == null || q.get("mark").equals(r.get("FindState")))) {
                mine.add(r);
            }
        }
        return page(rows(mine), q);
    }

    // a request of the session member goes, with the quotes on it
    Object delFindTheCar(Request q) {
        Map<String, String> r = state.find("FindTheCar", "ID", q.need("ID", "请选择寻车信息"));
        if (r == null || !r.get("MemberId").equals(state.needMember(q).get("MemberId"))) {
            return fail("寻车信息不存在");
        }
        state.table("FindTheCar").remove(r);
        state.table("QuotedPrice").removeIf(quote -> quote.get("FindTheCarID").equals(r.get("ID")));
        return ok("删除成功");
    }

    // XuncheDetailsActivity: the stored request
    Object getFindTheCarById(Request q) {
        Map<String, String> r = state.find("FindTheCar", "ID", q.need("ID", "请选择寻车信息"));
        return r == null ? fail("寻车信息不存在") : ok(view(state, r));
    }
}
