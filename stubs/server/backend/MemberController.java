package backend;

import static backend.State.fail;
import static backend.State.ok;

import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): Member, the members' profiles. */
public class MemberController extends Controller {

    public MemberController(State state) {
        super(state);
        action("GetMemberByID", this::getMemberById);
        action("ByUsersDetail", this::byUsersDetail);
    }

    // MemberId: any member's record; without one, the session's own
    Object getMemberById(Request q) {
        String id = q.get("MemberId");
        Map<String, String> m = id == null ? state.needMember(q) : state.find("Member", "MemberId", id);
        return m == null ? fail("会员不存在") : ok(withOnsale(HomeController.memberView(m)));
    }

    // a dealer's count of new-car sources on sale
    Map<String, String> withOnsale(Map<String, String> view) {
        view.put("OnsaleCar", String.valueOf(CarSourceController.select(state, "CarSource", null, view.get("MemberId")).size()));
        return view;
    }

    // MemberId: the seller of a used car, the head icon as its URL and the real name or else the nickname
    Object byUsersDetail(Request q) {
        Map<String, String> m = state.find("Member", "MemberId", q.need("MemberId", "参数错误"));
        if (m == null) {
            return fail("会员不存在");
        }
        Map<String, String> view = HomeController.memberView(m);
        view.put("HeadIcon", m.get("HeadIcon").isEmpty() ? "" : State.fileUrl(m.get("HeadIcon")));
        view.put("RealName", m.get("RealName").isEmpty() ? m.get("NickName") : m.get("RealName"));
        return ok(view);
    }
}
