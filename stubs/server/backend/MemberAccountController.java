package backend;

import static backend.State.ok;
import static backend.State.page;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): MemberAccount, the member's wallet. Each movement of money
 * is a record of table MemberAccount (MemberId, ActType: CZ recharge or XF spending, PlusMinus: P in or M out, Amount,
 * Remarks, CreatorTime); the balance is worked out from them, so a recharge is just one more record.
 */
public class MemberAccountController extends Controller {

    public MemberAccountController(State state) {
        super(state);
        action("GetAccountTotal", this::getAccountTotal);
        action("GetAccountList", this::getAccountList);
    }

    // the session member's records, newest first
    private List<Map<String, String>> records(Request q) {
        String memberId = state.needMember(q).get("MemberId");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : state.table("MemberAccount")) {
            if (memberId.equals(r.get("MemberId"))) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("CreatorTime")).reversed());
        return rows;
    }

    // the balance, as text with two decimals
    Object getAccountTotal(Request q) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> r : records(q)) {
            BigDecimal amount = new BigDecimal(r.get("Amount"));
            total = "M".equals(r.get("PlusMinus")) ? total.subtract(amount) : total.add(amount);
        }
        return ok(total.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    // page, ActType (CZ: the recharges); keyWord and StartDate come empty
    Object getAccountList(Request q) {
        String type = q.get("ActType");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : records(q)) {
            if (type == null || type.equals(r.get("ActType"))) {
                rows.add(r);
            }
        }
        return page(rows, q);
    }
}
