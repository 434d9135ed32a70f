package backend;

import static backend.State.ok;
import static backend.State.page;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): Order, the member's orders of product cars. A record of
 * table Order holds OrderState 1 待付款, 2 配货中, 3 已发货, 4 交易成功, and ProductList, the JSON text of its products
 * (Pid, Name, BuyCount, ShopPrice, ShowImg); a cancelled order is removed.
 */
public class OrderController extends Controller {

    public OrderController(State state) {
        super(state);
        action("OrderShopp", this::orderShopp);
        action("MyOrder", this::myOrder);
        action("CancelOrder", this::cancelOrder);
        action("ComfirmPayment", this::comfirmPayment);
    }

    // the session member's order named by OrderId
    private Map<String, String> order(Request q) {
        String memberId = state.needMember(q).get("MemberId");
        Map<String, String> o = state.find("Order", "OrderId", q.need("OrderId", "订单不存在"));
        if (o == null || !memberId.equals(o.get("MemberId"))) {
            throw new State.Refused("订单不存在");
        }
        return o;
    }

    // pid, Num, ShipAddId, buyCityName, onCardCity, Rremark (the remark, so spelt by the app), IsInvoice, payAmount (元), shipTime
    Object orderShopp(Request q) {
        Map<String, String> me = state.needMember(q);
        Map<String, String> product = state.find("Product", "Pid", q.need("pid", "商品不存在"));
        Map<String, String> address = state.find("ShipAddress", "ShipAddId", q.need("ShipAddId", "请选择收货地址"));
        if (product == null) {
            return State.fail("商品不存在");
        }
        if (address == null || !me.get("MemberId").equals(address.get("MemberId"))) {
            return State.fail("请选择收货地址");
        }
        Map<String, String> item = new LinkedHashMap<>();
        item.put("Pid", product.get("Pid"));
        item.put("Name", product.get("Name"));
        item.put("BuyCount", q.need("Num", "请选择购买数量"));
        item.put("ShopPrice", product.get("ShopPrice"));
        item.put("ShowImg", product.get("ShowImg"));
        String id = state.nextId();
        Map<String, String> o = new LinkedHashMap<>();
        o.put("OrderId", id);
        o.put("OrderNo", State.now().replaceAll("\\D", "") + id);
        o.put("MemberId", me.get("MemberId"));
        o.put("OrderState", "1");
        o.put("PayAmount", q.need("payAmount", "订单金额有误"));
        o.put("ShowImg", product.get("ShowImg"));
        o.put("BuyCitName", q.get("buyCityName"));
        o.put("OnCardCity", q.get("onCardCity"));
        o.put("MdCitName", address.get("CityName"));
        o.put("ShipAddId", address.get("ShipAddId"));
        o.put("Consignee", address.get("Consignee"));
        o.put("Mobile", address.get("Mobile"));
        o.put("IsInvoice", q.get("IsInvoice"));
        o.put("Remark", q.get("Rremark"));
        o.put("ShipTime", q.get("shipTime"));
        o.put("CreatorTime", State.now());
        o.put("ProductList", new Gson().toJson(List.of(item)));
        state.insert("Order", o);
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("OrderId", id);
        reply.put("OrderNo", o.get("OrderNo"));
        reply.put("PayAmount", o.get("PayAmount"));
        return ok(reply);
    }

    // mark 0: all my orders, 1..4: those in that OrderState; newest first, page by page
    Object myOrder(Request q) {
        String memberId = state.needMember(q).get("MemberId");
        String mark = q.get("mark");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> o : state.table("Order")) {
            if (memberId.equals(o.get("MemberId")) && (mark == null || mark.equals("0") || mark.equals(o.get("OrderState")))) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((Map<String, String> o) -> o.get("CreatorTime")).reversed());
        return page(rows, q);
    }

    // OrderId: an unpaid order is cancelled
    Object cancelOrder(Request q) {
        Map<String, String> o = order(q);
        if (!"1".equals(o.get("OrderState"))) {
            return State.fail("该订单不能取消");
        }
        state.table("Order").remove(o);
        return ok("取消订单成功");
    }

    // OrderId, PayType (AL), after the app's payment went through: the unpaid order goes to 配货中
    Object comfirmPayment(Request q) {
        Map<String, String> o = order(q);
        if (!"1".equals(o.get("OrderState"))) {
            return State.fail("该订单已支付");
        }
        o.put("OrderState", "2");
        o.put("PayType", q.get("PayType"));
        return ok("支付成功");
    }
}
