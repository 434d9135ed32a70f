package backend;

import static backend.State.fail;
import static backend.State.ok;
import static backend.State.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): QuotedPrice, members' quotes (报价) on the car-seeking
 * requests of FindTheCarController. A quote is in FindState 1 报价中 or 2 交易中.
 */
public class QuotedPriceController extends Controller {

    public QuotedPriceController(State state) {
        super(state);
        action("MyPrice", this::myPrice);
        action("DelQuotedPrice", this::delQuotedPrice);
    }

    // the session member's quotes, each with its request; mark 1 报价中, 2 交易中, none all
    Object myPrice(Request q) {
        String memberId = state.needMember(q).get("MemberId");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> quote : state.table("QuotedPrice")) {
            Map<String, String> request = state.find("FindTheCar", "ID", quote.get("FindTheCarID"));
            if (quote.get("MemberId").equals(memberId) && request != null
                    && (q.get("mark") == null || q.get("mark").equals(quote.get("FindState")))) {
                Map<String, String> row = FindTheCarController.view(state, request);
                row.putAll(quote);
                rows.add(row);
            }
        }
        return page(rows, q);
    }

    Object delQuotedPrice(Request q) {
        Map<String, String> quote = state.find("QuotedPrice", "ID", q.need("ID", "请选择报价"));
        if (quote == null || !quote.get("MemberId").equals(state.needMember(q).get("MemberId"))) {
            return fail("报价信息不存在");
        }
        state.table("QuotedPrice").remove(quote);
        return ok("删除成功");
    }
}
