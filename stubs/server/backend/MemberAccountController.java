package backend;

import static backend.State.fail;
import static backend.State.ok;
import static backend.State.page;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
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
        action("RechargeAlipay", this::rechargeAlipay);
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

    // Amount (元), after the app's Alipay payment went through: one recharge record
    Object rechargeAlipay(Request q) {
        String memberId = state.needMember(q).get("MemberId");
        BigDecimal amount;
        try {
            amount = new BigDecimal(q.need("Amount", "请输入充值金额")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return fail("充值金额有误");
        }
        if (amount.signum() <= 0) {
            return fail("充值金额有误");
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("ID", state.nextId());
        r.put("MemberId", memberId);
        r.put("ActType", "CZ");
        r.put("PlusMinus", "P");
        r.put("Amount", amount.toPlainString());
        r.put("Remarks", "支付宝充值");
        r.put("CreatorTime", State.now());
        state.insert("MemberAccount", r);
        return ok("充值成功");
    }
}
