package backend;

import static backend.State.fail;
import static backend.State.ok;
import static backend.State.page;

import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): Notice, the system notices that every member reads. */
public class NoticeController extends Controller {

    public NoticeController(State state) {
        super(state);
        action("GetList", this::getList);
        action("GetByID", this::getById);
    }

    // page: the notices, newest first as seeded
    Object getList(Request q) {
        state.needMember(q);
        return page(state.table("Notice"), q);
    }

    Object getById(Request q) {
        state.needMember(q);
        Map<String, String> n = state.find("Notice", "NoticeID", q.need("NoticeID", "请选择消息"));
        return n == null ? fail("消息不存在") : ok(n);
    }
}
