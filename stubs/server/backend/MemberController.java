package backend;

import static backend.State.fail;
import static backend.State.ok;

import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): Member, the members' profiles. */
public class MemberController extends Controller {

    public MemberController(State state) {
        super(state);
        action("GetMemberByID", this::getMemberById);
    }

    // MemberId: any member's record; without one, the session's own
    Object getMemberById(Request q) {
        String id = q.get("MemberId");
        Map<String, String> m = id == null ? state.needMember(q) : state.find("Member", "MemberId", id);
        return m == null ? fail("会员不存在") : ok(HomeController.memberView(m));
    }
}
