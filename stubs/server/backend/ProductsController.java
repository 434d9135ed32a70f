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
import java.util.Objects;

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
        action("Adverts", this::adverts);
        action("Whatlike", this::whatlike);
        action("GetSelfList", this::getSelfList);
        action("GetCountry", this::getCountry);
        action("GetSearchList", this::getSearchList);
        action("GetProductDetails", this::getProductDetails);
        action("GetProductSkusList", this::getProductSkusList);
        action("GetProductComment", this::getProductComment);
        action("ProductComment", this::productComment);
        action("BespokeCar", this::bespokeCar);
        action("GetQuestionList", this::getQuestionList);
        // 购车合同
        action("Contract", this::contract);
        // 首页热门品牌
        action("BrandHot", q -> list(state.table("Brand")));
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

    // ---- product cars (table Product, key Pid; IsUsed "1" a used car), their adverts, specs, reviews and bookings

    // mark: where the banner shows (1 home, 4 car details and self-run cars, 5 search, 6 mall)
    Object adverts(Request q) {
        return page(where("Advert", "mark", q.get("mark")), q);
    }

    /** The new (not used) product cars that pass the test, as stored. */
    List<Map<String, String>> newCars(java.util.function.Predicate<Map<String, String>> test) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : state.table("Product")) {
            if (!"1".equals(p.get("IsUsed")) && test.test(p)) {
                rows.add(p);
            }
        }
        return rows;
    }

    List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : state.table(table)) {
            if (r.get(key).equals(value)) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** The first "row" rows (6 by default), as the grids ask for them without a page. */
    static Map<String, Object> first(List<Map<String, String>> rows, Request q) {
        return list(rows.subList(0, Math.min(rows.size(), q.getInt("row", 6))));
    }

    static final Comparator<Map<String, String>> NEWEST = Comparator.comparing((Map<String, String> p) -> p.get("LastModifyTime")).reversed();

    // mark 1 猜你喜欢 (the hot cars), 2 最新上架 (newest first)
    Object whatlike(Request q) {
        List<Map<String, String>> rows = newCars(p -> !"1".equals(q.get("mark")) || "true".equals(p.get("IsHot")));
        if ("2".equals(q.get("mark"))) {
            rows.sort(NEWEST);
        }
        return page(rows, q);
    }

    // the self-run cars (row: how many)
    Object getSelfList(Request q) {
        return first(newCars(p -> "true".equals(p.get("IsSelf"))), q);
    }

    Object getCountry(Request q) {
        return list(state.table("Country"));
    }

    // price: 0 any, 1..6 the bands of SearchActivity (万): below 1, 1-2, 2-5, 5-10, 10-20, 20 and up
    static final double[] PRICE_BANDS = {0, 0, 1, 2, 5, 10, 20, Double.MAX_VALUE};

    // filters (0 = any): country (F_ItemCode), price, keyword, brandId, BrandTypeId (the model); synthesize 1/2 time down/up, 3 sales
    Object getSearchList(Request q) {
        int price = q.getInt("price", 0);
        String keyword = q.get("keyword");
        List<Map<String, String>> rows = newCars(p -> any(q, "country", p.get("Country"))
                && any(q, "brandId", p.get("BrandId")) && any(q, "BrandTypeId", p.get("BrandTypeId"))
                && (keyword == null || p.get("Name").contains(keyword))
                && (price < 1 || price > 6 || Double.parseDouble(p.get("ShopPrice")) >= PRICE_BANDS[price]
                        && Double.parseDouble(p.get("ShopPrice")) < PRICE_BANDS[price + 1]));
        int synthesize = q.getInt("synthesize", 0);
        if (synthesize == 1) {
            rows.sort(NEWEST);
        } else if (synthesize == 2) {
            rows.sort(NEWEST.reversed());
        } else if (synthesize == 3) {
            rows.sort(Comparator.comparing((Map<String, String> p) -> Integer.parseInt(p.get("SaleCount"))).reversed());
        }
        return page(rows, q);
    }

    // a filter parameter that is absent or 0 lets every value pass
    static boolean any(Request q, String key, String value) {
        String want = q.get(key);
        return want == null || want.equals("0") || want.equals(value);
    }

    // pId: the product with its store (StoreDetails) and my favourite (favorite 1/0)
    Object getProductDetails(Request q) {
        Map<String, String> p = state.find("Product", "Pid", q.need("pId", "参数错误"));
        if (p == null) {
            return State.fail("该商品不存在");
        }
        Map<String, Object> row = new LinkedHashMap<>(p);
        row.put("StoreDetails", state.find("Store", "StoreId", p.get("StoreId")));
        row.put("favorite", favorite(state, state.member(q), p.get("Pid")) == null ? "0" : "1");
        return list(List.of(row));
    }

    // pId: the product's specs, each with its values (AttrsList)
    Object getProductSkusList(Request q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> attr : where("ProductAttr", "Pid", q.need("pId", "参数错误"))) {
            Map<String, Object> row = new LinkedHashMap<>(attr);
            row.put("AttrsList", where("ProductAttrValue", "AttrId", attr.get("AttrId")));
            rows.add(row);
        }
        return list(rows);
    }

    // pid: the product's reviews, newest first
    Object getProductComment(Request q) {
        List<Map<String, String>> rows = where("Comment", "Pid", q.need("pid", "参数错误"));
        rows.sort(NEWEST);
        return page(rows, q);
    }

    // pid, Message: my review of the product
    Object productComment(Request q) {
        Map<String, String> me = state.needMember(q);
        String pid = q.need("pid", "参数错误");
        String message = q.need("Message", "请输入评论内容");
        if (state.find("Product", "Pid", pid) == null) {
            return State.fail("该商品不存在");
        }
        Map<String, String> c = new LinkedHashMap<>();
        c.put("CommentId", state.nextId());
        c.put("Pid", pid);
        c.put("MemberId", me.get("MemberId"));
        c.put("MemberName", me.get("NickName"));
        c.put("Message", message);
        c.put("LastModifyTime", State.now());
        state.insert("Comment", c);
        return ok("评论成功");
    }

    // pid, storeId, mobile: a request to see the car at its store
    Object bespokeCar(Request q) {
        String pid = q.need("pid", "参数错误");
        if (state.find("Product", "Pid", pid) == null) {
            return State.fail("该商品不存在");
        }
        Map<String, String> me = state.member(q);
        Map<String, String> b = new LinkedHashMap<>();
        b.put("BespokeId", state.nextId());
        b.put("Pid", pid);
        b.put("StoreId", q.get("storeId"));
        b.put("Mobile", q.need("mobile", "请输入手机号码"));
        b.put("MemberId", me == null ? "" : me.get("MemberId"));
        b.put("CreatorTime", State.now());
        state.insert("Bespoke", b);
        return ok("预约成功");
    }

    // the questions and answers about buying by instalments (金融服务)
    Object getQuestionList(Request q) {
        return page(state.table("HpQuestion"), q);
    }

    // ---- 购车合同: a member's contract of a product car (table Contract, one a member and product)

    private static final String[] CONTRACT_KEYS = {"BuyerCompany", "BuyerLeader", "BuyerContact", "SellerCompany",
            "SellerLeader", "SellerContact", "Deposit", "LeadTime", "Remark"};

    // pid alone: the contract to fill in (my last one of the product, else my details and the store's); with Deposit: saves it
    Object contract(Request q) {
        Map<String, String> me = state.needMember(q);
        Map<String, String> p = state.find("Product", "Pid", q.need("pid", "参数错误"));
        if (p == null) {
            return fail("该商品不存在");
        }
        Map<String, String> c = null;
        for (Map<String, String> r : state.table("Contract")) {
            if (r.get("MemberId").equals(me.get("MemberId")) && r.get("Pid").equals(p.get("Pid"))) {
                c = r;
            }
        }
        if (q.get("Deposit") != null) {
            if (c == null) {
                c = state.insert("Contract", Map.of("ContractId", state.nextId(), "MemberId", me.get("MemberId"), "Pid", p.get("Pid")));
            }
            for (String key : CONTRACT_KEYS) {
                c.put(key, Objects.toString(q.get(key), ""));
            }
            c.put("CreatorTime", State.now());
            return ok("合同提交成功");
        }
        if (c == null) {
            Map<String, String> store = state.find("Store", "StoreId", p.get("StoreId"));
            c = new LinkedHashMap<>();
            c.put("BuyerCompany", me.get("CompanyName"));
            c.put("BuyerLeader", me.get("RealName").isEmpty() ? me.get("NickName") : me.get("RealName"));
            c.put("BuyerContact", me.get("Phone"));
            c.put("SellerCompany", store == null ? "" : store.get("Name"));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orderContractsEntity", c);
        reply.put("compose", p.get("Name"));
        reply.put("ShopPrice", p.get("ShopPrice"));
        reply.put("MarketPrice", p.get("MarketPrice"));
        return ok(reply);
    }
}
