package backend;

import static backend.State.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): New, the car news and their types. */
public class NewController extends Controller {

    public NewController(State state) {
        super(state);
        action("GetHomeNewsList", this::getHomeNewsList);
        action("GetNewsType", this::getNewsType);
        action("GetNewsList", this::getNewsList);
    }

    // the home page's ticker: the newest news first
    Object getHomeNewsList(Request q) {
        return page(newest(null), q);
    }

    Object getNewsType(Request q) {
        return page(state.table("NewsType"), q);
    }

    // NewsTypeId, page, row: that type's news, the newest first
    Object getNewsList(Request q) {
        return page(newest(q.need("NewsTypeId", "请选择资讯类型")), q);
    }

    private List<Map<String, String>> newest(String newsTypeId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> n : state.table("News")) {
            if (newsTypeId == null || newsTypeId.equals(n.get("NewsTypeId"))) {
                rows.add(n);
            }
        }
        rows.sort((a, b) -> b.get("CreateTime").compareTo(a.get("CreateTime")));
        return rows;
    }
}
