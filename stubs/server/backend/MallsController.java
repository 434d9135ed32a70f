package backend;

import static backend.State.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): Malls, the goods of the accessories mall (table Mall). */
public class MallsController extends Controller {

    public MallsController(State state) {
        super(state);
        action("GetMallList", this::getMallList);
    }

    // page, row; cateId (absent or 0: every category)
    Object getMallList(Request q) {
        String cateId = q.get("cateId");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> g : state.table("Mall")) {
            if (cateId == null || cateId.equals("0") || cateId.equals(g.get("CateId"))) {
                rows.add(g);
            }
        }
        return page(rows, q);
    }
}
