package backend;

import static backend.State.list;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): CarSource, the dealers' new-car sources and what they are made of. */
public class CarSourceController extends Controller {

    public CarSourceController(State state) {
        super(state);
        action("GetGuiseColor", this::getGuiseColor);
        action("GetGuidePrice", this::getGuidePrice);
    }

    // ColorType 1 exterior, 2 interior
    Object getGuiseColor(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : state.table("Color")) {
            if (c.get("ColorType").equals(q.get("ColorType"))) {
                rows.add(c);
            }
        }
        return list(rows);
    }

    // brandTypeID: the model's guide price
    Object getGuidePrice(Request q) {
        Map<String, String> m = state.find("Model", "ID", q.need("brandTypeID", "请选择车型"));
        return list(m == null ? List.of() : List.of(m));
    }
}
