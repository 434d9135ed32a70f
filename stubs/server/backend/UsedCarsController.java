package backend;

import static backend.State.fail;
import static backend.State.ok;
import static backend.State.page;

import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): UsedCars, the used cars that members put on sale. */
public class UsedCarsController extends Controller {

    public UsedCarsController(State state) {
        super(state);
        action("GoodUsedCar", this::goodUsedCar);
        action("GetDetailById", this::getDetailById);
    }

    // page[, row]: the used cars, newest first
    Object goodUsedCar(Request q) {
        return page(CarSourceController.views(state, CarSourceController.select(state, "UsedCar", null, null)), q);
    }

    // ID: the used car with the session member's favourite
    Object getDetailById(Request q) {
        Map<String, String> r = state.find("UsedCar", "ID", q.need("ID", "参数错误"));
        if (r == null) {
            return fail("车源不存在");
        }
        Map<String, String> v = CarSourceController.view(state, r);
        v.put("favorite", ProductsController.favorite(state, state.member(q), r.get("ID")) == null ? "0" : "1");
        return ok(v);
    }
}
